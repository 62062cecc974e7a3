/*
 * Builds and immediately shows modal AlertDialogs through one lazily created shared instance: two
 * confirm/cancel prompts, a single-button notice, and a list picker backed by the caller's
 * adapter. Each method makes a fresh builder and calls setCancelable(false), so the back key and
 * outside taps never close the dialog; only a button press or the caller can. Only the list
 * variant returns the shown dialog.
 */
package com.android.tztguide.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.tztguide.R;

public class DiaglogUtils {
    /**
     * Set on the first getInstance call and reused afterwards; the class holds no state, so every
     * call shares the same object.
     */
    public static DiaglogUtils instance;

    public static DiaglogUtils getInstance() {
        if (instance == null) {
            instance = new DiaglogUtils();
        }
        return instance;
    }

    /**
     * Uses a fixed title and fixed button labels. The negative button has a null listener, so
     * pressing it only closes the dialog.
     */
    public void CreatDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("确认", listener);
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Same layout as the fixed-label version, but the caller supplies both button labels and both
     * click listeners.
     */
    public void CreatDialog(Context context, String message, String okbtn, DialogInterface.OnClickListener listener,
                            String qx, DialogInterface.OnClickListener qxlistener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(okbtn, listener);
        alertDialog.setNegativeButton(qx, qxlistener);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The single button sits in the negative slot, so it appears where a cancel button would, yet
     * it still runs the given listener.
     */
    public void CreatTipsDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("确认", listener);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The dialog cannot be cancelled and an item click does not close it. The caller must keep the
     * returned dialog and dismiss it itself, usually from the item listener.
     */
    public AlertDialog CreatListDialog(Context context, AdapterView.OnItemClickListener listener, BaseAdapter adapter) {
        ListView listView = new ListView(context);
        listView.setDividerHeight(1);
        listView.setSelector(R.color.main_toolbar_green);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.background_gray)));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(listView);
        alertDialog.setCancelable(false);
        return alertDialog.show();
    }
}
