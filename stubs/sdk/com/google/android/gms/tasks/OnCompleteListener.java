// Stand-in for the Google Play services Tasks API (play-services-tasks), used because the real
// library is served only from Google's own Maven repository, which this build cannot reach.
package com.google.android.gms.tasks;

/** Called once a Task has completed, successfully or not. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
