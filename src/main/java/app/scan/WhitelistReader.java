/*
 * Reads the "whitelist" asset into a list of trimmed lines through a lazily created singleton.
 * Each loadWhitelist call clears and refills the same list and returns that list itself, so any
 * list returned earlier also shows the new contents. On an IOException the error is printed and
 * the list keeps whatever was read before the failure, possibly nothing.
 */
package app.scan;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WhitelistReader {
    private static WhitelistReader instance;
    private final String assetName="whitelist";
    List<String> whitelist = new ArrayList<>();

    private WhitelistReader() {
    }

    public static WhitelistReader getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (WhitelistReader.class) {
            if (instance == null) {
                instance = new WhitelistReader();
            }
            return instance;
        }
    }


    public List<String> loadWhitelist(Context context){
        whitelist.clear();
        try {
            InputStream f = context.getAssets().open(assetName.trim());
            InputStreamReader isr = new InputStreamReader(f);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while( null != (line = br.readLine())){
                // Blank lines become empty strings, and duplicate lines are kept.
                whitelist.add(line.trim());
            }
            br.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return whitelist;
    }

}
