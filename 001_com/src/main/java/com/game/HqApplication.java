package com.game;

import com.eq4096.up.eq4096App;

import java.util.ArrayList;

import org.hq.config.GameConfig;
import org.hq.sdk.BaseAppHelper;

public class HqApplication extends eq4096App {
	protected ArrayList<BaseAppHelper> apphelpers = new ArrayList<BaseAppHelper>();

	protected BaseAppHelper createAppHelperAndInit(String classname) {
		BaseAppHelper helper = null;
		if ("".equals(classname)) {
			return helper;
		}
		try {
			helper = (BaseAppHelper) Class.forName(classname).newInstance();
			helper.init();
		} catch (Exception e) {
			helper = null;
		}
		return helper;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 必须要初始化的内容
		GameConfig.application = this;
		GameConfig.appContext = this.getApplicationContext();
		GameConfig.AppHelpers = "$apphelper";
		for (String helperClass : GameConfig.AppHelpers.split("\\|")) {
			apphelpers.add(createAppHelperAndInit(helperClass));
		}
	}
}
