package billing;

import util.ImmutableList;
import java.util.ArrayList;

public class BillingFlowParamsBuilder {
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;
    private ArrayList skuDetailsList;
    private SubscriptionUpdateParamsBuilder subscriptionUpdateParams;

    /**
     * Starts with replacementAllowed set, so build() succeeds without subscription update info.
     * setSubscriptionUpdateParams replaces this with a builder that has replacementAllowed false,
     * so that path needs an old token.
     */
    BillingFlowParamsBuilder() {
        SubscriptionUpdateParamsBuilder subscriptionUpdateParamsBuilder = new SubscriptionUpdateParamsBuilder();
        subscriptionUpdateParamsBuilder.replacementAllowed = true;
        this.subscriptionUpdateParams = subscriptionUpdateParamsBuilder;
    }

    /**
     * The list must be non-empty with no null entries. With several SKUs, all share the first
     * one's type and package name unless play_pass_subs is involved.
     */
    public BillingFlowParams build() {
        int i;
        ArrayList arrayList = this.skuDetailsList;
        boolean z2 = false;
        if (arrayList == null || arrayList.isEmpty()) {
            i = 0;
        } else {
            i = 1;
        }
        if (i == 0) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        if (i == 0) {
            throw null;
        }
        if (!this.skuDetailsList.contains(null)) {
            // A single SKU skips the type and package checks entirely.
            if (this.skuDetailsList.size() > 1) {
                SkuDetails skuDetails = (SkuDetails) this.skuDetailsList.get(0);
                String o = skuDetails.getType();
                // "play_pass_subs" items are exempt from the same-type and same-package checks
                ArrayList arrayList2 = this.skuDetailsList;
                int size2 = arrayList2.size();
                for (int i3 = 0; i3 < size2; i3++) {
                    SkuDetails skuDetails2 = (SkuDetails) arrayList2.get(i3);
                    if (!o.equals("play_pass_subs") && !skuDetails2.getType().equals("play_pass_subs") && !o.equals(skuDetails2.getType())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                // Package names are compared with the first SKU's. For example, [a.pkg, a.pkg,
                // b.pkg] throws at the third.
                String s = skuDetails.getPackageName();
                ArrayList arrayList3 = this.skuDetailsList;
                int size3 = arrayList3.size();
                for (int i4 = 0; i4 < size3; i4++) {
                    SkuDetails skuDetails3 = (SkuDetails) arrayList3.get(i4);
                    if (!o.equals("play_pass_subs") && !skuDetails3.getType().equals("play_pass_subs") && !s.equals(skuDetails3.getPackageName())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("SKU cannot be null.");
        }
        BillingFlowParams billingFlowParams = new BillingFlowParams();
        // hasSkuPackage is true only when the first SKU has a non-empty package name.
        if (!(i == 0 || ((SkuDetails) this.skuDetailsList.get(0)).getPackageName().isEmpty())) {
            z2 = true;
        }
        BillingFlowParams.setHasSkuPackage(billingFlowParams, z2);
        BillingFlowParams.setObfuscatedAccountId(billingFlowParams, this.obfuscatedAccountId);
        BillingFlowParams.setObfuscatedProfileId(billingFlowParams, this.obfuscatedProfileId);
        // build() here can throw IllegalArgumentException from SubscriptionUpdateParamsBuilder.
        BillingFlowParams.setSubscriptionUpdateParams(billingFlowParams, this.subscriptionUpdateParams.build());
        ArrayList arrayList4 = this.skuDetailsList;
        // Copied, so the built params hold their own list, separate from this builder's.
        BillingFlowParams.setSkuDetailsList(billingFlowParams, arrayList4 != null ? new ArrayList(arrayList4) : new ArrayList());
        // This builder always sets personalization to false and the product details to an empty
        // list.
        BillingFlowParams.setOfferPersonalized(billingFlowParams, false);
        BillingFlowParams.setProductDetailsList(billingFlowParams, ImmutableList.of());
        return billingFlowParams;
    }

    public BillingFlowParamsBuilder setObfuscatedAccountId(String str) {
        this.obfuscatedAccountId = str;
        return this;
    }

    public BillingFlowParamsBuilder setObfuscatedProfileId(String str) {
        this.obfuscatedProfileId = str;
        return this;
    }

    /**
     * Replaces any earlier list with a one-element list. A null argument makes build() throw "SKU
     * cannot be null."
     */
    @Deprecated
    public BillingFlowParamsBuilder setSkuDetails(SkuDetails skuDetails) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(skuDetails);
        this.skuDetailsList = arrayList;
        return this;
    }

    public BillingFlowParamsBuilder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams2) {
        this.subscriptionUpdateParams = SubscriptionUpdateParams.toBuilder(subscriptionUpdateParams2);
        return this;
    }
}
