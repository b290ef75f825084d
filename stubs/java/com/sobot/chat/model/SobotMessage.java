// Stand-in for the Sobot chat SDK (not served by any registry): one message of the chat list, with
// the states the in-tree adapter listeners set.
package com.sobot.chat.model;

public class SobotMessage {

    private String id;
    private String content;
    private int mysendMessageState;
    private int sendSuccessState;
    private boolean voideIsPlaying;

    public SobotMessage(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() { return id; }
    public String getContent() { return content; }
    public int getMysendMessageState() { return mysendMessageState; }
    public void setMysendMessageState(int state) { mysendMessageState = state; }
    public int getSendSuccessState() { return sendSuccessState; }
    public void setSendSuccessState(int state) { sendSuccessState = state; }
    public boolean isVoideIsPlaying() { return voideIsPlaying; }
    public void setVoideIsPlaying(boolean playing) { voideIsPlaying = playing; }
}
