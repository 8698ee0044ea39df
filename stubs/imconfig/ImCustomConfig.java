// Stand-in for the Tencent IM UI kit's custom (face/emoji) config (renamed CustomFaceConfig); the app sets up the default one.
package imconfig;

public class ImCustomConfig {
}
