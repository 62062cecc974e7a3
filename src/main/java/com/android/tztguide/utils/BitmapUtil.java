/*
 * Renders text as a QR code bitmap: ZXing encodes it, each matrix cell is painted in the
 * foreground or background color, and the pixels are copied into an ARGB_8888 bitmap.
 */
package com.android.tztguide.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

public class BitmapUtil {

    /**
     * 同步生成二维码图片(耗时, 需在子线程调用)
     *
     * @param content    二维码内容
     * @param size       边长(px)
     * @param foreground 前景色
     * @param background 背景色
     * @return 生成失败返回 null
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foreground, int background, Map<EncodeHintType, ?> hints) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Width and height come from the matrix rather than from size, so the bitmap matches
            // whatever the writer produced.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The index is row-major: in a 200-wide matrix, cell (3, 2) lands at 2 * 200 +
                    // 3 = 403.
                    pixels[y * width + x] = matrix.get(x, y) ? foreground : background;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
