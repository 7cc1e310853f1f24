/*
 * Wraps the JSON of one purchase, keeping the raw text for getOriginalJson and a parsed JSONObject
 * for field reads. Malformed JSON throws JSONException from the constructor, and missing fields
 * read as an empty string or false.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase or purchase record as the store service describes it in JSON.
 */
public class Purchase {
    private final String originalJson;
    private final JSONObject parsedJson;

    public Purchase(String json) throws JSONException {
        this.originalJson = json;
        this.parsedJson = new JSONObject(json);
    }

    public String getPurchaseToken() {
        return this.parsedJson.optString("purchaseToken");
    }

    public String getSku() {
        return this.parsedJson.optString("productId");
    }

    public boolean isAcknowledged() {
        return this.parsedJson.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return this.originalJson;
    }
}
