/*
 * Moves a user kept in AppSettings into UserSession: syncMhrUser returns early when AppSettings
 * holds no user or UserSession already has one; otherwise it copies three fields into a new
 * MHRUserBean, saves it, then clears the AppSettings user.
 */
package com.soltetia.cartoon.module.save.upgrade;

import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.UserBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;

public class MhrUserSync {
    /**
     * 同步MHR用户信息
     */
    public static void syncMhrUser() {
        UserBean userBean = AppSettings.getUser();
        if (userBean == null) return;
        MHRUserBean mhrUser = UserSession.getUser();
        if (mhrUser != null) return;
        mhrUser = new MHRUserBean();
        mhrUser.setUserId(userBean.getUi());
        mhrUser.setUserName(StringUtils.toStringOrEmpty(userBean.getUn()));
        mhrUser.setUserHeadimageUrl(StringUtils.toStringOrEmpty(userBean.getH()));
        // Saving comes before clearing, so if saveUser throws, the AppSettings user remains for a
        // later call.
        UserSession.saveUser(mhrUser);
        AppSettings.clearUser();
    }
}
