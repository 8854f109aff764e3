// Stand-in for the colour-picker library's colour listener (a renamed library copy the project imports as colorlistener).
package colorlistener;

public interface OnColorSelectedListener {
    void onColorSelected(int color, String hexVal);
}
