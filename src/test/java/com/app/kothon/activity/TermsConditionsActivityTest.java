/*
 * Checks the terms screen's two buttons under Robolectric. Accepting starts the help tour and
 * finishes the screen, and declining finishes it without starting anything.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.kothon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsConditionsActivityTest {

    @Test
    public void acceptOpensHelpTour() {
        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        // isShown is checked first so the click lands on a button the user can see, not just one
        // present in the layout.
        assertTrue(terms.findViewById(R.id.btn_accept).isShown());
        terms.findViewById(R.id.btn_accept).performClick();
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(HelpScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void declineClosesTheApp() {
        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        assertTrue(terms.findViewById(R.id.btn_decline).isShown());
        terms.findViewById(R.id.btn_decline).performClick();
        // getNextStartedActivity gives null when nothing was started, so this proves that decline
        // opens no screen before finishing.
        assertNull(shadowOf(terms).getNextStartedActivity());
        assertTrue(terms.isFinishing());
    }
}
