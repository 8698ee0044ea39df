/*
 * Texture input kinds, each carrying an integer flag value.
 */
package app.ai.types

enum class AdmFlag(val value: Int) {
    FU_ADM_FLAG_COMMON_TEXTURE(0x00),
    FU_ADM_FLAG_EXTERNAL_OES_TEXTURE(0x01),
    FU_ADM_FLAG_NV21_TEXTURE(0x04),
    FU_ADM_FLAG_I420_TEXTURE(0x08)
}
