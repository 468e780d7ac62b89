/*
 * Adapter that fills challenge rows from ChallengeItems using the challenge dialog's layout, so a
 * list row and the dialog look alike. It starts empty, and items are added through the
 * ArrayAdapter methods.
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
import com.valnetra.ridebike.items.ChallengeItems;

/**
 * Challenge rows: image, title and text, laid out as in the challenge dialog.
 */
public class ChallengeAdapter extends ArrayAdapter<ChallengeItems> {

    public ChallengeAdapter(Context context) {
        // Resource 0 is never used, because getView inflates its own layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled one is offered. A reused row is refilled
            // below, so every field has to be set each time.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_challenge, parent, false);
        }
        ChallengeItems item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.dialogimg)).setImageResource(item.getImg());
        ((TextView) convertView.findViewById(R.id.dialogtitle)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.dialogtext)).setText(item.getText());
        return convertView;
    }
}
