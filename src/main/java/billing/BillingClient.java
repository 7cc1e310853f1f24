/*
 * Abstract billing API. A caller gets a BillingClientBuilder from newBuilder with an Android
 * Context, builds a client, and starts it with startConnection, whose listener reports setup and
 * disconnection. The consume, acknowledge, purchase and history query and SKU details methods
 * return nothing and answer through the listener passed with them. isFeatureSupported and
 * launchBillingFlow return a BillingResult directly, while getConnectionState and isReady report
 * client state. The deprecated overloads take a bare product type string instead of a params
 * object.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import pricechange.PriceChangeConfirmationListener;

public abstract class BillingClient {
    /**
     * newBuilder only creates the builder; the checks on context, listener and pending purchases
     * run later, in BillingClientBuilder.build.
     */
    public static BillingClientBuilder newBuilder(Context context) {
        return new BillingClientBuilder(context);
    }

    public abstract void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener consumeResponseListener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams acknowledgePurchaseParams, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener);

    public abstract void endConnection();

    public abstract int getConnectionState();

    public abstract BillingResult isFeatureSupported(String feature);

    public abstract boolean isReady();

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams billingFlowParams);

    @Deprecated
    public abstract void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams priceChangeFlowParams, PriceChangeConfirmationListener priceChangeConfirmationListener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams queryPurchasesParams, PurchasesResponseListener purchasesResponseListener);

    @Deprecated
    public abstract void queryPurchasesAsync(String productType, PurchasesResponseListener purchasesResponseListener);

    public abstract void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams queryPurchaseHistoryParams, PurchaseHistoryResponseListener purchaseHistoryResponseListener);

    @Deprecated
    public abstract void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener purchaseHistoryResponseListener);

    @Deprecated
    public abstract void querySkuDetailsAsync(SkuDetailsParams skuDetailsParams, SkuDetailsResponseListener skuDetailsResponseListener);

    public abstract void startConnection(BillingClientStateListener billingClientStateListener);
}
