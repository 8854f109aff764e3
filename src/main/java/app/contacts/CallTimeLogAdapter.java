/*
 * Binds call entries into rows with a name or number, the read time and an avatar. The avatar
 * comes from a stored picture found through DataQueries by number or, failing that, from the
 * system contact photo loaded by a background ContactPhotoTask. Stale loads are filtered through
 * the avatar view's tag: each bind tags the view with the task it starts, or with null when it
 * sets a picture directly, and a finished task draws only if it is still the tag. The Activity is
 * kept in a static field for the static loadContactPhoto.
 */
package app.contacts;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.chat.transfer.DataQueries;
import app.media.MessageInfoModel;
import app.dialer.AppUtils;

public class CallTimeLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<MessageInfoModel> items;
    /**
     * Static and replaced by each constructor call; the photo loading below reads whichever
     * Activity was set last.
     */
    private static Activity activity;

    public CallTimeLogAdapter(Activity activity,ArrayList<MessageInfoModel> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Epoch milliseconds are formatted in the default time zone and locale with a 12-hour clock,
     * so 14:05 appears as 02:05 with PM; any failure returns an empty string.
     */
    private String formatDate(long timestamp) {
        String isoDate = "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy, hh:mm a");
            isoDate = formatter.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isoDate;
    }

    /**
     * Prefers the high-resolution photo for the contact URI built from the id; any exception
     * returns null, which callers treat as no photo.
     */
    public static Bitmap loadContactPhoto(long contactId) {
        try {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(), uri, true);

            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    class ContactPhotoTask extends AsyncTask<String, Void, Bitmap> {
        boolean hasContactPhoto = false;

        private final WeakReference<ImageView> imageRef;

        public ContactPhotoTask(ImageView imageView) {
            imageRef = new WeakReference<>(imageView);
        }

        /**
         * A missing photo or a non-numeric id both end with the default avatar bitmap decoded from
         * resources.
         */
        protected Bitmap doInBackground(String... params) {
            Bitmap contactPhoto;

            try {
                final long contactId = Long.parseLong(params[0]);

                contactPhoto = loadContactPhoto(contactId);

                if (contactPhoto == null) {
                    contactPhoto = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_contact_avatar);
                } else {
                    hasContactPhoto = true;
                }
            } catch (Exception e) {
                contactPhoto = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_contact_avatar);
                e.printStackTrace();
            }

            return contactPhoto;
        }

        /**
         * The tag check drops results from tasks started by an earlier bind of a recycled view,
         * since each later bind replaces the tag; a cancelled task or a collected view also sets
         * nothing.
         */
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageRef != null) {
                ImageView imageView = imageRef.get();

                if (imageView != null && imageView.getTag() == this) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(AppUtils.scaleBitmap(bitmap, 800));
                    }
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CallTimeViewHolder) {
            CallTimeViewHolder mholder = (CallTimeViewHolder) holder;
            MessageInfoModel data = items.get(position);

            if (data.getName() == null) {
                mholder.name.setText(data.getNumber());
            } else {
                mholder.name.setText(data.getName());
            }

            // An id equal to this exact text hides the time; others show it, set both ways because
            // views are reused.
            if (data.getId().equals("01-01-1970 05:30 AM")) {
                mholder.time.setVisibility(View.GONE);
            }else{
                mholder.time.setVisibility(View.VISIBLE);
            }

            // The read date, not the delivered date, supplies the shown time.
            String timeStr = formatDate(data.getReadDate());
            mholder.time.setText(timeStr);
            String phone = data.getNumber();
            // Only the first matching row is used; its "allsProfilePicId" is passed to
            // DataQueries.loadBitmap.
            Cursor cursor = DataQueries.queryPairSorted("allsmobilenumber", phone);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String picId = cursor.getString(cursor.getColumnIndexOrThrow("allsProfilePicId"));
                Bitmap mBitmap = DataQueries.loadBitmap(picId);

                if (mBitmap != null) {
                    // Clearing the tag makes any pending task from an earlier bind fail its tag
                    // check, so it cannot overwrite this picture.
                    mholder.avatar.setTag(null);
                    mholder.avatar.setImageBitmap(mBitmap);
                } else {
                    ContactPhotoTask task = new ContactPhotoTask(mholder.avatar);
                    // The tag is set before execute so the task's own check matches when it
                    // finishes.
                    mholder.avatar.setTag(task);
                    // The entry id is parsed as a contact id in doInBackground; a non-numeric id
                    // ends in the default avatar.
                    task.execute(data.getId());
                }
            } else {
                ContactPhotoTask task = new ContactPhotoTask(mholder.avatar);
                mholder.avatar.setTag(task);
                task.execute(data.getId());
            }

            cursor.close();
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_row_layout4, parent, false);
        return new CallTimeViewHolder(view);
    }

    private class CallTimeViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView time;
        TextView subtitle;
        RelativeLayout mainLayout;

        public CallTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.imageView6);
            name = itemView.findViewById(R.id.text1);
            time = itemView.findViewById(R.id.text2);
            subtitle = itemView.findViewById(R.id.text3);
            mainLayout = itemView.findViewById(R.id.mainlayout);
        }
    }
}
