/*
 * Checks the help screen's two pages: the first skip only moves to page two and fills its
 * indicator, without starting anything. The second skip starts sign-up and closes the help screen.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.kothon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenActivityTest {

    @Test
    public void skipShowsSecondPageThenOpensSignup() {
        HelpScreenActivity help = Robolectric.buildActivity(HelpScreenActivity.class).setup().get();
        assertTrue(help.findViewById(R.id.tv_help_one_text_header).isShown());
        help.findViewById(R.id.tv_skip).performClick();
        // The first skip starts no activity.
        assertNull(shadowOf(help).getNextStartedActivity());
        assertTrue(help.findViewById(R.id.tv_help_two_text_header).isShown());
        assertEquals(help.getString(R.string.icon_fill_circle), ((TextView) help.findViewById(R.id.btn2)).getText().toString());

        assertTrue(help.findViewById(R.id.tv_skip).isShown());
        // The second skip leaves for sign-up.
        help.findViewById(R.id.tv_skip).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
