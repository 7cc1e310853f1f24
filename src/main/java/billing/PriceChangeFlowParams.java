/*
 * Holds the SkuDetails for a price change confirmation flow; PriceChangeFlowParamsBuilder sets it
 * through the package-level static setter.
 */
package billing;

public class PriceChangeFlowParams {
    private SkuDetails skuDetails;

    public PriceChangeFlowParams() {
    }

    static void setSkuDetails(PriceChangeFlowParams priceChangeFlowParams, SkuDetails skuDetails) {
        priceChangeFlowParams.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return this.skuDetails;
    }
}
