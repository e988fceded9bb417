package ru.galrevex.poshops;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Receives the reply of one VolleyService.getDataVolley call on the main thread.
 */
public interface VolleyCallback {
    void onSuccessResponse(JSONObject response);

    /**
     * Also receives replies that cannot be parsed as a JSON object.
     */
    void onErrorResponse(VolleyError error);
}
