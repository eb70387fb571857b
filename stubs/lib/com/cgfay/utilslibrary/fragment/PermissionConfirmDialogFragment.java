/**
 * Stand-in for CainCamera's PermissionConfirmDialogFragment: explains why a permission is needed.
 * OK asks the system for it (request code 1 camera, 2 storage read and write, 3 microphone)
 * through the activity, so the answer reaches the activity's onRequestPermissionsResult. Cancel
 * with forceClose closes the screen.
 */
package com.cgfay.utilslibrary.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PermissionConfirmDialogFragment extends DialogFragment {

    public static PermissionConfirmDialogFragment newInstance(String message, int requestCode) {
        return newInstance(message, requestCode, false);
    }

    public static PermissionConfirmDialogFragment newInstance(String message, int requestCode, boolean forceClose) {
        PermissionConfirmDialogFragment fragment = new PermissionConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("requestCode", requestCode);
        args.putBoolean("forceClose", forceClose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int code = args.getInt("requestCode");
                        String[] permissions = code == 1 ? new String[]{Manifest.permission.CAMERA}
                                : code == 2 ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                : new String[]{Manifest.permission.RECORD_AUDIO};
                        Activity activity = getActivity();
                        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            activity.requestPermissions(permissions, code);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (args.getBoolean("forceClose") && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .create();
    }
}
