package device.perf;

import java.util.ArrayList;
import java.util.List;

/**
 * The CPU frequency labels ("2.4GHz", …) the last scorer run read; each scorer clears and refills it.
 */
public final class CpuLabelList {
    public static final List<String> labels = new ArrayList<>();

    private CpuLabelList() {
    }
}
