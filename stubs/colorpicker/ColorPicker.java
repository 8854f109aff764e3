// Stand-in for the colour-picker library's ColorPicker, which the project imports as colorpicker: a dialog of colour swatches.
package colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import colorlistener.OnColorSelectedListener;

public class ColorPicker {
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA};

    public static class ColorPickerBuilder {
        private final Activity activity;
        private boolean cancelable;
        private OnColorSelectedListener listener;

        public ColorPickerBuilder(Activity activity) {
            this.activity = activity;
        }

        public ColorPickerBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ColorPickerBuilder setColorListener(OnColorSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            LinearLayout row = new LinearLayout(activity);
            final AlertDialog dialog = new AlertDialog.Builder(activity).setView(row).setCancelable(cancelable).create();
            int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
            for (final int color : COLORS) {
                View swatch = new View(activity);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onColorSelected(color, String.format("#%06X", 0xFFFFFF & color));
                        }
                    }
                });
                row.addView(swatch, new LinearLayout.LayoutParams(size, size));
            }
            dialog.show();
        }
    }
}
