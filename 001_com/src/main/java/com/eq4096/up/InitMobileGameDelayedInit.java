package com.eq4096.up;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

class InitMobileGameDelayedInit implements Runnable {
  final InitMobileGameClosure owner;

  InitMobileGameDelayedInit(InitMobileGameClosure closure) {
    owner = closure;
  }

  public void run() {
    try {
      Intent intent = new Intent(owner.act, Class
          .forName("cn.cmgame.billing.api.GameOpenActivity"));
      owner.act.startActivity(intent);
      Method initm = Class.forName("cn.cmgame.billing.api.GameInterface")
          .getMethod("initializeApp", Activity.class);
      initm.invoke(null, owner.act);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
