package app.download.update;

/** Callbacks of one update task's lifecycle; each does nothing unless overridden. */
public class TaskListener {

    public <T> void onStart(Task<T> task, TaskInfo info) {
    }

    public <T> void onFinish(Task<T> task, TaskInfo info) {
    }

    public <T> void onSuccess(Task<T> task, TaskInfo info) {
    }

    public <T> void onError(Task<T> task, TaskInfo info, Throwable error) {
    }

    public <T> void onFailure(Task<T> task, TaskInfo info, Throwable error) {
    }
}
