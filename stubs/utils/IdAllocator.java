// Stand-in for WorkManager's id allocator; the alarm scheduler only locks on its class.
package utils;

public final class IdAllocator {
    private IdAllocator() {
    }
}
