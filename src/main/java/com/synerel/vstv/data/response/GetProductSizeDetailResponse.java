/*
 * Response type that declares no fields, so it carries no data.
 */
package com.synerel.vstv.data.response;

public class GetProductSizeDetailResponse {
}
