/*
 * Runs the camera screen: a live filtered preview on a surface view, still photos and video clips
 * of up to a minute, and handing the result to the publish screen or picking existing media from
 * the gallery. Camera work goes through the shared singletons PreviewRenderer, PreviewRecorder and
 * CameraParam, whose callbacks arrive here and are posted to the main thread through mMainHandler
 * before touching views. The views are built only once the camera permission is held, and storage
 * and audio permissions are asked for afterwards, one request at a time, with answers forwarded by
 * the host activity. After a capture or a finished recording the screen switches into a review
 * state (preview image or player, "保存" on the shutter), which the shutter, back or the back key
 * leave again.
 */
package com.selrezo.sanzhaiyingsheng.system.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.cgfay.cameralibrary.engine.camera.CameraEngine;
import com.cgfay.cameralibrary.engine.camera.CameraParam;
import com.cgfay.cameralibrary.engine.listener.OnCameraCallback;
import com.cgfay.cameralibrary.engine.listener.OnCaptureListener;
import com.cgfay.cameralibrary.engine.listener.OnFpsListener;
import com.cgfay.cameralibrary.engine.listener.OnRecordListener;
import com.cgfay.cameralibrary.engine.model.AspectRatio;
import com.cgfay.cameralibrary.engine.model.GalleryType;
import com.cgfay.cameralibrary.engine.recorder.HardcodeEncoder;
import com.cgfay.cameralibrary.engine.recorder.PreviewRecorder;
import com.cgfay.cameralibrary.engine.render.PreviewRenderer;
import com.cgfay.cameralibrary.listener.OnPageOperationListener;
import com.cgfay.cameralibrary.utils.PathConstraints;
import com.cgfay.cameralibrary.widget.CainSurfaceView;
import com.cgfay.cameralibrary.widget.HorizontalIndicatorView;
import com.cgfay.filterlibrary.multimedia.VideoCombiner;
import com.cgfay.utilslibrary.fragment.PermissionConfirmDialogFragment;
import com.cgfay.utilslibrary.fragment.PermissionErrorDialogFragment;
import com.cgfay.utilslibrary.utils.BitmapUtils;
import com.cgfay.utilslibrary.utils.BrightnessUtils;
import com.cgfay.utilslibrary.utils.PermissionUtils;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.system.activity.PublishActivity;
import com.selrezo.sanzhaiyingsheng.util.CommonUtil;
import com.selrezo.sanzhaiyingsheng.util.DateUtil;
import com.selrezo.sanzhaiyingsheng.util.GetImgUtils;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.widget.PhotoGlideEngine;
import com.selrezo.sanzhaiyingsheng.widget.VideoSizeFilter;
import com.selrezo.sanzhaiyingsheng.widget.video.JzvdPreviewVideo;
import com.fxkj.publicframework.dialog.LoadingDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Describe: 相机预览与拍摄[拍照，录制视频]
 */

public class CameraPreviewFragment extends Fragment implements View.OnClickListener, HorizontalIndicatorView.OnIndicatorListener {
    /**
     * Request code handed to Matisse for both the photo and the video picker; the picked items
     * come back to the activity passed to Matisse.from.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Size passed to CameraEngine.getFocusArea together with the tap point and the surface view
     * size when a tap sets the focus area.
     */
    private static final int FocusSize = 100;
    private static final int SELECT_PIC = 0x000000;
    private static final String FRAGMENT_DIALOG = "dialog";

    private Activity mActivity;
    private View mContentView;

    private CainSurfaceView mCameraSurfaceView;

    private Handler mMainHandler;
    private OnPageOperationListener mPageListener;
    private LoadingDialog mProgressDialog;

    private LinearLayout mLlBottomIndicator;
    private LinearLayout mLlCameraClose;
    private LinearLayout mLlAlbum;
    private TextView mTvCameraBack;
    private Button mBtnShutter;
    private ImageView mBtnSwitch;
    private TextView mTvCountDown;
    private TextView mTvFps;
    private Button mBtnCompare;
    private HorizontalIndicatorView mBottomIndicator;
    private ImageView mIvAlbumFirst;
    private ImageView mIvCameraEnter;
    private ImageView mIvPreview;
    private JzvdPreviewVideo mJzPreviewVideo;
    private CountDownTimer mTimer;
    private int selectCameraType = 1;//原1，视频2
    private TextView mTvCameraType1, mTvCameraType2, mTvCameraType3;

    /**
     * Path of the last recorded clip, read from HardcodeEncoder after recording stops; sent to the
     * publish screen in video mode.
     */
    private String combinePath;
    /**
     * Cache path of the last saved photo; sent to the publish screen in photo mode.
     */
    private String fileOverPath;

    /**
     * Permission flags are first read in onAttach and set to true when a later request is granted.
     */
    private boolean mCameraEnable = false;
    private boolean mStorageWriteEnable = false;
    private boolean mStorageReadEnable = false;
    /**
     * True while a delayed shot is waiting, so a tap during the wait does not queue a second
     * delayed shot.
     */
    private boolean mDelayTaking = false;
    /**
     * Set when a recording is cancelled by the back key or the home key; onRecordFinish then skips
     * the review player. startRecord clears it again.
     */
    private boolean isCancelRecord = false;
    /**
     * True when the compare button is not pressed; each tap flips it and the renderer's compare
     * mode with it.
     */
    private boolean isBeauty = true;
    /**
     * Indicator labels with the blank first, so index 1 is photo and index 2 is video; titles2 is
     * the same pair shifted one slot left.
     */
    private String titles1[] = {"", "拍照", "视频"};
    private String titles2[] = {"拍照", "视频", ""};

    private List<String> mIndicatorText = new ArrayList<>();

    /**
     * Recorder callbacks; each one that touches views posts to the main thread.
     */
    private OnRecordListener mRecordListener = new OnRecordListener() {


        @Override
        public void onRecordStarted() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // One-minute countdown ticking each second; the label shows elapsed time, e.g.
                    // 45000 ms left gives 60000 - 45000 = 15000 ms shown.
                    mTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mTvCountDown.setText(DateUtil.generateTime(60000 - millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            // Ends the recording when the full minute has run out.
                            PreviewRecorder.getInstance().stopRecord();
                        }
                    };
                    mTimer.start();

                }


            });
        }

        @Override
        public void onRecordProgressChanged(final long duration) {

        }

        @Override
        public void onRecordFinish() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A cancelled recording leaves the review state untouched, so no player is set
                    // up for a clip that was thrown away.
                    if (!isCancelRecord) {
                        stopRecordOrPreviewVideo();
                    }
                }
            });
        }
    };

    /**
     * Listener for video joining; the dialog is shown on each progress step and dismissed when
     * joining ends.
     */
    private VideoCombiner.CombineListener mCombineListener = new VideoCombiner.CombineListener() {
        @Override
        public void onCombineStart() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onCombineProcessing(int current, int sum) {

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // showDialog only calls show when the dialog is not already showing, so
                    // repeated progress steps do not stack dialogs.
                    showDialog("正在提交...");
                    //显示视频拼接进度...
                }
            });
        }

        @Override
        public void onCombineFinished(boolean isSuccess) {

            // Only the dialog dismissal is posted; the publish screen is started directly in this
            // callback with combinePath, whatever isSuccess holds.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                }
            });
            List<String> list = new ArrayList<>();
            list.add(combinePath);
            PublishActivity.startPublishActivity(getActivity(), selectCameraType, list);
        }
    };

    /**
     * Swipe gestures are registered on the surface view but handled with empty bodies.
     */
    private CainSurfaceView.OnTouchScroller mTouchScroller = new CainSurfaceView.OnTouchScroller() {
        @Override
        public void swipeBack() {

        }

        @Override
        public void swipeUpper(boolean leftDirection, float distanceRatio) {

        }

        @Override
        public void swipeDown(boolean leftDirection, float distanecRatio) {

        }

        @Override
        public void swipeFrontal() {


        }
    };

    private CainSurfaceView.OnMultiClickListener mMultiClickListener = new CainSurfaceView.OnMultiClickListener() {


        @Override
        public void onSurfaceSingleClick(float x, float y) {
            // No camera open yet, so there is nothing to focus.
            if (CameraEngine.getInstance().getCamera() == null) {
                return;
            }

            List<String> focusModes = CameraEngine.getInstance().getCamera()
                    .getParameters().getSupportedFocusModes();
            // Tap-to-focus only when the camera lists FOCUS_MODE_AUTO; otherwise the tap does
            // nothing.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                // Tap coordinates are truncated to whole pixels before the focus area is worked
                // out against the surface view width and height.
                int touchX = (int) x;
                int touchY = (int) y;
                CameraEngine.getInstance().setFocusArea(CameraEngine.getFocusArea(touchX, touchY,
                        mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight(), FocusSize));

                // 显示聚焦动画
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCameraSurfaceView.showFocusAnimation();
                    }
                });

            }

        }

        @Override
        public void onSurfaceDoubleClick(float x, float y) {
            // 双击切换摄像头
            switchCamera();
        }
    };

    /**
     * Each preview frame only triggers a redraw; the frame bytes are not used here.
     */
    private OnCameraCallback mCameraCallback = new OnCameraCallback() {
        @Override
        public void onPreviewCallback(byte[] data) {
            // 把之前接受的数据传递给GLSurfaceView的Renderer，加上这句才实时显示
            requestRender();
        }

        @Override
        public void onCameraOpened() {
        }
    };

    private OnCaptureListener mCaptureCallback = new OnCaptureListener() {
        @Override
        public void onCapture(final ByteBuffer buffer, final int w, final int h) {
            // The captured frame is saved and shown on the main thread, because the callback may
            // come from the render thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Review state first, so the preview image view is visible before the photo is
                    // set on it.
                    showCameraOrVideoOverLayout();
                    fileOverPath = PathConstraints.getImageCachePath(mActivity);
                    BitmapUtils.saveBitmap(getActivity(), fileOverPath, buffer, w, h);
                    // The saved file is decoded twice: once for the album thumbnail and once for
                    // the full preview.
                    showImage(fileOverPath);
                    Bitmap mBitmap = BitmapFactory.decodeFile(fileOverPath);
                    mIvPreview.setImageBitmap(mBitmap);
                }
            });
        }
    };

    private OnFpsListener mFpsListener = new OnFpsListener() {
        @Override
        public void onFpsCallback(final float fps) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //显示帧率
                    if (mCameraParam.showFps) {
                        // The rate is shown only when CameraParam.showFps is set.
                        mTvFps.setText("fps = " + fps);
                    }
                }
            });
        }
    };

    /**
     * Listens for the system dialog close broadcast; only the "homekey" reason while recording
     * cancels the recording.
     */
    private BroadcastReceiver mHomePressReceiver = new BroadcastReceiver() {

        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason extra are ignored.
                if (TextUtils.isEmpty(reason)) {
                    return;
                }
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // 按下了home键
                    if (PreviewRecorder.getInstance().isRecording()) {
                        PreviewRecorder.getInstance().cancelRecording();
                        cancelCountDown();
                        hideCameraOrVideoOverLayout();
                        // Marks the cancel so the later onRecordFinish does not open the review
                        // player.
                        isCancelRecord = true;
                    }
                }
            }
        }
    };
    /**
     * Shared singleton; settings written here (brightness, gallery type, audio permission, aspect
     * ratio) stay in effect for later users of CameraParam.
     */
    private CameraParam mCameraParam = CameraParam.getInstance();


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        mActivity = getActivity();
        // Brightness -1 is stored when the system adjusts brightness itself, otherwise the current
        // system value; enhancementBrightness later applies it to the window.
        if (BrightnessUtils.getSystemBrightnessMode(mActivity) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            // 如果是屏幕模式是自动调节模式
            mCameraParam.brightness = -1;

        } else {
            // 如果是手动调节模式
            mCameraParam.brightness = BrightnessUtils.getSystemBrightness(mActivity);
        }
        // Handler on the main looper, used by every callback that updates views.
        mMainHandler = new Handler(context.getMainLooper());
        // Permission state is sampled once here; only grants in onRequestPermissionsResult update
        // it afterwards.
        mCameraEnable = PermissionUtils.permissionChecking(mActivity, Manifest.permission.CAMERA);
        mStorageWriteEnable = PermissionUtils.permissionChecking(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mStorageReadEnable = PermissionUtils.permissionChecking(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        mCameraParam.audioPermitted = PermissionUtils.permissionChecking(mActivity, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having set mActivity, because the renderer is initialised with it.
        PreviewRenderer.getInstance()
                .setCameraCallback(mCameraCallback)
                .setCaptureFrameCallback(mCaptureCallback)
                .setFpsCallback(mFpsListener)
                .initRenderer(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is kept in mContentView because initView may run later from the permission
        // result.
        mContentView = inflater.inflate(R.layout.fragment_camera_preview, container, false);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist only after initView runs. Without camera permission it runs later from
        // onRequestPermissionsResult, so view fields stay null until then.
        // Only one permission request can run at a time, so storage is requested here only when
        // the camera is already allowed, else after the camera grant. Request code 2 asks for read
        // and write, and a grant marks both as enabled.
        if (mCameraEnable) {
            initView(mContentView);
            requestStoragePermission();
        } else {
            requestCameraPermission();
        }
        // Starts in photo mode, matching selectCameraType = 1.
        SetDataUtil.setSelectCameraType(1);
        // CameraParam is shared, so a screen left in video mode must not carry it over.
        mCameraParam.mGalleryType = GalleryType.PICTURE;
    }

    private void initView(View view) {
        // Created here, so showDialog and hideDialog have a dialog only after initView.
        mProgressDialog = new LoadingDialog(getActivity());
        mProgressDialog.setCancelable(true);

        // 根据屏幕大小变化ratio
        AspectFrameLayout previewLayout
                = view.findViewById(R.id.layout_aspect);
        mTvCameraType1 = view.findViewById(R.id.tv_camera_type1);
        mTvCameraType2 = view.findViewById(R.id.tv_camera_type2);
        mTvCameraType3 = view.findViewById(R.id.tv_camera_type3);
        mLlBottomIndicator = view.findViewById(R.id.ll_bottom_indicator);
        mLlCameraClose = view.findViewById(R.id.ll_camera_close);
        mLlAlbum = view.findViewById(R.id.ll_album);
        mIvAlbumFirst = view.findViewById(R.id.iv_album_first);
        mTvCameraBack = view.findViewById(R.id.tv_camera_back);
        mBtnShutter = view.findViewById(R.id.btn_shutter);
        mBtnSwitch = view.findViewById(R.id.btn_switch);
        mIvCameraEnter = view.findViewById(R.id.iv_camera_enter);
        mTvCountDown = view.findViewById(R.id.tv_countdown);
        mTvFps = view.findViewById(R.id.tv_fps);
        mBtnCompare = view.findViewById(R.id.btn_compare);
        mBottomIndicator = view.findViewById(R.id.bottom_indicator);
        mIvPreview = view.findViewById(R.id.iv_preview);
        mJzPreviewVideo = view.findViewById(R.id.jz_preview_video);

        mLlCameraClose.setOnClickListener(this);
        mLlAlbum.setOnClickListener(this);
        mTvCameraBack.setOnClickListener(this);
        mBtnShutter.setOnClickListener(this);
        mBtnSwitch.setOnClickListener(this);
        mIvCameraEnter.setOnClickListener(this);
        mBtnCompare.setOnClickListener(this);
        mTvCameraType1.setOnClickListener(this);
        mTvCameraType2.setOnClickListener(this);
        mTvCameraType3.setOnClickListener(this);

        // The surface view is made in code and added to the aspect layout, then handed to the
        // renderer as its drawing target.
        mCameraSurfaceView = new CainSurfaceView(mActivity);
        mCameraSurfaceView.addOnTouchScroller(mTouchScroller);
        mCameraSurfaceView.addMultiClickListener(mMultiClickListener);

        //判断18：9全面屏
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        // Only a display of exactly 1440 by 2792 pixels switches to 18:9; every other size keeps
        // the ratio already in CameraParam.
        if (h == 2792 && w == 1440) {
            mCameraParam.setAspectRatio(AspectRatio.Ratio_18_9);
        }

        // The frame takes the ratio before the surface view is added, so the preview is laid out
        // at that ratio.
        previewLayout.setAspectRatio(mCameraParam.currentRatio);
        previewLayout.addView(mCameraSurfaceView);
        previewLayout.requestLayout();
        PreviewRenderer.getInstance().setSurfaceView(mCameraSurfaceView);


        // Indicator labels come from titles1, so the blank first slot leaves photo at index 1 and
        // video at index 2.
        mIndicatorText.addAll(Arrays.asList(titles1));
        mBottomIndicator.setIndicators(mIndicatorText);
        mBottomIndicator.addIndicatorListener(this);


        // The album button shows the app logo until a real photo is loaded by showImage.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_logo, null);
        mIvAlbumFirst.setImageBitmap(bmp);
    }

    /**
     * 返回键
     */
    public boolean onBackPressed() {
        // Without the camera permission initView has not run, so there is no preview to close.
        if (mIvPreview == null) {
            return false;
        }
        // 如果预览图片或者预览视频可视
        if (mIvPreview.getVisibility() == View.VISIBLE || mJzPreviewVideo.getVisibility() == View.VISIBLE) {
            hideCameraOrVideoOverLayout();
            return true;
        } else if (PreviewRecorder.getInstance().isRecording()) {
            PreviewRecorder.getInstance().cancelRecording();
            hideCameraOrVideoOverLayout();
            isCancelRecord = true;
            cancelCountDown();
            return true;
        }
        return false;
    }

    public void showDialog(String msg) {
        // The message is set even when the dialog is already up, so a new message replaces the old
        // one.
        mProgressDialog.setMessage(msg);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compare:
                // Toggles the renderer's compare mode and swaps the button picture to match.
                if (isBeauty) {
                    PreviewRenderer.getInstance().enableCompare(true);
                    mBtnCompare.setBackgroundResource(R.drawable.ic_camera_compare_pressed);
                    isBeauty = false;
                } else {
                    PreviewRenderer.getInstance().enableCompare(false);
                    mBtnCompare.setBackgroundResource(R.drawable.ic_camera_compare_normal);
                    isBeauty = true;
                }

                break;
            case R.id.btn_shutter:
                // Order matters: a running recording is stopped first, then an open review is
                // closed, and only otherwise is a new photo or recording started.
                if (PreviewRecorder.getInstance().isRecording()) {
                    PreviewRecorder.getInstance().stopRecord();
                    cancelCountDown();
                } else if (mIvPreview.getVisibility() == View.VISIBLE || mJzPreviewVideo.getVisibility() == View.VISIBLE) {
                    hideCameraOrVideoOverLayout();
                } else if (selectCameraType == 1) {
                    takePicture();
                } else if (selectCameraType == 2) {
                    startRecord();
                }


                break;
            case R.id.btn_switch:
                switchCamera();
                break;
            case R.id.ll_camera_close:
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.ll_album:
                openGallery(selectCameraType);
                break;
            case R.id.iv_camera_enter:
                // Sends the photo path in photo mode and the clip path in video mode to the
                // publish screen, then leaves review.
                if (selectCameraType == 1) {
                    List<String> list = new ArrayList<>();
                    list.add(fileOverPath);
                    PublishActivity.startPublishActivity(getActivity(), selectCameraType, list);
                    hideCameraOrVideoOverLayout();
                } else if (selectCameraType == 2) {
                    List<String> list = new ArrayList<>();
                    list.add(combinePath);
                    PublishActivity.startPublishActivity(getActivity(), selectCameraType, list);
                    hideCameraOrVideoOverLayout();
                }


                break;
            case R.id.tv_camera_back:
                hideCameraOrVideoOverLayout();
                break;
            case R.id.tv_camera_type1:

                // The three labels act as a sliding mode switch: the centre one is the current
                // mode. Tapping the left label while it reads "拍照" moves photo to the centre and
                // video to the right.
                if (mTvCameraType1.getText().toString().equals("拍照")) {
                    mTvCameraType3.setText("视频");
                    mTvCameraType2.setText("拍照");
                    mTvCameraType1.setText("");
                    setCameraPhoto();
                }


                break;
            case R.id.tv_camera_type3:

                // Tapping the right label while it reads "视频" moves video to the centre and photo
                // to the left.
                if (mTvCameraType3.getText().toString().equals("视频")) {
                    mTvCameraType3.setText("");
                    mTvCameraType2.setText("视频");
                    mTvCameraType1.setText("拍照");
                    setCameraVideo();
                }


                break;


            // The centre label has a listener but no case, so tapping it does nothing.
            default:
        }
    }

    private void startRecord() {
        // Cleared on each start attempt, so an earlier cancel does not hide this recording's
        // review.
        isCancelRecord = false;
        // Photo mode never records; the shutter takes pictures instead.
        if (mCameraParam.mGalleryType == GalleryType.PICTURE) {
            return;
        } else if (mCameraParam.mGalleryType == GalleryType.VIDEO) {
            // Hides everything but the countdown while recording, so the user cannot switch camera
            // or mode mid-clip.
            mBtnShutter.setBackgroundResource(R.mipmap.btn_stop);
            mBtnShutter.setText("");
            mIvCameraEnter.setVisibility(View.GONE);
            mLlBottomIndicator.setVisibility(View.GONE);
            mTvCountDown.setVisibility(View.VISIBLE);
            mLlAlbum.setVisibility(View.GONE);
            mBtnSwitch.setVisibility(View.GONE);
            mTvCameraBack.setVisibility(View.GONE);
        }

        int recordWidth = mCameraParam.previewWidth;
        int recordHeight = mCameraParam.previewHeight;

        // Sound is recorded only when it is permitted, enabled in CameraParam and the mode is
        // video.
        boolean recordAudio = false;
        if (mCameraParam.audioPermitted
                && mCameraParam.recordAudio
                && mCameraParam.mGalleryType == GalleryType.VIDEO) {
            recordAudio = true;
        }

        // A rotated sensor swaps the size, e.g. preview 1280x720 at orientation 90 records
        // 720x1280.
        if (mCameraParam.orientation == 90 || mCameraParam.orientation == 270) {
            recordWidth = mCameraParam.previewHeight;
            recordHeight = mCameraParam.previewWidth;
        }

        // 开始录制
        PreviewRecorder.getInstance()
                .setRecordType(mCameraParam.mGalleryType == GalleryType.VIDEO
                        ? PreviewRecorder.RecordType.Video : PreviewRecorder.RecordType.Gif)
                .setOutputPath(PathConstraints.getVideoCachePath(mActivity))
                .enableAudio(recordAudio)
                .setRecordSize(recordWidth, recordHeight)
                .setOnRecordListener(mRecordListener)
                .startRecord();
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // Without write permission nothing is taken; storage is asked for instead, and the user
        // must tap again after granting.
        if (mStorageWriteEnable) {
            if (mCameraParam.mGalleryType == GalleryType.PICTURE) {
                // With takeDelay the shot fires 2000 ms later; the flag is cleared in the posted
                // runnable just before the picture is taken.
                if (mCameraParam.takeDelay && !mDelayTaking) {
                    mDelayTaking = true;
                    // 延时拍照
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDelayTaking = false;
                            PreviewRenderer.getInstance().takePicture();
                        }
                    }, 2000);

                } else {
                    PreviewRenderer.getInstance().takePicture();
                }
            }
        } else {
            requestStoragePermission();
        }
    }


    /**
     * Review state: only the back and enter buttons stay, the shutter reads "保存", and the image
     * preview is shown in photo mode or the player in video mode.
     */
    public void showCameraOrVideoOverLayout() {
        mBtnShutter.setBackgroundResource(R.mipmap.btn_camera_shot);
        mBtnShutter.setText("保存");
        mLlAlbum.setVisibility(View.GONE);
        mBtnSwitch.setVisibility(View.GONE);
        mTvCountDown.setVisibility(View.GONE);
        mTvCameraBack.setVisibility(View.VISIBLE);
        mIvCameraEnter.setVisibility(View.VISIBLE);
        mLlBottomIndicator.setVisibility(View.INVISIBLE);
        if (selectCameraType == 1) {
            mIvPreview.setVisibility(View.VISIBLE);
            mJzPreviewVideo.setVisibility(View.GONE);
        } else {
            mJzPreviewVideo.setVisibility(View.VISIBLE);
            mIvPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Returns every control to the live-preview layout and hides both previews.
     */
    public void hideCameraOrVideoOverLayout() {
        mBtnShutter.setBackgroundResource(R.mipmap.btn_camera_shot);
        mBtnShutter.setText("");
        mLlAlbum.setVisibility(View.VISIBLE);
        mBtnSwitch.setVisibility(View.VISIBLE);
        mTvCountDown.setVisibility(View.GONE);
        mTvCameraBack.setVisibility(View.GONE);
        mIvCameraEnter.setVisibility(View.GONE);
        mIvPreview.setVisibility(View.GONE);
        mJzPreviewVideo.setVisibility(View.GONE);

        mLlBottomIndicator.setVisibility(View.VISIBLE);
    }

    private void stopRecordOrPreviewVideo() {
        // The recorder is torn down before reading the encoder's output path, which becomes the
        // clip shown and sent on.
        PreviewRecorder.getInstance().destroyRecorder();
        combinePath = HardcodeEncoder.getInstance().getOutputPath();
        showDialog("");
        // Waits 1000 ms behind a loading dialog before loading the clip, then shows review, the
        // clip thumbnail and starts playback.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCameraOrVideoOverLayout();

                //第一帧作为视频界面显示
                CommonUtil.loadVideoScreenshot(getActivity(), combinePath, mJzPreviewVideo.thumbImageView, 800);

                JZDataSource jzDataSource = new JZDataSource(combinePath);
                mJzPreviewVideo.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
                // Clicking the start button starts playback, and onStatePrepared moves the player
                // into its prepared state.
                mJzPreviewVideo.startButton.performClick();
                mJzPreviewVideo.onStatePrepared();
                hideDialog();
            }
        }, 1000);
    }



    private void openGallery(int selectCameraType) {

        // Photo mode allows up to 9 still images; video mode allows a single video that must also
        // pass VideoSizeFilter.
        if (selectCameraType == 1) {
            Matisse.from(getActivity())
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP), false)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(9)
                    .captureStrategy(new CaptureStrategy(true, "com.selrezo.sanzhaiyingsheng.fileprovider"))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_SelreZo)
                    .imageEngine(new PhotoGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        } else {
            Matisse.from(getActivity())
                    .choose(MimeType.ofVideo(), false)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(1)
                    .addFilter(new VideoSizeFilter(2000, 90 * 1000, 20 * 1024 * 1024))
                    .captureStrategy(new CaptureStrategy(true, "com.selrezo.sanzhaiyingsheng.fileprovider"))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_SelreZo)
                    .imageEngine(new PhotoGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }


    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Asks for the camera permission instead of switching when it is missing.
        if (!mCameraEnable) {
            requestCameraPermission();
            return;
        }
        PreviewRenderer.getInstance().switchCamera();
    }

    /**
     * 渲染
     */
    private void requestRender() {
        PreviewRenderer.getInstance().requestRender();
    }

    /**
     * 请求摄像头权限
     */
    private void requestCameraPermission() {
        // When the system says a rationale is due, a confirm dialog is shown first with request
        // code 1; otherwise the request goes straight to the activity.
        if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            PermissionConfirmDialogFragment.newInstance(getString(R.string.request_camera_permission), 1, true)
                    .show(getChildFragmentManager(), FRAGMENT_DIALOG);
        } else {
            // The activity makes the request, so its result arrives at the activity and must be
            // forwarded to onRequestPermissionsResult.
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // A rationale for either read or write storage shows the confirm dialog; the direct
        // request asks for both under code 2.
        if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                || getActivity().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionConfirmDialogFragment.newInstance(getString(R.string.request_storage_permission),
                    2).show(getChildFragmentManager(), FRAGMENT_DIALOG);
        } else {
            getActivity().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    /**
     * 请求录音权限
     */
    private void requestRecordSoundPermission() {
        // Audio uses request code 3, matched in onRequestPermissionsResult.
        if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            PermissionConfirmDialogFragment.newInstance(getString(R.string.request_sound_permission),
                    3).show(getChildFragmentManager(), FRAGMENT_DIALOG);
        } else {
            getActivity().requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
        }
    }


    /** Passed on by the host activity, which receives the answers. */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Each request but storage (read and write) asks for one permission. An empty array,
            // from an interrupted request, is treated as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCameraEnable = true;
                // This is where the views are built when the camera permission was missing at
                // start-up; storage is asked for now that the camera request is done.
                initView(mContentView);
                requestStoragePermission();
            } else {
                PermissionErrorDialogFragment.newInstance(getString(R.string.request_camera_permission),
                        1, true)
                        .show(getChildFragmentManager(), FRAGMENT_DIALOG);
            }
        } else if (requestCode == 2) {
            // Both read and write must be granted; a grant also loads the newest photo as the
            // album thumbnail.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                mStorageWriteEnable = true;
                mStorageReadEnable = true;
                goAlbums();

            } else {
                PermissionErrorDialogFragment.newInstance(getString(R.string.request_storage_permission),
                        2).show(getChildFragmentManager(), FRAGMENT_DIALOG);
            }
        } else if (requestCode == 3) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Stored in the shared CameraParam, which startRecord checks before enabling
                // sound.
                mCameraParam.audioPermitted = true;
            } else {
                PermissionErrorDialogFragment.newInstance(getString(R.string.request_sound_permission),
                        3).show(getChildFragmentManager(), FRAGMENT_DIALOG);
            }
        }

    }

    /**
     * Shows the file at the path on the album button.
     */
    private void showImage(String path) {

        //显示图片的配置

        Bitmap mBitmap = BitmapFactory.decodeFile(path);
        mIvAlbumFirst.setImageBitmap(mBitmap);

    }

    private void goAlbums() {

        try {
            // Takes the first of the latest photos; any exception, such as an empty list, is
            // printed and the thumbnail stays as it was.
            showImage(GetImgUtils.getLatestPhoto(getActivity()).get(0).imgUrl);//显示相册图册
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIndicatorChanged(int selectIndex) {
        switch (selectIndex) {
            case 1:
                //拍照
                setCameraPhoto();
                // Index 1 ("拍照" in titles1) selects photo mode and index 2 ("视频") video mode;
                // index 0, the blank label, is ignored.
                break;
            case 2:
                //视频
                setCameraVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Switches to photo mode and asks for storage if either storage permission is still missing.
     */
    private void setCameraPhoto() {
        mBtnShutter.setBackgroundResource(R.mipmap.btn_camera_shot);//拍照
        mCameraParam.mGalleryType = GalleryType.PICTURE;
        selectCameraType = 1;
        SetDataUtil.setSelectCameraType(1);
        if (!mStorageWriteEnable || !mStorageReadEnable) {
            requestStoragePermission();
        }
    }

    /**
     * Switches to video mode and asks for the audio permission if it is missing; recording without
     * it goes on without sound.
     */
    private void setCameraVideo() {
        mBtnShutter.setBackgroundResource(R.mipmap.btn_video_shot);//视频
        mCameraParam.mGalleryType = GalleryType.VIDEO;
        selectCameraType = 2;
        SetDataUtil.setSelectCameraType(2);

        if (!mCameraParam.audioPermitted) {
            requestRecordSoundPermission();
        }
    }


    /**
     * 设置操作回调
     */
    public void setOnPageOperationListener(OnPageOperationListener listener) {
        mPageListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view lets it be freed; initView does not run again for this fragment.
        mContentView = null;
    }

    @Override
    public void onDestroy() {
        mPageListener = null;
        // Releases the shared renderer and stops any countdown before the fragment goes away.
        PreviewRenderer.getInstance().destroyRenderer();
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cleared so the receiver helpers skip registering once the fragment is detached.
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home receiver is registered in onResume and unregistered in onPause, so it is only
        // active while the screen is in front.
        registerHomeReceiver();
        enhancementBrightness();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterHomeReceiver();
    }

    // 提高亮度
    private void enhancementBrightness() {
        // 255 when luminousEnhancement is on, otherwise the value read in onAttach (-1 when the
        // system adjusts brightness itself).
        BrightnessUtils.setWindowBrightness(mActivity, mCameraParam.luminousEnhancement ? 255 : mCameraParam.brightness);
    }

    private void registerHomeReceiver() {
        if (mActivity != null) {
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mActivity.registerReceiver(mHomePressReceiver, homeFilter);
        }
    }

    private void unRegisterHomeReceiver() {
        if (mActivity != null) {
            mActivity.unregisterReceiver(mHomePressReceiver);
        }
    }

    private void cancelCountDown() {
        // Does nothing before the first recording, as no timer exists yet; otherwise it stops the
        // timer and clears the label.
        if (null != mTimer) {
            mTimer.cancel();
            mTvCountDown.setText("");
        }
    }


}
