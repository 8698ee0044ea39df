// Stand-in for the floating-window library's default enter/exit animator (EasyFloat, not served under this name).
package floatanim;

public class FloatAnimator {
}
