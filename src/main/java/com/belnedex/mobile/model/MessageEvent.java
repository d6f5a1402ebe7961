package com.belnedex.mobile.model;

/**
 * EventBus event (posted sticky) carrying a message to show the user, e.g. why the login ended.
 */
public class MessageEvent {
    /**
     * Final and set once, so a posted event never changes.
     */
    private final String msg;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
