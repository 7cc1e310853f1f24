/*
 * Collects a product type and turns it into a QueryPurchasesParams or a SkuIdentifier;
 * setProductType and setProductType2 both store the same field, and the static getProductType
 * exposes it to package code.
 */
package billing;

import android.text.TextUtils;

public class QueryPurchasesParamsBuilder {
    private String productType;

    static String getProductType(QueryPurchasesParamsBuilder queryPurchasesParamsBuilder) {
        return queryPurchasesParamsBuilder.productType;
    }

    /**
     * Only null is rejected here, so an empty type still builds; toSkuIdentifier is stricter,
     * because TextUtils.isEmpty rejects both null and "".
     */
    public QueryPurchasesParams build() {
        if (this.productType != null) {
            return new QueryPurchasesParams(this);
        }
        throw new IllegalArgumentException("Product type must be set");
    }

    public QueryPurchasesParamsBuilder setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public SkuIdentifier toSkuIdentifier() {
        if (!TextUtils.isEmpty(this.productType)) {
            return new SkuIdentifier(this.productType);
        }
        throw new IllegalArgumentException("SKU must be set.");
    }

    public QueryPurchasesParamsBuilder setProductType2(String productType) {
        this.productType = productType;
        return this;
    }
}
