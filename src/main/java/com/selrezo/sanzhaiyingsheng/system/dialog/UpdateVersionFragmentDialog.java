/*
 * Offers an app update and starts its download. The arguments carry the download url, a force flag
 * and a channel name. A forced update hides the cancel image and makes the dialog not cancelable,
 * so the only way out is the confirm image. Confirming checks storage permissions, then the
 * network, then the url, before handing the url to UpdateService.
 */
package com.selrezo.sanzhaiyingsheng.system.dialog;

import android.Manifest;
import android.app.Notification;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.update.UpdateService;
import com.fxkj.publicframework.dialog.BaseFragmentDialog;
import com.fxkj.publicframework.tool.NetUtils;

import java.util.Objects;

public class UpdateVersionFragmentDialog extends BaseFragmentDialog {
    /**
     * Read from the arguments in onCreateView; channel_name is stored but not read elsewhere here.
     */
    private String channel_url, channel_name;
    private boolean force_update;

    public static UpdateVersionFragmentDialog newInstance(String channel_url, boolean force_update, String channel_name) {
        UpdateVersionFragmentDialog updateVersionFragmentDialog = new UpdateVersionFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("channel_url", channel_url);
        bundle.putBoolean("force_update", force_update);
        bundle.putString("channel_name", channel_name);
        updateVersionFragmentDialog.setArguments(bundle);
        return updateVersionFragmentDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_update_version, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView iv_cancel_update = view.findViewById(R.id.iv_cancel_update);
        iv_cancel_update.setOnClickListener(this);
        view.findViewById(R.id.iv_sure_update).setOnClickListener(this);

        if (getArguments() != null) {
            channel_url = getArguments().getString("channel_url");
            force_update = getArguments().getBoolean("force_update");
            channel_name = getArguments().getString("channel_name");

            // A forced update cannot be closed by back or by tapping outside, and its cancel image
            // is removed from the layout.
            if (force_update) {
                setCancelable(false);
                iv_cancel_update.setVisibility(View.GONE);
            } else {
                setCancelable(true);
                iv_cancel_update.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel_update:
                dismiss();
                break;
            case R.id.iv_sure_update:
                // Permission is requested when either storage permission is missing. The dialog
                // stays open while permission is being requested.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Asks for both permissions together with request code 1001; the result goes
                    // to the host activity, and the user has to tap confirm again afterwards.
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                } else {
                    // With no network the user sees a toast and the dialog stays open.
                    if (!NetUtils.hasNetWork(getActivity())) {
                        NToast.shortToast(mContext, "当前无网络连接");
                    } else {
                        if (channel_url != null && !TextUtils.isEmpty(channel_url)) {
                            // Stores the download under update/flag.
                            UpdateService.Builder.create(channel_url)
                                    .setStoreDir("update/flag")
                                    .setDownloadSuccessNotificationFlag(Notification.DEFAULT_ALL)
                                    .setDownloadErrorNotificationFlag(Notification.DEFAULT_ALL)
                                    .build(getActivity());
                            NToast.shortToast(mContext, "开始下载");
                        } else {
                            NToast.shortToast(mContext, "未获取到下载链接");
                        }
                        // Closes the dialog whether or not a download started, once the network
                        // check has passed.
                        dismiss();
                    }
                }
                break;
        }
    }
}
