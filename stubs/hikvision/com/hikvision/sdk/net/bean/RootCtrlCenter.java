/*
 * Stand-in for the Hikvision video SDK (not served), see com.hikvision.sdk.VMSNetSDK: the root control centre of the
 * platform's resource tree.
 */
package com.hikvision.sdk.net.bean;

public class RootCtrlCenter {
    private final String nodeType;
    private final int id;

    public RootCtrlCenter(String nodeType, int id) {
        this.nodeType = nodeType;
        this.id = id;
    }

    /** The node type as a number in text. */
    public String getNodeType() {
        return nodeType;
    }

    public int getId() {
        return id;
    }
}
