/*
 * Drives PstActivity through its user flows against the local shop server. open builds it for one
 * mol and waits for both first loads. search types a code and sends Enter, selectAddress and click
 * act as taps, and show overwrites entry 1 of aPst and presses Next to redraw it. forward can put
 * an HTTP server in front of the shop to delay, change or fail chosen replies by path. Results are
 * read from the screen, from toasts and dialogs through Robolectric shadows, and from the paths
 * the shop server recorded in received.
 */
package ru.galrevex.poshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BiFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopNetwork;
import shop.ShopServer;

/** The jobs of PstActivity, run against the shop server's stand-in (seed: stubs/server/shop). */
@RunWith(RobolectricTestRunner.class)
public class PstActivityTest {
    private ShopServer server;
    /**
     * Kept so that a test can deliver a new intent to the running activity; open replaces it on
     * each call.
     */
    private ActivityController<PstActivity> controller;
    /**
     * Set only by forward, and stopped after each test before the shop server.
     */
    private HttpServer forwarder;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        ShopNetwork.install();
    }

    @After
    public void stopServer() {
        if (forwarder != null) {
            forwarder.stop(0);
        }
        server.stop();
    }

    /**
     * Puts a forwarder in front of the stand-in. reply gets each request's path and, for a GET, the
     * stand-in's reply; what it returns is sent, and null is sent as a server error.
     */
    private void forward(BiFunction<String, String, String> reply) throws IOException {
        // The shop's real address, read before the property is pointed at the forwarder below.
        String shop = System.getProperty(ShopServer.ADDRESS_PROPERTY);
        forwarder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        forwarder.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            // For a GET the forwarder fetches the same path from the shop and hands the body to
            // reply; for other methods reply gets null as the shop reply, so it must cope with
            // null.
            String body = reply.apply(path, "GET".equals(exchange.getRequestMethod())
                    ? new String(new URL("http://" + shop + path).openStream().readAllBytes(), StandardCharsets.UTF_8)
                    : null);
            byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // A length of -1 sends the 500 with no body; a 200 carries the exact byte length of
            // the UTF-8 body.
            exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        forwarder.start();
        // Pointing the address property at the forwarder's ephemeral port routes the app's later
        // requests through it.
        System.setProperty(ShopServer.ADDRESS_PROPERTY, "127.0.0.1:" + forwarder.getAddress().getPort());
    }

    private PstActivity open(String mol) throws InterruptedException {
        // Counting the requests already recorded lets a reopened screen wait for its own two loads
        // rather than earlier ones.
        int sent = server.received.size();
        controller = Robolectric.buildActivity(PstActivity.class, new Intent().putExtra("mol", mol)).setup();
        PstActivity activity = controller.get();
        // Waits until the working list has an entry and the server has seen at least two more
        // requests.
        AppRunner.await(() -> !activity.aPst.isEmpty() && server.received.size() >= sent + 2);
        // Both loaders reset the address; let the other reply land too before the test goes on.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int colour(Activity activity) {
        // The info label's plain colour with alpha masked off; the cast fails if its background is
        // not a ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.tvPstInf).getBackground()).getColor() & 0xFFFFFF;
    }

    private static void click(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private static void selectAddress(Activity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spAddr)).setSelection(position);
        // The selection reaches its listener through the main looper, so the clock is advanced 100
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types into the ISBN field and presses Enter, as the user does. */
    private static void search(Activity activity, String isbn) {
        EditText field = activity.findViewById(R.id.etPstIsbn);
        field.setText(isbn);
        // Only the down event of Enter is sent, and that is enough to start a search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void awaitToast(String expected) throws InterruptedException {
        // Polls until the latest toast has exactly this text; an earlier toast with other text
        // keeps it waiting.
        AppRunner.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openShowsEachAddressOnceAndTheFirstItem() throws Exception {
        PstActivity activity = open("102");
        Spinner spinner = activity.findViewById(R.id.spAddr);
        ArrayList<String> addresses = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            addresses.add((String) spinner.getItemAtPosition(i));
        }
        // Position 0 holds the no-address placeholder, followed by each address once.
        assertEquals(Arrays.asList("Адрес не выбран", "Зал, стеллаж 1", "Зал, стеллаж 2", "Склад"), addresses);
        assertEquals("Война и мир. Том 1", text(activity, R.id.tvPstInf));
        assertEquals("000101", text(activity, R.id.tvPstKodtov));
        assertEquals("450.00", text(activity, R.id.tvPstPricer));
        assertEquals("5", text(activity, R.id.tvPstKol1s));
        assertEquals("5", text(activity, R.id.tvPstKolf));
        assertEquals("на 02.12", text(activity, R.id.tvPstDt));
        assertEquals("5", text(activity, R.id.tvPstKolm));
        assertEquals("Примечание", text(activity, R.id.tvPstRem));
        assertEquals("10", text(activity, R.id.etPstKolup));
        // No address is selected yet, so the per-address count is 0.
        assertEquals("0", text(activity, R.id.tvPstKolfa));
        assertEquals(0x03FAD5, colour(activity));
    }

    @Test
    public void workingListLandingFramesAfterTheAddressesStillShowsTheFirstItem() throws Exception {
        // Delays the working-list reply by 500 ms so that the address list arrives first.
        forward((path, shopReply) -> {
            if (path.contains("pm_select_pst.php")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return shopReply;
        });
        PstActivity activity = Robolectric.buildActivity(PstActivity.class, new Intent().putExtra("mol", "101")).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        // Steps the looper in 16 ms frames rather than idle(), so the late reply lands between
        // frames as it would on a device.
        while (activity.aPst.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertEquals(4, ((Spinner) activity.findViewById(R.id.spAddr)).getCount());
        assertEquals("000101", text(activity, R.id.tvPstKodtov));
    }

    @Test
    public void failedLoadsStillLetTheUserSearchAndSaveAsksForAnAddress() throws Exception {
        // Every pm_select_ request fails with a 500, so the screen opens with neither addresses
        // nor a working list.
        forward((path, shopReply) -> path.contains("pm_select_") ? null : shopReply);
        PstActivity activity = open("101");
        click(activity, R.id.btnSave, 1);
        awaitToast("Не выбран адрес хранения!");
        search(activity, "9785170000028");
        AppRunner.await(() -> text(activity, R.id.tvPstKodtov).equals("000102"));
        // With no list loaded, aPst holds only the blank entry; the found item fills it and a new
        // blank is appended, giving 2.
        assertEquals(2, activity.aPst.size());
    }

    @Test
    public void nullCountsInTheRepliesAreReadAsZero() throws Exception {
        // The working-list reply gets null kolf and kolup; in every other reply an empty apsta
        // array becomes one entry for address 1, so nulls and counts are tested on both paths.
        forward((path, shopReply) -> path.contains("pm_select_pst.php")
                ? shopReply.replaceFirst("\"kolf\":\"0\"", "\"kolf\":null").replaceFirst("\"kolup\":\"10\"", "\"kolup\":null")
                : shopReply.replace("\"apsta\":[]",
                        "\"apsta\":[{\"id_taddr\":\"1\",\"kpachf\":\"1\",\"krossf\":\"2\",\"kolf\":\"14\",\"kolm\":\"0\"}]"));
        PstActivity activity = open("101");
        // Null counts still load all four entries: three items and the trailing blank.
        assertEquals(4, activity.aPst.size());
        assertEquals("000101", text(activity, R.id.tvPstKodtov));

        search(activity, "4607000000024");
        AppRunner.await(() -> text(activity, R.id.tvPstKodtov).equals("000106"));
        assertEquals(5, activity.aPst.size());
        selectAddress(activity, 1);
        // The kpachf and krossf of the injected entry fill the fields once address 1 is chosen.
        assertEquals("1", text(activity, R.id.etPstKPachf));
        assertEquals("2", text(activity, R.id.etPstKRossf));
    }

    @Test
    public void prevAndNextStopAtBothEnds() throws Exception {
        PstActivity activity = open("101");
        // Prev at index 0 does nothing. Two Nexts from 0 reach 000103 at index 2, and two more
        // stop at the blank entry at index 3.
        click(activity, R.id.btnPrev, 1);
        assertEquals("000101", text(activity, R.id.tvPstKodtov));
        click(activity, R.id.btnNext, 2);
        assertEquals("000103", text(activity, R.id.tvPstKodtov));
        click(activity, R.id.btnNext, 2);
        assertEquals("", text(activity, R.id.tvPstKodtov));
        assertEquals(3, activity.nPst);
    }

    @Test
    public void searchJumpsWithinTheListAndSendsNothingForEmptyInput() throws Exception {
        PstActivity activity = open("101");
        // Codes and barcodes already in the list are found locally; the check below shows no
        // pm_pst_new.php request was sent for these or for blank input.
        search(activity, "000103");
        assertEquals("Азбука", text(activity, R.id.tvPstInf));
        search(activity, "9785170000028");
        assertEquals("000102", text(activity, R.id.tvPstKodtov));
        search(activity, "  ");
        assertEquals("000102", text(activity, R.id.tvPstKodtov));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.received.contains("/pm/pm_pst_new.php"));
    }

    @Test
    public void searchAsksTheServerForOneSeveralOrNoMatches() throws Exception {
        PstActivity activity = open("101");
        // A barcode with one server match fills the blank at index 3 and appends a new blank, so
        // the size goes from 4 to 5 and nPst is 3.
        search(activity, "4607000000024");
        AppRunner.await(() -> text(activity, R.id.tvPstKodtov).equals("000106"));
        assertEquals("Карандаш ТМ", text(activity, R.id.tvPstInf));
        assertEquals("12", text(activity, R.id.etPstKolup));
        assertEquals(5, activity.aPst.size());
        assertEquals(3, activity.nPst);

        // With two matches the info label asks the user to choose, and aPstFound holds both.
        search(activity, "4607000000017");
        AppRunner.await(() -> text(activity, R.id.tvPstInf).equals("Выберите товар из списка"));
        assertEquals(2, activity.aPstFound.size());

        // No match shows a toast and moves nPst to 4, the blank after the entry just added.
        search(activity, "1234567890");
        awaitToast("Товар не найден");
        assertEquals(4, activity.nPst);
        assertEquals("", text(activity, R.id.tvPstKodtov));
    }

    @Test
    public void pickedMatchFillsTheBlankEntryAndCanBeCounted() throws Exception {
        PstActivity activity = open("101");
        search(activity, "4607000000017");
        AppRunner.await(() -> activity.aPstFound.size() == 2);
        // Tapping the info label starts the picker for a result with the found matches.
        click(activity, R.id.tvPstInf, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PstTovActivity.class.getName(), started.intent.getComponent().getClassName());

        PstTovActivity picker = Robolectric.buildActivity(PstTovActivity.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.lvPstTov);
        assertEquals("000105 Тетрадь 12 л. клетка", list.getItemAtPosition(1));
        // Picking row 1 finishes the picker with ntov "1"; its result is then handed back to
        // PstActivity explicitly.
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("000105", text(activity, R.id.tvPstKodtov));
        assertEquals("50", text(activity, R.id.etPstKolup));
        assertEquals(3, activity.nPst);
        assertEquals(5, activity.aPst.size());
        // Two taps on btnKRossFP raise the item total to 2 even though no address was chosen.
        click(activity, R.id.btnKRossFP, 2);
        assertEquals("2", text(activity, R.id.tvPstKolf));
    }

    @Test
    public void scannedBarcodeIsSearchedAndMissingScannerOffersAnInstall() throws Exception {
        PstActivity activity = open("101");
        // The scan button starts the scanner intent for a result; the code that comes back ends in
        // a space and is still found.
        click(activity, R.id.btnPstIsbn, 1);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "4607000000024 "));
        AppRunner.await(() -> text(activity, R.id.tvPstKodtov).equals("000106"));

        // With checkActivities on, starting an intent that nothing handles throws, and the
        // activity answers with an install dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.btnPstIsbn, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Сканнер не найден",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void countingRecomputesTheAddressAndItemTotals() throws Exception {
        PstActivity activity = open("101");
        selectAddress(activity, 1);
        click(activity, R.id.btnKPachFP, 3);
        click(activity, R.id.btnKPachFM, 1);
        click(activity, R.id.btnKRossFP, 1);
        // Two packs of kolup 10 plus one unit: 2*10+1 = 21, both for address 1 and for the item.
        assertEquals("21", text(activity, R.id.tvPstKolfa));
        assertEquals("21", text(activity, R.id.tvPstKolf));
        assertEquals(0xFFDE03, colour(activity));

        ((EditText) activity.findViewById(R.id.etPstKolup)).setText("12");
        assertEquals("25", text(activity, R.id.tvPstKolfa));
        assertEquals(0x03FAD5, colour(activity));

        selectAddress(activity, 2);
        assertEquals("0", text(activity, R.id.tvPstKolfa));
        click(activity, R.id.btnKRossFP, 1);
        // Totals add up across addresses: 25 at address 1 plus 1 at address 2 gives 26, and akol
        // joins the per-slot counts with '+'.
        assertEquals("26", text(activity, R.id.tvPstKolf));
        assertEquals("0+25+1+0", text(activity, R.id.tvPstAkol));
        assertEquals(0xF7ABAB, colour(activity));
    }

    @Test
    public void oneSButtonTakesThe1SQuantityAsLooseCount() throws Exception {
        PstActivity activity = open("101");
        selectAddress(activity, 1);
        click(activity, R.id.btnFrom1S, 1);
        // btnFrom1S copies the 1S quantity, 25 here, into etPstKRossf, so the address and item
        // totals both become 25.
        assertEquals("25", text(activity, R.id.etPstKRossf));
        assertEquals("25", text(activity, R.id.tvPstKolfa));
        assertEquals("25", text(activity, R.id.tvPstKolf));
        assertEquals(0x03FAD5, colour(activity));
    }

    @Test
    public void addressComesFromTheSpinnerOrAnNfcTag() throws Exception {
        // The device is made to report NFC so that the tag path can run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        PstActivity activity = open("102");
        selectAddress(activity, 2);
        // Spinner position 2 holds address id "2", and that address's stored counts fill the
        // fields.
        assertEquals("2", activity.sIdTAddr);
        assertEquals("5", text(activity, R.id.etPstKRossf));
        assertEquals("5", text(activity, R.id.tvPstKolfa));

        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "ADR-3"));
        // The tag text ADR-3 arrives as a new intent on the running activity and selects address
        // id 3 at spinner position 3, which has no counts yet.
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message}));
        assertEquals("3", activity.sIdTAddr);
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spAddr)).getSelectedItemPosition());
        assertEquals("0", text(activity, R.id.tvPstKolfa));
    }

    @Test
    public void saveSendsTheCountsAtTheChosenAddress() throws Exception {
        PstActivity activity = open("101");
        click(activity, R.id.btnSave, 1);
        // Saving without an address is refused with a toast; the count below shows it sends
        // nothing.
        awaitToast("Не выбран адрес хранения!");

        selectAddress(activity, 1);
        click(activity, R.id.btnKPachFP, 2);
        click(activity, R.id.btnKRossFP, 3);
        click(activity, R.id.btnSave, 1);
        assertEquals(3, activity.nPst);
        // The toast reports the packs and units sent as 2+3, and exactly one save request reaches
        // the server.
        awaitToast("Ok:2+3");
        assertEquals(1, server.received.stream().filter("/pm/pm_save_pst.php"::equals).count());

        PstActivity reopened = open("101");
        // The reopened screen reads the saved counts back from the server: 2*10+3 = 23.
        assertEquals("23", text(reopened, R.id.tvPstKolf));
        selectAddress(reopened, 1);
        assertEquals("2", text(reopened, R.id.etPstKPachf));
        assertEquals("3", text(reopened, R.id.etPstKRossf));
    }

    @Test
    public void failedSaveOrRemarkIsToldAndTheProgressHidden() throws Exception {
        // Every pm_save_ request fails with a 500, which covers both saving counts and sending the
        // remark.
        forward((path, shopReply) -> path.contains("pm_save_") ? null : shopReply);
        PstActivity activity = open("101");
        selectAddress(activity, 1);
        click(activity, R.id.btnKRossFP, 1);
        click(activity, R.id.btnSave, 1);
        awaitToast("Ошибка");
        // The progress bar is hidden again after the failure.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pbPst).getVisibility());

        remark(activity, "пересорт");
        // Waiting for a second toast keeps the save's error from being taken for the remark's.
        AppRunner.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Ошибка", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the remark label, types the remark and presses Ok. */
    private static void remark(Activity activity, String text) {
        click(activity, R.id.tvPstRem, 1);
        // The remark dialog is the latest one shown, and its first EditText receives the text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(text);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remarkIsSentAndShownOnTheLabel() throws Exception {
        PstActivity activity = open("101");
        remark(activity, "пересорт с 000102");
        // The label shows at most ten characters, so "пересорт с 000102" becomes "пересорт с"; the
        // full text stays on the entry and survives a reopen.
        assertEquals("пересорт с", text(activity, R.id.tvPstRem));
        awaitToast("Ok");

        PstActivity reopened = open("101");
        assertEquals("пересорт с", text(reopened, R.id.tvPstRem));
        assertEquals("пересорт с 000102", reopened.aPst.get(0).getRem());
    }

    /** Shows a made-up item through the screen's own refresh (the > button), as pstSay does. */
    private static void show(PstActivity activity, String dt, int kolti, int kol1s, int kolm, int kolf, String rem) {
        // Overwrites entry 1 and sets nPst to 0, so one Next moves onto the entry and redraws
        // every field from it.
        DataPst pst = new DataPst();
        pst.setKodtov("1");
        pst.setInf("Товар");
        pst.setPricer("");
        pst.setAkol("");
        pst.setRem(rem);
        pst.setDt(dt);
        pst.setKolti(kolti);
        pst.setKol1s(kol1s);
        pst.setKolm(kolm);
        pst.setKolf(kolf);
        pst.setKolfp(kolf);
        activity.aPst.set(1, pst);
        activity.nPst = 0;
        click(activity, R.id.btnNext, 1);
    }

    @Test
    public void colourFollowsArrivalDateAndCountRules() throws Exception {
        PstActivity activity = open("101");
        show(activity, "", 0, 4, 0, 0, "");
        // kolti 0 appends the new-arrival note to the name.
        assertEquals("Товар.Новое поступление.", text(activity, R.id.tvPstInf));
        assertEquals(0x03FAD5, colour(activity));
        // With a date, kolf is compared with kolm: equal gives 0x03FAD5, above gives 0xF7ABAB,
        // below gives 0xFFDE03.
        show(activity, "2026-12-01", 3, 9, 5, 5, "");
        assertEquals(0x03FAD5, colour(activity));
        show(activity, "2026-12-01", 3, 5, 5, 6, "");
        assertEquals(0xF7ABAB, colour(activity));
        show(activity, "2026-12-01", 3, 5, 5, 4, "");
        assertEquals(0xFFDE03, colour(activity));
        // Without a date, kolm 0 with kolf 0 gives 0xFFFFF0; otherwise kolf is compared with
        // kol1s, using the same three colours.
        show(activity, "", 3, 5, 0, 0, "");
        assertEquals(0xFFFFF0, colour(activity));
        show(activity, "", 3, 5, 9, 5, "");
        assertEquals(0x03FAD5, colour(activity));
        show(activity, "", 3, 5, 0, 6, "");
        assertEquals(0xF7ABAB, colour(activity));
        show(activity, "", 3, 5, 0, 4, "");
        assertEquals(0xFFDE03, colour(activity));
    }

    @Test
    public void remarkLabelHasPlaceholderPrefixAndCut() throws Exception {
        PstActivity activity = open("101");
        show(activity, "", 3, 5, 0, 0, "  ");
        // A blank remark shows the placeholder, five characters or fewer get the "Прим:" prefix,
        // six to ten show as they are, and longer ones are cut to ten.
        assertEquals("Примечание", text(activity, R.id.tvPstRem));
        show(activity, "", 3, 5, 0, 0, "abcde");
        assertEquals("Прим:abcde", text(activity, R.id.tvPstRem));
        show(activity, "", 3, 5, 0, 0, "abcdef");
        assertEquals("abcdef", text(activity, R.id.tvPstRem));
        show(activity, "", 3, 5, 0, 0, "0123456789X");
        assertEquals("0123456789", text(activity, R.id.tvPstRem));
    }

    /**
     * Depth-first search for the first EditText under the view; returns null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
