// Stand-in replacement for the com.l1512.frame HuiToolUtils (text checks).
package com.l1512.frame.utils;

public class HuiToolUtils {
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }
}
