/*
 * Shows short centered toasts on the UI thread of GameConfig.activity, and can limit a message to
 * one showing per order.
 */
package org.hq.util;

import android.view.Gravity;
import android.widget.Toast;

import org.hq.BaseApp;
import org.hq.config.GameConfig;

public class UIHelper {
	public static int order=-1;//现在的unity顺序情况
	public static int times=1;//1:当前顺序的提示尚未显示,0:已显示
	public static boolean isTwo=false;
	
	public static void setOrder(int pio){
		order=pio;
		times=1;
		isTwo=BaseApp.appStatic.isTwoMode();
	}
	
	public static void showFloatText(String text){
		showFloatText(text, -1);
	}
	
	public static void showFloatText(final String text,int order){
		// In two mode, a message tagged with the current order shows once. After setOrder(3), the
		// first call with order 3 shows and later ones are dropped until setOrder runs again.
		if(isTwo&&UIHelper.order==order){
			if (times==1) {
				times=0;
			}else{
				return;
			}
		}
		GameConfig.activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(GameConfig.activity,
						text, Toast.LENGTH_SHORT);

				toast.setGravity(Gravity.CENTER, 0, 100);
				toast.show();
			}
		});
	}
}
