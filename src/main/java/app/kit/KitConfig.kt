package app.kit

abstract class KitConfig {
    /**
     * Here this is the companion, so TAG is "KIT_PTA_app.kit.KitConfig$Companion".
     */
    companion object {
        // Prefix followed by the companion object's runtime class name.
        @JvmField
        val TAG: String = "KIT_PTA_" + this.javaClass.name
    }
}
