/*
 * Shows either a web page from a URL extra or raw HTML terms text from another extra, in a WebView
 * with JavaScript enabled. A loading dialog opens when each page starts and closes when it
 * finishes.
 */
package com.beldevik.mitra.activities.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beldevik.mitra.R;
import com.beldevik.mitra.base.ui.BaseActivity;
import com.beldevik.mitra.utils.DialogUtils;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.wvScreen)
    WebView wvScreen;

    private String url = "", tncContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        if(getIntent().hasExtra("urlLinkWeb")){
            url = getIntent().getStringExtra("urlLinkWeb");
            setupToolbar(R.id.toolbar, "", true);
        }
        // Checked after the URL extra, so when both extras are present the terms title and HTML
        // take precedence over the URL.
        if(getIntent().hasExtra("termsAndConditionService")){
            tncContent = getIntent().getStringExtra("termsAndConditionService");
            setupToolbar(R.id.toolbar, "Syarat dan Ketentuan", true);
        }

        wvScreen.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including navigations inside the page, and
                // onPageFinished dismisses the dialog each time.
                DialogUtils.loadLoading(WebViewActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtils.dissmisLoading();
                super.onPageFinished(view, url);
            }
        });
        WebSettings webSettings = wvScreen.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wvScreen.setWebChromeClient(new WebChromeClient());
        // tncContent is raw HTML rendered in place, not read as a URL; otherwise url is loaded,
        // which stays empty when no url extra was given.
        if(!tncContent.equals("")) {
            // With a null base URL the HTML loads as about:blank, so relative links inside it do
            // not resolve against any site.
            wvScreen.loadDataWithBaseURL(null, tncContent, "text/html", "UTF-8", null);
        }else {
            wvScreen.loadUrl(url);
        }
    }
}
