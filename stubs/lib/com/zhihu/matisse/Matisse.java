/**
 * Stand-in for Matisse: the picking is done by the system picker (see SelectionCreator). The
 * results read the picked Uris back from the answer (its ClipData, else its data Uri), up to the
 * maximum asked for. A file: Uri gives its path; a content: Uri is copied into the cache folder to
 * give one. Each item then goes through the filters that were added; a refused item is left out
 * and its reason shown as a toast.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** The application and the request of the last forResult. */
    static Context sContext;
    static SelectionCreator sSpec;
    /** The answer last read and what it gave, so both result calls read one answer once. */
    private static Intent sLastData;
    private static final List<Uri> sUris = new ArrayList<>();
    private static final List<String> sPaths = new ArrayList<>();

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        // mediaTypeExclusive is ignored here; in Matisse it decides whether images and videos may
        // be picked together.
        return new SelectionCreator(mActivity, mimeTypes);
    }

    /**
     * This reads the system picker's answer; Matisse reads the result extras its own picker
     * activity put in.
     */
    public static List<Uri> obtainResult(Intent data) {
        read(data);
        return new ArrayList<>(sUris);
    }

    public static List<String> obtainPathResult(Intent data) {
        read(data);
        return new ArrayList<>(sPaths);
    }

    private static synchronized void read(Intent data) {
        if (data == sLastData) {
            return;
        }
        sLastData = data;
        sUris.clear();
        sPaths.clear();
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        SelectionCreator spec = sSpec;
        int max = spec == null ? picked.size() : spec.mMaxSelectable;
        // Picks beyond the maximum are dropped here; Matisse's picker stops the user at the
        // maximum.
        for (int i = 0; i < picked.size() && sUris.size() < max; i++) {
            Uri uri = picked.get(i);
            String path = pathOf(uri, i);
            if (path == null) {
                continue;
            }
            MimeType type = MimeType.fromName(path);
            String mime = type != null ? type.toString() : typeOf(uri);
            long duration = mime != null && mime.startsWith("video/") ? duration(path) : 0;
            Item item = new Item(uri, mime, new File(path).length(), duration);
            IncapableCause cause = null;
            // Filters run here as results are read, unlike Matisse, which applies them in its
            // picker while items are chosen.
            for (int f = 0; spec != null && cause == null && f < spec.mFilters.size(); f++) {
                cause = spec.mFilters.get(f).filter(sContext, item);
            }
            if (cause != null) {
                IncapableCause.handleCause(sContext, cause);
                continue;
            }
            sUris.add(uri);
            sPaths.add(path);
        }
    }

    /** The file behind a Uri: its own path, or a copy in the cache folder; null if unreadable. */
    private static String pathOf(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sContext == null || !"content".equals(uri.getScheme())) {
            return null;
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = sContext.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no name column: keep the Uri's last segment
        }
        File dir = new File(sContext.getCacheDir(), "matisse");
        File file = new File(dir, index + "_" + new File(String.valueOf(name)).getName());
        try (InputStream in = sContext.getContentResolver().openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The type a content provider gives for a Uri, or null. */
    private static String typeOf(Uri uri) {
        try {
            return sContext == null ? null : sContext.getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A video's length in ms, 0 when it cannot be read. */
    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
