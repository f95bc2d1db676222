/*
 * Commits a new sort type after its reload succeeds, storing it in the activity and refreshing the
 * sort button backgrounds. A failed reload leaves both unchanged.
 */
package com.synerel.vstv.ui.product;

class SortSelectedCallback implements NormalProductListActivity.ResultCallback {

    final SortClickListener clickListener;
    final int sortIndex;

    SortSelectedCallback(SortClickListener clickListener, int sortIndex) {
        this.clickListener = clickListener;
        this.sortIndex = sortIndex;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            clickListener.activity.sortType = this.sortIndex;
            clickListener.activity.updateSortButtonBackground();
        }
    }
}
