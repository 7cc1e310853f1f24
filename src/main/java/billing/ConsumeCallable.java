/*
 * Callable wrapper that defers a consume: call hands the stored params and listener to
 * BillingClientImpl.consumeInternal and returns null, leaving any reporting to consumeInternal.
 */
package billing;

import java.util.concurrent.Callable;

public final class ConsumeCallable implements Callable {
    public final BillingClientImpl client;
    public final ConsumeParams params;
    public final ConsumeResponseListener listener;

    public ConsumeCallable(BillingClientImpl billingClientImpl, ConsumeParams consumeParams, ConsumeResponseListener consumeResponseListener) {
        this.client = billingClientImpl;
        this.params = consumeParams;
        this.listener = consumeResponseListener;
    }

    @Override
    public final Object call() {
        this.client.consumeInternal(this.params, this.listener);
        return null;
    }
}
