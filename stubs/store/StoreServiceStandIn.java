/*
 * addProduct fills the catalog that getSkuDetails and launchPurchaseFlow read, and each approved
 * purchase goes into both owned and history as the same map. consume removes it only from owned,
 * so history keeps it, while acknowledge changes the shared map and so is also seen through
 * history. That map is a HashMap copy of Map.of because acknowledge writes into it.
 */
package store;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import billing.ResponseCode;
import billing.StoreBillingService;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Stand-in for the store's billing service, the app on the device that the client binds to. It is
 * not the real store: it bills the product types "inapp" and "subs", supports a fixed set of
 * features, sells the catalog that its caller fills, and keeps purchases in memory. It answers
 * unpaid: every purchase and price change ends USER_CANCELED until a test's own call approves
 * payment. The tests and the example register it as the bound service.
 */
public class StoreServiceStandIn extends Binder implements StoreBillingService {
    private static final Set<String> TYPES = Set.of("inapp", "subs");
    private static final Set<String> FEATURES = Set.of("subscriptions", "subscriptionsUpdate", "priceChangeConfirmation");
    private final Map<String, Map<String, Object>> catalog = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> owned = new LinkedHashMap<>();
    private final List<Map<String, Object>> history = new ArrayList<>();
    private boolean paymentApproved;

    public StoreServiceStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    public synchronized void addProduct(String sku, String type, String price, String title, String packageName) {
        catalog.put(sku, Map.of("productId", sku, "type", type, "price", price, "title", title, "packageName", packageName));
    }

    /**
     * Only a test's own call approves payment.
     */
    public synchronized void setPaymentApproved(boolean approved) {
        paymentApproved = approved;
    }

    private static int addOfType(Collection<Map<String, Object>> items, String type, List<String> out) {
        for (Map<String, Object> item : items) {
            if (item.get("type").equals(type)) {
                out.add(new JSONObject(item).toString());
            }
        }
        return ResponseCode.OK;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(String type) {
        return TYPES.contains(type) ? ResponseCode.OK : ResponseCode.BILLING_UNAVAILABLE;
    }

    @Override
    public int isFeatureSupported(String feature) {
        return FEATURES.contains(feature) ? ResponseCode.OK : ResponseCode.FEATURE_NOT_SUPPORTED;
    }

    @Override
    public synchronized int getSkuDetails(String type, List<String> skus, List<String> out) {
        List<Map<String, Object>> products = new ArrayList<>();
        for (String sku : skus) {
            if (catalog.containsKey(sku)) {
                products.add(catalog.get(sku));
            }
        }
        return addOfType(products, type, out);
    }

    @Override
    public synchronized int launchPurchaseFlow(String sku, String type, Bundle extraParams, ResultReceiver receiver) {
        if (!catalog.containsKey(sku) || !catalog.get(sku).get("type").equals(type)) {
            return ResponseCode.ITEM_UNAVAILABLE;
        }
        ArrayList<String> purchases = new ArrayList<>();
        if (paymentApproved) {
            Map<String, Object> purchase = new HashMap<>(Map.of("purchaseToken", UUID.randomUUID().toString(), "productId", sku, "type", type, "acknowledged", false));
            for (String key : new String[] {ACCOUNT_ID, PROFILE_ID}) {
                if (extraParams.getString(key) != null) {
                    purchase.put(key, extraParams.getString(key));
                }
            }
            owned.remove(extraParams.getString(OLD_TOKEN));
            owned.put((String) purchase.get("purchaseToken"), purchase);
            history.add(purchase);
            purchases.add(new JSONObject(purchase).toString());
        }
        Bundle outcome = new Bundle();
        outcome.putStringArrayList(PURCHASES, purchases);
        receiver.send(paymentApproved ? ResponseCode.OK : ResponseCode.USER_CANCELED, outcome);
        return ResponseCode.OK;
    }

    @Override
    public synchronized int confirmPriceChange(String sku) {
        if (!catalog.containsKey(sku)) {
            return ResponseCode.ITEM_UNAVAILABLE;
        }
        return paymentApproved ? ResponseCode.OK : ResponseCode.USER_CANCELED;
    }

    @Override
    public synchronized int getPurchases(String type, List<String> out) {
        return addOfType(owned.values(), type, out);
    }

    @Override
    public synchronized int getPurchaseHistory(String type, List<String> out) {
        return addOfType(history, type, out);
    }

    @Override
    public synchronized int consume(String purchaseToken) {
        return owned.remove(purchaseToken) != null ? ResponseCode.OK : ResponseCode.ITEM_NOT_OWNED;
    }

    @Override
    public synchronized int acknowledge(String purchaseToken) {
        if (!owned.containsKey(purchaseToken)) {
            return ResponseCode.ITEM_NOT_OWNED;
        }
        owned.get(purchaseToken).put("acknowledged", true);
        return ResponseCode.OK;
    }
}
