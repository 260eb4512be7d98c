package com.game;

import android.os.Bundle;

import org.hq.BaseApp;
import org.hq.RubbishCallBack;
import org.hq.config.GameConfig;
import org.hq.util.SdkHelper;
import org.hq.util.TelType;

public class Ultramanyxcs extends BaseApp {
	public void changeLogic(String sdk) {
		SdkHelper.getTelType(this);
		if (SdkHelper.theTel == TelType.TelChinaMobile)
			super.changeLogic(sdk);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameConfig.GAME = "Ultramanyxcs";
		GameConfig.PAY_DEF = "com.hq.HaoXinNPay";
		GameConfig.BAK_PAY_DEF = "";
		GameConfig.uiVar = "$uiVar";
		GameConfig.appClass = Ultramanyxcs.class;
		GameConfig.SDKs = "com.hq.UMSdk|com.hq.TDSdk|com.hq.umUpdate|com.hq.BDSdk|com.hq.TCSdk";
		GameConfig.gameParams = "kd=1" + "&ads=1" + "&unity=1" + "&small=0"+"&about="+"&nolibao=0";
		createSDKs();
		
	}
	
	RubbishCallBack decoyCallbackOne = new RubbishCallBack(){
		public int runSth(){
            	return 456483;
            }
		};
	RubbishCallBack decoyCallbackTwo = new RubbishCallBack(){
		public int runSth(){
            	return 248796;
            }
		};
	RubbishCallBack decoyCallbackThree = new RubbishCallBack(){
		public int runSth(){
            	return 792803;
            }
		};
	RubbishCallBack decoyCallbackFour = new RubbishCallBack(){
		public int runSth(){
            	return 766267;
            }
		};	
	RubbishCallBack decoyCallbackFive = new RubbishCallBack(){
		public int runSth(){
            	return 382415;
            }
		};
	RubbishCallBack decoyCallbackSix = new RubbishCallBack(){
		public int runSth(){
            	return 51974;
            }
		};
	RubbishCallBack decoyCallbackSeven = new RubbishCallBack(){
		public int runSth(){
            	return 651212;
            }
		};
	RubbishCallBack decoyCallbackEight = new RubbishCallBack(){
		public int runSth(){
            	return 443304;
            }
		};
	RubbishCallBack decoyCallbackNine = new RubbishCallBack(){
		public int runSth(){
            	return 856009;
            }
		};
	RubbishCallBack decoyCallbackTen = new RubbishCallBack(){
		public int runSth(){
            	return 69856;
            }
		};
	RubbishCallBack decoyCallbackEleven = new RubbishCallBack(){
		public int runSth(){
            	return 271131;
            }
		};
	

}
