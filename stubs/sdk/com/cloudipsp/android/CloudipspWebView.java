// Stand-in for the Fondy / Cloudipsp Android payment SDK (com.cloudipsp.android), used because the
// real SDK is not served by any package registry this build can reach, and because a build that
// can be run and tested here must never take real card payments.
package com.cloudipsp.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Where the real SDK shows the bank's 3-D Secure page. The stand-in never asks for a
 * confirmation, so waitingForConfirm() stays false; it is a plain empty view.
 */
public class CloudipspWebView extends View {
    private boolean waitingForConfirm;

    public CloudipspWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while a payment waits for the user to confirm it on the bank's page. */
    public boolean waitingForConfirm() {
        return waitingForConfirm;
    }

    /** Drops a pending confirmation. */
    public void skipConfirm() {
        waitingForConfirm = false;
    }
}
