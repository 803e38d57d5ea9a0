/*
 * Only stores the owning handler and a request id; no callback method is declared here.
 */
package app.bridge;

import app.contract.CallbackContracts;

public class CompletionListener implements CallbackContracts.Listener {
    public final NativeCommandHandler owner;
    public final int requestId;

    public CompletionListener(NativeCommandHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }
}
