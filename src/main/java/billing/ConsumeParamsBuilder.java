/*
 * Chainable builder for ConsumeParams; build throws IllegalArgumentException when no token was set
 * or it was set to null, while an empty token passes.
 */
package billing;

public final class ConsumeParamsBuilder {
    private String purchaseToken;

    ConsumeParamsBuilder() {
    }

    public ConsumeParams build() {
        if (this.purchaseToken != null) {
            ConsumeParams consumeParams = new ConsumeParams();
            ConsumeParams.setPurchaseToken(consumeParams, this.purchaseToken);
            return consumeParams;
        }
        throw new IllegalArgumentException("Purchase token must be set");
    }

    public ConsumeParamsBuilder setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }
}
