// Stand-in for the floating-window library's show pattern (EasyFloat, not served under this name).
package floatmode;

public enum ShowPattern {
    ALL_TIME
}
