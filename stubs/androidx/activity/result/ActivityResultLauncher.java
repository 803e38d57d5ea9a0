// Stand-in for AndroidX Activity's result launcher: compile surface only.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input, Object options);
}
