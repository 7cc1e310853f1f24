/*
 * Callback receiving the outcome of a consume request as a BillingResult.
 */
package billing;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult);
}
