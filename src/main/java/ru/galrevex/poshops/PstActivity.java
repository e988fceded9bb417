/*
 * Runs a screen for counting items at storage addresses: it loads an address list and a working
 * list of items for the mol passed in the launching intent, shows one item at a time, and posts
 * counted quantities back to the server. aPst is the working list, nPst the index of the item on
 * screen and sIdTAddr the selected address, and most handlers and network callbacks read or write
 * these three. An item is found by typed or scanned code, first in aPst and then on the server.
 * One server hit fills the blank entry kept at the end of aPst, and several hits go to a chooser
 * activity. Counts are entered per address as packs and loose units, text watchers turn them into
 * per-address and item totals, and onSave sends them for the selected address. An NFC text tag
 * read while the screen is in the foreground selects the address whose id it carries.
 */
package ru.galrevex.poshops;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields that both the UI handlers and the network callbacks read and write; apart
 * from frKolf, which takes the item as an argument, methods reach the current item through aPst
 * and nPst.
 */
public class PstActivity extends AppCompatActivity {
    private TextView tvPstDt;
    TextView tvPstKol1s, tvPstRem, tvPstAkol, tvPstInf, tvPstKodtov, tvPstGrup, tvPstPricer;
    private TextView tvPstKolf, tvPstKolm;
    /**
     * Editable counts: the item's pack size (etPstKolup), and packs (etPstKPachf) and loose units
     * (etPstKRossf) at the selected address; each has a TextWatcher that recomputes the totals.
     */
    private EditText etPstKolup, etPstKPachf, etPstKRossf;
    /**
     * Shows the total at the selected address, which the watchers recompute as packs times pack
     * size plus loose units.
     */
    private TextView tvPstKolfa;
    /**
     * Assigned in findTov and onActivityResult; the local variable of the same name in onCreate
     * does not set it.
     */
    private EditText etPstIsbn;

    private Spinner spTAddr;
    private ArrayAdapter<String> spTAddrAdapter;

    /**
     * Carries every GET: the two list loads and the server search. The save and remark POSTs go
     * through queueSave instead.
     */
    VolleyService mVolleyService = new VolleyService(this);
    final String LOG_TAG = "myLogs";

    Context context;

    /**
     * Taken from the launching intent's extras; it is appended to the list URL and sent with each
     * search, save and remark.
     */
    String sMol = "";

    /**
     * Id, nn and label of the selected storage address. The spinner sets all three; an NFC tag and
     * the list loaders set only the id and nn. Per-address values on each item are looked up by
     * sIdTAddr.
     */
    String sIdTAddr = "";
    String sTAddr = "";
    String sNnTAddr = "";

    /**
     * url_pst gets the mol query parameter appended in onCreate; the search URL is built in
     * findTov from url_pst_new.
     */
    private String url_taddr = "https://store.example/pm/pm_select_taddr.php";
    private String url_pst = "https://store.example/pm/pm_select_pst.php";
    private String url_pst_new = "https://store.example/pm/pm_pst_new.php";
    private String url_pst_save = "https://store.example/pm/pm_save_pst.php";
    private String url_pst_rem = "https://store.example/pm/pm_save_rem.php";

    /**
     * Text of the last NFC Text record read; its characters after the fourth, trimmed, are taken
     * as an address id.
     */
    String sNfc = "";

    /**
     * Index into aPst of the item on screen. The next and previous handlers keep it within 0 to
     * aPst.size() - 1, and a save, a search miss or a single search hit moves it to the last
     * entry.
     */
    int nPst;

    /**
     * Working list, empty until the list load answers. After that it ends with a blank entry,
     * which a search hit fills before a new blank is appended.
     */
    ArrayList<DataPst> aPst = new ArrayList<>();
    /**
     * Candidates from a search with several hits, kept in the same order as the labels in
     * listPstTov, so the index the chooser returns picks the matching candidate.
     */
    ArrayList<DataPst> aPstFound = new ArrayList<>();

    DataPst pstTov = new DataPst();

    /**
     * Scratch holders reused by every parser below; tJson also feeds the log message when a number
     * fails to parse.
     */
    JSONArray ajTov, ajPst, ajPsta, ajTAddr;
    JSONObject tJson, tJsona;

    /**
     * The spinner adapter wraps this very list, so the loaders clear and refill it in place
     * instead of replacing it.
     */
    private List<String> listTAddr = new ArrayList<>();
    /**
     * aTAddr holds the address labels and aTAddrS one row per address: [0] id, [1] nn, [2] label.
     * Both stay null until an address list arrives, and index i of each matches spinner position
     * i.
     */
    String[] aTAddr;
    String[][] aTAddrS;

    RequestQueue requestQueue;
    JsonObjectRequest requestJson;
    StringRequest stringRequest;
    /**
     * Separate queue for the save and remark POST requests.
     */
    RequestQueue queueSave;

    /**
     * Set to true only after an NFC adapter was found and the dispatch intent and filters were
     * built; every NFC path checks it first.
     */
    boolean lNFC = false;
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    public static final String TAG = "PstTag";
    public static final String TAG_NEW = "PstTagNew";
    public static final String ERROR_DETECTED = "NFC не найден или не включен!";
    /**
     * Last tag delivered with TAG_DISCOVERED, kept for write().
     */
    Tag myTag;

    IntentFilter[] writeTagFilters;
    /**
     * Follows foreground dispatch: true from onResume, false from onPause.
     */
    boolean writeMode;

    /**
     * Labels of the form kodtov, space, inf for the chooser; each new search clears them.
     */
    private ArrayList<String> listPstTov = new ArrayList<>();

    /**
     * Body of both POST requests. It is a field that is never cleared, so a key put by one request
     * stays in the body of later ones.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * Request codes telling onActivityResult whether a result comes from the scanner or from the
     * chooser.
     */
    final int REQUEST_CODE_SCAN = 0;
    final int REQUEST_CODE_PSTTOV = 1;
    /**
     * Intent action handled by an external barcode scanner app.
     */
    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    String colorN = "#FFFFF0"; //EMPTY
    String colorP = "#03FAD5"; //OK
    String colorC = "#FFDE03"; //LESS
    String colorE = "#F7ABAB"; //MORE

    /**
     * Sets up views and listeners, starts both list loads and prepares NFC foreground dispatch;
     * items can be shown only after the list load has answered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pst);

        context = this;

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // The extras value is turned into a string and used as the mol for every request this
            // screen sends.
            sMol = arguments.get("mol").toString();
            url_pst = url_pst + "?mol=" + sMol;
        }

        pstSetEmpty(pstTov);

        tvPstInf = findViewById(R.id.tvPstInf);
        tvPstKodtov = findViewById(R.id.tvPstKodtov);

        tvPstAkol = findViewById(R.id.tvPstAkol);
        tvPstKol1s = findViewById(R.id.tvPstKol1s);
        tvPstKolf = findViewById(R.id.tvPstKolf);
        etPstKolup = findViewById(R.id.etPstKolup);
        // Clears any text transformation so the digits show as typed.
        etPstKolup.setTransformationMethod(null);
        etPstKPachf = findViewById(R.id.etPstKPachf);
        etPstKPachf.setTransformationMethod(null);
        etPstKRossf = findViewById(R.id.etPstKRossf);
        etPstKRossf.setTransformationMethod(null);

        tvPstKolfa = findViewById(R.id.tvPstKolfa);

        tvPstRem = findViewById(R.id.tvPstRem);

        tvPstGrup = findViewById(R.id.tvPstGrup);
        tvPstGrup.setText("");

        tvPstKolm = findViewById(R.id.tvPstKolm);
        tvPstDt = findViewById(R.id.tvPstDt);
        tvPstPricer = findViewById(R.id.tvPstPricer);

        // A local variable separate from the etPstIsbn field; findTov looks the view up again
        // itself before reading it.
        EditText etPstIsbn = findViewById(R.id.etPstIsbn);
        etPstIsbn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down runs the search and hides the keyboard; returning true
                // consumes that key-down so the field does not act on it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    findTov();

                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    return true;
                }
                return false;
            }
        });

        loadTAddrJSONFromURL(url_taddr); // Загрузим адреса хранения

        // Both loads run at the same time and may answer in either order; each response rebuilds
        // the address arrays and resets the selection to the first address.
        loadPstJSONFromURL(url_pst);

        // Returns null on devices without NFC; lNFC then stays false and every NFC path is
        // skipped.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            // lNFC is still false here, so a tag that launched the activity is not read: neither
            // list has loaded yet. Tags seen while it is open arrive in onNewIntent.
            readFromIntent(getIntent());

            // SINGLE_TOP makes a dispatched tag reach this instance through onNewIntent instead of
            // starting a new activity; recent platform versions require the mutability flag to be
            // stated.
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);

            // A catch-all tag filter; enableForegroundDispatch is given it together with null tech
            // lists.
            IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
            tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
            writeTagFilters = new IntentFilter[]{tagDetected};
            lNFC = true;
        }
        //Обновим заначение в спиннере адреса
        spTAddr = findViewById(R.id.spAddr);
        // The adapter is built over listTAddr itself, which is why the loaders refill that list
        // and then call notifyDataSetChanged.
        spTAddrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listTAddr);
        spTAddrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTAddr.setAdapter(spTAddrAdapter);
        spTAddr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes aTAddr and aTAddrS, which the loaders fill in the same order as
                // listTAddr.
                sTAddr = aTAddr[position];

                sIdTAddr = aTAddrS[position][0];
                sNnTAddr = aTAddrS[position][1];

                // Switching address redraws the per-address pack, loose and total fields for the
                // current item, once the working list has loaded; until then aPst is empty and
                // loadPstJSONFromURL shows the first item itself when it lands.
                if (!aPst.isEmpty()) pstSay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Listener для поля упаковка Adapter
        TextWatcher twKolup = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                frChangeKolup();
            }
        };
        // Each watcher acts only in afterTextChanged, so text set by pstSay or the plus and minus
        // buttons follows the same path as typed text.
        etPstKolup.addTextChangedListener(twKolup);
        // Listener для поля принято Adapter
        TextWatcher twKpachf = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                frChangeKpachf();
            }
        };
        etPstKPachf.addTextChangedListener(twKpachf);

        // Listener для поля принято россыпью Adapter
        TextWatcher twKrossf = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                frChangeKrossf();
            }
        };
        etPstKRossf.addTextChangedListener(twKrossf);

        // Used for the save and remark POSTs only.
        queueSave = Volley.newRequestQueue(this);

    }

    /**
     * Acts only once lNFC is set and only for the three NFC discovery actions. It copies the NDEF
     * messages the intent carries into a typed array; an intent without messages passes null,
     * which buildTagViews ignores.
     */
    private void readFromIntent(Intent intent) {
        String action = intent.getAction();
        if (lNFC && (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action))) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
                    NfcAdapter.EXTRA_NDEF_MESSAGES);

            NdefMessage[] msgs = null;
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            }
            buildTagViews(msgs);
        }
    }

    /**
     * Reads the first record of the first message as an NDEF Text record and uses its text to
     * select a storage address, then redraws the current item.
     */
    private void buildTagViews(NdefMessage[] msgs) {
        if (msgs == null || msgs.length == 0) return;

        String text = "";
        // Only records[0] of msgs[0] is read; any other records and messages are ignored.
        byte[] payload = msgs[0].getRecords()[0].getPayload();
        // Bit 7 of the status byte selects the encoding: set means UTF-16, clear means UTF-8.
        String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16"; // Получаем биты и поределяем кодировку текста
        // The low six bits (octal 0077, that is 63) give the language code length, and the text
        // starts after the status byte and that code. Example: status byte 2 and a 10-byte payload
        // give text from offset 3, 7 bytes long.
        int languageCodeLength = payload[0] & 0077; // Получаем длину кода языка
        try {
            text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        } catch (UnsupportedEncodingException e) {
            // On failure text stays empty, so the length check below skips the address lookup.
            Log.e("UnsupportedEncoding", e.toString());
        }

        sNfc = text;
        // The first four characters are skipped and the rest, trimmed, must equal an address id.
        // Example: xxxx17 gives id 17. With no match the selection stays as it was, but the item
        // is still redrawn.
        if (sNfc.trim().length() >= 5) {
            String sId = sNfc.substring(4).trim();
            for (int i = 0; i < aTAddrS.length; i++) {
                if (aTAddrS[i][0].equals(sId)) {
                    sIdTAddr = aTAddrS[i][0];
                    sNnTAddr = aTAddrS[i][1];
                    spTAddr.setSelection(i);
                    break;
                }
            }
            // Redraws with the new sIdTAddr, so the per-address fields show that address's counts.
            pstSay();
        }
    }

    /**
     * Writes one Text record built from text to the tag, opening and closing the Ndef connection
     * around the write. Ndef.get returns null for a tag without NDEF support.
     */
    private void write(String text, Tag tag) throws IOException, FormatException {
        NdefRecord[] records = {createRecord(text)};
        NdefMessage message = new NdefMessage(records);

        Ndef ndef = Ndef.get(tag);
        ndef.connect();
        ndef.writeNdefMessage(message);
        ndef.close();
    }

    /**
     * Builds an NDEF Text record payload of a status byte, the language code and the text bytes.
     * Example: with en the status byte is 2 and the payload is 3 bytes plus the text length.
     */
    private NdefRecord createRecord(String text) throws UnsupportedEncodingException {
        String lang = "en";
        // getBytes uses the platform default charset, which on Android is UTF-8; this matches the
        // clear encoding bit in the status byte.
        byte[] textBytes = text.getBytes();
        byte[] langBytes = lang.getBytes("US-ASCII");
        int langLength = langBytes.length;
        int textLength = textBytes.length;
        byte[] payload = new byte[1 + langLength + textLength];

        // Устанавливаем статусный байт
        payload[0] = (byte) langLength;

        // Код языка
        System.arraycopy(langBytes, 0, payload, 1, langLength);

        // Text
        System.arraycopy(textBytes, 0, payload, 1 + langLength, textLength);

        // The record has an empty id.
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload);
    }

    /**
     * Foreground dispatch delivers tags here. setIntent makes getIntent return this intent from
     * now on, and the tag is kept only for TAG_DISCOVERED, the action the filter in onCreate asks
     * for.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        readFromIntent(intent);
        if (lNFC && NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        }
    }

    /**
     * Foreground dispatch may only be active while the activity is resumed, hence it is turned off
     * here and on again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        WriteModeOff();
    }

    @Override
    public void onResume() {
        super.onResume();
        WriteModeOn();
    }

    /**
     * The adapter is touched only when lNFC is set, so devices without NFC just flip the flag.
     */
    private void WriteModeOn() {
        writeMode = true;
        if (lNFC) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, writeTagFilters, null);
        }
    }

    private void WriteModeOff() {
        writeMode = false;
        if (lNFC) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Fetches the address list under key ataddrs and rebuilds aTAddrS, aTAddr and listTAddr from
     * it, then selects the first address. An empty array keeps whatever arrays were there before;
     * a missing key is logged and changes nothing.
     */
    private void loadTAddrJSONFromURL(String urlPath) {
        mVolleyService.getDataVolley(urlPath, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                try {
                    ajTAddr = jsonObject.getJSONArray("ataddrs");
                    if (ajTAddr.length() > 0) {
                        try {
                            // Three columns per row: id, nn and label.
                            aTAddrS = new String[ajTAddr.length()][3];
                            aTAddr = new String[ajTAddr.length()];
                            // listTAddr backs the spinner adapter and is refilled in step with
                            // aTAddr.
                            listTAddr.clear();

                            for (int i = 0; i < aTAddrS.length; i++) {
                                tJson = ajTAddr.getJSONObject(i);
                                aTAddrS[i][0] = tJson.getString("id").trim();
                                aTAddrS[i][1] = tJson.getString("nn").trim();
                                aTAddrS[i][2] = tJson.getString("inf").trim();

                                aTAddr[i] = tJson.getString("inf").trim();
                                listTAddr.add(aTAddr[i]);
                            }

                            // sIdTAddr and sNnTAddr are then set directly, so they hold the first
                            // row whether or not a selection callback follows.
                            spTAddr.setSelection(0);
                            spTAddrAdapter.notifyDataSetChanged();

                            // Запишем в переменные значения первого
                            sIdTAddr = aTAddrS[0][0];
                            sNnTAddr = aTAddrS[0][1];
                        } catch (NumberFormatException nf) {
                            // Only a NumberFormatException is caught here; a JSON error inside a
                            // row goes to the outer catch.
                            Log.d(LOG_TAG, "1.Ошибка обработки " + tJson.toString());
                        }
                    }
                } catch (JSONException e) {
                    Log.d(LOG_TAG, "Ошибка:" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; if both loads fail, the address arrays stay null.
                Log.e("Load TAddr", error.toString());
            }

        });
    }

    /**
     * Loads the working list for the mol. It rebuilds the address arrays from the same response,
     * parses each item of apsts into aPst with its per-address counts, then appends the blank
     * entry and shows the first item.
     */
    private void loadPstJSONFromURL(String urlPath) {
        mVolleyService.getDataVolley(urlPath, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                try {
                    // This response carries the address list again. The arrays and listTAddr
                    // are rebuilt from it.
                    ajTAddr = jsonObject.getJSONArray("ataddrs");
                    if (ajTAddr.length() > 0) {
                        try {
                            aTAddrS = new String[ajTAddr.length()][3];
                            aTAddr = new String[ajTAddr.length()];
                            listTAddr.clear();

                            for (int i = 0; i < aTAddrS.length; i++) {
                                tJson = ajTAddr.getJSONObject(i);
                                aTAddrS[i][0] = tJson.getString("id").trim();
                                aTAddrS[i][1] = tJson.getString("nn").trim();
                                aTAddrS[i][2] = tJson.getString("inf").trim();

                                aTAddr[i] = tJson.getString("inf").trim();
                                listTAddr.add(aTAddr[i]);
                            }

                            spTAddr.setSelection(0);
                            spTAddrAdapter.notifyDataSetChanged();

                            // Запишем в переменные значения первого
                            sIdTAddr = aTAddrS[0][0];
                            sNnTAddr = aTAddrS[0][1];
                        } catch (NumberFormatException nf) {
                            Log.d(LOG_TAG, "1.Ошибка обработки " + tJson.toString());
                        }
                    }
                    // дочитаем остальное
                    ajPst = jsonObject.getJSONArray("apsts");

                    if (ajPst.length() > 0) {
                        DataPst pst;
                        try {
                            for (int i = 0; i < ajPst.length(); i++) {
                                // Items start from a bare DataPst rather than pstSetEmpty; their
                                // per-address records come from getPsta for each id listed in
                                // apsta.
                                pst = new DataPst();

                                tJson = ajPst.getJSONObject(i);
                                pst.setKodtov(tJson.getString("kodtov").trim());
                                pst.setPricer(tJson.getString("pricer").trim());
                                pst.setInf(tJson.getString("inf").trim());

                                String tmpS = tJson.getString("dt").trim();
                                if (tmpS == "null") tmpS = "";
                                pst.setDt(tmpS);

                                pst.setTm(tJson.getString("tm").trim());
                                pst.setIsbn(tJson.getString("isbn").trim());
                                pst.setAkol(tJson.getString("akol").trim());
                                pst.setRem(tJson.getString("rem").trim());

                                tmpS = tJson.getString("kolm");
                                int tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                pst.setKolm(tmpN);
                                tmpS = tJson.getString("kolf");
                                tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                pst.setKolfp(tmpN);

                                tmpS = tJson.getString("kol1s");
                                tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                pst.setKol1s(tmpN);

                                tmpS = tJson.getString("kolti");
                                tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                pst.setKolti(tmpN);

                                // kolf starts equal to kolfp, the server figure; kolf later
                                // follows the entered counts, while kolfp keeps the server figure
                                // that fSetColor compares with kolm.
                                pst.setKolf(pst.getKolfp());
                                tmpS = tJson.getString("kolup");
                                pst.setKolup((tmpS == "null") ? 0 : Integer.parseInt(tmpS));

                                // Slots are 1-based: address j of aTAddrS goes to slot j + 1. The
                                // address list used is the one parsed just above from the same
                                // response.
                                for (int j = 0; j < aTAddrS.length; j++) {
                                    pst.setTmpId_taddr(j + 1, aTAddrS[j][0]);
                                }

                                //адреса хранения
                                ajPsta = tJson.getJSONArray("apsta");
                                // Each apsta row gives one address's packs, loose units, total and
                                // kolm, stored both on the address record and in the item's
                                // working values that the screen and the watchers use.
                                if (ajPsta.length() > 0) {
                                    JSONObject j;
                                    for (int k = 0; k < ajPsta.length(); k++) {

                                        j = ajPsta.getJSONObject(k);
                                        String tmpId_taddr = j.getString("id_taddr").trim();
                                        DataPsta psta = pst.getPsta(tmpId_taddr);

                                        psta.setId_taddr(tmpId_taddr);

                                        Integer kpachf = Integer.parseInt(j.getString("kpachf"));
                                        psta.setKpachf(kpachf);

                                        Integer krossf = Integer.parseInt(j.getString("krossf"));
                                        psta.setKrossf(krossf);

                                        Integer kolf = Integer.parseInt(j.getString("kolf"));
                                        psta.setKolf(kolf);

                                        Integer kolm = Integer.parseInt(j.getString("kolm"));
                                        psta.setKolm(kolm);

                                        pst.setTmpKolfa(tmpId_taddr, kolf);
                                        pst.setTmpKpachfa(tmpId_taddr, kpachf);
                                        pst.setTmpKrossfa(tmpId_taddr, krossf);
                                        pst.setTmpKolma(tmpId_taddr, kolm);
                                    }
                                }
                                aPst.add(pst);
                            }
                        } catch (NumberFormatException nf) {
                            // A bad number ends the loop: items parsed before it remain in aPst,
                            // and the rest of the list is dropped.
                            Log.d(LOG_TAG, "2.Ошибка обработки " + tJson.toString());
                        }
                    }
                } catch (JSONException e) {
                    Log.d(LOG_TAG, "Ошибка:" + e.toString());
                    e.printStackTrace();
                }

                // Runs after parsing whether or not it failed, so the list ends with the blank
                // entry. Example: three items give aPst of size four, with the first item shown.
                pstAddEmpty();
                nPst = 0;
                pstSay();

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Load Pst", error.toString());
                // The blank entry is appended here too, so aPst is never empty.
                pstAddEmpty();
            }

        });
    }

    /**
     * Asks an external scanner app for a product barcode; the result comes back in
     * onActivityResult under REQUEST_CODE_SCAN. Without such an app, a dialog offers to look for
     * it in the app store.
     */
    public void scanBar(View v) {
        try {
            Intent intent = new Intent(ACTION_SCAN);
            intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } catch (ActivityNotFoundException anfe) {
            showDialog(PstActivity.this, "Сканнер не найден", "Установить сканер с Play Market?", "Да", "Нет").show();
        }
    }

    /**
     * Yes opens an app store search for the scanner package, and the click does nothing if no app
     * can handle that intent. No just closes the dialog. The dialog is shown here and also
     * returned.
     */
    private static AlertDialog showDialog(final Activity act, CharSequence title, CharSequence message,
                                          CharSequence buttonYes, CharSequence buttonNo) {
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:" + "com.google.zxing.client.android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    act.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });
        downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return downloadDialog.show();
    }

    /**
     * Handles both the scanner result and the choice made from the list of several search hits.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        DataPst pstf;

        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                // The scanned code goes into the search field and is searched exactly as typed
                // input would be.
                String sBarcode = intent.getStringExtra("SCAN_RESULT").trim();

                etPstIsbn = findViewById(R.id.etPstIsbn);
                etPstIsbn.setText(sBarcode);

                findTov();
            }
        }

        int nTov;
        if (requestCode == REQUEST_CODE_PSTTOV) {
            if (resultCode == RESULT_OK) {
                // The chooser returns the chosen row index as a string under ntov; it indexes
                // aPstFound, which is in the same order as the labels the chooser was given.
                nTov = Integer.parseInt(intent.getStringExtra("ntov"));
                if (aPstFound.size() >= nTov) {
                    pstf = aPstFound.get(nTov);
                    // The choice fills the trailing blank entry of aPst, which becomes the item on
                    // screen. Example: aPst of size 5 has its blank at index 4; that entry is
                    // filled, and the new blank below makes the size 6.
                    nPst = aPst.size() - 1;
                    if (aPst.size() > 0) {
                        DataPst pst = aPst.get(nPst);

                        pst.setKodtov(pstf.getKodtov());
                        pst.setPricer(pstf.getPricer());
                        pst.setInf(pstf.getInf());
                        pst.setIsbn(pstf.getIsbn());
                        pst.setAkol(pstf.getAkol());

                        pst.setKol1s(pstf.getKol1s());
                        pst.setKolm(pstf.getKolm());
                        pst.setKolti(pstf.getKolti());
                        pst.setKolup(pstf.getKolup());
                        pst.setKolf(pstf.getKolf()); // в кол-во
                        // kolf and kolfp both take the candidate's kolf, as in the search path.
                        pst.setKolfp(pstf.getKolf()); // в кол-во по ДТ

                        pst.setDt(pstf.getDt());

                        // Only the selected address's per-address values are copied; other
                        // addresses keep what the blank entry had.
                        pst.setKpachfa(sIdTAddr, pstf.getKpachfa(sIdTAddr));
                        pst.setKrossfa(sIdTAddr, pstf.getKrossfa(sIdTAddr));
                        pst.setKolfa(sIdTAddr, pstf.getKolfa(sIdTAddr));
                        pst.setTmpKpachfa(sIdTAddr, pstf.getTmpKpachfa(sIdTAddr));
                        pst.setTmpKrossfa(sIdTAddr, pstf.getTmpKrossfa(sIdTAddr));
                        pst.setTmpKolfa(sIdTAddr, pstf.getTmpKolfa(sIdTAddr));

                        pstSay();

                        etPstIsbn.setText("");
                    }

                    // Appended after pstSay, so nPst still points at the filled entry, not at the
                    // new blank.
                    DataPst pstNew = new DataPst();
                    pstSetEmpty(pstNew);
                    aPst.add(pstNew);
                }
            }
        }
    }

    // Установить значения по умолчанию для пустого товара
    private void pstSetEmpty(DataPst pstEmpty) {
        // Used on fresh DataPst objects: the blank entries and the search candidates.
        pstEmpty.setKodtov("");
        pstEmpty.setPricer("");
        pstEmpty.setInf("");

        pstEmpty.setDt("");
        pstEmpty.setTm("");

        pstEmpty.setAkol("");
        pstEmpty.setIsbn("");
        pstEmpty.setRem("");

        pstEmpty.setKolm(0);
        pstEmpty.setKolt(0);

        pstEmpty.setKolti(0);
        pstEmpty.setKol1s(0);

        pstEmpty.setKolup(0);
        pstEmpty.setKolf(0); // в кол-во account from Psta
        pstEmpty.setKolfp(0); // in dt

        // Per-address records and slots are made only once the address list has loaded.
        if (aTAddrS != null && aTAddrS.length > 0) {
            //PstAddress
            for (int j = 0; j < aTAddrS.length; j++) {
                // Each address id goes to newPsta, and slots are numbered from 1 as in the
                // loaders.
                pstEmpty.newPsta(aTAddrS[j][0]);
                pstEmpty.setTmpId_taddr(j + 1, aTAddrS[j][0]);
            }
        }
    }

    /**
     * Keeps a free entry at the end of aPst for the next search hit or chooser result to fill.
     */
    private void pstAddEmpty() // Добавить пустой
    {
        DataPst pstEmpty = new DataPst();
        pstSetEmpty(pstEmpty);

        aPst.add(pstEmpty);
    }

    /**
     * Redraws every field from aPst[nPst] and the selected address, then sets the colours; aPst
     * must not be empty when it is called.
     */
    private void pstSay() {
        DataPst pst = aPst.get(nPst);

        //Обновим заначение в спиннере адреса
        spTAddr = findViewById(R.id.spAddr);

        // kolti = 0 and kol1s > 0 is a new arrival
        if (pst.getKolti() == 0 && pst.getKol1s() > 0) {
            tvPstInf.setText(pst.getInf() + "." + "Новое поступление.");
        } else tvPstInf.setText(pst.getInf());
        tvPstKodtov.setText(pst.getKodtov());
        tvPstPricer.setText(pst.getPricer());

        tvPstAkol.setText(pst.getAkol());
        tvPstKol1s.setText(Integer.toString(pst.getKol1s()));
        tvPstKolf.setText(Integer.toString(pst.getKolf()));
        // Setting the three editable fields fires their watchers. Each compares the parsed text
        // with the value already stored on pst, so a redraw finds them equal and changes nothing.
        etPstKolup.setText(Integer.toString(pst.getKolup()));

        // A kolm of 0 shows as an empty field.
        if (pst.getKolm() == 0) tvPstKolm.setText("");
        else tvPstKolm.setText(Integer.toString(pst.getKolm()));
        String sDT = pst.getDt();
        // A date in yyyy-MM-dd form becomes a prefix, the text from index 8 on, a dot and the
        // month from indexes 5 to 7; shorter values are shown as they are.
        if (sDT.length() >= 10) {
            sDT = "на " + sDT.substring(8) + "." + sDT.substring(5, 7);
            tvPstDt.setText(sDT);
        } else {
            tvPstDt.setText(sDT);
        }

        // DataPst by each cell
        etPstKPachf.setText(Integer.toString(pst.getTmpKpachfa(sIdTAddr)));
        // These per-address fields use the working values for sIdTAddr, so selecting another
        // address changes only them and tvPstKolfa.
        etPstKRossf.setText(Integer.toString(pst.getTmpKrossfa(sIdTAddr)));

        tvPstKolfa.setText(Integer.toString(pst.getTmpKolfa(sIdTAddr)));

        // An empty remark shows a placeholder, a remark of up to five characters gets a
        // five-character prefix, and the result is cut to ten characters. Example: abc shows as
        // the prefix plus abc, eight characters; a twelve-character remark shows its first ten.
        String sRem = pst.getRem().trim();
        if (sRem.equals("")) sRem = "Примечание";
        else if (sRem.length() <= 5) sRem = "Прим:" + sRem;

        if (sRem.length() <= 10) tvPstRem.setText(sRem);
        else tvPstRem.setText(sRem.substring(0, 10));

        fSetColor();
    }

    /**
     * Searches the working list first and asks the server only on a miss.
     */
    private void findTov() {
        // Clearing both lists here means the chooser can only be opened with the candidates of the
        // latest search.
        listPstTov.clear();
        aPstFound.clear();
        etPstIsbn = findViewById(R.id.etPstIsbn);
        String sIsbn = etPstIsbn.getText().toString().trim();
        // Empty input returns without touching the screen.
        if (sIsbn.equals("")) return;

        // Ищем в рабочем списке по коду (до 6 символов) или по ИСБН, иначе запросим с сервера
        boolean lFound = false;
        int nSize = aPst.size();
        DataPst pTmp = null;
        for (int i = 0; i < nSize; i++) {
            pTmp = aPst.get(i);
            // Input of up to six characters is matched against kodtov, longer input against isbn.
            // Blank entries never match, since their codes are empty and the input is not.
            if (sIsbn.length() <= 6) {
                lFound = pTmp.getKodtov().trim().equals(sIsbn);
            } else
                lFound = pTmp.getIsbn().trim().equals(sIsbn);

            if (lFound) {
                nPst = i;
                break;
            }
        }

        if (lFound) {
            pstSay();
            etPstIsbn.setText("");
            return;
        }

        // On a miss, the input and the mol go to the search URL as query parameters.
        String sURL = url_pst_new + "?isbn=" + sIsbn;

        sURL = sURL + "&mol=";
        sURL = sURL + sMol;

        loadPstTovJSON(sURL);
    }


    /**
     * Handles the server search: a success value other than 1 means not found, one row fills the
     * trailing blank entry, and several rows go to the chooser list.
     */
    private void loadPstTovJSON(String urlPath) {
        mVolleyService.getDataVolley(urlPath, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                try {
                    String success = jsonObject.getString("success");
                    if (success.equals("1")) {
                        ajTov = jsonObject.getJSONArray("atovs");
                        // One row and several rows are handled below; a success answer with an
                        // empty array changes nothing on screen.
                        if (ajTov.length() == 1) // Нашли один, заполним текущий товар
                        {
                            try {
                                // The single hit fills aPst's last entry, the blank, and nPst
                                // moves to it before a new blank is appended. Example: size 4 puts
                                // the hit at index 3 and ends with size 5, nPst still 3.
                                nPst = aPst.size() - 1;
                                if (aPst.size() > 0) {
                                    DataPst pst = aPst.get(nPst);

                                    tJson = ajTov.getJSONObject(0);
                                    pst.setKodtov(tJson.getString("kodtov").trim());
                                    pst.setPricer(tJson.getString("pricer").trim());
                                    pst.setInf(tJson.getString("inf").trim());
                                    pst.setIsbn(tJson.getString("isbn").trim());

                                    String tmpS = tJson.getString("akol");
                                    if (tmpS == "null") tmpS = "";
                                    pst.setAkol(tmpS.trim());
                                    tmpS = tJson.getString("dt").trim();
                                    if (tmpS == "null") tmpS = "";
                                    pst.setDt(tmpS);

                                    pst.setTm(tJson.getString("tm").trim());

                                    pst.setRem(tJson.getString("rem").trim());

                                    tmpS = tJson.getString("kol1s");
                                    int tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKol1s(tmpN);

                                    tmpS = tJson.getString("kolti");
                                    tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKolti(tmpN);

                                    tmpS = tJson.getString("kolm");
                                    tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKolm(tmpN);

                                    tmpS = tJson.getString("kolf");
                                    tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKolf(tmpN);
                                    pst.setKolfp(tmpN);

                                    tmpS = tJson.getString("kolup");
                                    tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKolup(tmpN);

                                    // Pst Add locations
                                    if (aTAddrS != null && aTAddrS.length > 0) {
                                        // Per-address records are set up from the current address
                                        // list before the apsta rows fill them.
                                        for (int j = 0; j < aTAddrS.length; j++) {
                                            pst.newPsta(aTAddrS[j][0]);
                                            pst.setTmpId_taddr(j + 1, aTAddrS[j][0]);
                                        }
                                    }

                                    //адреса хранения
                                    ajPsta = tJson.getJSONArray("apsta");
                                    if (ajPsta.length() > 0) {
                                        JSONObject j;
                                        for (int k = 0; k < ajPsta.length(); k++) {
                                            j = ajPsta.getJSONObject(k);
                                            String sId = j.getString("id_taddr").trim();
                                            DataPsta psta = pst.getPsta(sId);

                                            psta.setKolm(pst.getKolm());

                                            psta.setDt(tJson.getString("dt"));
                                            psta.setTm(tJson.getString("tm"));

                                            Integer kpachf = Integer.parseInt(j.getString("kpachf"));
                                            psta.setKpachf(kpachf);
                                            Integer krossf = Integer.parseInt(j.getString("krossf"));
                                            psta.setKrossf(krossf);

                                            Integer kolf = Integer.parseInt(j.getString("kolf"));
                                            psta.setKolf(kolf);

                                            Integer kolm = Integer.parseInt(j.getString("kolm"));
                                            psta.setKolm(kolm);

                                            pst.setTmpKpachfa(sId, kpachf);
                                            pst.setTmpKrossfa(sId, krossf);
                                            pst.setTmpKolfa(sId, kolf);
                                            pst.setTmpKolma(sId, kolm);

                                        }
                                    }

                                    pstSay();

                                    // обнулим ИСБН
                                    etPstIsbn.setText("");
                                }

                                DataPst pstNew = new DataPst();
                                pstSetEmpty(pstNew);
                                aPst.add(pstNew);

                            } catch (NumberFormatException nf) {
                                // A bad number stops parsing midway: the entry keeps what was set
                                // before it, and no new blank is appended because that step is
                                // skipped.
                                Log.d(LOG_TAG, "Ошибка обработки ajTov " + tJson.toString());
                            }
                        } else if (ajTov.length() > 1) // Нашли больше одного, заполним список
                        {
                            try {
                                for (int i = 0; i < ajTov.length(); i++) {
                                    tJson = ajTov.getJSONObject(i);
                                    // listPstTov and aPstFound grow together, so label i matches
                                    // candidate i.
                                    String sKT = tJson.getString("kodtov").trim();
                                    sKT += " ";
                                    sKT += tJson.getString("inf").trim();

                                    listPstTov.add(sKT);

                                    DataPst pst = new DataPst();
                                    // Candidates start blank through pstSetEmpty, which also gives
                                    // them their per-address records and slots.
                                    pstSetEmpty(pst);

                                    tJson = ajTov.getJSONObject(i);
                                    pst.setKodtov(tJson.getString("kodtov").trim());
                                    pst.setInf(tJson.getString("inf").trim());

                                    String tmpS = tJson.getString("akol");
                                    if (tmpS == "null") tmpS = "";
                                    pst.setAkol(tmpS.trim());

                                    pst.setTm(tJson.getString("tm").trim());
                                    pst.setIsbn(tJson.getString("isbn").trim());
                                    pst.setRem(tJson.getString("rem").trim());
                                    pst.setPricer(tJson.getString("pricer").trim());

                                    tmpS = tJson.getString("kol1s");
                                    int tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKol1s(tmpN);

                                    tmpS = tJson.getString("kolm");
                                    tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKolm(tmpN);

                                    tmpS = tJson.getString("kolf");
                                    tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKolf(tmpN);
                                    pst.setKolfp(tmpN);

                                    tmpS = tJson.getString("kolti");
                                    tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKolti(tmpN);

                                    tmpS = tJson.getString("kolup");
                                    tmpN = (tmpS == "null") ? 0 : Integer.parseInt(tmpS);
                                    pst.setKolup(tmpN);

                                    // Pst Add locations
                                    if (aTAddrS != null && aTAddrS.length > 0) {
                                        for (int j = 0; j < aTAddrS.length; j++) {
                                            pst.setTmpId_taddr(j + 1, aTAddrS[j][0]);
                                        }
                                    }

                                    //адреса хранения
                                    ajPsta = tJson.getJSONArray("apsta");
                                    if (ajPsta.length() > 0) {
                                        JSONObject j;
                                        for (int k = 0; k < ajPsta.length(); k++) {
                                            j = ajPsta.getJSONObject(k);
                                            String tmpId_taddr = j.getString("id_taddr").trim();
                                            DataPsta psta = pst.getPsta(tmpId_taddr);

                                            psta.setId_taddr(tmpId_taddr);

                                            Integer kpachf = Integer.parseInt(j.getString("kpachf"));
                                            psta.setKpachf(kpachf);
                                            Integer krossf = Integer.parseInt(j.getString("krossf"));
                                            psta.setKrossf(krossf);

                                            Integer kolf = Integer.parseInt(j.getString("kolf"));
                                            psta.setKolf(kolf);

                                            Integer kolm = Integer.parseInt(j.getString("kolm"));
                                            psta.setKolm(kolm);

                                            pst.setTmpKpachfa(tmpId_taddr, kpachf);
                                            pst.setTmpKrossfa(tmpId_taddr, krossf);
                                            pst.setTmpKolfa(tmpId_taddr, kolf);
                                            pst.setTmpKolma(tmpId_taddr, kolm);
                                        }
                                    }

                                    aPstFound.add(pst);
                                }

                                // The list is not opened here; tapping the info field runs
                                // onPstInf, which opens it.
                                tvPstInf.setText("Выберите товар из списка");
                            } catch (NumberFormatException nf) {
                                // A bad number stops the loop: candidates added before it stay,
                                // and the prompt is not shown.
                                Log.d(LOG_TAG, "Ошибка обработки ajTov " + ajTov.toString());
                            }
                        }
                    } else // Ничего не нашли
                    {
                        // Not found: shows the trailing blank entry and leaves the typed code in
                        // the field, where it can be corrected.
                        nPst = aPst.size() - 1;
                        pstSay();
                        // обработать по нулям дополнительно
                        Toast.makeText(getBaseContext(), "Товар не найден", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.d(LOG_TAG, "Ошибка при поиске");
                    e.printStackTrace();
                    // A malformed response is handled like not found, but without the message.
                    nPst = aPst.size() - 1;
                    pstSay();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the screen and the search field stay as they
                // were.
                Log.e("PstActivityLoadTov", error.toString());

            }

        });


    }

    /**
     * Next and previous keep nPst within 0 to aPst.size() - 1; stepping forward can reach the
     * trailing blank entry.
     */
    public void onNextPst(View view) {
        if (nPst < aPst.size() - 1) {
            nPst++;
            pstSay();
        }
    }

    public void onPrevPst(View view) {
        if (nPst > 0) {
            nPst--;
            pstSay();
        }
    }

    // Изменение количеств
    public void onKPachfM(View v) {
        // The minus and plus buttons parse the field, take 0 for non-numeric text and step by one;
        // there is no lower bound, so a count can go below zero. The new text fires the field's
        // watcher, which updates the totals.
        int nPrm;

        nPrm = 0;
        try {
            nPrm = Integer.parseInt(etPstKPachf.getText().toString());
        } catch (NumberFormatException e) {
            nPrm = 0;
        }

        nPrm--;
        etPstKPachf.setText(Integer.toString(nPrm));
    }

    /**
     * Same as the minus button but adds one.
     */
    public void onKPachfP(View v) {
        int nPrm;

        nPrm = 0;
        try {
            nPrm = Integer.parseInt(etPstKPachf.getText().toString());
        } catch (NumberFormatException e) {
            nPrm = 0;
        }

        nPrm++;
        etPstKPachf.setText(Integer.toString(nPrm));
    }

    /**
     * Loose units work like packs: parse, 0 for non-numeric text, step down by one, and the
     * watcher takes over.
     */
    public void onKRossfM(View v) {
        int nPrr;

        nPrr = 0;
        try {
            nPrr = Integer.parseInt(etPstKRossf.getText().toString());
        } catch (NumberFormatException e) {
            nPrr = 0;
        }

        nPrr--;
        etPstKRossf.setText(Integer.toString(nPrr));

    }

    /**
     * Same as the loose minus button but adds one.
     */
    public void onKRossfP(View v) {
        int nPrr;

        nPrr = 0;
        try {
            nPrr = Integer.parseInt(etPstKRossf.getText().toString());
        } catch (NumberFormatException e) {
            nPrr = 0;
        }

        nPrr++;
        etPstKRossf.setText(Integer.toString(nPrr));
    }

    // End Of Изменение количеств

    // Функции расчета общего количества
    private void frChangeKolup() {
        // Pack size changed: the selected address's total becomes packs times pack size plus loose
        // units. Example: 4 packs of 12 and 5 loose give 53. Totals at other addresses are not
        // recomputed here, and the check against the stored kolup makes a redraw a no-op.
        int nKolup;
        nKolup = 0;
        try {
            nKolup = Integer.parseInt(etPstKolup.getText().toString());
        } catch (NumberFormatException e) {
            nKolup = 0;
        }
        DataPst pst = aPst.get(nPst);
        if (nKolup != pst.getKolup()) // new kolup != saved kolup
        {
            int krossf = pst.getTmpKrossfa(sIdTAddr);
            int kpachf = pst.getTmpKpachfa(sIdTAddr);
            int kolfa = kpachf*nKolup + krossf;
            pst.setKolup(nKolup);
            // frKolf runs only when the per-address total actually moved.
            if (pst.getTmpKolfa(sIdTAddr) != kolfa) {
                pst.setTmpKolfa(sIdTAddr, kolfa);
                tvPstKolfa.setText(Integer.toString(kolfa));
                 frKolf(pst);
            }
        }
    }

    private void frChangeKpachf() {
        // Packs changed at the selected address; the same formula is used, with the pack size
        // taken from the item.
        int kpachf;
        kpachf = 0;
        try {
            kpachf = Integer.parseInt(etPstKPachf.getText().toString());
        } catch (NumberFormatException e) {
            kpachf = 0;
        }
        DataPst pst = aPst.get(nPst);
        if (kpachf != pst.getTmpKpachfa(sIdTAddr)) {
            int krossf = pst.getTmpKrossfa(sIdTAddr);
            int nKolup = pst.getKolup();
            int kolfa = kpachf * nKolup + krossf;

            pst.setTmpKpachfa(sIdTAddr, kpachf);
            if (pst.getTmpKolfa(sIdTAddr) != kolfa) {
                pst.setTmpKolfa(sIdTAddr, kolfa);
                tvPstKolfa.setText(Integer.toString(kolfa));
                frKolf(pst);
            }
        }
    }

    private void frChangeKrossf() {
        // Loose units changed; unlike the other two, it stores the total and calls frKolf without
        // first checking that the total moved.
        int nKrossf;

        nKrossf = 0;
        try {
            nKrossf = Integer.parseInt(etPstKRossf.getText().toString());
        } catch (NumberFormatException e) {
            nKrossf = 0;
        }


        DataPst pst = aPst.get(nPst);
        if (nKrossf != pst.getTmpKrossfa(sIdTAddr)) {
            int kpachf = pst.getTmpKpachfa(sIdTAddr);
            int nKolup = pst.getKolup();
            int kolfa = kpachf *nKolup + nKrossf;

            pst.setTmpKrossfa(sIdTAddr, nKrossf);
            pst.setTmpKolfa(sIdTAddr, kolfa);
            tvPstKolfa.setText(Integer.toString(kolfa));
            frKolf(pst);
        }
    }
    /**
     * Takes kol1s as the amount counted at the selected address, all of it as loose units, while
     * packs stay as they were. The working value is stored before the field text is set, so the
     * watcher finds them equal and does nothing more.
     */
    public void onFrom1S(View v) {
            DataPst pst = aPst.get(nPst);
            int kolfa = pst.getKol1s();
            pst.setTmpKolfa(sIdTAddr, kolfa);
            tvPstKolfa.setText(Integer.toString(kolfa));
            pst.setTmpKrossfa(sIdTAddr, kolfa);
            etPstKRossf.setText(Integer.toString(kolfa));
            frKolf(pst);
    }

    private void frKolf(DataPst pst) {
        // The value read for an empty address id is taken as the item's total and, when it differs
        // from kolf, replaces it. akol is then rebuilt from the working values for aTAddr.length
        // addresses, and the colours are redone.
        int kolfTotal = pst.getTmpKolfa("");
        if (pst.getKolf() != kolfTotal) {
            pst.setKolf(kolfTotal);
            tvPstKolf.setText(Integer.toString(kolfTotal));
            String sAL = pst.getTmpAkol(aTAddr.length);
            pst.setAkol(sAL);
            tvPstAkol.setText(sAL);
            fSetColor();
        }
    }
    // End Of Функции расчета общего количества

    // Save data to site
    public void onSave(View view) {
        // Posts the counts of the item on screen for the selected address, then moves to the
        // trailing blank entry without waiting for the answer.
        ProgressBar pb = findViewById(R.id.pbPst);
        // The progress bar is hidden when the save request is answered or fails.
        pb.setVisibility(View.VISIBLE);

        DataPst pst;
        // Gives a timestamp in yyyy-MM-dd_HH:mm:ss form; characters 0 to 9 are the date and 11 to
        // 18 the time, with the underscore at index 10.
        String outDateString = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(Calendar.getInstance().getTime());

        // sIdTAddr holds an integer here, or "" while no address list has loaded. Ids of 0 or
        // less, and "", are refused with a message, and nothing is sent.
        int nAddrS = sIdTAddr.isEmpty() ? 0 : Integer.parseInt(sIdTAddr);
        if (nAddrS > 0) {

            String sDt = outDateString.substring(0, 10);
            String sTm = outDateString.substring(11, 19);

            pst = aPst.get(nPst);

            map.put("mol", sMol);
            map.put("kodtov", pst.getKodtov());

            map.put("akol", pst.getAkol());
            // kolm and kolma are both sent as kol1s.
            Integer kolm = pst.getKol1s();
            map.put("kolm", Integer.toString(kolm));
            map.put("kolf", Integer.toString(pst.getKolf()));
            map.put("kolup", Integer.toString(pst.getKolup()));

            map.put("dt", sDt);
            map.put("tm", sTm);

            map.put("id_taddr", sIdTAddr);

            map.put("kpachfa", Integer.toString(pst.getTmpKpachfa(sIdTAddr)));
            map.put("krossfa", Integer.toString(pst.getTmpKrossfa(sIdTAddr)));
            map.put("kolfa", Integer.toString(pst.getTmpKolfa(sIdTAddr)));
            map.put("kolma", Integer.toString(kolm));
            // Captured now for the success message, since the item's working values can change
            // before the answer arrives.
            Integer kpachfa = pst.getTmpKpachfa(sIdTAddr);
            Integer krossfa = pst.getTmpKrossfa(sIdTAddr);

            requestJson = new JsonObjectRequest(Request.Method.POST, url_pst_save, new JSONObject(map),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pb.setVisibility(View.INVISIBLE);
                            try {
                                String lsuccess = response.getString("success");

                                // Any success value other than 1 shows nothing.
                                if (lsuccess.equals("1")) {
                                    String sOk = "Ok:" + Integer.toString(kpachfa) + "+" + Integer.toString(krossfa);
                                    Toast.makeText(getApplicationContext(), sOk, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException je) {
                                Toast.makeText(getApplicationContext(), "Ошибка", Toast.LENGTH_SHORT).show();
                                Log.d(LOG_TAG, "Ошибка при обработке lsuccess");
                                je.printStackTrace();
                                // необходимо отменять последнее введенное и перерисовывать
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pb.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), "Ошибка", Toast.LENGTH_SHORT).show();
                            // необходимо отменять последнее введенное и перерисовывать
                        }
                    });
            queueSave.add(requestJson);

            // Saving the last entry is followed by a new blank. Either way nPst moves to the last
            // entry: size 5 with nPst 4 grows to 6 with nPst 5, while nPst 2 just jumps to 4.
            if (nPst == aPst.size() - 1) {
                pstAddEmpty();
            }

            nPst = aPst.size() - 1;
            pstSay();
        } else Toast.makeText(getBaseContext(), "Не выбран адрес хранения!", Toast.LENGTH_LONG).show();
    }

    // Установить цвет соответственно остатков
    private void fSetColor() {
        // Colours the name and code fields, and the order of tests matters. A new arrival always
        // takes the OK colour. Otherwise, when dt is set, kolfp is compared with kolm, and those
        // three tests cover every case, so the kol1s branches run only without dt. Example: dt
        // set, kolm 10 and kolfp 12 give the MORE colour.
        DataPst pst = aPst.get(nPst);

        // новое поступление
        if (pst.getKolti() == 0 && pst.getKol1s() > 0) {
            tvPstInf.setBackgroundColor(Color.parseColor(colorP));
            tvPstKodtov.setBackgroundColor(Color.parseColor(colorP));
            return;
        }

        if (pst.getKolm() == pst.getKolfp() && pst.getDt().length() > 0) //DT
        { // OK
            tvPstInf.setBackgroundColor(Color.parseColor(colorP));
            tvPstKodtov.setBackgroundColor(Color.parseColor(colorP));
        } else if (pst.getKolfp() > pst.getKolm() && pst.getDt().length() > 0) //DT
        { //MORE
            tvPstInf.setBackgroundColor(Color.parseColor(colorE));
            tvPstKodtov.setBackgroundColor(Color.parseColor(colorE));
        } else if (pst.getKolfp() < pst.getKolm() && pst.getDt().length() > 0) //DT
        { //LESS
            tvPstInf.setBackgroundColor(Color.parseColor(colorC));
            tvPstKodtov.setBackgroundColor(Color.parseColor(colorC));
        }

            // 1empty
        else if (pst.getKolf() == 0) {
            tvPstInf.setBackgroundColor(Color.parseColor(colorN));
            tvPstKodtov.setBackgroundColor(Color.parseColor(colorN));
        }

            // 2ok
        else if (pst.getKolf() == pst.getKol1s()) {
            tvPstInf.setBackgroundColor(Color.parseColor(colorP));
            tvPstKodtov.setBackgroundColor(Color.parseColor(colorP));

        }

            // 3more
        else if (pst.getKolf() > pst.getKol1s()) {
            tvPstInf.setBackgroundColor(Color.parseColor(colorE));
            tvPstKodtov.setBackgroundColor(Color.parseColor(colorE));
        }

            // 4less
        else if (pst.getKolf() < pst.getKol1s()) {
            tvPstInf.setBackgroundColor(Color.parseColor(colorC));
            tvPstKodtov.setBackgroundColor(Color.parseColor(colorC));
        }

    }

    /**
     * Opens the chooser only after a search with several hits filled listPstTov; the choice comes
     * back under REQUEST_CODE_PSTTOV.
     */
    public void onPstInf(View view) {
        if (listPstTov.size() > 0) {
            Intent iPst = new Intent(this, PstTovActivity.class);
            iPst.putStringArrayListExtra("atov", listPstTov);
            startActivityForResult(iPst, REQUEST_CODE_PSTTOV);
        }
    }

    /**
     * Edits the remark of the item on screen in a dialog. OK sends mol, kodtov and the text as
     * typed, then stores the trimmed text on the item without waiting for the answer.
     */
    public void onPstRem(View view) {
        // Get Remark from pst
        context = this;

        String sRem = "";
        String sMessage = "";

        // The guard keeps the dialog from reading past the end of aPst; the message and remark are
        // left empty if it fails.
        if (nPst <= aPst.size() - 1) {
            DataPst pst = aPst.get(nPst);
            sRem = pst.getRem();
            sMessage = pst.getKodtov() + " " + pst.getInf();
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle("Примечание (пересорт)");

        final EditText input = new EditText(this);

        alert.setMessage(sMessage);

        input.setText(sRem);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String sRem = input.getText().toString();
                if (nPst <= aPst.size() - 1) {
                    // Send Remark and Save
                    DataPst pst = aPst.get(nPst);

                    map.put("mol", sMol);
                    map.put("kodtov", pst.getKodtov());
                    map.put("rem", sRem);

                    requestJson = new JsonObjectRequest(Request.Method.POST, url_pst_rem, new JSONObject(map),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String lsuccess = response.getString("success");

                                        if (lsuccess.equals("1")) {
                                            Toast.makeText(getApplicationContext(), "Ok", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException je) {
                                        Toast.makeText(getApplicationContext(), "Ошибка", Toast.LENGTH_SHORT).show();
                                        Log.d(LOG_TAG, "onPstRem: Ошибка при обработке");
                                        je.printStackTrace();
                                        // необходимо отменять последнее введенное и перерисовывать
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(getApplicationContext(), "Ошибка", Toast.LENGTH_SHORT).show();
                                    // необходимо отменять последнее введенное и перерисовывать
                                }
                            });
                    queueSave.add(requestJson);

                    // The label is cut to ten characters without the prefix that pstSay adds to
                    // short remarks.
                    if (sRem.trim().length() <= 10) tvPstRem.setText(sRem.trim());
                    else tvPstRem.setText(sRem.trim().substring(0, 10));

                    // The item keeps the trimmed text even if the request fails, so a later redraw
                    // shows it.
                    pst.setRem(sRem.trim());
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alert.show();

    }
}
