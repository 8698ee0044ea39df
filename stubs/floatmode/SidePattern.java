// Stand-in for the floating-window library's side pattern (EasyFloat, not served under this name).
package floatmode;

public enum SidePattern {
    RESULT_HORIZONTAL
}
