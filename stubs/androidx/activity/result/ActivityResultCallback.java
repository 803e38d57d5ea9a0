// Stand-in for AndroidX Activity's result callback: compile surface only.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
