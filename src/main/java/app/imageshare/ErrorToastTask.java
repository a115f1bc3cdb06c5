package app.imageshare;

import app.util.MessageUtil;

/**
 * Runnable used to show an error message on the UI thread
 */

public class ErrorToastTask implements Runnable {

        public final int messageId;
        public final ImageShareHelper owner;

        public ErrorToastTask(ImageShareHelper imageShareHelper, int messageId) {
            this.owner = imageShareHelper;
            this.messageId = messageId;
        }

        /**
         * Reads owner.activity when it runs, not when it is built, so it uses whatever activity
         * the helper holds at that moment.
         */
        @Override
        public void run() {
            MessageUtil.showMessage(owner.activity, messageId);
        }
}
