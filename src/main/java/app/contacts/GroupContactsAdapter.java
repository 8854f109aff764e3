/*
 * Lists group members from a cursor of member number and role rows. Each row shows the number (the
 * part before "@"), an admin badge and a display name. The name is "You" for the own number, else
 * the saved contact name, else the number. The avatar is decoded on a background thread by
 * AvatarLoadTask and falls back to a default image chosen by row position. getView builds a fresh
 * row on every call, so no visibility or text carries over between rows.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.kothon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

import app.chat.transfer.DataQueries;
import app.dialer.AppUtils;
import app.dialer.FilePaths;

public class GroupContactsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    Cursor cursor;
    static class ContactRowHolder{
        TextView nameView, numberView,adminView;
        CircleImageView avatarView;
    }
    public GroupContactsAdapter(Context context, Cursor cursor,int flags) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
    }


    /**
     * Parameter protocol: with "app", params[1] is a photo id for DataQueries.loadBitmap and
     * params[2] a contact id used as fallback. With "native", params[1] is the contact id. The
     * image view is held weakly so a pending task does not keep a discarded row alive.
     */
    class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set true only when a real photo, not the default avatar, was loaded.
         */
        boolean hasImage = false;

        private final WeakReference<ImageView> imageViewRef;

        int position;

        public AvatarLoadTask(ImageView imageView,int position){

            imageViewRef = new WeakReference<ImageView>(imageView);
            this.position = position;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap photo = null;

            try{

                if(params[0].equals("app")){

                    photo = DataQueries.loadBitmap(params[1]);
                    if(photo == null) {

                        // A contact id that is not a valid long makes parseLong throw. The catch
                        // below then substitutes the default avatar.
                        photo = AppUtils.loadContactPhoto(context,Long.parseLong(params[2]));
                    }
                }

                else if(params[0].equals("native")) {
                    photo = AppUtils.loadContactPhoto(context,Long.parseLong(params[1]));
                }

                // Neither source gave a photo, so the position-based default avatar is decoded
                // instead.
                if(photo == null) {

                    photo = BitmapFactory.decodeResource(context.getResources(), AppUtils.getDefaultAvatar(position));

                }else {

                    hasImage = true;
                }
            }catch (Exception e){
                e.printStackTrace();
                if(context==null)
                    Log.i("ManageGroupAdapter", "context is null");
                photo = BitmapFactory.decodeResource(context.getResources(), AppUtils.getDefaultAvatar(position));
            }

            return photo;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // A cancelled task shows the default avatar resource rather than the decoded bitmap.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewRef != null) {
                // The view may have been collected by the time the task finishes; the result is
                // then dropped.
                ImageView imageView = imageViewRef.get();

                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(AppUtils.getDefaultAvatar(position));
                    }
                }
            }
        }

    }

    @Override
    public int getCount() {
        // Requires a non-null cursor, unlike the other adapters' null check.
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object; callers use the position, which getItemId also returns.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            // A new row is inflated on every call, with no parent, instead of reusing convertView.
            convertView = inflater.inflate(R.layout.group_contacts_row, null);


            ContactRowHolder holder = new ContactRowHolder();
            holder.nameView = convertView.findViewById(R.id.text1);
            holder.numberView = convertView.findViewById(R.id.text2);
            holder.avatarView = convertView.findViewById(R.id.imageview);
            holder.adminView = convertView.findViewById(R.id.isadmin);

            convertView.setTag(holder);
            // The badge starts hidden; the role check below decides its final state.
            holder.adminView.setVisibility(View.GONE);


            cursor.moveToPosition(position);

            String number = cursor.getString(cursor.getColumnIndexOrThrow("groupcontact"));
            String role = cursor.getString(cursor.getColumnIndexOrThrow("grouprole"));
            Log.i("NumberRole", "number =" + number + "role =" + role);
            String nameAdmin;
            // Example: "12345@host" shows "12345"; numbers without "@" are shown whole.
            if(number.contains("@")){

                nameAdmin = number.split("@")[0];
                holder.numberView.setText(nameAdmin);
            }else {
                holder.numberView.setText(number);
            }

            // Only the exact role text "Admin" shows the badge.
            if(role.equals("Admin")){

                holder.adminView.setVisibility(View.VISIBLE);
            }else {
                holder.adminView.setVisibility(View.GONE);
            }

            String name ="";
            int count;
            Cursor contactCursor;
            String photo = "";
            String contactId = "";
            // For the own number, the photo id comes from the first status-contacts row and
            // contactId stays empty.
            if(number.equals(FilePaths.ownNumber)){

                name = "You";
                contactCursor = DataQueries.queryStatusContacts();
                count = contactCursor.getCount();
                if(count>0){
                    contactCursor.moveToNext();
                    photo = contactCursor.getString(contactCursor.getColumnIndexOrThrow("sProfilePicId"));
                }

                contactCursor.close();
            }
            else {
                contactCursor = DataQueries.queryByPairFilter("contact_number", number);
                count = contactCursor.getCount();
                if (count > 0) {
                    contactCursor.moveToNext();
                    name = contactCursor.getString(contactCursor.getColumnIndexOrThrow("contact_name"));
                    contactId = contactCursor.getString(contactCursor.getColumnIndexOrThrow("contact_id"));
                }
                contactCursor.close();

                // Without a saved name the number becomes the name. The number line is hidden so
                // it is not shown twice; INVISIBLE keeps its space in the layout.
                if(name.equals("")){
                    name = number;
                    holder.numberView.setVisibility(View.INVISIBLE);
                }

                // The photo id is looked up separately, by mobile number, in a different table
                // from the name.
                contactCursor = DataQueries.queryPairSorted("allsmobilenumber", number);

                count = contactCursor.getCount();
                if (count > 0) {
                    contactCursor.moveToNext();
                    photo = contactCursor.getString(contactCursor.getColumnIndexOrThrow("allsProfilePicId"));
                }
                contactCursor.close();


            }

            Log.i("ManageGroupAppContacts", "number " + number + " role " + role + " name " + name);
            holder.nameView.setText(name);

            // A new task is started per getView call; each passes the "app" mode, the photo id and
            // the contact id.
            new AvatarLoadTask(holder.avatarView, position).execute("app", photo, contactId);
        }catch (Exception e){
            // Any failure is only printed. The possibly half-filled row is still returned so the
            // list keeps its row count.
            e.printStackTrace();
        }

        return convertView;
    }
}
