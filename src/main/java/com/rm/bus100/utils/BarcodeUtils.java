package com.rm.bus100.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * 条码utils
 */
public class BarcodeUtils {

    /** 默认的条码格式 */
    public static final BarcodeFormat DEFAULT_FORMAT = BarcodeFormat.CODE_128;

    /** Hides the constructor. */
    private BarcodeUtils() {
    }

    /**
     * 创建条码Bitmap
     *
     * @param context the application's context
     * @param contents the contents to encode in the barcode
     * @param width the preferred width in pixels
     * @param height the preferred height in pixels
     * @param showContents a boolean indicating whether the contents should be
     *            shown under the barcode
     * @return a Bitmap containing a drawn barcode possibly including the
     *         contents rendered as text or null if the image
     *         couldn't be generated (i.e. the content is empty or any of the
     *         dimensions are non-positive)
     * @throws WriterException if the contents cannot be encoded in the given
     *             format
     */
    public static Bitmap createCodeBitmap(Context context, String contents,
            int width, int height, boolean showContents) throws WriterException {
        // Encodes with DEFAULT_FORMAT, which is CODE_128.
        return createCodeBitmap(context, contents, width, height,
                showContents, DEFAULT_FORMAT);
    }
    
    /**
     * 创建条码Bitmap
     *
     * @param context the application's context
     * @param contents the contents to encode in the barcode
     * @param width the preferred width in pixels
     * @param height the preferred height in pixels
     * @param showContents a boolean indicating whether the contents should be
     *            shown under the barcode
     * @param format the {@link BarcodeFormat} to encode the contents as
     * @return a Bitmap containing a drawn barcode possibly including the
     *         contents rendered as text or null if the image
     *         couldn't be generated (i.e. the content is empty or any of the
     *         dimensions are non-positive)
     * @throws WriterException if the contents cannot be encoded in the given
     *             format
     */
    public static Bitmap createCodeBitmap(Context context, String contents,
            int width, int height, boolean showContents, BarcodeFormat format)
            throws WriterException {
    	
    	Bitmap result = null;
    	
        if (showContents) {
            // When text is shown, the barcode is encoded 100 px shorter than height, so height
            // must exceed 100 to keep the barcode height positive. The text bitmap is then placed
            // directly below the barcode in the merged image.
            Bitmap barcodeBitmap = createBarcodeBitmap(contents, format, width, height-100);
            Bitmap textBitmap = createTextBitmap(contents, width, height, context);
            
            // If either part is null, the result is null rather than a barcode without text.
            if(barcodeBitmap != null && textBitmap != null){
            	result = mergeBitmaps(barcodeBitmap, textBitmap, new PointF(0, barcodeBitmap.getHeight()));
            }
            		
        } else {
            result = createBarcodeBitmap(contents, format, width, height);
        }
        
        return result;
    }

	/**
     * 合成Bitmap
     * 
     * @param topBitmap 上面的Bitmap
     * @param bottomBitmap 下面的Bitmap
     * @param loc 位置
     * @return
     */
    private static Bitmap mergeBitmaps(Bitmap topBitmap, Bitmap bottomBitmap,
            PointF loc) {
        // Returns null if any argument is null. The merged width is the top bitmap's width, and
        // its height adds the bottom bitmap's full height.
        Bitmap mergedBitmap = null;
        
        if (null != topBitmap &&
            null != bottomBitmap &&
            null != loc) {
        	
            mergedBitmap = Bitmap.createBitmap(topBitmap.getWidth(),
                    topBitmap.getHeight() + bottomBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            
            Canvas canvas = new Canvas(mergedBitmap);
            canvas.drawBitmap(topBitmap, 0, 0, null);
            canvas.drawBitmap(bottomBitmap, loc.x, loc.y, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        
        return mergedBitmap;
    }
    
    /**
     * 创建2维码
     * 
     * @param url
     * @param minWidth
     * @param minHeight
     * @return
     */
    public static Bitmap createQrCodeBitmap(String url, int minWidth, int minHeight) {
    	// Returns null for an empty url or when encoding fails.
    	Bitmap bitmap = null;
    	
    	try {
    		if (StringUtils.isEmpty(url)) {
    			return bitmap;
    		}
    		// 使用ZXING生成二维码
    		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
    		// The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
    		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
    		BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, minWidth, minHeight, hst);
    		// The bitmap is exactly minWidth x minHeight. If ZXing returns a larger matrix, only
    		// its top-left region of that size is copied.
    		int width = minWidth;
    		int height = minHeight;
    		int[] pixels = new int[width * height];
    		for (int y = 0; y < height; y++) {
    			for (int x = 0; x < width; x++) {
    				// 0xff000000 is opaque black and 0xffffffff is opaque white.
    				if (matrix.get(x, y)) // 设定像素的颜色
    					pixels[y * width + x] = 0xff000000;
    				else
    					pixels[y * width + x] = 0xffffffff;

    			}
    		}
    		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    	} catch (WriterException e) {
    		e.printStackTrace();
    	}
		return bitmap;
	}

    /**
     * 创建文字标题Bitmap
     * 
     * @param contents 文字
     * @param width 宽度
     * @param height 高度
     * @param context 用于TextView
     * @return
     */
    private static Bitmap createTextBitmap(String contents, int width, int height, Context context) {
        Bitmap textBitmap = null;
        
        // The view is never attached to a window, so it is measured and laid out by hand; at zero
        // size the drawing cache would hold no bitmap. setHeight fixes the height at height/4.
        TextView tvContents = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvContents.setLayoutParams(layoutParams);
        tvContents.setText(contents);
        tvContents.setTextSize(28);
        tvContents.setHeight(height/4);
        tvContents.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContents.setWidth(width);
        tvContents.setDrawingCacheEnabled(true);
        tvContents.setTextColor(Color.BLACK);
        tvContents.setBackgroundColor(Color.WHITE);

        tvContents.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 大小必须固定
        tvContents.layout(0, 0, tvContents.getMeasuredWidth(),
        		tvContents.getMeasuredHeight());

        tvContents.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, not a separate copy.
        textBitmap = tvContents.getDrawingCache();
        
        return textBitmap;
    }

    /**
     * 创建条码Bitmap
     * 
     * @param contents 内容
     * @param format 格式
     * @param width 宽度
     * @param height 高度
     * @return
     * @throws WriterException
     */
    private static Bitmap createBarcodeBitmap(String contents,
            BarcodeFormat format, int width, int height) throws WriterException {
    	
        Bitmap barcodeBitmap = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        // A WriterException from encode propagates to callers. The loops use the matrix's own
        // size, which ZXing may make wider than requested when the symbol needs more room.
        BitMatrix result = writer.encode(contents, format, width, height);
        
        int w = result.getWidth();  
        int h = result.getHeight();  
        int[] pixels = new int[w * h];  
        
        for (int y = 0; y < h; y++) {  
            int offset = y * w;  
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;  
            }  
        }  
        
        // ARGB_8888 uses 4 bytes per pixel, so a 600x200 barcode takes 480,000 bytes.
        barcodeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
        barcodeBitmap.setPixels(pixels, 0, w, 0, 0, w, h);  
        
        return barcodeBitmap;
    }

    /**
     * Save a barcode image into a file.
     *
     * @param context 上下文
     * @param contents the contents to encode in the barcode
     * @param width the preferred width in pixels
     * @param height the preferred height in pixels
     * @param path the {@code String} representing the file where the image
     *            should be saved
     * @param showContents a boolean indicating whether the contents should be
     *            shown under the barcode
     * @return true if the image could be successfully saved to the given file
     * @throws WriterException if the contents cannot be encoded in the given
     *             format
     * @throws FileNotFoundException if the file is not found
     */
    public static boolean saveCodeImage(Context context, String contents,
            int width, int height, String path,
            boolean showContents) throws WriterException, FileNotFoundException {
        // Delegates with DEFAULT_FORMAT.
        return saveCodeImage(context, contents, width, height, path,
        		showContents, DEFAULT_FORMAT);
    }
    
    /**
     * Save a barcode image into a file.
     *
     * @param context 上下文
     * @param contents the contents to encode in the barcode
     * @param width the preferred width in pixels
     * @param height the preferred height in pixels
     * @param path the {@code String} representing the file where the image
     * 			   should be saved
     * @param showContents a boolean indicating whether the contents should be
     * 					   shown under the barcode
     * @param format the {@link BarcodeFormat} to encode the contents as
     * @return true if the image could be successfully saved to the given file
     * @throws WriterException if the contents cannot be encoded in the given
     *             format
     * @throws FileNotFoundException if the file is not found
     */
    public static boolean saveCodeImage(Context context, String contents,
            int width, int height, String path,
            boolean showContents, BarcodeFormat format) throws WriterException, FileNotFoundException {
    	
        boolean isSaveSuccess = false;
        OutputStream outputStream = null;
        
        Bitmap barcodeBitmap = createCodeBitmap(context, contents, width, height,
        										showContents, format);
        // When the bitmap is null, no file is opened and false is returned.
        if (barcodeBitmap != null) {
            // The file at path is created or truncated, then written as a JPEG at quality 100.
            outputStream = new FileOutputStream(path);
            try {
                isSaveSuccess = barcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    isSaveSuccess = false;
                }
            }
        }
        
        return isSaveSuccess;
    }

}
