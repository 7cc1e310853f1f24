/*
 * Collects the product type for a purchase history query, and each build() makes a new
 * QueryPurchaseHistoryParams from it. setProductType returns the builder so calls chain, and the
 * last value set wins.
 */
package billing;

public final class QueryPurchaseHistoryParamsBuilder {
    private String productType;

    QueryPurchaseHistoryParamsBuilder() {
    }

    /**
     * A null type throws, the same rule as QueryPurchasesParamsBuilder.
     */
    public QueryPurchaseHistoryParams build() {
        if (this.productType != null) {
            QueryPurchaseHistoryParams queryPurchaseHistoryParams = new QueryPurchaseHistoryParams();
            QueryPurchaseHistoryParams.setProductType(queryPurchaseHistoryParams, this.productType);
            return queryPurchaseHistoryParams;
        }
        throw new IllegalArgumentException("Product type must be set");
    }

    public QueryPurchaseHistoryParamsBuilder setProductType(String productType) {
        this.productType = productType;
        return this;
    }
}
