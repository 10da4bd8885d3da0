/*
 * Stand-in for the Hikvision video SDK (not served), see com.hikvision.sdk.VMSNetSDK: one node of the resource tree
 * (node type 1 control centre, 2 region, 3 camera).
 */
package com.hikvision.sdk.net.bean;

import java.io.Serializable;

public class SubResourceNodeBean implements Serializable {
    private final int nodeType;
    private final int id;
    private final String name;
    private final int isOnline;
    private final String sysCode;

    public SubResourceNodeBean(int nodeType, int id, String name, int isOnline, String sysCode) {
        this.nodeType = nodeType;
        this.id = id;
        this.name = name;
        this.isOnline = isOnline;
        this.sysCode = sysCode;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** 1 when the camera is online. */
    public int getIsOnline() {
        return isOnline;
    }

    @Override
    public String toString() {
        return "SubResourceNodeBean{nodeType=" + nodeType + ", id=" + id + ", name=" + name + ", isOnline=" + isOnline
                + ", sysCode=" + sysCode + "}";
    }
}
