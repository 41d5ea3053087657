/*
 * Binds one row per JSON object of an ad group's items array through an AdItemListViewHolder,
 * which gets the shared click listener.
 */
package com.selvano.apps.radertools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvano.apps.radertools.holder.AdItemListViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row for each item of an ad group, built by AdItemListViewHolder.
 */
public class AdItemListViewAdapter extends JsonListAdapter {

    public AdItemListViewAdapter(Context c, JSONArray items, AdItemListViewHolder.OnItemClickListener listener){
        super(c, items, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag is set to the holder when AdItemListViewHolder first inflates a row, so a
        // non-null convertView always carries one here.
        AdItemListViewHolder holder = (convertView == null)
                ? new AdItemListViewHolder(context, listener)
                : (AdItemListViewHolder) convertView.getTag();
        return holder.getConvertView(position, convertView, parent, (JSONObject) getItem(position));
    }
}
