/*
 * Serves as the game's main Cocos2d-x activity: it builds payment and other SDK objects by class
 * name, forwards lifecycle events, activity results and special calls to every registered SDK, and
 * hands payment and video results back to game code on the GL thread. Settings flow through static
 * GameConfig fields. createSDKs wires one payment chain at once, while createAllSDKs pre-builds
 * every candidate payment object and changeLogicAsync later fetches remote switches on a new
 * thread, after which selectPay picks the chain from pays. addSdk and every loop over sdks
 * synchronize on the list, since background threads can add to it.
 */
package org.hq;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxMusic;
import org.hq.config.GameConfig;
import org.hq.config.GameProps;
import org.hq.lib.R;
import org.hq.sdk.BasePay;
import org.hq.sdk.BaseSDK;
import org.hq.sdk.IPayResult;
import org.hq.util.Back;
import org.hq.util.GameUtils;
import org.hq.util.PushReceiver;
import org.hq.util.SdkHelper;
import org.hq.util.UIHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 游戏入口Activity,是Cocos2dxActivity一些功能的加强
 */
public class BaseApp extends Cocos2dxActivity implements IPayResult {

    // 静态获取自身的指针
    public static BaseApp appStatic;

    // 通知使用的图标id
    public static int notifyIcon = 0;
    /**
     * Single-thread executor shared by all instances; tasks given to it run one at a time, in the
     * order they are submitted.
     */
    private static ExecutorService mExecutor = Executors
            .newSingleThreadExecutor();

    private static Runnable mTaskRunnable = null;

    /**
     * Every SDK here receives onPause, onResume, onDestory, onActivityResult and specialCall; lock
     * on the list itself before reading or changing it, because selectPay can add to it from the
     * thread started by changeLogicAsync.
     */
    protected ArrayList<BaseSDK> sdks = new ArrayList<BaseSDK>();        // 业务SDK

    /**
     * Head of the payment chain; each BasePay may hold a backup set through setBakPay. When null,
     * pay() starts no payment but still forwards the "pay" special call.
     */
    protected BasePay pay;
    /**
     * These permission flags all start false and change only through the setCanShow* setters; the
     * isCanShow* getters log and return them.
     */
    protected boolean canshowAds = false;
    protected boolean canshowInterstitial = false;
    protected boolean canshowVideo = false;
    protected boolean canshowNative = false;
    protected boolean canShowConfirmation = false;
    /**
     * Set from the remote ui_isopen value or by setChangeUIVar; any value above zero makes isUseUI
     * true, and changeLogic also derives bChangeFee from it.
     */
    protected int changeUIVar = 0;
    /**
     * Becomes true when the remote sdk_isopen value is above zero; while true, changeLogic swaps
     * PAY_DEF and BAK_PAY_DEF for their change counterparts.
     */
    protected boolean bUseSdk = false;
    protected boolean bChangeFee = false;
    /**
     * Connectivity snapshot taken at the end of changeLogic, not kept up to date; isOnline queries
     * the live state instead.
     */
    protected boolean isHaveWifi_ = false;

    // 当前支付的道具信息
    private GameProps _curInfo;
    /**
     * Keeps each scheduled notification Intent by its id so stopNotify can rebuild the same
     * PendingIntent to cancel it.
     */
    public HashMap<Integer, Intent> intentMap = new HashMap<Integer, Intent>();
    /**
     * Filled once by createParams from GameConfig.gameParams; read through specialGet("_params_",
     * key).
     */
    public HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Payment objects keyed by class name, filled by createAllSDKs; a name whose class fails to
     * load or init maps to an EmptyPay instance, so selectPay can look up every configured name.
     */
    public HashMap<String, BasePay> pays = new HashMap<String, BasePay>();
    /**
     * Hands the channel key from changeLogicAsync to downloadRun, since a Runnable takes no
     * arguments.
     */
    private String _changeKey;
    /**
     * Makes createParams parse only once, although both createSDKs and createAllSDKs call it.
     */
    private boolean _isParamsInited = false;

    /**
     * Runs on its own thread. changeLogic must finish first so PAY_DEF already reflects the remote
     * switch when selectPay looks it up, and createAllSDKs must have filled pays beforehand.
     */
    Runnable downloadRun = new Runnable() {
        @Override
        public void run() {
            changeLogic(_changeKey);
            // 选择支付
            selectPay();
        }
    };
    /**
     * Server time in seconds, written by the worker thread that getTime starts; 0 until a fetch
     * succeeds.
     */
    private int _time = 0;
    /**
     * The one loading dialog; non-null means it is showing, and hideLoading clears it so the next
     * showLoading can create a new one.
     */
    private ProgressDialog progressDialog;

    /**
     * Returns the instance stored in onCreate, or null before any onCreate has run.
     */
    public static Object getApp() {
        return appStatic;
    }

    /**
     * Reads the int lowest byte first, as WifiInfo stores it; 0x0100A8C0 gives 192.168.0.1. The
     * mask on the top byte cancels the sign extension of the shift for negative ints.
     */
    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    // 将BaseSDK的实现类设置到sdks中
    protected void addSdk(final BaseSDK sdk) {
        // Null is dropped here, so callers can pass createSdkAndInit results straight in even when
        // creation failed.
        synchronized (sdks) {
            if (sdk != null) {
                sdks.add(sdk);
            }
        }
    }

    // 支付回调
    @Override
    public void buySuccessJava(final boolean result, final int index) {
        // SDKs learn the outcome at once on the calling thread; the game callback is queued on the
        // GL thread, where the game code runs, and its exceptions are caught so the render thread
        // keeps going.
        specialCall("payResult", String.valueOf(result));
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                try {
                    Back.payCallBack(result, index);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 运营逻辑
     */
    protected void changeLogic(String key) {
        // Sends the channel key, the IMSI and the version name; the reply is expected to be a JSON
        // object with integer fields sdk_isopen and ui_isopen.
        final String urlString = "https://203.0.113.10/h.php?channel=" + key + "&imsi=" + SdkHelper.getIMSI(this) + "&ver=" + GameUtils.getVersionName();
        Log.e(GameConfig.GAME, "changeLogic");
        // Blocking network read, which is why changeLogicAsync runs this method off the UI thread.
        final String url = GameUtils.getHttpData(urlString);
        Log.i(GameConfig.GAME, "url  " + urlString + " " + url);
        if (url != "") {
            try {
                // If either key is missing getInt throws before the flags are assigned, so bUseSdk
                // and bChangeFee keep their earlier values and only the error is logged.
                JSONObject jsonObjects = (JSONObject) new JSONTokener(url).nextValue();
                int sdk_isopen = jsonObjects.getInt("sdk_isopen");
                changeUIVar = jsonObjects.getInt("ui_isopen");

                // For the reply {"sdk_isopen":1,"ui_isopen":0}, bUseSdk becomes true and
                // bChangeFee false.
                bUseSdk = sdk_isopen > 0 ? true : false;
                bChangeFee = changeUIVar > 0 ? true : false;
                Log.i(GameConfig.GAME, "changeUIVar " + " " +changeUIVar);
                Log.i(GameConfig.GAME, "bUseSdk  " + bUseSdk);
                Log.i(GameConfig.GAME, "bChangeFee  " + bChangeFee);
            } catch (final Exception e) {
                Log.e(GameConfig.GAME, "changeLogic");
                Log.e(GameConfig.GAME, e.toString());
            }
        }

        //转换为运营计费
        if (bUseSdk) {
            // The swap happens only when a change class is configured, so selectPay then looks up
            // the change payment in pays instead of the default.
            if (GameConfig.PAY_CHANGE != "") {
                GameConfig.PAY_DEF = GameConfig.PAY_CHANGE;
                GameConfig.BAK_PAY_DEF = GameConfig.BAK_PAY_CHANGE;
            }
        }

        // Taken after the remote check, whether or not it succeeded.
        isHaveWifi_ = SdkHelper.isNetworkConnected(getApplicationContext());
    }

    /*
     * 运营逻辑异步调用
     */
    protected void changeLogicAsync(String key) {
        // A second call before the new thread starts its work overwrites the key the first thread
        // will read.
        _changeKey = key;
        new Thread(downloadRun).start();
    }

    /**
     * Returns true at once; the clipboard write and the toast run later on the UI thread, where
     * both must happen.
     */
    public boolean copy(final String str) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(str);
                // The toast text says the copy succeeded.
                Toast.makeText(GameConfig.activity, "复制成功", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        return true;
    }

    /*
     * 使用的sdk列表，子类可以重写这个方法来重新定义
     */
    protected void createAllSDKs() {
        createParams();
        GameConfig.PkgName = GameUtils.getPackageName();

        // Five candidate class names; a name already present in pays, such as a repeat or an empty
        // name met twice, is created only once.
        String[] payDef = {GameConfig.PAY_DEF, GameConfig.BAK_PAY_DEF, GameConfig.PAY_CHANGE, GameConfig.BAK_PAY_CHANGE, GameConfig.thirdBakPay};
        int i = 0, len = payDef.length;
        for (; i < len; i++) {
            if (pays.get(payDef[i]) == null) {
                // An empty name yields null here, so it also gets the EmptyPay placeholder. The
                // field pay is not set in this method; selectPay does that later.
                BasePay p = (BasePay) createSdkAndInit(payDef[i]);
                if (p == null)
                    p = (BasePay) createSdkAndInit("org.hq.EmptyPay");
                pays.put(payDef[i], p);
            }
        }

        createOtherSDK();
    }

    protected void createOtherSDK() {
        // 使用的sdk列表，子类可以重写这个方法来重新定义
        String[] sdkNames = GameConfig.SDKs.split("\\|");
        for (int i = 0; i < sdkNames.length; i++) {
            addSdk(createSdkAndInit(sdkNames[i]));
        }
        Log.i(GameConfig.GAME, "createSDKs:" + GameConfig.SDKs + ":"
                + sdks.size());
    }

    protected void createParams() {
        if (!_isParamsInited) {
            _isParamsInited = true;
            // 制作参数
            String p = GameConfig.gameParams;
            // A params string that contains "$" is skipped entirely. For "two=1&x=2" the map gets
            // two→1 and x→2; a pair like "a=b=c" splits into three parts and is dropped.
            if (p.indexOf("$") == -1) {
                String[] ps = p.split("&");
                for (int i = 0; i < ps.length; i++) {
                    String[] ss = ps[i].split("=");
                    if (ss.length == 2) {
                        params.put(ss[0], ss[1]);
                    }
                }
            }
            Log.i(GameConfig.GAME, "params:" + GameConfig.gameParams);
        }
    }

    /*
     * 使用的sdk列表，子类可以重写这个方法来重新定义
     */
    protected void createSDKs() {
        Log.i(GameConfig.GAME, "createSDKss");
        // Starts the background time fetch; the value returned here is not used.
        getTime();
        createParams();
        GameConfig.PkgName = GameUtils.getPackageName();
        // The main payment falls back to EmptyPay when PAY_DEF is empty or fails to load.
        pay = (BasePay) createSdkAndInit(GameConfig.PAY_DEF);
        if (pay == null) {
            pay = (BasePay) createSdkAndInit("org.hq.EmptyPay");
        }
        if (pay != null) {
            // The chain becomes pay, then bakPay, then thirdPay; the third is linked only when
            // both exist and thirdPay has no backup of its own.
            BasePay bakPay = (BasePay) createSdkAndInit(GameConfig.BAK_PAY_DEF);
            if (!GameConfig.thirdBakPay.equals("")) {
                BasePay thirdPay = (BasePay) createSdkAndInit(GameConfig.thirdBakPay);
                if (thirdPay != null && bakPay != null && thirdPay.getBakPay() == null)
                    bakPay.setBakPay(thirdPay);
            }
            // bakPay may be null here, which leaves pay without a backup.
            pay.setBakPay(bakPay);
            // Results come back through buySuccessJava, and adding pay to sdks gives it lifecycle
            // callbacks.
            pay.setResultHandler(this);
            addSdk(pay);
        } // pay = null 则不做支付
        createOtherSDK();
    }

    protected BaseSDK createSdkAndInit(String name) {
        BaseSDK bs;
        if ("".equals(name))
            bs = null;
        else
            try {
                // Needs a public no-argument constructor; any failure, including a class that is
                // not a BaseSDK or an exception from init, is logged and turned into null.
                bs = (BaseSDK) Class.forName(name).newInstance();
                bs.init();
            } catch (final Exception e) {
                Log.e(GameConfig.GAME, "createSdkAndInit:" + e.toString());
                bs = null;
            }
        return bs;
    }

    public int getChangeUIVar() {
        Log.e(GameConfig.GAME, "bUseUI 2 " + changeUIVar);
        return changeUIVar;
    }

    public String getPayName() {
        if (pay != null) {
            return pay.getName();
        }
        return "";
    }

    @Override
    public String getPayNum(int id, String str) {
        // Delegates to Back, which supplies the payment number for a prop id.
        return Back.getPayNum(id, str);
    }

    public String getPayStr(int id) {
        return "";
    }

    public GameProps getProps() {
        return _curInfo;
    }


    /**
     * Starts a worker thread and returns _time as it is right now, so the result reflects only an
     * earlier fetch that has already finished; 0 before any success.
     */
    public int getTime() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = null;
                    BufferedReader bufferedreader = null;
                    Log.e(GameConfig.GAME, "gettime______________________________startdo");
                    url = new URL("http://www.baidu.com");  //url是请求的地址
                    try {
                        URLConnection url1 = url.openConnection();
                        url1.connect();
                        // getDate gives the response Date header in milliseconds, or 0 when there
                        // is none; dividing by 1000 gives seconds, and 0 sends the code to the
                        // fallback request.
                        long times = url1.getDate() / 1000;
                        Log.e(GameConfig.GAME, "gettime:" + times + "  " + ((int) times));
                        _time = (int) times;
                        if (_time == 0) {
                            Log.e(GameConfig.GAME, "gettime______________________________startdo2");
                            StringBuffer stringbuffer = new StringBuffer();
                            try {
                                URL url2 = new URL(
                                        "http://ss.gamesite.example/gtime.php");
                                // The fallback body is read as GBK and its lines are joined; it
                                // must be a bare integer, otherwise parseInt fails and _time stays
                                // 0.
                                bufferedreader = new BufferedReader(new InputStreamReader(
                                        url2.openStream(), "GBK"));
                                String s1 = null;
                                while ((s1 = bufferedreader.readLine()) != null) {
                                    stringbuffer.append(s1);
                                }


                            } catch (Exception exception1) {

                            } finally {
                                // Runs whether the read succeeded or not, so the reader is always
                                // closed once it was opened.
                                if (bufferedreader != null)
                                    try {
                                        bufferedreader.close();
                                    } catch (IOException ioexception) {
                                    }
                            }
                            try {
                                final int time1 = Integer.parseInt(stringbuffer.toString());
                                _time = time1;
                                Log.e(GameConfig.GAME, "gettime2:" + time1);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        Log.e(GameConfig.GAME, "gettime______________________________startend");
        return _time;
    }

    public String getUIVar() {
        Log.e(GameConfig.GAME, "getUIVar:" + GameConfig.uiVar);
        return GameConfig.uiVar;
    }

    /**
     * 获取布尔参数
     *
     * @param key 参数名
     * @return 参数值
     */
    public boolean getUmengOnlineBool(String key) {
        // Each online getter fetches the whole Umeng config JSON; a missing key or any exception
        // returns a default: true here, -1 for int, and an empty string for string and list.
        JSONObject oParam = OnlineConfigAgent.getInstance().getConfigParamsJson(this);
        boolean result = true;
        try {
            result = oParam.getBoolean(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取整形参数
     *
     * @param key 参数名
     * @return 参数值
     */
    public int getUmengOnlineInt(String key) {
        JSONObject oParam = OnlineConfigAgent.getInstance().getConfigParamsJson(this);
        int result = -1;
        try {
            result = oParam.getInt(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取链表。返回格式为v1&v2&v3
     *
     * @param key 参数名
     * @return 多个参数值
     */
    public String getUmengOnlineList(String key) {
        // ["a","b","c"] becomes "a&b&c". A non-string element throws inside the loop and the items
        // joined before it are returned.
        JSONObject oParam = OnlineConfigAgent.getInstance().getConfigParamsJson(this);
        StringBuilder sValue = new StringBuilder();

        try {
            JSONArray array = oParam.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                String one = (String) array.get(i);
                if (sValue != null && sValue.length() > 0) {
                    sValue.append("&");
                }
                sValue.append(one);
            }
        } catch (Exception e) {
        }
        return sValue.toString();
    }


    /**
     * 获取一个字符串变量
     *
     * @param key 变量名
     * @return 变量值
     */
    public String getUmengOnlineString(String key) {
        JSONObject oParam = OnlineConfigAgent.getInstance().getConfigParamsJson(this);
        String result = "";
        try {
            result = oParam.getString(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Video availability is answered by the main payment object only; false when no payment is
     * set.
     */
    public boolean hasHXVedio(String id) {
        if (pay == null)
            return false;
        else return pay.hasHXVedio(id);
    }

    public void hideLoading() {
        // Cancel and clear, so the next showLoading builds a fresh dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public boolean isCanPay() {
            // Always true here, so pay() always takes the payment branch unless a subclass
            // overrides this.
            return true;
    }

    // 是否可以显示广告
    public boolean isCanShowAds() {
        Log.e(GameConfig.GAME, "isCanShowAds" + canshowAds);
        return canshowAds;
    }

    // 是否可以显示确认框
    public boolean isCanShowConfirmation() {
        Log.e(GameConfig.GAME, "isCanShowConfirmation" + canShowConfirmation);
        return canShowConfirmation;
    }

    public boolean isCanShowInterstitial() {
        Log.e(GameConfig.GAME, "isCanShowInterstitial" + canshowInterstitial);
        return canshowInterstitial;
    }

    public boolean isCanShowNative() {
        Log.e(GameConfig.GAME, "isCanShowNative" + canshowNative);
        return canshowNative;
    }

    public boolean isCanShowVideo() {
        Log.e(GameConfig.GAME, "isCanShowVideo" + canshowVideo);
        return canshowVideo;
    }

    public boolean isChangeFee() {
        Log.e(GameConfig.GAME, "bUseFee 2 " + bChangeFee);
        return bChangeFee;
    }

    public boolean isHaveWifi() {
        return isHaveWifi_;
    }

    public boolean isOnline() {
        // Unlike isHaveWifi, this checks the active network at call time and needs it both
        // connected and in the CONNECTED state.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean isTwoMode() {
        // Both conditions must hold: the "two" parameter equals "1" and changeUIVar is exactly 1.
        // When the parameter is absent, specialGet asks the SDKs instead, and a null answer makes
        // this false.
        return ("1".equals(specialGet("_params_", "two")) && getChangeUIVar() == 1);
    }

    public boolean isUseSdk() {
        Log.e(GameConfig.GAME, "bUseSdk 2 " + bUseSdk);
        return bUseSdk;
    }

    public boolean isUseUI() {
        Log.e(GameConfig.GAME, "bUseUI 2 " + changeUIVar);
        return changeUIVar > 0;
    }

    /*
     * 是否已登陆
     */
    public boolean islogin() {
        return true;
    }

    public void loadmUrl(String url) {
        // If the viewer cannot be started, for example when no app handles the URL, a fixed
        // fallback page is opened instead.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://h5.m.jd.com/active/download/download.html?channel=jd-mxz5&M_sourceFrom=H5");
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    public void login() {
    }

    public void notifyMsg(String tick_text, String string, String content,
                          int time, int id) {
        // The title extra is the application name; the second argument is not placed in the
        // intent.
        Intent notifyIntent = new Intent(getContext(), PushReceiver.class);
        notifyIntent.putExtra("tick", tick_text);
        notifyIntent.putExtra("title", GameUtils.getApplicationName());
        notifyIntent.putExtra("content", content);
        notifyIntent.putExtra("id", id);
        notifyIntent.setAction("org.hq.util.pushAction");
        intentMap.put(id, notifyIntent);
        // The id doubles as the request code, and FLAG_UPDATE_CURRENT replaces the extras of an
        // earlier alarm with the same id, so reusing an id reschedules rather than adds.
        PendingIntent contentIntent = PendingIntent.getBroadcast(
                GameConfig.activity, id, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // time is a delay in milliseconds from now on wall-clock time, and RTC_WAKEUP wakes the
        // device; 60000 fires about one minute later.
        am.set(AlarmManager.RTC_WAKEUP, time
                + java.lang.System.currentTimeMillis(), contentIntent);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        synchronized (sdks) {
            for (BaseSDK sdk : sdks) {
                // Every SDK sees each result, so each must ignore request codes it did not start.
                sdk.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GameConfig.PkgName = GameUtils.getPackageName();

        // Set before the GameConfig fields so static callers can reach this activity as soon as
        // onCreate runs.
        appStatic = this;

        GameConfig.appContext = this;
        notifyIcon = GameUtils.getIconInt();
        GameConfig.activity = this;
        GameConfig.context = this;
        GameConfig.appbundle = bundle;

        // Fetches the remote parameters that the getUmengOnline* methods read later.
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        OnlineConfigAgent.getInstance().setDebugMode(false);
    }

    @Override
    protected void onDestroy() {
        Log.e(GameConfig.GAME, "onDestroy onDestroy onDestroy");
        super.onDestroy();

        // 退出游戏，停止播放音乐。
        Cocos2dxMusic.destroy_game = 1;
        Log.i("testmusicstart","1");


        // SDKs are torn down after the activity itself.
        synchronized (sdks) {
            for (BaseSDK sdk : sdks) {
                sdk.onDestory();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(GameConfig.GAME, "onPause  ");
        // 同步列表
        synchronized (sdks) {
            for (BaseSDK sdk : sdks) {
                sdk.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(GameConfig.GAME, "onResume  ");
        synchronized (sdks) {
            for (BaseSDK sdk : sdks) {
                sdk.onResume();
            }
        }
    }

    public void pay(int type) {
        Log.e(GameConfig.GAME, "BaseApp.pay" + type);
    }

    /*
     * 游戏中道具的支付,参数以|分隔
     */
    public void pay(String string) {
        // Expects at least six pipe-separated fields with the first, third and fourth numeric,
        // plus an optional numeric seventh for extCode, as in "3|a|600|1|b|c|7". Fewer fields or a
        // non-number throws before any payment starts.
        String[] arr = string.split("\\|");
        Log.e(GameConfig.GAME, "paypay:" + string);
        GameProps info = new GameProps(Integer.parseInt(arr[0]), arr[1],
                Integer.parseInt(arr[2]), Integer.parseInt(arr[3]), arr[4],
                arr[5]);
        if (arr.length > 6)
            info.extCode = Integer.parseInt(arr[6]);
        UIHelper.setOrder(info.id);
        // Stored so getProps can return the item of the latest request.
        _curInfo = info;

            if (isCanPay() == false) {
                buySuccessJava(false, info.id);
            } else {
                if (pay != null)
                    pay.pay(info);
                // SDKs are told the prop id after the payment has been started.
                specialCall("pay", String.valueOf(info.id));
            }
    }

    /*
     * 选择支付
     */
    protected void selectPay() {
        // 选择支付
        pay = pays.get(GameConfig.PAY_DEF);
        // Backups that are EmptyPay placeholders are detected by class name and treated as no
        // backup. bakPay and thirdBakPay come from pays, so createAllSDKs must have put every
        // configured name there first.
        if (pay != null) {
            BasePay bakPay = pays.get(GameConfig.BAK_PAY_DEF);
            if (bakPay.getClass().getName().equals("org.hq.EmptyPay")) {
                pay.setBakPay(null);
            } else {
                pay.setBakPay(bakPay);
                BasePay thirdBakPay = pays.get(GameConfig.thirdBakPay);
                if (thirdBakPay.getClass().getName().equals("org.hq.EmptyPay"))
                    bakPay.setBakPay(null);
                else
                    bakPay.setBakPay(thirdBakPay);
            }
            // As in createSDKs, results return through buySuccessJava and the chosen payment joins
            // sdks for lifecycle callbacks.
            pay.setResultHandler(this);
            addSdk(pay);
        }
    }

    public void setCanShowAds(boolean canshowAd_) {
        // Setters only store the flags; the isCanShow* getters read them.
        canshowAds = canshowAd_;
    }

    public void setCanShowConfirmation(boolean canshowAd_) {
        canShowConfirmation = canshowAd_;
    }

    public void setCanShowInterstitias(boolean canshowAd_) {
        canshowInterstitial = canshowAd_;
    }

    public void setCanShowNative(boolean canshowAd_) {
        canshowNative = canshowAd_;
    }

    public void setCanShowVideo(boolean canshowAd_) {
        canshowVideo = canshowAd_;
    }

    public void setChangeUIVar(int varNum) {
        changeUIVar = varNum;
    }

    public void showHaoXinAD(String id) {
        // Ads are shown through the main payment object only; without one the call does nothing.
        if (pay != null)
            pay.showAD(id);
    }

    public void showLoading() {
        Log.i(GameConfig.GAME, "showLoading  ");
        // A call while a dialog is showing does nothing. The dialog can be cancelled with back but
        // not by touching outside it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getText(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public void showLoading(String value) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(value);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /*
     * 特殊调用,处理通知和拨号,并转发给所有sdk
     */
    public void specialCall(String string, String string2) {
        // "notify" takes tick|title|content|delayMs|id, "notify_stop" takes the id, and
        // "callphone" opens the dialer with the number filled in without placing the call. Every
        // SDK then gets the same call, including the ones handled here.
        Log.e(GameConfig.GAME, "specialCall:" + string + "," + string2);
        // 定时通知
        if (string.equals("notify")) {
            String[] a = string2.split("\\|");
            notifyMsg(a[0], a[1], a[2], Integer.parseInt(a[3]),
                    Integer.parseInt(a[4]));
        } else if (string.equals("notify_stop")) {
            stopNotify(Integer.parseInt(string2));
        } else if (string.equals("callphone")) {
            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + string2));
            startActivity(phoneIntent);
        }
        synchronized (sdks) {
            for (BaseSDK sdk : sdks) {
                sdk.specialCall(string, string2);
            }
        }
    }

    /*
     * 一些特殊的get方法,直接返回字符串
     */
    public String specialGet(String get, String get1) {
        // Built-in keys are checked first; only unknown keys, or "_params_" with a key not in
        // params, fall through to the SDKs.
        Log.e(GameConfig.GAME, "specialGet:" + get + "," + get1);
        String ret = null;
        if (get.equals("version")) {
            ret = GameUtils.getVersionName();
        } else if (get.equals("mac")) {
            ret = GameUtils.getMacAddress();
        } else if (get.equals("app_name")) {
            ret = GameUtils.getGameString("app_name");
        } else if (get.equals("imei")) {
            ret = SdkHelper.getIMEI(this);
        } else if (get.equals("imsi")) {
            ret = SdkHelper.getIMSI(this);
        } else if (get.equals("model")) {// 机型
            ret = android.os.Build.MODEL;
        } else if (get.equals("systemlanguage")) {
            ret = Locale.getDefault().getLanguage();
        } else if (get.equals("systemCountry")) {
            ret = Locale.getDefault().getCountry();
        } else if (get.equals("systemName")) {
            ret = android.os.Build.PRODUCT;
        } else if (get.equals("systemVersion")) {
            ret = android.os.Build.VERSION.RELEASE;
        } else if (get.equals("phoneNum")) {
            TelephonyManager telephonyManager = (TelephonyManager) GameConfig.activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may return null or an empty string when the SIM does not expose the
            // number.
            ret = telephonyManager.getLine1Number();
        } else if (get.equals("umengChanel")) {

            try {
                ApplicationInfo appInfo = getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
                // null when the manifest meta-data has no UMENG_CHANNEL entry.
                ret = appInfo.metaData.getString("UMENG_CHANNEL");
                Log.e("uemng", "umengchanel=" + ret);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ret = "";
            }
        } else if (get.equals("ip")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) GameConfig.activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                // On mobile data the first non-loopback IPv4 address of any interface is returned
                // directly from inside the loop.
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        for (Enumeration<NetworkInterface> en = NetworkInterface
                                .getNetworkInterfaces(); en.hasMoreElements(); ) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf
                                    .getInetAddresses(); enumIpAddr
                                         .hasMoreElements(); ) {
                                InetAddress inetAddress = enumIpAddr
                                        .nextElement();
                                if (!inetAddress.isLoopbackAddress()
                                        && inetAddress instanceof Inet4Address) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) GameConfig.activity
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // On Wi-Fi the address comes from WifiInfo and goes through intIP2StringIP.
                    return intIP2StringIP(wifiInfo.getIpAddress());
                }
            }
            // Reached when there is no connected network, neither mobile nor Wi-Fi is active, or
            // no IPv4 address was found.
            ret = "";
        } else if (get.equals("_params_") && params.containsKey(get1)) {
            ret = params.get(get1);
        } else if (get.equals("remote")) {
            ret = "http://www.gamesite.example/";
        } else {
            synchronized (sdks) {
                for (BaseSDK sdk : sdks) {
                    // SDKs are asked in list order and the first non-empty answer wins; with no
                    // SDKs ret stays null, and if none answers, ret is the last SDK's reply.
                    ret = sdk.specialGet(get, get1);
                    if (ret.compareTo("") != 0)
                        break;
                }
            }
        }
        return ret;
    }

    public void stopNotify(int id) {
        Intent notifyIntent = null;
        // PendingIntent matching compares action, component and request code but not extras, so
        // the bare fallback intent cancels an alarm set before intentMap was filled, as long as
        // the id matches.
        if (intentMap.containsKey(id)) {
            notifyIntent = intentMap.get(id);
        } else {
            notifyIntent = new Intent(getContext(), PushReceiver.class);
            notifyIntent.setAction("org.hq.util.pushAction");
        }
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(contentIntent);
    }

    public void videoResultJava(final boolean result, final String name) {
        // Same pattern as buySuccessJava: the result is queued on the GL thread for game code, and
        // exceptions are caught so that thread keeps running.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                try {
                    Back.videoResultCallBack(result, name);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
