/*
 * Process-wide logger holder that starts as LoggerDefaultE; any caller may swap it for another.
 */
package com.zm.huoxiaoxiao.photoview.log;

public final class LogManagerE {

    private static LoggerE logger = new LoggerDefaultE();

    public static void setLogger(LoggerE logger) {
        LogManagerE.logger = logger;
    }

    public static LoggerE getLogger() {
        return logger;
    }
}
