/*
 * Scores Mali, Immortalis and PowerVR GPUs from the renderer string. It scores CPUs either by a
 * MediaTek model number read from the hardware string or else by the fastest core's maximum
 * frequency. Both CPU paths share the frequency read and the refill of CpuLabelList.labels, and
 * every unmatched case falls back to 65.
 */
package device.perf;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MaliScorer implements ChipScorer {
    @Override
    public double scoreGpu(String gpuRenderer) {
        if(TextUtils.isEmpty(gpuRenderer)){
            return 65;
        }
        // Checked before the Mali prefix, so any renderer containing Immortalis gets 85.
        if(gpuRenderer.contains("Immortalis")){
            return 85;
        }
        if(gpuRenderer.startsWith("Mali")){
            // "Mali-G78 MC14" becomes "Mali-G78", then "G78": prefix G, suffix 78.
            gpuRenderer = gpuRenderer.split(" ")[0];
            gpuRenderer = gpuRenderer.substring(gpuRenderer.indexOf("-") + 1);
            String maliPrefix = gpuRenderer.substring(0, 1);
            Integer suffixNumber = 0;
            try {
                suffixNumber = Integer.valueOf(gpuRenderer.substring(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maliPrefix.equals("T")) {
                return 65;
            }else if (maliPrefix.equals("G")) {
                // Suffixes from 80 to 599 and from 800 up match no branch and fall through to 65.
                if (suffixNumber >= 700&&suffixNumber<800) {
                    return 85;
                }else if (suffixNumber >= 600&&suffixNumber<700) {
                    return 80;
                }else if(suffixNumber<50){
                    return 65;
                }else if(suffixNumber<60){
                    // e.g. G52 gives 68, G57 gives 73.
                    return 66 + suffixNumber - 50;
                }else if(suffixNumber<70){
                    return 67 + suffixNumber - 60;
                }else if(suffixNumber<80){
                    // e.g. G78 gives 80, G76 gives 77.
                    return 68+1.5*(suffixNumber - 70);
                }
            }
        }else if(gpuRenderer.startsWith("PowerVR")){
            return 70;
        }
        return 65;
    }

    @Override
    public double scoreCpu(String hardware) {
        CpuLabelList.labels.clear();
        int cpuCount = Runtime.getRuntime().availableProcessors();
        ArrayList<Long> freqList = CpuFreqReader.readMaxFreqs();
        if (freqList.isEmpty()) {
            return 65;
        }
        Collections.sort(freqList);
        Collections.reverse(freqList);
        for(int fi = 0;fi<freqList.size();fi++){
            CpuLabelList.labels.add(freqList.get(fi) / 1000L / 1000.0F+"GHz");
        }
        double fasterCoreFreq =  freqList.get(0) / 1000L / 1000.0F;
        //4个及以下核心忽略
        if (cpuCount <= 4) {
            return 65;
        }
        //天玑型号
        if (TextUtils.isEmpty(hardware)
                || !hardware.startsWith("MT")
                || hardware.length() <= 7) {
            //高通/麒麟等
            if(fasterCoreFreq<2.2){
                return 65;
            }else if(fasterCoreFreq<=2.9){
                // Rises from 65 at 2.2 GHz to 75 at 2.9 GHz, e.g. 2.55 GHz gives 70.
                return 75 - Interpolator.interpolate(fasterCoreFreq, 2.9, 10, 0.7);
            }else if(fasterCoreFreq<3.3){
                return 85 - Interpolator.interpolate(fasterCoreFreq, 3.3, 10, 0.4);
            }else{
                // e.g. 3.5 GHz gives 91.
                double score = 90 + (fasterCoreFreq - 3.3) / 0.2;
                return score;
            }
        }
        // Characters 2 to 5 form the model number, e.g. a string beginning "MT6893" gives 6893.
        String model = hardware.substring(2, 6);
        Long number = Long.valueOf(model);
        if (number < 6797) {
            return 65;
        } else if (number <= 6833) {
            // Bands join at 6833 (70), 6895 (75) and 6983 (80), e.g. 6893 gives 75 - 2*5/60, about
            // 74.83.
            return 70 - Interpolator.interpolate(number, 6833, 5, 36);
        } else if (number <= 6895) {
            return 75 - Interpolator.interpolate(number, 6895, 5, 60);
        } else if (number<=6983) {
            return 80 - Interpolator.interpolate(number, 6983, 5, 88);
        } else if (number>=6985) {
            // Long division, so 6985 to 6987 give 90 and 6988 gives 91.
            return 90+(number - 6985) / 3;
        }else{
            // Only 6984 reaches here: 85 - 1*5/2 = 82.5.
            return 85 - Interpolator.interpolate(number, 6985, 5, 2);
        }
    }
}
