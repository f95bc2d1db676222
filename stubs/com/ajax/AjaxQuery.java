// Stand-in for com.ajax.AjaxQuery of the request library that no registry serves: runs the
// blocking GET described by a RequestCallback on the calling thread (used by the statistics
// uploader).
package com.ajax;

import android.content.Context;

import com.ajax.callback.RequestCallback;

public class AjaxQuery {

    private Context context;
    private RequestCallback<?> last;

    public AjaxQuery(Context context) {
        this.context = context;
    }

    /**
     * Sends the request and returns when its status and result are set on the callback. Failures
     * do not throw; they leave a status other than 200 and a null result.
     */
    public void execute(RequestCallback<?> callback) {
        last = callback;
        callback.run();
    }

    /**
     * Closes the connection of the last request and drops the references.
     */
    public void release() {
        if (last != null) {
            last.abort();
            last = null;
        }
        context = null;
    }
}
