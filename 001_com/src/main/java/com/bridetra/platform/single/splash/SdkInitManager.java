/*
 * Runs the SDK start-up behind a logo splash and then forwards most later calls to the SdkCore it
 * holds. initSDK stores the activity, callback and orientation, waits for permissions through
 * InitRetryCallback if needed, then starts InitMessageTask and initLogoAndSdk, which retries until
 * sdk.canInit passes, builds the logo dialog, initializes the SDK and schedules a LOGO_FINISH_WHAT
 * message. That message, sent by the timer or at once by dismissLogoDialog, reaches
 * LogoTimerHandler, which closes the dialog and answers the callback. The helper classes read and
 * write this singleton's package-private fields directly.
 */
package com.bridetra.platform.single.splash;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.billing.PayController;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.report.ReportManager;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.DKCpWoStoreData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.item.LogoConfig;
import com.bridetra.platform.single.suspend.SuspendWindowManager;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.MTAReportUtil;
import com.bridetra.platform.single.util.PermissionChecker;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.view.DKLogoView;

public class SdkInitManager {

    static final int INIT_MESSAGE_WHAT = 100;
    private static SdkInitManager instance=null;
    /**
     * Set by initSDK before permissions are checked; the activity field below is set only when
     * initLogoAndSdk runs.
     */
    Activity currentActivity=null;
    /**
     * Created with the manager, so it uses the looper of the thread that first calls getInstance.
     */
    Handler initHandler=new InitMessageHandler(this);
    DKPlatformSettings.SdkMode sdkMode;
    DKCMMMData data;
    DKCMGBData gbData;
    DKCpWoStoreData storeData;
    IDKSDKCallBack callBack;
    Activity activity;
    boolean landscape;
    static Logger log = Logger.getLogger(SdkInitManager.class.getSimpleName());
    /**
     * Set by LogoTimerHandler when the finish message is handled; dismissLogoDialog sends its own
     * finish message only while this is false.
     */
    boolean logoTimerFinished=false;
    static final int LOGO_FINISH_WHAT = 1100;
    private LogoConfig logoConfig;
    private int logoType;
    private DKLogoView logoView;
    private long defaultLogoMinTime=1500;
    /**
     * Logo display time in milliseconds; replaced by the stored LogoConfig time given in seconds,
     * e.g. "2.5" becomes 2500.
     */
    private long logoTime=3000;
    private long startTime;
    private boolean logoInitialized=false;
    Dialog logoDialog;
    RelativeLayout logoLayout = null;
    TextView loadingText = null;
    /**
     * Taken from SdkFactory when the singleton is built; most public methods below just forward to
     * it.
     */
    SdkCore sdk=SdkFactory.getSdk();
    private Handler logoTimerHandler=new LogoTimerHandler(this);
    private ReportManager reportManager=new ReportManager();



    // Keeps the logo on screen for at least logoTime, counted from startTime.
    private void sendLogoFinishDelayed(long startTime,IDKSDKCallBack callBack){
      log.info("logo_time:"+logoTime);
        // Example: logoTime 3000 with 1200 ms elapsed gives an 1800 ms delay; if no time has
        // elapsed yet or logoTime has already passed, the delay falls back to 100 ms.
        long time=System.currentTimeMillis()-startTime;
        if(time>0&&logoTime>time){
            time=logoTime-time;
        }else{
            time=100;
        }
        log.info("finishLoadLogo  time = " + time);
        Message message=new Message();
        message.obj=callBack;
        message.what = LOGO_FINISH_WHAT;
        logoTimerHandler.sendMessageDelayed(message,time);
        log.info("initSDK  end time = " + System.currentTimeMillis());
    }

    /**
     * Lazily creates the one shared instance; synchronized so concurrent first callers get the
     * same object.
     */
    public static synchronized SdkInitManager getInstance(){
        if(instance==null){
            instance=new SdkInitManager();
        }
        return instance;
    }

    private SdkInitManager(){

    }

    /**
     * Stores the init arguments, then either schedules a retry or shows the logo, initializes the
     * SDK and starts the logo timer; landscape goes to sdk.init but is stored only by initSDK.
     */
    private void initLogoAndSdk(Activity activity, boolean landscape, DKPlatformSettings.SdkMode sdkMode,
                               DKCMMMData data, DKCMGBData gbData, DKCpWoStoreData storeData,
                               final IDKSDKCallBack callBack) {
        this.activity=activity;
        this.data=data;
        this.gbData = gbData;
        this.sdkMode = sdkMode;
        this.storeData = storeData;
        this.callBack=callBack;
        if(!sdk.canInit(activity)){
            // Not ready yet: try again later.
            Handler handler=new Handler();
            // new Handler() binds to the calling thread's looper, so InitRetryTask runs on that
            // thread 2000 ms later.
            handler.postDelayed(new InitRetryTask(this,activity),2000);
        }else {
            startTime=System.currentTimeMillis();
            if (activity != null) {
                logoView = new DKLogoView(activity);
                // The dialog, logo layout and loading text are built only for a non-null activity;
                // dismissLogoDialog, SkipClickListener and LogoCompleteCallback use them without a
                // null check.
                logoDialog = new Dialog(activity, ResUtils.getStyleId(activity, "DK.Theme.NoBackGround"));
                logoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                logoDialog.setContentView(logoView);
                logoLayout = (RelativeLayout) logoDialog.findViewById(ResUtils.getId(activity, "logo_layout"));
                loadingText = (TextView) logoDialog.findViewById(ResUtils.getId(activity, "logo_loading"));
                // Hidden until LogoCompleteCallback shows it after sdk.init reports completion.
                logoLayout.setVisibility(View.INVISIBLE);

                logoConfig = (LogoConfig) ConfigStore.get(ConfigStore.STORE_NAME,
                        ConfigStore.LOGO_CONFIG_KEY);
                if (logoConfig != null) {
                    String ls = logoConfig.getLogoTime();
                    if (null != ls && !ls.equals("")) {
                        logoTime = Math.round((Double.parseDouble(ls) * 1000));
                    }
                    // Without a stored config logoType keeps its last value, 0 at first; only type
                    // 1 keeps the dialog from showing.
                    logoType = logoConfig.getLogoType();

                    log.info("logo_time:"+ls+"   logo_type:"+logoType);
                }
                log.info("logo_type:"+logoType);
                // With type 1 the dialog is built but never shown, so dismissLogoDialog has
                // nothing to close and the timer alone ends the splash.
                if (logoType != 1) {
                    logoDialog.show();
                }
                logoLayout.setOnClickListener(new SkipClickListener(this));
            }

            // The logo countdown is measured from here, after the dialog setup, and includes the
            // time spent in the calls below.
            startTime=System.currentTimeMillis();
            reportManager.init(activity);
            sdk.init(activity, landscape, sdkMode, data, gbData, storeData, new LogoCompleteCallback(this));
            MTAReportUtil.getInstance(activity).reportKVEvent("init");
            sendLogoFinishDelayed(startTime,callBack);
        }
    }
    public Activity getCurrentActivity(){
        return currentActivity;
    }
    public void showSuspend(Activity activity){
        SuspendWindowManager.getInstance().show(activity);
    }

    /**
     * Like most public methods below, passes its arguments unchanged to sdk and keeps no state of
     * its own.
     */
    public void invokeActivityCallback(final Activity activity,
                                       final IDKSDKCallBack callBack) {
        sdk.invokeActivityCallback(activity,callBack);
    }

    public void purchaseProps(final Activity activity,
                              final GamePropsInfo gameProps, DKCMMdoData mdoData, DKCMMMData mmData,
                              DKCMGBData gbData, DKCMYBKData ybkData,
                              DKCpWoStoreData cpwoData,
                              final IDKSDKCallBack callBack){
        sdk.purchaseProps(activity,gameProps,mdoData,mmData,gbData,ybkData,cpwoData,callBack);
    }
    public void purchasePropsWithExtra(final Activity activity, GamePropsInfo gameProps,
                                       DKCMMdoData mdoData, DKCMMMData mmData, DKCMGBData gbData,
                                       DKCMYBKData ybkData, DKCpWoStoreData cpwoData,
                                       IDKSDKCallBack callBack,String extra){
        sdk.purchasePropsWithExtra(activity,gameProps,mdoData,mmData,gbData,ybkData,cpwoData,callBack,extra);
    }

    /**
     * Public entry point: it stores the activity, orientation and callback for later use, and
     * needs a non-null activity because its application context is read right away.
     */
    public void initSDK(final Activity activity, final boolean land,
                        DKPlatformSettings.SdkMode sdkMode, DKCMMMData data,
                        DKCMGBData gbData, DKCpWoStoreData storeData,
                        final IDKSDKCallBack callBack) {
        log.info("initSDK  time = " + System.currentTimeMillis());
        currentActivity=activity;
        this.callBack=callBack;
        this.landscape=land;
        SdkFactory.getSdk().setApplicationContext(activity.getApplicationContext());
        // When requestIfNeeded returns true, init is left to InitRetryCallback, which calls
        // initSDK again once permissions are handled; otherwise the message thread and the logo
        // setup start now.
        if(!PermissionChecker.requestIfNeeded(activity,
                new InitRetryCallback(this,sdkMode,data,gbData,storeData))){
            // The thread only posts a message, so the update check and statistics run on
            // initHandler's thread while initLogoAndSdk continues here.
            new Thread(new InitMessageTask(this,activity)).start();
            initLogoAndSdk(activity, land, sdkMode, data, gbData, storeData, callBack);
        }
    }
    public void initApplication(Application application) {
        sdk.initApplication(application);
    }
    public void attachContext(Context act) {
        sdk.attachContext(act);
    }

    public void runWithContext(final Context act,
                               final IDKSDKCallBack callBack) {
        sdk.runWithContext(act,callBack);
    }

    public void runWithContextParams(final Context act,
                                     String params, int requestCode, IDKSDKCallBack callBack) {
        sdk.runWithContextParams(act,params,requestCode,callBack);
    }
    public void registerCallBack(IDKSDKCallBack callback){
        sdk.registerCallBack(callback);
    }
    public void showActivityPanel(Activity activity, IDKSDKCallBack callBack){
        sdk.showActivityPanel(activity,callBack);
    }
    public void onApplicationStop(Application application) {
        sdk.onApplicationStop(application);
    }
    public void onContextPause(Context act) {
        sdk.onContextPause(act);
    }
    public void showContextPanel(Context act,
                                 IDKSDKCallBack callBack) {
        sdk.showContextPanel(act,callBack);
    }
    public void showActivityView(Activity act, IDKSDKCallBack callBack) {
       sdk.showActivityView(act,callBack);
    }
    public void onApplicationExit(Application application)
    {
        sdk.onApplicationExit(application);

    }
    public void checkContextStatus(Context activityContext,
                                   IDKSDKCallBack callBack) {
        sdk.checkContextStatus(activityContext,callBack);
    }
    public boolean isSdkReady()
    {
      return sdk.isReady();

    }



    public ReportManager getReportManager() {
        return reportManager;
    }
    // SDK的运行参数(上下文等)
    public SdkCore getParams() {
        return sdk;
    }
    public PayController getPayController() {
        return reportManager.getPayController();
    }
    public void queryContext(Context context, IDKSDKCallBack callBack){
      sdk.queryContext(context,callBack);
   }
  public void queryContextInfo(Context context, IDKSDKCallBack callBack) {
      sdk.queryContextInfo(context, callBack);
  }
    public boolean isLandscape(){
        return landscape;
    }

    public void destroyContext(Context context, IDKSDKCallBack callBack) {
        sdk.destroyContext(context, callBack);
    }
    /**
     * Closes the logo dialog if it still shows and ends the splash: pending timer messages are
     * dropped and, unless the timer already finished, a finish message is sent at once so
     * LogoTimerHandler still answers the callback.
     */
    final void dismissLogoDialog(){
        log.debug("DKPlatformInternal disMisDialog"+logoDialog.isShowing());
        if(logoDialog.isShowing()) {
            logoDialog.dismiss();
            // Drops the delayed finish message from sendLogoFinishDelayed so it cannot fire after
            // this early dismissal.
            logoTimerHandler.removeCallbacksAndMessages(null);
            // Dismissed before the timer fired: finish right away.
            if (!logoTimerFinished) {
                Message message = new Message();
                message.obj = callBack;
                message.what = LOGO_FINISH_WHAT;
                logoTimerHandler.sendMessage(message);
            }
        }
    }

}
