/*
 * Runs the profile tab of the home screen: a list whose header holds the avatar, name, VIP badges,
 * login and register links and a debug panel of server-address overrides, and whose rows are menu
 * entries built by buildEntityList. onResume and onFragmentShow start several asynchronous
 * requests (user, user info, message totals, wallet balance, registration rule), and loadAds runs
 * once from initViews. Each callback writes its result into fields or persisted settings, then
 * either rebuilds the adapter data through bindAdsItems or patches the matching rows in place. A
 * broadcast receiver registered in initViews and unregistered in onDestroy re-runs the login
 * refresh. A sign-in button slides off and back on, and its position state is kept in the view's
 * tag.
 */
package com.soltetia.cartoon.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.ContentShareActivity;
import com.soltetia.cartoon.activities.EmailRegisterActivity;
import com.soltetia.cartoon.activities.FeedbackActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.MessageActivity;
import com.soltetia.cartoon.activities.PersonalActivity;
import com.soltetia.cartoon.activities.PhoneBindingActivity;
import com.soltetia.cartoon.activities.PhoneRegisterActivity;
import com.soltetia.cartoon.activities.SelfDailyActivity;
import com.soltetia.cartoon.activities.SelfWalletActivity;
import com.soltetia.cartoon.activities.SettingActivity;
import com.soltetia.cartoon.activities.WelfareHallActivity;
import com.soltetia.cartoon.activities.game.GameCenterHomeActivity;
import com.soltetia.cartoon.activities.game.GamePacketNotesActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.adapter.SelfMenuAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAdsBean;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetIpTaoBaoBean;
import com.soltetia.cartoon.bean.GetMessagesTotalBean;
import com.soltetia.cartoon.bean.GetUserBean;
import com.soltetia.cartoon.bean.GetUserInfoBean;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.MergeBean;
import com.soltetia.cartoon.bean.RegistrationRuleBean;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.broadcast.RealNameBroadcast;
import com.soltetia.cartoon.common.analytics.AdStatistics;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;
import com.soltetia.cartoon.common.utils.AdRouter;
import com.soltetia.cartoon.common.utils.DeviceUtils;
import com.soltetia.cartoon.common.utils.IdTagUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.entity.UserIdTagsEntity;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.http.callback.ThirdPartyCallbackListener;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.MangaCollectStore;
import com.soltetia.cartoon.module.save.HistoryStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.cache.CacheStore;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelfFragment extends BaseFragment {
    private SimpleDraweeView headAvatar;
    private TextView nameText;
    private ImageView vipHatView;
    private LinearLayout vipTagLayout;
    private TextView userTagView;
    private TextView infoText;
    private TextView regText;
    private TextView loginText;
    private ListView listView;
    private ImageView signView;
    private SelfMenuAdapter adapter;
    private HomeActivity homeActivity;
    /**
     * Welfare-hall data, filled only by loadUserInfo's success callback and read by
     * buildEntityList. The welfare row exists only while welfareName is non-blank. onRedDot and
     * welfareTimestamp together decide whether that row carries the unclaimed-reward marker.
     */
    private String welfareName;
    private String welfareCopywriting;
    private long welfareTimestamp;
    private int onRedDot;
    /**
     * Action that selfRefreshReceiver is registered for. On API 33 and later the receiver is
     * registered as not exported, so there only broadcasts sent from inside this app reach it.
     */
    public static final String ACTION_SELF_REFRESH = "com.soltetia.cartoon.fragments.SelfFragment";
    /**
     * Values stored in signView's tag. STATE_DEFAULT means the sign button is fully in place, and
     * STATE_ALTERNATE means it has been slid mostly past the right edge. A tap in the alternate
     * state slides it back instead of opening the sign page.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_ALTERNATE = 1;
    private View lineSpace;
    private ImageView settingIcon;
    /**
     * Container for the base-URL, version and IP override fields. updateHostLayoutVisibility shows
     * it only while the session debug flag is 1.
     */
    private LinearLayout hostLayout;
    private EditText mangaHostInput;
    private TextView mangaHostLabel;
    private EditText clubHostInput;
    private TextView clubHostLabel;
    private EditText subAccountHostInput;
    private TextView subAccountHostLabel;
    private EditText payHostInput;
    private TextView payHostLabel;
    private EditText adsHostInput;
    private TextView adsHostLabel;

    //是否有游戏中心
    private boolean hasGameCenter = false;
    //是否有成就系统
    private boolean hasGrowthRecord = false;

    private EditText verHostInput;
    private TextView verHostLabel;

    private EditText ipHostInput;
    private TextView ipHostLabel;

    /**
     * Last non-empty ad list received by loadAds. It stays null until the first such response, and
     * then bindAdsItems builds the menu without ad rows. Every later rebuild (resume, show, user
     * info) passes this field back in, so the ad rows survive those rebuilds.
     */
    private ArrayList<GetAdsBean.AdsItem> adsItems = null;

    // 收到刷新广播后更新用户信息和钱包
    private BroadcastReceiver selfRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A login id of zero or below means no account is logged in, so the broadcast is
            // ignored and neither the header nor the wallet is refreshed.
            if (UserSession.getLoginUserId() <= 0) {
                return;
            }
            // Rebinds and reloads the user from the intent extras first, so the gift request and
            // the wallet check below see the session as updated by the login.
            handleLoginResult(intent);
            getHomeActivity().fetchGiftActivity(1);

            //检测是否支持钱包
            MHRUserBean userBean = UserSession.getUser();
            // Clearing the text makes any rebuild that happens before the new balance arrives show
            // the zero placeholder from buildEntityList instead of the previous account's balance.
            walletAmount = "";
            if (userBean != null && (userBean.getIsInvolvedInPayment() == 1 || AppSettings.getPaymentInvolved() == 1)) {
                loadWalletBalance();
            }

            // The verification broadcast is sent only when the receiving context is a
            // BaseActivity. A user bean that requires verification is skipped otherwise.
            if (userBean != null && userBean.getIsNeedToVerify() == 1 && context instanceof BaseActivity) {
                //请求实名认证
                RealNameBroadcast.broadcastRealName();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frg_self;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void initViews(View rootView) {
        listView = rootView.findViewById(R.id.lv_self);
        // The header is inflated without a parent and added with addHeaderView. This is why
        // item-click positions are one higher than adapter indexes.
        View head = LayoutInflater.from(getHomeActivity()).inflate(R.layout.lv_head_self, null);
        head.findViewById(R.id.rl_head_self).setBackgroundColor(Color.parseColor("#FF7F4E"));
        settingIcon = head.findViewById(R.id.iv_setting);
        headAvatar = head.findViewById(R.id.sdv_head);
        nameText = head.findViewById(R.id.tv_name);
        regText = head.findViewById(R.id.tv_reg);
        loginText = head.findViewById(R.id.tv_login);
        lineSpace = head.findViewById(R.id.line_space);
        userTagView = head.findViewById(R.id.tv_user_tag);
        // These header parts stay hidden until bindUser or showAnonymousUser decides what to show
        // for the current session.
        lineSpace.setVisibility(View.GONE);
        settingIcon.setVisibility(View.VISIBLE);
        vipTagLayout = head.findViewById(R.id.ll_vip_tag);
        vipTagLayout.setVisibility(View.GONE);
        vipHatView = head.findViewById(R.id.iv_vip_hat);
        vipHatView.setVisibility(View.GONE);
        infoText = head.findViewById(R.id.tv_info);
        infoText.setVisibility(View.GONE);
        signView = rootView.findViewById(R.id.iv_sigin);
        listView.addHeaderView(head);
        // The adapter starts with the fixed menu and no ad rows. Ads are added later by
        // bindAdsItems once loadAds or a lifecycle callback supplies them.
        adapter = new SelfMenuAdapter(SelfFragment.class.getSimpleName());
        ArrayList<SelfListEntity> list = buildEntityList(null);
        adapter.setData(list);
        listView.setAdapter(adapter);
        // Must run after the header is inflated, because every debug field it looks up lives
        // inside the header view.
        initHostViews(head);
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SELF_REFRESH);
        // From Android 13 (TIRAMISU) a receiver registered at runtime must declare whether it is
        // exported. The older overload is used below that level, where the flag does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getHomeActivity().registerReceiver(selfRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getHomeActivity().registerReceiver(selfRefreshReceiver, filter);
        }
        // Ads are requested once per view creation. Resume and show only reuse the stored adsItems
        // rather than fetching again.
        loadAds();
    }

    /**
     * Fills each debug field with the value currently in use. A tap on a field's label then either
     * stores the typed text in AppSettings and applies it to the static field at once, or, when
     * the field is empty, clears the stored key and restores the default. For example, typing a
     * host and tapping its label changes ApiUrls.mangaBaseUrl for every later read in this
     * process.
     */
    private void initHostViews(View head) {
        hostLayout = head.findViewById(R.id.ll_host);
        mangaHostInput = head.findViewById(R.id.et_manga_host);
        mangaHostLabel = head.findViewById(R.id.tv_manga_host);
        clubHostInput = head.findViewById(R.id.et_club_host);
        clubHostLabel = head.findViewById(R.id.tv_club_host);
        subAccountHostInput = head.findViewById(R.id.et_sub_account_host);
        subAccountHostLabel = head.findViewById(R.id.tv_sub_account_host);
        payHostInput = head.findViewById(R.id.et_pay_host);
        payHostLabel = head.findViewById(R.id.tv_pay_host);
        adsHostInput = head.findViewById(R.id.et_ads_host);
        adsHostLabel = head.findViewById(R.id.tv_ads_host);

        verHostInput = head.findViewById(R.id.et_ver_host);
        verHostLabel = head.findViewById(R.id.tv_ver_host);

        //ip
        ipHostInput = head.findViewById(R.id.et_ip_host);
        ipHostLabel = head.findViewById(R.id.tv_ip_host);


        mangaHostInput.setText(ApiUrls.mangaBaseUrl);
        clubHostInput.setText(ApiUrls.clubBaseUrl);
        subAccountHostInput.setText(ApiUrls.subAccountBaseUrl);
        payHostInput.setText(ApiUrls.payBaseUrl);
        adsHostInput.setText(ApiUrls.adsBaseUrl);

        verHostInput.setText(ManhuarenApplication.versionConfig);
        ipHostInput.setText(ManhuarenApplication.ipConfig);

        mangaHostLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input means reset: the stored override is cleared, and the address is
                // reloaded through ApiUrls rather than assigned here.
                if (StringUtils.isEmpty(mangaHostInput.getText().toString())) {
                    ToastUtils.showToast("主地址已还原");
                    AppSettings.putString("set_manga_baseurl_config", "");
                    ApiUrls.loadMangaBaseUrl();
                } else {
                    // The typed text is persisted under its settings key and also written to the
                    // static field, so requests built after this tap use it without a restart.
                    AppSettings.putString("set_manga_baseurl_config", mangaHostInput.getText().toString());
                    ApiUrls.mangaBaseUrl = mangaHostInput.getText().toString();
                    ToastUtils.showToast("主地址已设置");
                }
            }
        });

        // Same store-or-reset pattern as the manga host, using the club key and the club loader.
        clubHostLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(clubHostInput.getText().toString())) {
                    ToastUtils.showToast("主地址已还原");
                    AppSettings.putString("set_club_baseurl_config", "");
                    ApiUrls.loadClubBaseUrl();
                } else {
                    AppSettings.putString("set_club_baseurl_config", clubHostInput.getText().toString());
                    ApiUrls.clubBaseUrl = clubHostInput.getText().toString();
                    ToastUtils.showToast("主地址已设置");
                }
            }
        });

        // Same store-or-reset pattern, using the sub-account key and its loader.
        subAccountHostLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(subAccountHostInput.getText().toString())) {
                    ToastUtils.showToast("主地址已还原");
                    AppSettings.putString("set_sub_account_baseurl_config", "");
                    ApiUrls.loadSubAccountBaseUrl();
                } else {
                    AppSettings.putString("set_sub_account_baseurl_config", subAccountHostInput.getText().toString());
                    ApiUrls.subAccountBaseUrl = subAccountHostInput.getText().toString();
                    ToastUtils.showToast("主地址已设置");
                }
            }
        });

        // Same store-or-reset pattern, using the payment key and its loader.
        payHostLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(payHostInput.getText().toString())) {
                    ToastUtils.showToast("主地址已还原");
                    AppSettings.putString("set_pay_baseurl_config", "");
                    ApiUrls.loadPayBaseUrl();
                } else {
                    AppSettings.putString("set_pay_baseurl_config", payHostInput.getText().toString());
                    ApiUrls.payBaseUrl = payHostInput.getText().toString();
                    ToastUtils.showToast("主地址已设置");
                }
            }
        });

        // Same store-or-reset pattern, using the ads key and its loader.
        adsHostLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(adsHostInput.getText().toString())) {
                    ToastUtils.showToast("主地址已还原");
                    AppSettings.putString("set_ads_baseurl_config", "");
                    ApiUrls.loadAdsBaseUrl();
                } else {
                    AppSettings.putString("set_ads_baseurl_config", adsHostInput.getText().toString());
                    ApiUrls.adsBaseUrl = adsHostInput.getText().toString();
                    ToastUtils.showToast("主地址已设置");
                }
            }
        });

        // Unlike the host fields, the version has no loader. A reset assigns the empty string
        // directly, and a set assigns the field before persisting it.
        verHostLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(verHostInput.getText().toString())) {
                    ToastUtils.showToast("版本号已还原");
                    AppSettings.putString("set_version_config", "");
                    ManhuarenApplication.versionConfig = "";
                } else {
                    ManhuarenApplication.versionConfig = verHostInput.getText().toString();
                    AppSettings.putString("set_version_config", ManhuarenApplication.versionConfig);
                    ToastUtils.showToast("版本号已设置");
                }
            }
        });

        // The IP override follows the version pattern: it is stored in
        // ManhuarenApplication.ipConfig and in settings, and an empty field resets both to the
        // empty string.
        ipHostLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(ipHostInput.getText().toString())) {
                    ToastUtils.showToast("IP已还原");
                    AppSettings.putString("set_ip_config", "");
                    ManhuarenApplication.ipConfig = "";
                } else {
                    ManhuarenApplication.ipConfig = ipHostInput.getText().toString();
                    AppSettings.putString("set_ip_config", ManhuarenApplication.ipConfig);
                    ToastUtils.showToast("IP已设置");
                }
            }
        });
    }


    /**
     * Called on every resume, so a debug flag changed elsewhere shows or hides the panel the next
     * time this fragment resumes.
     */
    public void updateHostLayoutVisibility() {
        if (UserSession.getDebugFlag() == 1) {
            hostLayout.setVisibility(View.VISIBLE);
        } else {
            hostLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        // createClickListener returns a new listener on each call. Each one dispatches on the
        // clicked view's id, so all five header views share the same behaviour.
        signView.setOnClickListener(createClickListener());
        loginText.setOnClickListener(createClickListener());
        regText.setOnClickListener(createClickListener());
        settingIcon.setOnClickListener(createClickListener());
        headAvatar.setOnClickListener(createClickListener());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //列表带有头部视图，位置需减一
                final int listPosition = position - 1;
                // Rejects the header tap (position 0 gives -1) and any position past the adapter's
                // rows before the item is fetched.
                if (adapter == null || adapter.getCount() <= listPosition || listPosition < 0) {
                    return;
                }
                SelfListEntity entity = (SelfListEntity) adapter.getItem(listPosition);
                if (entity == null) {
                    return;
                }

                // Click statistics are sent for any row carrying an ad with a positive id, before
                // the row is routed. The slot sent is the row's index in the menu.
                if (entity.getGameBean() != null && entity.getGameBean().getAdId() > 0) {
                    //广告点击统计
                    AdStatistics.reportClick(getHomeActivity(), entity.getGameBean().getAdId() + "", StringUtils.nullToEmpty(entity.getGameBean().getTitle()), listPosition,
                            "直投");

                }

                // The friend row matches here but does nothing.
                if (entity.getContentId() == R.string.str_self_friend) {
                } else if (entity.getContentId() == R.string.str_self_message) {
                    Intent intent = new Intent(getHomeActivity(), MessageActivity.class);
                    getHomeActivity().startActivity(intent);
                    EventTracker.onMessageClick(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_daily) {
                    startActivity(new Intent(getHomeActivity(), SelfDailyActivity.class));
                } else if (entity.getContentId() == R.string.str_self_integral_center) {
                    // The points-center row opens no screen. It only shows an informational toast
                    // and records the click.
                    getHomeActivity().toast(getString(R.string.str_self_integral_center_info));
                    EventTracker.onIntegralCenterClick(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_share) {
                    Intent intent = new Intent(getHomeActivity(), ContentShareActivity.class);
                    intent.putExtra("shareType", 1);
                    getHomeActivity().startActivity(intent);
                    EventTracker.onShareClick(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_setting_feedback) {
                    // The settings icon's tag carries the feedback-page config written by
                    // applyCachedConfig or loadGlobalConfig. With no tag, isReady stays 0 and the
                    // built-in FeedbackActivity opens. With a tag such as isReady "1", the
                    // configured page opens in the web activity with webType 7. The map values are
                    // written as decimal strings, which is what parseInt expects.
                    String uri = "";
                    int isReady = 0;
                    if (settingIcon.getTag() != null) {
                        HashMap configMap = (HashMap) settingIcon.getTag();
                        isReady = Integer.parseInt(String.valueOf(configMap.get("isReady")));
                        uri = String.valueOf(configMap.get("uri"));
                    }
                    Intent intent;
                    if (isReady <= 0) {
                        intent = new Intent(getHomeActivity(), FeedbackActivity.class);
                    } else {
                        intent = new Intent(getHomeActivity(), MHRWebActivity.class);
                        intent.putExtra("webType", 7);
                        intent.putExtra("webAdUrl", uri);
                    }
                    getHomeActivity().startActivity(intent);
                    EventTracker.onFeedbackClick(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_game) {
                    Intent intent;
                    // Opens the web game center when the global config gives a non-blank
                    // game-center URL, and the built-in game center screen when there is no
                    // config, no game config or a blank URL.
                    GlobalConfigBean globalBean = (GlobalConfigBean) AppSettings.getGlobalConfig();
                    if (globalBean == null || globalBean.getGameConfig() == null || StringUtils.isBlank(globalBean
                            .getGameConfig().getGameCenterUrl())) {
                        intent = new Intent(getHomeActivity(), GameCenterHomeActivity.class);
                    } else {
                        //跳入游戏中心的具体的H5的界面
                        intent = new Intent(getHomeActivity(), GameWebActivity.class);
                        intent.putExtra("h5GameUrl", globalBean.getGameConfig().getGameCenterUrl());
                    }
                    getHomeActivity().startActivity(intent);
                    EventTracker.onGameCenterClick(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_achievement) {
                    getHomeActivity().startActivity(new Intent(getHomeActivity(), GamePacketNotesActivity.class));
                } else if (entity.getContentId() == R.string.str_self_wallet) {
                    // A login id of -1 means a guest. Guests are sent to login, and the early
                    // return keeps the wallet from opening behind the login screen.
                    if (UserSession.getLoginUserId() == -1) {
                        Intent intent = new Intent(getHomeActivity(), LoginActivity.class);
                        getHomeActivity().startActivity(intent);
                        return;
                    }
                    startActivity(new Intent(getHomeActivity(), SelfWalletActivity.class));
                } else if (entity.getContentId() == R.string.str_self_recharge) {
                    PaymentLauncher.startRecharge(SelfFragment.this.getHomeActivity());
                } else if (entity.getContentId() == R.string.str_submission) {
                    //投稿 原创活动
                    Intent intent = new Intent(getHomeActivity(), MHRWebActivity.class);
                    intent.putExtra("webAdUrl", "http://www.submit-portal.example/requirements");
                    intent.putExtra("webTitle", getString(R.string.str_submission));
                    intent.putExtra("webType", 3);
                    startActivity(intent);
                } else if (entity.getContentId() == R.string.str_self_vip) {
                    PaymentLauncher.startMyVip(SelfFragment.this.getHomeActivity());
                } else if (entity.getIconId() == R.mipmap.icon_s_welfare_hall) {    //福利中心
                    if (UserSession.getLoginUserId() == -1) {
                        Intent intent = new Intent(getHomeActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    ((SelfListEntity) adapter.getItem(listPosition)).setRedCount(0);
                    ((SelfListEntity) adapter.getItem(listPosition)).setContentRight(StringUtils.nullToEmpty(welfareCopywriting));
                    adapter.notifyDataSetChanged();
                    // Storing the timestamp the server sent lets the next buildEntityList see
                    // matching timestamps and leave the red marker off. For example, the server
                    // sends 200 and 150 is stored, so the marker shows; after this tap 200 is
                    // stored and it no longer shows.
                    AppSettings.setWelfareTimestamp(welfareTimestamp);
                    Intent intent = new Intent(getHomeActivity(), WelfareHallActivity.class);
                    startActivity(intent);

                } else if (entity.getContentId() == R.string.str_self_realname) {
                    Intent intent = new Intent(getHomeActivity(), PhoneBindingActivity.class);
                    startActivity(intent);
                } else {
                    //客户端控制跳什么界面
                    if (entity.getGameBean() == null) {
                        return;
                    }
                    //按广告配置跳转
                    if (entity.getGameBean().getSkipParam() != null) {
                        // Only ad rows with a skip parameter are routed. AdRouter receives the
                        // skip type, URL, target id and title, and the click event is tracked only
                        // when routing happened.
                        AdRouter.open(SelfFragment.this.getHomeActivity(), entity.getGameBean().getSkipType(), entity
                                .getGameBean().getSkipParam().getUrl(), entity.getGameBean().getSkipParam().getId(), entity.getGameBean()
                                .getTitle());
                        EventTracker.onAdClick(SelfFragment.this.getHomeActivity(), entity.getGameBean().getAdId(), entity.getGameBean()
                                .getDescription());
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The first touch-driven scroll slides the sign button aside only when it is
                // selected, that is, already signed in today. animateSignOut returns early in the
                // alternate state, so further scrolls do not restart the animation.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (SelfFragment.this.signView == null) {
                        return;
                    }
                    if (signView.isSelected()) {
                        animateSignOut();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // A stored user with a real id is reloaded from the server. A missing bean or id -1 clears
        // the wallet text and shows the guest header.
        MHRUserBean bean = UserSession.getUser();
        if (bean != null) {
            if (bean.getUserId() != -1) {
                loadUser(bean.getUserId());
            } else {
                walletAmount = "";
                showAnonymousUser();
            }
        } else {
            walletAmount = "";
            showAnonymousUser();
        }

        updateHostLayoutVisibility();
        loadMessageTotals();
        refreshGameCenter();
        // refreshGameCenter rebuilds only when the game center is on and the adapter exists. This
        // line covers every other case, so bindAdsItems runs exactly once per resume.
        if (!hasGameCenter || adapter == null) {
            bindAdsItems(adsItems);
        }
        // Cleared after the rebuild above, so that rebuild still shows the last balance, while a
        // rebuild before loadWalletBalance finishes shows the zero placeholder.
        walletAmount = "";
        //检测是否支持钱包
        if (bean != null && (bean.getIsInvolvedInPayment() == 1 || AppSettings.getPaymentInvolved() == 1)) {
            loadWalletBalance();
        }
        // Requested for the current id, which can be a guest id. loadUserInfo stores VIP data on
        // the anonymous record when no one is logged in.
        loadUserInfo(UserSession.getCurrentUserId());

    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Unlike onResume, showing the tab also asks the home activity for fresh global config and
        // fetches the registration rule.
        getHomeActivity().loadGlobalConfig();
        MHRUserBean bean = UserSession.getUser();
        if (bean != null) {
            if (bean.getUserId() != -1) {
                loadUser(bean.getUserId());
            } else {
                walletAmount = "";
                showAnonymousUser();
            }
        } else {
            walletAmount = "";
            showAnonymousUser();
        }
        loadMessageTotals();
        // Must run before bindAdsItems, because it sets hasGameCenter and hasGrowthRecord, which
        // decide whether buildEntityList appends the game and achievement rows.
        applyCachedConfig();
        loadRegistrationRule();
        bindAdsItems(adsItems);
        walletAmount = "";
        //检测是否支持钱包
        if (bean != null && (bean.getIsInvolvedInPayment() == 1 || AppSettings.getPaymentInvolved() == 1)) {
            loadWalletBalance();
        }
        loadUserInfo(UserSession.getCurrentUserId());
    }

    @Override
    public boolean isDataLoaded() {
        // The base class result is returned unchanged. Each time it reports the data as not
        // loaded, the IP lookup is fired as a side effect.
        boolean dl = super.isDataLoaded();
        if (!dl) {
            //获取IP地址信息
            loadIpInfo();
        }
        return dl;
    }

    /**
     * Formatted balance text for the wallet row. When it is empty, buildEntityList shows the zero
     * placeholder instead.
     */
    private String walletAmount;//钱包余额
    /**
     * Amount from user info that is shown on the phone-binding row. A blank value leaves that
     * row's right-hand text empty.
     */
    private String bindGiftCoins;//绑定平台币

    /**
     * Builds the VIP row: the right-hand text fills the str_self_vip_right template with either an
     * expiry time or a fixed call to action, and the second line is the VIP description, or empty
     * when it is null.
     */
    private SelfListEntity createVipEntity(VipBean item, boolean isVipExpired, String myVipDescription) {
        SelfListEntity vip = new SelfListEntity();
        vip.setLineType(0);
        vip.setIconId(R.mipmap.icon_s_vip);
        vip.setContentId(R.string.str_self_vip);
        // Expiry text is shown only for a VIP (isVip 1) whose status is not 1, when isVipExpired is
        // true. The time is read from UserSession.getVipInfo(), not from item.
        if (item != null && item.getIsVip() == 1 && item.getVipStatus() != 1 && isVipExpired) {
            vip.setContentRight(String.format(ManhuarenApplication.getInstance().getString(R.string.str_self_vip_right),
                    (UserSession.getVipInfo().getVipExpiredTime() + "过期")));
        } else {
            vip.setContentRight(String.format(ManhuarenApplication.getInstance().getString(R.string.str_self_vip_right),
                    "立即开通"));
        }
        vip.setContent2(StringUtils.nullToEmpty(myVipDescription));
        return vip;
    }

    /**
     * Builds the menu in a fixed order: messages, my activity (logged-in users), VIP, wallet,
     * recharge, welfare hall, phone binding, the passed rows, the game centre and achievements (while
     * the global config enables them), and feedback, which is always last.
     * For example, a logged-in user in both VIP and payment, with a welfare name, no phone and two
     * ads, gets 12 rows while the config enables the game centre and achievements. A null or empty
     * dataList adds no rows.
     */
    private ArrayList<SelfListEntity> buildEntityList(ArrayList<SelfListEntity> dataList) {
        ArrayList<SelfListEntity> resultList = new ArrayList<>();
        MHRUserBean user = UserSession.getUser();
        // Each of these rows stays null, and is left out of the list, unless its condition below
        // holds.
        SelfListEntity vip = null;
        SelfListEntity wallet = null;
        SelfListEntity recharge = null;
        SelfListEntity welfare_hall = null;
        SelfListEntity realNameAuth = null;
        SelfListEntity feedback = null;
        // Anonymous users take VIP data from the anonymous record and never show an expiry date.
        // Logged-in users pass isVipExpired as true, so a VIP's expiry date shows.
        if (UserSession.getLoginUserId() == -1) {
            MHRAnonyUserBean anonyUserBean = UserSession.getAnonyUser();
            if (anonyUserBean != null && anonyUserBean.getIsInvolvedInVip() == 1) {
                vip = createVipEntity(anonyUserBean.getVip(), false, anonyUserBean.getMyVipDescription());
            }
        } else {
            if (user != null && user.getIsInvolvedInVip() == 1) {
                vip = createVipEntity(user.getVip(), true, user.getMyVipDescription());
            }
        }
        // The wallet and recharge rows are added or omitted together. Either the user bean or the
        // app-wide setting can enable them, so a guest with no bean still gets them when the
        // setting is 1.
        if ((user != null && user.getIsInvolvedInPayment() == 1) || AppSettings.getPaymentInvolved() == 1) {
            //钱包
            wallet = new SelfListEntity();
            // The wallet row's line type depends on whether a VIP row sits above it: 1 after VIP,
            // 0 when the wallet starts the group.
            if (vip != null) {
                wallet.setLineType(1);
            } else {
                wallet.setLineType(0);
            }
            wallet.setIconId(R.mipmap.icon_s_wallet);
            wallet.setContentId(R.string.str_self_wallet);
            // Until a balance has been formatted, the template is filled with "0", the separator
            // and "0", so both coin amounts read zero.
            if (StringUtils.isEmpty(walletAmount)) {
                wallet.setContentRight(String.format(ManhuarenApplication.getInstance().getString(R.string.str_self_wallet_amount), "0",
                        " | ", "0"));
            } else {
                wallet.setContentRight(walletAmount);
            }
            //充值
            recharge = new SelfListEntity();
            recharge.setLineType(2);
            recharge.setIconId(R.mipmap.icon_s_recharge);
            recharge.setContentId(R.string.str_self_recharge);
        }
        // A blank welfareName, including before user info has loaded, leaves the welfare row out
        // entirely.
        if (!StringUtils.isBlank(welfareName)) {
            welfare_hall = new SelfListEntity();
            welfare_hall.setLineType(3);
            welfare_hall.setIconId(R.mipmap.icon_s_welfare_hall);
            welfare_hall.setContentId(R.string.str_welfare_hall);
            welfare_hall.setContent2(welfareName);
            welfare_hall.setContentRight(StringUtils.nullToEmpty(welfareCopywriting));
            // The marker shows only when the server flags it (onRedDot 1) and the stored timestamp
            // differs from the current one. The row's text is then replaced with the
            // unclaimed-reward hint.
            if (onRedDot == 1 && AppSettings.getWelfareTimestamp() != welfareTimestamp) {
                welfare_hall.setRedCount(-1);
                welfare_hall.setContentRight("有未领取的福利哦~");
            }
        }
        //显示手机认证
        if (user != null && StringUtils.isBlank(user.getTelephone())) {
            realNameAuth = new SelfListEntity();
            realNameAuth.setLineType(0);
            realNameAuth.setIconId(R.mipmap.icon_s_bindphone);
            realNameAuth.setContentId(R.string.str_self_realname);
            if (StringUtils.isBlank(bindGiftCoins)) {
                realNameAuth.setContentRight("");
            } else {
                realNameAuth.setContentRight(String.format(ManhuarenApplication.getInstance().getString(R.string.str_bind_gift_coins),
                        StringUtils.nullToEmpty(bindGiftCoins)));
            }
        }
        feedback = new SelfListEntity();
        feedback.setLineType(2);
        feedback.setIconId(R.mipmap.icon_s_feedback_purple);
        feedback.setContentId(R.string.str_setting_feedback);
        feedback.setContentRight(StringUtils.nullToEmpty(getHomeActivity().getString(R.string.str_setting_new_feedback)));
        // The messages row that the click handler and the unread count (loadMessagesTotal) look for.
        SelfListEntity message = new SelfListEntity();
        message.setLineType(2);
        message.setIconId(R.mipmap.icon_s_personal);
        message.setContentId(R.string.str_self_message);
        resultList.add(message);
        // The daily row is offered only to logged-in users. Guests get the messages row and then
        // go straight to VIP or wallet.
        if (UserSession.getLoginUserId() != -1) {
            SelfListEntity daily = new SelfListEntity();
            daily.setLineType(2);
            daily.setIconId(R.mipmap.icon_s_personal);
            daily.setContentId(R.string.str_self_daily);
            resultList.add(daily);
        }
        if (vip != null)
            resultList.add(vip);
        if (wallet != null)
            resultList.add(wallet);
        if (recharge != null)
            resultList.add(recharge);
        if (welfare_hall != null)
            resultList.add(welfare_hall);
        if (realNameAuth != null) {
            resultList.add(realNameAuth);
        }
        // Ad rows are placed after all fixed account rows and before the game, achievement and
        // feedback rows.
        if (!StringUtils.isListEmpty(dataList)) {
            resultList.addAll(dataList);
        }
        // These flags are set only to true, in applyCachedConfig, and are never reset. Once
        // enabled, the rows stay for the life of this fragment.
        if (hasGameCenter) {
            SelfListEntity game = new SelfListEntity();
            game.setLineType(0);
            game.setIconId(R.mipmap.h_icon_head_game);
            game.setContentId(R.string.str_self_game);
            resultList.add(game);
        }
        if (hasGrowthRecord) {
            SelfListEntity achievement = new SelfListEntity();
            achievement.setLineType(1);
            achievement.setIconId(R.mipmap.h_icon_head_game);
            achievement.setContentId(R.string.str_self_achievement);
            resultList.add(achievement);
        }
        resultList.add(feedback);
        return resultList;
    }

    /**
     * An empty or null list rebuilds the menu without ad rows. Otherwise each ad becomes a row and
     * the combined list replaces the adapter data. With no adapter the list is built and
     * discarded.
     */
    private void bindAdsItems(ArrayList<GetAdsBean.AdsItem> list) {
        if (StringUtils.isListEmpty(list)) {
            if (adapter != null) {
                adapter.setData(buildEntityList(null));
            }
            return;
        }
        ArrayList<SelfListEntity> entityList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GetAdsBean.AdsItem adsItem = list.get(i);
            // Impressions are reported on every call, so each rebuild reports the ads again. A
            // null item or one without a positive id still gets a row but is not reported.
            if (adsItem != null && adsItem.getAdId() > 0) {
                //广告展示统计
                AdStatistics.reportShow(getHomeActivity(), adsItem.getAdId() + "",
                        StringUtils.nullToEmpty(adsItem.getTitle()), i, "直投");
            }
            SelfListEntity entity = new SelfListEntity();
            // The first ad row uses line type 0 and the rest use 1, which lets the adapter draw
            // the group's first row apart from the others.
            if (i == 0) {
                entity.setLineType(0);
            } else {
                entity.setLineType(1);
            }
            entity.setIsGame(true);
            entity.setGameBean(adsItem);
            entity.setIsGameHalfLine(true);
            entityList.add(entity);
        }
        // Ad rows go through buildEntityList like the fixed rows, so the fixed rows are rebuilt
        // from current fields each time ads are rebound.
        ArrayList<SelfListEntity> resultList = buildEntityList(entityList);
        if (adapter != null) {
            adapter.setData(resultList);
        }
    }

    /**
     * A single listener type serves settings, register, login, avatar and sign, chosen by the
     * clicked view's id.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result. onActivityResult reacts to result code 1, whatever the
                // request code.
                if (v.getId() == R.id.iv_setting) {
                    Intent intent = new Intent(getHomeActivity(), SettingActivity.class);
                    startActivityForResult(intent, 0);
                    EventTracker.onSettingClick(getHomeActivity());
                } else if (v.getId() == R.id.tv_reg) {
                    Intent intent;
                    // With control mode 0 (also the default when unset), register_mode 1 picks
                    // email and anything else picks phone. A nonzero control mode overrides it: 1
                    // means phone and any other value means email. Both values come from
                    // loadRegistrationRule.
                    if (AppSettings.getInt("register_controll_mode", 0) == 0) {
                        if (AppSettings.getInt("register_mode", 0) == 1) {
                            intent = new Intent(getHomeActivity(), EmailRegisterActivity.class);
                        } else {
                            intent = new Intent(getHomeActivity(), PhoneRegisterActivity.class);
                        }
                    } else {
                        if (AppSettings.getIntValue("register_controll_mode") == 1) {
                            intent = new Intent(getHomeActivity(), PhoneRegisterActivity.class);
                        } else {
                            intent = new Intent(getHomeActivity(), EmailRegisterActivity.class);
                        }
                    }
                    startActivity(intent);
                    EventTracker.onRegisterClick(getHomeActivity());
                } else if (v.getId() == R.id.tv_login) {
                    Intent intent = new Intent(getHomeActivity(), LoginActivity.class);
                    startActivity(intent);
                    EventTracker.onLoginClick(getHomeActivity());
                } else if (v.getId() == R.id.sdv_head) {
                    // Guests tapping the avatar get no response. Only a logged-in user opens the
                    // personal page.
                    if (UserSession.getLoginUserId() == -1) {
                        return;
                    }
                    Intent intent = new Intent(getHomeActivity(), PersonalActivity.class);
                    startActivity(intent);
                    EventTracker.onHeadClick(getHomeActivity());
                } else if (v.getId() == R.id.iv_sigin) {//签到
                    // The tag is first set when user info loads, so taps before that are ignored.
                    if (v.getTag() == null) {
                        return;
                    }
                    int state = Integer.valueOf(v.getTag().toString());
                    // In the alternate state a tap only slides the button back. In the default
                    // state it opens the sign web page, or login for a guest.
                    if (state == STATE_ALTERNATE) {
                        animateSignIn();
                    } else {
                        if (getHomeActivity() == null) {
                            return;
                        }
                        // A guest is sent to login and returns here without the sign page being
                        // opened.
                        if (UserSession.getLoginUserId() == -1) {
                            Intent intentLogin = new Intent(getHomeActivity(), LoginActivity.class);
                            startActivity(intentLogin);
                            return;
                        }
                        Intent intent = new Intent(getHomeActivity(), MHRWebActivity.class);
                        intent.putExtra("webType", 3);
                        intent.putExtra("webAdUrl", "http://www.comics-portal.example/vipqd");
                        getHomeActivity().startActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * Slides the sign button back in from the alternate state. With no tag or the default state it
     * does nothing.
     */
    private void animateSignIn() {
        if (signView == null) {
            return;
        }
        if (signView.getTag() != null) {
            int state = Integer.valueOf(signView.getTag().toString());
            if (state != STATE_DEFAULT) {
                final Animation in = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(),
                        R.anim.self_sign_right_in);
                signView.startAnimation(in);
                // The tag is set when the animation starts, not when it ends, so a second tap
                // during the slide sees the default state and does not start it again.
                signView.setTag(STATE_DEFAULT);
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A view animation moves only the drawing. Clearing it and setting the
                        // margins (bottom space_20, right 0) makes the button's laid-out and
                        // touchable position match where it was drawn.
                        signView.clearAnimation();
                        int height = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_20);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) signView
                                .getLayoutParams();
                        lp.setMargins(0, 0, 0, height);
                        signView.setLayoutParams(lp);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * Slides the sign button out. A missing tag is treated like the default state, so the first
     * scroll after load can still hide it.
     */
    private void animateSignOut() {
        if (signView == null) {
            return;
        }
        if (signView.getTag() != null) {
            int state = Integer.valueOf(signView.getTag().toString());
            if (state == STATE_ALTERNATE) {
                return;
            }
        }
        // Marked as alternate before the animation runs, so the early return above blocks repeated
        // calls during the slide.
        signView.setTag(STATE_ALTERNATE);
        final Animation out = AnimationUtils.loadAnimation(ManhuarenApplication.getInstance(),
                R.anim.self_sign_right_out);
        signView.startAnimation(out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                signView.clearAnimation();
                int height = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_20);
                int width = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_55);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) signView
                        .getLayoutParams();
                // A negative right margin of space_55 keeps the button pushed past the right edge
                // after the animation is cleared, leaving only part of it visible.
                lp.setMargins(0, 0, -width, height);
                signView.setLayoutParams(lp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Result code 1 comes back from the settings screen. A session that is now a guest gets the
     * exit toast and the guest header, and a logged-in session is reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            if (UserSession.getLoginUserId() == -1) {
                ToastUtils.show(getString(R.string.str_exit_account), ToastUtils.ToastPersonType.NONE);
                showAnonymousUser();
            } else {
                loadUser(UserSession.getLoginUserId());
            }
        }
    }

    /**
     * Applies the server user response: the logged-in header layout (size-15 name, space_13 top
     * margin) and the id tags. The avatar, name and VIP badges are left to bindUser.
     */
    private void bindUserBean(GetUserBean value) {
        regText.setVisibility(View.GONE);
        loginText.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ManhuarenApplication.getInstance().getResources().getDimension(R
                .dimen.text_size_15));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText
                .getLayoutParams();
        lp.setMargins(0, (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_13), 0, 0);
        nameText.setLayoutParams(lp);
        // The server's tag beans are wrapped as entities for IdTagUtils. With no tags the tag view
        // is hidden.
        if (!StringUtils.isListEmpty(value.getIdTags())) {
            ArrayList<UserIdTagsEntity> idTagsEntities = new ArrayList<>();
            for (UserIdTagsBean userIdTags : value.getIdTags()) {
                idTagsEntities.add(new UserIdTagsEntity(userIdTags));
            }
            IdTagUtils.showIdTags(idTagsEntities, nameText, userTagView);
        } else {
            userTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the header to the logged-in layout even when value is null, and then stops. With a
     * bean it also fills the avatar, name, id tags and VIP badges from the stored user.
     */
    private void bindUser(MHRUserBean value) {
        regText.setVisibility(View.GONE);
        loginText.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ManhuarenApplication.getInstance().getResources().getDimension(R
                .dimen.text_size_15));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText
                .getLayoutParams();
        lp.setMargins(0, (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_13), 0, 0);
        nameText.setLayoutParams(lp);
        if (value == null) {
            return;
        }
        // Only a non-blank URL that java.net.URI accepts is shown. A malformed one throws, and the
        // catch leaves the current avatar in place.
        if (headAvatar != null && !StringUtils.isBlank(value.getUserHeadimageUrl())) {
            try {
                new URI(value.getUserHeadimageUrl());
                headAvatar.setImageURI(Uri.parse(value.getUserHeadimageUrl()));
            } catch (Exception e) {
            }
        } else {
            headAvatar.setImageURI(Uri.parse(""));
        }
        // The nickname is preferred, with one fixed substring replaced before display. Otherwise
        // the user name is used, and if that is empty, the default logo string.
        if (!StringUtils.isBlank(value.getNickName())) {
            nameText.setText(StringUtils.nullToEmpty(value.getNickName()).replace("星河", "云岚"));
        } else {
            nameText.setText(StringUtils.defaultIfEmpty(value.getUserName(), ManhuarenApplication.getInstance().getString(R.string.str_logo_default)));
        }
        IdTagUtils.showIdTags(value.getIdTags(), nameText, userTagView);
        // With no VIP data both badges are hidden. Otherwise the tag layout is emptied first, so
        // repeated binds do not stack icons.
        if (value.getVip() == null) {
            vipTagLayout.setVisibility(View.GONE);
            vipHatView.setVisibility(View.GONE);
        } else {
            vipTagLayout.removeAllViews();
            vipTagLayout.setVisibility(View.VISIBLE);
            // Status 0 uses the active hat and vip_level_N icons. Statuses 1 and 2 use the timeout
            // variants. Any other status leaves the tag layout visible but empty and does not
            // change the hat.
            if (value.getVip().getVipStatus() == 0) {
                vipHatView.setVisibility(View.VISIBLE);
                vipHatView.setImageResource(R.mipmap.vip_hat);
                // The level icon is looked up by name, so level 3 resolves to the vip_level_3
                // mipmap. Levels outside 1 to 5 get no level icon.
                if (value.getVip().getVipLevel() >= 1 && value.getVip().getVipLevel() <= 5) {
                    vipTagLayout.addView(createVipLevelIcon(ManhuarenApplication.getInstance().getResources().getIdentifier("vip_level_" + value.getVip().getVipLevel(), "mipmap",
                            ManhuarenApplication.getInstance().getAppPackageName()), false));
                }
                // A VIP tag of 1 adds the yearly badge after the level icon.
                if (value.getVip().getVipTag() == 1) {
                    vipTagLayout.addView(createVipLevelIcon(R.mipmap.vip_level_year, true));
                }
            } else if (value.getVip().getVipStatus() == 1 || value.getVip().getVipStatus() == 2) {
                vipHatView.setVisibility(View.VISIBLE);
                vipHatView.setImageResource(R.mipmap.vip_timeout_hat);
                if (value.getVip().getVipLevel() >= 1 && value.getVip().getVipLevel() <= 5) {
                    vipTagLayout.addView(createVipLevelIcon(ManhuarenApplication.getInstance().getResources().getIdentifier("vip_timeout_level_" + value.getVip().getVipLevel(), "mipmap",
                            ManhuarenApplication.getInstance().getAppPackageName()), false));
                }
                if (value.getVip().getVipTag() == 1) {
                    vipTagLayout.addView(createVipLevelIcon(R.mipmap.vip_timeout_level_year, true));
                }
            }
        }
    }

    /**
     * Makes one fixed-size badge (space_40 by space_15, stretched with FIT_XY). It returns null
     * when the fragment has no host activity.
     */
    private ImageView createVipLevelIcon(int vipLevelIcon, boolean isYearVip) {
        if (getHomeActivity() == null) {
            return null;
        }
        ImageView img = new ImageView(getHomeActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the yearly badge gets a small left margin, which separates it from the level icon
        // before it.
        if (isYearVip) {
            lp.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_3), 0, 0, 0);
        }
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        lp.width = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_40);
        lp.height = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_15);
        img.setLayoutParams(lp);
        img.setImageResource(vipLevelIcon);
        return img;
    }

    /**
     * Switches the header to the guest layout: login, register and info are shown, VIP badges and
     * id tags are cleared, and the default avatar is set.
     */
    private void showAnonymousUser() {
        regText.setVisibility(View.VISIBLE);
        loginText.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);
        vipTagLayout.removeAllViews();
        vipTagLayout.setVisibility(View.GONE);
        vipHatView.setVisibility(View.GONE);
        headAvatar.setImageResource(R.mipmap.d_def_head);
        // The guest name follows the same order as bindUser: nickname with the same substring
        // replaced, then user name, then the default string.
        MHRAnonyUserBean anonyUserBean = UserSession.getAnonyUser();
        if (anonyUserBean != null) {
            if (!StringUtils.isBlank(anonyUserBean.getNickname())) {
                nameText.setText(StringUtils.nullToEmpty(anonyUserBean.getNickname()).replace("星河", "云岚"));
            } else {
                nameText.setText(StringUtils.defaultIfEmpty(anonyUserBean.getUserName(),
                        getString(R.string.str_logo_default)));
            }
        } else {
            nameText.setText(getString(R.string.str_logo_default));
        }

        // The guest layout uses a smaller name (text_size_12) and a smaller top margin (space_4)
        // than the logged-in layout.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ManhuarenApplication.getInstance().getResources().getDimension(R
                .dimen.text_size_12));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText
                .getLayoutParams();
        lp.setMargins(0, (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_4), 0, 0);
        nameText.setLayoutParams(lp);
        userTagView.setVisibility(View.GONE);
    }

    /**
     * Caches the first non-null host and casts it to HomeActivity, so hosting this fragment in any
     * other activity throws ClassCastException.
     */
    private HomeActivity getHomeActivity() {
        if (homeActivity == null)
            homeActivity = (HomeActivity) getActivity();
        return homeActivity;
    }

    //获取用户数据
    private void loadUser(final int value) {
        // Binds the stored user before the request, merges the server reply into the stored user,
        // and on any error rebinds whatever is stored, so the header never waits on the network.
        ApiRequests.getUser(value, new MHRCallbackListener<GetUserBean>() {
            @Override
            public void onPreExecute() {
                // Shows the cached profile right away, so the header is filled while the request
                // is in flight.
                MHRUserBean userBean = UserSession.getUser();
                if (userBean != null) {
                    bindUser(userBean);
                }
            }

            @Override
            public void onSuccess(GetUserBean bean) {
                if (bean != null)
                    bindUserBean(bean);
                MHRUserBean userBean = UserSession.getUser();
                if (userBean != null) {
                    // Only blank fields are filled. For the nickname the order is the stored
                    // nickname, then the server user name, then the stored user name. A nickname
                    // already present is never overwritten by the server.
                    if (StringUtils.isBlank(userBean.getNickName())) {
                        if (bean != null) {
                            userBean.setNickName(StringUtils.nullToEmpty(bean.getUserName()));
                        }
                        if (StringUtils.isBlank(userBean.getNickName())) {
                            userBean.setNickName(StringUtils.nullToEmpty(userBean.getUserName()));
                        }
                    }
                    // The server avatar is used only when no avatar URL is stored yet.
                    if (StringUtils.isBlank(userBean.getUserHeadimageUrl())) {
                        if (bean != null) {
                            userBean.setUserHeadimageUrl(StringUtils.nullToEmpty(bean.getAvatar()));
                        }
                    }
                    // Server tags replace the stored ones only when the server sends at least one.
                    // An empty list keeps the stored tags.
                    if (bean != null && !StringUtils.isListEmpty(bean.getIdTags())) {
                        ArrayList<UserIdTagsEntity> idTagsEntities = new ArrayList<>();
                        for (UserIdTagsBean userIdTags : bean.getIdTags()) {
                            idTagsEntities.add(new UserIdTagsEntity(userIdTags));
                        }
                        userBean.setIdTags(idTagsEntities);
                    }
                    UserSession.saveUser(userBean);
                    bindUser(userBean);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                // On a server-reported error or a network failure the stored user is rebound as
                // is. A null user resets only the layout.
                MHRUserBean userBean = UserSession.getUser();
                bindUser(userBean);
            }

            @Override
            public void onFailure(HttpException e) {
                MHRUserBean userBean = UserSession.getUser();
                bindUser(userBean);
            }
        });
    }

    //获取用户资料
    public void loadUserInfo(final int value) {
        // Fetches profile details, welfare data, VIP state and sign state. The reply is cached per
        // user under "my_material" plus the id, but only when the id is the session's current one.
        ApiRequests.getUserInfo(new MHRCallbackListener<GetUserInfoBean>() {
            @Override
            public GetUserInfoBean onAsyncPreRequest() {
                // Offers the cached copy as the early result only for the current user. A
                // different id, or nothing cached, returns null.
                if (value == UserSession.getCurrentUserId()) {
                    GetUserInfoBean mangaUserInfoBean = (GetUserInfoBean) AppSettings
                            .readObject("my_material" + value);
                    if (mangaUserInfoBean != null) {
                        return mangaUserInfoBean;
                    }
                }
                return null;
            }

            @Override
            public void onAsyncPreSuccess(GetUserInfoBean result) {
                // The cache is written only for the current user, so a reply for another id is
                // never stored under this user's key.
                if (result != null) {
                    if (value == UserSession.getCurrentUserId()) {
                        AppSettings.writeObject(result, "my_material" + value);
                    }
                }
            }

            @Override
            public void onSuccess(GetUserInfoBean result) {
                if (result == null) {
                    return;
                }
                // These fields are set before any rebuild below, so buildEntityList sees the new
                // welfare and gift-coin values.
                welfareName = result.getWelfareName();
                welfareCopywriting = result.getCopywriting();
                welfareTimestamp = result.getTimestamps();
                onRedDot = result.getOnRedDot();
                bindGiftCoins = result.getBindGiftCoins();
                // An early rebuild that shows the welfare row. The rebuild after the VIP data is
                // saved runs as well, so a reply with a welfare name rebuilds the menu twice.
                if (!StringUtils.isBlank(welfareName)) {
                    bindAdsItems(adsItems);
                }
                // For a logged-in user, blank nickname and avatar are filled, and the VIP fields
                // are overwritten even when the server omits them. For a guest, the VIP fields go
                // onto the anonymous record, which buildEntityList reads for guests.
                if (UserSession.getLoginUserId() != -1) {
                    MHRUserBean userBean = UserSession.getUser();
                    if (userBean != null) {
                        if (StringUtils.isBlank(userBean.getNickName())) {
                            userBean.setNickName(StringUtils.nullToEmpty(result.getNickname()));
                            if (StringUtils.isBlank(userBean.getNickName())) {
                                userBean.setNickName(StringUtils.nullToEmpty(userBean.getUserName()));
                            }
                        }
                        if (StringUtils.isBlank(userBean.getUserHeadimageUrl())) {
                            userBean.setUserHeadimageUrl(StringUtils.nullToEmpty(result.getHeadimageUrl()));
                        }
                        if (!StringUtils.isListEmpty(result.getIdTags())) {
                            ArrayList<UserIdTagsEntity> idTagsEntities = new ArrayList<>();
                            for (UserIdTagsBean userIdTags : result.getIdTags()) {
                                idTagsEntities.add(new UserIdTagsEntity(userIdTags));
                            }
                            userBean.setIdTags(idTagsEntities);
                        }
                        // Unlike the name and avatar, the VIP fields are always taken from the
                        // reply, so a null VIP in the reply clears the stored one.
                        userBean.setIsInvolvedInVip(result.getIsInvolvedInVip());
                        userBean.setMyVipDescription(result.getMyVipDescription());
                        userBean.setVip(result.getVip());
                        UserSession.saveUser(userBean);
                        bindUser(userBean);
                    }
                } else {
                    MHRAnonyUserBean anonyUserBean = UserSession.getAnonyUser();
                    if (anonyUserBean != null) {
                        anonyUserBean.setIsInvolvedInVip(result.getIsInvolvedInVip());
                        anonyUserBean.setMyVipDescription(result.getMyVipDescription());
                        anonyUserBean.setVip(result.getVip());
                        UserSession.saveAnonyUser(anonyUserBean);
                    }
                }
                // Rebuilt after the session records are saved, so the VIP, wallet and phone rows
                // reflect this reply.
                bindAdsItems(adsItems);
                // VIP status 1 marks the home modular fragment for reload through its static flag.
                if (result.getVip() != null && result.getVip().getVipStatus() == 1) {
                    HomeModularFragment.needsReload = true;
                }
                // Shown only when the user takes part in signing. selected mirrors today's sign
                // state, and the scroll listener reads it to decide whether to slide the button
                // away.
                signView.setVisibility(result.getIsInvolvedInSign() == 1 ? View.VISIBLE : View.GONE);
                signView.setImageResource(result.getIsSign() == 1 ? R.mipmap.icon_self_had_sigin : R.mipmap.icon_self_sigin);
                signView.setSelected(result.getIsSign() == 1);
                // The tag is set only the first time, so a reply arriving while the button is slid
                // out does not reset its slide state.
                if (signView.getTag() == null) {
                    signView.setTag(STATE_DEFAULT);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    /**
     * Fetches global config, stores the reply in CacheStore as a fallback for applyCachedConfig,
     * and updates the feedback tag on success. Failures fall back to the cached copy.
     */
    private void loadGlobalConfig() {
        ApiRequests.getGlobalConfig(new MHRCallbackListener<GlobalConfigBean>() {
            @Override
            public void onAsyncPreSuccess(GlobalConfigBean result) {
                if (result != null) {
                    // Written under the same key that applyCachedConfig reads when the application
                    // has no in-memory config.
                    CacheStore.put(result, "GlobalConfigBean");
                }
            }

            @Override
            public void onSuccess(GlobalConfigBean bean) {
                if (bean == null) {
                    return;
                }
                // Success updates only the feedback-page tag. The game flags are changed only in
                // applyCachedConfig.
                if (bean.getOpinionConfig() != null) {
                    HashMap<String, String> configMap = new HashMap<>();
                    configMap.put("uri", StringUtils.nullToEmpty(bean.getOpinionConfig().getH5PageUrl()));
                    configMap.put("isReady", "" + bean.getOpinionConfig().getIsH5PageReady());
                    settingIcon.setTag(configMap);
                } else {
                    settingIcon.setTag(null);
                }
            }


            @Override
            public void onCustomException(String code, String message) {
                // On a server-reported error the last known config is applied, so the feedback tag
                // and game flags keep their previous source.
                applyCachedConfig();
            }

            @Override
            public void onFailure(HttpException e) {
                applyCachedConfig();
            }
        });
    }

    /**
     * Applies the feedback-page tag and the game-center and achievement flags from the best
     * available config.
     */
    private void applyCachedConfig() {
        // The application's in-memory config takes precedence. CacheStore is read only when that
        // is null, and with neither the tag is cleared.
        GlobalConfigBean bean = ManhuarenApplication.getInstance().globalConfig;
        if (bean == null) {
            bean = (GlobalConfigBean) CacheStore.get("GlobalConfigBean");
        }
        if (bean != null) {
            if (bean.getOpinionConfig() != null) {
                HashMap<String, String> configMap = new HashMap<>();
                configMap.put("uri", StringUtils.nullToEmpty(bean.getOpinionConfig().getH5PageUrl()));
                configMap.put("isReady", "" + bean.getOpinionConfig().getIsH5PageReady());
                settingIcon.setTag(configMap);
            } else {
                settingIcon.setTag(null);
            }
            // Flags are only turned on here. A config that later disables them does not remove the
            // rows.
            if (bean.getGameConfig() != null) {
                if (bean.getGameConfig().getEnableMyGameCenter() == 1) {
                    hasGameCenter = true;
                }
                if (bean.getGameConfig().getEnableMyGrowthRecord() == 1) {
                    hasGrowthRecord = true;
                }
            }
        } else {
            settingIcon.setTag(null);
        }
    }

    //获取消息数量
    private void loadMessageTotals() {
        // Fetches unread counts and writes them onto the messages row in place, then updates the
        // home activity's badge. A later rebuild creates a fresh messages row without the count
        // until the next fetch.
        ApiRequests.getMessagesTotal(new MHRCallbackListener<GetMessagesTotalBean>() {
            @Override
            public void onSuccess(GetMessagesTotalBean bean) {
                if (bean == null) {
                    return;
                }
                if (adapter != null) {
                    // Logged-in users see personal, system and new-follower counts added together,
                    // for example 2 + 3 + 1 = 6. Guests see only the system count, 3 in that
                    // example.
                    for (SelfListEntity entity : adapter.getData()) {
                        if (entity.getContentId() == R.string.str_self_message) {
                            if (UserSession.getLoginUserId() != -1) {
                                entity.setRedCount(bean.getPersonMessageTotal() + bean.getSysMessageTotal() + bean
                                        .getNewFollowerTotal());
                            } else {
                                entity.setRedCount(bean.getSysMessageTotal());
                            }
                        }
                    }
                    // The home activity badge uses the same total as the row, so both agree after
                    // this callback.
                    if (UserSession.getLoginUserId() != -1) {
                        updateMessageBadge(bean.getPersonMessageTotal() + bean.getSysMessageTotal() + bean
                                .getNewFollowerTotal());
                    } else {
                        updateMessageBadge(bean.getSysMessageTotal());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the host activity, so it is unregistered there.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and that case is ignored here.
        try {
            if (selfRefreshReceiver != null)
                getHomeActivity().unregisterReceiver(selfRefreshReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Shows the view returned by the home activity's setTitleBarColor for a positive count and
     * hides it for zero or a negative count. A null view is left alone.
     */
    private void updateMessageBadge(int messageAmount) {
        if (getHomeActivity().setTitleBarColor() != null) {
            if (messageAmount <= 0) {
                getHomeActivity().setTitleBarColor().setVisibility(View.GONE);
            } else {
                getHomeActivity().setTitleBarColor().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the logged-in user and the fans-refresh flag from a refresh broadcast. It rebinds or
     * reloads the header, offers to merge guest data into the account, and prompts for phone
     * binding when the user needs it.
     */
    private void handleLoginResult(Intent intent) {
        // The user comes through as a serialized extra. When it is missing, the else branch
        // reloads the stored user instead.
        MHRUserBean user = (MHRUserBean) intent.getSerializableExtra("loginSuccess");
        int bindFans = intent.getIntExtra("fansRefresh", 0);
        if (user != null) {
            // An id of -1 in the extra means the session's stored user is used in its place.
            if (user.getUserId() == -1) {
                user = UserSession.getUser();
            }
            // A fans refresh reloads without rebinding first. A regular login binds the received
            // user at once and then reloads it from the server.
            if (bindFans == 1) {
                loadUser(user.getUserId());
            } else {
                bindUser(user);
                loadUser(user.getUserId());
            }
            // A merge is offered only when the server reports needMerge 1 and the anonymous
            // account still holds favorites or history locally.
            if (user.getNeedMerge() == 1) {
                boolean fromFavorites = MangaCollectStore.hasCollects(UserSession
                        .getAnonyUserId());
                boolean fromHistories = HistoryStore.hasHistories(UserSession
                        .getAnonyUserId());

                if (fromFavorites || fromHistories) {
                    showMergeDialog();
                }
            }
        } else {
            // With no user in the broadcast, the stored user is reloaded. A missing stored user
            // leaves the header unchanged.
            user = UserSession.getUser();
            if (user != null) {
                loadUser(user.getUserId());
            }
        }

        // Checked on whichever user was chosen above, whether it came from the broadcast or from
        // the session.
        if (user != null && user.getNeedBindPhone() == 1) {
            showBindPhoneDialog();
        }
    }

    /**
     * Asks whether to bind a phone. The left button only closes the dialog, and the right one
     * closes it and opens phone binding.
     */
    private void showBindPhoneDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getHomeActivity());
        dialog.setMessage(getString(R.string.str_is_binding_phone));
        dialog.setLeftButton(getString(R.string.str_not_ed),
                getResources().getColor(R.color.color_4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setRightButton(getString(R.string.str_confirm),
                getResources().getColor(R.color.color_8), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(SelfFragment.this.getHomeActivity(), PhoneBindingActivity.class));
                    }
                });
        dialog.show();
    }

    /**
     * Asks whether to merge guest data into the account. Declining only closes the dialog, and
     * confirming starts mergeUser with the current guest and login ids before closing.
     */
    private void showMergeDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getHomeActivity());

        dialog.setMessage(getString(R.string.str_merge_user_msg));
        dialog.setLeftButton(getString(R.string.str_not_merge),
                ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setRightButton(getString(R.string.str_merge),
                ManhuarenApplication.getInstance().getResources().getColor(R.color.color_8), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mergeUser(UserSession.getAnonyUserId(),
                                UserSession.getLoginUserId());
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Sends the merge request, copying local data from the guest id to the logged-in id in the
     * pre-request step. Errors are shown as failure toasts, and success needs no action here.
     */
    public void mergeUser(int sourceId, int sourceTcd) {
        ApiRequests.mergeUser(sourceId, sourceTcd, 0, new MHRCallbackListener<MergeBean>() {
            @Override
            public MergeBean onAsyncPreRequest() {
                // The ids are read again from the session here rather than taken from the method's
                // parameters, which they hide.
                int sourceId = UserSession.getAnonyUserId();
                int sourceTcd = UserSession.getLoginUserId();

                HistoryStore.moveToUser(sourceId, sourceTcd);
                MangaCollectStore.moveToUser(sourceId, sourceTcd);
                // Book favorites and book reading history are copied record by record. Records
                // without book info are skipped.
                for (com.soltetia.cartoon.entity.ChangedCollectEntity collect : com.soltetia.cartoon.module.save.CollectStore.loadCollects(sourceId)) {
                    if (collect.getBookCollectInfo() != null) {
                        com.soltetia.cartoon.module.save.CollectBookStore.save(sourceTcd, collect.getBookCollectInfo());
                    }
                }
                for (com.soltetia.cartoon.entity.ChangedReadhistoryEntity read : com.soltetia.cartoon.module.save.ReadHistoryStore.loadHistories(sourceId)) {
                    if (read.getBookReadhistory() != null) {
                        com.soltetia.cartoon.module.save.BookHistoryStore.save(sourceTcd, read.getBookReadhistory());
                    }
                }
                // The local moves happen in this step, before the request's outcome is known, and
                // the default pre-request result is still returned.
                return super.onAsyncPreRequest();
            }

            @Override
            public void onSuccess(MergeBean bean) {
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.show(StringUtils.nullToEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                // A null exception produces no toast. Otherwise the error message is shown, or
                // empty text when it is null.
                if (e == null)
                    return;
                final String errorMessage = e.getErrorMessage();
                ToastUtils.show(StringUtils.nullToEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * Requests the menu ads. The cached response supplies a version that is sent with the request,
     * new non-empty responses replace the cache, and their items are bound into the menu.
     */
    private void loadAds() {
        ApiRequests.getAds(2, 0, "", new MHRCallbackListener<GetAdsBean>() {
            // Holds the cached version between onAsyncPreRequest and onAsyncPreParams, so the
            // pre-request step must run before the parameters are built. It stays empty when
            // nothing is cached.
            String version = "";

            @Override
            public GetAdsBean onAsyncPreRequest() {
                // The cached ads are read from settings and also returned as the early result, so
                // they can appear before the network reply.
                GetAdsBean bean = (GetAdsBean) AppSettings.readObject("selffrag_game_info");
                if (bean != null) {
                    version = bean.getVersion();
                }
                return bean;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("version", version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetAdsBean getAdsBean) {
                // Only non-empty responses are cached. An empty reply keeps the previous ads on
                // disk.
                if (getAdsBean != null && !StringUtils.isListEmpty(getAdsBean.getAdsItems())) {
                    AppSettings.writeObject(getAdsBean, "selffrag_game_info");
                }
                super.onAsyncPreSuccess(getAdsBean);
            }

            @Override
            public void onSuccess(GetAdsBean bean) {
                // Empty replies change nothing, so adsItems and the menu keep the last ads shown.
                if (bean != null && !StringUtils.isListEmpty(bean.getAdsItems())) {
                    adsItems = bean.getAdsItems();
                    bindAdsItems(bean.getAdsItems());
                }
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    //获取注册规则
    private void loadRegistrationRule() {
        // Persists the registration rule that the register link reads when choosing between the
        // email and phone screens.
        ApiRequests.getRegistrationRule(new MHRCallbackListener<RegistrationRuleBean>() {
            @Override
            public void onAsyncPreSuccess(final RegistrationRuleBean result) {
                if (result != null) {
                    // Stored during the asynchronous step, so the values are already in settings
                    // when the register link is next tapped.
                    AppSettings.putInt("register_mode", result.getDefaultmode());
                    AppSettings.putInt("register_rule", result.getPhoneCodeVerify());
                    AppSettings.putInt("register_controll_mode", result.getRegisterControllMode());
                }
            }

            @Override
            public void onSuccess(final RegistrationRuleBean result) {
                if (result != null && regText != null) {
                    // The default mode is also kept in the register link's tag. The register click
                    // reads settings, not this tag.
                    regText.setTag(result.getDefaultmode());
                }
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    /**
     * Looks up area data for the device IP address and stores it under "my_area_config". Nothing
     * in the view changes.
     */
    private void loadIpInfo() {
        ApiRequests.getIpInfo(DeviceUtils.getIpAddress(), new ThirdPartyCallbackListener<GetIpTaoBaoBean>() {
            @Override
            public void onSuccess(GetIpTaoBaoBean bean) {

            }

            @Override
            public void onAsyncPreSuccess(GetIpTaoBaoBean result) {
                // Area data is stored only when the response code is 0 and data is present. Any
                // other reply leaves the stored value unchanged.
                if (result != null && result.getCode() == 0 && result.getData()
                        != null) {
                    AppSettings.writeObject(result.getData(), "my_area_config");
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    /**
     * Fetches the balance, caching it per current user id, and writes the formatted text onto the
     * existing wallet rows.
     */
    private void loadWalletBalance() {
        ApiRequests.getBalance(new MHRCallbackListener<GetBalanceBean>() {
            @Override
            public GetBalanceBean onAsyncPreRequest() {
                // The cached balance is keyed by the current id, so switching accounts never
                // offers another account's cached balance.
                return (GetBalanceBean) AppSettings.readCache("getBalance_" + UserSession
                        .getCurrentUserId());
            }

            @Override
            public void onAsyncPreSuccess(GetBalanceBean result) {
                AppSettings.writeCache(result, "getBalance_" + UserSession.getCurrentUserId());
            }

            @Override
            public void onSuccess(GetBalanceBean bean) {
                if (bean == null) {
                    return;
                }
                // Both balances go through formatAmount and are joined with " | " using the same
                // template as the zero placeholder. The text is kept in walletAmount so later
                // rebuilds reuse it.
                walletAmount = String.format(ManhuarenApplication.getInstance().getString(R.string.str_self_wallet_amount),
                        StringUtils.formatAmount(bean.getMangaCoinBalance()), " | ", StringUtils.formatAmount(bean.getGiftCoinBalance()));
                if (adapter != null) {
                    // Patches wallet rows in place instead of rebuilding, leaving the message
                    // counts and other patched values on the current rows intact.
                    for (SelfListEntity entity : adapter.getData()) {
                        if (entity.getContentId() == R.string.str_self_wallet) {
                            entity.setContentRight(walletAmount);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

    /**
     * Rebuilds with the stored ads only when the game center is enabled and the adapter exists.
     * Otherwise it does nothing.
     */
    public void refreshGameCenter() {
        if (hasGameCenter && adapter != null) {
            bindAdsItems(adsItems);
        }
    }

}
