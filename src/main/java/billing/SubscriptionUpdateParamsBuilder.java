/*
 * Builds SubscriptionUpdateParams from an old purchase token and a replacement mode, requiring a
 * token unless the package-level replacementAllowed flag is set. Each of the two values has two
 * identical chainable setters.
 */
package billing;

import android.text.TextUtils;

public class SubscriptionUpdateParamsBuilder {
    private String oldSkuPurchaseToken;
    /**
     * BillingFlowParamsBuilder's constructor sets this field directly; it stays false for builders
     * from newBuilder or toBuilder.
     */
    boolean replacementAllowed;
    private int replacementMode = 0;

    SubscriptionUpdateParamsBuilder() {
    }

    /**
     * The second source is fixed at null, and TextUtils.isEmpty(null) is true, so
     * hasExternalTransactionId is false and the outcome depends on the token: a null or empty
     * token throws only when replacementAllowed is false. For example, newBuilder().build()
     * throws, newBuilder().setOldSkuPurchaseToken("t").build() returns params, and
     * BillingFlowParamsBuilder's default sub-builder builds with no token.
     */
    public SubscriptionUpdateParams build() {
        boolean hasOldSkuPurchaseToken;
        boolean hasExternalTransactionId = true;
        if (!TextUtils.isEmpty(this.oldSkuPurchaseToken) || !TextUtils.isEmpty(null)) {
            hasOldSkuPurchaseToken = true;
        } else {
            hasOldSkuPurchaseToken = false;
        }
        if (TextUtils.isEmpty(null)) {
            hasExternalTransactionId = false;
        }
        if (!hasOldSkuPurchaseToken || !hasExternalTransactionId) {
            if (!this.replacementAllowed && !hasOldSkuPurchaseToken && !hasExternalTransactionId) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            SubscriptionUpdateParams subscriptionUpdateParams = new SubscriptionUpdateParams();
            SubscriptionUpdateParams.setOldSkuPurchaseToken(subscriptionUpdateParams, this.oldSkuPurchaseToken);
            SubscriptionUpdateParams.setReplacementMode(subscriptionUpdateParams, this.replacementMode);
            return subscriptionUpdateParams;
        } else {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
    }

    public SubscriptionUpdateParamsBuilder setOldSkuPurchaseToken(String oldSkuPurchaseToken) {
        this.oldSkuPurchaseToken = oldSkuPurchaseToken;
        return this;
    }

    @Deprecated
    public SubscriptionUpdateParamsBuilder setOldSkuPurchaseToken2(String oldSkuPurchaseToken) {
        this.oldSkuPurchaseToken = oldSkuPurchaseToken;
        return this;
    }

    public SubscriptionUpdateParamsBuilder setReplacementMode(int replacementMode) {
        this.replacementMode = replacementMode;
        return this;
    }

    @Deprecated
    public SubscriptionUpdateParamsBuilder setReplacementMode2(int replacementMode) {
        this.replacementMode = replacementMode;
        return this;
    }
}
