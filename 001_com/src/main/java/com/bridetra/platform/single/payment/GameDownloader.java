/*
 * Decides how a game's APK is obtained. An existing APK file is installed, a stored download with
 * status 2 is restarted, or a new download is begun through DownloadHelper or
 * DKStartDownloadActivity. Statistics events are reported for each entry type. The singleton holds
 * per-request state: setGameData supplies the game data and listener, checkDownLoad supplies the
 * entry type, and flag is static. So setGameData must run before startDownload or resumeDownload.
 * statisticDownload reports with whatever type the most recent checkDownLoad stored.
 */
package com.bridetra.platform.single.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.bridetra.platform.single.download.UpdateChecker;
import com.bridetra.platform.single.gameplus.apk.ApkChecker;
import com.bridetra.platform.single.gameplus.app.GamePlusAPI;
import com.bridetra.platform.single.gameplus.db.DownloadItemStore;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.net.SdkConfig;
import com.bridetra.platform.single.net.SimStateChecker;
import com.bridetra.platform.single.statistics.StatisticsManager;
import com.bridetra.platform.single.splash.SdkFactory;
import com.bridetra.platform.single.ui.DKStartDownloadActivity;
import com.bridetra.platform.single.util.ConfigStore;
import com.bridetra.platform.single.util.Constants;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResUtils;

import java.io.File;

/**
 * 游戏下载：内嵌游戏触发下载，其他页面的直接下载传入type
 * 根据gameid 判断游戏是否下载过，防止出现相同的游戏
 */
public class GameDownloader {
    private static GameDownloader instance;
    private Logger logger = Logger.getLogger(GameDownloader.class.getSimpleName());
    private com.bridetra.platform.single.item.GameSettings gameItem;
    private com.bridetra.platform.single.item.GameDownloadData gameData;

    private com.bridetra.platform.single.suspend.DownloadStartListener listener;
    private boolean isDialog;
    /**
     * type is set only by checkDownLoad and stays 0 until then. statisticDownload and
     * startDownloadActivity read it.
     */
    private int type;
    /**
     * Static value forwarded to the download activity. getInstance resets it to 1 and only the
     * four-argument setGameData changes it, so that overload must be called after getInstance for
     * the value to survive.
     */
    private static int flag = 1;

    public static synchronized GameDownloader getInstance() {
        if (instance == null) {
            instance = new GameDownloader();
        }
        // Runs on every getInstance call, not just the first, so a flag set earlier is lost
        // whenever getInstance is called again.
        flag = 1;
        return instance;
    }

    /**
     * 游戏下载的数据统计
     *
     * @param context
     * @param gameId
     */
    private void statisticDownload(Context context, String gameId) {
        // Maps the stored entry type to an event name, a level of 1 or 2 and a report code. Only
        // the two TOP types use level 2. A type not listed here reports nothing.
        logger.debug("statisticDownLoad  gameid = " + gameId + " mType = " + this.type);
        if (type == Constants.TYPE_ADS_TOP) {
            StatisticsManager.getInstance().logEvent("ads_download", gameId, "", 2);
            StatisticsManager.getInstance().reportEvent(context, "10007", gameId);
        } else if (type == Constants.TYPE_ADS) {
            StatisticsManager.getInstance().logEvent("ads_download", gameId, "", 1);
            StatisticsManager.getInstance().reportEvent(context, "10007", gameId);
        } else if (type == Constants.TYPE_INNER_ADS) {
            StatisticsManager.getInstance().logEvent("inads_download", gameId, "", 1);
            StatisticsManager.getInstance().reportEvent(context, "10008", gameId);
        } else if (type == Constants.TYPE_NOTICE) {
            StatisticsManager.getInstance().logEvent("notice_download", gameId, "", 1);
            StatisticsManager.getInstance().reportEvent(context, "10009", gameId);
        } else if (type == Constants.TYPE_SINGLE_GAME) {
            StatisticsManager.getInstance().logEvent("statistics_single_game_download", gameId, "", 1);
            StatisticsManager.getInstance().reportEvent(context, "10004", gameId);
        } else if (type == Constants.TYPE_SINGLE_GAME_TOP) {
            StatisticsManager.getInstance().logEvent("statistics_single_game_download", gameId, "", 2);
            StatisticsManager.getInstance().reportEvent(context, "10004", gameId);
        } else if (type == Constants.TYPE_SUSPEND) {
            StatisticsManager.getInstance().logEvent("statistics_suspend2_download", gameId, "", 1);
            StatisticsManager.getInstance().reportEvent(context, "10004", gameId);
        } else if (type == Constants.TYPE_BOUTIQUE) {
            StatisticsManager.getInstance().logEvent("statistics_boutique_download", gameId, "", 1);
            StatisticsManager.getInstance().reportEvent(context, "10004", gameId);
        }
    }

    /**
     * 启动游戏下载activity
     *
     * @param context
     */
    private void startDownloadActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may be an application or
        // service context rather than an Activity.
        Intent startIntent = new Intent();
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.setClass(context, DKStartDownloadActivity.class);
        // The activity receives the game data, the entry type from the last checkDownLoad and the
        // static flag under these extra keys.
        startIntent.putExtra(
                "intent_data_dk_down_load_game_data",
                gameData);
        startIntent
                .putExtra(
                        "intent_data_dk_down_load_game_type",
                        type);
        startIntent.putExtra(
                "intent_data_dk_down_load_game_flag",
                flag);
        context.startActivity(startIntent);
        // The listener is notified only on this activity path. The direct DownloadHelper path in
        // startDownload does not call it.
        if (listener != null) {
            listener.onDownloadStarted();
        }
    }

    /**
     * 游戏下载
     *
     * @param context
     */
    public void startDownload(Context context) {
        // If a download for this game id is already running, nothing happens. gameData must be set
        // beforehand or getGameId throws.
        if (com.bridetra.platform.single.download.DownloadHelper.isDownloading(context,
                com.bridetra.platform.single.download.DownloadHelper.getDownloadKey(gameData
                        .getGameId()))) {
        } else {
            gameItem = SdkFactory.getInstance().getGameSettings();
            // The direct download is used only when game settings exist, the download mode is 0
            // and the SIM is ready. In any other case the download activity takes over.
            if (gameItem != null
                    && gameItem.getDownloadMode() == 0
                    && SimStateChecker.isSimReady(context)) {
                String packageName = gameData.getPackageName();
                String version = gameData.getVersion();
                String gameId = gameData.getGameId();
                String gameName = gameData.getGameName();
                String downloadUrl = gameData.getDownloadUrl();
                String iconUrl = gameData.getIconUrl();
                // The size arrives as a string, so a null or non-numeric value throws
                // NumberFormatException here.
                long apkSize = Long.parseLong(gameData.getApkSize());
                String isWifi = gameData.getIsWifi();

                GPDownloadItemInput dbInfo2 = DownloadItemStore.getInstance().getItem(gameId);

                if (dbInfo2 != null) {
                    dbInfo2.getCurrentBytes();
                }

                // Both URLs must be non-null and the size positive, otherwise the user sees a
                // parameter error toast and nothing starts.
                if (downloadUrl != null && iconUrl != null && apkSize > 0) {
                    com.bridetra.platform.single.download.DownloadHelper.startDownload(context, gameData.getIconUrl(),
                            gameData.getGameName(), gameData.getGameId(),
                            gameData.getApkSize(), gameData.getDownloadUrl(),
                            gameData.getPackageName());

                } else {
                    Toast.makeText(context,
                            "下载参数不正确",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                startDownloadActivity(context);
            }
        }

    }

    /**
     * 设置下载游戏的数据
     *
     * @param listener
     * @param downloadData
     * @param dialog
     */
    public void setGameData(
            com.bridetra.platform.single.suspend.DownloadStartListener listener,
            com.bridetra.platform.single.item.GameDownloadData downloadData, boolean dialog) {
        this.gameData = downloadData;
        this.listener = listener;
        this.isDialog = dialog;
        logger.debug("setGameData mDLData = " + this.gameData
                + " mIsDialog = " + this.isDialog);
    }

    public void setGameData(
            com.bridetra.platform.single.suspend.DownloadStartListener listener,
            com.bridetra.platform.single.item.GameDownloadData downloadData, boolean dialog, int flag) {
        this.gameData = downloadData;
        this.listener = listener;
        this.isDialog = dialog;
        GameDownloader.flag = flag;
        logger.debug("setGameData mDLData = " + this.gameData
                + " mIsDialog = " + this.isDialog);
    }

    /**
     * 检查游戏是否已经下载
     *
     * @param context
     * @param gameid
     * @param appname
     * @param version
     * @param packageName
     * @param isWifi
     * @param type
     * @return
     */
    public boolean checkDownLoad(Context context, String gameid,
                                 String appname, String version, String packageName,
                                 int isWifi,
                                 int type) {

        // Returns true when the caller should stop: bad id, app already installed, APK handed to
        // the installer, stored download restarted, or no network. Returns false when the network
        // is up and no stored download has status 2, meaning the caller still has to start a new
        // download.
        if ((gameid == null) || "".equals(gameid)) {
            Toast.makeText(
                    context,
                    ResUtils.getString(
                            context,
                            "dk_game_data_get_fail"),
                    Toast.LENGTH_SHORT).show();
            return true;
        }

        if (ConfigStore
                .isInstalled(context, packageName, isWifi)) {
            Toast.makeText(context,
                    ResUtils.getString(
                            context,
                            "dk_txt_game_installed"),
                    Toast.LENGTH_SHORT).show();
            return true;

        } else {
            // The type is stored here because statisticDownload and the download activity read it
            // later, after this call returns.
            this.type = type;
            //获取tpye表示需要做数据的统计
            logger.debug("checkDownLoad mType = " + this.type);
            // The page-view events follow the same type mapping as statisticDownload, but with
            // their own event names and report codes.
            if (type == Constants.TYPE_ADS_TOP) {
                StatisticsManager.getInstance().logEvent("ads_pv", gameid, "", 2);
                StatisticsManager.getInstance().reportEvent(context, "10007", gameid);
            } else if (type == Constants.TYPE_ADS) {
                StatisticsManager.getInstance().logEvent("ads_pv", gameid, "", 1);
                StatisticsManager.getInstance().reportEvent(context, "10007", gameid);
            } else if (type == Constants.TYPE_INNER_ADS) {
                StatisticsManager.getInstance().logEvent("inads_pv", gameid, "", 1);
                StatisticsManager.getInstance().reportEvent(context, "10008", gameid);
            } else if (type == Constants.TYPE_NOTICE) {
                StatisticsManager.getInstance().logEvent("notice_pv", gameid, "", 1);
                StatisticsManager.getInstance().reportEvent(context, "10009", gameid);
            } else if (type == Constants.TYPE_SINGLE_GAME) {
                StatisticsManager.getInstance().logEvent("agame_pv", gameid, "", 1);
                StatisticsManager.getInstance().reportEvent(context, "10003", gameid);
            } else if (type == Constants.TYPE_SINGLE_GAME_TOP) {
                StatisticsManager.getInstance().logEvent("agame_pv", gameid, "", 2);
                StatisticsManager.getInstance().reportEvent(context, "10003", gameid);
            } else if (type == Constants.TYPE_SUSPEND) {
                StatisticsManager.getInstance().logEvent("statistics_suspend2_pv", gameid, "", 1);
                StatisticsManager.getInstance().reportEvent(context, "10003", gameid);
            } else if (type == Constants.TYPE_BOUTIQUE) {
                StatisticsManager.getInstance().logEvent("statistics_boutique_pv", gameid, "", 1);
                StatisticsManager.getInstance().reportEvent(context, "10003", gameid);
            }

            File file_path = Environment.getExternalStorageDirectory();
            // The expected APK path is the download directory plus the name FileNameHelper derives
            // from the game id.
            String path = UpdateChecker.getInstance(GamePlusAPI.getInstance().getContextInstance()).getDownloadDir();
            String saveName = com.bridetra.platform.single.download.FileNameHelper.getFileName(gameid);
            String saveFile = path + "/" + saveName;
            File file_apk = new File(saveFile);
            //当文件存在的时候，对文件进行检测，防止出现文件残缺的异常，增强容错性
            logger.debug("checkDownLoad file_path = " + file_path
                    + " file_apk = " + file_apk + "apksize = " + version);
            // The version argument is compared as a byte count. A file whose length matches and
            // which ApkChecker accepts is installed. A matching but invalid file is deleted. A
            // length mismatch leaves the file alone and falls through to the download check. A
            // non-numeric version throws.
            if (file_apk.exists()) {
                if (file_apk.length() == Long.valueOf(version).longValue()) {
                    if (ApkChecker.isValidApk(saveFile, context)) {
                        ConfigStore.installApk(context, file_apk);
                        return true;
                    } else {
                        file_apk.delete();
                    }
                }
            }

            if (SdkConfig.isNetworkAvailable()) {
                GPDownloadItemInput dbInfo2 = DownloadItemStore.getInstance().getItem(gameid);

                // For a stored item with status 2, the download is restarted from the stored icon,
                // name, URL, package and total size, not from the caller's arguments.
                if (dbInfo2 != null && dbInfo2.getStatus() == 2) {

                    String icon = dbInfo2.getIconUrl();
                    String gamename = dbInfo2.getGameName();
                    String downloadUrl2 = dbInfo2.getDownloadUrl();
                    String packageNameSingleGame = dbInfo2.getPackageName();
                    long apkSize = dbInfo2.getTotalBytes();
                    String versionCode = dbInfo2.getVersion();

                    long current = 0;
                    if (dbInfo2 != null) {
                        current = dbInfo2.getCurrentBytes();
                    }

                    com.bridetra.platform.single.download.DownloadHelper.startDownload(context,
                            icon, gamename,
                            gameid, apkSize + "",
                            downloadUrl2, packageNameSingleGame);

                    logger.info("startDownload  dbInfo2:"
                            + dbInfo2 + "\n" + "iconUrl:" + icon
                            + " gameid:" + gameid + " apkname:" + appname
                            + " gamename2:" + gamename + " downloadUrl2:"
                            + downloadUrl2 + " packageName:" + packageNameSingleGame
                            + " apkSize:" + apkSize + " version:" + versionCode
                            + " current:" + current);
                    return true;
                } else {
                    return false;
                }

            } else {
                Toast.makeText(context,
                        ResUtils.getString(context,
                                "dk_payment_error_2003"),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }

    /**
     * 游戏下载继续
     *
     * @param context
     */
    public void resumeDownload(Context context) {
        String packageName = gameData.getPackageName();
        String versionCode = gameData.getVersion();
        String gameId = gameData.getGameId();
        String gameName = gameData.getGameName();
        String downloadUrl = gameData.getDownloadUrl();
        String iconUrl = gameData.getIconUrl();
        long apkSize = Long.parseLong(gameData.getApkSize());
        String isWifi = gameData.getIsWifi();

        // Returns silently when version, id or URL is missing.
        if (versionCode == null || gameId == null || downloadUrl == null) {
            return;
        }
        if (SdkConfig.isNetworkAvailable()) {
            GPDownloadItemInput dbInfo2 = DownloadItemStore.getInstance().getItem(gameId);
            // A stored item with status 2 only shows the running toast. Any other state, including
            // no stored item, starts the download and reports the statistic with the type from the
            // last checkDownLoad.
            if (dbInfo2 != null
                    && dbInfo2.getStatus() == 2) {

                Toast.makeText(context, ResUtils.getString(context, "dk_txt_download_running"), Toast.LENGTH_SHORT).show();
            } else {
                if (dbInfo2 != null) {
                    dbInfo2.getCurrentBytes();
                }

                com.bridetra.platform.single.download.DownloadHelper.startDownload(context, iconUrl,
                        gameName, gameId, apkSize + "", downloadUrl, packageName);
                statisticDownload(context, gameId);
            }
        } else {
            // Without network nothing is started and only the error toast is shown.
            Toast.makeText(context, ResUtils.getString(context, "dk_payment_error_2003"), Toast.LENGTH_SHORT).show();
        }
    }

}
