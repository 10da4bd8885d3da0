/*
 * Stand-in for the Hikvision video SDK (not served), see com.hikvision.sdk.VMSNetSDK: what a login answers.
 */
package com.hikvision.sdk.net.bean;

public class LoginData {
    private final String version;

    public LoginData(String version) {
        this.version = version;
    }

    /** The platform's version. */
    public String getVersion() {
        return version;
    }
}
