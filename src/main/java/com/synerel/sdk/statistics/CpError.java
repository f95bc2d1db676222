/*
 * Turns a Throwable into an ExceptionParam and hands it to Statistics. The record holds the
 * printed stack trace, the throwable's toString, a time-shifted timestamp and the configured user
 * identifiers. summit is the entry point, and build does the conversion.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.ExceptionParam;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class CpError {


    /**
     * 提交异常
     *
     * @param throwable 异常或者错误信息
     */
    public static void summit(Throwable throwable) {
        ExceptionParam param = build(throwable);
        Statistics.getInstance().Record(param);
    }

    private static ExceptionParam build(Throwable throwable) {
        ExceptionParam param = new ExceptionParam();
        ByteArrayOutputStream baos = null;
        PrintStream stream = null;
        try {
            baos = new ByteArrayOutputStream();
            stream = new PrintStream(baos);
            // The trace is printed into an in-memory buffer and then decoded with the platform
            // default charset.
            throwable.printStackTrace(stream);
            byte[] data = baos.toByteArray();
            param.stack_trace = new String(data);
            param.exception_type = throwable.toString();
        } catch (Exception e) {
            try {
                if (null != stream)
                    stream.close();
                if (null != baos)
                    baos.close();
            } catch (Exception ignored) {
            }
        }
        // Uses the same CpConfig.time_deviation shift as every other record, so event times stay
        // comparable across record types.
        param.event_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
        param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
        param.user_group = formalValue(CpConfig.user_group);
        return param;
    }

    private static String formalValue(String str) {
        if (null != str && str.length() > 0)
            return str;
        return null;
    }

}
