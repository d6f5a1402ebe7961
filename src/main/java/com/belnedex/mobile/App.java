/*
 * Starts the app's libraries once per process and keeps two logged-in users, each mirrored to the
 * disk cache so they survive a restart. onCreate loads both back from the cache. The setters and
 * removers change the field and the cache together, so the getters never read from disk. The main
 * user is stored as a Serializable, and the meeting-module user as a Gson JSON string under its
 * own key. Other code reaches the single instance through getInstance, which is null until
 * onCreate has run.
 */
package com.belnedex.mobile;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.module_zdh.model.ZdhUserInfo;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.xutils.x;

/**
 * 应用入口：初始化所用的库，保存两个模块的登录用户（重启后仍在）
 */
public class App extends Application {
    private static final String ZDH_USER_CACHE_KEY = "zdhUserInfo";

    private static App instance;

    private UserInfo userInfo;
    private ZdhUserInfo zdhUserInfo;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run during the later initialisation can already use
        // getInstance.
        instance = this;
        x.Ext.init(this);
        Fresco.initialize(this);
        userInfo = (UserInfo) CacheDiskStaticUtils.getSerializable(UserInfo.USER_CACHE_KEY);
        // A missing entry gives null, which is kept as "not logged in" instead of being parsed.
        String zdh = CacheDiskStaticUtils.getString(ZDH_USER_CACHE_KEY);
        zdhUserInfo = zdh == null ? null : new Gson().fromJson(zdh, ZdhUserInfo.class);
    }

    /**
     * 当前登录用户，未登录时为 null
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        CacheDiskStaticUtils.put(UserInfo.USER_CACHE_KEY, userInfo);
    }

    public void removeUser() {
        userInfo = null;
        CacheDiskStaticUtils.remove(UserInfo.USER_CACHE_KEY);
    }

    /**
     * 会务模块的登录用户，未登录时为 null
     */
    public ZdhUserInfo getZdhUserInfo() {
        return zdhUserInfo;
    }

    /**
     * 传 null 即退出会务模块的登录
     */
    public void updateZdhUserInfo(ZdhUserInfo zdhUserInfo) {
        this.zdhUserInfo = zdhUserInfo;
        if (zdhUserInfo == null) {
            CacheDiskStaticUtils.remove(ZDH_USER_CACHE_KEY);
        } else {
            CacheDiskStaticUtils.put(ZDH_USER_CACHE_KEY, new Gson().toJson(zdhUserInfo));
        }
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty string instead of the checked exception.
            return "";
        }
    }
}
