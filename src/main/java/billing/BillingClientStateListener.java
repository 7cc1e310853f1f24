/*
 * Callbacks for the end of connection setup and for a lost connection.
 */
package billing;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
