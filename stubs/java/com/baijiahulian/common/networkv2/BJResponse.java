package com.baijiahulian.common.networkv2;

/**
 * Stand-in for the maker's HTTP library: a response's body as text.
 */
public class BJResponse {
    private final String responseString;

    public BJResponse(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseString() {
        return responseString;
    }
}
