/*
 * Inflates each of the six generated view bindings and checks that one view of each carries its
 * expected resource id. A layout that no longer matches its binding fails here, before any
 * activity uses it.
 */
package ru.galrevex.poshops;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrevex.poshops.databinding.ActivityListMolBinding;
import ru.galrevex.poshops.databinding.ActivityListTovBinding;
import ru.galrevex.poshops.databinding.ActivityPstBinding;
import ru.galrevex.poshops.databinding.ActivityPstTovBinding;
import ru.galrevex.poshops.databinding.ListItemMolBinding;
import ru.galrevex.poshops.databinding.ListItemTovBinding;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyBindingFindsAllItsViewsInItsLayout() {
        // The application context is wrapped in an AppCompat theme so that theme attributes used
        // by the layouts can resolve while inflating.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar));
        assertEquals(R.id.tvPstRem, ActivityPstBinding.inflate(inflater).tvPstRem.getId());
        assertEquals(R.id.lvPstTov, ActivityPstTovBinding.inflate(inflater).lvPstTov.getId());
        assertEquals(R.id.pbListMol, ActivityListMolBinding.inflate(inflater).pbListMol.getId());
        assertEquals(R.id.tvMol, ListItemMolBinding.inflate(inflater).tvMol.getId());
        assertEquals(R.id.pbListTov, ActivityListTovBinding.inflate(inflater).pbListTov.getId());
        assertEquals(R.id.tvKol, ListItemTovBinding.inflate(inflater).tvKol.getId());
    }
}
