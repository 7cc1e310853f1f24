/*
 * Runnable that reports a failed acknowledgement: when run, it calls the listener with
 * ResponseCode.ERROR_RESULT and the token from the params, so the listener can tell which purchase
 * failed.
 */
package billing;

public final class AcknowledgeRunnable implements Runnable {
    public final AcknowledgePurchaseResponseListener listener;
    public final AcknowledgePurchaseParams params;

    public AcknowledgeRunnable(AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener, AcknowledgePurchaseParams acknowledgePurchaseParams) {
        this.listener = acknowledgePurchaseResponseListener;
        this.params = acknowledgePurchaseParams;
    }

    @Override
    public final void run() {
        this.listener.onAcknowledgePurchaseResponse(ResponseCode.ERROR_RESULT, this.params.getPurchaseToken());
    }
}
