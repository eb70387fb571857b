/*
 * Robolectric tests for publishing against a stub server. Each test seeds a user, stores it as the
 * app's user and grants camera, audio and storage permissions. It then reaches CameraActivity
 * through the "+" tab, and PublishActivity through a photo or a recorded clip. Helpers answer
 * pickers with sized files from the cache directory, wait for the "luban" compression thread to
 * end, and read cells of the chosen-media and label lists and dialog fragments by tag. Luban.gate,
 * a semaphore, lets one test hold compression midway. sendAndWait checks the toast, the
 * "refreshWork" event and one new server work.
 */
package com.selrezo.sanzhaiyingsheng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cgfay.cameralibrary.engine.recorder.PreviewRecorder;
import com.selrezo.sanzhaiyingsheng.system.activity.CameraActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.PublishActivity;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import cn.jzvd.Jzvd;
import stubserver.Data;
import stubserver.StubServer;
import top.zibin.luban.Luban;

/** Publishing: the camera screen from the tab bar's "+", then PublishActivity and code 19. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private StubServer server;
    private Data.User user;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        user = server.data.newUser("小发");
        // The app's stored user becomes the seeded user, so uploads go out under its uid.
        SetDataUtil.setUser(user.uid, user.nickname, "", "{}");
        // All four permissions start granted, so the camera opens without asking; the permission
        // tests deny some again before opening it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Releasing 100 permits frees any compressor thread still blocked on the gate before the
        // server stops.
        if (Luban.gate != null) Luban.gate.release(100);
        Luban.gate = null;
        // Releases player state left behind by the clip tests.
        Jzvd.releaseAllVideos();
        server.stop();
        System.clearProperty("app.server");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CameraActivity openCamera() {
        Activity tab = AppDriver.startApp();
        ViewGroup bar = tab.findViewById(R.id.main_tab_bar);
        View plus = null;
        // Picks the tab-bar child whose text is "+"; if several match, the last one wins.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("+".contentEquals(((TextView) bar.getChildAt(i)).getText())) plus = bar.getChildAt(i);
        }
        plus.performClick();
        return (CameraActivity) AppDriver.next(tab);
    }

    private static PublishActivity photoToPublish() {
        CameraActivity camera = openCamera();
        // In the camera's default photo mode, the shutter takes a picture; idling lets the capture
        // result post and show the preview.
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_preview).getVisibility());
        camera.findViewById(R.id.iv_camera_enter).performClick();
        return (PublishActivity) AppDriver.next(camera);
    }

    private static PublishActivity clipToPublish() {
        CameraActivity camera = openCamera();
        // tv_camera_type3 switches to clip mode. The first shutter starts recording, the second
        // stops it, and a second of looper time lets the clip preview appear.
        camera.findViewById(R.id.tv_camera_type3).performClick();
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        assertTrue(PreviewRecorder.getInstance().isRecording());
        camera.findViewById(R.id.btn_shutter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.jz_preview_video).getVisibility());
        camera.findViewById(R.id.iv_camera_enter).performClick();
        return (PublishActivity) AppDriver.next(camera);
    }

    /** Answers the picker the activity opened last with these files. */
    private static Intent pick(Activity activity, File... files) {
        // Pops the last startActivityForResult request, so each pick answers only the newest
        // picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The files go in as ClipData items (the first with an empty label), the form a
        // multi-select picker returns.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers RESULT_OK to the activity and idles so its handling runs. The request intent is
        // returned so tests can check the picker's action and type.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
        return request.intent;
    }

    /** Waits until no image is being compressed any more and its results are delivered. */
    private static void compressed() {
        // Compression runs on a thread named "luban", so polling thread names tells when it has
        // ended.
        AppDriver.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("luban")));
        idle();
    }

    private static long size(String url) throws Exception {
        // Reads the length of the uploaded file from the stub server; tests tell files apart by
        // size.
        return new java.net.URL(url).openConnection().getContentLengthLong();
    }

    private static File file(String name, long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength creates a zero-filled file of that size; sizes such as 10 and 20 bytes
            // later identify which file was uploaded.
            out.setLength(size);
        }
        return file;
    }

    private static int cells(Activity activity, int list) {
        idle();
        return ((RecyclerView) activity.findViewById(list)).getChildCount();
    }

    private static View cell(Activity activity, int list, int position, int id) {
        idle();
        // Idling first lets the list lay out; otherwise findViewHolderForLayoutPosition can return
        // null.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForLayoutPosition(position).itemView.findViewById(id);
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        idle();
        // Returns null once the dialog has been dismissed or was never shown.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void addLabel(Activity activity, String label) {
        // Label cell 0 is the add button, so three labels make four cells.
        cell(activity, R.id.rv_label, 0, R.id.tv_label).performClick();
        DialogFragment add = dialog(activity, "addLabelFragmentDialog");
        ((EditText) add.getView().findViewById(R.id.et_add_label)).setText(label);
        add.getView().findViewById(R.id.iv_sure_label).performClick();
    }

    private static void send(PublishActivity publish, String title) {
        ((EditText) publish.findViewById(R.id.et_publish)).setText(title);
        // base_title_do3 is the send action in the title bar.
        publish.findViewById(R.id.base_title_do3).performClick();
    }

    private Data.Work sendAndWait(PublishActivity publish, String title) {
        List<String> events = new ArrayList<>();
        // Subscribing before sending is needed to capture "refreshWork", which is posted as the
        // publish completes.
        RxBus.getDefault().toObservable(String.class).subscribe(events::add);
        int before = server.data.works.size();
        send(publish, title);
        AppDriver.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("refreshWork"));
        assertEquals(before + 1, server.data.works.size());
        // The new work is appended, so it sits at the old size's index.
        return server.data.works.get(before);
    }

    @Test
    public void plusOpensCameraAndAPhotoGoesToPublish() {
        PublishActivity publish = photoToPublish();
        assertEquals(1, publish.getIntent().getIntExtra("selectCameraType", 0));
        assertTrue(publish.getIntent().getStringArrayListExtra("cameraFilePath").get(0).endsWith(".jpeg"));
        // Two cells: the camera photo and the add cell.
        assertEquals(2, cells(publish, R.id.rv_chose));
        assertEquals("#标签", ((TextView) cell(publish, R.id.rv_label, 0, R.id.tv_label)).getText().toString());
    }

    @Test
    public void aClipGoesToPublish() {
        PublishActivity publish = clipToPublish();
        assertEquals(2, publish.getIntent().getIntExtra("selectCameraType", 0));
        assertTrue(new File(publish.getIntent().getStringArrayListExtra("cameraFilePath").get(0)).length() > 0);
        assertEquals(View.VISIBLE, cell(publish, R.id.rv_chose, 0, R.id.rl_video_item).getVisibility());
    }

    @Test
    public void picturesFromThePickerAtMostNineThenRemoveOne() throws Exception {
        PublishActivity publish = photoToPublish();
        publish.findViewById(R.id.iv_chose_photo).performClick();
        // The camera photo plus ten picks would be eleven, but the list stops at nine pictures.
        File[] ten = new File[10];
        for (int i = 0; i < 10; i++) ten[i] = file("p" + i + ".jpg", 10);
        Intent picker = pick(publish, ten);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // All nine cells are pictures and the add cell is gone; removing one brings the add cell
        // back, giving 8 + 1.
        assertEquals(9, cells(publish, R.id.rv_chose));
        publish.findViewById(R.id.iv_chose_photo).performClick();
        assertEquals("只能选择9张图片", ShadowToast.getTextOfLatestToast());
        cell(publish, R.id.rv_chose, 0, R.id.ll_close_media).performClick();
        assertEquals(8 + 1, cells(publish, R.id.rv_chose));
    }

    @Test
    public void oneVideoFromThePickerReplacesThePictures() throws Exception {
        PublishActivity publish = photoToPublish();
        publish.findViewById(R.id.iv_chose_video).performClick();
        assertEquals("video/*", pick(publish, file("v.mp4", 1000)).getType());
        assertEquals(View.VISIBLE, cell(publish, R.id.rv_chose, 0, R.id.rl_video_item).getVisibility());
        assertEquals(View.GONE, cell(publish, R.id.rv_chose, 1, R.id.iv_media_add).getVisibility());
        cell(publish, R.id.rv_chose, 0, R.id.ll_close_video).performClick();
        // After closing the video, cell 0 shows no picture either.
        assertEquals(View.GONE, cell(publish, R.id.rv_chose, 0, R.id.rl_media_item).getVisibility());
    }

    @Test
    public void labelsAtMostThreeAndOneRemoved() {
        PublishActivity publish = photoToPublish();
        for (String label : new String[]{"猫", "狗", "鱼"}) addLabel(publish, label);
        assertEquals(4, cells(publish, R.id.rv_label));
        cell(publish, R.id.rv_label, 0, R.id.tv_label).performClick();
        assertEquals("最多只能有3个标签", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(publish, "addLabelFragmentDialog"));
        // Cells are add, 猫, 狗, 鱼; removing cell 2 (狗) moves 鱼 to position 2.
        cell(publish, R.id.rv_label, 2, R.id.tv_label).performClick();
        dialog(publish, "removeLabelFragmentDialog").getView().findViewById(R.id.iv_sure_label).performClick();
        assertEquals(3, cells(publish, R.id.rv_label));
        assertEquals("鱼", ((TextView) cell(publish, R.id.rv_label, 2, R.id.tv_label)).getText().toString());
    }

    @Test
    public void sendIsRefusedWithoutTitleAndNoticedWithoutLabel() {
        PublishActivity publish = photoToPublish();
        send(publish, "");
        assertEquals("请输入发布的内容", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> true);
        send(publish, "标题");
        // With a title but no label, the notice dialog appears instead of an upload; confirming it
        // dismisses it and the screen stays open.
        DialogFragment notice = dialog(publish, "NoticeLabelFragmentDialog");
        assertNotNull(notice);
        notice.getView().findViewById(R.id.iv_ok_enter).performClick();
        assertNull(dialog(publish, "NoticeLabelFragmentDialog"));
        assertFalse(publish.isFinishing());
    }

    @Test
    public void sendUploadsPicturesAsAWorkOfTheUser() throws Exception {
        PublishActivity publish = photoToPublish();
        publish.findViewById(R.id.iv_chose_photo).performClick();
        pick(publish, file("a.jpg", 10), file("b.png", 10));
        addLabel(publish, "猫");
        addLabel(publish, "日常");
        AppDriver.waitFor(() -> true);
        Data.Work work = sendAndWait(publish, "我的图集");
        assertEquals(user.uid, work.uid);
        assertEquals("我的图集", work.title);
        assertEquals(1, work.type);
        assertArrayEquals(new Object[]{"猫", "日常"}, work.tags.toArray());
        // Three urls: the camera photo, a.jpg and b.png, with the first one used as the cover.
        assertEquals(3, work.url.size());
        assertEquals(work.url.get(0), work.cover);
    }

    @Test
    public void aRemovedPictureIsNotSentAfterAnotherFailedToCompress() throws Exception {
        PublishActivity publish = photoToPublish();
        publish.findViewById(R.id.iv_chose_photo).performClick();
        // gone.jpg is never created, so compressing it fails; a.jpg is 10 bytes and c.jpg 20.
        pick(publish, file("a.jpg", 10), new File(publish.getCacheDir(), "gone.jpg"), file("c.jpg", 20));
        compressed();
        // cells minus 2 is the last picture before the add cell, c.jpg; no uploaded file may then
        // be 20 bytes.
        cell(publish, R.id.rv_chose, cells(publish, R.id.rv_chose) - 2, R.id.ll_close_media).performClick();
        addLabel(publish, "猫");
        Data.Work work = sendAndWait(publish, "少一张");
        assertEquals(2, work.url.size());
        for (String url : work.url) assertTrue(size(url) != 20);
    }

    @Test
    public void sendWaitsForEveryPictureToBeCompressed() throws Exception {
        PublishActivity publish = photoToPublish();
        // Waiting for the camera photo's compression first leaves only the picked pictures held by
        // the gate.
        compressed();
        addLabel(publish, "猫");
        Semaphore gate = new Semaphore(0);
        // With the gate set, each picture's compression takes one permit; with zero permits it
        // waits.
        Luban.gate = gate;
        publish.findViewById(R.id.iv_chose_photo).performClick();
        pick(publish, file("a.jpg", 10), file("b.jpg", 10));
        // One permit lets only a.jpg through.
        gate.release();
        // the first picture is done once its permit is used and the compressor waits again
        AppDriver.waitFor(() -> gate.availablePermits() == 0 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("luban") && t.getState() == Thread.State.WAITING));
        idle();
        int before = server.data.works.size();
        // Sending while b.jpg is still held only toasts, and nothing reaches the server.
        send(publish, "等一等");
        assertEquals("图片正在压缩，请稍候", ShadowToast.getTextOfLatestToast());
        // Clearing the gate before releasing the permit lets the held thread finish without later
        // compressions waiting again.
        Luban.gate = null;
        gate.release();
        compressed();
        assertEquals(before, server.data.works.size());
        // Three urls: the camera photo, a.jpg and b.jpg.
        assertEquals(3, sendAndWait(publish, "等一等").url.size());
    }

    @Test
    public void aCancelledVideoPickKeepsThePicturesType() {
        PublishActivity publish = photoToPublish();
        compressed();
        publish.findViewById(R.id.iv_chose_video).performClick();
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        // A cancelled pick with no data leaves the photo set, so the work is still type 1.
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        addLabel(publish, "猫");
        assertEquals(1, sendAndWait(publish, "还是图").type);
    }

    @Test
    public void backWithoutCameraPermissionClosesTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = openCamera();
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void storageIsAskedOnlyAfterTheCameraAnswer() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = openCamera();
        // Camera permission is asked with request code 1; storage is asked with code 2 only after
        // the camera answer arrives.
        assertEquals(1, shadowOf(camera).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, shadowOf(camera).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aClipIsSentAsVideoType() {
        PublishActivity publish = clipToPublish();
        addLabel(publish, "vlog");
        Data.Work work = sendAndWait(publish, "短片");
        assertEquals(2, work.type);
        assertTrue(work.url.get(0).endsWith(".mp4"));
        photoToPublish(); // a new camera screen starts in photo mode again
    }

    @Test
    public void aRefusedUploadShowsTheServersMessageAndStays() {
        PublishActivity publish = photoToPublish();
        addLabel(publish, "猫");
        // The stored uid is unknown to the server, so it refuses the upload.
        SetDataUtil.setUser("99999", "无名", "", "{}");
        send(publish, "标题");
        AppDriver.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        assertTrue(server.data.works.stream().noneMatch(w -> w.title.equals("标题")));
    }

    @Test
    public void videoFilterRefusesTooLongOrTooBigAndKeepsTheChosenMedia() throws Exception {
        PublishActivity publish = photoToPublish();
        File tooLong = file("long.mp4", 1000);
        // A duration of 91000 ms (91 s) is over the 90-second limit in the toast.
        ShadowMediaMetadataRetriever.addMetadata(tooLong.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "91000");
        publish.findViewById(R.id.iv_chose_video).performClick();
        pick(publish, tooLong);
        assertEquals("视频时长需在2到90秒之间", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.iv_chose_video).performClick();
        // 21 MiB, or 22020096 bytes, is over the 20M limit.
        pick(publish, file("big.mp4", 21L * 1024 * 1024));
        assertEquals("视频不能超过20M", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the photo and the add cell in place.
        assertEquals(2, cells(publish, R.id.rv_chose));
    }

    @Test
    public void indicatorSwipeSwitchesBetweenPhotoAndVideo() {
        CameraActivity camera = openCamera();
        View indicator = camera.findViewById(R.id.bottom_indicator);
        // A 200 px leftward swipe on the indicator switches to clip mode, so the shutter starts
        // recording; the swipe right at 695 returns to photo mode.
        swipe(indicator, -200);
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        assertTrue(PreviewRecorder.getInstance().isRecording());
        camera.findViewById(R.id.btn_shutter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera.onBackPressed();
        swipe(indicator, 200);
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        assertFalse(PreviewRecorder.getInstance().isRecording());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_preview).getVisibility());
    }

    private static void swipe(View view, float dx) {
        // Only a DOWN and an UP at the same time, with no MOVEs between them, shifted by dx along
        // y 10.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 + dx, 10, 0));
    }

    @Test
    public void storageIsAskedForReadAndWriteAndItsGrantLetsPhotosBeTaken() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity camera = openCamera();
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);
        // Without storage permission, the shutter shows no preview; granting it through code 2
        // makes the next shot work.
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        assertEquals(View.GONE, camera.findViewById(R.id.iv_preview).getVisibility());
        camera.onRequestPermissionsResult(2, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        camera.findViewById(R.id.btn_shutter).performClick();
        idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_preview).getVisibility());
    }

    @Test
    public void cameraAlbumHandsThePickedPicturesToPublish() throws Exception {
        CameraActivity camera = openCamera();
        // The album button opens a picker from the camera. Its two pictures go straight to
        // publish: two picture cells plus the add cell.
        camera.findViewById(R.id.ll_album).performClick();
        pick(camera, file("x.jpg", 10), file("y.jpg", 10));
        PublishActivity publish = (PublishActivity) AppDriver.next(camera);
        assertEquals(3, cells(publish, R.id.rv_chose));
    }
}
