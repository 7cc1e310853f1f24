/*
 * Validates a SKU details list and turns it, with the optional id strings and subscription update
 * settings, into a BillingFlowParams. The subscription part is kept as a
 * SubscriptionUpdateParamsBuilder and only built inside build, so its own checks fire at that
 * point.
 */
package billing;

import util.ImmutableList;
import java.util.ArrayList;

public class BillingFlowParamsBuilder {
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;
    private ArrayList skuDetailsList;
    private SubscriptionUpdateParamsBuilder subscriptionUpdateParamsBuilder;

    /**
     * The default sub-builder allows replacement, so build succeeds without any old purchase
     * token. setSubscriptionUpdateParams swaps in a builder from toBuilder whose
     * replacementAllowed stays false, and a non-empty old token is then required.
     */
    BillingFlowParamsBuilder() {
        this.subscriptionUpdateParamsBuilder = new SubscriptionUpdateParamsBuilder();
        this.subscriptionUpdateParamsBuilder.replacementAllowed = true;
    }

    public BillingFlowParams build() {
        boolean hasSkuDetails;
        boolean hasSkuPackage = false;
        if (this.skuDetailsList == null || this.skuDetailsList.isEmpty()) {
            hasSkuDetails = false;
        } else {
            hasSkuDetails = true;
        }
        if (!hasSkuDetails) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        if (!hasSkuDetails) {
            throw null;
        }
        // A null entry is rejected. With more than one entry, every entry must match the first
        // entry's type and package name; two entries whose types differ throw unless one of them
        // is play_pass_subs.
        if (!this.skuDetailsList.contains(null)) {
            if (this.skuDetailsList.size() > 1) {
                SkuDetails skuDetails = (SkuDetails) this.skuDetailsList.get(0);
                String firstType = skuDetails.getType();
                // "play_pass_subs" items are exempt from the same-type and same-package checks
                for (int index = 0; index < this.skuDetailsList.size(); index++) {
                    SkuDetails otherSkuDetails = (SkuDetails) this.skuDetailsList.get(index);
                    if (!firstType.equals("play_pass_subs") && !otherSkuDetails.getType().equals("play_pass_subs") && !firstType.equals(otherSkuDetails.getType())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String firstPackageName = skuDetails.getPackageName();
                for (int index = 0; index < this.skuDetailsList.size(); index++) {
                    SkuDetails otherSkuDetails = (SkuDetails) this.skuDetailsList.get(index);
                    if (!firstType.equals("play_pass_subs") && !otherSkuDetails.getType().equals("play_pass_subs") && !firstPackageName.equals(otherSkuDetails.getPackageName())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("SKU cannot be null.");
        }
        BillingFlowParams billingFlowParams = new BillingFlowParams();
        // hasSkuPackage becomes true only when the first entry's package name is non-empty;
        // hasSkuDetails is always true here, because the empty case threw above.
        if (!(!hasSkuDetails || ((SkuDetails) this.skuDetailsList.get(0)).getPackageName().isEmpty())) {
            hasSkuPackage = true;
        }
        BillingFlowParams.setHasSkuPackage(billingFlowParams, hasSkuPackage);
        BillingFlowParams.setObfuscatedAccountId(billingFlowParams, this.obfuscatedAccountId);
        BillingFlowParams.setObfuscatedProfileId(billingFlowParams, this.obfuscatedProfileId);
        // Building the sub-builder here can throw IllegalArgumentException from
        // SubscriptionUpdateParamsBuilder.build.
        BillingFlowParams.setSubscriptionUpdateParams(billingFlowParams, this.subscriptionUpdateParamsBuilder.build());
        // The params get their own list object, so they never share a list with this builder.
        BillingFlowParams.setSkuDetailsList(billingFlowParams, this.skuDetailsList != null ? new ArrayList(this.skuDetailsList) : new ArrayList());
        // Params built here always have offerPersonalized false and an empty product details list.
        BillingFlowParams.setOfferPersonalized(billingFlowParams, false);
        BillingFlowParams.setProductDetailsList(billingFlowParams, ImmutableList.of());
        return billingFlowParams;
    }

    public BillingFlowParamsBuilder setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
        return this;
    }

    public BillingFlowParamsBuilder setObfuscatedProfileId(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
        return this;
    }

    /**
     * Replaces any earlier list with a one-entry list, so calling this twice keeps only the last
     * SKU.
     */
    @Deprecated
    public BillingFlowParamsBuilder setSkuDetails(SkuDetails skuDetails) {
        this.skuDetailsList = new ArrayList();
        this.skuDetailsList.add(skuDetails);
        return this;
    }

    /**
     * Keeps only the token and replacement mode of the given params, in a fresh builder whose
     * replacementAllowed is false.
     */
    public BillingFlowParamsBuilder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
        this.subscriptionUpdateParamsBuilder = SubscriptionUpdateParams.toBuilder(subscriptionUpdateParams);
        return this;
    }
}
