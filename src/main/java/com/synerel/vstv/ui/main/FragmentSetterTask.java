/*
 * Runnable that MainDataCallback posts after setting the adapter. It stores the adapter's cached
 * fragment for page 0 as the activity's current sub-fragment.
 */
package com.synerel.vstv.ui.main;

import com.synerel.vstv.ui.product.fragment.BaseFragment;

class FragmentSetterTask implements Runnable {

    final MainDataCallback callback;

    FragmentSetterTask(MainDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.subFragment = (BaseFragment) callback.activity.channelAdapter.getCachedFragment(0);
    }
}
