/*
 * Keeps an in-memory cache of app records in front of an AppInfoDatabase and writes each change to
 * both. The cache is keyed by package, version code and file type. init must run first: it creates
 * the database wrapper and preloads the cache with every installed-app row. Lookups go through
 * getAppDbEntity, which reads the cache, falls back to the database and caches any hit; the update
 * methods use it to decide between insert and update. A second map keeps one recent record per
 * package name. The batch methods run on TaskExecutor2 and call updateItemStatusAndType for each
 * item.
 */
package com.mob.expedite.model.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.mob.expedite.entity.info.AppDbEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.model.db.AppInfoDatabase;
import com.mob.expedite.model.db.AvlSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.scan.TaskExecutor2;

public class AppInfoDao {
    
    Context mContext;
    private static AppInfoDao mInstance;
    /**
     * Keyed by getAppInfoKey(pkg, versionCode, fileType); init replaces the whole map.
     */
    private Map<String, AppDbEntity> mAllApps = new HashMap<>();

    /**
     * Keyed by package name alone, so a later put for another version of the same package
     * overwrites the earlier entry.
     */
    private Map<String, AppDbEntity> mRecentApps = new HashMap<>();


    private AppInfoDao(Context context) {
        mContext = context;
        
    }

    public static AppInfoDao getInstance(Context context) {
        if(mInstance == null){
            mInstance = new AppInfoDao(context);
        }
        return mInstance;
    }

    /**
     * Counts cached records only. Rows that getAppDbEntity fetches later raise the count.
     */
    public int getScanTotalNum(){
        return mAllApps==null?0:mAllApps.size();
    }

    public void init(){
        mDataBase = new AppInfoDatabase(AvlSQLiteOpenHelper.getInstance(mContext));
        mAllApps = mDataBase.queryAllInstalledApp();
        // A null result becomes an empty map, so later get and put calls do not throw.
        if(mAllApps == null){
            mAllApps = new HashMap<String, AppDbEntity>();
        }
    }

	
    AppInfoDatabase mDataBase;

    public synchronized int queryCountAppByTime(long today){
    	return mDataBase.queryCountAppByTime(today);
    }
    
    /**
     * Reads the cache first, then the database, and caches any database hit. It returns null when
     * neither has the record. Misses are not cached, so each call for a missing record queries the
     * database again.
     */
    public AppDbEntity getAppDbEntity(String pkgName, int versionCode, int fileType){
        AppDbEntity appDbEntity = null;
        
        
        String key = AppInfoDatabase.getAppInfoKey(pkgName, versionCode, fileType);
        appDbEntity = mAllApps.get(key);
        
        if(appDbEntity == null ){
            appDbEntity = mDataBase.queryAppByPkg(pkgName, versionCode, fileType);
        }

        if (appDbEntity!=null){
            mAllApps.put(key, appDbEntity);
        }
        
        return appDbEntity;
    }

    public synchronized void updateOrInsertItem(AppInfo item) {

        AppDbEntity info;
        // The lookup only decides between insert and update. Both branches write a freshly mapped
        // copy of item, and that copy replaces the cached entry.
        if(null==getAppDbEntity(item.getPackageName(),item.getAppVersionCode(),item.getFileType())){
            info = AppInfo.map2AppEntity(item);
            mDataBase.addItem(info);
        } else {
            info = AppInfo.map2AppEntity(item);
            mDataBase.updateItem(info);
        }

        String key = AppInfoDatabase.getAppInfoKey(item.getPackageName(),item.getAppVersionCode(),item.getFileType());
        mAllApps.put(key, info);
    }
    
    
    public synchronized boolean updateItemStatusAndType(AppInfo item){
        AppDbEntity info = getAppDbEntity(item.getPackageName(),item.getAppVersionCode(),item.getFileType());

        if(null==info){
            info = AppInfo.map2AppEntity(item);
            mDataBase.addItem(info);
            // The return value is discarded. The call fills mRecentApps for this package if it has
            // no entry, using the database's most recent other version or, failing that,
            // getAppDbEntity.
            queryRecentAppBypkgAndExcludeVersion(item.getPackageName(),
                    item.getAppVersionCode(), item.getFileType());
            String key = AppInfoDatabase.getAppInfoKey(info.getPackageName(), info.getAppVersionCode(),item.getFileType());
            mAllApps.put(key, info);
            
            return true;
        }else{
            //如果status , checkstatus, type都相同则不更新
            if(info.getStatus() != item.getStatus()||info.getCheckStatus()!=
                    item.getCheckStatus()||info.getType()!=item.getType()){
            	
                
                // The cached entity is changed in place, so the object in mAllApps already holds
                // the new values before the database write.
                info.setStatus(item.getStatus());
                info.setCheckStatus(item.getCheckStatus());
                info.setType(item.getType());
                mDataBase.updateItemStatusAndType(info);

                // Only this branch overwrites the recent entry; the insert branch only fills it
                // when it is missing.
                mRecentApps.put(info.getPackageName(), info);
                
                String key = AppInfoDatabase.getAppInfoKey(info.getPackageName(), info.getAppVersionCode(),info.getFileType());
                mAllApps.put(key, info);
                
                return true;
            }
        }
        
        // false means the record already existed with the same status, check status and type, so
        // nothing was written.
        return false;
    }
    
    public synchronized void updateAllStatusAndType(final Map<String,AppInfo> appInfos){
        
        // The loop runs inside a Runnable passed to TaskExecutor2, so this method's lock covers
        // only the hand-off. Each updateItemStatusAndType call takes the lock again for itself.
        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                for (AppInfo info : appInfos.values()) {
                    
                    updateItemStatusAndType(info);
                }
            }
        });
    }

    /**
     * Does the same as updateAllStatusAndType for a list, without taking the lock for the
     * hand-off.
     */
    public void updateAppState(final List<AppInfo> appInfos){
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                for (AppInfo info : appInfos) {
                    updateItemStatusAndType(info);
                }
            }
        });
    }
    
    public synchronized AppInfo queryIgnoreInstalledAppByPkg(String pkg){
         // Reads the database directly and bypasses both caches.
         return AppInfo.map2AppInfo(mDataBase.queryIgnoreAppByPkg(pkg));
    }
    
    /**
     * 获取一定状态的数据
     */
    public synchronized Map<String,AppInfo> queryAppByState(final int state){
        return mDataBase.queryAppByState(state);
    }
    
    /**
     * 获取最新一次扫描的
     */
    public synchronized AppInfo queryRecentAppBypkgAndExcludeVersion(String pkg, int versionCode, int fileType){
        // A null or empty package returns null before either cache is touched.
        if(TextUtils.isEmpty(pkg)){
            return null;
        }
        // The recent cache is keyed by package alone, so a hit ignores versionCode and fileType.
        AppDbEntity dbentity = mRecentApps.get(pkg);

        
        if (dbentity == null){
            dbentity=mDataBase.queryRecentAppBypkgAndExcludeVersion(pkg, versionCode, fileType);
            
            if(dbentity!=null){
                mRecentApps.put(pkg, dbentity);
            }else{
                // With no other version in the database, this falls back to the exact record. Even
                // a null result is stored, and because a null value reads as a miss, the next call
                // queries the database again.
                dbentity = getAppDbEntity(pkg, versionCode, fileType);
                mRecentApps.put(pkg,dbentity);
            }
        }
        return AppInfo.map2AppInfo(dbentity);
    }
    
    public synchronized boolean updateItemFilePath(AppInfo item){
        // Returns true only when a row was inserted or its path changed. An empty new path returns
        // false and changes nothing.
        if(TextUtils.isEmpty(item.getFilePath())){
            return false;
        }
        AppDbEntity dbentity = getAppDbEntity(item.getPackageName(),item.getAppVersionCode(),item.getFileType());

        if (dbentity == null) {
            AppDbEntity info = AppInfo.map2AppEntity(item);
            mDataBase.addItem(info);
            String key = AppInfoDatabase.getAppInfoKey(info.getPackageName(), info.getAppVersionCode(),info.getFileType());
            mAllApps.put(key, info);
            return true;
        }else{
            // A null stored path counts as empty and the comparison ignores case. For example, a
            // stored null and a new "/a.apk" trigger an update, but "/A.apk" against "/a.apk" does
            // not.
            String oldPath = dbentity.getFilePath()==null?"":dbentity.getFilePath();
            if(!oldPath.equalsIgnoreCase(item.getFilePath())){
                dbentity.setFilePath(item.getFilePath());
                String key = AppInfoDatabase.getAppInfoKey(dbentity.getPackageName(), dbentity.getAppVersionCode(),dbentity.getFileType());
                mAllApps.put(key, dbentity);
                mDataBase.updateItemFilePath(dbentity);
                return true;
            }
        }
        return false;
    }
}
