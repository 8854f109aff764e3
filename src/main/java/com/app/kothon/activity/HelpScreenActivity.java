/*
 * Runs a swipeable intro: a ViewPager over ChatTabsAdapter, five dot indicators, and register and
 * skip texts. Each page change records currentPage and refreshes the dots. Reaching page index 2
 * opens SignupActivity and finishes, as does the register text, or the skip text on any page but
 * the first. When the launching intent carries a non-empty value under the help_screen_prf_more
 * key, both texts are made invisible. onCreate must load iconTypeface before setupViews, because
 * setupViews applies it to every indicator.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.kothon.R;

import app.contacts.ChatTabsAdapter;

import app.dialer.AppUtils;

public class HelpScreenActivity extends AppCompatActivity {

    private ViewPager viewPager;
    ChatTabsAdapter adapter;
    TextView registerText, skipText;
    private TextView indicator1, indicator2, indicator3, indicator4, indicator5;
    /**
     * Index of the selected page. The skip handler reads it to decide whether to advance or to
     * leave.
     */
    private int currentPage = 0;
    Typeface iconTypeface;
    /**
     * Value of the help_screen_prf_more extra. Non-empty hides the register and skip texts.
     */
    private String extraValue=null;

    /**
     * Fills one dot for indices 0, 1, 3 and 4 and never empties the others. The clearing happens
     * in onPageSelected, and only for positions 0 and 1. Index 2 leaves for SignupActivity instead
     * of drawing a dot.
     */
    private void updateIndicators(int index)
    {
        switch (index)
        {
            case 0:
                indicator1.setTypeface(iconTypeface);
                indicator1.setText(getResources().getString(R.string.icon_fill_circle));
                break;

            case 1:
                indicator2.setTypeface(iconTypeface);
                indicator2.setText(getResources().getString(R.string.icon_fill_circle));
                break;

            case 2:
                // Arriving at page index 2 ends the intro, so later pages are reached only if this
                // activity stays open.
                startActivity(new Intent(getApplicationContext(), SignupActivity.class));
                finish();
                break;

            case 3:
                indicator4.setTypeface(iconTypeface);
                indicator4.setText(getResources().getString(R.string.icon_fill_circle));
                break;

            case 4:
                indicator5.setTypeface(iconTypeface);
                indicator5.setText(getResources().getString(R.string.icon_fill_circle));
                break;
        }
    }

    private void setupViews()
    {
        viewPager = findViewById(R.id.imageviewPager);
        adapter = new ChatTabsAdapter(HelpScreenActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        registerText = findViewById(R.id.tv_register);
        skipText = findViewById(R.id.tv_skip);

        extraValue = getIntent().getStringExtra(getString(R.string.help_screen_prf_more));
        // INVISIBLE keeps the texts' layout space, so the indicators do not shift when they are
        // hidden.
        registerText.setVisibility((extraValue!=null && !extraValue.isEmpty())?View.INVISIBLE:View.VISIBLE);
        skipText.setVisibility((extraValue!=null && !extraValue.isEmpty())?View.INVISIBLE:View.VISIBLE);

        Typeface typeface = AppUtils.getTypeface(getApplicationContext());
        registerText.setTypeface(typeface);
        skipText.setTypeface(typeface);

        indicator1 = findViewById(R.id.btn1);
        indicator2 = findViewById(R.id.btn2);
        indicator3 = findViewById(R.id.btn3);
        indicator4 = findViewById(R.id.btn4);
        indicator5 = findViewById(R.id.btn5);

        // iconTypeface must already be loaded here, which is why onCreate loads it before calling
        // setupViews.
        indicator1.setTypeface(iconTypeface);
        indicator2.setTypeface(iconTypeface);
        indicator3.setTypeface(iconTypeface);
        indicator4.setTypeface(iconTypeface);
        indicator5.setTypeface(iconTypeface);

        // The first dot starts filled because page 0 is shown first. No page-change callback fires
        // for it, since the listener is added after this method.
        indicator1.setText(getResources().getString(R.string.icon_fill_circle));
        indicator2.setText(getResources().getString(R.string.icon_circle));
        indicator3.setText(getResources().getString(R.string.icon_circle));
        indicator4.setText(getResources().getString(R.string.icon_circle));
        indicator5.setText(getResources().getString(R.string.icon_circle));

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(intent);
                finish();
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, on page 0 skip moves to page 1, and on page 1 it opens
                // SignupActivity and finishes.
                if(currentPage == 0)
                    viewPager.setCurrentItem(1);
                else {
                    Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void setupPageListener()
    {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if(position == 0)
                {
                    // On positions 0 and 1, the register text shows the skip string and the skip
                    // text shows the next string. The dots are reset so only the current one is
                    // filled.
                    registerText.setText(getResources().getString(R.string.help_screen_skip));
                    skipText.setText(getResources().getString(R.string.help_screen_next));
                    indicator1.setText(getResources().getString(R.string.icon_fill_circle));
                    indicator2.setText(getResources().getString(R.string.icon_circle));
                    indicator3.setText(getResources().getString(R.string.icon_circle));
                    indicator4.setText(getResources().getString(R.string.icon_circle));
                    indicator5.setText(getResources().getString(R.string.icon_circle));
                }
                else if(position == 1)
                {
                    registerText.setText(getResources().getString(R.string.help_screen_skip));
                    skipText.setText(getResources().getString(R.string.help_screen_next));
                    indicator1.setText(getResources().getString(R.string.icon_circle));
                    indicator2.setText(getResources().getString(R.string.icon_fill_circle));
                    indicator3.setText(getResources().getString(R.string.icon_circle));
                    indicator4.setText(getResources().getString(R.string.icon_circle));
                    indicator5.setText(getResources().getString(R.string.icon_circle));
                }
                // Runs for every position after the text updates. For position 2 it leaves the
                // screen.
                updateIndicators(position);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);

        iconTypeface = AppUtils.getIconTypeface(getApplicationContext());
        setupViews();
        setupPageListener();
    }
}
