/*
 * Callback taking a BillingResult and a list of purchases.
 */
package billing;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List purchases);
}
