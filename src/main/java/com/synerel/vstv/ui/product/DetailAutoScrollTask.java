/*
 * Advances the detail activity to the section after its current one through playSection.
 */
package com.synerel.vstv.ui.product;

class DetailAutoScrollTask implements Runnable {
    final DetailAutoScrollListener owner;
    DetailAutoScrollTask(DetailAutoScrollListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.playSection(owner.activity.currentSection + 1);
    }
}
