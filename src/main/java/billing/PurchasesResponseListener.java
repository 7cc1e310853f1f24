package billing;

import java.util.List;

public interface PurchasesResponseListener {
    /**
     * purchases may be null on errors, as PurchasesErrorRunnable sends.
     */
    void onQueryPurchasesResponse(BillingResult billingResult, List purchases);
}
