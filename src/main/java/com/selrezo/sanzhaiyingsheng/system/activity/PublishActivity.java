/*
 * Builds a post from text, labels and either up to nine images or one video, then sends it as a
 * multi-file upload. Media come from the launching intent or from the Matisse picker, after camera
 * and storage permission checks, and all pass through setDataOfAdapter. That method keeps
 * mediaBeanList and fileList index-aligned: images get empty places that Luban compression
 * callbacks fill, and a video uses its original file. Labels live in labelList behind a
 * placeholder at index 0 and are added or removed through two dialogs that call back into this
 * activity. The send button checks each part in turn before putFile posts request 19, whose
 * success closes the screen.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrezo.sanzhaiyingsheng.App;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.MediaBean;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.adapter.LabelShowAdapter;
import com.selrezo.sanzhaiyingsheng.system.adapter.MediaShowAdapter;
import com.selrezo.sanzhaiyingsheng.system.dialog.AddLabelFragmentDialog;
import com.selrezo.sanzhaiyingsheng.system.dialog.NoticeLabelFragmentDialog;
import com.selrezo.sanzhaiyingsheng.system.dialog.RemoveLabelFragmentDialog;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.widget.PhotoGlideEngine;
import com.selrezo.sanzhaiyingsheng.widget.VideoSizeFilter;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is the callback target of both label dialogs, so OnClickCallBack is overloaded: the
 * String form adds a label and the int form removes one.
 */
public class PublishActivity extends BaseTitleActivity implements AddLabelFragmentDialog.OnClickCallBack, RemoveLabelFragmentDialog.OnClickCallBack {

    @BindView(R.id.et_publish)
    EditText mEtPublish;
    @BindView(R.id.ll_publish_bottom)
    LinearLayout mLlPublishBottom;
    @BindView(R.id.iv_chose_photo)
    ImageView mIvChosePhoto;
    @BindView(R.id.iv_chose_video)
    ImageView mIvChoseVideo;
    @BindView(R.id.rv_chose)
    RecyclerView mRvChoose;
    @BindView(R.id.rv_label)
    RecyclerView mRvLabel;

    /**
     * Created by the first setDataOfAdapter call over mediaBeanList, then only told to refresh; it
     * is null until media arrive, so code that touches it must run after that call.
     */
    private MediaShowAdapter mediaShowAdapter;
    /**
     * Pickers ask for maxSelect minus what is already chosen, e.g. 9 - 4 = 5 more images.
     */
    private int maxSelect = 9;//能选取图片的张数
    /**
     * The kind the picker is opened for; stays in step with the MediaBean type strings: 1 maps to
     * "0" (image) and 2 maps to "1" (video). The upload's "type" field comes from the chosen media.
     */
    private int chooseType = 1;//选取的资源类型 1.图片 2.视频
    /**
     * Request code shared by every picker launch; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Chosen media in display order, each tagged "0" for image or "1" for video. Adding a video
     * clears the list, and adding images clears it when it holds a path with a video ending.
     */
    private List<MediaBean> mediaBeanList = new ArrayList<>();
    /**
     * Label texts with the placeholder "#标签" at index 0, so real labels start at index 1 and a
     * size of 4 means three labels.
     */
    private List<String> labelList = new ArrayList<>();
    private LabelShowAdapter labelShowAdapter;
    /**
     * The files actually uploaded, index-aligned with mediaBeanList. For video this is the one
     * original file; for images each place is null until the compressor hands back its file.
     */
    private List<File> fileList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView() {
        super.initView();
        title_text.setText(R.string.publish_center);
        tv_back.setText(R.string.cancle);
        // Clears the back button's drawables so it shows only the cancel text.
        tv_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        // The third title action is the send button; onClick treats a click on base_title_do3 as
        // send.
        base_title_do3.setVisibility(View.VISIBLE);
        base_title_do3.setBackgroundResource(R.mipmap.btn_send_copy_4);

        // The media grid has three columns and the label grid four.
        mRvChoose.setLayoutManager(new GridLayoutManager(this, 3));
        mRvLabel.setLayoutManager(new GridLayoutManager(this, 4));
        // Runs after the grids have layout managers because it may fill the media adapter at once.
        initIntent();
    }

    /**
     * Reads the kind and any camera paths handed over by startPublishActivity. chooseType is set
     * even when no paths come, so later picker results are tagged in that mode.
     */
    private void initIntent() {
        if (getIntent() != null) {
            // A missing extra defaults to 1, images.
            chooseType = getIntent().getIntExtra("selectCameraType", 1);
            // app主界面得到相机拍摄视频/图片的路径
            ArrayList<String> cameraFilePaths = getIntent().getStringArrayListExtra("cameraFilePath");
            if (cameraFilePaths == null || cameraFilePaths.size() <= 0)
                return;

            // Any value but 1 is treated as video, and the adapter limit becomes 1.
            if (chooseType == 1) {
                setDataOfAdapter(cameraFilePaths, "0", 9);
            } else {
                setDataOfAdapter(cameraFilePaths, "1", 1);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvChosePhoto.setOnClickListener(this);
        mIvChoseVideo.setOnClickListener(this);
        // About 400 ms after setup, toggles the soft keyboard through the input method service;
        // requireNonNull throws if that service is absent.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Objects.requireNonNull((InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);

        // The label grid shows labelList; each change to that list is followed by
        // notifyDataSetChanged.
        labelShowAdapter = new LabelShowAdapter(R.layout.item_label_show, labelList, this);
        mRvLabel.setAdapter(labelShowAdapter);

        labelShowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_label:
                        // Position 0 is the placeholder cell and opens the add dialog; any other
                        // cell opens the remove dialog for its position, which comes back through
                        // OnClickCallBack(int).
                        if (position == 0) {
                            // A size above 3 means the placeholder plus three labels, the most
                            // allowed.
                            if (labelList.size() > 3) {
                                NToast.shortToast(App.context, "最多只能有3个标签");
                            } else {
                                AddLabelFragmentDialog addLabelFragmentDialog = AddLabelFragmentDialog.newInstance();
                                addLabelFragmentDialog.setOnClickCallBack(PublishActivity.this);
                                addLabelFragmentDialog.show(getFragmentManager(), "addLabelFragmentDialog");
                            }
                        } else {
                            RemoveLabelFragmentDialog removeLabelFragmentDialog = RemoveLabelFragmentDialog.newInstance(position);
                            removeLabelFragmentDialog.setOnClickCallBack(PublishActivity.this);
                            removeLabelFragmentDialog.show(getFragmentManager(), "removeLabelFragmentDialog");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * filePathList must be an ArrayList or null, or the cast throws ClassCastException; selectType
     * 1 means images, and any other value means video.
     */
    public static void startPublishActivity(Context context, int selectType, List<String> filePathList) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putStringArrayListExtra("cameraFilePath", (ArrayList<String>) filePathList);
        intent.putExtra("selectCameraType", selectType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Index 0 is the placeholder that the first label cell shows; the click handler and the
        // label join in onClick both treat it as not a label.
        labelList.add("#标签");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_title_do3:
                String title = mEtPublish.getText().toString();
                // Joins labels from index 1, each followed by a comma; e.g. ["#标签","a","b"] builds
                // "a,b," and the trailing comma is cut below to give "a,b".
                StringBuilder labels = new StringBuilder();
                for (int i = 0; i < labelList.size(); i++) {
                    if (i == 0) {
                        continue;
                    } else {
                        labels.append(labelList.get(i));
                        labels.append(",");
                    }
                }
                String labelString;
                if (!TextUtils.isEmpty(labels.toString())) {
                    labelString = labels.toString().substring(0, labels.toString().length() - 1);
                } else {
                    labelString = "";
                }
                // Checks run in order: text, media, pending compression, then labels; the post is
                // sent only when all pass. A null in fileList marks an image whose compressed file
                // has not come back yet.
                if (TextUtils.isEmpty(mEtPublish.getText().toString())) {
                    NToast.shortToast(App.context, "请输入发布的内容");
                } else if (mediaBeanList.size() == 0||fileList.size()==0) {
                    NToast.shortToast(App.context, "发布内容需要配上视频或图片");
                } else if (fileList.contains(null)) {
                    NToast.shortToast(App.context, "图片正在压缩，请稍候");
                } else if (labelString.equals("")) {
                    // With no labels the post is not sent; a notice dialog is shown instead.
                    NoticeLabelFragmentDialog.newInstance().show(getFragmentManager(), "NoticeLabelFragmentDialog");
                } else {
                    putFile(title, labelString);
                }
                break;
            case R.id.iv_chose_photo:
                // chooseType must be set before checkPermission, because the picker may open now
                // or later from onRequestPermissionsResult, and onActivityResult reads it to tag
                // the result.
                chooseType = 1;
                checkPermission();
                break;
            case R.id.iv_chose_video:
                chooseType = 2;
                checkPermission();
                break;
            default:
                break;
        }
    }

    private void putFile(String title, String labelString) {
        // The progress dialog stays up until onSuccess or onFailure hides it.
        showDialog(getString(R.string.submitting));
        HashMap<String, Object> hashMap = new HashMap<>();
        // fileList holds no null here, since onClick refuses to send while any place is empty.
        hashMap.put("file", fileList);
        hashMap.put("title", title);
        hashMap.put("tag", labelString);
        hashMap.put("type", "1".equals(mediaBeanList.get(0).getMediaType()) ? "2" : "1");
        hashMap.put("uid", SetDataUtil.getUserID());
        // 19 is the request code that onSuccess matches to finish this screen. The type is sent as
        // a string: "2" for a video, "1" for images.
        RequestManager.getRequestManager().postMoreFile(19, hashMap, this);
    }


    @Override
    public void onSuccess(int requestCode, CallBackObject callBackObject) throws ParseException {
        switch (requestCode) {
            // Only request 19 is handled: hide the dialog, show the toast, post the string
            // "refreshWork" on RxBus, then close the screen.
            case 19:
                hideDialog();
                NToast.shortToast(PublishActivity.this, "发布成功");
                RxBus.getDefault().post("refreshWork");
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String errorMsg) {
        hideDialog();
        NToast.shortToast(PublishActivity.this, errorMsg);
    }

    /**
     * Request code 1 here is the one onRequestPermissionsResult matches. Below API 23, permissions
     * are granted at install, so the picker opens directly.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);//调用相机权限
            int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);//存储权限
            // Both permissions are asked for together if either is missing; the picker then opens
            // only from the result callback.
            if (permissionCheck1 != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {//已有权限
                initMatisse();
            }
        } else {//API 版本在23以下
            initMatisse();
        }
    }

    /**
     * Opens the picker in the mode chooseType names: images up to what is left of nine, or a
     * single video passed through VideoSizeFilter.
     */
    private void initMatisse() {
        if (chooseType == 1) {
            // With nine or more chosen, shows a toast and does not open the picker; otherwise the
            // limit given below is at least 1.
            if (mediaBeanList == null || mediaBeanList.size() >= 9) {
                NToast.shortToast(App.context, "只能选择9张图片");
                return;
            }
            Matisse.from(PublishActivity.this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP), false)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(maxSelect - mediaBeanList.size())
                    .captureStrategy(new CaptureStrategy(true, "com.selrezo.sanzhaiyingsheng.fileprovider"))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_SelreZo)
                    .imageEngine(new PhotoGlideEngine())  // 使用的图片加载引擎
                    .forResult(REQUEST_CODE_CHOOSE);  // 设置作为标记的请求码
        } else {
            Matisse.from(PublishActivity.this)
                    .choose(MimeType.ofVideo(), false)
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(1)
                    .addFilter(new VideoSizeFilter(2000, 1000 * 90, 20971520))
                    .captureStrategy(new CaptureStrategy(true, "com.selrezo.sanzhaiyingsheng.fileprovider"))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_SelreZo)
                    .imageEngine(new PhotoGlideEngine())  // 使用的图片加载引擎
                    .forResult(REQUEST_CODE_CHOOSE);  // 设置作为标记的请求码
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Opens the picker only when both results are granted; the arrays follow the order
            // asked for in checkPermission, camera then storage.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    initMatisse();
                } else {
                    // permission denied
                    NToast.shortToast(PublishActivity.this, "没有获取到相关权限，无法打开相册");
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests and cancelled picks are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            try {
                List<Uri> uris = Matisse.obtainResult(data);
                List<String> path = Matisse.obtainPathResult(data);
                // Skips when the activity is finishing or nothing was picked (e.g. every item was
                // refused by a filter), so the media already chosen stay.
                if (isFinishing() || path == null || uris == null || path.size() == 0 || uris.size() == 0) {
                    return;
                }
                // chooseType still holds the mode the picker was opened in, which sets the type
                // tag and the limit.
                if (chooseType == 1) {//图片
                    setDataOfAdapter(path, "0", 9);
                } else {//视频
                    setDataOfAdapter(path, "1", 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Adds the chosen paths as MediaBeans of the given type ("0" image, "1" video) and keeps
     * fileList in step. maxPicSize reaches the adapter only when this call creates it; later calls
     * just refresh.
     */
    private void setDataOfAdapter(List<String> path, String type, int maxPicSize) {
        // A video replaces everything chosen before.
        if (type.equals("1")) {
            mediaBeanList.clear();
        }
        //如果选择的是图片，添加之前必须先判断队列中有没有视频，有的话，清空掉
        if (type.equals("0")) {
            for (int i = 0; i < mediaBeanList.size(); i++) {
                String path1 = mediaBeanList.get(i).getUrlPath();
                // Looks for a video already in the list by its path ending; finding one clears
                // both lists so the new images replace it.
                if (path1.endsWith("mpeg") || path1.endsWith("mp4") || path1.endsWith("mov") || path1.endsWith("3gp") || path1.endsWith("3g2") || path1.endsWith("mkv")
                        || path1.endsWith("webm") || path1.endsWith("ts") || path1.endsWith("avi")) {
                    mediaBeanList.clear();
                    fileList.clear();
                    break;
                }
            }
        }

        for (int i = 0; i < path.size(); i++) {
            mediaBeanList.add(new MediaBean(path.get(i), type));
        }
        //type为0或1  0代表图片 1代表视频
        //图片和视频替换必须要先清空之前的东西
        if (mediaShowAdapter == null) {
            mediaShowAdapter = new MediaShowAdapter(R.layout.item_media_show, mediaBeanList, this, maxPicSize);
            mRvChoose.setAdapter(mediaShowAdapter);
        } else {
            mediaShowAdapter.notifyDataSetChanged();
        }
        // Sets the media click listener again on every call.
        adapterOnclick();

        if (type.equals("1")) {
            // fileList ends with the original file of the first MediaBean at index 0.
            fileList.clear();
            File file = new File(mediaBeanList.get(0).getUrlPath());
            fileList.add(file);
        } else {
            // Only the new images are compressed; each holds an empty place in fileList until its
            // file comes back.
            for (int i = 0; i < path.size(); i++) {
                fileList.add(null);
            }
            // E.g. with two images already compressed, fileList [f1,f2] becomes [f1,f2,null,null],
            // and compression fills the last two places.
            compressWithLs(path);
        }
    }

    /**
     * Handles the media grid's child clicks. The add cell opens the image picker for the remaining
     * slots, a close on an image removes that item from both lists, and a close on a video empties
     * them.
     */
    private void adapterOnclick() {
        mediaShowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception here is printed and the click is dropped.
                try {
                    switch (view.getId()) {
                        case R.id.iv_media_add://图片添加按钮
                            // chooseType is set so onActivityResult tags the result as images;
                            // this path opens the picker with capture enabled and skips
                            // checkPermission.
                            chooseType = 1;
                            Matisse.from(PublishActivity.this)
                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP), false)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .maxSelectable(maxSelect - mediaBeanList.size())
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.selrezo.sanzhaiyingsheng.fileprovider"))
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .theme(R.style.Matisse_SelreZo)
                                    .imageEngine(new PhotoGlideEngine())  // 使用的图片加载引擎
                                    .forResult(REQUEST_CODE_CHOOSE);  // 设置作为标记的请求码
                            break;
                        case R.id.ll_close_media:
                            mediaBeanList.remove(position);
                            // fileList is index-aligned with mediaBeanList, so the same place goes.
                            fileList.remove(position);
                            mediaShowAdapter.notifyDataSetChanged();
                            break;
                        case R.id.ll_close_video:
                            mediaBeanList.clear();
                            fileList.clear();
                            mediaShowAdapter.notifyDataSetChanged();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 多图压缩
     */
    private void compressWithLs(List<String> unCompressImgPaths) {
        // sources copies the order sent to Luban; each callback takes its head to learn which
        // image it answers.
        final List<String> sources = new ArrayList<>(unCompressImgPaths);
        Luban.with(this)
                .load(unCompressImgPaths)                                   // 传入要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(getPath())                        // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Called once per image, in the order loaded. The file fills the empty
                        // place of its source image; a source no longer chosen takes nothing.
                        String source = sources.remove(0);
                        // Fills every empty place whose path matches, so a path chosen twice gets
                        // the same file. E.g. with lists [a,b] and [null,null], the file for a
                        // gives [fa,null] and the file for b gives [fa,fb].
                        for (int i = 0; i < mediaBeanList.size(); i++) {
                            if (fileList.get(i) == null && mediaBeanList.get(i).getUrlPath().equals(source)) {
                                fileList.set(i, file);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An image that cannot be compressed leaves the post, and the user is told.
                        String source = sources.remove(0);
                        // Walks from the end so that removing an item does not shift the places
                        // not yet checked.
                        for (int i = mediaBeanList.size() - 1; i >= 0; i--) {
                            if (fileList.get(i) == null && mediaBeanList.get(i).getUrlPath().equals(source)) {
                                mediaBeanList.remove(i);
                                fileList.remove(i);
                            }
                        }
                        mediaShowAdapter.notifyDataSetChanged();
                        NToast.shortToast(App.context, "图片压缩失败");
                    }
                }).launch();    //启动压缩

    }

    /**
     * 自定义压缩图片存储路径
     *
     * @return 压缩图片存储目录
     */
    private String getPath() {
        // Uses a fixed folder under external storage. mkdirs returns false when the folder already
        // exists, so the path is returned either way.
        String path = Environment.getExternalStorageDirectory() + "/FZT/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }


    @Override
    public void OnClickCallBack(String labelString) {
        // Same limit as the click handler: with the placeholder plus three labels, no more are
        // added.
        if (labelList.size() > 3) {
            NToast.shortToast(App.context, "最多只能有3个标签");
        } else {
            labelList.add(labelString);
            labelShowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnClickCallBack(int position) {
        // Expects the position given to RemoveLabelFragmentDialog.newInstance; the click handler
        // opens that dialog only for positions above 0.
        labelList.remove(position);
        labelShowAdapter.notifyDataSetChanged();
    }

}
