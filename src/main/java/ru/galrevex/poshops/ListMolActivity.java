/*
 * Shows a list fetched from the server for the item passed in the starting intent. onCreate reads
 * sVidT, id_tov and inf_tov, builds the GET url with kodtov and vidt query parameters, and calls
 * fSelectMol. That method sends a Volley JSON request, reads the "amols" array into listMols and
 * binds it to the ListView through ListMolAdapter. Requests carry TAG so onStop can cancel them,
 * onRestart repeats the request while listMols is still unfilled, and onDestroy stops the queue.
 */
package ru.galrevex.poshops;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListMolActivity extends AppCompatActivity {
    final String LOG_TAG = "myLogs";
    public static final String TAG = "InfMolTag";
    private static final String url_list_mol = "https://shop.example/pm/pm_select_molm.php";
    StringRequest stringRequest;
    String sIdTov;
    String sInfTov;
    String sVidT;

    RequestQueue requestQueueMol;
    JsonObjectRequest jsObjRequest;
    TextView tvInf;
    ListView listViewMol;
    String url;
    ArrayList<JSONObject> listMols;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // All three extras must be present: get returns null for a missing key, and toString
            // on that null would throw.
            sVidT = arguments.get("sVidT").toString();
            sIdTov = arguments.get("id_tov").toString();
            sInfTov = arguments.get("inf_tov").toString();
            // Uri.encode percent-encodes the values, so a code such as "A&B" is sent as "A%26B"
            // and cannot split into an extra query parameter.
            url = url_list_mol + "?kodtov="+Uri.encode(sIdTov)+"&vidt="+Uri.encode(sVidT);
        }
        setContentView(R.layout.activity_list_mol);

        tvInf = findViewById(R.id.tvInf);
        tvInf.setText(sIdTov+" "+sInfTov);

        fSelectMol(url);
    }

    /**
     * The request queue is made on the first call and kept in requestQueueMol, so that onStop can
     * cancel the request and onDestroy can stop the queue.
     */
    private void fSelectMol(String url1) {
        listViewMol = findViewById(R.id.lvListMol);
        // The spinner is hidden in both callbacks. A request cancelled in onStop calls neither, so
        // the spinner stays visible until a later request finishes.
        final ProgressBar progressBar = findViewById(R.id.pbListMol);
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url1, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // A missing or non-array "amols" throws JSONException. The exception
                            // is only printed, no adapter is set, and listMols stays null, so
                            // onRestart will ask again.
                            JSONArray jsonArray = response.getJSONArray("amols");
                            listMols = getArrayListFromJSONArray(jsonArray);
                            ListAdapter myAdapter = new ListMolAdapter(getApplicationContext(), R.layout.list_item_mol, R.id.tvMol, listMols);
                            listViewMol.setAdapter(myAdapter);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG)
                                .show();
                        Log.d(LOG_TAG, "Error" + error.getMessage());
                    }
                });
        jsObjRequest.setTag(TAG);
        if (requestQueueMol == null) requestQueueMol = Volley.newRequestQueue(this);
        requestQueueMol.add(jsObjRequest);
    }

    /**
     * A null array gives an empty list. If an element is not an object, the exception is printed
     * and the elements read before it are returned.
     */
    private ArrayList<JSONObject> getArrayListFromJSONArray(JSONArray jsonArray) {
        ArrayList<JSONObject> aList = new ArrayList<JSONObject>();
        if (jsonArray != null) {
            try {
                for (int i=0;i<jsonArray.length();i++){
                    aList.add(jsonArray.getJSONObject(i));
                }
            } catch (JSONException js) {
                js.printStackTrace();
            }
        }
        return aList;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (requestQueueMol != null) {
            // Cancelled requests deliver neither response nor error. Coming back to the screen
            // asks again in onRestart, and reopening it reloads the list through onCreate.
            requestQueueMol.cancelAll(TAG);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // listMols is still null if the earlier response was cancelled in onStop or failed to
        // parse, and only then is the same url requested again.
        if (listMols == null) fSelectMol(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueueMol.stop();
    }

}
