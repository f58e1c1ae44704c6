/*
 * RecyclerView adapter that shows, for each file given to addAll, its name and formatted size in
 * Android's built-in two-line row. Rows use a bare anonymous ViewHolder, and the two text views
 * are looked up again on every bind.
 */
package com.zw.cleanmaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zw.cleanmaster.util.FileScanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A row per file: name and size.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<File> files = new ArrayList<>();

    public FileListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends, keeping duplicates, and sends no change notification.
     */
    public void addAll(List<File> list) {
        files.addAll(list);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The size is read from disk at bind time, so a file deleted since then shows 0.0 B.
        File file = files.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(file.getName());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(FileScanUtils.formatSize(file.length()));
    }
}
