package app.core.config;

import android.content.Context;

/**
 * The signed-in user. Sign-in is not part of this app: without a stored id the user is 0.
 */
public class UserSession {
    public static Context context;

    public static int getUserId() {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("user_id", 0);
    }
}
