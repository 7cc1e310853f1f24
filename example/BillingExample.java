/*
 * Runs the billing client end to end under Robolectric against an in-process StoreServiceStandIn
 * and prints each answer. The host part registers the store as the bound service and gives it two
 * inapp products. The app part then builds a client, connects, checks two features, queries SKU
 * details, launches a purchase of the first SKU returned, queries owned purchases and history,
 * consumes a token and ends the connection. Each asynchronous answer goes into an AtomicReference
 * that await polls while idling the main looper, so callbacks posted to the main thread can run. A
 * reference used for several calls is reset to null between them.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import billing.BillingClient;
import billing.BillingClientStateListener;
import billing.BillingFlowParams;
import billing.BillingResult;
import billing.ConsumeParams;
import billing.SkuDetails;
import billing.SkuDetailsParams;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import store.StoreServiceStandIn;

/**
 * The library used as an app uses it, against the stand-in store service in stubs/.
 * Run: mvn -q test -Dtest=BillingExample
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {
    /** Lets the main thread run until the listener has answered, as an app's main loop would. */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep each, about five seconds of wall time, and
        // returns null if nothing arrived; the sleeps give the client's background thread time to
        // post its answer.
        for (int i = 0; answer.get() == null && i < 500; i++) {
            Thread.sleep(10);
            // Idling runs whatever has been posted to the main looper, which is where the client
            // delivers its listener answers.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void run() throws Exception {
        // The host's part: the device has the store app, whose billing service the client binds.
        Application application = RuntimeEnvironment.getApplication();
        StoreServiceStandIn store = new StoreServiceStandIn();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName("billing.store", "Store"), store);
        store.addProduct("gem", "inapp", "$0.99", "Gem", "com.example.game");
        store.addProduct("coins", "inapp", "$1.99", "Bag of coins", "com.example.game");
        // A started activity to pass to launchBillingFlow; the client itself binds through the
        // application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The app's part.
        BillingClient client = BillingClient.newBuilder(activity)
                .setPurchasesUpdatedListener((result, purchases) -> System.out.println("purchases updated: " + result + ", " + purchases))
                .enablePendingPurchases2()
                .build();
        // Before startConnection the client's state is DISCONNECTED (0).
        System.out.println("state before connecting: " + client.getConnectionState());
        AtomicReference<BillingResult> setup = new AtomicReference<>();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("billing service disconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                setup.set(billingResult);
            }
        });
        // await lets onServiceConnected run, which checks inapp support on the executor and posts
        // the setup result; only after that do isReady and the state read CONNECTED.
        System.out.println("setup: " + await(setup) + "; ready: " + client.isReady() + ", state: " + client.getConnectionState());
        // isFeatureSupported calls the service synchronously, so neither check needs await.
        System.out.println("feature subscriptions: " + client.isFeatureSupported("subscriptions"));
        System.out.println("feature unknownFeature: " + client.isFeatureSupported("unknownFeature"));

        AtomicReference<List> details = new AtomicReference<>();
        // The store's JSON for each requested SKU it sells is parsed on the executor, and the list
        // reaches the listener on the main thread.
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType("inapp").setSkusList(List.of("gem", "coins")).build(), (result, list) -> details.set(list));
        for (Object item : await(details)) {
            SkuDetails skuDetails = (SkuDetails) item;
            System.out.println("sku details: " + skuDetails.getSku() + ", " + skuDetails.getTitle() + ", " + skuDetails.getPrice());
        }
        // details still holds the list printed above, so no second query is needed.
        SkuDetails gem = (SkuDetails) details.get().get(0);
        // The printed code only says whether the flow started; the outcome reaches the
        // purchases-updated listener later, through a ResultReceiver on the main handler that the
        // idle below delivers.
        System.out.println("purchase flow started: " + client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(gem).build()));
        shadowOf(Looper.getMainLooper()).idle();

        AtomicReference<String> answer = new AtomicReference<>();
        client.queryPurchasesAsync("inapp", (result, purchases) -> answer.set(result + ", " + purchases));
        System.out.println("owned purchases: " + await(answer));
        // Cleared so that await waits for the next answer instead of returning the previous string
        // at once.
        answer.set(null);
        client.queryPurchaseHistoryAsync("inapp", (result, records) -> answer.set(result + ", " + records));
        System.out.println("purchase history: " + await(answer));
        answer.set(null);
        // The printed result is whatever the store answers for a token that belongs to no
        // purchase.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("token-nobody-owns").build(), result -> answer.set(result.toString()));
        System.out.println("consume: " + await(answer));

        // Unbinds, drops the service, shuts the executor down and sets CLOSED (3), so isReady
        // reads false afterwards.
        client.endConnection();
        System.out.println("ended; ready: " + client.isReady() + ", state: " + client.getConnectionState());
    }
}
