/*
 * Runs ListMolActivity against the local shop server with the extras for one item. It checks the
 * loaded list, the error path, and a stop and restart. start builds the activity through setup,
 * open returns it, and await drives the looper until listMols is filled or a toast appears.
 * volleyThreads counts Volley dispatcher threads so that the last test can see them end after the
 * activity is destroyed.
 */
package ru.galrevex.poshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import ru.galrevex.poshops.databinding.ListItemMolBinding;
import shop.ShopNetwork;
import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ListMolActivityTest {
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        ShopNetwork.install();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ListMolActivity open() {
        return start().get();
    }

    private ActivityController<ListMolActivity> start() {
        // The header later shows id_tov and inf_tov joined by a space.
        Intent intent = new Intent().putExtra("sVidT", "1").putExtra("id_tov", "000101")
                .putExtra("inf_tov", "Война и мир. Том 1");
        return Robolectric.buildActivity(ListMolActivity.class, intent).setup();
    }

    private static long volleyThreads() {
        // Counts live Volley network and cache dispatcher threads; a baseline taken first lets the
        // check ignore threads from other queues.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void showsTheItemsQuantitiesPerMol() throws Exception {
        ListMolActivity activity = open();
        AppRunner.await(() -> activity.listMols != null);
        assertEquals("000101 Война и мир. Том 1", ((TextView) activity.findViewById(R.id.tvInf)).getText().toString());
        ListView list = activity.findViewById(R.id.lvListMol);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second of the two entries the server returns; binding the built view gives
        // access to its four fields.
        ListItemMolBinding row = ListItemMolBinding.bind(list.getAdapter().getView(1, null, list));
        assertEquals("102", row.tvMol.getText().toString());
        assertEquals("Петров С.В.", row.tvInf.getText().toString());
        assertEquals("5", row.tvKol.getText().toString());
        assertEquals("5", row.tvKolM.getText().toString());
    }

    @Test
    public void serverErrorShowsAToast() throws Exception {
        // With the server down the request fails, the error path shows a toast, and listMols stays
        // null.
        server.stop();
        ListMolActivity activity = open();
        AppRunner.await(() -> ShadowToast.getLatestToast() != null);
        assertNull(activity.listMols);
    }

    @Test
    public void comingBackAsksAgainForAListThatDidNotArriveAndClosingEndsTheQueue() throws Exception {
        long threads = volleyThreads();
        // The request made during setup fails; after a stop and a restart with the server back,
        // the activity must ask again, since no list arrived.
        server.stop();
        ActivityController<ListMolActivity> controller = start();
        controller.pause().stop();
        server = ShopServer.start();
        controller.restart().resume();
        ListMolActivity activity = controller.get();
        AppRunner.await(() -> activity.listMols != null);
        assertEquals(2, activity.listMols.size());

        controller.pause().stop().destroy();
        // Waits until the dispatcher count falls back to the baseline taken before the activity
        // was built.
        AppRunner.await(() -> volleyThreads() <= threads);
    }
}
