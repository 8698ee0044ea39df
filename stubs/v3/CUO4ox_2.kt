// Stand-in: a list helper of the render kit under its obfuscated name (EKD77: the ints of a list as an IntArray), handing on to Kotlin's toIntArray.
package v3

object CUO4ox_2 {
    @JvmStatic
    fun EKD77(list: List<Int>): IntArray = list.toIntArray()
}
