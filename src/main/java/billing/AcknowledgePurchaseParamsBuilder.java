/*
 * Collects a purchase token and builds an AcknowledgePurchaseParams from it; setPurchaseToken
 * returns the builder for chaining, and build copies the token into a fresh params object.
 */
package billing;

public final class AcknowledgePurchaseParamsBuilder {
    private String purchaseToken;

    AcknowledgePurchaseParamsBuilder() {
    }

    /**
     * A null token throws IllegalArgumentException, including when setPurchaseToken was never
     * called; an empty string passes.
     */
    public AcknowledgePurchaseParams build() {
        if (this.purchaseToken != null) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = new AcknowledgePurchaseParams();
            AcknowledgePurchaseParams.setPurchaseToken(acknowledgePurchaseParams, this.purchaseToken);
            return acknowledgePurchaseParams;
        }
        throw new IllegalArgumentException("Purchase token must be set");
    }

    public AcknowledgePurchaseParamsBuilder setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }
}
