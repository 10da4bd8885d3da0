/*
 * Stores the login object as Java-serialized bytes, turned into Base64 text and kept under the key
 * "loginbean" in SpUtils' preferences. A caller stores by passing serialize's result to
 * saveObject; getObject reads the text back and deserializes it. Any failure along the way ends in
 * an empty string or null, not an exception.
 */
package cn.cyvenia.manageverson.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import cn.cyvenia.manageverson.bean.LoginBean;

/**
 * 保存登录信息：对象序列化为字符串存入本地配置
 */
public class SaveLoginBeanUtils {
    private static final String TAG = "SaveLoginBeanUtils";
    private static final String KEY = "loginbean";

    /** 序列化为 Base64 字符串，失败时返回空串 */
    public static String serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP yields single-line text, and deSerialization decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e(TAG, "serialize", e);
            return "";
        }
    }

    /**
     * Reverses serialize: Base64 text to bytes to object. It returns null when the text is not
     * valid Base64 or when the stream or its class cannot be read.
     */
    public static Object deSerialization(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Log.e(TAG, "deSerialization", e);
            return null;
        }
    }

    /**
     * Expects the text serialize returned; storing an empty string makes getObject return null
     * later.
     */
    public static void saveObject(String text, Context context) {
        SpUtils.putString(context, KEY, text);
    }

    /** 上次保存的登录信息，没有时为 null */
    public static LoginBean getObject(Context context) {
        String text = SpUtils.getString(context, KEY, "");
        // An empty value, stored or defaulted, skips decoding entirely.
        Object object = text.isEmpty() ? null : deSerialization(text);
        // instanceof is false for null as well as for any other class, so both cases give null.
        return object instanceof LoginBean ? (LoginBean) object : null;
    }
}
