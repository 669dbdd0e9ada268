package com.pridefen.ads.mraid;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.pridefen.ads.intercept.ImageInterceptor;
import com.pridefen.ads.intercept.InterceptorManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins an MRAID creative to its ad view: injects the mraid object into the page, turns the page's
 * mraid://command?params navigations into handler calls, and tells the page its state.
 */
public final class MraidBridge {

    /** What the ad view does for the creative's commands. */
    public interface Handler {
        void close(MraidBridge bridge);

        void expand(MraidBridge bridge, String url);

        void resize(MraidBridge bridge, ResizeProperties properties);

        void open(MraidBridge bridge, String url);

        void useCustomClose(MraidBridge bridge, boolean useCustomClose);
    }

    static final String MRAID_JS = "window.mraid=window.mraid||(function(){var s='loading',p='inline',l={},rp={};"
            + "function c(n,q){location.href='mraid://'+n+(q?'?'+q:'');}"
            + "function f(e,a){(l[e]||[]).forEach(function(x){x.apply(null,a);});}"
            + "return{getVersion:function(){return '2.0';},getState:function(){return s;},getPlacementType:function(){return p;},"
            + "addEventListener:function(e,x){(l[e]=l[e]||[]).push(x);},removeEventListener:function(e,x){l[e]=(l[e]||[]).filter(function(y){return y!==x;});},"
            + "close:function(){c('close');},open:function(u){c('open','url='+encodeURIComponent(u));},"
            + "expand:function(u){c('expand',u?'url='+encodeURIComponent(u):'');},"
            + "useCustomClose:function(b){c('usecustomclose','useCustomClose='+(b?'true':'false'));},"
            + "setResizeProperties:function(o){rp=o;},resize:function(){var q=[];for(var k in rp){q.push(k+'='+encodeURIComponent(rp[k]));}c('resize',q.join('&'));},"
            + "isViewable:function(){return s!=='hidden';},"
            + "_setState:function(n){s=n;f('stateChange',[n]);},_setPlacementType:function(n){p=n;},_ready:function(){f('ready',[]);}};})();";

    private final WebView webView;
    private final Handler handler;
    private MraidConstants.MraidState state = MraidConstants.MraidState.Loading;
    private final boolean interstitial;

    public MraidBridge(WebView webView, Handler handler, boolean interstitial) {
        this.webView = webView;
        this.handler = handler;
        this.interstitial = interstitial;
        final InterceptorManager interceptors = new InterceptorManager();
        interceptors.addInterceptor(new ImageInterceptor());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
                return interceptors.shouldInterceptRequest(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return handleCommand(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return handleCommand(request.getUrl().toString());
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                onPageLoaded();
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /** The page has loaded: the mraid object is injected and told it is ready. */
    public void onPageLoaded() {
        if (state != MraidConstants.MraidState.Loading) {
            return;
        }
        injectJavascript(MRAID_JS);
        injectJavascript("mraid._setPlacementType('" + (interstitial ? "interstitial" : "inline") + "');");
        setState(MraidConstants.MraidState.Default);
        injectJavascript("mraid._ready();");
        webView.onLoadFinished();
    }

    public MraidConstants.MraidState getState() {
        return state;
    }

    public void setState(MraidConstants.MraidState state) {
        this.state = state;
        injectJavascript("mraid._setState('" + state.getValue() + "');");
    }

    public void injectJavascript(String js) {
        webView.loadUrlOnUiThread("javascript:" + js);
    }

    /** Runs an mraid:// command; any other url is left to the WebView (false). */
    public boolean handleCommand(String url) {
        if (url == null || !url.startsWith("mraid://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String command = uri.getHost();
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        if ("close".equals(command)) {
            handler.close(this);
        } else if ("expand".equals(command)) {
            handler.expand(this, params.get("url"));
        } else if ("resize".equals(command)) {
            handler.resize(this, ResizeProperties.fromMap(params));
        } else if ("open".equals(command)) {
            handler.open(this, params.get("url"));
        } else if ("usecustomclose".equals(command)) {
            handler.useCustomClose(this, "true".equals(params.get("useCustomClose")));
        }
        return true;
    }
}
