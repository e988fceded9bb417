package ru.galrevex.poshops;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Sends GET requests for JSON objects. It is made while its activity is still being constructed,
 * so the request queue is created on the first request, once the context can be used.
 */
public class VolleyService {
    final String LOG_TAG = "myLogs";
    private final Context context;
    private RequestQueue requestQueue;

    public VolleyService(Context context) {
        this.context = context;
    }

    public void getDataVolley(String url, final VolleyCallback callback) {
        // The queue is made once and reused for every later call on this instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // Volley runs both listeners on the main thread, so the callback may update views
        // directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccessResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorResponse(error);
                    }
                });
        // A reply arrives only once the queue is running; this call returns at once, before any
        // reply.
        requestQueue.add(jsObjRequest);
    }
}
