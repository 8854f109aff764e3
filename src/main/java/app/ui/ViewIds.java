/*
 * Keeps the conversation list's swipe-refresh layout id as a constant.
 */
package app.ui;

import com.app.kothon.R;

public final class ViewIds {

    public static final int rootViewId = R.id.conversation_list_swipe_refresh_layout;
}
