// Stand-in for AIHelp's UserConfig: who the player is (user id, name, tags, custom data), as the stand-in's
// AIHelpSupport keeps it and shows it.
package net.aihelp.config;

public final class UserConfig {
    private final String userId;
    private final String userName;
    private final String userTags;
    private final String customData;

    private UserConfig(Builder b) {
        this.userId = b.userId;
        this.userName = b.userName;
        this.userTags = b.userTags;
        this.customData = b.customData;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTags() {
        return userTags;
    }

    public String getCustomData() {
        return customData;
    }

    @Override
    public String toString() {
        return "UserConfig{userId=" + userId + ", userName=" + userName + ", userTags=" + userTags
                + ", customData=" + customData + "}";
    }

    public static final class Builder {
        private String userId = "";
        private String userName = "";
        private String userTags = "";
        private String customData = "";

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
