/*
 * Records the local files named by file: URLs together with their modification times, so that
 * isModified can later detect changes. A URL with another protocol only adds a message. trackFile
 * keeps the files and modifiedTimes lists parallel, entry for entry.
 */
package app.scan;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class UrlFileTracker extends TrackerBase {

    URL url;
    List<File> files;
    List<Long> modifiedTimes;

    public UrlFileTracker(){
        files = new ArrayList<File>();
        modifiedTimes = new ArrayList<Long>();
    }

    private void trackFile(URL url) {
        File file = toFile(url);
        if (file != null) {
            files.add(file);
            modifiedTimes.add(file.lastModified());
        }
    }

    public void reset() {
        url = null;
        modifiedTimes.clear();
        files.clear();
    }

    /**
     * Replaces the main URL but keeps the files already tracked; call reset first to start over.
     */
    public void setUrl(URL url) {
        this.url = url;
        if (url != null) {
            trackFile(url);
        }
    }

    /**
     * Adds a file without changing the main URL; url must not be null.
     */
    public void addUrl(URL url){
        trackFile(url);
    }

    File toFile(URL url) {
        File file = null;
        if ("file".equals(url.getProtocol())) {
            // The file part is URL-decoded, so %20 becomes a space.
            file = new File(URLDecoder.decode(url.getFile()));
        } else {
            addMessage("URL [" + url + "] is not of type file");
        }
        return file;
    }

    public URL getUrl() {
        return url;
    }

    public List<File> getFiles(){
        // Returns a copy, so callers cannot change the tracked list.
        return new ArrayList<File>(files);
    }



    /**
     * Checks whether any tracked file has been modified since it was added.
     */
    public boolean isModified() {
        int sz = files.size();
        for(int i=0;i<sz;i++){
            if (modifiedTimes.get(i)!=files.get(i).lastModified()) {
                return true;
            }
        }
        return false;
    }

}
