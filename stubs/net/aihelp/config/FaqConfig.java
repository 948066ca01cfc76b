// Stand-in for AIHelp's FaqConfig: how the FAQ screens behave (whether they offer a conversation, and how that
// conversation opens).
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

public final class FaqConfig {
    private final ShowConversationMoment showConversationMoment;
    private final ConversationConfig conversationConfig;

    private FaqConfig(Builder b) {
        this.showConversationMoment = b.showConversationMoment;
        this.conversationConfig = b.conversationConfig;
    }

    public ShowConversationMoment getShowConversationMoment() {
        return showConversationMoment;
    }

    public ConversationConfig getConversationConfig() {
        return conversationConfig;
    }

    @Override
    public String toString() {
        return "FaqConfig{showConversationMoment=" + showConversationMoment + ", conversationConfig="
                + conversationConfig + "}";
    }

    public static final class Builder {
        private ShowConversationMoment showConversationMoment = ShowConversationMoment.NEVER;
        private ConversationConfig conversationConfig = new ConversationConfig.Builder().build();

        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            this.showConversationMoment = moment;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig conversationConfig) {
            this.conversationConfig = conversationConfig;
            return this;
        }

        public FaqConfig build() {
            return new FaqConfig(this);
        }
    }
}
