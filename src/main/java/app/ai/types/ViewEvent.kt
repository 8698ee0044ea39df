/*
 * Processor categories: human, face and hand gesture.
 */
package app.ai.types

enum class ViewEvent {
    HUMAN_PROCESSOR, FACE_PROCESSOR, HAND_GESTURE_PROCESSOR
}
