package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a string resource as a short Toast.
 */
public class MessageUtil {

    public static void showMessage(Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }
}
