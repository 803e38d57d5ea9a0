// Stand-in for the Play Core task factory: a task that has already failed.
package app.tasks;

public final class PlayTasks {
    private PlayTasks() {
    }

    public static PlayTask forException(Exception exception) {
        PlayTaskSource source = new PlayTaskSource();
        source.setException(exception);
        return source.task;
    }
}
