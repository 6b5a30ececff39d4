package com.baijiahulian.common.networkv2_ws.common;

/**
 * Stand-in for the maker's network library: a message that could not be sent.
 */
public class BJMessageBody {
    private final String content;

    public BJMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
