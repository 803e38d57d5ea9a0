// Stand-in for AndroidX Activity's result registry owner: compile surface only (HostActivity is
// not one).
package androidx.activity.result;

public interface ActivityResultRegistryOwner {
    ActivityResultRegistry getActivityResultRegistry();
}
