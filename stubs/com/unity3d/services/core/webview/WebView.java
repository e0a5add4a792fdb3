// Stand-in for Unity Ads' own WebView: only its debugging switch is called, and it does nothing.
package com.unity3d.services.core.webview;

public final class WebView {
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
    }
}
