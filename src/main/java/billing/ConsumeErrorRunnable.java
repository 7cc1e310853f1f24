/*
 * Runnable that, when run, reports a failed consume by passing ResponseCode.ERROR_RESULT to the
 * stored listener.
 */
package billing;

public final class ConsumeErrorRunnable implements Runnable {
    public final ConsumeResponseListener listener;

    public ConsumeErrorRunnable(ConsumeResponseListener consumeResponseListener) {
        this.listener = consumeResponseListener;
    }

    @Override
    public final void run() {
        this.listener.onConsumeResponse(ResponseCode.ERROR_RESULT);
    }
}
