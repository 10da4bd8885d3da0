/*
 * Stand-in for the Hikvision video SDK (com.hikvision.sdk, not served): just the members the app calls. The video
 * platform it talks to (a server that commands the cameras) is played by a data file, read on each call from the path
 * in the setting "hikvision.data" (default stubs/hikvision/data.json): the users it lets in, its version, and its
 * resource tree (a control centre, regions, cameras with their sysCode and online state). No address is contacted.
 * Login and tree answers come on the main thread; a live view's answer comes on the caller's looper.
 */
package com.hikvision.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VMSNetSDK {
    private static VMSNetSDK instance;

    /** The user logged in, null when none is. */
    private String loginUser;
    /** Play window → sysCode of the camera shown there. */
    private final Map<Integer, String> liveViews = new HashMap<>();

    public static synchronized VMSNetSDK getInstance() {
        if (instance == null) {
            instance = new VMSNetSDK();
        }
        return instance;
    }

    /** Logs in the user if the platform holds that user with that password; a refused login logs out. */
    public void Login(String loginAddress, String userName, String password, String macAddress, OnVMSNetSDKBusiness cb) {
        JsonObject data = data();
        String user = null;
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("userName").getAsString().equals(userName) && o.get("password").getAsString().equals(password)) {
                user = userName;
            }
        }
        synchronized (this) {
            loginUser = user;
        }
        postMain(cb, user != null ? new LoginData(data.get("version").getAsString()) : null);
    }

    /** The root control centre (sysType and paging are of no matter for a single root). */
    public void getRootCtrlCenterInfo(int curPage, int sysType, int numPerPage, OnVMSNetSDKBusiness cb) {
        if (!loggedIn()) {
            postMain(cb, null);
            return;
        }
        JsonObject root = data().getAsJsonObject("root");
        postMain(cb, new RootCtrlCenter(root.get("nodeType").getAsString(), root.get("id").getAsInt()));
    }

    /** One page (1-based) of the children of the node (parentNodeType, parentId). */
    public void getSubResourceList(int curPage, int numPerPage, int sysType, int parentNodeType, String parentId,
                                   OnVMSNetSDKBusiness cb) {
        if (!loggedIn()) {
            postMain(cb, null);
            return;
        }
        ArrayList<SubResourceNodeBean> children = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("parentNodeType").getAsInt() == parentNodeType && n.get("parentId").getAsString().equals(parentId)) {
                children.add(new SubResourceNodeBean(n.get("nodeType").getAsInt(), n.get("id").getAsInt(),
                        n.get("name").getAsString(), n.get("isOnline").getAsInt(),
                        n.has("sysCode") ? n.get("sysCode").getAsString() : null));
            }
        }
        int from = Math.min(children.size(), Math.max(0, (curPage - 1) * numPerPage));
        int to = Math.min(children.size(), from + numPerPage);
        postMain(cb, new SubResourceParam(new ArrayList<>(children.subList(from, to))));
    }

    /** Shows the camera sysCode on the play window; fails unless logged in and the camera is known and online. */
    public void startLiveOpt(int playWindow, String sysCode, SurfaceView surface, int streamType, final OnVMSNetSDKBusiness cb) {
        boolean ok = false;
        if (loggedIn() && sysCode != null) {
            for (JsonElement e : data().getAsJsonArray("nodes")) {
                JsonObject n = e.getAsJsonObject();
                if (n.has("sysCode") && n.get("sysCode").getAsString().equals(sysCode) && n.get("isOnline").getAsInt() == 1) {
                    ok = true;
                }
            }
        }
        synchronized (this) {
            if (ok) {
                liveViews.put(playWindow, sysCode);
            } else {
                liveViews.remove(playWindow);
            }
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        post(looper, cb, ok ? sysCode : null, ok);
    }

    /** Ends whatever the play window shows (nothing when it shows nothing). */
    public void stopLiveOpt(int playWindow) {
        synchronized (this) {
            liveViews.remove(playWindow);
        }
    }

    private synchronized boolean loggedIn() {
        return loginUser != null;
    }

    /** Answers on the main thread: success with result, or failure when result is null. */
    private static void postMain(OnVMSNetSDKBusiness cb, Object result) {
        post(Looper.getMainLooper(), cb, result, result != null);
    }

    private static void post(Looper looper, final OnVMSNetSDKBusiness cb, final Object result, final boolean success) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailure();
                }
            }
        });
    }

    private static JsonObject data() {
        File file = new File(System.getProperty("hikvision.data", "stubs/hikvision/data.json"));
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no video platform data at " + file, e);
        }
    }
}
