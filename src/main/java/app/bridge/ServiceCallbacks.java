/*
 * Only stores the owning handler; no provider method is declared here.
 */
package app.bridge;

import app.contract.CallbackContracts;

public class ServiceCallbacks implements CallbackContracts.Provider {
    public final NativeCommandHandler owner;

    public ServiceCallbacks(NativeCommandHandler owner) {
        this.owner = owner;
    }
}
