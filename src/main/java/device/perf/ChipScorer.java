/*
 * Contract mapping a renderer or hardware string to a performance score.
 */
package device.perf;

public interface ChipScorer {
    double scoreGpu(String gpuRenderer);
    double scoreCpu(String hardware);
}
