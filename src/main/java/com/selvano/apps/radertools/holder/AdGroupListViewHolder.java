/*
 * Binds one ad group JSON object to a row view. The row is inflated only when no view is recycled.
 * On every call its title is set from "title", and its inner AdListView gets a fresh
 * AdItemListViewAdapter built from the "items" array, sharing this holder's click listener.
 */
package com.selvano.apps.radertools.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvano.apps.radertools.R;
import com.selvano.apps.radertools.adapter.AdItemListViewAdapter;
import com.selvano.apps.radertools.view.AdListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdGroupListViewHolder {
    private Context context;
    private LayoutInflater mInflater;
    private AdItemListViewHolder.OnItemClickListener listener;
    private JSONObject groupData;

    public AdGroupListViewHolder(Context c, AdItemListViewHolder.OnItemClickListener listener){
        context = c;
        mInflater = LayoutInflater.from(c);
        this.listener = listener;
    }

    public View getConvertView(int position, View view, ViewGroup parent, JSONObject jsonGroupData){
        if (view == null){
            view = mInflater.inflate(R.layout.ad_group_view, parent, false);
            view.setTag(this);
        }
        setConvertView(view.findViewById(R.id.titleTextView),
                view.findViewById(R.id.adItemListView), jsonGroupData);
        return view;
    }

    private void setConvertView(TextView titleTV, AdListView adLV, JSONObject jsonGroupData){
        // If "title" is missing, the exception also skips the items step, leaving the inner list
        // with whatever adapter it had from an earlier binding.
        try {
            titleTV.setText(jsonGroupData.getString("title"));
            setAdItemListAdapter(adLV, jsonGroupData.getJSONArray("items"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdItemListAdapter(AdListView adLV, JSONArray jsonItemsData){
        AdItemListViewAdapter itemListAdapter = new AdItemListViewAdapter(context, jsonItemsData, listener);
        adLV.setAdapter(itemListAdapter);
    }
}
