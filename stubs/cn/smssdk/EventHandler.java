package cn.smssdk;

/** Stands in for MobSDK's SMS EventHandler (cn.smssdk), which is not served. */
public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
