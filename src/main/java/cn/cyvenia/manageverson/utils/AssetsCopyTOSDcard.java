/*
 * Copies files bundled in the app's assets to paths on external storage, and checks whether
 * sqldata/contact.db already exists under the external storage root. The check and the copy are
 * separate calls, so a caller can test first and copy only when the file is missing.
 */
package cn.cyvenia.manageverson.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中的文件复制到外部存储
 */
public class AssetsCopyTOSDcard {
    private static final String TAG = "AssetsCopyTOSDcard";
    private final Context mContext;

    public AssetsCopyTOSDcard(Context context) {
        mContext = context;
    }

    /** 通讯录数据库是否已复制 */
    public boolean isexistSQL() {
        return new File(Environment.getExternalStorageDirectory(), "sqldata/contact.db").exists();
    }

    public void AssetToSD(String assetPath, String sdPath) {
        File file = new File(sdPath);
        // Creates any missing parent directories so the FileOutputStream can open the target; the
        // mkdirs result is not checked.
        file.getParentFile().mkdirs();
        // try-with-resources closes both streams whether the copy finishes or throws.
        try (InputStream in = mContext.getAssets().open(assetPath); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Failures are logged, not thrown, so the method returns normally either way, and a
            // target file that was opened keeps whatever was written before the error.
            Log.e(TAG, "AssetToSD " + assetPath, e);
        }
    }
}
