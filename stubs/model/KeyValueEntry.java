// Stand-in for WorkManager's key-value row: a key and its long value.
package model;

public class KeyValueEntry {
    public final String key;
    public final long value;

    public KeyValueEntry(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
