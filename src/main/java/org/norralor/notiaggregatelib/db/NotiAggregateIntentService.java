/*
 * Writes notification history to the database through NotiDbHelper, always on BackgroundExecutor.
 * Callers can use the static helpers with any context, or send an intent whose action
 * onHandleIntent maps to one of the private helpers, which use the application context. The two
 * entry points differ for adds. addNotice uses updateOrInsert, while the ADD_NOTI action uses
 * insertNoti and UPDATE_NOTI uses updateOrInsert. Each call returns before the database work has
 * run, and the calls are not awaited.
 */
package org.norralor.notiaggregatelib.db;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import org.norralor.notiaggregatelib.data.HistoryBean;

import app.scan.BackgroundExecutor;
import app.scan.NotiDbHelper;

public class NotiAggregateIntentService extends IntentService {

    public NotiAggregateIntentService() {
        super("NotiAggregateIntentService");
    }

    /**
     * Wipes all stored notifications; the context is captured and used later on the executor's
     * thread.
     */
    public static void clearAllData(final Context context) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(context).clearAll();
            }
        });
    }

    /**
     * Removes every record of one package.
     */
    public static void removePackage(final Context context, final String packname) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(context).deleteByPackage(packname);
            }
        });
    }

    /**
     * Removes the record that matches both the package and the database id.
     */
    public static void deleteItem(final Context context, final String packname, final int id) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(context).deleteByPackageAndId(packname, id);
            }
        });
    }

    /**
     * Goes through updateOrInsert, so adding a bean that already exists updates it.
     */
    public static void addNotice(final Context context, final HistoryBean bean) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(context).updateOrInsert(bean);
            }
        });

    }

    private void cleanData() {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(NotiAggregateIntentService.this.getApplicationContext()).clearAll();
            }
        });

    }

    private void removePackageData(final String packname) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(NotiAggregateIntentService.this.getApplicationContext()).deleteByPackage(packname);
            }
        });
    }

    private void deleteItemRecord(final String packname, final int id) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(NotiAggregateIntentService.this.getApplicationContext()).deleteByPackageAndId(packname, id);
            }
        });
    }

    private void storeNotice(final HistoryBean bean) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(NotiAggregateIntentService.this.getApplicationContext()).insertNoti(bean);
            }
        });
    }

    private void updateNotice(final HistoryBean bean) {
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                NotiDbHelper.getInstance(NotiAggregateIntentService.this.getApplicationContext()).updateOrInsert(bean);
            }
        });
    }

    /**
     * Runs on the IntentService worker thread but only queues work on BackgroundExecutor. The
     * service can finish before the write happens.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("org.norralor.notiaggregatelib.db.action.ADD_NOTI".equals(action)) {
                final HistoryBean bean = (HistoryBean) intent.getSerializableExtra("historyBean");
                storeNotice(bean);
            } else if ("org.norralor.notiaggregatelib.db.action.UPDATE_NOTI".equals(action)) {
                final HistoryBean bean = (HistoryBean) intent.getSerializableExtra("historyBean");
                updateNotice(bean);
            } else if ("org.norralor.notiaggregatelib.db.action.REMOVE_PACKAGE_DATA".equals(action)) {
                final String pack = intent.getStringExtra("packageName");
                removePackageData(pack);
            } else if ("org.norralor.notiaggregatelib.db.action.CLEAN_DATA".equals(action)) {
                cleanData();
            } else if ("org.norralor.notiaggregatelib.db.action.DELETE_ITEM".equals(action)) {
                // A missing "id" extra becomes 0, so the delete targets id 0 of that package.
                deleteItemRecord(intent.getStringExtra("packageName"), intent.getIntExtra("id", 0));
            }
        }
    }

}
