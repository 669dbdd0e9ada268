package cn.sharesdk.framework;

/**
 * Stands in for ShareSDK's PlatformDb (cn.sharesdk.framework): the authorized user's record,
 * empty because no account is signed in.
 */
public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
