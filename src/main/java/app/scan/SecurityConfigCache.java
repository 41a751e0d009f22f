/*
 * Keeps one shared cache of scan settings: two package sets stored as JSON text through
 * PrefsUtils, a lookup of risky permissions built from AvlConfig, the white, black and pay lists
 * from WhiteBlackConfig, and the parsed version of the installed AVL_CONFIG resource. init must
 * run before getInstance returns anything other than null. The constructor loads both stored
 * package maps and the list config right away, while the permission map is built on its first
 * query. Each added package rewrites its whole map to storage, so the next loadConfig reads it
 * back.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.expedite.AvlConstants;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.config.WhiteBlackConfig;
import com.mob.expedite.entity.config.WhiteBlackConfigBean;
import com.mob.expedite.entity.info.VirusEntity;
import com.mob.expedite.entity.info.VirusEntity.PermissionItem;
import com.mob.expedite.model.db.DBManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SecurityConfigCache {

    /**
     * Set only by init; getInstance returns null until init has run.
     */
    static SecurityConfigCache instance;

    /**
     * Used as the keys passed to PrefsUtils.putString and getString, where each map is kept as one
     * JSON string.
     */
    final String payListFileName = "serverpaylist.json";
    final String virusPkgFileName = "virus_pkg.json";

    private Context context;

    /**
     * Keyed by permission name; if two items share a name, the later one wins.
     */
    private Map<String, VirusEntity.PermissionItem> permissionMap = null;

    private Map<String, Boolean> payListMap = null;
    private Map<String, Boolean> virusPkgMap = null;

    WhiteBlackConfigBean whiteBlackConfig;

    /**
     * Caches the AVL_CONFIG version only; other resource types are parsed again on every call.
     */
    VirusEntity.ResourceVerion resourceVersion = null;


    private SecurityConfigCache(Context context) {
        // The application context is kept so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
        loadConfig();
    }

    public static SecurityConfigCache getInstance() {
        return instance;
    }

    /**
     * Synchronized so two first calls at once still create one instance; once it exists, later
     * calls ignore their context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SecurityConfigCache(context);
        }
    }

    public Map<String, Boolean> getVirusPkgMap() {
        return virusPkgMap;
    }

    public Map<String, PermissionItem> getPermissionMap() {
        // Built once and then reused, so later changes to AvlConfig are not picked up here. When
        // mRiskPermisions is null, an empty map is cached.
        if (permissionMap == null) {
            permissionMap = new HashMap<String, PermissionItem>();
            if (AvlConfig.getConfig(context).getmPermissionConfig().mRiskPermisions != null) {
                for (PermissionItem item : AvlConfig.getConfig(context).getmPermissionConfig().mRiskPermisions) {
                    permissionMap.put(item.name, item);
                }
            }
        }
        return permissionMap;
    }

    public PermissionItem getPermissionItem(String name) {
        if (permissionMap == null) {
            getPermissionMap();
        }
        return permissionMap.get(name);
    }


    /**
     * 获取权限级别
     *
     * @param name 权限名
     */
    public int getPermissionLevel(String name) {
        if (AvlConfig.getConfig(context).getmPermissionConfig() == null) {
            return -1;
        }
        // Makes sure the map exists. An empty map and an unknown name both give -1; a listed item
        // with level 2 gives 2.
        getPermissionMap();
        if (permissionMap == null || permissionMap.size() <= 0) {
            return -1;
        }
        PermissionItem item = permissionMap.get(name);
        if (item == null) {
            return -1;
        } else {
            return item.level;
        }
    }

    public void addVirusPkg(String pkg) {
        // Empty or already-known names return before anything is written, so storage is rewritten
        // only when the set grows.
        if (TextUtils.isEmpty(pkg) || virusPkgMap.containsKey(pkg)) {
            return;
        } else {
            virusPkgMap.put(pkg, true);
        }
        // The whole map is stored, for example {"a.b":true}, not just the new entry.
        String virusPkgInfo = new Gson().toJson(virusPkgMap);
        PrefsUtils.putString(context, virusPkgFileName, virusPkgInfo);
    }

    public void addPayListPkg(String pkg) {
        if (TextUtils.isEmpty(pkg) || payListMap.containsKey(pkg)) {
            return;
        } else {
            payListMap.put(pkg, true);
        }
        String payListInfo = new Gson().toJson(payListMap);
        PrefsUtils.putString(context, payListFileName, payListInfo);
    }

    /**
     * Checks only the locally added packages; isPay checks the configured server list instead.
     */
    public boolean isInPayList(String pkg) {
        return payListMap.containsKey(pkg);
    }

    @SuppressWarnings("unchecked")
    protected void loadConfig() {
        // Missing or empty stored text, or a null parse result, falls back to an empty HashMap, so
        // the other methods can use the maps without null checks.
        String listJson = PrefsUtils.getString(context, payListFileName);
        if (!TextUtils.isEmpty(listJson)) {
            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            payListMap = new Gson().fromJson(listJson, type);
        }
        if (payListMap == null) {
            payListMap = new HashMap<String, Boolean>();
        }
        listJson = PrefsUtils.getString(context, virusPkgFileName);
        if (!TextUtils.isEmpty(listJson)) {
            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            virusPkgMap = new Gson().fromJson(listJson, type);
        }
        if (virusPkgMap == null) {
            virusPkgMap = new HashMap<String, Boolean>();
        }

        // Read once at construction, so the list checks below use this snapshot.
        whiteBlackConfig = WhiteBlackConfig.getConfig(context);

    }

    public boolean isPay(String pkg) {
        // A missing or empty list counts as "not listed" rather than an error.
        if (whiteBlackConfig == null || whiteBlackConfig.mPayList == null || whiteBlackConfig.mPayList.size() <= 0) {
            return false;
        }
        return whiteBlackConfig.mPayList.contains(pkg);
    }

    public boolean isWhite(String pkg) {
        if (whiteBlackConfig == null || whiteBlackConfig.mWhiteList == null || whiteBlackConfig.mWhiteList.size() <= 0) {
            return false;
        }
        return whiteBlackConfig.mWhiteList.contains(pkg);
    }

    protected boolean isBlack(String pkg) {
        if (whiteBlackConfig == null || whiteBlackConfig.mBlackList == null || whiteBlackConfig.mBlackList.size() <= 0) {
            return false;
        }
        return whiteBlackConfig.mBlackList.contains(pkg);
    }

    public void installResource(AvlConstants.ResourceType resourceType, String sourcePath) {
        // Does nothing when the source path does not exist.
        if (FileUtil2.exists(sourcePath)) {
            ResourceFileHelper.saveResourcePath(context, resourceType, sourcePath);
            // Passing true forces a re-read, so the cached AVL_CONFIG version follows the newly
            // saved path.
            getResourceVersion(resourceType, true);
            //目前只更新数据库
            DBManager.getInstance(context).updateDataBase();
        }
    }

    public VirusEntity.ResourceVerion getResourceVersion(AvlConstants.ResourceType resourceType, boolean update) {
        VirusEntity.ResourceVerion resourceVerion = null;
        // Only AVL_CONFIG has a cache to return early; other types always go on to read from disk.
        if (!update) {
            switch (resourceType) {
                case AVL_CONFIG:
                    if (resourceVersion != null) {
                        return resourceVersion;
                    }
                    break;
            }
        }
        String path = ResourceFileHelper.getResourcePath(context, resourceType);
        String json = "";
        if (!TextUtils.isEmpty(path)) {
            switch (resourceType) {
                case AVL_CONFIG:
                    // For AVL_CONFIG the stored path is a directory, and the version file sits
                    // under configPath inside it.
                    path += "/" + AvlConstants.AvlConfigPath.configPath;
                    break;
            }
            json = FileUtil2.readFile(path);
        }
        if (TextUtils.isEmpty(json)) {
            switch (resourceType) {
                case AVL_CONFIG:
                    // With no readable file, AVL_CONFIG still parses to a version of 0. Other
                    // types keep an empty string and end up returning null.
                    json = "{\"version\": 0}";
                    break;
            }
        }
        if (!TextUtils.isEmpty(json)) {
            resourceVerion = new Gson().fromJson(json, VirusEntity.ResourceVerion.class);
            if (resourceVerion != null) {
                switch (resourceType) {
                    case AVL_CONFIG:
                        // Only a successful AVL_CONFIG parse replaces the cache, so a failed read
                        // leaves the previous cached value in place.
                        resourceVersion = resourceVerion;
                        break;
                }
            }
        }
        return resourceVerion;
    }
}
