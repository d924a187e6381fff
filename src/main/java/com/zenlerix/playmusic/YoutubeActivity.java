/*
 * Displays the page given in the "url" extra inside a WebView, under a toolbar titled with the
 * "title" extra. The stored theme is applied before the activity is created. JavaScript is enabled
 * for the page, and the WebViewClient keeps link navigation in this WebView instead of handing it
 * to another app. The toolbar's back arrow finishes the activity.
 */
package com.zenlerix.playmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlerix.playmusic.phonemidea.MYPlayerUtility;

/**
 * Shows a video page (extras "url" and "title") in a WebView; links stay inside the app.
 */
public class YoutubeActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MYPlayerUtility.settingTheme(this, getSharedPreferences("VALUES", Context.MODE_PRIVATE).getInt("THEME", 5));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getIntent().getStringExtra("title"));
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the URL itself.
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
