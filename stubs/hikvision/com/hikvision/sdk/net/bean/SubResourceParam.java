/*
 * Stand-in for the Hikvision video SDK (not served), see com.hikvision.sdk.VMSNetSDK: one page of a node's children.
 */
package com.hikvision.sdk.net.bean;

import java.util.ArrayList;
import java.util.List;

public class SubResourceParam {
    private final ArrayList<SubResourceNodeBean> nodeList;

    public SubResourceParam(ArrayList<SubResourceNodeBean> nodeList) {
        this.nodeList = nodeList;
    }

    public List<SubResourceNodeBean> getNodeList() {
        return nodeList;
    }
}
