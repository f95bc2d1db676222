/*
 * Feedback submission response carrying a numeric result and a type string.
 */
package com.synerel.vstv.data.response;

public class AdviceFeedBackResponse {

    public long result;
    public String type;
}
