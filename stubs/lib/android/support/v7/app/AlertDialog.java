package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for appcompat's AlertDialog: the platform AlertDialog, built by the Builder calls the app makes. */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    /**
     * This Builder offers only these setters and create(). Appcompat's Builder also has show(),
     * icons, item lists and custom views.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positive, negative;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (positiveText != null) dialog.setButton(BUTTON_POSITIVE, positiveText, positive);
            if (negativeText != null) dialog.setButton(BUTTON_NEGATIVE, negativeText, negative);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
