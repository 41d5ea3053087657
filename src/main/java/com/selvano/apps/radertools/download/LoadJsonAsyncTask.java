/*
 * Runs a blocking download of urlString on AsyncTask's worker thread and reads the whole body into
 * memory. onPostExecute then runs on the UI thread and sends the resulting string to uiHandler as
 * a Bundle in one Message. Every failure is caught, so the message is still sent, carrying null.
 */
package com.selvano.apps.radertools.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the body of a URL as text in the background and hands it to the UI handler under
 * "json_string"; the text is null when the download fails.
 */
public class LoadJsonAsyncTask extends AsyncTask<Void, Void, String> {
    protected Context context;
    private String urlString;
    private Handler uiHandler;

    public LoadJsonAsyncTask(Context mContext, String url, Handler uiHandler){
        this.context = mContext;
        this.urlString = url;
        this.uiHandler = uiHandler;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // Any exception on this path ends up in the catch below, including a malformed URL
            // string or an unreachable host.
            InputStream in = new URL(urlString).openStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The loop reads until read returns -1 at end of stream, copying only the n bytes
                // that were filled each time.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The bytes are always decoded as UTF-8, whatever charset the server declares.
                return body.toString("UTF-8");
            } finally {
                // The finally block closes the stream even when a read throws before the return.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        Bundle data = new Bundle();
        data.putString("json_string", json);
        // obtainMessage sets the message's target to uiHandler, and the message's what is left at
        // 0.
        Message msg = uiHandler.obtainMessage();
        msg.setData(data);
        uiHandler.sendMessage(msg);
    }
}
