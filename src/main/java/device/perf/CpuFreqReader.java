/*
 * Collects each CPU's maximum frequency from Linux sysfs for the scorers. readMaxFreqs looks under
 * /sys/devices/system/cpu/ for entries named cpu*, reads each one's cpufreq/cpuinfo_max_freq
 * through readFileText, and keeps only non-empty results. Entries without that file read as empty
 * and are skipped.
 */
package device.perf;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class CpuFreqReader {
    public static ArrayList<Long> readMaxFreqs(){
        File[] files = new File("/sys/devices/system/cpu/").listFiles();
        ArrayList<Long> freqs = new ArrayList<>();
        for(File f : files){
            if(f.getName().startsWith("cpu")){
                f.getName();
                //初步过滤
                String f2 = f.getAbsolutePath() + "/cpufreq/cpuinfo_max_freq";
                String freqText = readFileText(f2);
                if (!TextUtils.isEmpty(freqText)) {
                    // Values are in kHz, kept in listing order, with duplicates for cores sharing
                    // a frequency.
                    freqs.add(Long.valueOf(freqText));
                }
            }
        }
        return freqs;
    }
    public static String readFileText(String path) {
        BufferedReader br;
        StringBuilder stringBuffer = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(path));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuffer.append(line);
            }
            br.close();
        } catch (IOException e) {
            Log.d("设备检测", "文件不存在: ");
        }
        // Lines are joined without separators; a missing or unreadable file yields an empty
        // string.
        return stringBuffer.toString();
    }
}
