/*
 * Holds two JSON config objects, a debug log helper and hooks for application and activity
 * lifecycle events; every hook body is empty, so calling one does nothing unless a subclass
 * overrides it.
 */
package com.elmefen.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import org.json.JSONObject;

public class IPre_Init {
    // UP的全局配置(service.config)和整个 offline.config,由UP在创建后填入
    public JSONObject global_config = new JSONObject();
    public JSONObject offline_config = new JSONObject();

    public void out(String msg){
        // Writes at debug level with the fixed tag "sdk".
        Log.d("sdk", msg);
    }
     public void init(Application app){
    }
    public void onLowMemory(){
    }
    public void onConfigurationChanged(Configuration newConfig){
    }
    public void attachBaseContext(Application app, Context base){
    }
    public void onActivityCreate(Activity activity){
    }
}
