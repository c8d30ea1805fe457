package com.vellatec.platform.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellatec.platform.R;
import com.vellatec.platform.view.ViewInject;

/**
 * Shows the "url" extra in a WebView under a header titled with the "title" extra.
 */
public class WebActivity extends BaseTitleActivity {

    @ViewInject(R.id.platform_web_view)
    private WebView webView;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.platform_activity_web);
        initHeaderView();
        enableBack();
        setTitle(getIntent().getStringExtra("title"));
        // Keeps links and redirects inside this view instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
