/*
 * Holds the purchase token of a consume request; package code such as ConsumeParamsBuilder sets
 * it, and callers outside the package only read it.
 */
package billing;

public final class ConsumeParams {
    private String purchaseToken;

    ConsumeParams() {
    }

    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    static void setPurchaseToken(ConsumeParams consumeParams, String purchaseToken) {
        consumeParams.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }
}
