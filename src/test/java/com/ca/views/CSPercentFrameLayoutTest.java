package com.ca.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.app.PercentLayoutHelper;

@RunWith(RobolectricTestRunner.class)
public class CSPercentFrameLayoutTest {

    @Test
    public void videoTakesItsShareOfTheLayoutAndKeepsItsOwnParams() {
        Context context = RuntimeEnvironment.getApplication();
        CSPercentFrameLayout layout = new CSPercentFrameLayout(context);
        CSSurfaceViewRenderer video = new CSSurfaceViewRenderer(context);
        layout.addView(video);
        PercentLayoutHelper.PercentLayoutInfo info = ((CSPercentFrameLayout.LayoutParams) video.getLayoutParams()).getPercentLayoutInfo();
        info.widthPercent = 0.30f;
        info.heightPercent = 0.25f;
        info.leftMarginPercent = 0.65f;
        info.topMarginPercent = 0.70f;

        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 800);

        assertEquals(650, video.getLeft());
        assertEquals(560, video.getTop());
        assertEquals(300, video.getWidth());
        assertEquals(200, video.getHeight());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
    }
}
