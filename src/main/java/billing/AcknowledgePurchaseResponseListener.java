package billing;

public interface AcknowledgePurchaseResponseListener {
    /**
     * str is the purchase token, so one listener can serve several acknowledgements.
     */
    void onAcknowledgePurchaseResponse(BillingResult billingResult, String str);
}
