/*
 * Stand-in for the Hikvision video SDK (not served), see com.hikvision.sdk.VMSNetSDK: the answer of an SDK call. The app
 * subclasses it and overrides the two methods it needs.
 */
package com.hikvision.sdk.net.business;

public class OnVMSNetSDKBusiness {
    public void onFailure() {
    }

    public void onSuccess(Object obj) {
    }
}
