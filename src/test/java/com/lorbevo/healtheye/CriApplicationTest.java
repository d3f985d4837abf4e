package com.lorbevo.healtheye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbevo.healtheye.base.db.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CriApplicationTest {

    @After
    public void tearDown() {
        DataManager.InstanceHolder.instance = null;
    }

    @Test
    public void startCopiesTheDatabaseThatClassifiesApps() {
        CriApplication app = (CriApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("healtheye.db").exists());
        DataManager db = app.getDatabaseManager();
        assertEquals(0, db.queryAppPackage("com.tencent.mm").getTypeid());
        assertEquals(4, db.queryAppPackage("com.tencent.tmgp.sgame").getTypeid());
        assertEquals(null, db.queryAppPackage("no.such.app"));
        // the ALTERs ran on the copy: music can be stored
        assertEquals(0, db.queryMusic().size());
    }
}
