package app.scan;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the remote-config service client (fetch, activate, getString). Instead of a server
 * it reads a flat JSON object of string values from the local file remote_config.json in the
 * app's files directory (the context is the one AppBootstrap.init was given). fetch() reads the file; activate() makes the fetched values current;
 * getString gives "" for a key that has no value, as the real client does.
 */
public class RemoteConfigClient {
    public static final String FILE_NAME = "remote_config.json";
    private static RemoteConfigClient instance;

    private Map<String, String> fetched = new HashMap<String, String>();
    private Map<String, String> active = new HashMap<String, String>();

    public static synchronized RemoteConfigClient getInstance() {
        if (instance == null) {
            instance = new RemoteConfigClient();
        }
        return instance;
    }

    public Task<Void> fetch() {
        Task<Void> task = new Task<Void>();
        Map<String, String> values = new HashMap<String, String>();
        boolean ok = true;
        Context context = AppBootstrap.context;
        File file = context == null ? null : new File(context.getFilesDir(), FILE_NAME);
        if (file != null && file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) break;
                    off += n;
                }
                in.close();
                JSONObject json = new JSONObject(new String(data, 0, off, "UTF-8"));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, json.optString(key));
                }
            } catch (Exception e) {
                ok = false;
            }
        }
        if (ok) {
            fetched = values;
        }
        task.setResult(ok, null);
        return task;
    }

    public boolean activate() {
        active = fetched;
        return true;
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
