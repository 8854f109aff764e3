/*
 * Binds a cursor of mixed contacts and groups into rows with a name, detail line, avatar, optional
 * section label and a selection mark. Groups show their description and load a stored picture;
 * contacts are looked up by number in the app's user table for a picture id and status message.
 * The mark is shown when the row's JSON key string is in
 * ShowCORGMultiSelectActivity.selectedItems. GroupAvatarLoadTask decodes avatars off the main
 * thread and applies a bitmap only if the image view is still tagged with the cursor position it
 * was started for.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.app.kothon.R;
import com.app.kothon.activity.ShowCORGMultiSelectActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.chat.transfer.DataQueries;
import androidx.cursoradapter.widget.CursorAdapter;

public class ContactGroupAdapter extends CursorAdapter {

    private Context context;

    public ContactGroupAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            ImageView add_button = view.findViewById(R.id.checkBox);


            CircleImageView civ = view.findViewById(R.id.imageview);
            // The position tag lets GroupAvatarLoadTask tell whether this view was rebound to
            // another row before its bitmap arrived.
            civ.setTag(R.id.imageview, cursor.getPosition());

            TextView itemName = view.findViewById(R.id.text1);
            TextView itemDetails = view.findViewById(R.id.text2);
            TextView section = view.findViewById(R.id.header);


            String congroup_id = cursor.getString(cursor.getColumnIndex("congroupid"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_name"));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("iscontactorgroup"));

            // Labels appear only at cursor positions 0, 3 and 15; all other rows hide the header
            // so a recycled view does not keep an old label.
            if (cursor.getPosition() == 0) {
                section.setVisibility(View.VISIBLE);
                section.setText("Frequently Contacted");
            } else if (cursor.getPosition() == 3) {
                section.setVisibility(View.VISIBLE);
                section.setText("Recent Chats");
            } else if (cursor.getPosition() == 15) {
                section.setVisibility(View.VISIBLE);
                section.setText("Others");
            } else section.setVisibility(View.GONE);


            // Any type other than "Group" is handled as a contact; a null type throws and ends up
            // in the catch below.
            if (type.equals("Group")) {
                String details = cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_desc"));
                String id = cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_picid"));
                itemName.setText(name);
                itemDetails.setText(details);
                // Picture id and row id are passed as task parameters; the bitmap fallback happens
                // inside the task.
                GroupAvatarLoadTask loadTask = new GroupAvatarLoadTask(context, civ, cursor.getPosition());
                loadTask.execute("group", id, congroup_id);

                // The key is compared as a whole string, so its keys and their order must match
                // how the entries in selectedItems were built.
                JSONObject obj = new JSONObject();
                obj.put("id", congroup_id);
                obj.put("type", "Group");
                String op = obj.toString();
                if (ShowCORGMultiSelectActivity.selectedItems.contains(op)) {
                    add_button.setVisibility(View.VISIBLE);
                } else add_button.setVisibility(View.GONE);

            } else {
                String number = cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_desc"));
                String status = "";
                itemName.setText(name);
                // Only the first matching row is read; with no match no task starts and the static
                // contact avatar is set at once.
                Cursor cursor1 = DataQueries.queryPairSorted("allsmobilenumber", number);
                if (cursor1.getCount() > 0) {
                    cursor1.moveToNext();
                    String picId = cursor1.getString(cursor1.getColumnIndexOrThrow("allsProfilePicId"));
                    status = cursor1.getString(cursor1.getColumnIndexOrThrow("allsPresenceStatusMsg"));
                    GroupAvatarLoadTask loadTask = new GroupAvatarLoadTask(context, civ, cursor.getPosition());
                    loadTask.execute("app", picId, congroup_id);
                } else civ.setImageResource(R.drawable.ic_contact_avatar);
                cursor1.close();

                itemDetails.setText(status);
                // Contact keys carry the number as id plus the name, unlike group keys.
                JSONObject obj = new JSONObject();
                obj.put("id", number);
                obj.put("type", "Contact");
                obj.put("name", name);
                String op = obj.toString();
                if (ShowCORGMultiSelectActivity.selectedItems.contains(op)) {
                    add_button.setVisibility(View.VISIBLE);
                } else add_button.setVisibility(View.GONE);


            }
        } catch (Exception e) {
            // Any failure, such as a missing column or a JSON error, is printed and the row keeps
            // whatever was bound before it.
            e.printStackTrace();
        }

    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Not attached to the parent; the list adds the row itself.
        return LayoutInflater.from(context).inflate(R.layout.app_contact_row_layout1, viewGroup, false);
    }


    public class GroupAvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Cursor position at launch, compared with the image view's tag in onPostExecute.
         */
        int position;

        /**
         * Weak reference, so a pending load does not keep a discarded row view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        private final Context context;
        boolean loaded = false;

        public GroupAvatarLoadTask(Context context, ImageView imageView, int pos) {
            this.context = context;
            imageViewReference = new WeakReference<ImageView>(imageView);
            position = pos;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap image = null;


            try {
                if (params[0].equals("app")) {
                    image = DataQueries.loadBitmap(params[1]);
                    if (image == null) {
                        image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_avatar);
                    }
                } else if (params[0].equals("native")) {

                    image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_avatar);
                } else if (params[0].equals("group")) {
                    image = DataQueries.loadBitmap(params[1]);
                }
                // Any source that yields no bitmap, including unknown kinds, falls back to the
                // group avatar for "group" and the contact avatar otherwise.
                if (image == null) {
                    if (params[0].equals("group")) {
                        image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_group_avatar);
                    } else image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_avatar);
                }
            } catch (Exception e) {
                // If an exception left no image, a bundled avatar is tried; should that fail too,
                // null is returned and onPostExecute leaves the view unchanged.
                if (image == null) {
                    try {
                        if (params[0].equals("group")) {
                            image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_avatar);
                        } else image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_group_avatar);
                    } catch (Exception ex) {

                    }
                }
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                // The tag holds a boxed Integer, so equals compares values; a view rebound to
                // another position keeps its newer image.
                if (imageView != null && Integer.valueOf(position).equals(imageView.getTag(R.id.imageview))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

}
