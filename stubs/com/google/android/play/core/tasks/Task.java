// Stand-in for Play Core's tasks.Task: the outcome of a Play Core call, either a result or an exception, and the
// listeners that learn it once it is known.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    public abstract Exception getException();
}
