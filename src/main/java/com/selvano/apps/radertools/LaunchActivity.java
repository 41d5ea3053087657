/*
 * Inflates activity_launch and then closes itself once SHOW_MILLIS has passed, doing no other
 * work.
 */
package com.selvano.apps.radertools;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

//启动界面，短暂显示后关闭，露出下面的主界面
public class LaunchActivity extends AppCompatActivity {

    private static final long SHOW_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // The Handler binds to the looper of the thread running onCreate, so finish() later runs
        // on the UI thread; a test must advance that looper past 2000 ms to see the screen
        // finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SHOW_MILLIS);
    }
}
