/*
 * Pair of a response code and a debug message that billing calls return or pass back;
 * BillingResultBuilder sets both fields through the package-level static setters.
 */
package billing;

import util.ResponseCodeStrings;

public final class BillingResult {
    private String debugMessage;
    private int responseCode;

    public BillingResult() {
    }

    public static BillingResultBuilder newBuilder() {
        return new BillingResultBuilder();
    }

    static void setDebugMessage(BillingResult billingResult, String debugMessage) {
        billingResult.debugMessage = debugMessage;
    }

    static void setResponseCode(BillingResult billingResult, int responseCode) {
        billingResult.responseCode = responseCode;
    }

    public String getDebugMessage() {
        return this.debugMessage;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Formats as "Response Code: <name from ResponseCodeStrings>, Debug Message: <message>"; a
     * result made with the public constructor has code 0 and a null message.
     */
    @Override
    public String toString() {
        return "Response Code: " + ResponseCodeStrings.getName(this.responseCode) + ", Debug Message: " + this.debugMessage;
    }
}
