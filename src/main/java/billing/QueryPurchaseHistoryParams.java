/*
 * Holds the product type of a purchase history query; QueryPurchaseHistoryParamsBuilder.build()
 * fills it through the package-private static setter.
 */
package billing;

public final class QueryPurchaseHistoryParams {
    private String productType;

    QueryPurchaseHistoryParams() {
    }

    public static QueryPurchaseHistoryParamsBuilder newBuilder() {
        return new QueryPurchaseHistoryParamsBuilder();
    }

    static void setProductType(QueryPurchaseHistoryParams queryPurchaseHistoryParams, String productType) {
        queryPurchaseHistoryParams.productType = productType;
    }

    public String getProductType() {
        return this.productType;
    }
}
