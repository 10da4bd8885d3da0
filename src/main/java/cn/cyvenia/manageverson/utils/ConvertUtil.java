/*
 * Parses numeric strings to float, double or int without throwing. Each method starts from the
 * caller's default and replaces it only when parsing succeeds.
 */
package cn.cyvenia.manageverson.utils;

/**
 * 类型转换类
 */
public class ConvertUtil {

    /**
     * String转float
     */
    public static float convertToFloat(String number, float defValue) {
        float data = defValue;
        // Null or empty input skips parsing and keeps defValue. Text that does not parse, such as
        // "abc", throws inside the try, the exception is swallowed, and defValue is returned.
        if (number != null && !number.isEmpty()) {
            try {
                data = Float.parseFloat(number);
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * String转double
     */
    public static double convertToDouble(String number, double defValue) {
        double data = defValue;
        if (number != null && !number.isEmpty()) {
            try {
                data = Double.parseDouble(number);
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * String转int
     */
    public static int convertToInt(String number, int defValue) {
        int data = defValue;
        if (number != null && !number.isEmpty()) {
            try {
                // Integer.parseInt rejects decimals and values outside the int range, so "3.5" or
                // "3000000000" return defValue instead of being rounded or clamped.
                data = Integer.parseInt(number);
            } catch (Exception e) {
            }
        }
        return data;
    }



}
