/*
 * Small static helpers for WebView internals. One reads the WebView package the platform has
 * loaded, through reflection on the hidden android.webkit.WebViewFactory class. The other asks the
 * WebView glue factory for a provider bound to a given WebView and wraps it in a
 * WebViewProviderAdapter.
 */
package app.webview;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderAdapter;

import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {
    public static final int a = 0;

    static {
        Uri.parse("*");
        Uri.parse("");
    }

    /**
     * The reflected method is static, so invoke receives a null target and no arguments. A lookup
     * or call failure reaches the caller as one of the declared checked exceptions.
     */
    public static PackageInfo getLoadedWebViewPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo", new Class[0]).invoke(null, new Object[0]);
    }

    public static WebViewProviderAdapter getProvider(WebView webView) {
        // A new provider boundary object is created for the given WebView on each call, and the
        // adapter wraps it.
        WebViewProviderBoundaryInterface provider = WebViewGlueCommunicator.getFactory().createWebView(webView);
        WebViewProviderAdapter adapter = new WebViewProviderAdapter(provider);
        return adapter;
    }
}
