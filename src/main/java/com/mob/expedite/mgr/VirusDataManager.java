package com.mob.expedite.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.info.CustomResponse;
import com.mob.expedite.entity.info.VirusEntity.BlackDbEntity;
import com.mob.expedite.model.db.dao.BlackAppDao;

import org.json.JSONObject;

import java.util.List;

import app.scan.ExecutorPools;
import app.scan.NetworkHelper;
import app.scan.VirusVersionManager;

/**
 * Virus-data update: asks the virus-data service (avl.json url.virus_check_version) for the
 * newest data version, downloads the new rows (url.virus_update) and writes them into the local
 * virus database (t_avl_exl through BlackAppDao). Requests go through the same encrypted channel
 * as the cloud scan; callbacks get the decrypted reply ({code,msg,data}) or null, on a worker
 * thread.
 */
public class VirusDataManager {

    public interface ICallBack {
        void onServiceCallBack(String result);
    }

    /**
     * Runs on the cached pool and always calls back exactly once, on that worker thread. The
     * callback gets null for an empty url or for any exception in building or sending the request.
     */
    private static void post(final Context context, final String url, final ICallBack callBack) {
        ExecutorPools.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        JSONObject body = new JSONObject();
                        // Every request carries the locally stored version, whichever url it goes
                        // to.
                        body.put("version", VirusVersionManager.getInstance().getVersion());
                        result = NetworkHelper.requestWithParams(context, url, null, body.toString());
                    } catch (Exception e) {
                        result = null;
                    }
                }
                callBack.onServiceCallBack(result);
            }
        });
    }

    public static void requestVersion(Context context, ICallBack callBack) {
        post(context, AvlConfig.getConfig(context).getAvlUrl().getVirusCheckVersion(), callBack);
    }

    public static void requestVirusData(Context context, ICallBack callBack) {
        post(context, AvlConfig.getConfig(context).getAvlUrl().getVirusUpdate(), callBack);
    }

    /** True when the service's version sorts after the stored one (both "A" + date). */
    public static boolean needUpdate(String result) {
        String version = parseVersion(result);
        // A reply that cannot be parsed gives a null version, which counts as no update.
        return version != null && version.compareTo(VirusVersionManager.getInstance().getVersion()) > 0;
    }

    public static boolean isSuccess(String result) {
        CustomResponse response = NetworkHelper.parseResponse(result);
        return response != null && response.code == 0;
    }

    /**
     * Null when the reply does not parse, has no data, or its data has no "version" key.
     */
    public static String parseVersion(String result) {
        try {
            CustomResponse response = NetworkHelper.parseResponse(result);
            return new JSONObject(response.data).getString("version");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null on any parse failure; saveVirusData then returns false, and nothing is written.
     */
    public static List<BlackDbEntity> parseVirusData(String result) {
        try {
            CustomResponse response = NetworkHelper.parseResponse(result);
            String list = new JSONObject(response.data).getString("list");
            return new Gson().fromJson(list, new TypeToken<List<BlackDbEntity>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveVirusData(Context context, List<BlackDbEntity> list) {
        // A null list reports failure without opening the database.
        if (list == null) {
            return false;
        }
        return new BlackAppDao(context).insertBlackEntity(list);
    }

    /**
     * Version check, then download and store; the callback gets the stored reply, or null when
     * nothing new was stored.
     */
    public static void requestUpdate(final Context context, final ICallBack callBack) {
        requestVersion(context, new ICallBack() {
            @Override
            public void onServiceCallBack(String result) {
                // A failed or not-newer version check ends here, so the download request is never
                // sent.
                if (result == null || !needUpdate(result)) {
                    callBack.onServiceCallBack(null);
                    return;
                }
                requestVirusData(context, new ICallBack() {
                    @Override
                    public void onServiceCallBack(String data) {
                        if (saveVirusData(context, parseVirusData(data))) {
                            // The stored version moves on only after the rows were written, so a
                            // failed save is tried again on the next check.
                            VirusVersionManager.getInstance().setVersion(parseVersion(data));
                            callBack.onServiceCallBack(data);
                        } else {
                            callBack.onServiceCallBack(null);
                        }
                    }
                });
            }
        });
    }
}
