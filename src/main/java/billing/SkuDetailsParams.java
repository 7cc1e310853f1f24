/*
 * Holds the SKU type and SKU list of a product-details query; SkuDetailsParamsBuilder.build()
 * fills both through the package-private static setters. getSkusList returns the stored list
 * itself, which build made as a copy.
 */
package billing;

import java.util.List;

public final class SkuDetailsParams {
    private String skuType;
    private List<String> skusList;

    SkuDetailsParams() {
    }

    public static SkuDetailsParamsBuilder newBuilder() {
        return new SkuDetailsParamsBuilder();
    }

    static void setSkuType(SkuDetailsParams skuDetailsParams, String skuType) {
        skuDetailsParams.skuType = skuType;
    }

    static void setSkusList(SkuDetailsParams skuDetailsParams, List<String> skusList) {
        skuDetailsParams.skusList = skusList;
    }

    public String getSkuType() {
        return this.skuType;
    }

    public List<String> getSkusList() {
        return this.skusList;
    }
}
