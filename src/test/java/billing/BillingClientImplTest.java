/*
 * Tests BillingClientImpl under Robolectric against StoreServiceStandIn, registered as the store
 * component's binder so bindService reaches it in the same process. setUp gives every test a fresh
 * store with two inapp products and one subs product, and a client whose purchase updates go into
 * a field. Answers, the setup result and the disconnect count are also kept in fields. settle
 * makes the asynchronous work deterministic, and connect and details use it so their answers are
 * in place when they return.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import store.StoreServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class BillingClientImplTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The package must be the one the client binds to; the class name only has to match this
     * registration.
     */
    private final ComponentName component = new ComponentName(BillingClientImpl.STORE_PACKAGE, "Store");
    private final StoreServiceStandIn store = new StoreServiceStandIn();
    /**
     * Filled in pairs by the purchases-updated listener: the result, then the purchase list.
     */
    private final List<Object> updates = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();
    private final AtomicReference<BillingResult> setup = new AtomicReference<>();
    private final AtomicInteger disconnects = new AtomicInteger();
    private BillingClientImpl client;

    @Before
    public void setUp() {
        store.addProduct("gem", "inapp", "$1.00", "Gem", "com.example.app");
        store.addProduct("coins", "inapp", "$2.00", "Coins", "com.example.app");
        store.addProduct("premium", "subs", "$3.00", "Premium", "com.example.app");
        shadowOf(application).setComponentNameAndServiceForBindService(component, store);
        // The cast assumes the builder returns a BillingClientImpl, so that the tests can reach
        // its executor.
        client = (BillingClientImpl) BillingClient.newBuilder(application).setPurchasesUpdatedListener((result, purchases) -> updates.addAll(Arrays.asList(result, purchases))).enablePendingPurchases2().build();
    }

    /** Answers of a listener with a result and a list: the result's code, then the list. */
    private void answer(BillingResult result, List list) {
        answers.clear();
        // Keeps only the code, not the BillingResult, so that whole answers can be compared with
        // List.of(code, list).
        answers.addAll(Arrays.asList(result.getResponseCode(), list));
    }

    private SkuDetails details(String sku) throws Exception {
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType("inapp").setSkusList(List.of(sku)).build(), this::answer);
        settle();
        // Assumes the SKU is sold as inapp; otherwise the list is empty and get(0) throws.
        return (SkuDetails) ((List) answers.get(1)).get(0);
    }

    /** Runs what the main thread and the client's executor have been given, until both are idle. */
    private void settle() throws Exception {
        // The first idle delivers posted work such as onServiceConnected, which may queue executor
        // tasks. The no-op finishes only after every earlier task on the single thread, and the
        // second idle runs the answers those tasks posted. Work that queues yet more executor work
        // would need another settle.
        shadowOf(Looper.getMainLooper()).idle();
        client.executor.submit(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect() throws Exception {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                disconnects.incrementAndGet();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                setup.set(billingResult);
            }
        });
        // After settle the setup answer is in setup, because onServiceConnected and the support
        // check both finish inside it.
        settle();
    }

    @Test
    public void connectsToTheStoreThenEndsTheConnection() throws Exception {
        connect();
        assertEquals(ResponseCode.OK, setup.get().getResponseCode());
        assertTrue(client.isReady());
        assertEquals(BillingClientImpl.CONNECTED, client.getConnectionState());

        client.endConnection();
        // Lets any posted disconnect callback run before checking that none reached the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.isReady());
        assertEquals(BillingClientImpl.CLOSED, client.getConnectionState());
        // Exactly the one connection that startConnection made was unbound.
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
        assertEquals(0, disconnects.get());
    }

    @Test
    public void aBindThatFailsGivesBillingUnavailable() throws Exception {
        // With the action unbindable, bindService returns false and startConnection answers at
        // once with BILLING_UNAVAILABLE.
        shadowOf(application).declareActionUnbindable(BillingClientImpl.BIND_ACTION);
        connect();
        assertEquals(ResponseCode.BILLING_UNAVAILABLE, setup.get().getResponseCode());
        assertEquals(BillingClientImpl.DISCONNECTED, client.getConnectionState());
    }

    @Test
    public void theServiceDroppingDisconnectsAndCallsAnswerServiceDisconnected() throws Exception {
        connect();
        // Simulates the system dropping the service by calling the bound connection directly; it
        // is still the client's current connection, so the listener hears about it.
        shadowOf(application).getBoundServiceConnections().get(0).onServiceDisconnected(component);
        assertEquals(1, disconnects.get());
        assertFalse(client.isReady());
        // A synchronous call and a listener call both answer SERVICE_DISCONNECTED at once, with no
        // settle.
        assertEquals(ResponseCode.SERVICE_DISCONNECTED, client.isFeatureSupported("subscriptions").getResponseCode());
        AtomicReference<BillingResult> consumed = new AtomicReference<>();
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("t").build(), consumed::set);
        assertEquals(ResponseCode.SERVICE_DISCONNECTED, consumed.get().getResponseCode());
    }

    @Test
    public void isFeatureSupportedAsksTheStore() throws Exception {
        connect();
        assertEquals(ResponseCode.OK, client.isFeatureSupported("subscriptions").getResponseCode());
        assertEquals(ResponseCode.FEATURE_NOT_SUPPORTED, client.isFeatureSupported("unknownFeature").getResponseCode());
    }

    @Test
    public void skuDetailsOfTheAskedTypeThatTheStoreSells() throws Exception {
        connect();
        // Four SKUs asked as inapp: premium is subs and none is unknown, so the assertions expect
        // two back, gem and then coins at $2.00.
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType("inapp").setSkusList(List.of("gem", "premium", "coins", "none")).build(), this::answer);
        settle();
        assertEquals(ResponseCode.OK, answers.get(0));
        List<SkuDetails> details = (List<SkuDetails>) answers.get(1);
        assertEquals(2, details.size());
        assertEquals("gem", details.get(0).getSku());
        assertEquals("$2.00", details.get(1).getPrice());
    }

    @Test
    public void anUnpaidPurchaseIsCanceledAndNothingIsOwned() throws Exception {
        connect();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without setPaymentApproved(true), the flow is expected to start OK but to end with
        // USER_CANCELED, leaving nothing owned.
        BillingResult started = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details("gem")).build());
        settle();
        assertEquals(ResponseCode.OK, started.getResponseCode());
        assertEquals(ResponseCode.USER_CANCELED, ((BillingResult) updates.get(0)).getResponseCode());
        client.queryPurchasesAsync("inapp", this::answer);
        settle();
        assertEquals(List.of(ResponseCode.OK, List.of()), answers);
    }

    @Test
    public void anApprovedPurchaseIsOwnedAcknowledgedConsumedAndStaysInHistory() throws Exception {
        connect();
        store.setPaymentApproved(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The account id travels in the extras and is expected back inside the purchase JSON,
        // which is checked below.
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details("gem")).setObfuscatedAccountId("account-1").build());
        settle();
        assertEquals(ResponseCode.OK, ((BillingResult) updates.get(0)).getResponseCode());
        Purchase purchase = (Purchase) ((List) updates.get(1)).get(0);
        assertEquals("gem", purchase.getSku());
        assertEquals("account-1", new JSONObject(purchase.getOriginalJson()).getString("obfuscatedAccountId"));

        AtomicReference<String> acknowledgedToken = new AtomicReference<>();
        // The listener hands the token back, so the code and the token are checked as one string,
        // such as "0 " followed by the token.
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (result, token) -> acknowledgedToken.set(result.getResponseCode() + " " + token));
        settle();
        assertEquals(ResponseCode.OK + " " + purchase.getPurchaseToken(), acknowledgedToken.get());
        client.queryPurchasesAsync(new QueryPurchasesParamsBuilder().setProductType("inapp").build(), this::answer);
        settle();
        assertTrue(((Purchase) ((List) answers.get(1)).get(0)).isAcknowledged());

        List<Integer> consumed = new ArrayList<>();
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        client.consumeAsync(consumeParams, result -> consumed.add(result.getResponseCode()));
        settle();
        client.consumeAsync(consumeParams, result -> consumed.add(result.getResponseCode()));
        settle();
        // The second consume of the same token is expected to answer ITEM_NOT_OWNED, because the
        // first removed it from the owned purchases.
        assertEquals(List.of(ResponseCode.OK, ResponseCode.ITEM_NOT_OWNED), consumed);
        client.queryPurchasesAsync("inapp", this::answer);
        settle();
        assertEquals(List.of(ResponseCode.OK, List.of()), answers);
        client.queryPurchaseHistoryAsync("inapp", this::answer);
        settle();
        // History still holds the consumed purchase even though the owned purchases are now empty.
        assertEquals(purchase.getPurchaseToken(), ((Purchase) ((List) answers.get(1)).get(0)).getPurchaseToken());
    }

    @Test
    public void aPriceChangeGetsTheStoresAnswer() throws Exception {
        connect();
        store.setPaymentApproved(true);
        AtomicReference<BillingResult> answer = new AtomicReference<>();
        // A null activity is enough, because the client does not use it for price changes.
        client.launchPriceChangeConfirmationFlow(null, new PriceChangeFlowParamsBuilder().setSkuDetails(details("gem")).build(), answer::set);
        settle();
        assertEquals(ResponseCode.OK, answer.get().getResponseCode());
    }

    @Test
    public void aCallThatTimesOutRunsItsErrorRunnable() throws Exception {
        // Replaces the registered service with one whose consume blocks for twice the timeout in
        // real time, so only the timeout can answer.
        shadowOf(application).setComponentNameAndServiceForBindService(component, new StoreServiceStandIn() {
            @Override
            public int consume(String purchaseToken) {
                try {
                    Thread.sleep(2 * BillingClientImpl.TIMEOUT_MILLIS);
                } catch (InterruptedException e) {
                    // cancelled by the timeout
                }
                return ResponseCode.OK;
            }
        });
        connect();
        List<BillingResult> consumed = new ArrayList<>();
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("t").build(), consumed::add);
        // Advances the main looper's clock by TIMEOUT_MILLIS, which fires the delayed timeout: it
        // cancels the consume, interrupting the sleep or keeping it from starting, and answers
        // ERROR_RESULT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BillingClientImpl.TIMEOUT_MILLIS));
        // settle lets the cancelled consume finish; its postAnswer finds the flag already set, so
        // no second answer is added.
        settle();
        assertEquals(List.of(ResponseCode.ERROR_RESULT), consumed);
    }
}
