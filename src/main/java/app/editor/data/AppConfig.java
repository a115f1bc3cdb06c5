package app.editor.data;

import com.syritor.R;

/**
 * Editor settings: the smileys SmileyActivity offers.
 */
public class AppConfig {

    public static int[] smileyIds = {R.drawable.smiley1, R.drawable.smiley2, R.drawable.smiley3,
            R.drawable.smiley4, R.drawable.smiley5, R.drawable.smiley6};
}
