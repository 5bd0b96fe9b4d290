package widget;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser: shows the page given in the "url" extra.
 */
public class WebviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = setUp(new WebView(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Scripts on, links open in the view itself (also the SDK dialogs' pages). */
    public static WebView setUp(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
