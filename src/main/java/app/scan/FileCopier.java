package app.scan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a downloaded file to its place: into the target when it is a directory, else onto the
 * target path.
 */
public class FileCopier {
    public static void copy(String src, String dst) throws IOException {
        File from = new File(src);
        File to = new File(dst);
        if (to.isDirectory()) {
            to = new File(to, from.getName());
        }
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
    }
}
