/*
 * Compresses a bitmap to PNG bytes, optionally recycling the bitmap afterwards.
 */
package cn.cyvenia.manageverson.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {
    /** 图片压缩为 PNG 字节 */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // Recycling happens only after compression, so the bytes are already captured; the
            // bitmap must not be drawn again afterwards.
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
