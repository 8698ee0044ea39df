/*
 * Fallback scorer: the GPU always scores 65, and the CPU is scored from its fastest core's maximum
 * frequency read through CpuFreqReader, on bands with higher thresholds than AdrenoScorer's.
 */
package device.perf;

import java.util.ArrayList;
import java.util.Collections;

public class DefaultScorer implements ChipScorer {
    @Override
    public double scoreGpu(String gpuRenderer) {
        return 65;
    }

    @Override
    public double scoreCpu(String cpuName) {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        ArrayList<Long> freqList = CpuFreqReader.readMaxFreqs();
        Collections.sort(freqList);
        Collections.reverse(freqList);
        // Labels are refilled before the core-count and empty checks, so they are set even when
        // the score is the default 65.
        CpuLabelList.labels.clear();
        for(int fi = 0;fi<freqList.size();fi++){
            CpuLabelList.labels.add(freqList.get(fi) / 1000L / 1000.0F+"GHz");
        }
        if (cpuCount <= 4) {
            return 65;
        }
        if (freqList.isEmpty()) {
            return 65;
        }
        double fasterCoreFreq = freqList.get(0) / 1000L / 1000.0F;
        if(fasterCoreFreq<2.20){
            return 65;
        }else if(fasterCoreFreq<=2.4){
            // Runs from 65 at 2.2 GHz to 70 at 2.4 GHz; the next band reaches 75 at 2.8.
            return 70 - Interpolator.interpolate(fasterCoreFreq, 2.4, 5, 0.2);
        }else if(fasterCoreFreq<=2.8){
            return 75 - Interpolator.interpolate(fasterCoreFreq, 2.8, 5, 0.4);
        }else if(fasterCoreFreq<3.2){
            // e.g. 3.0 GHz gives 85 - 0.2*10/0.4 = 80.
            return 85 - Interpolator.interpolate(fasterCoreFreq, 3.2, 10, 0.4);
        }else{
            // e.g. 3.4 GHz gives 91.
            double score = 90 + (fasterCoreFreq - 3.2) / 0.2;
            return score;
        }
    }

}
