/*
 * Immutable wrapper for one string, set once through the package-level constructor.
 */
package billing;

public class SkuIdentifier {
    private final String sku;

    SkuIdentifier(String sku) {
        this.sku = sku;
    }

    public final String getSku() {
        return this.sku;
    }
}
