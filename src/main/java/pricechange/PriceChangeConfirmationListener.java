/*
 * Callback through which the client reports the outcome of a price change confirmation.
 */
package pricechange;

import billing.BillingResult;

public interface PriceChangeConfirmationListener {
    void onPriceChangeConfirmationResult(BillingResult billingResult);
}
