/*
 * Shows one row per status entry from a cursor: the sender's name, a relative time, a ring split
 * into one segment per entry from that sender, and either a coloured text bubble or a thumbnail.
 * Each bind compares the row with the one before it to decide whether the muted and viewed section
 * labels appear, and queries StatusManager for the counts behind the ring and those labels. Taps
 * and long taps reach static StatusFragment methods through handleStatusClick. swapCursor replaces
 * the data and closes the previous cursor.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.bumptech.glide.Glide;
import com.devlomi.circularstatusview.CircularStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

import app.dialer.AppLogger;
import app.dialer.DateHelper;

import app.chat.transfer.StatusManager;

import app.calllog.StatusFragment;

public class StatusAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    Cursor cursor;
    int unusedCountA = 0;
    int unusedCountB = 0;
    int unusedCountC = 0;
    String TAG = StatusAdapter.class.getSimpleName();
    boolean allRead = false;

    public StatusAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    /**
     * getItemViewType always returns 0, so case 0 is the branch taken and every row uses the same
     * layout.
     */
    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row_layout_new, parent, false);
        switch (viewType) {
            case 0:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row_layout_new, parent, false);
                return new StatusViewHolder(v1);
            default:
                return new StatusViewHolder(v1);
        }
    }

    /**
     * rowType is only logged. clickOrLongClick 0 opens the status at the position; any other value
     * goes to the mute action. The position is passed on unchecked, so a click during a layout
     * change can pass RecyclerView.NO_POSITION (-1). Exceptions are logged and swallowed.
     */
    public void handleStatusClick(int rowType, int position, int clickOrLongClick) {
        try {
            Log.i(TAG, "clicktype:" + rowType);
            Log.i(TAG, "cursorposition:" + position);
            Log.i(TAG, "action:" + clickOrLongClick);

            if (clickOrLongClick == 0) {
                StatusFragment.openStatusAt(position);
            } else {
                StatusFragment.onMuteClicked(position);

            }

        } catch (Exception e1) {
            e1.printStackTrace();

        }
    }

    /**
     * Passing the current cursor again returns early so it is not closed while in use. A null
     * cursor makes getItemCount return 0 but triggers no refresh. The old cursor is closed only
     * after the switch, so callers must not close it themselves.
     */
    public void swapCursor(Cursor swapCursor) {
        try {
            if (cursor == swapCursor) {
                return;
            }
            Cursor oldCursor = cursor;
            try {
                cursor = swapCursor;

                if (swapCursor != null) {
                    this.notifyDataSetChanged();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (oldCursor != null)
                oldCursor.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The whole bind sits in one try block, so any failure, such as a column missing from the
     * cursor, leaves the rest of the row showing what the recycled holder held before.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            holder.itemView.setTag(holder);
            cursor.moveToPosition(position);

            StatusViewHolder mholder;
            if (holder.getItemViewType() == 0) {
                mholder = (StatusViewHolder) holder;
            } else {
                mholder = (StatusViewHolder) holder;
            }
            int global_ismuted=0;
            String previous_sender="";
            int previous_muted=0;

            // The previous row is read by stepping the cursor back and then forward, so the
            // current row is restored before the later reads. For row 0 previous_muted stays 0 and
            // previous_sender stays empty.
            global_ismuted = cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_muted_number_or_group"));
            if (cursor.getPosition() > 0 && cursor.moveToPrevious()) {
                previous_muted = cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_muted_number_or_group"));
                previous_sender = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsender"));
                cursor.moveToNext();
                allRead=false;
            }
            else
            {
                allRead=true;
            }
            AppLogger.logger.info("Status test: allread:"+allRead);


            AppLogger.logger.info("Status test: Chat info muted:" + previous_muted + "--" + global_ismuted);
            // The muted label appears on the first muted row after an unmuted one: previous 0 and
            // current 1 shows it, and a muted row 0 also shows it because previous_muted defaults
            // to 0.
            if ((previous_muted == 0) && (global_ismuted == 1)) {
                mholder.mutedUpdatesView.setVisibility(View.VISIBLE);
            } else {
                mholder.mutedUpdatesView.setVisibility(View.GONE);
            }

            String groupChatSender = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsender"));

            // Query failures are caught here, so a bad count leaves the ring and labels unchanged
            // but the name, time and content below are still bound.
            try {

                Cursor gcursor = StatusManager.queryContacts("groupchatsender", groupChatSender);
                int noofportions = gcursor.getCount();
                gcursor.close();
                mholder.circularStatusView.setPortionsCount(noofportions);

                AppLogger.logger.info("Status test: Chat info grpmessagesender:" + groupChatSender);
                AppLogger.logger.info("Status test: Chat info noofportions:" + noofportions);


                Cursor gcursortocolor = StatusManager.queryContactsExcept("groupchatsender", groupChatSender);
                int noofportionstocolor = gcursortocolor.getCount();
                gcursortocolor.close();
                AppLogger.logger.info("Status test: Chat info noofportionstocolor:" + noofportionstocolor);


                /////////////////Get the previous contacts count
                Cursor previousCursorToColor = StatusManager.queryContactsExcept("groupchatsender", previous_sender);
                int prevoiusnoofportionstocolor = previousCursorToColor.getCount();
                AppLogger.logger.info("Status test: Chat info prevnoofportionstocolor:" + prevoiusnoofportionstocolor);
                previousCursorToColor.close();


                // The first availablecounts segments get the read colour and the rest keep the
                // default ring colour; with 5 entries and an except-count of 2 the first 3
                // segments are recoloured. A negative difference colours none.
                int availablecounts=noofportions-noofportionstocolor;
                mholder.circularStatusView.setPortionsColor(context.getResources().getColor(R.color.colorSecondary_circle));

                for (int i = 0; i < availablecounts; i++) {
                    mholder.circularStatusView.setPortionColorForIndex(i, context.getResources().getColor(R.color.promotional_read));
                }

                // The viewed label needs this row's except-count to be 0 and the row to be
                // unmuted, plus either a previous sender whose except-count is at least 1 or this
                // being the first row.
                if (((prevoiusnoofportionstocolor>=1) && (noofportionstocolor==0) && global_ismuted!=1) || (cursor.getPosition()==0) && (noofportionstocolor==0) && global_ismuted!=1)
                {
                    mholder.viewedUpdatesView.setVisibility(View.VISIBLE);
                }else {
                    mholder.viewedUpdatesView.setVisibility(View.GONE);

                }
                // This runs on every bind and writes to a static view owned by StatusFragment,
                // hiding the recent updates header when the query returns no rows.
                Cursor cs = StatusManager.queryContactsExcept("chat_is_muted_number_or_group","0");

                int currentmuteport=cs.getCount();
                cs.close();
                if (currentmuteport==0)
                {
                    StatusFragment.recentUpdatesText.setVisibility(View.GONE);

                }else
                {
                    StatusFragment.recentUpdatesText.setVisibility(View.VISIBLE);

                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }


            // The time column is parsed as a long here, so a non-numeric value throws
            // NumberFormatException into the outer catch and skips the name, time and content.
            long dateseconds = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("time")));
            AppLogger.logger.info("Status test: Chat info KEY_CHAT_MESSAGE:" + cursor.getString(cursor.getColumnIndexOrThrow("message")));
            AppLogger.logger.info("Status test: Chat info KEY_CHAT_TIME::" + dateseconds + " formated date:" + new SimpleDateFormat("hh:mm:ss.SSS a").format(dateseconds));
            AppLogger.logger.info("Status test: Chat info grpmessagesender:" + groupChatSender);
            String facebooklink = "";
            String groupsendername = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername"));
            mholder.nameText.setText(groupsendername);
            AppLogger.logger.info("Status test: Chat info sendername:" + groupsendername);

            // Times are epoch milliseconds in the default zone; a status posted this evening
            // reads, for example, "today at 09:05 PM", and anything older than yesterday gets the
            // full date.
            long date_long = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            if (DateUtils.isToday(date_long)) {
                mholder.timeText.setText("today at " + new SimpleDateFormat("hh:mm a").format(date_long));
            } else if (DateHelper.isYesterday(date_long)) {
                mholder.timeText.setText("yesterday at " + new SimpleDateFormat("hh:mm a").format(date_long));
            } else {
                mholder.timeText.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(date_long));
            }
            int mesage_type = cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));

            if (mesage_type == 1) {
                mholder.statusText.setVisibility(View.VISIBLE);

            } else {
                mholder.statusText.setVisibility(View.GONE);
            }

            switch (mesage_type) {

                case 1:
                    String message = "";
                    try {
                        // The message column holds JSON: messageorfilepath is the text, appparam1
                        // the bubble colour and appparam2 the text colour, each a decimal ARGB int
                        // such as -16777216 for opaque black. An empty colour string keeps the
                        // view's current colour.
                        String JsonData = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        try {
                            JSONObject jsonObject;
                            jsonObject = new JSONObject(JsonData);
                            facebooklink = jsonObject.getString("messageorfilepath");

                            String bc = jsonObject.getString("appparam1");
                            String fc = jsonObject.getString("appparam2");

                            message = facebooklink;

                            mholder.statusText.setText(message);

                            if (!fc.equals("")) {
                                mholder.statusText.setTextColor(Integer.parseInt(fc));
                            }
                            if (!bc.equals("")) {
                                // mutate gives this row its own drawable state, so the tint does
                                // not spread to other views that load the same drawable.
                                Drawable unwrappedDrawable = context.getResources().getDrawable(R.drawable.round_tv1);
                                unwrappedDrawable.mutate().setColorFilter(Integer.parseInt(bc), PorterDuff.Mode.SRC_IN);
                                mholder.statusText.setBackground(unwrappedDrawable);
                            }

                        } catch (Exception e1) {
                            // A missing key, bad JSON or a colour that is not an integer lands
                            // here and applies the default bubble and white text; the text may
                            // already have been set before the failure.
                            AppLogger.logger.error("Unknown color");
                            // Fall back to the default bubble colours
                            try {
                                Drawable unwrappedDrawable = context.getResources().getDrawable(R.drawable.round_tv1);
                                unwrappedDrawable.mutate().setColorFilter(context.getResources().getColor(R.color.colorSecondary), PorterDuff.Mode.SRC_IN);
                                mholder.statusText.setBackground(unwrappedDrawable);

                                mholder.statusText.setTextColor(context.getResources().getColor(R.color.white));
                            }catch (Exception e2)
                            {
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 4:
                case 5:

                    String ReadPath = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                    // The signature joins the file length and last-modified time, so a rewritten
                    // thumbnail is loaded again instead of served from Glide's cache; 2048 bytes
                    // plus a time of 1000 ms gives the key "3048".
                    Glide.with(context).load(Uri.fromFile(new File(ReadPath))).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_contact_avatar)).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(new com.bumptech.glide.request.RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(new File(ReadPath).length() + new File(ReadPath).lastModified())))).into(mholder.profileImage);

                    break;

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Clears any pending Glide request on recycle, so a late load for an old row cannot land in a
     * holder now showing another row.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.getItemViewType() == 0) {
            StatusViewHolder simpleholder = (StatusViewHolder) holder;
            Glide.with(context).clear(simpleholder.profileImage);

        }
    }

    /**
     * The holder is its own click and long-click listener and reads the adapter position at the
     * moment of the event.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RelativeLayout myStatusLayout;
        CircularStatusView circularStatusView;
        CircleImageView profileImage;
        TextView nameText, statusText, timeText, viewedUpdatesView,mutedUpdatesView;

        public StatusViewHolder(View itemView) {
            super(itemView);

            myStatusLayout = itemView.findViewById(R.id.my_status_layout);
            circularStatusView = itemView.findViewById(R.id.circular_status_view);
            profileImage = itemView.findViewById(R.id.profile_status);
            statusText = itemView.findViewById(R.id.status_tv);
            timeText = itemView.findViewById(R.id.time);
            nameText = itemView.findViewById(R.id.tv_status_name);
            viewedUpdatesView = itemView.findViewById(R.id.viewedupdates);
            mutedUpdatesView = itemView.findViewById(R.id.mutedupdates);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            handleStatusClick(0, position, 0);

        }


        @Override
        public boolean onLongClick(View v) {
            int cposition = getAdapterPosition();
            handleStatusClick(0, cposition, 1);
            // Returning true consumes the long press, so no plain click fires after it.
            return true;
        }
    }
}
