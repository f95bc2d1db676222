package com.synerel.vstv.utils;

/**
 * The scale callbacks of a list that places its own focus border (TVRecyclerView): an adapter told
 * which item got or lost focus, and at which scale, passes it on through this type.
 */
public interface RecyclerViewCallback extends ScaleAnimationListener {
}
