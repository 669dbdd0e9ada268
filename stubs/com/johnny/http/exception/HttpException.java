package com.johnny.http.exception;

/**
 * Stands in for the johnny http library's HttpException. Types as the callers read them:
 * 5 cancelled, 6 request could not be built (signing), 7 the callback's own parse or server
 * error (with the server's code and message), 8 an HTTP status other than 2xx, 9 a timeout,
 * 10 any other network failure.
 */
public class HttpException extends Exception {
    private final int exceptionType;
    private final String errorCode;
    private int statusCode;

    public HttpException(int exceptionType, String message) {
        this(exceptionType, String.valueOf(exceptionType), message);
    }

    public HttpException(int exceptionType, String errorCode, String message) {
        super(message);
        this.exceptionType = exceptionType;
        this.errorCode = errorCode;
    }

    public HttpException(int exceptionType, int statusCode, String message) {
        this(exceptionType, String.valueOf(statusCode), message);
        this.statusCode = statusCode;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public int getStatusCode() {
        return statusCode;
    }
}
