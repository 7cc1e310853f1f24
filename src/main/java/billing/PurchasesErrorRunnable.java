/*
 * Runnable that reports a failed purchases query by passing ResponseCode.ERROR_RESULT and a null
 * list to the stored listener.
 */
package billing;

public final class PurchasesErrorRunnable implements Runnable {
    public final PurchasesResponseListener listener;

    public PurchasesErrorRunnable(PurchasesResponseListener purchasesResponseListener) {
        this.listener = purchasesResponseListener;
    }

    @Override
    public final void run() {
        this.listener.onQueryPurchasesResponse(ResponseCode.ERROR_RESULT, null);
    }
}
