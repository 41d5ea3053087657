/*
 * Binds one row per JSON object in the groups array by handing the row view and its object to an
 * AdGroupListViewHolder. The item-click listener given here is stored by JsonListAdapter and
 * passed to each new holder.
 */
package com.selvano.apps.radertools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvano.apps.radertools.holder.AdGroupListViewHolder;
import com.selvano.apps.radertools.holder.AdItemListViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row for each ad group, built by AdGroupListViewHolder.
 */
public class AdGroupListViewAdapter extends JsonListAdapter {

    public AdGroupListViewAdapter(Context c, JSONArray groups, AdItemListViewHolder.OnItemClickListener listener){
        super(c, groups, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings its holder in its tag.
        AdGroupListViewHolder holder = (convertView == null)
                ? new AdGroupListViewHolder(context, listener)
                : (AdGroupListViewHolder) convertView.getTag();
        // getItem returns optJSONObject, so an array element that is not an object reaches the
        // holder as null.
        return holder.getConvertView(position, convertView, parent, (JSONObject) getItem(position));
    }
}
