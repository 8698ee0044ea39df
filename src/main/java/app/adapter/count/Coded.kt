/*
 * Contract for any type that exposes a single integer count.
 */
package app.adapter.count

interface Coded {
    val count: Int
}
