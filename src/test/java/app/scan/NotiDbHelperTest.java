package app.scan;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norralor.notiaggregatelib.data.HistoryBean;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotiDbHelperTest {

    private HistoryBean bean(String pkg, int id, String title) {
        HistoryBean bean = new HistoryBean();
        bean.packname = pkg;
        bean.setId(id);
        bean.setTitle(title);
        // A post time of 1000 + id keeps every time distinct and in id order.
        bean.setPostTime(1000L + id);
        return bean;
    }

    @Test
    public void storesLoadsAndDeletesNotificationsByPackage() {
        NotiDbHelper db = NotiDbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.insertNoti(bean("com.a", 1, "one"));
        db.insertNoti(bean("com.a", 2, "two"));
        db.insertNoti(bean("com.b", 3, "three"));

        List<HistoryBean> all = new ArrayList<>();
        db.loadAll(all);
        assertEquals(3, all.size());

        // Removes only ("com.a", 1), then everything of "com.b", so "two" is the only row left.
        db.deleteByPackageAndId("com.a", 1);
        db.deleteByPackage("com.b");
        List<HistoryBean> left = new ArrayList<>();
        db.loadAll(left);
        assertEquals(1, left.size());
        assertEquals("two", left.get(0).getTitle());
    }
}
