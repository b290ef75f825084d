/*
 * Decodes bitmaps in two passes: a bounds-only decode fills outWidth and outHeight,
 * computeSampleSize or computeSampleSizeLimit turns them into inSampleSize, and a second decode
 * builds an RGB_565 bitmap. Other static helpers look up numbered drawables by reflection, enlarge
 * a bitmap to a width, convert between bitmaps, files and Base64, and request media scans. The
 * cached drawable class is the only shared state.
 */
package com.rm.bus100.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.rm.bus100.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

	/**
	 * Reflection target for drawable lookups, assigned on the first getBackgroundResId call and
	 * reused afterwards.
	 */
	private static Class resourceClass;

	/**
	 * 根据分类和分组获得对应的资源图片，资源不存在时返回 -1
	 * 
	 * @param category
	 * @param group
	 * @return
	 */
	public static int getBackgroundResId(int category, int group) {

		int integer;
		StringBuilder nameBuilder = new StringBuilder();
		// Categories 3 and 4 share a prefix. Any other category adds none, so the name is only the
		// padded group, such as "05", which matches no field and gives -1.
		switch (category) {
		case 1:
			nameBuilder.append("bg");
			break;
		case 2:
			nameBuilder.append("bg_feed_top_");
			break;
		case 3:
		case 4:
			nameBuilder.append("message_bg_");
			break;
		case 5:
			nameBuilder.append("comment_bg_");
			break;
		default:
			break;
		}
		// Category 2 with group 5 gives "bg_feed_top_05", while group 123 stays "123".
		nameBuilder.append(padNumber(group, 2));

		// R.drawable is looked up once and cached; getInt(null) reads a static field, and a
		// missing field yields -1.
		if (resourceClass == null) {
			resourceClass = R.drawable.class;
		}
		try {
			integer = resourceClass.getDeclaredField(nameBuilder.toString())
					.getInt(null);
		} catch ( NoSuchFieldException | IllegalAccessException
				| IllegalArgumentException e) {
			integer = -1;
		}
		return integer;
	}

	/**
	 * Returns 1 while both sides are under 4096. Otherwise it returns the larger per-axis ceiling
	 * of side/4096, plus one. Example: 8192x3000 gives max(2, 1) + 1 = 3, and a side of exactly
	 * 4096 already gives 2.
	 */
	public static int computeSampleSizeLimit(
			BitmapFactory.Options options) {

        int width = options.outWidth;
        int height = options.outHeight;

        final int maxSize = 4096;
        if (width < maxSize && height < maxSize) {
            return 1;
        }

        int sampleSizeX = (int) Math.ceil(width / (double) maxSize);
        int sampleSizeY = (int) Math.ceil(height / (double) maxSize);
        return Math.max(sampleSizeX, sampleSizeY) + 1;

    }

	/**
	 * Takes floor(length / maxLength) on the height if isVertical, else on the width, or 1 when
	 * the length fits. If either side reaches 4096, that value is replaced by the 4096 rule:
	 * 5000x3000 gives max(2, 1) + 1 = 3.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int maxLength, int minLength, boolean isVertical) {

		final int length;
		if (isVertical)
			length = options.outHeight;
		else
			length = options.outWidth;

		int inSampleSize = 1;

		if (length > maxLength) {
            inSampleSize = (int)Math.floor((float)length/maxLength);
        }

        int width = options.outWidth;
        int height = options.outHeight;

        final int maxSize = 4096;
        if (width < maxSize && height < maxSize) {
            return inSampleSize;
        }

        int sampleSizeX = (int) Math.ceil(width / (double) maxSize);
        int sampleSizeY = (int) Math.ceil(height / (double) maxSize);
        return Math.max(sampleSizeX, sampleSizeY) + 1;
	}

	public static Bitmap decodeUri(ContentResolver resolver, Uri uri,
			int maxLength, int minLength, boolean isVertical) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bounds pass fills outWidth/outHeight without producing a bitmap and consumes the
			// stream, which is closed here, so the URI is opened again for the real decode.
			try (InputStream in = resolver.openInputStream(uri)) {
				BitmapFactory.decodeStream(in, null, options);
			}

			// Sampling applies only when both limits are nonzero; otherwise the image decodes at
			// full size.
			if (maxLength != 0 && minLength != 0)
				options.inSampleSize = computeSampleSize(options, maxLength,
						minLength, isVertical);

			// RGB_565 uses two bytes per pixel and has no alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Only enlarges: when width does not exceed the current width, the same bitmap is returned.
	 * Scaling is uniform and filtered, so 200x100 scaled to width 300 uses ratio 1.5 and gives
	 * 300x150.
	 */
	public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		if (width > bmpWidth) {
			float scaleRatio = (float) width / (float) bmpWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleRatio, scaleRatio);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
					matrix, true);
		}
		return bitmap;
	}

	public static Bitmap decodeSampledFd(FileDescriptor fd,
			int maxLength, int minLength, boolean isVertical) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);

		// Calculate inSampleSize
		if (maxLength != 0 && minLength != 0)
			options.inSampleSize = computeSampleSize(options, maxLength,
					minLength, isVertical);

		// Decode bitmap with inSampleSize set
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}

    /**
     * Sampling here depends only on the 4096 limit, so images under 4096 on both sides decode at
     * full resolution.
     */
    public static Bitmap decodeSampledFile(String filePath){

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = computeSampleSizeLimit(options);

        // Decode bitmap with inSampleSize set
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

	/**
	 * An empty array yields null without decoding, and a null array throws NullPointerException.
	 */
	public static Bitmap decodeBytes(byte[] data) {
		Bitmap bitmap;
		if (data.length != 0)
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		else
			bitmap = null;

		return bitmap;
	}

	/**
	 * @param bitmap
	 * @return base64 code
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
        // Encodes the bitmap as JPEG at quality 80, then applies Base64.DEFAULT, which wraps
        // lines.
        return Base64.encodeToString(bitmapToJpegBytes(bitmap), Base64.DEFAULT);
    }

	public static void notifyMediaScan(Context context, String path) {
		Intent scanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
						path)));
		context.sendBroadcast(scanIntent);
	}

	/**
	 * Builds a format such as "%02d". Digits below 1 become 1, and wider numbers are not cut.
	 */
	private static String padNumber(int number, int digits) {
        return String.format("%0" + (digits < 1 ? 1 : digits) + "d", number);
    }

    /**
     * Any IOException, including a missing file, returns null.
     */
    public static String fileToBase64(String filePath){
        byte[] bytes = null;
        try {
            InputStream inputStream = new FileInputStream(filePath);
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
        }catch(IOException ex){
            return null;
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * Returns true after the decoded bytes are written and flushed, and false for null input or
     * any exception.
     */
    public static boolean saveBase64ToFile(String base64Code){
        boolean failed = false;
        if(base64Code != null){
            try {
                byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
                for (int i = 0; i < buffer.length; ++i) {
                    if (buffer[i] < 0) {//调整异常数据
                        buffer[i] += 256;
                    }
                }
                OutputStream out = new FileOutputStream("d:\\222.jpg");
                out.write(buffer);
                out.flush();
                out.close();
                failed = true;
            }
            catch (Exception ex){
               failed = false;
            }
        }

        return failed;
    }
}
