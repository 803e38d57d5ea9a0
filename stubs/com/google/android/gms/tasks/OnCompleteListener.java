// Stand-in for the Google Play services Tasks API: called once a task has finished either way.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
