/*
 * Collects a SKU type and a SKU list through chained setters, and each build() makes a new
 * SkuDetailsParams from them. The setters keep the caller's list until build copies it, so later
 * changes to that list show up only in params built afterwards.
 */
package billing;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParamsBuilder {
    private String skuType;
    private List<String> skusList;

    SkuDetailsParamsBuilder() {
    }

    /**
     * Both the type and the SKU list must be set. The list is copied.
     */
    public SkuDetailsParams build() {
        // The type is checked first, so with neither set the message is about the type;
        // setType("inapp") without a list fails with "SKU list must be set".
        if (this.skuType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        } else if (this.skusList != null) {
            SkuDetailsParams skuDetailsParams = new SkuDetailsParams();
            SkuDetailsParams.setSkuType(skuDetailsParams, this.skuType);
            SkuDetailsParams.setSkusList(skuDetailsParams, new ArrayList<>(this.skusList));
            return skuDetailsParams;
        }
        throw new IllegalArgumentException("SKU list must be set");
    }

    public SkuDetailsParamsBuilder setSkusList(List<String> skusList) {
        this.skusList = skusList;
        return this;
    }

    public SkuDetailsParamsBuilder setType(String skuType) {
        this.skuType = skuType;
        return this;
    }
}
