/*
 * Hosts a web page in a WebView with JavaScript and DOM storage on. The page's script is given an
 * IMHRGameJavascriptInterface object built with this activity. The address comes from the
 * "h5GameUrl" extra, and subclasses such as GameDetailActivity set it in initViews before calling
 * super. Public getters expose the web view, title, download button and badge, and
 * updateDownloadTasks sets the badge from the count of rows in GameDownloadDao.
 */
package com.soltetia.cartoon.activities.game;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.GameDownloadDao;

import java.util.Map;

/**
 * The game centre's web page ("h5GameUrl", from JumpUtils and the Me tab). Its script talks to
 * the app through IMHRGameJavascriptInterface ("mhrapp"), which sets the title and shows the
 * download button with the count of game downloads in progress.
 */
public class GameWebActivity extends BaseActivity {
    private WebLayout webLayout;
    private TextView titleView;
    private View downloadButton;
    private TextView downloadBadge;

    /** The page's web view. */
    public static class WebLayout {
        private final WebView view;

        WebLayout(WebView view) {
            this.view = view;
        }

        public WebView getView() {
            return view;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_game_title);
        downloadButton = findViewById(R.id.tv_game_download);
        downloadBadge = (TextView) findViewById(R.id.tv_game_download_badge);
        WebView webView = (WebView) findViewById(R.id.wv_game);
        webLayout = new WebLayout(webView);
        webView.setTag(true);
        // The script interface can only be called by the page when JavaScript is enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link loads inside this WebView instead of opening another
        // app.
        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach the interface as the global object "mhrapp".
        webView.addJavascriptInterface(new IMHRGameJavascriptInterface(this), "mhrapp");
        // Passes null headers, so the plain loadUrl is used.
        openUrl(webView, getIntent().getStringExtra("h5GameUrl"), null);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_game_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void openUrl(WebView webView, String url, Map<String, String> headers) {
        // An empty or missing address leaves the WebView blank.
        if (StringUtils.isEmptyString(url)) {
            return;
        }
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    /** Shows how many game downloads are in progress on the download button's badge. */
    public void updateDownloadTasks() {
        // The badge number is the size of the list that queryList returns.
        int count = GameDownloadDao.queryList("").size();
        downloadBadge.setText(String.valueOf(count));
        // A count of 0 hides the badge, and any positive count shows it with the number.
        downloadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * These getters let code outside the activity change its views. They return null until
     * initData has run.
     */
    public WebLayout getWebLayout() {
        return webLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getDownloadButton() {
        return downloadButton;
    }

    public TextView getDownloadBadge() {
        return downloadBadge;
    }
}
