/*
 * Handles a load timeout: if the web view's load has not finished and a load listener is set, it
 * calls a web view helper, then reports failure -1001 with the message TimeOut.
 */
package com.pridefen.ads.mraid;

final class WebViewTimeoutTask
  implements Runnable
{
  private WebView webView;

  WebViewTimeoutTask(WebView webView)
  {
    this.webView = webView;
  }

  @Override
  public final void run()
  {
    if ((!this.webView.loadFinished) && (this.webView.loadListener != null))
    {
      WebView.access$4100(this.webView);
      this.webView.loadListener.onLoadFailed(-1001, "TimeOut");
    }
  }
}
