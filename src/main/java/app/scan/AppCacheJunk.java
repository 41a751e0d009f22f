/*
 * Models one app's cache junk on external storage. getSize and clean both use getResolvedPaths,
 * which turns the path templates into real paths on first use. It replaces a placeholder with one
 * of the package's folders under Android/data and keeps the result if it exists. When recursive is
 * 1, it also expands regex segments against the child folders on disk. Resolved paths are kept in
 * resolvedPaths, and the size is kept in the base item's cachedSize.
 */
package app.scan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppCacheJunk extends BaseJunkItem {
    /**
     * Absolute root of external storage, read once when the class loads; every resolved template
     * is appended to it.
     */
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public List<String> paths = new ArrayList();
    public List<String> templates = new ArrayList();
    public List<String> resolvedPaths = new ArrayList();
    public String packageName;
    public String label;
    public int selectable;
    public int recursive;

    /**
     * selectable must be assigned before setSelected runs, because isDefaultSelected reads it. The
     * path argument is stored even when null, while an empty template is dropped, so an item
     * without a template resolves nothing, has no size and cleans nothing.
     */
    public AppCacheJunk(Context context, String packageName, String label, String path, String template, int selectable, int recursive) {
        this.context = context;
        this.packageName = packageName;
        this.label = label;
        this.paths.add(path);
        if (!TextUtils.isEmpty(template)) {
            this.templates.add(template);
        }
        this.selectable = selectable;
        this.recursive = recursive;
        setSelected(isDefaultSelected());
    }

    public String getLabel() {
        return this.label;
    }

    public Drawable getIcon() {
        if (this.icon != null) {
            return this.icon;
        }
        // If the package is not installed, icon stays null and the lookup is tried again on the
        // next call.
        try {
            PackageManager pm = this.context.getPackageManager();
            this.icon = pm.getApplicationIcon(pm.getApplicationInfo(this.packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return this.icon;
    }

    public boolean isDefaultSelected() {
        return this.selectable == 1;
    }

    public long getSize() {
        if (this.cachedSize < 0) {
            long size = 0;
            for (String path : getResolvedPaths()) {
                size += FileSizes.sizeOf(path);
            }
            // A total of zero is not cached, so cachedSize stays -1, isSizeUnknown reports true
            // and the next call walks the paths again.
            if (size > 0) {
                this.cachedSize = size;
            }
        }
        return this.cachedSize;
    }

    public void clean() {
        for (String path : getResolvedPaths()) {
            FileRemover.delete(path);
        }
    }

    public String getPath() {
        return getLabel();
    }

    public List<String> getResolvedPaths() {
        // Resolution runs only while the list is empty; if every template resolves to nothing, the
        // work is repeated on each call.
        if (this.resolvedPaths.size() == 0) {
            if (this.templates.size() == 0) {
                return this.resolvedPaths;
            }
            for (String path : this.templates) {
                if (path != null) {
                    this.resolvedPaths.addAll(resolvePath(path));
                }
            }
        }
        return this.resolvedPaths;
    }

    private List<String> resolvePath(String path) {
        List<String> pathList = new ArrayList();
        if (path != null) {
            // @1, @2 and @3 stand for the package's cache, files and root folders on external storage
            if (path.contains("@1")) {
                // Only the first placeholder found, checked in the order @1, @2, @3, is replaced.
                // For package pkg.demo, "@1/img" becomes "/Android/data/pkg.demo/cache/img".
                path = path.replace("@1", "/Android/data/" + this.packageName + "/cache");
            } else {
                if (path.contains("@2")) {
                    path = path.replace("@2", "/Android/data/" + this.packageName + "/files");
                } else {
                    if (path.contains("@3")) {
                        path = path.replace("@3", "/Android/data/" + this.packageName + "/");
                    }
                }
            }
            // The template is relative to external storage, and the plain substituted path is kept
            // only if it exists on disk.
            if (new File(externalRoot + path).exists()) {
                pathList.add(externalRoot + path);
            }
            // Nested expansion receives the substituted path without the storage root;
            // matchChildren adds the root itself.
            if (this.recursive == 1) {
                List<String> tempList = expandNested(path);
                if (tempList.size() > 0) {
                    pathList.addAll(tempList);
                }
            }
        }
        return pathList;
    }

    // Each "/<<<" segment is a regex matched against the child folder names of the paths found so far
    private List<String> expandNested(String input) {
        List<String> tempList = new ArrayList();
        if (TextUtils.isEmpty(input)) {
            return tempList;
        }
        if (!input.contains("<<<")) {
            return tempList;
        }
        // For "/Android/data/p/cache/<<<[0-9]+/thumbs" the split gives the base
        // "/Android/data/p/cache" and the segment "[0-9]+/thumbs". The text before the segment's
        // first slash is the regex, and the rest, "/thumbs", is the suffix appended to each match.
        String[] nestedPaths = input.split("/<<<");
        tempList = new ArrayList();
        List<String> parents = new ArrayList();
        parents.add(nestedPaths[0]);
        // Each level's matches become the parents of the next level, so a level with no match
        // leaves the final list empty. Only the paths from the last level are returned.
        for (int i = 0; i < nestedPaths.length - 1; i++) {
            List<String> tempResultList = new ArrayList();
            for (String m : parents) {
                int index = nestedPaths[i + 1].indexOf("/");
                String suffix;
                String matcherRegex;
                if (index == -1) {
                    matcherRegex = nestedPaths[i + 1];
                    suffix = "";
                } else {
                    matcherRegex = nestedPaths[i + 1].substring(0, index);
                    suffix = nestedPaths[i + 1].substring(index);
                }
                tempResultList.addAll(matchChildren(m, suffix, matcherRegex));
            }
            tempList = tempResultList;
            parents = tempResultList;
        }
        return tempList;
    }

    private List<String> matchChildren(String root, String suffix, String matcherRegex) {
        List<String> childList = new ArrayList();
        // Parents from an earlier level already include the storage root, so the prefix is added
        // only when it is missing.
        if (!root.contains(externalRoot)) {
            root = externalRoot + root;
        }
        File rootFolder = new File(root);
        if (rootFolder.isDirectory()) {
            File[] children = rootFolder.listFiles();
            if (children != null) {
                for (File child : children) {
                    String name = child.getName();
                    // String.matches needs the whole name to fit the regex, so "[0-9]+" matches
                    // "123" but not "a123". A match is kept only if the name plus the suffix
                    // exists.
                    if (name.matches(matcherRegex)) {
                        String tempPath = root + File.separator + name + suffix;
                        if (new File(tempPath).exists()) {
                            childList.add(tempPath);
                        }
                    }
                }
            }
        }
        return childList;
    }
}
