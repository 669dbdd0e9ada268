/*
 * Holds a call result as an ErrorResponse object plus a response string, each settable on its own.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MHRResult implements Serializable {
    /**
     * errorResponse and response are set independently, and nothing here makes them exclusive.
     * Telling a failure from a success therefore rests on checking errorResponse for null.
     */
    private ErrorResponse errorResponse;
    /**
     * response stays a String; any structure inside it is not parsed by this class.
     */
    private String response;

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public static class ErrorResponse implements Serializable {
        /**
         * code is an int while subCode is a String, so the two levels of an error compare
         * differently. code reads 0 until set.
         */
        private int code;
        private String subCode;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getSubCode() {
            return subCode;
        }

        public void setSubCode(String subCode) {
            this.subCode = subCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

}
