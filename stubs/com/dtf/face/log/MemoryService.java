// Stand-in for the face verification SDK (not served): the memory report written when a scan ends.
package com.dtf.face.log;

public class MemoryService {
    private static final MemoryService INSTANCE = new MemoryService();

    public static MemoryService getInstance() {
        return INSTANCE;
    }

    /**
     * Notes the memory state when the scan ends with the given code.
     */
    public void trigger(String code) {
        Runtime runtime = Runtime.getRuntime();
        RecordService.getInstance().recordEvent(2, "memoryInfo", "code", code,
                "used", String.valueOf(runtime.totalMemory() - runtime.freeMemory()),
                "max", String.valueOf(runtime.maxMemory()));
    }
}
