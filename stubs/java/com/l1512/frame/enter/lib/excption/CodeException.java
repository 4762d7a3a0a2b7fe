// Stand-in replacement for the com.l1512.frame CodeException (a failed request: server code and message).
package com.l1512.frame.enter.lib.excption;

public class CodeException extends Exception {
    private final int code;
    private final String msg;

    public CodeException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
