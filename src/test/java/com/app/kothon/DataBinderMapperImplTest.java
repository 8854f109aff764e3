package com.app.kothon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import app.binding.BalanceTransferBaseBinding;
import app.binding.CityCountryBinding;
import app.model.CallerIdEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void activityLayoutBindsEachViewOfTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BalanceTransferBaseBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_status_settings);

        assertSame(binding.rootLayout, binding.getRoot());
        assertSame(activity.findViewById(R.id.rb_allcontacts), binding.allContactsRadio);
        assertSame(activity.findViewById(R.id.rb_mycontactsexcept), binding.myContactsExceptRadio);
        assertSame(activity.findViewById(R.id.rb_onlysharewith), binding.onlyShareWithRadio);
        assertSame(activity.findViewById(R.id.mycontacts), binding.balanceTitleText);
        assertSame(activity.findViewById(R.id.setStatus), binding.setStatusButton);
    }

    @Test
    public void itemLayoutBindsTaggedViewsAndShowsItsEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityCountryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.item_purchased_numbers, new FrameLayout(activity), false);
        CallerIdEntry entry = new CallerIdEntry();
        entry.setData("{\"number\":\"8801700000001\",\"city\":\"Dhaka\",\"country\":\"Bangladesh\"}");

        binding.setInfo(entry);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("8801700000001", binding.numberText.getText().toString());
        assertEquals("City : Dhaka", binding.cityText.getText().toString());
        assertEquals("Country : Bangladesh", binding.countryText.getText().toString());
        assertSame(binding.getRoot().findViewById(R.id.deletenumber), binding.deleteNumberText);
    }

    @Test
    public void layoutWithoutBindingGetsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(DataBindingUtil.setContentView(activity, R.layout.activity_splash_screen));
    }
}
