// Stand-in for the Fondy / Cloudipsp Android payment SDK (com.cloudipsp.android), used because the
// real SDK is not served by any package registry this build can reach, and because a build that
// can be run and tested here must never take real card payments.
package com.cloudipsp.android;

import android.os.Handler;
import android.os.Looper;

/**
 * The payment client. This stand-in takes no payment: pay() always answers onPaidFailure with a
 * Cloudipsp.Exception.Failure saying the payment was declined, posted on the main looper.
 *
 * <p>Test hook: Cloudipsp.approveNextPaymentForTest(receipt) makes the next pay() call (one call
 * only) answer onPaidProcessed(receipt) instead. Only a test may call it; nothing in the app
 * does. resetForTest() drops a pending approval.
 */
public final class Cloudipsp {
    /** Told how a payment ended, on the main looper. */
    public interface PayCallback {
        void onPaidProcessed(Receipt receipt);

        void onPaidFailure(Cloudipsp.Exception e);
    }

    /** A payment failure. */
    public static class Exception extends java.lang.Exception {
        private static final long serialVersionUID = 1L;

        Exception(String message) {
            super(message);
        }

        /** The payment service refused the payment. */
        public static final class Failure extends Cloudipsp.Exception {
            private static final long serialVersionUID = 1L;

            public final String errorCode;

            Failure(String message, String errorCode) {
                super(message);
                this.errorCode = errorCode;
            }
        }

        /** The secure connection to the payment service could not be trusted. */
        public static final class NetworkSecurity extends Cloudipsp.Exception {
            private static final long serialVersionUID = 1L;

            NetworkSecurity(String message) {
                super(message);
            }
        }

        /** The payment service failed internally. */
        public static final class ServerInternalError extends Cloudipsp.Exception {
            private static final long serialVersionUID = 1L;

            ServerInternalError(String message) {
                super(message);
            }
        }

        /** The payment service could not be reached. */
        public static final class NetworkAccess extends Cloudipsp.Exception {
            private static final long serialVersionUID = 1L;

            NetworkAccess(String message) {
                super(message);
            }
        }
    }

    /** errorCode of the Failure that every payment without a test approval gets. */
    public static final String DECLINED_ERROR_CODE = "declined";

    private static Receipt approvedReceiptForTest;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The stand-in takes no payment and never asks for a confirmation, so it keeps neither argument. */
    public Cloudipsp(int merchantId, CloudipspWebView cloudipspView) {
    }

    /**
     * Declines the payment (see the class comment). The card must be valid, as in the real SDK.
     */
    public void pay(final Card card, final Order order, final PayCallback callback) {
        if (card == null || order == null || callback == null) {
            throw new NullPointerException("card, order and callback should be not null");
        }
        if (!card.isValidCard()) {
            throw new IllegalArgumentException("Card should be valid");
        }
        final Receipt approved = takeApprovalForTest();
        mainHandler.post(() -> {
            if (approved != null) {
                callback.onPaidProcessed(approved);
            } else {
                callback.onPaidFailure(new Exception.Failure(
                        "The payment was declined: this build has no payment service.",
                        DECLINED_ERROR_CODE));
            }
        });
    }

    /**
     * Test hook: the next pay() call, and only that one, answers onPaidProcessed(receipt). Never
     * call this from the app.
     */
    public static synchronized void approveNextPaymentForTest(Receipt receipt) {
        if (receipt == null) {
            throw new NullPointerException("receipt should be not null");
        }
        approvedReceiptForTest = receipt;
    }

    /** Test hook: drops an approval set by approveNextPaymentForTest that no payment used. */
    public static synchronized void resetForTest() {
        approvedReceiptForTest = null;
    }

    private static synchronized Receipt takeApprovalForTest() {
        Receipt receipt = approvedReceiptForTest;
        approvedReceiptForTest = null;
        return receipt;
    }
}
