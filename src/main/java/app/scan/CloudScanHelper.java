/*
 * Builds a cloud virus-check request: a list of per-app scan entries is wrapped with the device
 * id, serialized with the shared Gson instance, logged, and posted to the virus-check URL taken
 * from the config, and the raw response string is returned. A separate helper encrypts a string
 * under a key hashed from a random prefix.
 */
package app.scan;

import android.content.Context;

import com.google.gson.Gson;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.info.VirusEntity;

import java.util.List;

/**
 * <p>
 * 云端查杀
 */

public class CloudScanHelper {
    public static final Gson gson = new Gson();


    // Encrypts with a key derived from an 8-char random prefix, which is prepended to the result
    public static String encrypt(String json) {
        String random = RandomStrings.randomString(8);
        // The same eight random characters both seed the key hash and head the output, so each
        // call yields a different key and output for the same input.
        json = AesCipher.encrypt(json, KeyUtils.toKey(KeyUtils.hash(random + "KEY_SALT")));
        return random + json;
    }


    /**
     * 云形杀毒
     *
     * @param context context
     * @param list    list
     * @return 返回云查杀结果
     */
    public static String cloudScan(Context context, List<VirusEntity.AppScanInfo> list) {
        VirusEntity.RequestBodyWrapper wrapper;
        String result;
        // A null or empty list sends nothing and returns null, so callers must treat null as no
        // result.
        if (list != null && list.size() > 0) {
            wrapper = new VirusEntity.RequestBodyWrapper();
            wrapper.device_id = AppInfo2.getDeviceId(context);
            wrapper.data = list;
            String json = gson.toJson(wrapper);
            Logger4.log("doCloudScan:doCloudScan" + json);
            result = NetworkHelper.requestWithParams(
                    context,
                    AvlConfig.getConfig(context).avlUrl.getVirusCheck(),
                    null,
                    json);
            return result;
        }
        return null;
    }
}
