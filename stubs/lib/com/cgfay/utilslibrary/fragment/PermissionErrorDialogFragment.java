/** Stand-in for CainCamera's PermissionErrorDialogFragment: says a permission was refused; with forceClose, OK closes the screen. */
package com.cgfay.utilslibrary.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PermissionErrorDialogFragment extends DialogFragment {

    public static PermissionErrorDialogFragment newInstance(String message, int requestCode) {
        return newInstance(message, requestCode, false);
    }

    public static PermissionErrorDialogFragment newInstance(String message, int requestCode, boolean forceClose) {
        PermissionErrorDialogFragment fragment = new PermissionErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("forceClose", forceClose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final boolean forceClose = getArguments().getBoolean("forceClose");
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (forceClose && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .create();
    }
}
