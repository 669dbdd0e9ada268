/*
 * Shows a bottom sheet explaining why a manga is hidden. loadHideDetail is reached directly or
 * through refresh, which passes the id from setMangaId. It fetches the hide details and then shows
 * the dialog in one of two layouts. When bindUpdateButton returns true for the response's
 * diversion data, it shows a locked panel with an image and progress widgets; otherwise it shows
 * the server's title and reason with a tappable list of recommended mangas. showDiversion builds
 * the locked panel from diversion data the caller already holds, without a request, and both paths
 * share the loading flag.
 */
package com.soltetia.cartoon.common.dialog;

import static com.soltetia.cartoon.config.ResourceIds.ids;
import static com.soltetia.cartoon.config.ResourceIds.layout;
import static com.soltetia.cartoon.config.ResourceIds.string;
import static com.soltetia.cartoon.config.ResourceIds.style;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.RecommendMangaAdapter;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AppDiversion;
import com.soltetia.cartoon.bean.GetMangaHideDetailBean;
import com.soltetia.cartoon.common.utils.MangaXUpdater;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.johnny.http.exception.HttpException;

/**
 * 漫画被屏蔽对话框
 */
public class MangaShieldDialog extends BaseDialog {
    private ImageView closeButton;
    private TextView titleText;
    private TextView causeText;
    private TextView causeInfoText;
    private TextView recommendText;
    private HorizontalListView mangaList;
    private RelativeLayout shieldLayout;
    private View shieldView;
    private ProgressBar progressBar;
    private TextView progressText;
    private ImageView mangaxImage;

    private String mangaId;
    /**
     * True from the start of a request until one of its callbacks runs. While it is set,
     * loadHideDetail returns at once, so repeated refresh calls collapse into a single request.
     * showDiversion also clears it when it shows the panel.
     */
    private boolean loading = false;


    public MangaShieldDialog(Context context) {
        super(context, style.dialogStyle);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Stored only for refresh; loadHideDetail itself takes the id as an argument.
     */
    public void setMangaId(String mangaId) {
        this.mangaId = mangaId;
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findViewById(ids.iv_close);
        titleText = (TextView) findViewById(ids.tv_shield_title);
        causeText = (TextView) findViewById(ids.tv_shield_cause);
        causeInfoText = (TextView) findViewById(ids.tv_shield_cause_info);
        recommendText = (TextView) findViewById(ids.tv_manga_recommend);
        mangaList = (HorizontalListView) findViewById(ids.hlv_cartoon_arr);
        shieldLayout = (RelativeLayout) findViewById(ids.rl_shield);
        shieldView = findViewById(ids.ll_shield);
        progressBar = (ProgressBar) findViewById(ids.pb_progress_info);
        progressText = (TextView) findViewById(ids.tv_progress_info);
        mangaxImage = (ImageView) findViewById(ids.iv_mangax);
        //设置底部动画
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ManhuarenApplication.getScreenWidth();//设置对话框宽度为屏幕宽度
        window.setWindowAnimations(style.dialogBottomAnimStyle);
        window.setGravity(Gravity.BOTTOM);
        // Edits to lp only take effect once they are passed back through setAttributes, which is
        // why that call comes after the width is changed.
        window.setAttributes(lp);
    }

    /**
     * Re-requests with the id last passed to setMangaId, or null if none was set; it is ignored
     * while a request is in flight.
     */
    public void refresh() {
        loadHideDetail(mangaId);
    }

    /**
     * 显示MangaX
     */
    public void showDiversion(AppDiversion appDiversion) {

        // The panel is filled and shown only when bindUpdateButton returns true; otherwise nothing
        // changes and the dialog is not shown. Unlike the network path, this path keeps the
        // cause-info line visible.
        if (MangaXUpdater.bindUpdateButton(context, this, appDiversion, progressText, progressBar)) {

            causeInfoText.setVisibility(View.VISIBLE);
            recommendText.setVisibility(View.GONE);
            mangaxImage.setVisibility(View.VISIBLE);
            mangaList.setVisibility(View.GONE);

            titleText.setText("此话被锁住了哟Q v Q");
            causeInfoText.setText("(米读账号快速登录，余额可继续使用）");
            causeText.setText(Html.fromHtml(context.getString(string.str_d_shield_cause_info, "【MangaX-宅基腐百合必备】")));
            // Cleared so that a later loadHideDetail is not blocked by a request that never ran.
            loading = false;
            show();
        }
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mangaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item comes from the adapter that loadHideDetail installed, and a null item
                // is ignored. The id is converted to an int before it is passed to the detail
                // screen under the key mangaId.
                GetMangaHideDetailBean.MangasBean bean = (GetMangaHideDetailBean.MangasBean) adapterView.getAdapter().getItem(position);
                if (bean != null) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", Integer.parseInt(StringUtils.toStringOrEmpty(bean.getMangaId())));
                    getContext().startActivity(intent);
                }
            }
        });
        // Tapping the outer layout closes the dialog, just as the close button does.
        shieldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // An empty listener still makes the view clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        shieldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected int getLayout(int type) {
        return layout.dialog_manga_shield;
    }

    /**
     * Skips the call entirely while a previous request is pending. Each callback clears the flag,
     * so a failed request still allows a retry.
     */
    public void loadHideDetail(String mangaId) {
        if (loading) {
            return;
        }
        loading = true;
        ApiRequests.getMangaHideDetail(mangaId, new MHRCallbackListener<GetMangaHideDetailBean>() {
            @Override
            public void onSuccess(GetMangaHideDetailBean bean) {
                // A null bean leaves the dialog unshown but still clears loading at the end of
                // this method.
                if (bean != null) {
                    AppDiversion appDiversion = bean.getAppDiversion();

                    // The diversion branch takes priority over the server text: when it binds, the
                    // recommendation list is hidden, and the method clears loading and returns
                    // early.
                    if (MangaXUpdater.bindUpdateButton(context, MangaShieldDialog.this, appDiversion, progressText, progressBar)) {

                        causeInfoText.setVisibility(View.GONE);
                        recommendText.setVisibility(View.GONE);
                        mangaxImage.setVisibility(View.VISIBLE);
                        mangaList.setVisibility(View.GONE);

                        titleText.setText("漫画已被屏蔽");
                        causeText.setText(Html.fromHtml(context.getString(string.str_d_shield_cause, "【MangaX-宅基腐百合必备漫画神器】")));
                        loading = false;
                        show();
                        return;
                    }
                    // In the fallback layout, the server's title and reason replace the fixed
                    // text. The diversion widgets are hidden, including the progress pair that
                    // bindUpdateButton may have used on an earlier load.
                    titleText.setText(StringUtils.toStringOrEmpty(bean.getHideTitle()));
                    causeText.setText(StringUtils.toStringOrEmpty(bean.getHideReason()));
                    causeInfoText.setVisibility(View.GONE);
                    mangaxImage.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    recommendText.setVisibility(View.VISIBLE);
                    mangaList.setVisibility(View.VISIBLE);
                    // With an empty or missing list, the list view is still made visible but keeps
                    // any adapter from an earlier load, and the heading text stays unchanged.
                    if (!StringUtils.isEmptyList(bean.getMangas())) {
                        recommendText.setText("推荐漫画");
                        RecommendMangaAdapter adapter = new RecommendMangaAdapter();
                        adapter.setData(bean.getMangas());
                        mangaList.setAdapter(adapter);
                    }
                    show();
                }
                loading = false;
            }

            @Override
            public void onCustomException(String error, String message) {
                // For a server-reported error, the flag is cleared and the message is shown as a
                // failure toast; the dialog itself is not shown.
                loading = false;
                ToastUtils.show(StringUtils.toStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                // For a network failure, a null exception clears the flag without showing a toast.
                loading = false;
                if (e != null) {
                    ToastUtils.show(StringUtils.toStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }
}
