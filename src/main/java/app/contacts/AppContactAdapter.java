/*
 * Shows a cursor of contacts as list rows with a name, a number, an avatar and an add/remove
 * marker. For each bind, any image task still attached to the recycled avatar view is cancelled
 * and a default avatar chosen by row position is shown. If the number has a matching profile row,
 * a background task then loads a picture and posts it to the view through a weak reference. The
 * marker is hidden for numbers in the list given to the constructor, and the checkbox and marker
 * icon follow the activity's static selectedNumbers.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.kothon.R;
import com.app.kothon.activity.ShowAppContactsMultiSelectActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.chat.transfer.DataQueries;
import app.dialer.AppUtils;
import androidx.cursoradapter.widget.CursorAdapter;

public class AppContactAdapter extends CursorAdapter {
    private Context context;
    /**
     * Filled at construction with one false entry per row of the initial cursor.
     */
    public ArrayList<Boolean> checkedStates = new ArrayList();
    /**
     * Numbers whose rows hide the add/remove marker; when it is null or empty, every row shows the
     * marker.
     */
    private ArrayList<String> numbers = new ArrayList();

    public AppContactAdapter(ArrayList<String> mobilenumbers,Context context, Cursor mCursor, int flags) {
        super(context, mCursor, flags);
        this.context = context;
        this.numbers=mobilenumbers;
        // getCount() reads the cursor handed to super, so this loop must run after the super call;
        // with a null cursor the count is 0 and checkedStates stays empty.
        for(int i=0; i<getCount(); i++){
            checkedStates.add(i, false);
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Any exception while binding is swallowed, which leaves the row partly filled.
        try {
            TextView userName = view.findViewById(R.id.text1);
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            ImageView select_checkBox=view.findViewById(R.id.select_CheckBox);
            CircleImageView userPic = view.findViewById(R.id.imageview);
            TextView mobileNumber = view.findViewById(R.id.text2);
            String contact_id = cursor.getString(cursor.getColumnIndexOrThrow("contact_id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
            String number = cursor.getString(cursor.getColumnIndexOrThrow("contact_number"));
            userName.setText(name);
            String pPic = "";
            String userStatus = "";
            // Looks up the contact's profile data by number; when there is no match pPic stays
            // empty and no image task starts, so the row shows the default avatar.
            Object oldTask = userPic.getTag(R.id.imageview);
            // Rows are recycled, so a task started for an earlier row can still be running;
            // cancelling it and clearing the tag means its late result is dropped in onPostExecute
            // instead of landing on this row.
            if (oldTask instanceof ContactImageTask) {
                ((ContactImageTask) oldTask).cancel(true);
            }
            userPic.setTag(R.id.imageview, null);
            // The default avatar is set before any lookup, so a recycled row never shows the
            // previous contact's picture while the new one loads.
            userPic.setImageResource(AppUtils.getDefaultAvatar(cursor.getPosition()));
            Cursor cursor1 = DataQueries.queryPairSorted("allsmobilenumber", number);
            // Only the first matching profile row is read.
            if (cursor1.getCount() > 0) {
                cursor1.moveToNext();
                pPic = cursor1.getString(cursor1.getColumnIndexOrThrow("allsProfilePicId"));
                userStatus = cursor1.getString(cursor1.getColumnIndexOrThrow("allsPresenceStatusMsg"));
                // The row position is passed so the task can fall back to the same default avatar
                // that was set here.
                ContactImageTask task = new ContactImageTask(userPic,cursor.getPosition());
                userPic.setTag(R.id.imageview, task);
                // Argument order is source kind, picture id, contact id; "app" makes the task try
                // the profile picture first and the contact photo for contact_id second.
                task.execute(new String[]{"app", pPic, contact_id});
            }
            cursor1.close();
            // For example, if the list holds "555" and this row's number is "555", the marker is
            // hidden.
            if(numbers != null && numbers.size() > 0 && numbers.contains(number)){
                select_checkBox.setVisibility(View.GONE);
            }else {
                select_checkBox.setVisibility(View.VISIBLE);
            }
            userStatus.equals("");
            mobileNumber.setText(number);
            // The checked state comes from the activity's static selection and not from the row
            // view, so it survives view recycling.
            if(ShowAppContactsMultiSelectActivity.selectedNumbers.contains(number)){
                checkBox.setChecked(true);
                select_checkBox.setImageResource(R.drawable.ic_close);
            }else{
                checkBox.setChecked(false);
                select_checkBox.setImageResource(R.drawable.ic_add);
            }
        } catch (Exception e){}
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.app_contact_row_layout, parent, false);
        return v;
    }

    /**
     * Loads one avatar bitmap off the main thread; the view is held weakly so a pending task does
     * not keep a discarded row view alive.
     */
    class ContactImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Set to true only when a real picture was found instead of the default avatar.
         */
        boolean loaded = false;
        private final WeakReference<ImageView> imageViewReference;
        int position;
        public ContactImageTask(ImageView imageView, int i) {
            imageViewReference = new WeakReference(imageView);
            position=i;
        }

        @Override
        protected Bitmap doInBackground(String... strArr) {
            Bitmap bmp = null;
            Bitmap notificationIcon;
            try {
                if (strArr[0].equals("app")) {
                    bmp = DataQueries.loadBitmap(strArr[1]);
                }else{
                    bmp = AppUtils.loadContactPhoto(context, Long.parseLong(strArr[1]));
                }
                if (strArr[0].equals("app") && bmp == null) {
                    bmp = AppUtils.loadContactPhoto(context, Long.parseLong(strArr[2]));
                }
                if (bmp == null) {
                    notificationIcon = BitmapFactory.decodeResource(context.getResources(), AppUtils.getDefaultAvatar(position));
                } else {
                    notificationIcon = bmp;
                    loaded = true;
                }
                return notificationIcon;
            } catch (Exception e) {
                notificationIcon = BitmapFactory.decodeResource(context.getResources(), AppUtils.getDefaultAvatar(position));
                e.printStackTrace();
                return notificationIcon;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Bitmap result = bitmap;
            if (isCancelled()) {
                result = null;
            }
            if (imageViewReference != null) {
                ImageView imageView = (ImageView) imageViewReference.get();
                if (imageView != null && result != null) {
                    imageView.setImageBitmap(result);
                }
            }
        }
    }
}
