// Stand-in for the colour-picker library's colour listener, which the project imports as colorlistener.
package colorlistener;

public interface OnColorSelectedListener {
    void onColorSelected(int color, String hexVal);
}
