/*
 * Binds call-log entries into rows showing a name or number, a formatted time and an avatar. The
 * avatar is resolved in two steps: a DataQueries lookup by number for a stored picture, then, if
 * that gives nothing, a background ContactPhotoTask that reads the system contact photo for the
 * entry's id. Each holder keeps its running task so rebinding a recycled row cancels the earlier
 * load first. The Activity sits in a static field because the static loadContactPhoto needs its
 * ContentResolver.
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

public class CallLogAdapter2  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<MessageInfoModel> items;
    /**
     * Static and overwritten by every constructor call, so loadContactPhoto and ContactPhotoTask
     * use whichever Activity was set last.
     */
    private static Activity activity;

    public CallLogAdapter2(Activity activity,ArrayList<MessageInfoModel> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Formats epoch milliseconds in the default time zone and locale; hh is a 12-hour clock, so
     * 14:05 shows as 02:05 with a PM marker. Any failure yields an empty string.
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
     * Opens the contact's photo stream, preferring the high-resolution image, and decodes it; any
     * exception returns null, which callers treat as no photo.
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
         * params[0] is parsed as a contact id; a non-numeric id throws, and that path, like a
         * missing photo, falls back to the default avatar decoded from resources.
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
         * A cancelled task sets nothing, and the weak reference lets a task that outlives its row
         * skip a view that has been collected. The result is scaled with AppUtils.scaleBitmap
         * before display.
         */
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageRef != null) {
                ImageView imageView = imageRef.get();

                if (imageView != null) {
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
        if (holder instanceof RecentCallViewHolder) {
            RecentCallViewHolder mholder = (RecentCallViewHolder) holder;
            MessageInfoModel data = items.get(position);

            if (data.getName() == null) {
                mholder.name.setText(data.getNumber());
            } else {
                mholder.name.setText(data.getName());
            }

            // An id equal to this exact text hides the time view; every other id shows it, and
            // both branches are needed because recycled rows keep the last visibility.
            if (data.getId().equals("01-01-1970 05:30 AM")) {
                mholder.time.setVisibility(View.GONE);
            }else{
                mholder.time.setVisibility(View.VISIBLE);
            }

            mholder.time.setText(formatDate(data.getDeliveredDate()));
            String phone = data.getNumber();
            // Cancelling the task from an earlier bind keeps its onPostExecute from placing the
            // previous entry's photo on this recycled row.
            if (mholder.photoTask != null) {
                mholder.photoTask.cancel(false);
                mholder.photoTask = null;
            }
            // Reset first so the row does not show the old avatar while the new one loads.
            mholder.avatar.setImageResource(R.drawable.ic_contact_avatar);
            // Only the first matching row is read; its "allsProfilePicId" names the stored image.
            Cursor cursor = DataQueries.queryPairSorted("allsmobilenumber", phone);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String picId = cursor.getString(cursor.getColumnIndexOrThrow("allsProfilePicId"));
                Bitmap mBitmap = DataQueries.loadBitmap(picId);

                if (mBitmap != null) {
                    mholder.avatar.setImageBitmap(mBitmap);
                } else {
                    mholder.photoTask = new ContactPhotoTask(mholder.avatar);
                    // The entry id doubles as the contact id parsed in doInBackground.
                    mholder.photoTask.execute(data.getId());
                }
            } else {
                mholder.photoTask = new ContactPhotoTask(mholder.avatar);
                mholder.photoTask.execute(data.getId());
            }

            cursor.close();
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_row_layout4, parent, false);
        return new RecentCallViewHolder(view);
    }

    private class RecentCallViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView time;
        TextView subtitle;
        RelativeLayout mainLayout;
        /**
         * The load running for this row, or null; kept so the next bind can cancel it.
         */
        ContactPhotoTask photoTask;

        public RecentCallViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.imageView6);
            name = itemView.findViewById(R.id.text1);
            time = itemView.findViewById(R.id.text2);
            subtitle = itemView.findViewById(R.id.text3);
            mainLayout = itemView.findViewById(R.id.mainlayout);
        }
    }
}
