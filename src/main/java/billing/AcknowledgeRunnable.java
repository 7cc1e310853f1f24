package billing;

/**
 * Failure callback that always reports ResponseCode.ERROR_RESULT. It passes the purchase token
 * back, so the listener can tell which acknowledgement failed.
 */
public final class AcknowledgeRunnable implements Runnable {
    public final AcknowledgePurchaseResponseListener listener;
    public final AcknowledgePurchaseParams params;

    public AcknowledgeRunnable(AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener, AcknowledgePurchaseParams acknowledgePurchaseParams) {
        this.listener = acknowledgePurchaseResponseListener;
        this.params = acknowledgePurchaseParams;
    }

    @Override
    public final void run() {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = this.listener;
        AcknowledgePurchaseParams acknowledgePurchaseParams = this.params;
        acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(ResponseCode.ERROR_RESULT, acknowledgePurchaseParams.getPurchaseToken());
    }
}
