/*
 * Exposes one generated view id under a single constant.
 */
package app.resources;

import com.pk.taxiclient.R;

public final class ResourceIds {
    public final static int resourceId = R.id.tvBalance;
}
