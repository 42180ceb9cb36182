/*
 * Fixed padding values for an address list, each constant holding one float read back through
 * getDp.
 */
package com.pk.taxiclient.libs;

import app.address.AppEnvironment;

public enum AddressListPadding {
    /**
     * Holds 124 as given, while the other constants hold dpToPx results computed when the enum
     * class loads.
     */
    BOTTOM_PADDING(124.0F),
    TOP_TWO_ADDRESSES_PADDING(AppEnvironment.Companion.dpToPx(2)),
    TOP_THREE_ADDRESSES_PADDING(AppEnvironment.Companion.dpToPx(3)),
    TOP_FOUR_ADDRESSES_PADDING(AppEnvironment.Companion.dpToPx(4)),
    TOP_FIVE_ADDRESSES_PADDING(AppEnvironment.Companion.dpToPx(5)),
    DEFAULT(AppEnvironment.Companion.dpToPx(2));

    private final float dp;

    private AddressListPadding(float dp) {
        this.dp = dp;
    }

    public final float getDp() {
        return dp;
    }
}
