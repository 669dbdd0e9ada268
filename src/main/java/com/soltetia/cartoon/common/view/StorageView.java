/*
 * Lets the user pick a storage folder by browsing. refresh fills the list with the descriptor's
 * root paths, and tapping a row calls open, which lists the visible subfolders of that folder in
 * sorted order. currentPath holds the state both parts share: while it is empty the roots are
 * shown and the choose button reports nothing. The constructor loads no rows itself, so the roots
 * appear only once refresh is called, normally after setDescriptor.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.StorageAdapter;
import com.soltetia.cartoon.base.BaseMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses the device's folders for StorageActivity: first the storage roots of its PathDescriptor,
 * then the folders inside the one opened. "Choose" hands the folder open to the listener (state 1).
 */
public class StorageView extends LinearLayout {

    public interface StorageResultListener {
        /**
         * In the code shown, state is always 1, sent by the choose button with the open folder's
         * path.
         */
        void onStorageResult(int state, String path);
    }

    /**
     * Starts with an empty descriptor, so refresh has something to read even before setDescriptor
     * is called.
     */
    private PathDescriptor descriptor = new PathDescriptor();
    private final StorageAdapter adapter = new StorageAdapter();
    private final TextView chooseButton;
    private StorageResultListener listener;
    /** The folder open, "" on the list of roots. */
    private String currentPath = "";

    public StorageView(Context context) {
        this(context, null);
    }

    public StorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        // A height of 0 with weight 1 gives the list all the height left above the fixed-height
        // choose button.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        chooseButton = new TextView(context);
        chooseButton.setId(com.kankan.manhua.R.id.tv_storage_choose);
        chooseButton.setGravity(Gravity.CENTER);
        chooseButton.setText(com.kankan.manhua.R.string.str_s_choose);
        chooseButton.setTextColor(getResources().getColor(com.kankan.manhua.R.color.storage_button_text));
        chooseButton.setBackgroundColor(getResources().getColor(com.kankan.manhua.R.color.storage_accent));
        // The button is 48dp high, converted to pixels. At density 2 that is 96 px.
        addView(chooseButton, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = adapter.getItem(position);
                // Root rows already hold full paths and are used as they are. Inside a folder the
                // row is only a name, so it is joined on: "/sdcard" and "Comics" become
                // "/sdcard/Comics".
                open(currentPath.isEmpty() ? item : currentPath + File.separator + item);
            }
        });
        chooseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the root list currentPath is empty, so tapping the button sends nothing.
                if (listener != null && !currentPath.isEmpty()) {
                    listener.onStorageResult(1, currentPath);
                }
            }
        });
    }

    public BaseMarker getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(PathDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setStorageResultListener(StorageResultListener listener) {
        this.listener = listener;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /** Shows the storage roots again. */
    public void refresh() {
        currentPath = "";
        // The descriptor's index goes to the adapter as the internal-storage count. open sets it
        // back to 0, because subfolders are not roots.
        adapter.setInternalStorageCount(descriptor.getIndex());
        ArrayList<String> roots = descriptor.getPathSegments() == null ? new ArrayList<String>() : descriptor.getPathSegments();
        // The adapter gets a copy, so the descriptor's own list is not shared with it.
        adapter.setData(new ArrayList<>(roots));
    }

    /** Opens a folder: lists the folders inside it. */
    public void open(String path) {
        currentPath = path;
        adapter.setInternalStorageCount(0);
        ArrayList<String> names = new ArrayList<>();
        // listFiles returns null when the path cannot be listed. The list then shows empty, but
        // currentPath has already moved to that path.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Plain files and hidden folders are left out.
                if (file.isDirectory() && !file.isHidden()) {
                    names.add(file.getName());
                }
            }
        }
        String[] sorted = names.toArray(new String[0]);
        // Strings sort by character code, so the order is case-sensitive: "Zebra" comes before
        // "apple".
        Arrays.sort(sorted);
        adapter.setData(new ArrayList<>(Arrays.asList(sorted)));
    }
}
