package app.scan;

import com.lorbevik.applock.entity.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by their order value (lower first when ascending).
 */
public class AppOrderComparator implements Comparator<AppInfo> {

    private final boolean ascending;

    public AppOrderComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        // getOrder() is called on both apps and compareTo on the first result, so a null app or a
        // null order from a throws. Equal orders give 0 either way.
        int result = a.getOrder().compareTo(b.getOrder());
        // Descending just flips the sign: orders 2 and 5 give a negative result ascending and a
        // positive one descending.
        return ascending ? result : -result;
    }
}
