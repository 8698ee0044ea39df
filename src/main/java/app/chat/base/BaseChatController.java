package app.chat.base;

/**
 * Base of the chat screen controllers.
 */
public abstract class BaseChatController {
}
