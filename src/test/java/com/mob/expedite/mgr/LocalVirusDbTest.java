package com.mob.expedite.mgr;

import android.content.Context;

import com.mob.expedite.entity.info.VirusEntity.BlackDbEntity;
import com.mob.expedite.model.db.dao.BlackAppDao;
import com.mob.expedite.model.db.dao.WhiteAppDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.scan.ResourceDownloader;
import app.scan.KeyUtils;
import app.scan.SecurityConfigCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bundled virus database, as the offline scan reads it. */
@RunWith(RobolectricTestRunner.class)
public class LocalVirusDbTest {

    @Test
    public void bundledRowsAreFoundByTheOfflineKeyAndWhiteListByPackage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecurityConfigCache.init(context);
        ResourceDownloader.initDatabase(context);

        // Keys are the upper-cased hash of "package_digest". Only the first key has a bundled row,
        // so two keys give one row.
        String listed = KeyUtils.hash("com.example.smsthief_0CC175B9C0F1B6A831C399E269772661").toUpperCase();
        String other = KeyUtils.hash("com.example.smsthief_00000000000000000000000000000000").toUpperCase();
        List<BlackDbEntity> rows = new BlackAppDao(context).batchQuery(Arrays.asList(listed, other));

        assertEquals(1, rows.size());
        assertEquals("com.example.smsthief", rows.get(0).pkg);
        assertEquals("Trojan.SmsThief", rows.get(0).vname);
        WhiteAppDao white = new WhiteAppDao(context);
        // The white list is checked by package name alone.
        assertTrue(white.isSecurity("com.android.chrome"));
        assertFalse(white.isSecurity("com.example.smsthief"));
    }
}
