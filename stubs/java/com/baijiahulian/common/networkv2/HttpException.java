package com.baijiahulian.common.networkv2;

/**
 * Stand-in for the maker's HTTP library: a failed request.
 */
public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
