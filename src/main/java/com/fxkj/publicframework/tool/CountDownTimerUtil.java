package com.fxkj.publicframework.tool;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: disabled with the seconds left, then enabled again.
 */
public class CountDownTimerUtil extends CountDownTimer {
    private final TextView view;
    private final CharSequence text;

    public CountDownTimerUtil(TextView view, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.view = view;
        // The label is captured here and restored in onFinish, so set the button's text before
        // constructing.
        this.text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Rounds up: 2500 ms left shows "3s", so "0s" never appears before onFinish.
        view.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(text);
    }
}
