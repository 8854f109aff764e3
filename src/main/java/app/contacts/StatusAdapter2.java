/*
 * Binds a cursor of status rows to a RecyclerView: each row shows how many reads the status has,
 * when it was posted, and either a text status built from a JSON message with colours or a
 * thumbnail image. The row's more button opens a bottom sheet listing each reader with name, read
 * time and profile picture when reads exist, and otherwise a popup menu with a delete item. Both
 * delete paths post a status update through StatusManager and then hand swapCursor a freshly
 * queried cursor, which replaces and closes the current one. The adapter owns its cursor from
 * construction on, and every row uses view type 0 and one layout.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.dialer.AppLogger;
import app.dialer.DateHelper;

import app.chat.transfer.DataQueries;
import app.chat.transfer.StatusManager;

import model.ViewerItem;

import imageloading.GlideOptions;

import imagecache.SignatureKey;

public class StatusAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all rows: onBindViewHolder moves it to each position before reading columns, a
     * null cursor means zero items, and swapCursor closes it when replaced.
     */
    Cursor cursor;
    Context context;
    /**
     * Log tag used by logClick.
     */
    String tag = StatusAdapter2.class.getSimpleName();

    /**
     * Caches the row's views; row clicks and long clicks only log, while real actions hang off
     * selfMoreButton.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RelativeLayout myStatusLayout;
        ImageView selfMoreButton;
        TextView statusText;
        TextView timeText;
        CircleImageView profileImage;
        TextView nameText;
        /**
         * Views are looked up once per holder, and the holder registers itself as both click
         * listeners on the whole row.
         */
        public StatusViewHolder(View itemView) {
            super(itemView);
            myStatusLayout= itemView.findViewById(R.id.my_status_layout);
            selfMoreButton = itemView.findViewById(R.id.selfmore);
            profileImage = (de.hdodenhof.circleimageview.CircleImageView) itemView.findViewById(R.id.profile_status);
            statusText = itemView.findViewById(R.id.status_tv);
            timeText = itemView.findViewById(R.id.time);
            nameText = itemView.findViewById(R.id.tv_status_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
            // removed; the value is logged unchanged.
            int itemPosition = getAdapterPosition();
            StatusAdapter2.this.logClick(0, itemPosition, 0);
        }

        @Override
        public boolean onLongClick(View view) {
            int itemPosition = getAdapterPosition();
            StatusAdapter2.this.logClick(0, itemPosition, 1);
            // Returning true consumes the long press, so the view does not also deliver a plain
            // click when the finger lifts.
            return true;
        }
    }

    /**
     * The cursor passed here becomes owned by the adapter, since a later swapCursor closes it.
     */
    public StatusAdapter2(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    /**
     * Shown by the more button when a status has no reads; its only handled item deletes the
     * status keyed by chatId.
     */
    private void showPopupMenu(View view, final String chatId) {
        // inflate menu
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    StatusManager sm = new StatusManager();
                    // Posts the update for this row's chat id, then re-queries the status list so
                    // the deleted row disappears; the old cursor is closed inside swapCursor.
                    sm.postStatus("chat_id", chatId, true, true);
                    swapCursor(StatusManager.getStatusContactsCursor(true));
                    popup.dismiss();
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row_self_layout_new, parent, false);
            return new StatusViewHolder(itemView1);
        }
        // getItemViewType returns 0 for every position, so this branch builds every holder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row_self_layout_new, parent, false);
        return new StatusViewHolder(itemView);
    }

    /**
     * Callers pass clickType 0, the adapter position, and action 0 for a click or 1 for a long
     * click.
     */
    public void logClick(int clickType, int cursorPosition, int action) {
        try {
            Log.i(tag, "clicktype:" + clickType);
            Log.i(tag, "cursorposition:" + cursorPosition);
            Log.i(tag, "action:" + action);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Number is only used for the header text; the reader list is rebuilt from the database on
     * each call. Returns true once the sheet is shown, or false if any step throws (for example a
     * missing column), in which case no sheet appears.
     */
    public boolean showViewersDialog(String number, String chatid) {
        try {
            String photoAddress = "";
            final String chatId = chatid;
            Cursor address = null;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final List<ViewerItem> viewers= new ArrayList<>();
            final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
            dialog.setCancelable(true);
            final View dialogView = inflater.inflate(R.layout.status_selection_dialog, null);
            ImageView delete=dialogView.findViewById(R.id.delete);
            ListView listStatus=dialogView.findViewById(R.id.name_list);
            TextView viewers_num=dialogView.findViewById(R.id.viewedby);
            viewers_num.setText("Viewed by "+number);
            dialog.setContentView(dialogView);

            // Each row of this result becomes one ViewerItem, in the order the query returns them.
            Cursor viewersCur = StatusManager.queryStatusRecords("group_chat_chatid", chatid, "group_chat_read_time", 0);
            while (viewersCur.moveToNext()) {
                // The name starts as the reader's number and is replaced only when a contact
                // matches, so unknown readers are listed by number.
                String name =viewersCur.getString(viewersCur.getColumnIndexOrThrow("group_chat_destination_number"));
                String destinationNumber = viewersCur.getString(viewersCur.getColumnIndexOrThrow("group_chat_destination_number"));
                // get contact name
                Cursor cursor = DataQueries.queryByNumber(name);
                if (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                }
                cursor.close();
                String readTime="";

                // The read time is epoch milliseconds; today gives "today at 09:05 PM", yesterday
                // gives "yesterday at 09:05 PM", and older reads show day-month-year followed by
                // the 12-hour time.
                long statusReadepochTime = viewersCur.getLong(viewersCur.getColumnIndexOrThrow("group_chat_read_time"));
                if (DateUtils.isToday(statusReadepochTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    String format = sdf.format(Long.valueOf(statusReadepochTime));
                    readTime = "today at " + format;
                } else if (DateHelper.isYesterday(statusReadepochTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    String format = sdf.format(Long.valueOf(statusReadepochTime));
                    readTime = "yesterday at " + format;
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                    String format = sdf.format(Long.valueOf(statusReadepochTime));
                    readTime = format;
                }

                // The previous address cursor is closed before it is replaced; the last one is
                // closed after the loop.
                if (address != null) {
                    address.close();
                }
                // Only the first matching record supplies the profile picture id; with no match
                // the path stays empty.
                address = DataQueries.queryPairSorted("allsmobilenumber", destinationNumber);
                photoAddress = "";
                if (address.getCount() > 0) {
                    address.moveToNext();
                    String pid = address.getString(address.getColumnIndexOrThrow("allsProfilePicId"));
                    photoAddress = DataQueries.getProfilePicPath(pid);
                    AppLogger.logger.info("getProfile filepath:"+photoAddress);
                }
                ViewerItem item=new ViewerItem();
                item.setName(name);
                item.setReadText("read: "+readTime);
                item.setProfilePath(photoAddress);
                viewers.add(item);
            }
            viewersCur.close();
            // Closes the cursor from the last loop pass, which the loop itself never closes.
            if(address!=null){
                address.close();
            }

            // Rows are drawn from the captured viewers list rather than from getItem, and
            // convertView is reused when the ListView passes one back.
            ArrayAdapter<ViewerItem> adapter=new ArrayAdapter<ViewerItem>(context,R.layout.status_spinner_text,viewers){
                @Override
                public View getView(final int position,  View convertView, ViewGroup parent) {
                    if (convertView==null)
                    {
                        convertView=inflater.inflate(R.layout.status_spinner_text,null);
                    }
                    TextView tv_status_name=convertView.findViewById(R.id.tv_status_name);
                    TextView status_time=convertView.findViewById(R.id.status_time);
                    ImageView profile_status=convertView.findViewById(R.id.profile_status);
                    status_time.setText(viewers.get(position).getReadText());
                    tv_status_name.setText(viewers.get(position).getName());
                    Log.e("value","value-->"+viewers.get(position).getProfilePath());
                    // The Glide signature is built by adding length and lastModified as numbers
                    // before making a string, for example 2000 bytes and 1000 ms gives "3000", so
                    // a picture rewritten at the same path loads fresh instead of from cache.
                    File imgFile = new File(viewers.get(position).getProfilePath());
                    // A missing picture file skips Glide and resets the row to the default avatar.
                    if (imgFile.exists()) {
                        Glide.with(context)
                                .load(Uri.fromFile(imgFile))
                                .apply(((GlideOptions) new GlideOptions().placeholder(R.drawable.ic_contact_avatar)).apply(GlideOptions.circleCropTransform()))
                                .apply(new GlideOptions().signature(new SignatureKey(imgFile.length() + imgFile.lastModified() + "")))
                                .into(profile_status);
                    } else {
                        // Clearing cancels any pending load into this reused row so it cannot
                        // later overwrite the default avatar.
                        Glide.with(context).clear(profile_status);
                        profile_status.setImageResource(R.drawable.ic_contact_avatar);
                    }
                    return convertView;
                }

            };

            listStatus.setAdapter(adapter);
            // Same delete-and-refresh sequence as the popup menu, then the sheet closes.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatusManager sm = new StatusManager();
                    sm.postStatus("chat_id", chatId, true, true);
                    swapCursor(StatusManager.getStatusContactsCursor(true));
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passing the current cursor again does nothing, so the cursor in use is never closed. The
     * field is switched before the old cursor is closed, and a refresh is requested only for a
     * non-null new cursor. Any exception is logged and swallowed.
     */
    public void swapCursor(Cursor newCursor) {
        try {
            Cursor oldCursor;
            if (this.cursor != newCursor) {
                oldCursor = this.cursor;
                try {
                    this.cursor = newCursor;
                    if (newCursor != null) {
                        notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (oldCursor != null) {
                    oldCursor.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null cursor yields an empty list.
        return this.cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reads every field from the shared cursor after moving it to this position. Any exception
        // is logged, leaving the row with whatever earlier steps or a previous binding set.
        final RecyclerView.ViewHolder recyclerViewPositionHelper;
        try {
            viewHolder.itemView.setTag(viewHolder);
            this.cursor.moveToPosition(position);
            recyclerViewPositionHelper = viewHolder;
            StatusViewHolder viewHolder2 = (StatusViewHolder) recyclerViewPositionHelper;
            if (viewHolder.getItemViewType() == 0) {
                viewHolder2 = (StatusViewHolder) recyclerViewPositionHelper;
            }
            final String chat_id = this.cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
            AppLogger.logger.info("Status test: Chat info chatid:"+chat_id);
            // A separate query per bind counts reads for this status, and it is closed right away.
            Cursor viewersCur = StatusManager.queryStatusRecords("group_chat_chatid", chat_id, "group_chat_read_time", 0);
            int cntofviewers = viewersCur.getCount();
            viewersCur.close();

            // With three reads the name field shows "3 Views".
            viewHolder2.nameText.setText(cntofviewers + " Views");
            // Formatted with the same today, yesterday or full-date rules as the reader list.
            final Long statusepochTime = this.cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            if (DateUtils.isToday(statusepochTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                String format = sdf.format(Long.valueOf(statusepochTime));
                viewHolder2.timeText.setText("today at " + format);
            } else if (DateHelper.isYesterday(statusepochTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                String format = sdf.format(Long.valueOf(statusepochTime));
                viewHolder2.timeText.setText("yesterday at " + format);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                String format = sdf.format(Long.valueOf(statusepochTime));
                viewHolder2.timeText.setText(format);
            }
            // Type 1 is a text status, and types 4 and 5 load a thumbnail; any other value neither
            // sets text nor loads an image.
            int myStatusType = this.cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));
            if (myStatusType == 1) {
                viewHolder2.statusText.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.statusText.setVisibility(View.GONE);
            }

            if (myStatusType == 1) {
                String myStatus = this.cursor.getString(cursor.getColumnIndexOrThrow("message"));
                // A message that is not valid JSON or lacks one of the three keys is shown as an
                // empty status and the rest of the row is still bound.
                String status = "";
                String bgcolor = "";
                String color = "";
                try {
                    JSONObject jobTemp = new JSONObject(myStatus);
                    status = jobTemp.getString("messageorfilepath");
                    bgcolor = jobTemp.getString("appparam1");
                    color = jobTemp.getString("appparam2");
                } catch (Exception ex) {
                    AppLogger.logger.error("Unknown status message");
                }
                viewHolder2.statusText.setText(status);
                try {
                    // Colours are decimal ARGB integers stored as strings, for example "-65536"
                    // parses to 0xFFFF0000, opaque red.
                    if(!color.equals("")) {
                        viewHolder2.statusText.setTextColor(Integer.parseInt(color));
                    }
                    if(!bgcolor.equals("")) {
                        // mutate gives this row its own drawable state, so the colour filter does
                        // not tint other views using the same resource.
                        Drawable d = context.getResources().getDrawable(R.drawable.round_tv1);
                        d.mutate().setColorFilter(Integer.parseInt(bgcolor), PorterDuff.Mode.SRC_IN);
                        viewHolder2.statusText.setBackground(d);
                    }
                } catch (Exception ex) {
                    // If either colour fails to parse, both background and text are reset to the
                    // defaults, overriding a text colour that may already have been applied.
                    AppLogger.logger.error("Unknown color");
                    // fall back to the default status colours
                    try {
                        Drawable d = context.getResources().getDrawable(R.drawable.round_tv1);
                        d.mutate().setColorFilter(context.getResources().getColor(R.color.colorSecondary), PorterDuff.Mode.SRC_IN);
                        viewHolder2.statusText.setBackground(d);
                        viewHolder2.statusText.setTextColor(context.getResources().getColor(R.color.white));
                    } catch (Exception e) {
                    }
                }
            } else if (myStatusType == 4 || myStatusType == 5) {
                CircleImageView circleImageView = viewHolder2.profileImage;
                // The thumbnail path comes from the row, and the same length-plus-lastModified
                // signature makes a changed file reload.
                String path = this.cursor.getString(this.cursor.getColumnIndexOrThrow("thumbfilepath"));
                File imgFile = new File(path);
                Glide.with(this.context).load(Uri.fromFile(new File(imgFile.getAbsolutePath()))).apply((new GlideOptions().placeholder(R.drawable.ic_contact_avatar))).apply(GlideOptions.circleCropTransform())
                        .apply(new GlideOptions().signature(new SignatureKey(imgFile.length() + imgFile.lastModified() + ""))).into(circleImageView);
            }

            // The listener is replaced on every bind so it uses this row's chat id. The read count
            // shown in the sheet header is the one captured at bind, while the choice between
            // sheet and menu re-queries on each click.
            viewHolder2.selfMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cursor viewersCur = StatusManager.queryStatusRecords("group_chat_chatid", chat_id, "group_chat_read_time", 0);
                    if(viewersCur.getCount() > 0) {
                        showViewersDialog(String.valueOf(cntofviewers),chat_id);
                    } else {
                        showPopupMenu(view, chat_id);
                    }
                    viewersCur.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Clearing the Glide request on recycle stops a pending thumbnail load from landing on the
        // row's next binding.
        if (viewHolder.getItemViewType() == 0) {
            StatusViewHolder viewHolder2 = (StatusViewHolder) viewHolder;
            Glide.with(this.context).clear(viewHolder2.profileImage);
        }
    }

}
