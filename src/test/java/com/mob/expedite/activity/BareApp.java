package com.mob.expedite.activity;

import com.mob.expedite.MyApp;

/** Runs the real MyApp start-up; until start2 lands it first clears the SDK singletons a previous test's MyApp left initialised in this JVM. */
public class BareApp extends MyApp {
    @Override
    public void onCreate() {
        for (String name : new String[]{"AdManager2", "MonetizeSdk", "CleanerManager", "CoverModule", "LockerModule", "SwipeModule"}) {
            try {
                java.lang.reflect.Field f = Class.forName("app.scan." + name).getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}
