/*
 * Wires up the main screen footer once setConvertView receives its layout. Three buttons open
 * ActivityHtmlView on different bundled HTML assets, a text view shows the installed version, and
 * the company info area opens a web page through an implicit ACTION_VIEW intent. All views are
 * looked up in the given group, so the layout passed in has to contain every one of these IDs.
 */
package com.selvano.apps.radertools.holder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvano.apps.radertools.R;
import com.selvano.apps.radertools.view.ActivityHtmlView;

public class MainFooterViewHolder {
    /**
     * Null until setConvertView stores the group passed to it.
     */
    public ViewGroup convertView = null;
    private Context mContext;
    public MainFooterViewHolder(Context c){
        mContext = c;
    }

    public void setConvertView(ViewGroup cv){
        convertView = cv;
        TextView verTextView = convertView.findViewById(R.id.verTextView);

        LinearLayout companyInfoLinearLayout = convertView.findViewById(R.id.companyInfoLL);

        Button servProtectBtn = convertView.findViewById(R.id.servProtBtn);
        Button privPolicyBtn = convertView.findViewById(R.id.privPolicyBtn);
        Button childPrivPolicyBtn = convertView.findViewById(R.id.childPPBtn);

        servProtectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The asset path and screen title travel as the "file_path" and "title" extras;
                // this button sends the service agreement page, and the two below follow the same
                // pattern with other assets.
                Intent detailIntent = new Intent(mContext, ActivityHtmlView.class);
                detailIntent.putExtra("file_path", "/android_asset/serv_proto.html");
                detailIntent.putExtra("title", "服务协议");
                mContext.startActivity(detailIntent);
            }
        });

        privPolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(mContext, ActivityHtmlView.class);
                detailIntent.putExtra("file_path", "/android_asset/priv_policy.html");
                detailIntent.putExtra("title", "隐私政策");
                mContext.startActivity(detailIntent);
            }
        });

        childPrivPolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(mContext, ActivityHtmlView.class);
                detailIntent.putExtra("file_path", "/android_asset/children_pp.html");
                detailIntent.putExtra("title", "儿童政策");
                mContext.startActivity(detailIntent);
            }
        });

        // The label takes the form v<versionName>_<versionCode>, e.g. versionName 1.4.2 with
        // versionCode 27 shows "v1.4.2_27". If the package lookup fails, the label keeps its
        // layout text.
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            int verCode = packageInfo.versionCode;
            String verName = "v" + packageInfo.versionName + "_" + verCode;
            verTextView.setText(verName);
        }catch(Exception e){
            Log.e("VersionInfo", "Exception", e);
        }

        companyInfoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://www.tools-vendor.example/instrument/");
                // No target class is named, so the system picks an app that handles the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });
    }
}
