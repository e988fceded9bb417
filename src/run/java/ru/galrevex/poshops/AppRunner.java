/*
 * Starts the local shop server and routes the app's network through it, then builds the named
 * activity from system properties. It drives the main looper with await until the activity's data
 * has arrived, then waits a little longer. print walks the view tree, texts flattens each list row
 * into one line, and the window is drawn into a bitmap. The server and the network hook are
 * installed before the activity is built.
 */
package ru.galrevex.poshops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import shop.ShopNetwork;
import shop.ShopServer;

/**
 * The start command: runs the app as a phone does, with Robolectric as its host, against the shop
 * server's stand-in. It opens the launcher activity, PstActivity, with the extra "mol" from -Dmol,
 * or the activity that -Dactivity names with the string extras of -Dextras ("key=value;..."),
 * waits for its loads, prints what the screen shows and writes a PNG of the window to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // idle() runs every main-looper task due so far, so each check sees replies that
        // background threads posted since the last pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The short sleep gives network threads time to post replies before the next idle pass
            // instead of spinning.
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        ShopServer server = ShopServer.start();
        ShopNetwork.install();
        // Any name other than the default must be a class in this package, or Class.forName
        // throws.
        String name = System.getProperty("activity", "PstActivity");
        Intent intent = new Intent();
        if (System.getProperty("mol") != null) {
            intent.putExtra("mol", System.getProperty("mol"));
        }
        // Splits on ';' and then only at the first '=', so a value may hold '='; pieces without
        // '=' (the empty default among them) are skipped. Example: "a=1;b=x=y" gives a="1" and
        // b="x=y". A key repeated here replaces an earlier mol extra.
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("ru.galrevex.poshops." + name);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Only these two activities have a known sign that loading ended: aPst gains an entry, or
        // listMols stops being null. Any other activity gets only the fixed pause below.
        if (activity instanceof PstActivity) {
            await(() -> !((PstActivity) activity).aPst.isEmpty());
        } else if (activity instanceof ListMolActivity) {
            await(() -> ((ListMolActivity) activity).listMols != null);
        }
        // Advancing the looper clock by 100 ms lets delayed posts run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " shows:");
        print(root);
        // The bitmap takes the decor view's current size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = "target/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png);
        server.stop();
    }

    /** Prints each view with an id that shows text, and the rows of each list or spinner. */
    private static void print(View view) {
        // A list without an id prints with the label null; a text view without an id is skipped
        // entirely.
        String id = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            Adapter adapter = list.getAdapter();
            // A list with no adapter reports 0 rows, and the loop below does not run.
            System.out.println(id + ": " + (adapter == null ? 0 : adapter.getCount()) + " rows");
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                // getView with no recycled view builds a fresh row for each position.
                texts(adapter.getView(i, null, list), row);
                System.out.println("  " + i + ": " + row.toString().trim());
            }
        } else if (view instanceof TextView && id != null) {
            // Only a plain colour background is shown, as six hex digits with alpha masked off:
            // 0xFF03FAD5 prints as [#03FAD5].
            String colour = view.getBackground() instanceof ColorDrawable
                    ? String.format(" [#%06X]", ((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF) : "";
            System.out.println(id + ": " + ((TextView) view).getText() + colour);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Appends each TextView's text depth-first, each followed by " | "; after print trims, a row
     * reads like "a | b |".
     */
    private static void texts(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
