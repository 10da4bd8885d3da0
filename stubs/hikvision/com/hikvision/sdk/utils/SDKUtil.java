/*
 * Stand-in for the Hikvision video SDK (not served), see com.hikvision.sdk.VMSNetSDK: its helpers.
 */
package com.hikvision.sdk.utils;

public class SDKUtil {
    /** Reads the platform's version after a login; the stand-in's calls work alike for every version. */
    public static void analystVersionInfo(String version) {
    }
}
