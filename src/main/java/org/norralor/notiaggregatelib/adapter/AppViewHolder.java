package org.norralor.notiaggregatelib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.scan.R;

/**
 * Holds the views of one row, looked up once when the row is inflated.
 */
class AppViewHolder extends RecyclerView.ViewHolder {

    TextView label;
    ImageView icon;
    CheckBox checkBox;

    /**
     * Constructor. Retrieves references to the UI elements described in the layout file.
     *
     * @param view Inflated layout file.
     */
    public AppViewHolder(View view) {
        super(view);
        // These IDs must exist in the row layout, otherwise the fields are null.
        label = (TextView) view.findViewById(R.id.app_label);
        icon = (ImageView) view.findViewById(R.id.app_icon);
        checkBox = (CheckBox) view.findViewById(R.id.app_notification_intercept);
    }

}
