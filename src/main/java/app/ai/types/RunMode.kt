/*
 * Three run modes, distinguished only by their ordinal.
 */
package app.ai.types

enum class RunMode {
    MODE1, MODE2, MODE3
}
