/*
 * Adapter for the drawer list: it inflates row_menu for new rows, reuses recycled ones, and sets
 * each row's icon and title from its MenuItems.
 */
package com.valnetra.ridebike.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnetra.ridebike.R;
import com.valnetra.ridebike.items.MenuItems;

/**
 * Drawer rows: each shows its icon and title.
 */
public class MenuAdapter extends ArrayAdapter<MenuItems> {

    public MenuAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the row gets the list's layout
            // params but the ListView attaches it itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_menu, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(getItem(position).getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).getTitle());
        return convertView;
    }
}
