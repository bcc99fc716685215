package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up the WebViews that show the server's HTML (newsletters, daily reports): the page fits the
 * width and can be zoomed, and a tapped link opens in the user's browser instead of in the view.
 */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    public static void configure(WebView webView) {
        if (webView == null) return;
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }
        });
    }
}
