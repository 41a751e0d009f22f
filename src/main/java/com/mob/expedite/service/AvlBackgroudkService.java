package com.mob.expedite.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.config.AvlFileConfig;
import com.mob.expedite.entity.config.WhiteBlackConfig;
import com.mob.expedite.entity.info.CheckUpdateBean;
import com.mob.expedite.model.db.DBManager;

import app.scan.AvlLog;
import app.scan.AvlResourceDownloader;
import app.scan.SecurityConfigCache;

/**
 * Runs the AVL config work off the main thread: refreshes avl.json and white_black.json, and for
 * avlfile.json fetches the virus-database package it names when its version is newer than the
 * installed one.
 */
public class AvlBackgroudkService extends IntentService {

    public AvlBackgroudkService() {
        super("AvlBackgroudkService");
    }

    /** Starts the service for an action. */
    public static void startAction(Context context, String action) {
        Intent intent = new Intent(context, AvlBackgroudkService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /** Sends an action to AvlReceiver, which starts the service with it. */
    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        AvlLog.log("AvlBackgroudkService " + action);
        Context context = getApplicationContext();
        if (AvlConstants.AvlActions.actionConfigAvl.equals(action)) {
            AvlConfig.downloadConfig(context);
        } else if (AvlConstants.AvlActions.actionConfigWhiteBlack.equals(action)) {
            WhiteBlackConfig.downloadConfig(context);
        } else if (AvlConstants.AvlActions.actionAvlConfigFile.equals(action)) {
            if (AvlFileConfig.canCheck(context)) {
                AvlFileConfig.downloadConfig(context);
            }
            CheckUpdateBean bean = AvlFileConfig.getConfig(context);
            SecurityConfigCache.init(context);
            long installed = SecurityConfigCache.getInstance()
                    .getResourceVersion(AvlConstants.ResourceType.AVL_CONFIG, false).version;
            if (bean != null && bean.getVersion() > installed) {
                AvlResourceDownloader.downloadResource(context, bean, AvlConstants.ResourceType.AVL_CONFIG);
            }
        } else if (AvlConstants.AvlActions.actionAvlConfigFileChange.equals(action)) {
            DBManager.getInstance(context).updateDataBase();
        }
    }
}
