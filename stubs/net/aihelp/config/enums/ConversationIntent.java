// Stand-in for AIHelp's ConversationIntent: whether a conversation starts with the bot or with a human agent.
package net.aihelp.config.enums;

public enum ConversationIntent {
    BOT_SUPPORT,
    HUMAN_SUPPORT
}
