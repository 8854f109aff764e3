/*
 * Runs a Task, a one-method unit of work, and returns its result.
 */
package app.task;

public interface TaskRunner {
    <T> T run(Task<T> taskToRun);

    interface Task<T> {
        T execute();
    }
}
