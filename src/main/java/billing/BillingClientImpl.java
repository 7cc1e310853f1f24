package billing;

import android.app.Activity;
import android.content.Context;
import pricechange.PriceChangeConfirmationListener;

/**
 * The BillingClient that BillingClientBuilder builds. It answers SERVICE_DISCONNECTED to every call
 * while it is not connected to the store's billing service.
 */
public class BillingClientImpl extends BillingClient {
    static final int DISCONNECTED = 0;
    static final int CONNECTING = 1;
    static final int CONNECTED = 2;
    static final int CLOSED = 3;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile int connectionState = DISCONNECTED;

    BillingClientImpl(boolean pendingPurchasesEnabled, Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener, boolean pendingPurchasesEnabled, Context context) {
        this(pendingPurchasesEnabled, context, purchasesUpdatedListener);
    }

    @Override
    public void startConnection(BillingClientStateListener billingClientStateListener) {
        billingClientStateListener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(ResponseCode.BILLING_UNAVAILABLE).build());
    }

    @Override
    public void endConnection() {
        this.connectionState = CLOSED;
    }

    @Override
    public int getConnectionState() {
        return this.connectionState;
    }

    @Override
    public boolean isReady() {
        return this.connectionState == CONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String str) {
        return ResponseCode.SERVICE_DISCONNECTED_RESULT;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams billingFlowParams) {
        return ResponseCode.SERVICE_DISCONNECTED_RESULT;
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams priceChangeFlowParams, PriceChangeConfirmationListener priceChangeConfirmationListener) {
        priceChangeConfirmationListener.onPriceChangeConfirmationResult(ResponseCode.SERVICE_DISCONNECTED_RESULT);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams skuDetailsParams, SkuDetailsResponseListener skuDetailsResponseListener) {
        skuDetailsResponseListener.onSkuDetailsResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT, null);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams queryPurchasesParams, PurchasesResponseListener purchasesResponseListener) {
        purchasesResponseListener.onQueryPurchasesResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT, null);
    }

    @Override
    public void queryPurchasesAsync(String str, PurchasesResponseListener purchasesResponseListener) {
        queryPurchasesAsync(new QueryPurchasesParamsBuilder().setProductType(str).build(), purchasesResponseListener);
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams queryPurchaseHistoryParams, PurchaseHistoryResponseListener purchaseHistoryResponseListener) {
        purchaseHistoryResponseListener.onPurchaseHistoryResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT, null);
    }

    @Override
    public void queryPurchaseHistoryAsync(String str, PurchaseHistoryResponseListener purchaseHistoryResponseListener) {
        queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(str).build(), purchaseHistoryResponseListener);
    }

    @Override
    public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener consumeResponseListener) {
        consumeResponseListener.onConsumeResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT);
    }

    void consumeInternal(ConsumeParams consumeParams, ConsumeResponseListener consumeResponseListener) {
        consumeResponseListener.onConsumeResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams acknowledgePurchaseParams, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT, acknowledgePurchaseParams.getPurchaseToken());
    }
}
