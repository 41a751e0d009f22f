/*
 * Loads cleaning rules from an encrypted asset and serves them as lookup tables to the junk
 * scanner. prepare() runs loadRules once; it decrypts and unzips the asset into a temporary file,
 * parses its tab-separated sections into the app cache, residual junk, ad cache and useless APK
 * tables, and deletes the file. The getters hand out these live collections. onScanFinished
 * empties them and clears the loaded flag, so the next prepare() reloads the rules from scratch.
 * Loading, clearing and the getters lock this instance, so a getter call waits until a running
 * load or clear has finished.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import mobi.caldador.booster.util.FileAES;
import mobi.caldador.booster.util.ZipUtils;

public class CleanRuleManager implements JunkScanner.JunkDataSource {
    /**
     * Like the other two maps, keyed by package name; a later rule line for the same package
     * replaces the earlier entry.
     */
    private HashMap<String, AppCacheJunk> appCaches = new HashMap<>();
    private HashMap<String, String> adCaches = new HashMap<>();
    private HashMap<String, ResidualJunk> residualJunk = new HashMap<>();
    private List<String> uselessApks = new ArrayList<>();
    private Context context;
    /**
     * Set by prepare() after any load attempt, even one that failed and left the tables empty, and
     * cleared by onScanFinished.
     */
    private boolean loaded = false;

    public CleanRuleManager(Context context) {
        this.context = context;
    }

    protected void loadRules() {
        File file = null;
        try {
            // Any failure is caught below and leaves the tables partly or wholly empty, including
            // a null file from decryptAndUnzip, which makes opening it in parseRuleFile throw.
            file = extractRuleFile(context);
            parseRuleFile(file);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                // parseRuleFile already deletes the file after a full parse; this delete covers
                // the cases where parsing threw.
                file.delete();
            }
        }
    }

    public static File extractRuleFile(Context context) throws IOException {
        return decryptAndUnzip(context, context.getResources().getAssets().open("cleanrule161124.dat"));
    }

    private void parseRuleFile(File srcFile) {
        try {
            InputStreamReader read = new InputStreamReader(new FileInputStream(srcFile));
            BufferedReader bufferedReader = new BufferedReader(read);
            String line = null;
            String target = "";
            while ((line = bufferedReader.readLine()) != null) {
                // A line starting with "table" is a section header; its second tab-separated token
                // selects how the following lines are parsed until the next header.
                if (line.startsWith("table")) {
                    StringTokenizer st = new StringTokenizer(line, "\t");
                    String[] targets = new String[st.countTokens()];
                    int j = 0;
                    while (st.hasMoreTokens()) // 分割
                    {
                        targets[j] = st.nextToken();
                        j++;
                    }
                    target = targets[1];
                    continue;
                }

                // Lines before the first header, or under an unrecognised section name, fall
                // through every case and are dropped.
                switch (target) {
                    case "app":
                        parseAppRule(line);
                        break;
                    case "junk":
                        parseJjunkRule(line);
                        break;
                    case "ad":
                        parseAdRule(line);
                        break;
                    case "apk":
                        uselessApks.add(line);
                        break;
                }
            }
            bufferedReader.close();
            srcFile.delete();

            CleanLog.log("JUNK", "cleanrule parse result:");
            CleanLog.log("JUNK", "app cache:" + appCaches.size());
            CleanLog.log("JUNK", "residual junk:" + residualJunk.size());
            CleanLog.log("JUNK", "ad cache:" + adCaches.size());
            CleanLog.log("JUNK", "useless apk:" + uselessApks.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File decryptAndUnzip(Context context, InputStream inputStream) {

        CleanLog.debug("doDecryptAndUnzipFile");
        File zipFile = null;
        File targetFile = null;
        try {
            // The decrypted bytes go to rule.zip in the app's private files directory, which is
            // removed once ZipUtils.unzip has returned the target file.
            zipFile = context.getFileStreamPath("rule.zip");
            FileOutputStream fos = new FileOutputStream(zipFile);
            InputStream in = inputStream;
            FileAES.decryptStream(FileAES.getKey(), in, fos);
            // 解压
            targetFile = ZipUtils.unzip(context, zipFile, "result.xml");
            zipFile.delete();
            return targetFile;
        } catch (Exception e) {
            // On any failure, null is returned to the caller.
            e.printStackTrace();
        }

        return null;
    }

    private void parseAppRule(String line) {
        // StringTokenizer never yields empty tokens, so consecutive tabs count as one separator
        // and columns shift left when a field is blank.
        StringTokenizer st = new StringTokenizer(line, "\t");
        String[] targets = new String[st.countTokens()];
        int j = 0;
        while (st.hasMoreTokens()) // 分割
        {
            targets[j] = st.nextToken();
            j++;
        }
        // Columns 0 to 4 are package, app name, integer size, junk type and root type; the rest
        // are path and template pairs. For example, "pkg\tName\t512\tCache\troot\tp1\tt1\tp2\tt2"
        // gives j = 9, and the loop reads the pairs at 5–6 and 7–8.
        String pkgName = targets[0];
        String appName = targets[1];
        // A non-numeric size throws NumberFormatException, which escapes parseRuleFile's
        // IOException catch and ends the whole parse in loadRules.
        int junkSize = Integer.valueOf(targets[2]);
        String junkType = TextUtils.isEmpty(targets[3]) ? "Cache" : targets[3];
        String rootType = targets[4];
        AppCacheJunk junk = new AppCacheJunk(context, pkgName, appName, junkType, rootType, 1, junkSize);
        int len = j;
        for (int i = 5; i < len; i += 2) {
            String path = TextUtils.isEmpty(targets[i]) ? "Cache" : targets[i];
            String template = targets[i + 1];
            junk.paths.add(path);
            junk.templates.add(template);
        }
        appCaches.put(pkgName, junk);
    }

    private void parseJjunkRule(String line) {
        StringTokenizer st = new StringTokenizer(line, "\t");
        String[] targets = new String[st.countTokens()];
        int j = 0;
        while (st.hasMoreTokens()) // 分割
        {
            targets[j] = st.nextToken();
            j++;
        }
        // Columns are package, app name and root path; every token from index 3 onward becomes a
        // residual path, so a three-column line yields an entry with no paths.
        String pkgName = targets[0];
        String appName = targets[1];
        String rootPath = (targets[2]);
        ResidualJunk residualJunk = new ResidualJunk(context, rootPath, appName, pkgName);
        residualJunk.paths.addAll(Arrays.asList(targets).subList(3, j));
        this.residualJunk.put(pkgName, residualJunk);
    }

    private void parseAdRule(String line) {
        StringTokenizer st = new StringTokenizer(line, "\t");
        String[] targets = new String[st.countTokens()];
        int j = 0;
        while (st.hasMoreTokens()) // 分割
        {
            targets[j] = st.nextToken();
            j++;
        }
        // Only the first two columns are used: the package name keys the app name.
        String appName = targets[1];
        String pkgName = targets[0];
        adCaches.put(pkgName, appName);
    }


    @Override
    public synchronized void onScanFinished() {
        // Clearing frees the rule tables after each scan; resetting loaded makes the next
        // prepare() parse the asset again.
        appCaches.clear();;
        residualJunk.clear();
        adCaches.clear();;
        uselessApks.clear();
        loaded = false;
    }

    @Override
    public synchronized void prepare() {

        if (!loaded) {
            loadRules();
            loaded = true;
        }
    }

    @Override
    public boolean isResidualEnabled() {
        // Reads the flag without locking; it tells whether a load attempt has finished, not
        // whether it succeeded.
        return loaded;
    }

    @Override
    public synchronized HashMap<String, AppCacheJunk> getAppCacheMap() {
        // Returns the live map, not a copy, so onScanFinished clears the very object callers hold.
        return appCaches;
    }

    @Override
    public synchronized HashMap<String, String> getAdCacheMap() {
        return adCaches;
    }

    @Override
    public synchronized HashMap<String, ResidualJunk> getResidualMap() {
        return residualJunk;
    }

    @Override
    public synchronized List<String> getApkPaths() {
        return uselessApks;
    }
}
