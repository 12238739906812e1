/*
 * Shows a filterable list of country names with dialing codes read from a string array, and
 * broadcasts the chosen entry before closing. search fills shown and the adapter together, so a
 * row's position indexes its String[] in shown. getNameByCode looks up a name from a code without
 * opening the screen.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solvitix.iphome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家/地区选择: 列表来自 R.array.country_codes, 每项为 "名称,区号" (如 "China,86");
 * 选中后广播 ACTION_COUNTRY_CHOOSE, info = {名称, 区号}
 */
public class SearchListActivity extends BaseActivity {

    public static final String ACTION_COUNTRY_CHOOSE = "com.welteren.gcd10000.ACTION_COUNTRY_CHOOSE";

    /**
     * Runs parallel to the adapter rows: each entry is the trimmed {name, code} pair for the row
     * at the same position.
     */
    private final List<String[]> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * 区号对应的国家名称, 没有时返回空串
     */
    public static String getNameByCode(Context context, int code) {
        // Each array item must contain a comma, since info[1] is read; the first item whose
        // trimmed code equals the code in decimal wins, so 86 returns the name written before
        // ",86".
        for (String item : context.getResources().getStringArray(R.array.country_codes)) {
            String[] info = item.split(",");
            if (info[1].trim().equals(String.valueOf(code))) {
                return info[0].trim();
            }
        }
        return "";
    }

    private void search(String text) {
        // Both lists are cleared together so their positions stay aligned.
        shown.clear();
        adapter.clear();
        // An empty key matches every item, because contains("") is true for the name.
        String key = text.trim().toLowerCase();
        for (String item : getResources().getStringArray(R.array.country_codes)) {
            String[] info = item.split(",");
            info[0] = info[0].trim();
            info[1] = info[1].trim();
            // Names match case-insensitively anywhere, codes only as a prefix; for example, "8"
            // matches code 86 and "hin" matches any name containing it.
            if (info[0].toLowerCase().contains(key) || info[1].startsWith(key)) {
                shown.add(info);
                adapter.add(info[0] + "  +" + info[1]);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        initTitleView();
        tv_page_title.setText(getString(R.string.country));
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        // The adapter must exist before search runs, because search adds rows to it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra is the String[] pair stored in shown at the clicked position.
                sendBroadcast(new Intent(ACTION_COUNTRY_CHOOSE).putExtra("info", shown.get(position)));
                finish();
            }
        });
        EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters after each edit of the search box.
                search(s.toString());
            }
        });
        // An empty key fills the list with every country when the screen opens.
        search("");
    }
}
