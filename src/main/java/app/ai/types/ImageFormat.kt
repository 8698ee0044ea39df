/*
 * Buffer pixel formats, each tagged with an integer code.
 */
package app.ai.types

enum class ImageFormat(val value: Int) {
    FU_FORMAT_NV21_BUFFER(0x0002),
    FU_FORMAT_RGBA_BUFFER(0x0004),
    FU_FORMAT_I420_BUFFER(0x000d),
    FU_FORMAT_YUV_BUFFER(0x0000)
}
