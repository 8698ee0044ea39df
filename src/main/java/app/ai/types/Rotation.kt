package app.ai.types

/**
 * Transform of the input frame: a quarter-turn rotation, optionally flipped; the value is the code
 * sent to the engine.
 */
enum class Rotation(val value: Int) {
    CCROT0(0),
    CCROT90(1),
    CCROT270(3),
    CCROT90_FLIPVERTICAL(6),
    CCROT90_FLIPHORIZONTAL(7)
}
