package com.selvano.apps.radertools.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.selvano.apps.radertools.holder.AdItemListViewHolder;

import org.json.JSONArray;

/**
 * The part the ad list adapters share: a row for each object of a JSON array, none when the
 * array is null.
 */
abstract class JsonListAdapter extends BaseAdapter {
    protected Context context;
    protected JSONArray jsonData;
    protected AdItemListViewHolder.OnItemClickListener listener;

    JsonListAdapter(Context c, JSONArray jsonData, AdItemListViewHolder.OnItemClickListener listener){
        this.context = c;
        this.jsonData = jsonData;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return jsonData == null ? 0 : jsonData.length();
    }

    @Override
    public Object getItem(int position) {
        return jsonData.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
