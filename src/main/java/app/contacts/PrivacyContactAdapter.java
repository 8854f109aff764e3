/*
 * Binds cursor rows of contacts (id, name, number) into a selectable privacy list with a checkbox,
 * an add/close icon and an avatar. Each row starts with a position-based placeholder, then looks
 * up the number in the app's user table and, on a match, starts an AvatarLoadTask for the stored
 * picture. Each image view's tag holds the task started for it, and rebinding cancels that task
 * before a new one starts, so recycled rows do not receive stale photos. Rows whose number is in
 * the caller's selectedNumbers are shown checked and are also added to the activity's static
 * selection list.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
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

public class PrivacyContactAdapter extends CursorAdapter {

    /**
     * Filled once in the constructor with one false entry per cursor row existing at that time.
     */
    public ArrayList<Boolean> checkedStates = new ArrayList<>();
    /**
     * Holds the list passed in by the caller, so the caller's later changes to that list are seen
     * by bindView.
     */
    private ArrayList<String> selectedNumbers = new ArrayList<>();
    String listName = "";
    private Context context;


    public PrivacyContactAdapter(ArrayList<String> selectedNumbers, Context context, Cursor cursor, int flags, String listName) {
        super(context, cursor, flags);
        this.context = context;
        this.selectedNumbers = selectedNumbers;
        this.listName = listName;
        // After super() getCount() reflects the cursor given; it is 0 if the cursor is null.
        for (int i = 0; i < getCount(); i++) {
            checkedStates.add(i, false);

        }

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView cName = view.findViewById(R.id.text1);
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        ImageView add_button = view.findViewById(R.id.select_CheckBox);
        CircleImageView civ = view.findViewById(R.id.imageview);
        TextView contact_number = view.findViewById(R.id.text2);
        String contact_id = cursor.getString(cursor.getColumnIndexOrThrow("contact_id"));

        cName.setText((cursor.getString(cursor.getColumnIndexOrThrow("contact_name"))));

        String number = (cursor.getString(cursor.getColumnIndexOrThrow("contact_number")));
        String number1 = (cursor.getString(cursor.getColumnIndexOrThrow("contact_previous_status_selected_list")));
        Log.e("Expect contact  ", "Expect contact-->" + cursor.getString(cursor.getColumnIndexOrThrow("contact_previous_status_except_list")));
        Log.e("onlyshare contact  ", "onlyshare contact-->" + number1);
        Cursor cursor1 = DataQueries.queryPairSorted("allsmobilenumber", number);
        String status = "";
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the old task's
        // bitmap never reaches this recycled view.
        Object previousTask = civ.getTag(R.id.imageview);
        if (previousTask instanceof AvatarLoadTask) {
            ((AvatarLoadTask) previousTask).cancel(false);
        }
        civ.setTag(R.id.imageview, null);
        // The placeholder, chosen by row position, stays when no user row matches or until the
        // load completes.
        civ.setImageResource(AppUtils.getDefaultAvatar(cursor.getPosition()));
        if (cursor1.getCount() > 0) {
            cursor1.moveToNext();
            String picId = cursor1.getString(cursor1.getColumnIndexOrThrow("allsProfilePicId"));
            status = cursor1.getString(cursor1.getColumnIndexOrThrow("allsPresenceStatusMsg"));
            AvatarLoadTask loadTask = new AvatarLoadTask(civ, cursor.getPosition());
            // Stored so the next bind of this view can cancel the task.
            civ.setTag(R.id.imageview, loadTask);
            // Parameters are source kind, stored picture id, and contact id for the device-photo
            // fallback.
            loadTask.execute("app", picId, contact_id);


        }
        cursor1.close();
        if (status.isEmpty()) {
        }
        contact_number.setText(number);


        // Checked numbers are added to the shared static list without duplicates; unchecked
        // numbers are not removed from it here.
        if (selectedNumbers.contains(number)) {
            if (!ShowAppContactsMultiSelectActivity.selectedNumbers.contains(number))
                ShowAppContactsMultiSelectActivity.selectedNumbers.add(number);
            checkBox.setChecked(true);
            // The close icon marks a selected row and the add icon an unselected one.
            add_button.setImageResource(R.drawable.ic_close);
        } else {
            checkBox.setChecked(false);
            add_button.setImageResource(R.drawable.ic_add);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.app_contact_select_privacylist, viewGroup, false);
    }

    class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {
        boolean found = false;
        int position;
        private final WeakReference<ImageView> imageViewReference;

        public AvatarLoadTask(ImageView imageView, int pos) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            position = pos;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap avatar = null;

            try {
                if (params[0].equals("app")) {
                    avatar = DataQueries.loadBitmap(params[1]);
                } else
                    avatar = AppUtils.loadContactPhoto(context, Long.parseLong(params[1]));
                if (params[0].equals("app") && avatar == null) {
                    avatar = AppUtils.loadContactPhoto(context, Long.parseLong(params[2]));
                }
                if (avatar == null) {
                    avatar = BitmapFactory.decodeResource(context.getResources(), AppUtils.getDefaultAvatar(position));
                } else found = true;
            } catch (Exception e) {

                // A non-numeric id makes Long.parseLong throw, which also lands here and yields
                // the default avatar.
                avatar = BitmapFactory.decodeResource(context.getResources(), AppUtils.getDefaultAvatar(position));
                e.printStackTrace();
            }
            return avatar;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            // No position check here; keeping stale photos off recycled views relies on bindView
            // cancelling the previous task.
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

}
