/*
 * Holds string fields describing a call site and a popup, which toString formats, plus a static
 * slot for the entry PopupStackRegistry removed last.
 */
package app.popup;

public class StackDumpInfo {
    public String className;
    public String methodName;
    public String lineNum;
    public String popupClassName;
    public String popupAddress;

    /**
     * Shared by all instances and threads, and written by PopupStackRegistry.remove.
     */
    public static volatile StackDumpInfo lastRemoved;

    @Override
    public String toString() {
        return "StackDumpInfo{" +
                "className=\'" + className + '\'' +
                ", methodName=\'" + methodName + '\'' +
                ", lineNum=\'" + lineNum + '\'' +
                ", popupClassName=\'" + popupClassName + '\'' +
                ", popupAddress=\'" + popupAddress + '\'' +
                '}';
    }
}
