package onepaidpaymentsdk.gangutech.com.onepaidpaymentsdk;

/** Stands in for the OnePaid payment SDK's OnePaidClient, which is not served: a request goes nowhere and nothing is paid. */
public class OnePaidClient {
    public boolean sendRequest(OnePaidMessage.Request request) {
        return false;
    }
}
