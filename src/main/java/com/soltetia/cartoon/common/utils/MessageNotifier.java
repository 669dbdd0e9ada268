/*
 * Turns push payloads and server messages into system notifications that open the app on tap. Both
 * show paths map a numeric action code to a launch intent with extras and wrap it in a
 * PendingIntent. They build the notification through buildNotification on the single
 * high-importance channel and post it under the next value of the shared notificationId counter.
 * On Android O and later, createMessageChannel must have run before notifications on that channel
 * can appear. notifyMessage filters by the reading settings before the shared message path;
 * notifyMessageUnchecked skips that filter.
 */
package com.soltetia.cartoon.common.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LogoActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.SettingActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.bean.PushBean;
import com.soltetia.cartoon.common.read.ReadSettings;
import com.johnny.R;

/**
 * 消息类的所有的notify事件工具类，包括推送消息的notify也在里面
 */
public class MessageNotifier {

	/**
	 * Shared counter starting at 1. Each posted notification pre-increments it, so the first id
	 * used is 2 and each later notification gets a fresh id instead of replacing the previous one.
	 */
	public static int notificationId = 1;
	public static final String mangaMessageChannelId = "manga_message";

	/**
	 * 创建notifi的通道
	 * @param context
	 */
	public static void createMessageChannel(Context context) {
		// Channels exist only from Android O. On older versions the builder's channel id is
		// ignored and nothing needs to be created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createChannel(context, mangaMessageChannelId, "漫画更新", NotificationManager.IMPORTANCE_HIGH);
		}
	}

	// 创建通知渠道
	@TargetApi(Build.VERSION_CODES.O)
	private static void createChannel(Context context, String channelId, String channelName, int importance) {
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists adds no second channel, so this can run on
		// every start.
		if (notificationManager != null) {
			notificationManager.createNotificationChannel(channel);
		}
	}

	/** 显示消息的notify*/
	public static void notifyMessage(final GetMessageBean.Messages message) {
		// A null message or action -1 produces no notification.
		if (message == null || message.getAction() == -1)
			return;
		// When messages are turned off in the reading settings, only action 3 (the favourites
		// screen) is suppressed; every other action is still shown.
		if (!ReadSettings.isMessageAllowed()) {
			if (message.getAction() == 3) { // 我的收藏
				return;
			}
		}
		showMessageNotification(message);
	}


	/**
	 * Shows the message whatever the reading settings say; only null or action -1 is dropped.
	 */
	public static void notifyMessageUnchecked(final GetMessageBean.Messages message) {
		if (message == null || message.getAction() == -1)
			return;

		showMessageNotification(message);
	}

	/** 显示基础bean的notify */
	public static void showPushNotification(PushBean pushBean) {
		try {
			NotificationManager manager = (NotificationManager) ManhuarenApplication.getInstance().getSystemService(
					Context.NOTIFICATION_SERVICE);
			Intent rollIntent = new Intent(Intent.ACTION_MAIN);
			// mangaId is added only when the payload id is not -1, and it is added for every
			// action, splash included.
			if (pushBean.getMid() != -1)
				rollIntent.putExtra("mangaId", pushBean.getMid());
			rollIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Action 1 opens the splash activity directly, while 2 to 5 and 7 open HomeActivity
			// with extras naming the screen or route to show next. Any other code, 6 included,
			// falls back to the activity class name in the payload; if that name is empty too, the
			// intent keeps no explicit class.
			if (pushBean.getAction() == 1) { // spalsh
				rollIntent.setClass(ManhuarenApplication.getInstance(), LogoActivity.class);
			} else if (pushBean.getAction() == 2) { // call app
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("activityName", SettingActivity.class.getSimpleName());
			} else if (pushBean.getAction() == 3) { // open collect
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("actionHome", "homeCollect");
			} else if (pushBean.getAction() == 4) { // open web
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("activityName", MHRWebActivity.class.getSimpleName());
				rollIntent.putExtra("feedbackUrl", StringUtils.toStringOrEmpty(pushBean.getUrl()));
			} else if (pushBean.getAction() == 5) { // open DetailActivity
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("activityName", DetailActivity.class.getSimpleName());
			}else if(pushBean.getAction() == 7){  //新路由跳转
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("pushAction",7);
				rollIntent.putExtra("routeUrl",pushBean.getRouteUrl());
				rollIntent.putExtra("routeParams",pushBean.getRouteParams());
			} else if (!TextUtils.isEmpty(pushBean.getActivity())) {
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("activityName", Class.forName(pushBean.getActivity()).getSimpleName());
				rollIntent.putExtra("className", pushBean.getActivity());
			}
			// The upcoming notification id is the request code, so every notification keeps its
			// own PendingIntent with its own extras.
			PendingIntent rollPendingIntent = PendingIntent.getActivity(ManhuarenApplication.getInstance(),
					notificationId + 1, rollIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = buildNotification(ManhuarenApplication.getInstance().getApplicationContext(),
					ManhuarenApplication.getInstance().getApplicationContext().getString(R.string.app_name), pushBean.getDescription(),
					rollPendingIntent);
			// Assigning flags replaces whatever the builder set, leaving only auto-cancel so a tap
			// removes the notification.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			if (manager != null) {
				manager.notify(++notificationId, notification);
			}
		} catch (ClassNotFoundException e) {
			Logger.debug(e);
		}
	}

	/** 显示消息页返回bean的节点 */
	private static void showMessageNotification(GetMessageBean.Messages message) {
		if (message == null)return;
		try {
			NotificationManager manager = (NotificationManager)ManhuarenApplication.getInstance().getSystemService(
					Context.NOTIFICATION_SERVICE);
			Intent rollIntent = new Intent(Intent.ACTION_MAIN);
			if(message.getMid()!=-1){
				rollIntent.putExtra("mangaId", message.getMid());
			}
			rollIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			if (message.getAction() == 1) { // spalsh
				rollIntent.setClass(ManhuarenApplication.getInstance(), LogoActivity.class);
			} else if (message.getAction() == 2) { // call app
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("activityName", SettingActivity.class.getSimpleName());
			} else if (message.getAction() == 3) { // open collect
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("actionHome", "homeCollect");
			} else if (message.getAction() == 4) { // open web
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("activityName", MHRWebActivity.class.getSimpleName());
				rollIntent.putExtra("feedbackUrl", StringUtils.toStringOrEmpty(message.getUrl()));
			} else if (message.getAction() == 5) { // open DetailActivity
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("activityName", DetailActivity.class.getSimpleName());
			} else if (message.getAction() == 7) {  //新路由跳转
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("pushAction", 7);
				rollIntent.putExtra("routeUrl", message.getRouteUrl());
				rollIntent.putExtra("routeParams", message.getRouteParams());
			} else if (!TextUtils.isEmpty(message.getActivity())) {
				rollIntent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				rollIntent.putExtra("activityName", Class.forName(message.getActivity()).getSimpleName());
				rollIntent.putExtra("className", message.getActivity());
			}
			// FLAG_CANCEL_CURRENT drops any older PendingIntent with the same request code, so the
			// tap delivers this message's extras rather than stale ones.
			PendingIntent rollPendingIntent = PendingIntent.getActivity(ManhuarenApplication.getInstance(), notificationId + 1,
					rollIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = buildNotification(ManhuarenApplication.getInstance().getApplicationContext(),
					ManhuarenApplication.getInstance().getApplicationContext().getString(R.string.app_name),
					message.getDescription(), rollPendingIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			if (manager != null) {
				manager.notify(++notificationId, notification);
			}
		} catch (ClassNotFoundException e) {
			Logger.debug(e);
		}
	}


	/**
	 * Builds a notification on the manga channel with the app name as ticker, the current local
	 * time as timestamp, auto-cancel and the given tap intent. High priority takes effect on
	 * versions before O; later versions use the channel importance. Title and description pass
	 * through StringUtils.toStringOrEmpty.
	 */
	public static Notification buildNotification(Context context, String title, String description, PendingIntent pendingIntent) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, mangaMessageChannelId);
		mBuilder.setSmallIcon(com.kankan.manhua.R.mipmap.ic_notification);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
						com.yingqidm.pay.R.mipmap.ic_launcher));
		mBuilder.setTicker(context.getString(R.string.app_name));
		mBuilder.setPriority(Notification.PRIORITY_HIGH);
		mBuilder.setContentTitle(StringUtils.toStringOrEmpty(title));
		mBuilder.setContentText(StringUtils.toStringOrEmpty(description));
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setAutoCancel(true);
		return mBuilder.build();
	}
}
