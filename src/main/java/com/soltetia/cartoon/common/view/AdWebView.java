/*
 * Holds one WebView filling the layout, loads the page that the Descriptor describes, and reports
 * taps through listeners. A caller fills or sets the descriptor first, then calls load or one of
 * its aliases; the size, the choice between HTML and URL, and the logo's visibility are read from
 * the descriptor at those calls. Taps on the page go to the ClickListener and taps on the optional
 * logo to the LogoClickListener.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;

/**
 * Shows an ad's HTML material (or its URL) in a WebView sized by its descriptor. A tap on the page
 * is told to the click listener.
 */
public class AdWebView extends RelativeLayout {
    /**
     * Created in init by every constructor and never replaced; it is added with MATCH_PARENT
     * params, which ViewGroupParams.apply may later overwrite.
     */
    protected WebView webView;
    protected boolean transparent;
    private Descriptor descriptor;
    private ClickListener clickListener;
    private LogoClickListener logoListener;
    private android.widget.ImageView logoView;

    public AdWebView(Context context) {
        super(context);
        init(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every ACTION_UP counts as a click, including the end of a scroll or drag over
                // the page.
                if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
                    clickListener.onAdClick();
                }
                // Returning false leaves the event to the WebView, so the page still scrolls and
                // handles its own links.
                return false;
            }
        });
    }

    public Descriptor getDescriptor() {
        // Created on first use, so load and the logo code always get a descriptor; a fresh one has
        // no HTML or URL, which makes load return false.
        if (descriptor == null) {
            descriptor = new Descriptor();
        }
        return descriptor;
    }

    public void setDescriptor(BaseMarker descriptor) {
        // The cast throws ClassCastException for any BaseMarker that is not an
        // AdWebView.Descriptor; null is accepted and replaced by an empty descriptor on the next
        // getDescriptor call.
        this.descriptor = (Descriptor) descriptor;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setAdWebViewClicklistener(ClickListener listener) {
        this.clickListener = listener;
    }

    /** A tap on the ad's logo (shown when the descriptor says so) goes to this listener with the ad's url. */
    public void setAdWebViewLogoListener(LogoClickListener listener) {
        this.logoListener = listener;
        // The logo view is built and added once, at the bottom right over the page; later calls
        // only update its visibility and click listener.
        if (logoView == null) {
            logoView = new android.widget.ImageView(getContext());
            logoView.setImageResource(com.kankan.manhua.R.mipmap.icon_ad_mark);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(ALIGN_PARENT_RIGHT);
            addView(logoView, lp);
        }
        // Visibility is read now, so the descriptor must be set before this call; changing
        // logoVisible later has no effect until this method runs again.
        logoView.setVisibility(getDescriptor().isLogoVisible() ? VISIBLE : GONE);
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logoListener != null) {
                    // The listener gets an empty first argument and the descriptor's url as read
                    // at click time, so a descriptor set after this call is reflected.
                    logoListener.onLogoClick("", getDescriptor().getUrl());
                }
            }
        });
    }

    /** Empties the page before another ad is loaded. */
    public void clearAd() {
        webView.loadUrl("about:blank");
    }

    public void destroy() {
        // After this the WebView must not be used, so load, clearAd and the other calls belong
        // before it.
        webView.destroy();
    }

    public void setOpenHardware(boolean open) {
        webView.setLayerType(open ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setAdContentRl(RelativeLayout adContentRl) {
        applyTransparentBackground();
    }

    public void applyTransparentBackground() {
        if (transparent && webView != null) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Sizes the page as the descriptor says and loads its HTML, or its URL when it has no HTML. */
    public boolean load() {
        Descriptor d = getDescriptor();
        // Size is applied only when both sides are positive; otherwise the WebView keeps its
        // current params, MATCH_PARENT unless an earlier load changed them.
        if (d.getWidth() > 0 && d.getHeight() > 0) {
            ViewGroupParams.apply(webView, d.getWidth(), d.getHeight());
        }
        // HTML wins over the URL: with both set, the url is not loaded. A null base URL makes
        // relative links in the markup resolve against about:blank.
        if (d.getHtml() != null && !d.getHtml().isEmpty()) {
            webView.loadDataWithBaseURL(null, d.getHtml(), "text/html", "utf-8", null);
            return true;
        }
        if (d.getUrl() != null && !d.getUrl().isEmpty()) {
            webView.loadUrl(d.getUrl());
            return true;
        }
        // False means nothing was loaded because neither HTML nor URL is non-empty.
        return false;
    }

    public boolean loadAd() {
        return load();
    }

    public boolean loadContent() {
        return load();
    }

    public boolean resetViews() {
        return load();
    }

    public boolean refresh() {
        return load();
    }

    private static class ViewGroupParams {
        static void apply(View view, int width, int height) {
            android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            // The params are never null here because init added the WebView with params; width and
            // height are taken as pixels.
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public interface AdWebViewClickListener {
        void onWebViewClicked();
    }

    /**
     * Wraps the listener in a ClickListener, replacing any listener set before, since the view
     * keeps only one.
     */
    public void setAdWebViewClicklistener(final AdWebViewClickListener listener) {
        setAdWebViewClicklistener(new ClickListener() {
            @Override
            public void onAdClick() {
                listener.onWebViewClicked();
            }
        });
    }

    public interface AdClickListener extends ClickListener {
    }

    public interface LogoClickListener {
        void onLogoClick(String deepLink, String landingPage);
    }

    public interface ClickListener {
        void onAdClick();
    }

    /** The ad page: its HTML or URL, its size, and the material and vendor it came from. */
    public static class Descriptor implements BaseMarker {
        /**
         * Read by setAdWebViewLogoListener only; false by default, which hides the logo.
         */
        private boolean logoVisible;

        public boolean isLogoVisible() {
            return logoVisible;
        }

        public void setLogoVisible(boolean logoVisible) {
            this.logoVisible = logoVisible;
        }

        private String html;
        private String url;
        private int width;
        private int height;
        private String vendorPid;
        private String adPlaceId;
        private MangaPlatformAdBean.MaterialBean material;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getVendorPid() {
            return vendorPid;
        }

        public void setPid(String vendorPid) {
            setVendorPid(vendorPid);
        }

        public void setVendorPid(String vendorPid) {
            this.vendorPid = vendorPid;
        }

        public String getAdPlaceId() {
            return adPlaceId;
        }

        public void setAdPlaceId(String adPlaceId) {
            this.adPlaceId = adPlaceId;
        }

        public MangaPlatformAdBean.MaterialBean getMaterial() {
            return material;
        }

        public void setMaterial(MangaPlatformAdBean.MaterialBean material) {
            this.material = material;
        }

        public void setMaterialBean(MangaPlatformAdBean.MaterialBean material) {
            this.material = material;
        }
    }
}
