// Stands in for Play services Tasks' Tasks (makes a finished task).
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<TResult>(null, e);
    }

    /** Runs the callable on the executor and hands back the finished task. */
    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        FutureTask<TResult> future = new FutureTask<TResult>(callable);
        executor.execute(future);
        try {
            // Waits here for the callable, where the library's call returns a pending task at
            // once.
            return forResult(future.get());
        } catch (ExecutionException e) {
            return forException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (InterruptedException e) {
            return forException(e);
        }
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result, null);
    }
}
