/*
 * Wraps an AppHistoryDatabase built on the shared open helper and forwards history reads and
 * writes to it, each under this object's lock. The singleton is created lazily with no locking.
 * init must run before any other method, because mDataBase stays null until it does.
 */
package com.mob.expedite.model.db.dao;

import android.content.Context;

import com.mob.expedite.entity.info.AppHistoryEntity;
import com.mob.expedite.model.db.AppHistoryDatabase;
import com.mob.expedite.model.db.AvlSQLiteOpenHelper;

import java.util.List;

public class AppHistoryDao {
    Context mContext;
    private static AppHistoryDao mInstance;

    private AppHistoryDao(Context context) {
        mContext = context;
    }

    public static AppHistoryDao getInstance(Context context) {
        if(mInstance == null){
            mInstance = new AppHistoryDao(context);
        }
        return mInstance;
    }

    public void init(){
        // Each call builds a new wrapper and replaces the one already in use.
        mDataBase = new AppHistoryDatabase(AvlSQLiteOpenHelper.getInstance(mContext));
    }
	
    AppHistoryDatabase mDataBase;

    public synchronized List<AppHistoryEntity> getHistoryData() {
        return mDataBase.getHistoryData();
    }

    /**
     * The choice between insert and update is made inside AppHistoryDatabase; this method adds no
     * cache or check of its own.
     */
    public synchronized void updateOrInsertItem(AppHistoryEntity item) {
        mDataBase.addOrUpdateItem(item);
    }

    /**
     * update the historyEntity
     */
    public synchronized void updateHistory(AppHistoryEntity historyEntity) {
        mDataBase.updateItem(historyEntity);
    }

    /**
     * add the historyEntity
     */
    public synchronized void addHistory(AppHistoryEntity historyEntity) {
        mDataBase.addItem(historyEntity);
    }

    public synchronized AppHistoryEntity getHistoryBean(String pkg, int versionCode) {
        return mDataBase.queryAppByPkgAndVersion(pkg, versionCode);
    }
}
