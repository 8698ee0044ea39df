// Stand-in for the Tencent IM UI kit's general config (renamed GeneralConfig); the app sets up the default one.
package imconfig;

public class ImGeneralConfig {
}
