/*
 * Scores Adreno GPUs by the model number taken from the renderer string, and scores CPUs by the
 * fastest core's maximum frequency. Each maps its number onto piecewise-linear bands that start at
 * 65, and each in-between band subtracts Interpolator's offset from that band's top score.
 * scoreCpu also refills the shared CpuLabelList.labels with one GHz label per frequency read.
 */
package device.perf;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AdrenoScorer implements ChipScorer {

    @Override
    public double scoreGpu(String gpuRenderer) {
        if(!TextUtils.isEmpty(gpuRenderer) && gpuRenderer.startsWith("Adreno")){
            // Keeps the text after the last space, e.g. "Adreno (TM) 650" gives "650"; with no
            // space the whole string is kept, both parses fail and the score is 65.
            gpuRenderer = gpuRenderer.substring(gpuRenderer.lastIndexOf(" ") + 1);
            int adrenoNumber;
            try {
                adrenoNumber = Integer.parseInt(gpuRenderer);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Fallback for tokens like "650v2": it parses the first three characters and
                // returns the default score if they aren't digits.
                try {
                    adrenoNumber = Integer.parseInt(gpuRenderer.substring(0, 3));
                } catch (NumberFormatException | StringIndexOutOfBoundsException e2) {
                    return 65;
                }
            }
            if (adrenoNumber<506) {
                return 65;
            } else if (adrenoNumber<=610) {
                // Rises linearly from 65 at 506 to 70 at 610.
                return 70 - Interpolator.interpolate(adrenoNumber, 610, 5, 104);
            } else if (adrenoNumber<=630) {
                // e.g. 620 gives 75 - 10*5/20 = 72.5.
                return 75 - Interpolator.interpolate(adrenoNumber, 630, 5, 20);
            } else if (adrenoNumber<=730) {
                return 85 - Interpolator.interpolate(adrenoNumber, 730, 10, 100);
            } else if(adrenoNumber<740){
                return  95 - Interpolator.interpolate(adrenoNumber, 740, 10, 20);
            } else{
                // Integer division, so 740 to 759 all give 95 and 760 gives 96.
                return 95 + (adrenoNumber - 740) / 20;
            }
        }
        return 65;
    }

    @Override
    public double scoreCpu(String hardware) {
        // Cleared before the empty check so a failed read leaves no stale labels.
        CpuLabelList.labels.clear();
        int cpuCount = Runtime.getRuntime().availableProcessors();
        ArrayList<Long> freqList = CpuFreqReader.readMaxFreqs();
        if (freqList.isEmpty()) {
            return 65;
        }
        Collections.sort(freqList);
        Collections.reverse(freqList);
        for(int fi = 0;fi<freqList.size();fi++){
            // Labels follow the descending order; the long division truncates kHz to whole MHz
            // before the float division, e.g. 2841600 becomes "2.841GHz".
            CpuLabelList.labels.add(freqList.get(fi) / 1000L / 1000.0F+"GHz");
        }
        // Element 0 is the fastest core after the descending sort.
        double fasterCoreFreq =  freqList.get(0) / 1000L / 1000.0F;
        //4个及以下核心忽略
        if (cpuCount <= 4) {
            return 65;
        }
        //高通/麒麟等
        if (fasterCoreFreq<1.90) {
            return 65;
        } else if (fasterCoreFreq <= 2.2) {
            return 70 - Interpolator.interpolate(fasterCoreFreq, 2.2, 5, 0.3);
        } else if (fasterCoreFreq<=2.7) {
            return 75 - Interpolator.interpolate(fasterCoreFreq, 2.7, 5, 0.5);
        } else if (fasterCoreFreq<=2.9) {
            // e.g. 2.841 GHz gives 80 - 0.059*5/0.2, about 78.5.
            return  80 - Interpolator.interpolate(fasterCoreFreq, 2.9, 5, 0.2);
        }else if (fasterCoreFreq<=3.2) {
            return  90 - Interpolator.interpolate(fasterCoreFreq,  3.2, 10, 0.3);
        }else{
            // e.g. 3.4 GHz gives 95 + 0.1/0.1 = 96.
            return  95 + (fasterCoreFreq - 3.3) / 0.1;
        }
    }
}
