/*
 * Carries the short URL returned for a QR code.
 */
package com.synerel.vstv.data.response;

public class QRShortUrlResponse {
    public String shortUrl;
}
