package com.eq4096.up;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

class InitMobileGameClosure implements Runnable {
  final init_mobile_game owner;
  final Activity act;

  InitMobileGameClosure(init_mobile_game game, Activity activity) {
    owner = game;
    act = activity;
  }

  public void run() {
    try {
      Handler mainhandler = new Handler(Looper.getMainLooper());
      mainhandler.postDelayed(new InitMobileGameDelayedInit(this), 1000L);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
