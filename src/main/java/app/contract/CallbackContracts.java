/*
 * Four empty nested marker interfaces grouped under one abstract holder class.
 */
package app.contract;

public abstract class CallbackContracts {
    public interface Listener {
    }

    public interface Callback {
    }

    public interface Provider {
    }

    public interface Observer {
    }
}
