package billing;

import java.util.List;

public interface PurchasesResponseListener {
    /**
     * list may be null on errors, as PurchasesErrorRunnable sends.
     */
    void onQueryPurchasesResponse(BillingResult billingResult, List list);
}
