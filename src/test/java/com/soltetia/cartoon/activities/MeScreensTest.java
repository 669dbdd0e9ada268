/*
 * Tests exercise the Me tab's screens against the shared server from AccountTesting, with user
 * 1001 logged in before each test. Each test builds a screen, finds rows by their content ids,
 * taps, and waits through AccountTesting.waitFor. The waits end when the server's data and the
 * local state agree: serverUser and the "account" data on one side, AppSettings and UserSession on
 * the other. rowOf, switchOf and messages are the helpers that read list state.
 */
package com.soltetia.cartoon.activities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.activities.game.GameCenterHomeActivity;
import com.soltetia.cartoon.activities.game.GamePacketNotesActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.dialog.GameCodeDialog;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.ThirdAccountEntity;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's screens: settings (log out), privacy switches, system messages, the profile's fields, the game centre and the gift-pack records. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    /**
     * Kept so tests can read the user's fields as the server stored them.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTesting.server();
        AccountTesting.logInAs(1001);
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.lv_setting);
        // The row is found by its string id, not a fixed position.
        int exit = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SelfListEntity && ((SelfListEntity) row).getContentId() == R.string.str_setting_exit) {
                exit = i;
            }
        }
        // The view is null, and position and id are both the row index.
        list.performItemClick(null, exit, exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button confirms the log-out.
        confirm.findViewById(R.id.confirm_right).performClick();
        AccountTesting.waitFor(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertNull(UserSession.getUser());
    }

    @Test
    public void aPrivacySwitchIsKeptOnTheServerAndLocally() throws Exception {
        // Starting local at 0 makes the wait for 1 prove that the server's values arrived.
        AppSettings.setShowReadHistoryMoment(0);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ListView list = privacy.findViewById(R.id.lv_bind_aaount);
        // the server's switches replace the local ones first
        AccountTesting.waitFor(() -> AppSettings.getShowReadHistoryMoment() == 1);
        // Two switches: read history at row 0, collections at row 1.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        AccountTesting.waitFor(() -> AccountTesting.serverUser(server, 1001).getIntValue("isShowReadhistoryMoment") == 0
                && AppSettings.getShowReadHistoryMoment() == 0);
        assertEquals(0, AccountTesting.serverUser(server, 1001).getIntValue("isShowReadhistoryMoment"));
        assertEquals(0, AppSettings.getShowReadHistoryMoment());
        // The other switch was left as the server had it.
        assertEquals(1, AccountTesting.serverUser(server, 1001).getIntValue("isShowCollectMoment"));
    }

    @Test
    public void aRefusedPrivacyChangeShowsTheSwitchAsItWas() throws Exception {
        AppSettings.setShowCollectMoment(0);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ListView list = privacy.findViewById(R.id.lv_bind_aaount);
        // the server's switches have replaced the local ones (off) before the tap
        AccountTesting.waitFor(() -> AppSettings.getShowCollectMoment() == 1 && list.getChildCount() == 2
                && ((ThirdAccountEntity) list.getAdapter().getItem(1)).getIsBind() == 1 && switchOf(list, 1) == R.mipmap.switch_open);
        // the session has ended on the server: the change is refused
        MHRUserBean user = UserSession.getUser();
        // The saved user now carries a token the server rejects, so the tap's request fails.
        user.getTokenResult().setParameter("account-token-0");
        UserSession.saveUser(user);
        // This tap would turn the collections switch off.
        list.performItemClick(null, 1, 1);
        AccountTesting.waitFor(() -> ((ThirdAccountEntity) list.getAdapter().getItem(1)).getIsBind() == 1
                && switchOf(list, 1) == R.mipmap.switch_open);
        // After the refusal the switch shows open, as before the tap.
        assertEquals(R.mipmap.switch_open, switchOf(list, 1));
    }

    private static int switchOf(ListView list, int row) {
        // getChildAt needs laid-out rows, which is why the waits check for two children first.
        ImageView icon = list.getChildAt(row).findViewById(R.id.iv_switch);
        // Compares the resource the drawable was created from, not its pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void systemMessagesAreListedAndDeleted() throws Exception {
        SysMessageActivity messages = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv_sys_message);
        // At least 3, since the count may include the footer row.
        AccountTesting.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertEquals(3, server.data("account").getJSONArray("systemMessages").size());
        // scrolled to its end, the list asks for older messages: there are none
        FootView foot = (FootView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Selecting the last row makes the list ask for older messages.
        list.setSelection(list.getAdapter().getCount() - 1);
        AccountTesting.waitFor(() -> foot.isError() || messages(list) > 3);
        // The wrapped adapter's count leaves out header and footer, so still 3.
        assertEquals(3, messages(list));
        TextView right = messages.findViewById(R.id.tv_right);
        // The tap, select-all, tap sequence deletes every message on the server.
        right.performClick();
        messages.findViewById(R.id.tv_select_all).performClick();
        right.performClick();
        AccountTesting.waitFor(() -> server.data("account").getJSONArray("systemMessages").isEmpty());
        assertTrue(server.data("account").getJSONArray("systemMessages").isEmpty());
    }

    private static int messages(ListView list) {
        // Unwraps the header adapter so only message rows are counted.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void theNicknameIsEditedAndKept() throws Exception {
        Intent intent = new Intent().putExtra("modifyPropertyType", ModifyPropertyActivity.TYPE_NICKNAME).putExtra("modifyPropertyValue", "读者一号");
        ModifyPropertyActivity modify = Robolectric.buildActivity(ModifyPropertyActivity.class, intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_nickname)).setText("新昵称");
        modify.findViewById(R.id.tv_right).performClick();
        // The screen finishes once the change is saved.
        AccountTesting.waitFor(modify::isFinishing);
        // Saved on the server and in the local session alike.
        assertEquals("新昵称", AccountTesting.serverUser(server, 1001).getString("nickName"));
        assertEquals("新昵称", UserSession.getUser().getNickName());
    }

    @Test
    public void editingTheSignatureKeepsTheNickname() throws Exception {
        String nickname = UserSession.getUser().getNickName();
        Intent intent = new Intent().putExtra("modifyPropertyType", ModifyPropertyActivity.TYPE_SIGN).putExtra("modifyPropertyValue", "");
        ModifyPropertyActivity modify = Robolectric.buildActivity(ModifyPropertyActivity.class, intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_sign)).setText("新签名");
        modify.findViewById(R.id.tv_right).performClick();
        AccountTesting.waitFor(modify::isFinishing);
        assertEquals("新签名", UserSession.getUser().getSign());
        // Saving the signature must not overwrite the nickname.
        assertEquals(nickname, UserSession.getUser().getNickName());
    }

    @Test
    public void theGameCentreOpensACircleAndAGiftRecordsCodeIsCopied() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.initHttpTaskList(); // the Me tab
        ListView menu = home.findViewById(R.id.lv_self);
        // Both rows must be present at a position above 0.
        AccountTesting.waitFor(() -> menu != null && rowOf(menu, R.string.str_self_game) > 0 && rowOf(menu, R.string.str_self_achievement) > 0);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the start's permission requests left aside
        }
        // Position from rowOf; id 0.
        menu.performItemClick(null, rowOf(menu, R.string.str_self_game), 0);
        // The centre is built from the intent that home started.
        GameCenterHomeActivity centre = Robolectric.buildActivity(GameCenterHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView games = centre.findViewById(R.id.lv_content);
        AccountTesting.waitFor(() -> games.getAdapter().getCount() == 3);
        assertEquals("热门游戏圈", ((TextView) games.getAdapter().getView(0, null, games).findViewById(R.id.tv_hot_circle)).getText().toString());
        // Row 1 is a circle that opens club 11.
        games.performItemClick(null, 1, 1);
        Intent circle = shadowOf(centre).getNextStartedActivity();
        assertEquals(CircleContentsActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("11", circle.getStringExtra("clubId"));

        menu.performItemClick(null, rowOf(menu, R.string.str_self_achievement), 0);
        GamePacketNotesActivity notes = Robolectric.buildActivity(GamePacketNotesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView records = notes.findViewById(R.id.lv_content);
        // Two gift-pack records.
        AccountTesting.waitFor(() -> records.getAdapter().getCount() == 2);
        assertEquals("海港物语新手礼包", records.getAdapter().getItem(0));
        // Tapping a record shows the code dialog.
        records.performItemClick(null, 0, 0);
        GameCodeDialog dialog = null;
        // Keeps the last GameCodeDialog among all the dialogs shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof GameCodeDialog ? (GameCodeDialog) shown : dialog;
        }
        assertEquals("HG-NEW-2048", ((EditText) dialog.findViewById(R.id.et_game_activation_code)).getText().toString());
        // The button copies the code and shows a toast.
        dialog.findViewById(R.id.btn_game_activation_dole).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) notes.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("HG-NEW-2048", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** A game row (type neither "0", a bar, nor "2", a circle) in the game centre's list is laid out with the others. */
    @Test
    public void theGameCentreLaysOutAGameRow() throws Exception {
        GameCenterHomeActivity centre = Robolectric.buildActivity(GameCenterHomeActivity.class).setup().get();
        ListView games = centre.findViewById(R.id.lv_content);
        AccountTesting.waitFor(() -> games.getAdapter().getCount() == 3);
        com.soltetia.cartoon.entity.GameCenterErectionItemEntity game = new com.soltetia.cartoon.entity.GameCenterErectionItemEntity();
        game.setType("1");
        game.setGameName("海港物语");
        ((com.soltetia.cartoon.adapter.list.GameCenterAdapter) games.getAdapter()).addItems(java.util.Collections.singletonList(game));
        // An exact 480 by 1600 layout gives room for all four rows, so 4 children proves the game
        // row was laid out.
        games.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 480, 1600);
        assertEquals(4, games.getChildCount());
    }

    private static int rowOf(ListView list, int contentId) {
        // Returns -1 when the adapter is missing or has no row with the id.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SelfListEntity && ((SelfListEntity) row).getContentId() == contentId) {
                return i;
            }
        }
        return -1;
    }
}
