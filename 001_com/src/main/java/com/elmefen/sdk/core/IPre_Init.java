package com.elmefen.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class IPre_Init {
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
