package ru.galrevex.poshops;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ru.galrevex.poshops.databinding.ActivityPstTovBinding;

/**
 * Lets the user pick one of several goods found by a search. The lines come in the extra "atov";
 * the index of the tapped one goes back as the string extra "ntov".
 */
public class PstTovActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPstTovBinding binding = ActivityPstTovBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The order of "atov" is the order of the rows, so the position sent back indexes the
        // caller's own list.
        ArrayList<String> listTov = getIntent().getStringArrayListExtra("atov");
        binding.lvPstTov.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listTov));
        binding.lvPstTov.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position goes back as a string, so the caller has to parse "ntov" before
                // using it as an index.
                intent.putExtra("ntov", Integer.toString(position));
                // Only a tap sets RESULT_OK; leaving with Back returns RESULT_CANCELED and no
                // "ntov".
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
