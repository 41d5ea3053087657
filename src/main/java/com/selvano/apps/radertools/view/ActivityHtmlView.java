/*
 * Shows a local HTML file in a WebView, under a title and with a back button. The title and the
 * file path come from the Intent extras.
 */
package com.selvano.apps.radertools.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.selvano.apps.radertools.R;

public class ActivityHtmlView extends AppCompatActivity {

    private WebView contentWebView;
    private Button backButton;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_view);

        // findView must run before fillData, because fillData uses the views it looks up.
        findView();
        fillData();
    }

    private void findView() {
        contentWebView = findViewById(R.id.contentWebView);
        backButton = findViewById(R.id.backBtn);
        titleTextView = findViewById(R.id.titleTextView);
    }

    private void fillData() {

        Intent intent = this.getIntent();
        String title =  intent.getStringExtra("title");
        String filePath = intent.getStringExtra("file_path");

        titleTextView.setText(title);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity; the WebView's own page history is not used.
                ActivityHtmlView.this.finish();
            }
        });

        contentWebView.loadUrl("file:///" + filePath);
    }
}
