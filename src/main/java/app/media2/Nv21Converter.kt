package app.media2

/**
 * Utility class for converting between NV21 and separate Y, U, V planes.
 */
object Nv21Converter {
    
    /**
     * Splits NV21 buffer into separate Y, U, V planes.
     */
    fun splitNv21(
        nv21Buffer: ByteArray,
        yBuffer: ByteArray,
        uBuffer: ByteArray,
        vBuffer: ByteArray
    ) {
        // Copy Y plane
        System.arraycopy(nv21Buffer, 0, yBuffer, 0, yBuffer.size)

        // Extract V plane (every even byte after Y)
        for (i in vBuffer.indices) {
            // NV21 stores V before U, so V takes the even offsets after Y.
            vBuffer[i] = nv21Buffer[yBuffer.size + i * 2]
        }
        
        // Extract U plane (every odd byte after Y)
        for (i in uBuffer.indices) {
            // For 4x4 Y (16 bytes), U[0] is read from index 17.
            uBuffer[i] = nv21Buffer[yBuffer.size + i * 2 + 1]
        }
    }
    
    /**
     * Merges separate Y, U, V planes back into NV21 buffer.
     */
    fun mergeNv21(
        yBuffer: ByteArray,
        uBuffer: ByteArray,
        vBuffer: ByteArray
    ): ByteArray {
        // Output size is the plain sum, e.g. 16 + 4 + 4 = 24 for 4x4.
        val nv21Size = yBuffer.size + uBuffer.size + vBuffer.size
        val nv21Buffer = ByteArray(nv21Size)
        
        // Copy Y plane
        System.arraycopy(yBuffer, 0, nv21Buffer, 0, yBuffer.size)
        
        // Interleave V and U
        for (i in vBuffer.indices) {
            // Order matches splitNv21, so merging its output restores the buffer.
            nv21Buffer[yBuffer.size + i * 2] = vBuffer[i]
        }
        for (i in uBuffer.indices) {
            nv21Buffer[yBuffer.size + i * 2 + 1] = uBuffer[i]
        }
        
        return nv21Buffer
    }
}
