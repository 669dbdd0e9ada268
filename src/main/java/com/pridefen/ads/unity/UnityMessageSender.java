/*
 * Single-instance sender that forwards named events to a Unity game object through UnityPlayer,
 * and does nothing when the Unity player class is absent.
 */
package com.pridefen.ads.unity;

import com.pridefen.ads.utils.YeLog;
import com.unity3d.player.UnityPlayer;

public enum UnityMessageSender {
	INSTANCE;

	private String delegateName;
	private boolean hasUnity;

	UnityMessageSender() {
		try {
			// Probing the class once here lets sendMessage skip the UnityPlayer call, which would
			// fail with NoClassDefFoundError without Unity.
			Class.forName("com.unity3d.player.UnityPlayer");
			this.hasUnity = true;
		} catch (ClassNotFoundException e) {
			this.hasUnity = false;
		}
		YeLog.i("UnityMsgSender", "UnityMsgSender: has unity -> " + this.hasUnity);
	}

	public final boolean isUnityAvailable() {
		return this.hasUnity;
	}

	public final void setDelegateName(String name) {
		this.delegateName = name;
	}

	public final void sendMessage(String function, String msg) {
		if (this.hasUnity) {
			YeLog.i("UnityMsgSender",
					String.format("Unity Send Msg: delegateName -> %s, function -> %s, msg -> %s", new Object[] {this.delegateName, function, msg}));
			UnityPlayer.UnitySendMessage(this.delegateName, function, msg);
		}
	}
}
