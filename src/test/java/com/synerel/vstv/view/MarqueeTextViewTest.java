/*
 * Builds a MarqueeTextView from an AttributeSet made by Robolectric, as layout inflation would
 * hand it over. It checks that the framework's text attribute and the view's own showFadeEdges and
 * restartDelay attributes all reach its fields.
 */
package com.synerel.vstv.view;

import android.util.AttributeSet;

import com.synerel.vstv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The scrolling title of the home tiles, as a layout sets it up. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeTextViewTest {

    @Test
    public void itsOwnSettingsAreReadFromTheLayoutBesideTheTextOnes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "今日特卖")
                .addAttribute(R.attr.showFadeEdges, "true")
                .addAttribute(R.attr.restartDelay, "500")
                .build();
        MarqueeTextView view = new MarqueeTextView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals("今日特卖", String.valueOf(view.text));
        assertTrue(view.showFadeEdges);
        assertEquals(500, view.restartDelay);
    }
}
