// Stand-in for the Google Play services Tasks API (play-services-tasks), used because the real
// library is served only from Google's own Maven repository, which this build cannot reach.
package com.google.android.gms.tasks;

/**
 * The result of an asynchronous operation. In this stand-in every task is already complete when
 * it is handed out; listeners are still called later, on the main looper, as the real ones are.
 */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    /** Calls the listener on the main looper. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
