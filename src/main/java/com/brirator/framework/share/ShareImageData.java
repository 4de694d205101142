package com.brirator.framework.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * An image file to share, turned into JPEG bytes no larger than the limit the channel sets.
 */
public class ShareImageData {
    private String mPath;
    private int mLimitSize = Integer.MAX_VALUE;

    public interface ToByteArrayCallback {
        void onFinish(byte[] imageBytes);
    }

    public ShareImageData(String path) {
        mPath = path;
    }

    public ShareImageData setLimitSize(int limitSize) {
        mLimitSize = limitSize;
        return this;
    }

    /**
     * Steps the JPEG quality down, then the size, until the bytes fit the limit; null when the
     * file can't be read as an image.
     */
    public void toByteArray(ToByteArrayCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeFile(mPath);
        while (bitmap != null) {
            for (int quality = 100; quality >= 10; quality -= 10) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                byte[] bytes = out.toByteArray();
                if (bytes.length <= mLimitSize) {
                    callback.onFinish(bytes);
                    return;
                }
            }
            int width = bitmap.getWidth() * 3 / 4;
            int height = bitmap.getHeight() * 3 / 4;
            bitmap = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : null;
        }
        callback.onFinish(null);
    }
}
