package billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import pricechange.PriceChangeConfirmationListener;

/**
 * The BillingClient that BillingClientBuilder builds. It binds the store's billing service and
 * answers SERVICE_DISCONNECTED to every call while it is not connected. Calls with a listener run
 * the service call on a background executor and call the listener on the main thread.
 */
public class BillingClientImpl extends BillingClient {
    static final int DISCONNECTED = 0;
    static final int CONNECTING = 1;
    static final int CONNECTED = 2;
    static final int CLOSED = 3;
    static final String BIND_ACTION = "billing.action.BIND_STORE_BILLING_SERVICE";
    static final String STORE_PACKAGE = "billing.store";
    static final long TIMEOUT_MILLIS = 30000L;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile int connectionState = DISCONNECTED;
    private volatile StoreBillingService service;
    private ServiceConnection serviceConnection;

    BillingClientImpl(boolean pendingPurchasesEnabled, Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener, boolean pendingPurchasesEnabled, Context context) {
        this(pendingPurchasesEnabled, context, purchasesUpdatedListener);
    }

    private static BillingResult result(int i) {
        return BillingResult.newBuilder().setResponseCode(i).build();
    }

    /**
     * Runs callable on the executor. When it cannot be submitted, or has not finished within
     * TIMEOUT_MILLIS, onError runs on the main thread instead.
     */
    private void executeAsync(Callable<?> callable, Runnable onError) {
        Future<?> future;
        try {
            future = this.executor.submit(callable);
        } catch (RejectedExecutionException e) {
            this.mainHandler.post(onError);
            return;
        }
        this.mainHandler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onError.run();
            }
        }, TIMEOUT_MILLIS);
    }

    @Override
    public void startConnection(BillingClientStateListener billingClientStateListener) {
        this.connectionState = CONNECTING;
        this.serviceConnection = new StoreServiceConnection(billingClientStateListener);
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        if (!this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            this.serviceConnection = null;
            this.connectionState = DISCONNECTED;
            billingClientStateListener.onBillingSetupFinished(result(ResponseCode.BILLING_UNAVAILABLE));
        }
    }

    @Override
    public void endConnection() {
        if (this.serviceConnection != null) {
            this.context.unbindService(this.serviceConnection);
            this.serviceConnection = null;
        }
        this.service = null;
        this.executor.shutdownNow();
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
        if (!isReady()) {
            return ResponseCode.SERVICE_DISCONNECTED_RESULT;
        }
        return result(this.service.isFeatureSupported(str));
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

    private final class StoreServiceConnection implements ServiceConnection {
        private final BillingClientStateListener listener;

        StoreServiceConnection(BillingClientStateListener billingClientStateListener) {
            this.listener = billingClientStateListener;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            StoreBillingService storeBillingService = (StoreBillingService) iBinder.queryLocalInterface(StoreBillingService.DESCRIPTOR);
            executeAsync(() -> {
                boolean supported = storeBillingService.isBillingSupported("inapp") == ResponseCode.OK;
                mainHandler.post(() -> {
                    service = supported ? storeBillingService : null;
                    connectionState = supported ? CONNECTED : DISCONNECTED;
                    this.listener.onBillingSetupFinished(result(supported ? ResponseCode.OK : ResponseCode.BILLING_UNAVAILABLE));
                });
                return null;
            }, () -> {
                connectionState = DISCONNECTED;
                this.listener.onBillingSetupFinished(result(ResponseCode.SERVICE_TIMEOUT));
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (serviceConnection != this) {
                // Unbound by endConnection: the connection is closed, not dropped.
                return;
            }
            service = null;
            connectionState = DISCONNECTED;
            this.listener.onBillingServiceDisconnected();
        }
    }
}
