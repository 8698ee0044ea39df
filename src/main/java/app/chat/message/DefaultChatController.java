/*
 * Concrete BaseChatController that adds nothing to the behavior it inherits.
 */
package app.chat.message;

import app.chat.base.BaseChatController;

public class DefaultChatController extends BaseChatController {}
