// Stand-in for the Konotor chat core's message (com.demach.konotor.model.Message): one chat
// message as the Hotline message adapter reads it.
package com.demach.konotor.model;

public class Message {
    private String alias;
    private long articleId;
    private String binaryUrl;
    private long createdMillis;
    private int durationInSecs;
    private String hostConversationId;
    private String marketingId;
    private String messageActionLabel;
    private String messageActionUrl;
    private int messageType;
    private int picHeight;
    private int picWidth;
    private String picThumbUrl;
    private String picUrl;
    private String text;
    private int uploadState;
    private boolean agentMessage;
    private boolean read;

    public String getAlias() {
        return alias;
    }

    public long getArticleId() {
        return articleId;
    }

    public String getBinaryUrl() {
        return binaryUrl;
    }

    public long getCreatedMillis() {
        return createdMillis;
    }

    public int getDurationInSecs() {
        return durationInSecs;
    }

    public String getHostConversationId() {
        return hostConversationId;
    }

    public String getMarketingId() {
        return marketingId;
    }

    public String getMessageActionLabel() {
        return messageActionLabel;
    }

    public String getMessageActionUrl() {
        return messageActionUrl;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getText() {
        return text;
    }

    public int getUploadState() {
        return uploadState;
    }

    public boolean isAgentMessage() {
        return agentMessage;
    }

    public boolean isRead() {
        return read;
    }
}
