/*
 * Chainable builder for PriceChangeFlowParams, created directly through its implicit public
 * constructor; build rejects a missing or null SkuDetails with IllegalArgumentException.
 */
package billing;

public class PriceChangeFlowParamsBuilder {
    private SkuDetails skuDetails;

    public PriceChangeFlowParams build() {
        if (this.skuDetails != null) {
            PriceChangeFlowParams priceChangeFlowParams = new PriceChangeFlowParams();
            PriceChangeFlowParams.setSkuDetails(priceChangeFlowParams, this.skuDetails);
            return priceChangeFlowParams;
        }
        throw new IllegalArgumentException("SkuDetails must be set");
    }

    public PriceChangeFlowParamsBuilder setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }
}
