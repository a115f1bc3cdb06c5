/*
 * Editing screens extend this and must handle a list item click by its position and an action by
 * its code.
 */
package app.editor.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the editing screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void onItemClick(int position);

    public abstract void onAction(int action);
}
