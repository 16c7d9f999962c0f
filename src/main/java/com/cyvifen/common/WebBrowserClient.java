package com.cyvifen.common;

import android.webkit.WebViewClient;

/**
 * The WebViewClient that WebViewX's page handling builds on.
 */
public class WebBrowserClient extends WebViewClient {
}
