/*
 * Answers whether a package is listed in a whitelist table of the shared database and caches each
 * answer in this instance. isSecurity returns true at once for the host app's own package.
 * Otherwise it checks the cache, then queries the table and caches 1 for a match or 0 for none.
 * queryBypkgs looks up many packages with one IN query. Both return false or an empty list when
 * DBManager has no open database.
 */
package com.mob.expedite.model.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mob.expedite.model.db.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.scan.AvlLog;

public class  WhiteAppDao {
    Context mContext = null;
    public          final          String TB                = "t_avl_w";

    public          final          String KEY_WID           = "wid";
    public          final          String KEY_PKG           = "pkg";
    /**
     * Holds 1 for a listed package and 0 for an unlisted one. Entries stay for the life of the
     * instance, so changes to the table after a lookup are not seen.
     */
    Map<String, Integer> mWhiteMaps;

    public WhiteAppDao(Context context) {
        mContext = context;
        mWhiteMaps = new HashMap<String, Integer>();
    }

    public boolean isSecurity(final String pkg) {
        boolean bWhite = false;
        if (mContext.getPackageName().equalsIgnoreCase(pkg)) {
            return true;
        }

        Integer nValue = mWhiteMaps.get(pkg);
        if (nValue == null) {
            SQLiteDatabase db = DBManager.getInstance(mContext).getDatabase();
            // A null database, like a failed query, returns false without caching, so the next
            // call tries again.
            if (db == null) {
                bWhite = false;
            } else {
                String[] projection = {KEY_WID};
                String selection = KEY_PKG + "=?";
                String[] selectionArgs = {pkg};

                Cursor cursor = null;
                try{
                     cursor = db.query(TB, projection, selection, selectionArgs, null, null, null);
                    // Any matching row counts as listed; the wid value itself is never read.
                    if (cursor != null && cursor.getCount() > 0) {
                        nValue = 1;
                        bWhite = true;
                        mWhiteMaps.put(pkg, nValue);
                        AvlLog.log(":isSecurity"+pkg);
                    } else {
                        nValue = 0;
                        mWhiteMaps.put(pkg, nValue);
                    }
                    cursor.close();
                }catch (Exception e){
                    bWhite = false;
                }

            }
        } else {

            bWhite = nValue != 0;
        }
        return bWhite;
    }

    /**
     * Returns the pkg column of matching rows. An empty input list returns an empty result.
     */
    public List<String> queryBypkgs(List<String> pkgs) {
        List<String> result = new ArrayList<String>();
        SQLiteDatabase db = DBManager.getInstance(mContext).getDatabase();
        // The empty-list check is needed because the string built below would otherwise end up as
        // ")", which is not valid SQL.
        if (db == null || pkgs.isEmpty()) {
            return result;
        }

        // Each name is quoted by sqlEscapeString and the names are joined, so ["a","b"] gives
        // ('a','b'); the substring removes the trailing comma.
        String pkgsStr = "(";
        for (String pkg : pkgs) {
            pkgsStr += DatabaseUtils.sqlEscapeString(String.valueOf(pkg)) + ",";
        }
        pkgsStr = pkgsStr.substring(0, pkgsStr.length() - 1) + ")";
        String sql = "SELECT * FROM " + TB + " WHERE pkg in " + pkgsStr;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Adds one entry per matching row, so duplicate rows give duplicate names, in the
                // order the query returns them.
                result.add(cursor.getString(cursor.getColumnIndex(KEY_PKG)));
            }
            cursor.close();
        }
        return result;
    }
}
