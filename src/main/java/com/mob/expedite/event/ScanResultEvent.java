/*
 * Empty nested classes used as event types; they carry no data, so only the class tells one event
 * from another.
 */
package com.mob.expedite.event;

public class ScanResultEvent {
    /**
     * 扫描界面的广播
     */
    public static class BackToMainActivity {

    }

    public static class FinishSafeResultActivity {

    }

    public static class HideSafeResultActivity {

    }

    public static class HandleDatas {

    }

    public static class ProcessFinishedChangeBackground {

    }

}
