/*
 * Builds random strings from digits only, or from the 62 digits and ASCII letters.
 */
package cn.cyvenia.manageverson.utils;

import java.util.Random;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** 随机字符串：numberOnly 时只含数字 */
    public static String createRandom(boolean numberOnly, int length) {
        String chars = numberOnly ? DIGITS : LETTERS;
        Random random = new Random();
        StringBuilder b = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the chosen set; a length of 0 gives an empty
            // string.
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        return b.toString();
    }
}
