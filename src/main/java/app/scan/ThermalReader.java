/*
 * Reads a device temperature in whole degrees from sysfs. getTemperature first reuses the file
 * remembered in the static sourcePath. Otherwise it probes a list of known sensor files, then
 * scans thermal_zone and hwmon folders for a sensor that is not a battery, and finally reads a
 * battery sensor. Raw values are divided by 10 until they are at most 100, and some paths also
 * double small values. A successful probe or scan stores its file in sourcePath, so later calls
 * read only that file.
 */
package app.scan;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class ThermalReader {

    /**
     * Empty until a sensor file is found. From then on getTemperature reads only this path and
     * never searches again, even if the file later gives nothing.
     */
    public static String sourcePath = "";

    /**
     * A missing file gives an empty string. Every line, the last one included, is followed by a
     * newline, so a one-line file "45000" reads as "45000\n"; callers either trim the text or
     * compare with the newline included. An IOException while reading keeps what was read so far.
     */
    public static String readFile(String fileName) {
        StringBuilder fileData = new StringBuilder(1000);
        if (!new File(fileName).exists()) {
            return fileData.toString();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(fileName)));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                fileData.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }
        }
        return fileData.toString();
    }

    /**
     * Scans the folders under fileRoot whose names start with prefix, reading typeFile to skip
     * unwanted sensors and tempFile for the value. The first usable positive reading is scaled
     * down, saved as sourcePath and returned. The result is 0 when the root is missing, nothing
     * qualifies or an exception occurs, such as a root that cannot be listed.
     */
    private static int findThermalZone(String fileRoot, String prefix, String typeFile, String tempFile) {
        int temp = 0;
        try {
            File dir = new File(fileRoot);
            if (!dir.exists()) {
                return 0;
            }
            File[] fList = dir.listFiles();
            // Sorting by name makes the order repeatable, but the order is lexical, so
            // thermal_zone10 comes before thermal_zone2.
            Arrays.sort(fList);
            for (File f : fList) {
                if (f.isDirectory() && f.getName().startsWith(prefix)) {
                    File fileTemp = new File(f.getAbsolutePath() + File.separator + typeFile);
                    boolean available = true;
                    // A zone without a type file is skipped.
                    if (fileTemp.exists()) {
                        // The type text keeps the trailing newline from readFile, so the names
                        // below are compared with "\n" included. "pm8" is tested only as a prefix,
                        // and any type that contains "battery" is skipped as well.
                        String tempFileStr = readFile(fileTemp.getAbsolutePath());
                        // Skip battery, charger, PMIC and board sensors; only the CPU/SoC zone is wanted
                        if (tempFileStr.equalsIgnoreCase("battery\n") || tempFileStr.equalsIgnoreCase("bms\n") || tempFileStr.equalsIgnoreCase("ti-charger\n") || tempFileStr.equalsIgnoreCase("ti-bms\n") || tempFileStr.equalsIgnoreCase("mtktswmt\n") || tempFileStr.equalsIgnoreCase("mtktspmic\n") || tempFileStr.equalsIgnoreCase("mtktsabb\n") || tempFileStr.equalsIgnoreCase("mtktsbattery\n") || tempFileStr.equalsIgnoreCase("mtktsbuck\n") || tempFileStr.equalsIgnoreCase("mtktsAP\n") || tempFileStr.equalsIgnoreCase("GPU-therm\n") || tempFileStr.equalsIgnoreCase("MEM-therm\n") || tempFileStr.equalsIgnoreCase("PLL-therm\n") || tempFileStr.equalsIgnoreCase("Tboard-therm\n") || tempFileStr.equalsIgnoreCase("Tboard_tegra\n") || tempFileStr.equalsIgnoreCase("Tdiode_tegra\n") || tempFileStr.equalsIgnoreCase("therm_est\n") || tempFileStr.equalsIgnoreCase("emmc_therm\n") || tempFileStr.startsWith("pm8") || tempFileStr.equalsIgnoreCase("pa_therm\n") || tempFileStr.equalsIgnoreCase("chg_therm\n") || tempFileStr.equalsIgnoreCase("wchg_therm\n") || tempFileStr.contains("battery")) {
                            available = false;
                        }
                        if (available) {
                            File fileTemp2 = new File(f.getAbsolutePath() + File.separator + tempFile);
                            if (fileTemp2.exists()) {
                                String temString = readFile(fileTemp2.getAbsolutePath());
                                // isNumeric accepts digits only, so negative readings are ignored.
                                // A digit string too long for int makes parseInt throw, and the
                                // catch then returns 0.
                                if (isNumeric(temString.trim()) && Integer.parseInt(temString.trim()) > 0) {
                                    temp = Integer.parseInt(temString.trim());
                                    // For 45000 the loop gives 4500, then 450, then 45.
                                    int len = temp;
                                    // Values may be reported in milli- or deci-degrees
                                    while (len > 100) {
                                        len /= 10;
                                    }
                                    temp = len;
                                    sourcePath = fileTemp2.getAbsolutePath();
                                    return temp;
                                }
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            return temp;
        }
    }

    /**
     * Returns the first positive reading among the given files, in list order, scaled into
     * degrees, or 0 when none has one. Empty or non-numeric files are passed over.
     */
    private static int probeKnownPaths(ArrayList<String> path) {
        int len;
        int len2;
        int temp = 0;
        String path2 = "";
        Iterator<String> it = path.iterator();
        while (true) {
            if (!it.hasNext()) {
                len = temp;
                break;
            }
            path2 = it.next();
            String tempString = readFile(path2);
            // The assignment inside the condition keeps the parsed value; a zero reading fails the
            // test and the scan moves on to the next file.
            if (isNumeric(tempString.trim()) && (temp = Integer.parseInt(tempString.trim())) > 0) {
                temp = Integer.parseInt(tempString.trim());
                len = temp;
                break;
            }
        }
        if (len != 0) {
            int len3 = len;
            // Example: 385 becomes 38 after one division, and a small value such as 15 is then
            // doubled to 30. The doubling loop always ends because the value is positive here.
            while (len3 > 100) {
                len3 /= 10;
            }
            while (len3 <= 20) {
                len3 *= 2;
            }
            len2 = len3;
            // Remembers the winning file so that later calls read it directly.
            sourcePath = path2;
        } else {
            len2 = len;
        }
        return len2;
    }

    /**
     * Returns the current temperature in degrees, or 0 when nothing could be read; any exception
     * during the search also gives 0.
     */
    public static int getTemperature() {
        int temp = 0;
        try {
            if (!TextUtils.isEmpty(sourcePath)) {
                // A known source is read and scaled the same way as in probeKnownPaths. If it is
                // empty or not numeric, the result is 0 and no new search is made.
                String tempString = readFile(sourcePath);
                if (isNumeric(tempString.trim())) {
                    temp = Integer.parseInt(tempString.trim());
                }
                int len = temp;
                if (temp > 0) {
                    while (len > 100) {
                        len /= 10;
                    }
                    while (len <= 20) {
                        len *= 2;
                    }
                }
                return len;
            }
            // Known sensor files for specific chips, tried in this order.
            ArrayList<String> zoneFiles = new ArrayList<>();
            zoneFiles.add("/sys/class/i2c-adapter/i2c-4/4-004c/temperature");
            zoneFiles.add("/sys/devices/platform/omap/omap_i2c.1/i2c-1/1-0049/twl6030_bci/power_supply/twl6030_battery/temp");
            zoneFiles.add("/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp");
            zoneFiles.add("/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp");
            zoneFiles.add("/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature");
            zoneFiles.add("/sys/devices/platform/omap/omap_temp_sensor.0/temperature");
            zoneFiles.add("/sys/devices/platform/tegra_tmon/temp1_input");
            zoneFiles.add("/sys/devices/platform/s5p-tmu/temperature");
            zoneFiles.add("/sys/kernel/debug/tegra_thermal/temp_tj");
            zoneFiles.add("/sys/class/hwmon/hwmon1/device/soc_temp_input");
            zoneFiles.add("/sys/class/hwmon/hwmon2/device/soc_temp_input");
            zoneFiles.add("/sys/devices/platform/s5p-tmu/curr_temp");
            int temp2 = probeKnownPaths(zoneFiles);
            // probeKnownPaths returns either 0 or a positive value, and every positive value is
            // returned here, so only 0 goes on to the folder scans.
            if (temp2 <= 0 || temp2 >= 125) {
                if (temp2 > 0) {
                    return temp2;
                }
                // Thermal zones are tried first, then hwmon folders, whose sensor name is in name
                // and value in temp1_input. Results from these scans are only divided, never
                // doubled.
                int temp3 = findThermalZone("/sys/class/thermal/", "thermal_zone", "type", "temp");
                if (temp3 <= 0) {
                    temp3 = findThermalZone("/sys/class/hwmon/", "hwmon", "name", "temp1_input");
                }
                if (temp3 <= 0) {
                    // The battery reading does not set sourcePath, so the full search repeats on
                    // the next call.
                    return readBatteryTemp();
                }
                return temp3;
            }
            return temp2;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Tries the battery sensor files in order until one is not blank, then divides by 10 until the
     * value is at most 100, so 315 becomes 31. Returns 0 when every file is blank or the text is
     * not a valid integer.
     */
    public static int readBatteryTemp() {
        int temp = 0;
        String tempString = readFile("/sys/class/hwmon/hwmon0/device/temp1_input");
        if (tempString.trim().equals("")) {
            tempString = readFile("/sys/class/power_supply/battery/temp");
        }
        if (tempString.trim().equals("")) {
            tempString = readFile("/sys/class/power_supply/twl6030_battery/temp");
        }
        if (tempString.trim().equals("")) {
            tempString = readFile("/sys/class/power_supply/Battery/temp");
        }
        if (tempString.trim().equals("")) {
            tempString = readFile("/sys/class/power_supply/battery/batt_temp");
        }
        if (tempString.trim().equals("")) {
            tempString = readFile("/sys/devices/platform/tegra11-i2c.0/i2c-0/0-0036/power_supply/max170xx_battery/temp");
        }
        try {
            if (!tempString.trim().equals("")) {
                int temp2 = Integer.parseInt(tempString.trim());
                while (temp2 > 100) {
                    temp2 /= 10;
                }
                temp = temp2;
            }
        } catch (Exception e) {
        }
        return temp;
    }

    public static boolean isNumeric(String str) {
        // Allows digits only, so signs, spaces and decimal points fail; callers trim the text
        // first to drop the newline that readFile adds.
        return !TextUtils.isEmpty(str) && str.matches("^[0-9]*$");
    }
}
