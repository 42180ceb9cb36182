// Stand-in for the Google Play services Tasks API (play-services-tasks), used because the real
// library is served only from Google's own Maven repository, which this build cannot reach.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** Makes already completed tasks. */
public final class Tasks {
    private Tasks() {
    }

    /** A successful task; no caller reads its result, so it is not kept. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>();
    }

    private static final class CompletedTask<TResult> extends Task<TResult> {
        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
