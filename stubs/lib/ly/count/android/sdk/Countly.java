package ly.count.android.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Countly analytics SDK: sends nothing. The device id is one fixed id.
 */
public class Countly {

    private static final Countly INSTANCE = new Countly();
    private static final String DEVICE_ID = UUID.nameUUIDFromBytes("countly-standin".getBytes()).toString();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    /**
     * Takes any argument, even null, while the real SDK rejects a missing server URL.
     */
    public Countly init(Context context, String serverURL, String appKey) {
        return this;
    }

    public String getDeviceID() {
        return DEVICE_ID;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count) {
    }
}
