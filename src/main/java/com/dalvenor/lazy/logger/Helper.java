package com.dalvenor.lazy.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class Helper {
    private Helper() {
    }

    /**
     * True for null as well as for a zero-length sequence.
     */
    static boolean isEmpty(CharSequence str) {
        //noinspection SimplifiableIfStatement
        if (str == null || str.length() == 0)
            return true;
        return false;
    }

    /**
     * Two nulls count as equal; a single null never matches.
     */
    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            // Mixed types are compared char by char, so a String and a StringBuilder with the same
            // text are equal.
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }

    static String getStackTraceString(Throwable extThrowable) {
        if (extThrowable == null) {
            return "";
        }
        // This is to reduce the amount of log spew that appears
        // each time an UnknownHostException is caught.
        // Checks to see if extThrowable or one of its causes is an UnknownHostException.
        // if so, then don't log the whole stack trace
        Throwable tmpThrowable = extThrowable;
        // Walks the whole cause chain, so a wrapped UnknownHostException also yields an empty
        // string.
        while (tmpThrowable != null) {
            if (tmpThrowable instanceof UnknownHostException) {
                return "";
            }
            tmpThrowable = tmpThrowable.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        extThrowable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
