// Stand-in for AIHelp's ConversationConfig: how a conversation opens (bot or human, which story node, whether the
// human-support button shows on the bot page).
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public final class ConversationConfig {
    private final ConversationIntent conversationIntent;
    private final String storyNode;
    private final boolean alwaysShowHumanSupportButtonInBotPage;

    private ConversationConfig(Builder b) {
        this.conversationIntent = b.conversationIntent;
        this.storyNode = b.storyNode;
        this.alwaysShowHumanSupportButtonInBotPage = b.alwaysShowHumanSupportButtonInBotPage;
    }

    public ConversationIntent getConversationIntent() {
        return conversationIntent;
    }

    public String getStoryNode() {
        return storyNode;
    }

    public boolean isAlwaysShowHumanSupportButtonInBotPage() {
        return alwaysShowHumanSupportButtonInBotPage;
    }

    @Override
    public String toString() {
        return "ConversationConfig{conversationIntent=" + conversationIntent + ", storyNode=" + storyNode
                + ", alwaysShowHumanSupportButtonInBotPage=" + alwaysShowHumanSupportButtonInBotPage + "}";
    }

    public static final class Builder {
        private ConversationIntent conversationIntent = ConversationIntent.BOT_SUPPORT;
        private String storyNode = "";
        private boolean alwaysShowHumanSupportButtonInBotPage;

        public Builder setConversationIntent(ConversationIntent conversationIntent) {
            this.conversationIntent = conversationIntent;
            return this;
        }

        public Builder setStoryNode(String storyNode) {
            this.storyNode = storyNode;
            return this;
        }

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean show) {
            this.alwaysShowHumanSupportButtonInBotPage = show;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(this);
        }
    }
}
