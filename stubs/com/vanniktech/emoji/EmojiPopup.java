// Stand-in for the emoji library's EmojiPopup (served only as an AAR): a popup row of emoji that types the chosen one into its EditText.
package com.vanniktech.emoji;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class EmojiPopup {
    /**
     * Only these eight, all in one row; the real popup offers the full set in category pages with
     * recents.
     */
    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60D, 0x1F622, 0x1F621, 0x1F44D, 0x2764, 0x1F525};

    private final View rootView;
    private final PopupWindow popupWindow;

    private EmojiPopup(View rootView, final EditText editText) {
        this.rootView = rootView;
        LinearLayout row = new LinearLayout(rootView.getContext());
        for (int codePoint : EMOJI) {
            final String emoji = new String(Character.toChars(codePoint));
            TextView item = new TextView(rootView.getContext());
            item.setText(emoji);
            item.setTextSize(28);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
                }
            });
            row.addView(item);
        }
        popupWindow = new PopupWindow(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void toggle() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public static final class Builder {
        private final View rootView;

        private Builder(View rootView) {
            this.rootView = rootView;
        }

        /**
         * No listeners or options can be set on this builder, unlike the library's.
         */
        public static Builder fromRootView(View rootView) {
            return new Builder(rootView);
        }

        public EmojiPopup build(EditText editText) {
            return new EmojiPopup(rootView, editText);
        }
    }
}
