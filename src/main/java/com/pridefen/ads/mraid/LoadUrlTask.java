/*
 * Runnable that, when run, loads the URL it was built with into the web view it was given.
 */
package com.pridefen.ads.mraid;

final class LoadUrlTask
  implements Runnable
{
  private WebView webView;
  private String url;

  LoadUrlTask(WebView webView, String url)
  {
    this.webView = webView;
    this.url = url;
  }

  @Override
  public final void run()
  {
    this.webView.loadUrl(this.url);
  }
}
