/*
 * Chainable builder for BillingResult; build copies the current code and message into a new
 * object, so one builder can produce several results.
 */
package billing;

public class BillingResultBuilder {
    /**
     * Empty by default, so built results carry a non-null message unless setDebugMessage(null) is
     * called; the code defaults to 0.
     */
    private String debugMessage = "";
    private int responseCode;

    BillingResultBuilder() {
    }

    public BillingResult build() {
        BillingResult billingResult = new BillingResult();
        BillingResult.setResponseCode(billingResult, this.responseCode);
        BillingResult.setDebugMessage(billingResult, this.debugMessage);
        return billingResult;
    }

    public BillingResultBuilder setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }

    public BillingResultBuilder setResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }
}
