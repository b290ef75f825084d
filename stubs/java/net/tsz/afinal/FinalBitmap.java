// Stand-in for afinal (not served by any registry): FinalBitmap image loading. display(view, url)
// shows the loading image, fetches the image off the main thread (HTTP, or a local file path),
// keeps it in a memory cache and a size-limited disk cache under the app's cache dir, and shows it
// on the main thread, or the load-failed image when it cannot be had. An ImageView gets the image
// as its content, any other view as its background.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static FinalBitmap instance;

    private final Context context;
    private final File diskCacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache;
    /** The URL each view is waiting for; touched on the main thread only. */
    private final Map<View, String> pending = new WeakHashMap<View, String>();
    private int loadingImage;
    private int loadfailImage;
    private long diskCacheSize = 20 * 1024 * 1024;
    private int threadSize = 3;
    private ExecutorService executor;

    private FinalBitmap(Context context) {
        this.context = context;
        diskCacheDir = new File(context.getCacheDir(), "afinalCache");
        memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap(context.getApplicationContext());
        }
        return instance;
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        diskCacheSize = size;
        return this;
    }

    /** Takes effect when no load has started yet. */
    public synchronized FinalBitmap configBitmapLoadThreadSize(int size) {
        if (size > 0) {
            threadSize = size;
        }
        return this;
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadSize);
        }
        return executor;
    }

    public void display(final View view, final String uri) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            pending.remove(view);
            showResource(view, loadfailImage);
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            pending.remove(view);
            showBitmap(view, cached);
            return;
        }
        pending.put(view, uri);
        showResource(view, loadingImage);
        executor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            memoryCache.put(uri, bitmap);
                        }
                        if (!uri.equals(pending.get(view))) {
                            return; // the view has since been given another URL
                        }
                        pending.remove(view);
                        if (bitmap != null) {
                            showBitmap(view, bitmap);
                        } else {
                            showResource(view, loadfailImage);
                        }
                    }
                });
            }
        });
    }

    private void showBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private void showResource(View view, int resId) {
        if (resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    private Bitmap load(String uri) {
        try {
            byte[] data;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                File cached = new File(diskCacheDir, md5(uri));
                if (cached.isFile()) {
                    data = readAll(new FileInputStream(cached));
                    cached.setLastModified(System.currentTimeMillis());
                } else {
                    data = fetch(uri);
                    if (data == null) {
                        return null;
                    }
                    storeOnDisk(cached, data);
                }
            } else {
                String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
                data = readAll(new FileInputStream(path));
            }
            // The bytes are decoded at full size here. afinal scales an image down to its
            // configured maximum width and height before decoding.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            Log.w("FinalBitmap", "cannot load " + uri + ": " + e);
            return null;
        }
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                Log.w("FinalBitmap", url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private synchronized void storeOnDisk(File file, byte[] data) throws Exception {
        if (!diskCacheDir.isDirectory() && !diskCacheDir.mkdirs()) {
            return;
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // Drop the least recently used files until the cache fits its size.
        File[] files = diskCacheDir.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > diskCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
