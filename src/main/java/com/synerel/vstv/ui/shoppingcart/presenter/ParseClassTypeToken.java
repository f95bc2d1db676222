/*
 * Subclassing TypeToken keeps the generic type ParseClass<Object>, letting Gson parse
 * PayCallback's response into it.
 */
package com.synerel.vstv.ui.shoppingcart.presenter;

import com.google.gson.reflect.TypeToken;
import com.synerel.vstv.data.common.ParseClass;

class ParseClassTypeToken extends TypeToken<ParseClass<Object>> {
    final PayCallback owner;

    ParseClassTypeToken(PayCallback owner) {
        super();
        this.owner = owner;
    }
}
