/*
 * Turns each JSON object into one row of the mol-item layout, inflating a new row only when no
 * recycled view is passed in and otherwise binding to the recycled one. Its four text fields are
 * filled with optString, so a missing key shows as empty text.
 */
package ru.galrevex.poshops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import org.json.JSONObject;

import ru.galrevex.poshops.databinding.ListItemMolBinding;

/**
 * Rows of ListMolActivity: one "amols" object each, showing its mol, inf, kol and kolm.
 */
public class ListMolAdapter extends ArrayAdapter<JSONObject> {

    /**
     * The resource and text-view id go to ArrayAdapter unchanged; getView below ignores them and
     * builds rows from its own binding.
     */
    public ListMolAdapter(Context context, int resource, int textViewResourceId, List<JSONObject> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemMolBinding binding = (convertView == null)
                ? ListItemMolBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                : ListItemMolBinding.bind(convertView);
        JSONObject item = getItem(position);
        binding.tvMol.setText(item.optString("mol"));
        binding.tvInf.setText(item.optString("inf"));
        binding.tvKol.setText(item.optString("kol"));
        binding.tvKolM.setText(item.optString("kolm"));
        return binding.getRoot();
    }
}
