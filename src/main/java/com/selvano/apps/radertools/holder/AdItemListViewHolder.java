/*
 * Inflates or reuses an ad item row and fills its title from the JSON object. It also sets a click
 * listener that builds an ACTION_VIEW intent from the object's url and hands it to the
 * OnItemClickListener instead of starting it. The holder stores itself in the row's tag, which
 * lets the adapter find it again when the row is recycled.
 */
package com.selvano.apps.radertools.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvano.apps.radertools.R;

import org.json.JSONObject;

/**
 * Builds one ad item row: its title, and a tap that hands the listener a view intent for its url.
 */
public class AdItemListViewHolder {
    private LayoutInflater mInflater;
    private OnItemClickListener listener;

    public interface OnItemClickListener{
        void OnClick(Intent intent);
    }

    public AdItemListViewHolder(Context c, OnItemClickListener listener){
        mInflater = LayoutInflater.from(c);
        this.listener = listener;
    }

    public View getConvertView(int position, View view, ViewGroup parent, JSONObject jsonItemData){
        if (view == null){
            view = mInflater.inflate(R.layout.ad_item_view, parent, false);
            // The tag is set only when the row is inflated; a recycled row already carries this
            // holder.
            view.setTag(this);
        }
        TextView titleTV = view.findViewById(R.id.titleTextView);
        // optString returns an empty string when the key is missing, so a row without a title
        // shows blank.
        titleTV.setText(jsonItemData.optString("title"));

        final String url = jsonItemData.optString("url");
        // The click listener is replaced on every bind, so a recycled row opens the url of the
        // item it now shows, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        return view;
    }
}
