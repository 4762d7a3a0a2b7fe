// Stand-in replacement for the com.l1512.frame RespEntity (the parsed server envelope).
package com.l1512.frame.enter.lib.callback;

public class RespEntity<T> {
    private final int code;
    private final String msg;
    private final T result;

    public RespEntity(int code, String msg, T result) {
        this.code = code;
        this.msg = msg;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
