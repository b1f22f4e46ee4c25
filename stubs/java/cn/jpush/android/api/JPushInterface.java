// Stand-in for the JPush client SDK: no push service. init keeps nothing; setAlias answers the
// callback with 0 on the main thread. A push reaches the app as a broadcast with these actions.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String alias;

    public static void init(Context context) {}
    public static String getAlias() { return alias; }
    public static void reportNotificationOpened(Context context, String msgId) {}

    /**
     * Unlike the JPush SDK, which registers the alias with its server and can report error codes,
     * this always reports success without any network call.
     */
    public static void setAlias(Context context, final String a, final TagAliasCallback cb) {
        alias = a;
        if (cb != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { cb.gotResult(0, a, (Set<String>) null); }
        });
    }
}
