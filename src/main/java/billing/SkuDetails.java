package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the store service describes it in JSON.
 */
public class SkuDetails {
    private final JSONObject parsedJson;

    public SkuDetails(String json) throws JSONException {
        this.parsedJson = new JSONObject(json);
    }

    public String getSku() {
        return this.parsedJson.optString("productId");
    }

    public String getType() {
        return this.parsedJson.optString("type");
    }

    /**
     * Empty when the store gives none, which BillingFlowParamsBuilder reads as no package.
     */
    public String getPackageName() {
        return this.parsedJson.optString("packageName");
    }

    public String getPrice() {
        return this.parsedJson.optString("price");
    }

    public String getTitle() {
        return this.parsedJson.optString("title");
    }
}
