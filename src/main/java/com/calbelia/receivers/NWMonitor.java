/*
 * Reacts to connectivity changes and to app network-error broadcasts, doing all of its work on
 * fresh background threads because the checks ping hosts and query the database. A connectivity
 * change runs updateConnectionState. That method records Wi-Fi and mobile-data availability in
 * AppConfig and, for each network that is connected and can reach the internet, starts
 * checkPendingAndConnect. checkPendingAndConnect counts pending chat and SMS work, may call
 * CallManager.reconnect, and broadcasts ACTION_NETWORK_AVAILABLE. An error broadcast marks the app
 * as disconnected and logged out, then retries while a login is still wanted. State is shared
 * through static AppConfig fields and through CACommonService.appContext, which onReceive sets
 * first.
 */
package com.calbelia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.data.ChatDatabase;

import app.calls.CallManager;

import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.services.CACommonService;

import core.CallIntents;
import config.AppConfig;

import java.net.InetAddress;

import app.constants.BroadcastActions;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NWMonitor extends BroadcastReceiver {

    /**
     * Can block on a ping and a DNS lookup, so it must run off the main thread, as onReceive
     * arranges. The probe runs only for a connected network and runs again for data after Wi-Fi.
     * When both networks are connected, two worker threads start and two broadcasts go out, tagged
     * wifi and data.
     */
    public void updateConnectionState() {

        if (hasWifiConnection() && isInternetReachable()) {
            AppConfig.wifiAvailable = true;
            AppConfig.logger.info("Have Wifi Connection");
            checkPendingAndConnect("wifi");
        } else {
            AppConfig.wifiAvailable = false;
            AppConfig.logger.info("Don't have Wifi Connection");
        }
        if (hasDataConnection() && isInternetReachable()) {
            AppConfig.dataAvailable = true;
            AppConfig.logger.info("Have Data Connection");
            checkPendingAndConnect("data");
        } else {
            AppConfig.dataAvailable = false;
            AppConfig.logger.info("Don't have Data Connection");

        }
    }



    /**
     * Returns true once the worker thread starts, not when reconnecting succeeds. It returns false
     * only if creating or starting the thread throws, and the work itself reports nothing back.
     */
    boolean checkPendingAndConnect(final String networkType) {
        try {
            Thread processThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean pendingmesssagesarethere = false;
                        AppConfig.networkStateHandler.init();

                        // A failed query only stops the check; reconnect and broadcast still run
                        try {
                            //Start Checking for pending chat sent messages
                            Cursor chatsentcur = ChatDatabase.queryChatsByIntColumn("status", 0);
                            AppConfig.logger.info("chatsentcur.getCount() on nw up:" + chatsentcur.getCount());

                            if (chatsentcur.getCount() > 0) {
                                pendingmesssagesarethere = true;
                            }

                            chatsentcur.close();
                            //End Checking for pending chat sent messages

                            //Start Checking for pending chat delivered messages
                            Cursor chatdeliverycur = ChatDatabase.queryChatsByIntColumn("status", 2);
                            AppConfig.logger.info("chatdeliverycur.getCount() on nw up:" + chatdeliverycur.getCount());
                            if (chatdeliverycur.getCount() > 0) {
                                pendingmesssagesarethere = true;

                            }
                            chatdeliverycur.close();
                            //Start Checking for pending chat read messages
                            Cursor chatreadcur = ChatDatabase.queryUnsentIncoming();
                            AppConfig.logger.info("chatreadcur.getCount() on nw up:" + chatreadcur.getCount());
                            if (chatreadcur.getCount() > 0) {
                                pendingmesssagesarethere = true;

                            }
                            chatreadcur.close();
                            //Start Checking for pending thumbnail resends
                            Cursor chatthumbnailcur = ChatDatabase.queryOutgoingThumbnailPending(0, IamLiveProto.chatType.E_IMAGE.ordinal(), IamLiveProto.chatType.E_VIDEO.ordinal());
                            AppConfig.logger.info("Resending thumbainal count on nw up:" + chatthumbnailcur.getCount());
                            if (chatthumbnailcur.getCount() > 0) {
                                pendingmesssagesarethere = true;

                            }
                            chatthumbnailcur.close();
                            Cursor chatimagependingcur = ChatDatabase.queryTableO("imagependingdownload", "1");
                            AppConfig.logger.info("Retry download image count on nw up:" + chatimagependingcur.getCount());
                            if (chatimagependingcur.getCount() > 0) {
                                pendingmesssagesarethere = true;
                            }
                            chatimagependingcur.close();

                            Cursor chatdocumentpendingDownLoadcur = ChatDatabase.queryFilesToAutoSend(IamLiveProto.chatType.E_IMAGE.ordinal(),
                                    IamLiveProto.chatType.E_VIDEO.ordinal(), IamLiveProto.chatType.E_DOCUMENT.ordinal(), IamLiveProto.chatType.E_AUDIO.ordinal());

                            AppConfig.logger.info("downloading pending files in chat count on nw up:" + chatdocumentpendingDownLoadcur.getCount());
                            if (chatdocumentpendingDownLoadcur.getCount() > 0) {
                                pendingmesssagesarethere = true;

                            }
                            chatdocumentpendingDownLoadcur.close();

                            Cursor smssentcur = ChatDatabase.getSmsList("sms_status", 0);
                            AppConfig.logger.info("smssentcur.getCount() on nw up:" + smssentcur.getCount());
                            if (smssentcur.getCount() > 0) {
                                pendingmesssagesarethere = true;
                            }
                            smssentcur.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        //End checking for pending messages
                        if (pendingmesssagesarethere) {
                            // Only this class increments this counter, and it caps automatic
                            // reconnects. The first and second passes that find pending work reach
                            // counts 1 and 2 and may reconnect. The third pass reaches 3 and no
                            // longer reconnects unless AppConfig.loginNeeded is set.
                            AppConfig.backgroundPendingAutoConnectCount++;
                        }
                        AppConfig.logger.info("pendingmesssagesarethere:" + pendingmesssagesarethere + " backgroundpendingautoconnectcount:" + AppConfig.backgroundPendingAutoConnectCount);
                        if (AppConfig.loginNeeded || (pendingmesssagesarethere && AppConfig.backgroundPendingAutoConnectCount < 3)) {
                            // Connects only from a settled disconnected state. isConnecting is set
                            // before reconnect so that a later pass, such as the data thread after
                            // the Wi-Fi one, sees a connection in progress and skips. The error
                            // path in onReceive sets it back to false.
                            if (AppConfig.isDisconnected && !AppConfig.isConnecting) {
                                AppConfig.isConnecting = true;
                                CallManager.reconnect();
                            }
                        }
                        //Call only if you have inter net.
                        Intent intent = new Intent(CallIntents.ACTION_NETWORK_AVAILABLE);
                        // The broadcast goes out whether or not a reconnect was started. It is
                        // skipped only if an exception escaped the steps above, for example from
                        // init or from the reconnect call.
                        intent.putExtra("nwtype", networkType);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            processThread.start();
            return true;
        } catch (Exception ex) {
            return false;
        }

    }

    boolean hasDataConnection() {
        try {
            ConnectivityManager cm = (ConnectivityManager) CACommonService.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean connected = false;
            // getNetworkInfo returns null for a network type the device does not support, so a
            // device without mobile data ends in the catch and reports false. A null appContext
            // does the same.
            connected = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
            return connected;
        } catch (Exception ex) {
            return false;
        }

    }

    boolean hasWifiConnection() {
        try {
            ConnectivityManager cm = (ConnectivityManager) CACommonService.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Pings AppConfig.probeHost and looks up AppConfig.probeName (settings).
     * The ping waits at most 2 seconds, and only exit code 0 counts as success. If the ping fails,
     * the check falls back to a DNS lookup: a lookup that resolves gives true, and one that throws
     * gives false.
     */
    public boolean isInternetReachable() {
        try {
            // Starts at -1 so that a ping which cannot be launched, or which is interrupted,
            // counts as a failure and falls through to the DNS lookup.
            int ret = -1;
            try {
                Process process = Runtime.getRuntime().exec(
                        "/system/bin/ping -c 1 -W 2 " + AppConfig.probeHost);
                ret = process.waitFor();
            } catch (Exception ex) {
                CallManager.logError(ex);
            }
            if (ret == 0)
                return true;
            else {
                return !InetAddress.getByName(AppConfig.probeName).equals("");
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // onReceive runs on the main thread, so the ping and database work moves to this thread
        // and onReceive returns at once.
        Thread thrd = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    AppConfig.logger.info("got network event");
                    // Set before any check because hasDataConnection, hasWifiConnection and the
                    // broadcasts all read CACommonService.appContext.
                    CACommonService.appContext = context.getApplicationContext();

                    // Both action tests run on every event. A null action throws, and the outer
                    // catch ends the pass silently.
                    if (intent.getAction().equals(
                            ConnectivityManager.CONNECTIVITY_ACTION)) {
                        updateConnectionState();
                    }

                    if (intent.getAction().equals("com.ca.iamlivenetworkerror")) {
                        AppConfig.logger.info("N/W error");
                        String error = intent.getStringExtra("error");
                        AppConfig.logger.info("error:" + error);
                        // The value fixtheerror is ignored. A missing error extra makes this line
                        // throw, so nothing below runs for that event.
                        if (!error.equals("fixtheerror")) {
                            AppConfig.isConnecting = false;
                            AppConfig.isDisconnected = true;
                            // The result broadcast carries success and goes out only if a result
                            // was requested and not suppressed. suppressErrorResult is cleared
                            // just below, so a suppression covers a single error.
                            if (!AppConfig.suppressErrorResult && AppConfig.errorResultRequested) {
                                Intent intent = new Intent(BroadcastActions.ACTION_RESULT);
                                intent.putExtra("RESULT", "success");
                                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                            }

                            ChatDatabase.saveSetting("setings_loginstatus", "0");
                            AppConfig.suppressErrorResult = false;

                            // networkErrorRetryCount is only incremented here, so after five
                            // retries further errors only mark the app as disconnected. A retry
                            // also needs a reachable internet and a pending login: loginNeeded, or
                            // a positive request or queued-login count.
                            if (AppConfig.networkErrorRetryCount < 5) {
                                if (isInternetReachable()) {
                                    if (AppConfig.loginNeeded || AppConfig.loginRequestCount > 0 || AppConfig.queuedLoginCount > 0) {
                                        AppConfig.logger.info("N/W error but internet available and app need to login");
                                        AppConfig.networkErrorRetryCount++;
                                        // isDisconnected is now true and isConnecting is false. A
                                        // reachable network therefore leads checkPendingAndConnect
                                        // to call reconnect if loginNeeded is set or pending work
                                        // is still under its cap.
                                        updateConnectionState();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
        thrd.start();

    }
}
