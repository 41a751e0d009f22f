/*
 * Stores and returns the virus database version string under VIRUSES_VERSION, in the same
 * "settings" SharedPreferences file that SettingsPrefs uses. The instance is created lazily,
 * without locking, on the first getInstance call.
 */
package app.scan;

import android.content.Context;
import android.content.SharedPreferences;

public class VirusVersionManager {

    private  static VirusVersionManager instance;

    private  static SharedPreferences prefs;


    public static VirusVersionManager getInstance(){

        if(null==instance){

            instance = new VirusVersionManager();

            return  instance;
        }
        return  instance;

    }

    private VirusVersionManager(){

        prefs = AppContextHolder.getContext().getSharedPreferences("settings",Context.MODE_PRIVATE);
    }

    public void setVersion(String version){
        prefs.edit().putString("VIRUSES_VERSION",version).apply();
    }

    public String getVersion(){

        // Returns the built-in default string until setVersion stores a value.
        return  prefs.getString("VIRUSES_VERSION","A20170605");

    }



}
