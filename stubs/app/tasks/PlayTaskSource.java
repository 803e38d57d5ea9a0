// Stand-in for the Play Core task source: the side that completes its task.
package app.tasks;

public class PlayTaskSource {
    public final PlayTask task = new PlayTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
