// Stand-in for Play Core's tasks.OnCompleteListener: told, on the main thread, once its Task has completed.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
