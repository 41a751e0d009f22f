package mobi.caldador.booster.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts one entry of a zip file into the app's files directory.
 */
public class ZipUtils {

    /**
     * @return the extracted file, or null when the entry is absent
     */
    public static File unzip(Context context, File zip, String entryName) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            ZipEntry entry = zipFile.getEntry(entryName);
            // An absent entry returns null, and the zip is still closed by the outer finally.
            if (entry == null) {
                return null;
            }
            // Only the last path part of the entry name is used, so a nested entry lands directly
            // in the files directory and replaces any file there with the same name.
            File target = new File(context.getFilesDir(), new File(entryName).getName());
            InputStream in = zipFile.getInputStream(entry);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return target;
        } finally {
            zipFile.close();
        }
    }
}
