/*
 * Binds the store's billing service, checks inapp support on a single background thread before
 * reporting setup, and then turns each API call into a service call. connectionState gates every
 * call: anything but CONNECTED is answered with SERVICE_DISCONNECTED at once, on the caller's
 * thread. Feature checks and purchase launches call the service directly on the caller's thread.
 * Queries, consume, acknowledge and price changes go through executeAsync, which pairs each call
 * with a main-thread timeout; whichever of the two claims the call's AtomicBoolean first is
 * delivered. endConnection shuts the executor down, and nothing here restarts it.
 */
package billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import org.json.JSONException;
import pricechange.PriceChangeConfirmationListener;

/**
 * The BillingClient that BillingClientBuilder builds. It binds the store's billing service and
 * answers SERVICE_DISCONNECTED to every call while it is not connected. Calls with a listener run
 * the service call on a background executor and call the listener on the main thread.
 */
public class BillingClientImpl extends BillingClient {
    /**
     * Values of connectionState, returned as they are by getConnectionState: 0 before
     * startConnection and after a refused bind, failed setup or dropped service; 1 while binding
     * and checking; 2 once inapp billing is confirmed; 3 after endConnection.
     */
    static final int DISCONNECTED = 0;
    static final int CONNECTING = 1;
    static final int CONNECTED = 2;
    static final int CLOSED = 3;
    /**
     * setPackage on the bind intent limits the bind to the store's package.
     */
    static final String BIND_ACTION = "billing.action.BIND_STORE_BILLING_SERVICE";
    static final String STORE_PACKAGE = "billing.store";
    /**
     * How long executeAsync waits, by the main looper's clock, before it answers with the error
     * runnable instead of the call's answer.
     */
    static final long TIMEOUT_MILLIS = 30000L;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Answers from executeAsync, the timeouts and the purchase flow's ResultReceiver all run
     * through this handler, so those listener calls happen on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so service calls run one at a time in the order they were submitted; the
     * test submits a no-op task to it to wait for earlier calls.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written by startConnection, endConnection and main-thread callbacks, and read by isReady on
     * any thread, hence volatile.
     */
    private volatile int connectionState = DISCONNECTED;
    /**
     * Non-null only between a successful setup check and a disconnect or endConnection; calls on
     * the executor read it, hence volatile.
     */
    private volatile StoreBillingService service;
    /**
     * The current binding; onServiceDisconnected compares itself with it to tell an unbind by
     * endConnection from a dropped service.
     */
    private ServiceConnection serviceConnection;
    /** Whether the executor's current call has been answered; only the executor's thread uses it. */
    private AtomicBoolean answered;

    BillingClientImpl(boolean pendingPurchasesEnabled, Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        // Binding and unbinding use the application context, whatever context was passed in.
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener, boolean pendingPurchasesEnabled, Context context) {
        this(pendingPurchasesEnabled, context, purchasesUpdatedListener);
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /**
     * Parses the strings in order; the first malformed string throws JSONException and no list is
     * returned.
     */
    private static List<Purchase> toPurchases(List<String> jsonList) throws JSONException {
        List<Purchase> purchases = new ArrayList<>();
        for (String json : jsonList) {
            purchases.add(new Purchase(json));
        }
        return purchases;
    }

    /**
     * Runs callable on the executor. When it cannot be submitted, has not answered within
     * TIMEOUT_MILLIS, or the service's JSON cannot be read, onError runs on the main thread instead.
     */
    private void executeAsync(Callable<?> callable, Runnable onError) {
        // One flag per call, shared by the timeout below and the call's postAnswer; the one that
        // sets it first delivers, and the other is dropped.
        AtomicBoolean callAnswered = new AtomicBoolean();
        Future<?> future;
        try {
            future = this.executor.submit(() -> {
                // Set before the call runs so that postAnswer, called from inside the callable on
                // this same thread, finds this call's flag; with one thread, no other call can
                // replace it meanwhile.
                this.answered = callAnswered;
                try {
                    return callable.call();
                } catch (JSONException e) {
                    postAnswer(onError);
                    return null;
                }
            });
        } catch (RejectedExecutionException e) {
            // Submission is rejected, for example after endConnection's shutdownNow; onError is
            // posted rather than run inline, so the listener still gets its answer on the main
            // thread.
            this.mainHandler.post(onError);
            return;
        }
        // Runs TIMEOUT_MILLIS later on the main thread: if the call has already answered,
        // compareAndSet fails and nothing happens; otherwise the call is interrupted and onError
        // answers. Example: a call that answers after 31 s is too late, and its posted answer
        // finds the flag set and is dropped.
        this.mainHandler.postDelayed(() -> {
            if (callAnswered.compareAndSet(false, true)) {
                future.cancel(true);
                onError.run();
            }
        }, TIMEOUT_MILLIS);
    }

    /**
     * Posts the executor's current call's answer to the main thread; it is dropped when the
     * timeout has answered first.
     */
    private void postAnswer(Runnable runnable) {
        // Read on the executor thread before posting, so the flag of the call that is running now
        // is captured, not one that a later call sets.
        AtomicBoolean callAnswered = this.answered;
        this.mainHandler.post(() -> {
            // The timeout checks the same flag on the same main thread, so at most one of the two
            // answers runs.
            if (callAnswered.compareAndSet(false, true)) {
                runnable.run();
            }
        });
    }

    @Override
    public void startConnection(BillingClientStateListener billingClientStateListener) {
        // The state stays CONNECTING until the setup check answers; the listener is held by the
        // connection object, not by the client.
        this.connectionState = CONNECTING;
        this.serviceConnection = new StoreServiceConnection(billingClientStateListener);
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        // When the bind is refused, the listener is told BILLING_UNAVAILABLE right away on the
        // calling thread, before startConnection returns.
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
            // Clearing this makes onServiceDisconnected ignore any later report about the unbound
            // connection.
            this.serviceConnection = null;
        }
        this.service = null;
        // Interrupts a running service call, and any later submission is rejected.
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
    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) {
            return ResponseCode.SERVICE_DISCONNECTED_RESULT;
        }
        // The store's code is returned as the result's code on the caller's thread; for example,
        // the test expects FEATURE_NOT_SUPPORTED for an unknown feature.
        return result(this.service.isFeatureSupported(feature));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams billingFlowParams) {
        if (!isReady()) {
            return ResponseCode.SERVICE_DISCONNECTED_RESULT;
        }
        // Only the first SkuDetails of the params is bought; its SKU and type are what the store
        // receives.
        SkuDetails skuDetails = (SkuDetails) billingFlowParams.getSkuDetailsList().get(0);
        Bundle extraParams = new Bundle();
        // The four extras are written only together, when the params report extras, each as
        // whatever the params return for it.
        if (billingFlowParams.hasExtraParams()) {
            extraParams.putString(StoreBillingService.ACCOUNT_ID, billingFlowParams.getObfuscatedAccountId());
            extraParams.putString(StoreBillingService.PROFILE_ID, billingFlowParams.getObfuscatedProfileId());
            extraParams.putString(StoreBillingService.OLD_TOKEN, billingFlowParams.getOldSkuPurchaseToken());
            extraParams.putInt(StoreBillingService.REPLACEMENT_MODE, billingFlowParams.getReplacementMode());
        }
        // The returned code only reports whether the flow started; the outcome reaches
        // purchasesUpdatedListener later through this receiver, on the main handler.
        return result(this.service.launchPurchaseFlow(skuDetails.getSku(), skuDetails.getType(), extraParams, new ResultReceiver(this.mainHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                try {
                    purchasesUpdatedListener.onPurchasesUpdated(result(resultCode), toPurchases(resultData.getStringArrayList(StoreBillingService.PURCHASES)));
                } catch (JSONException e) {
                    // Unreadable purchase JSON gives ERROR_RESULT with a null list, not a partial
                    // list.
                    purchasesUpdatedListener.onPurchasesUpdated(ResponseCode.ERROR_RESULT, null);
                }
            }
        }));
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams priceChangeFlowParams, PriceChangeConfirmationListener priceChangeConfirmationListener) {
        if (!isReady()) {
            priceChangeConfirmationListener.onPriceChangeConfirmationResult(ResponseCode.SERVICE_DISCONNECTED_RESULT);
            return;
        }
        executeAsync(() -> {
            // Runs on the executor; the store's answer code is passed on unchanged.
            int code = this.service.confirmPriceChange(priceChangeFlowParams.getSkuDetails().getSku());
            postAnswer(() -> priceChangeConfirmationListener.onPriceChangeConfirmationResult(result(code)));
            return null;
        }, () -> priceChangeConfirmationListener.onPriceChangeConfirmationResult(ResponseCode.ERROR_RESULT));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams skuDetailsParams, SkuDetailsResponseListener skuDetailsResponseListener) {
        if (!isReady()) {
            skuDetailsResponseListener.onSkuDetailsResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT, null);
            return;
        }
        executeAsync(() -> {
            List<String> json = new ArrayList<>();
            // The service fills json in place and returns the code; SKUs it does not sell as that
            // type are left out. Example from the test: gem, premium (subs), coins and none asked
            // as inapp give two entries, gem then coins.
            int code = this.service.getSkuDetails(skuDetailsParams.getSkuType(), skuDetailsParams.getSkusList(), json);
            List<SkuDetails> skuDetailsList = new ArrayList<>();
            for (String skuJson : json) {
                // A malformed entry throws JSONException out of the callable, which executeAsync
                // turns into onError's ERROR_RESULT with a null list.
                skuDetailsList.add(new SkuDetails(skuJson));
            }
            postAnswer(() -> skuDetailsResponseListener.onSkuDetailsResponse(result(code), skuDetailsList));
            return null;
        }, () -> skuDetailsResponseListener.onSkuDetailsResponse(ResponseCode.ERROR_RESULT, null));
    }

    /**
     * Owned purchases, or with history every purchase record, of that type, through answer.
     */
    private void queryPurchases(String type, boolean history, BiConsumer<BillingResult, List> answer, Runnable onError) {
        if (!isReady()) {
            answer.accept(ResponseCode.SERVICE_DISCONNECTED_RESULT, null);
            return;
        }
        executeAsync(() -> {
            List<String> json = new ArrayList<>();
            // Both service methods fill json in place; the flag alone picks owned purchases or the
            // full history.
            int code = history ? this.service.getPurchaseHistory(type, json) : this.service.getPurchases(type, json);
            List<Purchase> purchases = toPurchases(json);
            postAnswer(() -> answer.accept(result(code), purchases));
            return null;
        }, onError);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams queryPurchasesParams, PurchasesResponseListener purchasesResponseListener) {
        queryPurchases(queryPurchasesParams.getProductType(), false, purchasesResponseListener::onQueryPurchasesResponse, new PurchasesErrorRunnable(purchasesResponseListener));
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener purchasesResponseListener) {
        // A null productType is refused by the params builder before any call is queued.
        queryPurchasesAsync(new QueryPurchasesParamsBuilder().setProductType(productType).build(), purchasesResponseListener);
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams queryPurchaseHistoryParams, PurchaseHistoryResponseListener purchaseHistoryResponseListener) {
        // On error the history listener gets ERROR_RESULT with a null list.
        queryPurchases(queryPurchaseHistoryParams.getProductType(), true, purchaseHistoryResponseListener::onPurchaseHistoryResponse, () -> purchaseHistoryResponseListener.onPurchaseHistoryResponse(ResponseCode.ERROR_RESULT, null));
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener purchaseHistoryResponseListener) {
        // A null productType makes build() throw IllegalArgumentException before anything is
        // queued.
        queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build(), purchaseHistoryResponseListener);
    }

    @Override
    public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener consumeResponseListener) {
        if (!isReady()) {
            consumeResponseListener.onConsumeResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT);
            return;
        }
        executeAsync(new ConsumeCallable(this, consumeParams, consumeResponseListener), new ConsumeErrorRunnable(consumeResponseListener));
    }

    /**
     * Runs on the executor, through ConsumeCallable.
     */
    void consumeInternal(ConsumeParams consumeParams, ConsumeResponseListener consumeResponseListener) {
        // Runs on the executor, so postAnswer picks up this call's flag; the store's code is
        // passed on as it is, for example ITEM_NOT_OWNED in the test for a token that was already
        // consumed.
        int code = this.service.consume(consumeParams.getPurchaseToken());
        postAnswer(() -> consumeResponseListener.onConsumeResponse(result(code)));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams acknowledgePurchaseParams, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        // Read first so that even the disconnected answer hands the token back to the listener.
        String purchaseToken = acknowledgePurchaseParams.getPurchaseToken();
        if (!isReady()) {
            acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(ResponseCode.SERVICE_DISCONNECTED_RESULT, purchaseToken);
            return;
        }
        executeAsync(() -> {
            int code = this.service.acknowledge(purchaseToken);
            postAnswer(() -> acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(result(code), purchaseToken));
            return null;
        }, new AcknowledgeRunnable(acknowledgePurchaseResponseListener, acknowledgePurchaseParams));
    }

    private final class StoreServiceConnection implements ServiceConnection {
        private final BillingClientStateListener listener;

        StoreServiceConnection(BillingClientStateListener billingClientStateListener) {
            this.listener = billingClientStateListener;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The service is taken from the binder's local interface and is then called as a plain
            // Java object.
            StoreBillingService storeBillingService = (StoreBillingService) iBinder.queryLocalInterface(StoreBillingService.DESCRIPTOR);
            // The support check runs on the executor with the usual timeout; setup finishes only
            // when its answer is posted back.
            executeAsync(() -> {
                boolean supported = storeBillingService.isBillingSupported("inapp") == ResponseCode.OK;
                postAnswer(() -> {
                    // Set on the main thread just before the listener call, so a listener that
                    // calls the client from onBillingSetupFinished already finds it CONNECTED.
                    service = supported ? storeBillingService : null;
                    connectionState = supported ? CONNECTED : DISCONNECTED;
                    this.listener.onBillingSetupFinished(result(supported ? ResponseCode.OK : ResponseCode.BILLING_UNAVAILABLE));
                });
                return null;
            }, () -> {
                // A timeout or a rejected submission reports SERVICE_TIMEOUT and leaves service
                // unset.
                connectionState = DISCONNECTED;
                this.listener.onBillingSetupFinished(result(ResponseCode.SERVICE_TIMEOUT));
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // This also skips a connection from an earlier startConnection that has since been
            // replaced.
            if (serviceConnection != this) {
                // Unbound by endConnection: the connection is closed, not dropped.
                return;
            }
            // After a drop, every call answers SERVICE_DISCONNECTED until a new startConnection
            // finishes its setup.
            service = null;
            connectionState = DISCONNECTED;
            this.listener.onBillingServiceDisconnected();
        }
    }
}
