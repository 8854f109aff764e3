/*
 * Shows each promotional-message row of a cursor as a single text line inflated from the
 * promotions layout, with the text coloured by the row's read flag.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.kothon.R;

import androidx.cursoradapter.widget.CursorAdapter;

public class PromotionCursorAdapter extends CursorAdapter {
    private Context context;

    public PromotionCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor,flags);
        this.context = context;
    }

    /**
     * Reads the message and read columns from the row the CursorAdapter has already positioned.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView commentTitle = view.findViewById(R.id.comment_title);
        String name = cursor.getString(cursor.getColumnIndexOrThrow("promotionalmessagemessage"));

        commentTitle.setText(name);


        String textAlphahValue = "#B3000000";
        String read = cursor.getString(cursor.getColumnIndexOrThrow("promotionalmessageread"));

        // A read value of 1, in any case, switches to light grey; a null or any other value keeps
        // the translucent black.
        if(read!=null){
            if(read.equalsIgnoreCase("1")){
                textAlphahValue ="#b2b2b2";
            }
        }
        commentTitle.setTextColor(Color.parseColor(textAlphahValue));

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.promotions, parent, false);
    }
}
