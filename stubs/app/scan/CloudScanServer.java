package app.scan;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the cloud-scan and virus-data service (avl.json url.virus_check,
 * virus_check_version, virus_update), which can't be had: a small local HTTP server on a free
 * port. It speaks the app's protocol both ways (8-char random prefix + AES text keyed from
 * hash(prefix + "KEY_SALT"), reply {code,msg,data}) and answers from the viruses it holds: an app
 * whose MD5 is listed is VIRUS, any other SECURITY; the data service serves the held rows and
 * version; config files are served plain ({code,msg,data}) as the config loader asks them, and a
 * published virus-database package as a file.
 */
public class CloudScanServer {

    private final List<String[]> viruses = new ArrayList<String[]>();
    private String version = "A20170605";
    private HttpServer server;
    private final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();

    /** How many requests have been answered. */
    public int requests() {
        return requests.get();
    }

    private final java.util.Map<String, String> configs = new java.util.HashMap<String, String>();

    /** Serves a config file (avl.json, white_black.json, avlfile.json) at config/NAME. */
    public void serveConfig(String fileName, String json) {
        configs.put(fileName, json);
    }

    private final java.util.Map<String, byte[]> files = new java.util.HashMap<String, byte[]>();
    private String base;

    /**
     * Publishes a virus-database package as avlfile.json names it: a zip of avl/config.json (the
     * version) and avl/d_avl_exh, a copy of the given database with a row added for each held
     * virus, served at file/avl_VERSION.zip.
     */
    public void publishPackage(int version, File database) throws Exception {
        File db = File.createTempFile("d_avl_exh", null);
        Files.copy(database.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        for (String[] virus : viruses) {
            ContentValues row = new ContentValues();
            row.put("pkg", virus[0]);
            row.put("name", virus[2]);
            row.put("exh", KeyUtils.hash(virus[0] + "_" + virus[1]).toUpperCase());
            sqlite.insert("t_avl_exl", null, row);
        }
        sqlite.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("avl/config.json"));
        zip.write(new JSONObject().put("version", version).toString().getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("avl/d_avl_exh"));
        zip.write(Files.readAllBytes(db.toPath()));
        zip.close();
        db.delete();
        String name = "avl_" + version + ".zip";
        files.put(name, bytes.toByteArray());
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        serveConfig("avlfile.json", new JSONObject().put("version", version).put("size", bytes.size())
                .put("md5", String.format("%032x", new BigInteger(1, md5.digest(bytes.toByteArray()))))
                .put("download_url", base + "file/" + name).toString());
    }

    /** Lists a virus: package, APK MD5 (any case) and virus name. */
    public void addVirus(String pkg, String md5, String name) {
        viruses.add(new String[]{pkg, md5.toUpperCase(), name});
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Starts on a free localhost port and returns the base URL, e.g. http://localhost:PORT/avl/. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/avl/virus_check", new Handler() {
            @Override
            String answer(JSONObject request) throws Exception {
                JSONArray apps = request.getJSONArray("data");
                JSONArray data = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    String md5 = app.optString("MD5");
                    String[] virus = find(md5);
                    JSONObject item = new JSONObject();
                    item.put("md5", md5);
                    item.put("app_id", app.optString("packageName"));
                    item.put("score", virus != null ? 100 : 0);
                    item.put("category", virus != null ? "trojan" : "");
                    item.put("security_level", virus != null ? "VIRUS" : "SECURITY");
                    if (virus != null) {
                        item.put("virus_name", virus[2]);
                    }
                    data.put(item);
                }
                return reply(data);
            }
        });
        server.createContext("/avl/virus_version", new Handler() {
            @Override
            String answer(JSONObject request) throws Exception {
                return reply(new JSONObject().put("version", version));
            }
        });
        server.createContext("/avl/virus_update", new Handler() {
            @Override
            String answer(JSONObject request) throws Exception {
                JSONArray list = new JSONArray();
                for (String[] virus : viruses) {
                    list.put(new JSONObject().put("pkg", virus[0]).put("vname", virus[2])
                            .put("sign", KeyUtils.hash(virus[0] + "_" + virus[1]).toUpperCase()));
                }
                return reply(new JSONObject().put("version", version).put("list", list));
            }
        });
        server.createContext("/avl/config/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String json = configs.get(path.substring(path.lastIndexOf('/') + 1));
                byte[] out;
                try {
                    out = (json == null ? new JSONObject().put("code", 1).put("msg", "none").toString()
                            : reply(new JSONObject(json))).getBytes("UTF-8");
                } catch (Exception e) {
                    throw new IOException(e);
                }
                requests.incrementAndGet();
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.createContext("/avl/file/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] out = files.get(path.substring(path.lastIndexOf('/') + 1));
                requests.incrementAndGet();
                exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
                if (out != null) {
                    exchange.getResponseBody().write(out);
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/avl/";
        return base;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String[] find(String md5) {
        for (String[] virus : viruses) {
            if (virus[1].equalsIgnoreCase(md5)) {
                return virus;
            }
        }
        return null;
    }

    private static String reply(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String key(String prefix) {
        return prefix + "KEY_SALT";
    }

    private abstract class Handler implements HttpHandler {
        abstract String answer(JSONObject request) throws Exception;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] out;
            int code = 200;
            try {
                String body = read(exchange.getRequestBody());
                String json = AesCipher.decrypt(body.substring(8), KeyUtils.toKey(KeyUtils.hash(key(body.substring(0, 8)))));
                String prefix = randomPrefix();
                out = (prefix + AesCipher.encrypt(answer(new JSONObject(json)),
                        KeyUtils.toKey(KeyUtils.hash(key(prefix))))).getBytes("UTF-8");
            } catch (Exception e) {
                code = 400;
                out = String.valueOf(e).getBytes("UTF-8");
            }
            requests.incrementAndGet();
            exchange.sendResponseHeaders(code, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }

        private String read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        }

        private String randomPrefix() {
            String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
            Random random = new Random();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            return sb.toString();
        }
    }
}
