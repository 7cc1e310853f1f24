package billing;

public interface AcknowledgePurchaseResponseListener {
    /**
     * The purchase token is passed back, so one listener can serve several acknowledgements.
     */
    void onAcknowledgePurchaseResponse(BillingResult billingResult, String purchaseToken);
}
