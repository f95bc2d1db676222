/*
 * A checked IOException subtype that adds no fields, constructors or methods of its own.
 */
package com.synerel.sdk.base.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {

}
