/*
 * Shows the serializable file list passed in "BUNDLE_PARAMS" under the title passed in
 * "BUNDLE_PARAMS2", with a banner ad below it. The adapter is filled once in onCreate and notified
 * before the empty check.
 */
package com.zw.cleanmaster.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zw.cleanmaster.R;
import com.zw.cleanmaster.adapter.FileListAdapter;

import java.util.ArrayList;

public class ViewFileListActivity extends BaseActivity {
    FileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_file_list);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        recyclerView.setAdapter(adapter = new FileListAdapter(activityContext));

        ((TextView) findViewById(R.id.title)).setText(intentExtras.getString("BUNDLE_PARAMS2"));

        adapter.addAll((ArrayList) intentExtras.getSerializable("BUNDLE_PARAMS"));
        adapter.notifyDataSetChanged();

        bannerAd = findViewById(R.id.smt_ad);
        bannerAd.loadAd();

        // The no_data view is only ever made visible here, never hidden, which is enough because
        // the list is filled once.
        if (adapter.getItemCount() <= 0) {
            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
    }
}
