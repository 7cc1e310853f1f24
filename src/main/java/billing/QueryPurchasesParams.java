package billing;

/**
 * Made by QueryPurchasesParamsBuilder.build(), which refuses a null product type.
 */
public final class QueryPurchasesParams {
    private final String productType;

    QueryPurchasesParams(QueryPurchasesParamsBuilder queryPurchasesParamsBuilder) {
        this.productType = QueryPurchasesParamsBuilder.getProductType(queryPurchasesParamsBuilder);
    }

    public String getProductType() {
        return this.productType;
    }
}
