/*
 * Holds the old purchase token and replacement mode of a subscription update.
 * SubscriptionUpdateParamsBuilder creates instances, and toBuilder copies both values back into a
 * new builder.
 */
package billing;

public class SubscriptionUpdateParams {
    private String oldSkuPurchaseToken;
    /**
     * The default of 0 does not by itself make BillingFlowParams.hasExtraParams return true.
     */
    private int replacementMode = 0;

    /**
     * The new builder keeps replacementAllowed at false, so building it again needs a non-empty
     * old token.
     */
    static SubscriptionUpdateParamsBuilder toBuilder(SubscriptionUpdateParams subscriptionUpdateParams) {
        SubscriptionUpdateParamsBuilder subscriptionUpdateParamsBuilder = new SubscriptionUpdateParamsBuilder();
        subscriptionUpdateParamsBuilder.setOldSkuPurchaseToken2(subscriptionUpdateParams.oldSkuPurchaseToken);
        subscriptionUpdateParamsBuilder.setReplacementMode2(subscriptionUpdateParams.replacementMode);
        return subscriptionUpdateParamsBuilder;
    }

    SubscriptionUpdateParams() {
    }

    public static SubscriptionUpdateParamsBuilder newBuilder() {
        return new SubscriptionUpdateParamsBuilder();
    }

    static void setOldSkuPurchaseToken(SubscriptionUpdateParams subscriptionUpdateParams, String oldSkuPurchaseToken) {
        subscriptionUpdateParams.oldSkuPurchaseToken = oldSkuPurchaseToken;
    }

    static void setReplacementMode(SubscriptionUpdateParams subscriptionUpdateParams, int replacementMode) {
        subscriptionUpdateParams.replacementMode = replacementMode;
    }

    final int getReplacementMode() {
        return this.replacementMode;
    }

    final String getOldSkuPurchaseToken() {
        return this.oldSkuPurchaseToken;
    }
}
