/*
 * Adapts the static MainActivity.runningList to a ListView. Each call reads that shared list
 * directly, so the row count and contents follow whatever the list holds when the ListView next
 * asks, and each row position is the list index.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row per app in MainActivity.runningList: icon, label, size and checked state. The check box
 * takes no clicks, so a tap on the row reaches the list's item click listener.
 */
public class Running_Adaptor extends BaseAdapter {
    private LayoutInflater inflater;

    public Running_Adaptor(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return MainActivity.runningList.size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.runningList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id only names the same app while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes back with the old app's values, so every field below is set on each
        // call; leaving one out would show another app's icon, size or check state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.running_item, parent, false);
        }
        RunningItem item = MainActivity.runningList.get(position);
        ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(item.getIcon());
        TextView name = (TextView) convertView.findViewById(R.id.appName);
        name.setText(item.getLabel());
        name.setTypeface(AppAnaylatics.RobotoRegular);
        ((TextView) convertView.findViewById(R.id.appSize)).setText(Utills.formatSize(item.getSize()));
        ((CheckBox) convertView.findViewById(R.id.appChk)).setChecked(item.isChk());
        return convertView;
    }
}
