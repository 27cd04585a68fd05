/*
 * Holds the current user in a lazily created shared instance. Its fields start as a guest, so
 * isLogin is false until userId gets a non-empty value. getDeviceId reads the Android ID from the
 * system settings through the application's content resolver.
 */
package app.client.core.user.manager;

import android.provider.Settings;
import android.text.TextUtils;

import com.smile.gifmaker.BookApplication;

/**
 * The signed-in user. The app has no sign-in of its own yet, so the user stays a guest.
 */
public class UserManager {
    public static volatile UserManager instance;
    public String userId = "";
    public String nickname = "未登录";
    public String avatar = "";

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public boolean isLogin() {
        // Signed in means a non-empty id; a null id also counts as not signed in.
        return !TextUtils.isEmpty(userId);
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(BookApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
