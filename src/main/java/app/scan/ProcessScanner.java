/*
 * Builds a list of running apps ranked by CPU usage over a short interval. getRunningProcesses
 * gathers app processes, then running services, skipping this app and protected packages, and
 * records a first reading of total and per-process CPU time on each entry. getProcessesWithCpu
 * waits half a second, reads both counters again, turns the differences into a percentage and
 * sorts the list highest first. Both CPU readers parse proc files and return 0 on any failure.
 */
package app.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.caldador.booster.junkclean.process.models.AndroidAppProcess;

public class ProcessScanner {
    public static long readTotalCpuTime() {
        try {
            BufferedReader localBufferedReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/stat")), 2048);
            String load = localBufferedReader.readLine();
            localBufferedReader.close();
            // The aggregate line starts with "cpu" and two spaces, so toks[1] is empty and the
            // counters begin at toks[2]. The sum covers toks[2] to toks[8], the first seven
            // counters in the kernel's order (user through softirq). A line with fewer than nine
            // tokens returns 0.
            String[] toks = load.split(" ");
            if (toks.length <= 8)
                return 0;
            long idle1 = Long.parseLong(toks[8]);
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[5]) + Long.parseLong(toks[7]);
            return cpu1 + idle1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long readProcessCpuTime(int processID) {
        long processCpuTime = 0L;
        try {
            // A pid of 0 or less, and any read or parse error, give 0.
            if (processID > 0) {
                BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream("/proc/" + processID + "/stat")), 2048);
                String content = localBufferedReader.readLine();
                localBufferedReader.close();
                // In the per-process stat format split on single spaces, toks[13] to toks[16] are
                // utime, stime, cutime and cstime; the result adds all four.
                String[] toks = content.split(" ");
                if (toks.length <= 16) {
                    return 0;
                } else {
                    long totalTime2 = Long.parseLong(toks[16]);
                    long utime = Long.parseLong(toks[13]);        // user CPU
                    long stime = Long.parseLong(toks[14]);        // kernel CPU
                    long cpuChildUtime = Long.parseLong(toks[15]);// child user CPU
                    processCpuTime =  cpuChildUtime + (utime + stime) + totalTime2;
                }
            }
        } catch (Exception localIOException) {
        }
        return processCpuTime;
    }

    public static List<ProcessInfo2> getProcessesWithCpu(Context context) {
        List<ProcessInfo2> procs = getRunningProcesses(context);

        //睡觉以后再检查，取植:
        try {
            // The pause lets both counters advance between the first sample taken in
            // getRunningProcesses and the second one below.
            Thread.sleep(500);
        } catch (Exception e) {
        }

        long oldTotalTime, newTotalTime, oldTime, newProcessTime;
        float value;
        for (int i = 0; i < procs.size(); i++) {
            try {
                oldTime = procs.get(i).prevProcessTime;
                oldTotalTime = procs.get(i).prevTotalTime;

                newProcessTime = readProcessCpuTime(procs.get(i).getPid());
                newTotalTime = readTotalCpuTime();

                // Percent is the process delta over the total delta, with integer division before
                // rounding: 30 process ticks against 600 total ticks gives 3000 / 600 = 5. A total
                // that did not grow gives 0.
                if (newTotalTime > oldTotalTime) {
                    value = Math.round((newProcessTime - oldTime) * 100
                            / (newTotalTime - oldTotalTime));
                } else
                    value = 0;

                CleanLog.debug(procs.get(i).packageName + " cpu usage:" + value);
                CleanLog.debug("old:" + oldTime + "," + oldTotalTime + " new:" + newProcessTime + "," + newTotalTime);
                // Results below 0 or above 100 are not stored, so that entry keeps its default
                // cpuUsage of 0.
                if(value <0||value >100) continue;
                procs.get(i).setCpuUsage(value);
                
            } catch (Exception e) {
            }
        }

        // Collections.sort is stable, so processes with equal usage keep their collection order.
        Collections.sort(procs, new CpuUsageComparator());
        return procs;
    }

    public static List<ProcessInfo2> getRunningProcesses(Context paramContext) {
        List<ProcessInfo2> processInfos = new ArrayList<ProcessInfo2>();

        ActivityManager activityManager = (ActivityManager) paramContext.getSystemService("activity");

        // pkgNameSet is only consulted by the services loop below, which skips packages already
        // added from the process list.
        List<AndroidAppProcess> processes = RunningProcesses.getRunningAppProcesses2(paramContext);
        Set<String> pkgNameSet = new HashSet<String>();

        ApplicationInfo ai = null;
        PackageManager pm = paramContext.getPackageManager();
        // 通过进程信息获取APP的name
        for (int i = 0; i < processes.size(); i++) {
            int pid = processes.get(i).pid;
            String pName = null;
            try {
                pName = processes.get(i).getPackageName();
                // The lookup runs before the own-app and protected checks. A package unknown to
                // PackageManager is skipped silently, while any other exception stops collecting
                // from this list.
                ai = pm.getApplicationInfo(pName, 0);
                ProcessInfo2 processInfo = new ProcessInfo2();

                if(pName.equals(paramContext.getPackageName()) || ProtectedList.getProtectedPackages().contains(pName))
                {
                    continue;
                }
                processInfo.setPackageName(pName);
                processInfo.setAppName(ai.loadLabel(pm).toString());
                processInfo.setPid(pid);
                processInfo.setPrevTotalTime(readTotalCpuTime());
                processInfo.setPrevProcessTime(readProcessCpuTime(pid));
                pkgNameSet.add(pName);
                processInfos.add(processInfo);

            } catch (PackageManager.NameNotFoundException e) {

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // Running services, up to 10000 of them, add apps not yet represented by an app process,
        // using the service's pid.
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager.getRunningServices(10000);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfoList) {
            int pid = runningServiceInfo.pid;
            String pName = runningServiceInfo.service.getPackageName();

            if(pName.equals(paramContext.getPackageName()) || pkgNameSet.contains(pName) || ProtectedList.getProtectedPackages().contains(pName))
            {
                continue;
            }

            try {
                ai = pm.getApplicationInfo(pName, 0);
                ProcessInfo2 processInfo = new ProcessInfo2();
                processInfo.setAppName(ai.loadLabel(pm).toString());
                processInfo.setPackageName(pName);
                processInfo.setPid(pid);
                processInfo.setPrevTotalTime(readTotalCpuTime());
                processInfo.setPrevProcessTime(readProcessCpuTime(pid));
                pkgNameSet.add(pName);
                processInfos.add(processInfo);

            } catch (PackageManager.NameNotFoundException e1) {

            } catch (Exception e1) {
                e1.printStackTrace();
                // Any unexpected exception ends the services loop and keeps what was collected so
                // far.
                break;
            }
        }
        return processInfos;
    }

    /**
     * 按CPU使用率排序
     */
    static class CpuUsageComparator implements Comparator {
        /**
         * Orders higher usage first by returning -1 when p1 uses more.
         */
        public int compareUsage(ProcessInfo2 p1, ProcessInfo2 p2) {
            if (p1.getCpuUsage() > p2.getCpuUsage())
                return -1;
            else if (p1.getCpuUsage() < p2.getCpuUsage())
                return 1;
            else
                return 0;
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            ProcessInfo2 p1 = (ProcessInfo2) arg0;
            ProcessInfo2 p2 = (ProcessInfo2) arg1;
            return compareUsage(p1, p2);
        }

    }
}
