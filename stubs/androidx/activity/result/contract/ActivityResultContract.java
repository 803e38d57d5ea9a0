// Stand-in for AndroidX Activity's result contract: compile surface only.
package androidx.activity.result.contract;

public abstract class ActivityResultContract<I, O> {
}
