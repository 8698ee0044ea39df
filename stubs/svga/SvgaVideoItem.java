// Stand-in: renamed copy of the SVGA player's parsed animation (SVGAVideoEntity; SVGAPlayer is not served); it holds no frames, since there is no renderer here.
package svga;

public class SvgaVideoItem {
}
