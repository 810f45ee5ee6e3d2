/*
 * Shows a fixed web page in a WebView with a matching centered title, chosen by the int intent
 * extra "type": 0 loads the user agreement, and so does a missing extra because 0 is the default;
 * any other value loads the privacy policy.
 */
package com.gardavan.professioncinema.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardavan.professioncinema.R;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webView);
        TextView mTitleCenter = findViewById(R.id.mTitleCenter);
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mTitleCenter.setText("用户协议");
            webView.loadUrl("https://api.cinema.example/Api/html/registrationAgreement/group_id/1");
        } else {
            mTitleCenter.setText("隐私政策");
            webView.loadUrl("https://api.cinema.example/Api/html/privacy/group_id/1");
        }
    }
}
