/*
 * When the sign-in alarm fires, the alarm is set again through TimeUtils and a notification is
 * posted from a hand-built message whose route opens a web page with the given parameters.
 */
package com.soltetia.cartoon.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.common.utils.MessageNotifier;
import com.soltetia.cartoon.common.utils.TimeUtils;

public class SignAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        TimeUtils.setSignAlarm(context);

        GetMessageBean bean = new GetMessageBean();
        // Messages is an inner class, so it has to be created through a GetMessageBean instance.
        GetMessageBean.Messages msg = bean.new Messages();

        msg.setDescription("开始今天的签到吧，连签送礼包！");
        msg.setAction(7);
        msg.setRouteUrl("com.soltetia.cartoon.activities.MHRWebActivity");
        msg.setRouteParams("INT_WEB_TYPE=3&STR_WEB_AD_URL=http://www.comics.example/vipqd/");

        MessageNotifier.notifyMessageUnchecked(msg);
    }
}
