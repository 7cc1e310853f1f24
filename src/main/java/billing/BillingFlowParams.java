/*
 * Read-only bundle of what a billing flow launch needs: the SKU details list, subscription update
 * settings, two optional id strings and two flags. BillingFlowParamsBuilder fills each field
 * through the package-level static setters; after that, callers only read through the getters. The
 * replacement mode and old purchase token are read through the nested SubscriptionUpdateParams.
 */
package billing;

import util.ImmutableList;
import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {
    /**
     * True when the first SKU details entry had a non-empty package name, as
     * BillingFlowParamsBuilder.build decides.
     */
    private boolean hasSkuPackage;
    private ImmutableList productDetailsList;
    private ArrayList skuDetailsList;
    private SubscriptionUpdateParams subscriptionUpdateParams;
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;
    private boolean offerPersonalized;

    BillingFlowParams() {
    }

    public static BillingFlowParamsBuilder newBuilder() {
        return new BillingFlowParamsBuilder();
    }

    static void setHasSkuPackage(BillingFlowParams billingFlowParams, boolean hasSkuPackage) {
        billingFlowParams.hasSkuPackage = hasSkuPackage;
    }

    static void setOfferPersonalized(BillingFlowParams billingFlowParams, boolean offerPersonalized) {
        billingFlowParams.offerPersonalized = offerPersonalized;
    }

    static void setObfuscatedAccountId(BillingFlowParams billingFlowParams, String obfuscatedAccountId) {
        billingFlowParams.obfuscatedAccountId = obfuscatedAccountId;
    }

    static void setObfuscatedProfileId(BillingFlowParams billingFlowParams, String obfuscatedProfileId) {
        billingFlowParams.obfuscatedProfileId = obfuscatedProfileId;
    }

    static void setProductDetailsList(BillingFlowParams billingFlowParams, ImmutableList productDetailsList) {
        billingFlowParams.productDetailsList = productDetailsList;
    }

    static void setSkuDetailsList(BillingFlowParams billingFlowParams, ArrayList skuDetailsList) {
        billingFlowParams.skuDetailsList = skuDetailsList;
    }

    static void setSubscriptionUpdateParams(BillingFlowParams billingFlowParams, SubscriptionUpdateParams subscriptionUpdateParams) {
        billingFlowParams.subscriptionUpdateParams = subscriptionUpdateParams;
    }

    /**
     * Reads through subscriptionUpdateParams, which BillingFlowParamsBuilder.build always sets;
     * getOldSkuPurchaseToken does the same.
     */
    public final int getReplacementMode() {
        return this.subscriptionUpdateParams.getReplacementMode();
    }

    public final String getObfuscatedAccountId() {
        return this.obfuscatedAccountId;
    }

    public final String getObfuscatedProfileId() {
        return this.obfuscatedProfileId;
    }

    public final String getOldSkuPurchaseToken() {
        return this.subscriptionUpdateParams.getOldSkuPurchaseToken();
    }

    /**
     * Returns a new list on each call, so changes a caller makes do not reach the stored list; the
     * SkuDetails objects themselves are shared.
     */
    public final ArrayList getSkuDetailsList() {
        ArrayList copy = new ArrayList();
        copy.addAll(this.skuDetailsList);
        return copy;
    }

    public final List getProductDetailsList() {
        return this.productDetailsList;
    }

    public final boolean isOfferPersonalized() {
        return this.offerPersonalized;
    }

    /**
     * True if either id string is set, the replacement mode is nonzero, the SKU package flag is
     * set or the offer is personalized. With builder defaults (no ids, mode 0, offerPersonalized
     * false), the result equals hasSkuPackage, so a first SKU with package name "" gives false.
     */
    final boolean hasExtraParams() {
        return (this.obfuscatedAccountId == null && this.obfuscatedProfileId == null && this.subscriptionUpdateParams.getReplacementMode() == 0 && !this.hasSkuPackage && !this.offerPersonalized) ? false : true;
    }
}
