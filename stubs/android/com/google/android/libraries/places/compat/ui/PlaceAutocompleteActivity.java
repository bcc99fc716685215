// Stand-in for the Places compat search screen: a search field over a small fixed list of
// addresses (no Google service here); a tap returns the address as the picked place.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaceAutocompleteActivity extends Activity {
    static final String[] ADDRESSES = {
            "290 Bremner Blvd, Toronto, ON M5V 3L9, Canada",
            "111 Wellington St, Ottawa, ON K1A 0A9, Canada",
            "1000 Rue De La Gauchetière O, Montréal, QC H3B 4W5, Canada",
            "845 Avison Way, Vancouver, BC V6G 3E2, Canada",
            "10025 102A Ave NW, Edmonton, AB T5J 2Z2, Canada",
            "1883 Upper Water St, Halifax, NS B3J 1S9, Canada",
    };

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setHint("Search");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The result carries only the address string, which getPlace wraps in a Place whose
            // sole member is that address; the real Places result carries a full place.
            setResult(RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_ADDRESS, adapter.getItem(position)));
            finish();
        });
        root.addView(query);
        root.addView(list);
        setContentView(root);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString());
            }
        });
        String initial = getIntent().getStringExtra(PlaceAutocomplete.EXTRA_QUERY);
        query.setText(initial == null ? "" : initial);
        show(query.getText().toString());
    }

    /** The addresses holding every word of the query. */
    public static List<String> matching(String query) {
        List<String> found = new ArrayList<>();
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("[\\s,]+");
        for (String address : ADDRESSES) {
            boolean all = true;
            for (String word : words) {
                all &= address.toLowerCase(Locale.ROOT).contains(word);
            }
            if (all) {
                found.add(address);
            }
        }
        return found;
    }

    private void show(String query) {
        adapter.clear();
        adapter.addAll(matching(query));
    }
}
