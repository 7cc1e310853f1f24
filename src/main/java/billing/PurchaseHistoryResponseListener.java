/*
 * Callback receiving a history query's BillingResult and its list of records.
 */
package billing;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List purchaseHistoryRecords);
}
