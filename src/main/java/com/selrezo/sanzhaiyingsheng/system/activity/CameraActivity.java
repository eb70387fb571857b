/*
 * Shows CameraPreviewFragment over the whole content area and passes it back presses and
 * permission answers. When the album picker returns paths under request code 23, it opens
 * PublishActivity with the camera type the fragment stored.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selrezo.sanzhaiyingsheng.system.fragment.CameraPreviewFragment;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.zhihu.matisse.Matisse;

import java.util.List;

/**
 * 相机页: hosts CameraPreviewFragment, passes it back presses and permission answers, and hands
 * what was picked from its album button to PublishActivity.
 */
public class CameraActivity extends FragmentActivity {
    private static final int REQUEST_CODE_CHOOSE = 23;
    private CameraPreviewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new CameraPreviewFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment reports that it did not handle the press.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission answer goes straight to the fragment; the activity's own handling is
        // not called.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            // The fragment keeps its mode (1 photo, 2 video) in SetDataUtil.
            List<String> paths = Matisse.obtainPathResult(data);
            // An empty selection opens nothing.
            if (!paths.isEmpty()) {
                PublishActivity.startPublishActivity(this, SetDataUtil.getSelectCameraType(), paths);
            }
        }
    }
}
