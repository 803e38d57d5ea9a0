// Stand-in for the Facebook SDK's game request content, built by its Builder.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    /**
     * The stub exposes its values as public final fields, while the SDK's class hands them out
     * through getters such as getTitle and getMessage.
     */
    public final String title;
    public final String message;
    public final String data;
    public final String objectId;
    public final List<String> recipients;
    public final ActionType actionType;
    public final Filters filters;

    private GameRequestContent(Builder builder) {
        title = builder.title;
        message = builder.message;
        data = builder.data;
        objectId = builder.objectId;
        recipients = builder.recipients;
        actionType = builder.actionType;
        filters = builder.filters;
    }

    public enum ActionType {
        SEND, ASKFOR, TURN
    }

    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    public static final class Builder {
        private String title;
        private String message;
        private String data;
        private String objectId;
        private List<String> recipients;
        private ActionType actionType;
        private Filters filters;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
