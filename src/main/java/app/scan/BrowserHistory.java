package app.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mob.expedite.entity.info.BrowsInfo;
import com.mob.expedite.entity.info.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and clears the stock browser's history and searches through its content provider
 * (content://browser). Where no browser provider answers, the lists come back null.
 */
public class BrowserHistory {

    private static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    private static final Uri SEARCHES_URI = Uri.parse("content://browser/searches");
    /** history rows are the bookmarks table's rows that are not bookmarks */
    private static final String HISTORY_SELECTION = "bookmark = ?";
    /**
     * The argument is given as a string to match the '?' placeholder.
     */
    private static final String[] HISTORY_ARGS = {"0"};

    /**
     * Returns the URLs of history rows (bookmark = 0), not saved bookmarks. Returns null when no
     * provider answers or the query fails, and an empty list when there is no history.
     */
    public static List<BrowsInfo> getBookmarks(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BOOKMARKS_URI, new String[]{"url"},
                    HISTORY_SELECTION, HISTORY_ARGS, null);
            if (cursor == null) {
                return null;
            }
            List<BrowsInfo> list = new ArrayList<BrowsInfo>();
            while (cursor.moveToNext()) {
                list.add(new BrowsInfo(cursor.getString(0)));
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is closed on every path, including a failed read.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Follows the same null and empty-list rules as getBookmarks, for the saved search terms.
     */
    public static List<SearchInfo> getSearchHistory(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SEARCHES_URI, new String[]{"search"},
                    null, null, null);
            if (cursor == null) {
                return null;
            }
            List<SearchInfo> list = new ArrayList<SearchInfo>();
            while (cursor.moveToNext()) {
                list.add(new SearchInfo(cursor.getString(0)));
            }
            return list;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes only history rows, so the same selection keeps saved bookmarks. Any failure, such as
     * no provider, is ignored.
     */
    public static void clearBookmarks(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(BOOKMARKS_URI, HISTORY_SELECTION, HISTORY_ARGS);
        } catch (Exception e) {
        }
    }

    public static void clearSearchHistory(Context context) {
        try {
            // Deletes every search row. Failures are ignored.
            context.getContentResolver().delete(SEARCHES_URI, null, null);
        } catch (Exception e) {
        }
    }
}
