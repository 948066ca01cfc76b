// Stand-in for AIHelp's ShowConversationMoment: whether the FAQ screens offer an entry to a conversation.
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    NEVER,
    ALWAYS
}
