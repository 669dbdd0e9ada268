package onepaidpaymentsdk.gangutech.com.onepaidpaymentsdk;

/** Stands in for the OnePaid payment SDK's OnePaidMessage, which is not served. */
public class OnePaidMessage {
    public static class Request {
        public String tradeCode;
    }
}
