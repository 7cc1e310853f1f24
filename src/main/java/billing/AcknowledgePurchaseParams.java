/*
 * Holds the purchase token of an acknowledge request; only package code, such as the builder, sets
 * it through the static setter, and outside callers just read it.
 */
package billing;

public final class AcknowledgePurchaseParams {
    private String purchaseToken;

    AcknowledgePurchaseParams() {
    }

    public static AcknowledgePurchaseParamsBuilder newBuilder() {
        return new AcknowledgePurchaseParamsBuilder();
    }

    static void setPurchaseToken(AcknowledgePurchaseParams acknowledgePurchaseParams, String purchaseToken) {
        acknowledgePurchaseParams.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }
}
