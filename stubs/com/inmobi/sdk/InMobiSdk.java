// Stand-in for InMobi's SDK settings (not served): the log level it is given.
package com.inmobi.sdk;

public class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static LogLevel logLevel = LogLevel.NONE;

    public static void setLogLevel(LogLevel level) { logLevel = level; }
    public static LogLevel getLogLevel() { return logLevel; }
}
