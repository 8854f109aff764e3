/*
 * Backs a two-page pager: position 0 creates a HelpOneFragment and position 1 a HelpTwoFragment,
 * each built anew when the pager asks for it.
 */
package app.contacts;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.calllog.HelpOneFragment;
import app.calllog.HelpTwoFragment;

public class ChatTabsAdapter extends FragmentPagerAdapter {

    /**
     * Public, static and mutable. getCount returns whatever value it holds, so it governs how many
     * pages the pager requests.
     */
    public static int PAGE_COUNT = 2;
    private Context context;

    public ChatTabsAdapter(Context context,FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        // Returned as is for any position other than 0 or 1, giving an empty page.
        Fragment fragment=new Fragment();

        switch (position) {

            case 0:
                fragment = new HelpOneFragment();
                break;
            case 1:
                fragment = new HelpTwoFragment();
                break;

        }

        return fragment;

    }
}
