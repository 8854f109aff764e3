/*
 * Binds call-log cursor rows into list rows, each with a call-type icon and label, a day header,
 * the time, the duration and a cost. It also runs a multi-selection used for deleting entries.
 * Ticked call ids live in selectedIds and positions in selectedPositions; both are toggled from
 * each row's select icon through a "position<=>callId" tag and control the delete item in the
 * activity's static menu. Delete actions pass call ids to DataQueries.saveValue under
 * "calllog_callid", either one row's id after a long-press confirmation dialog or every id in
 * selectedCallIds. Several static fields are overwritten on each bind, and bindView also flags
 * unnotified rows as notified in the store.
 */
package app.contacts;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.kothon.R;
import com.app.kothon.activity.ShowCallLogHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.chat.transfer.DataQueries;
import app.media.CallLogsHistoryModel;
import app.dialer.CallHelper;
import app.dialer.AppUtils;
import androidx.cursoradapter.widget.CursorAdapter;

public class CallLogAdapter extends CursorAdapter {
    boolean selectionMode = false;
    private long timestamp = 0L;
    private Context context;
    /**
     * Id handed to the call helpers when a row's label is tapped.
     */
    private String userId;
    /**
     * Per-position models, grown on demand in bindView; it always starts empty, whatever list the
     * constructor receives.
     */
    public List<CallLogsHistoryModel> items;
    /**
     * Static but replaced with a new empty list by each constructor, so a new adapter discards any
     * ids collected by a previous one; deleteSelected walks it.
     */
    public static List<String> selectedCallIds;
    ArrayList<CallLogsHistoryModel> sourceItems;
    /**
     * These static views are reassigned on every bindView, so they hold the views of the most
     * recently bound row.
     */
    public static ImageView selectIcon;
    /**
     * The open confirmation dialog; it is nulled after dismissal so each long press builds a fresh
     * one.
     */
    public static Dialog dialog;
    public static RelativeLayout rowLayout;
    /**
     * Call ids currently ticked; as a set, toggling the same id twice removes it.
     */
    private Set<String> selectedIds;
    /**
     * Positions are kept as strings so they can be removed by value.
     */
    private List<String> selectedPositions = new ArrayList<>();

    public CallLogAdapter(Context context, Cursor mCursor, int flags, String userid,ArrayList<CallLogsHistoryModel> items) {
        super(context, mCursor, flags);
        this.context = context;
        this.userId = userid;
        this.items = new ArrayList<>();
        this.selectedCallIds = new ArrayList<>();
        this.sourceItems = items;
        selectedIds = new HashSet<>();
    }

    /**
     * SimpleDateFormat.format accepts the boxed long as epoch milliseconds; the day-level string
     * lets two rows compare equal when they fall on the same calendar day in the default time
     * zone.
     */
    private String formatDate(long str) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy")
                    .format(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * s is passed through to confirmDelete, where it decides whether anything is deleted; the
     * dialog text itself is fixed.
     */
    private void showDeleteDialog(String s, String callerId) {
        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_close);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            Button okBtn = dialog.findViewById(R.id.btn_alert_ok);
            Button cancelBtn = dialog.findViewById(R.id.btn_alert_cancel);
            TextView tv = dialog.findViewById(R.id.tv_alert_message);
            tv.setText(context.getString(R.string.call_logs_delete_single_history_message));
            tv.setTypeface(AppUtils.getTypeface(context));
            okBtn.setOnClickListener(v -> confirmDelete(s,callerId,v));
            cancelBtn.setOnClickListener(v -> dismissDialog(v));
            if(dialog!=null){
                dialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Subtracts one day from now and compares year, month and day. Calendar.add rolls across month
     * and year ends, so on 1 March the matching day is the last day of February.
     */
    public static boolean isYesterday(long date) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(date);
        now.add(Calendar.DATE, -1);
        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }

    /**
     * aFalse is the tapped select icon. For a tag "3<=>abc", the first tap adds "3" and "abc" and
     * a second tap removes both. The delete item is then shown only while at least one id is
     * ticked, and notifyDataSetChanged rebinds the rows so their tick icons update.
     */
    private void toggleSelection(TextView text1, View aFalse) {

        text1.setClickable(false);
        // Tag holds "position<=>callId"
        String[] split = ((String) aFalse.getTag()).split("<=>");
        int position = Integer.parseInt(split[0]);
        String callid = split[1];
        Log.d("DATA_CHECK", "position=========>"+position);
        if (selectedIds.contains(callid)) {
            // position + "" is a String, so this removes the matching value and not the element at
            // index position.
            selectedPositions.remove(position + "");
            selectedIds.remove(callid);
        } else {
            selectedPositions.add(position + "");
            selectedIds.add(callid);
        }
        if(selectedIds.size() > 0){
            ShowCallLogHistory.menu.findItem(R.id.delete).setVisible(true);
        }else{
            ShowCallLogHistory.menu.findItem(R.id.delete).setVisible(false);
        }
        notifyDataSetChanged();
        Log.d("DATA_CHECK", "selectedPositionsToDelete=========>"+selectedPositions);
    }

    /**
     * Calls only when no position is selected, so label taps do nothing during a selection. The
     * call type comes from calllog_dir: "VIDEO" starts a video call, otherwise "AUDIO" starts an
     * audio call, and anything else starts a PSTN call.
     */
    private void makeCall(String s, Context context, View v) {
        if(selectedPositions.size() == 0) {
            selectIcon.setClickable(false);
            if (s.contains("VIDEO")) {
                CallHelper.startVideoCall(context, this.userId);
            } else {
                if (s.contains("AUDIO")) {
                    CallHelper.startCall(context, this.userId, "AUDIO");
                } else {
                    CallHelper.startCall(context, this.userId, "PSTN");
                }
            }
        }
    }

    /**
     * Always passes the "all" message, so confirming the dialog takes the delete branch in
     * confirmDelete with this row's call id; returning false reports the long press as not
     * consumed.
     */
    private boolean onRowLongPress(Context context, View v) {
        String[] split = ((String) v.getTag()).split("<=>");
        String callerId =split[1];
        Log.d("DATA_CHECK", "callerId=========>"+callerId);
        TextView textView = v.findViewById(R.id.callerid);
        showDeleteDialog(context.getString(R.string.call_logs_all_message),callerId);
        return false;
    }


    /**
     * Saves the call id and refreshes the activity from queryPending() only when s equals the
     * "all" message, ignoring case; the dialog is dismissed in every case.
     */
    private void confirmDelete(String s,String callerId, View v) {
        if (s != null) {
            if (s.equalsIgnoreCase(context.getString(R.string.call_logs_all_message))) {
                DataQueries.saveValue("calllog_callid", callerId);
                ShowCallLogHistory.instance.refreshCallLogs(DataQueries.queryPending());

            }
        }
        // Nulling the static reference stops it holding the closed dialog and lets the next long
        // press build a new one.
        dialog.dismiss();
        dialog = null;
    }

    private static void dismissDialog(View v) {
        dialog.dismiss();
        dialog = null;
    }

    private static void selectItem(CallLogsHistoryModel x) {
        x.setChecked(true);
    }

    private static void deselectItem(CallLogsHistoryModel x) {
        x.setChecked(false);
    }

    /**
     * Writes each collected id, restores the normal menu items, then clears all three selection
     * collections so no stale ticks remain after the rebind.
     */
    public void deleteSelected() {
        for (String callLog : selectedCallIds) {
            DataQueries.saveValue("calllog_callid",callLog);
            Log.e("TAG", "deleteMultipleCallLogsForSpecificContact: "+callLog );
        }
        ShowCallLogHistory.menu.findItem(R.id.delete).setVisible(false);
        ShowCallLogHistory.menu.findItem(R.id.audiocall).setVisible(true);
        ShowCallLogHistory.menu.findItem(R.id.videocall).setVisible(true);
        ShowCallLogHistory.menu.findItem(R.id.chat).setVisible(true);
        ShowCallLogHistory.menu.findItem(R.id.delete_info).setVisible(true);
        selectedCallIds.clear();
        selectedIds.clear();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Marks only the models created so far, which covers positions already bound, and copies the
     * current selectedIds into selectedCallIds; it ticks no new ids itself.
     */
    public void selectAll() {
        items.forEach(x -> selectItem(x));
        selectedCallIds.addAll(selectedIds);
        notifyDataSetChanged();
    }
    /**
     * Walks every log row for the activity's current contact number and adds or removes each call
     * id, so true ticks all of that contact's rows and false clears them; selectedPositions and
     * the menu are left unchanged.
     */
    public void applySelectionState(boolean isSelected) {

        Cursor cursor  = DataQueries.queryPairList("calllog_number",ShowCallLogHistory.contactNumber);
        for (int i=0; i<cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String callid = cursor.getString(cursor.getColumnIndexOrThrow("calllog_callid"));
            if(isSelected) {
                selectedIds.add(callid);
            } else {
                selectedIds.remove(callid);
            }
        }
        cursor.close();
        notifyDataSetChanged();
    }

    /**
     * Clears the checked flag on each model but leaves selectedIds, so ticks drawn from
     * selectedIds stay.
     */
    public void deselectAll() {
        items.forEach(x -> deselectItem(x));
        notifyDataSetChanged();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Any exception while binding is printed, and the row keeps whatever was set before the
        // failure.
        try {

            TextView text1 = view.findViewById(R.id.text1);
            TextView text2 = view.findViewById(R.id.text2);
            TextView callerid = view.findViewById(R.id.callerid);
            TextView dateView = view.findViewById(R.id.dateView);
            TextView imageView = view.findViewById(R.id.call_type_img);
            TextView durationView = view.findViewById(R.id.call_duration_tv);
            TextView costView = view.findViewById(R.id.call_cost_tv);
            LinearLayout dateLayout = view.findViewById(R.id.date_layout);
            rowLayout = view.findViewById(R.id.linearLayout1);
            selectIcon = view.findViewById(R.id.select);
            imageView.setTypeface(AppUtils.getIconTypeface(context));
            String contentValue = cursor.getString(cursor.getColumnIndexOrThrow("calllog_dir"));
            Long strStatusTime = cursor.getLong(cursor.getColumnIndexOrThrow("calllog_time"));
            String strDate = formatDate(strStatusTime);
            // Stays empty for the first row, so that row always shows its day header.
            String prevDate = "";
            if (cursor.getPosition()>0) {
                // Steps back one row to read the previous time and then steps forward again;
                // without moveToNext, every later read in this bind would take the previous row's
                // values.
                if (cursor.moveToPrevious()) {
                    long strStatusTime1 = cursor.getLong(cursor.getColumnIndexOrThrow("calllog_time"));
                    prevDate = formatDate(strStatusTime1);
                    cursor.moveToNext();
                }
            }
            String callID = cursor.getString(cursor.getColumnIndexOrThrow("calllog_callid"));
            String callCost = cursor.getString(cursor.getColumnIndexOrThrow("calllog_cost"));
            callerid.setText(callID);
            Log.e("CALL","CALLID: "+callID);
            // calllog_dir is matched by substring in this order: the outgoing string, the incoming
            // string, "MISSED", "REJECTED", and then a default. Inside each branch, "VIDEO" picks
            // the video icon and "PSTN" picks the "-Out" label; a value with "MISSED" and "PSTN"
            // gets the phone icon in the missed colour with the missed "-Out" label.
            if (contentValue.contains(context.getString(R.string.call_logs_out_going_message))) {
                if (contentValue.contains("VIDEO")) {
                    imageView.setText(context.getResources().getString(R.string.video_call_icon));
                    imageView.setTextColor(context.getResources().getColor(R.color.theme_color_1));
                    text1.setText("Outgoing Kothon Video Call");
                } else {
                    imageView.setText(context.getResources().getString(R.string.dialpad_call));
                    imageView.setTextColor(context.getResources().getColor(R.color.theme_color_1));
                    if (contentValue.contains("PSTN")) {
                        text1.setText("Outgoing Kothon-Out Call");
                    } else {
                        text1.setText("Outgoing Kothon Call");
                    }
                }
            } else if (contentValue.contains(context.getString(R.string.call_logs_in_coming_message))) {
                if (contentValue.contains("VIDEO")) {
                    imageView.setText(context.getResources().getString(R.string.video_call_icon));
                    imageView.setTextColor(context.getResources().getColor(R.color.recents_incoming_call));
                    text1.setText("Incoming Kothon Video Call");
                } else {
                    imageView.setText(context.getResources().getString(R.string.dialpad_call));

                    imageView.setTextColor(context.getResources().getColor(R.color.recents_incoming_call));
                    if (contentValue.contains("PSTN")) {
                        text1.setText("Incoming Kothon-Out Call");
                    } else {
                        text1.setText("Incoming Kothon Call");
                    }
                }
            } else if (contentValue.contains("MISSED")) {
                if (!contentValue.contains("VIDEO")) {
                    imageView.setText(context.getResources().getString(R.string.dialpad_call));

                    imageView.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                    if (contentValue.contains("PSTN")) {
                        text1.setText("Missed Kothon-Out Call");
                    } else {
                        text1.setText("Missed Kothon Call");
                    }
                } else {
                    imageView.setText(context.getResources().getString(R.string.video_call_icon));
                    imageView.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                    text1.setText("Missed Kothon Video Call");
                }
            } else if (contentValue.contains("REJECTED")) {
                if (!contentValue.contains("VIDEO")) {
                    imageView.setText(context.getResources().getString(R.string.dialpad_call));

                    imageView.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                    if (contentValue.contains("PSTN")) {
                        text1.setText("Missed Kothon-Out Call");
                    } else {
                        text1.setText("Missed Kothon Call");
                    }
                } else {
                    imageView.setText(context.getResources().getString(R.string.video_call_icon));
                    imageView.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                    text1.setText("Missed Kothon Video Call");
                }
            } else {
                if (contentValue.contains("VIDEO")) {
                    imageView.setText(context.getResources().getString(R.string.video_call_icon));
                    imageView.setTextColor(context.getResources().getColor(R.color.theme_color_1));
                    text1.setText("Outgoing Kothon Video Call");
                } else {
                    imageView.setText(context.getResources().getString(R.string.dialpad_call));
                    imageView.setTextColor(context.getResources().getColor(R.color.theme_color_1));
                    if (contentValue.contains("PSTN")) {
                        text1.setText("Outgoing Kothon-Out Call");
                    } else {
                        text1.setText("Outgoing Kothon Call");
                    }
                }
            }
            // The header appears only when this row's day differs from the previous row's, and
            // reads "Today", "Yesterday" or the dd-MM-yyyy date.
            if (prevDate != null && prevDate.equals(strDate)) {
                dateView.setVisibility(View.GONE);
                dateLayout.setVisibility(View.GONE);
            } else {
                dateView.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.VISIBLE);
                if (DateUtils.isToday(strStatusTime)) {
                    dateView.setText("Today");
                } else if (isYesterday(strStatusTime)) {
                    dateView.setText("Yesterday");
                } else {
                    dateView.setText(strDate);
                }
            }
            String dur = "";
            String callDur = cursor.getString(cursor.getColumnIndexOrThrow("calllog_duration"));
            // The duration is taken as whole seconds; a non-numeric value throws, and the outer
            // catch skips the rest of the bind. Traced: 0 gives "", 45 gives "00 : 45", 125 gives
            // "02 : 5", 61 gives "1 : 1" and 600 gives "10 : 00"; seconds are never zero-padded.
            int callDurInSec = Integer.parseInt(callDur);
            int minutes = callDurInSec / 60;
            int seconds = callDurInSec % 60;
            if (minutes == 0 && seconds == 0) {
                dur = "";
            } else if (minutes == 0 && seconds > 0) {
                if (seconds == 1)
                    dur =  "00 : " + seconds + "";
                else
                    dur =  "00 : " + seconds + "";
            } else if (minutes > 0 && seconds == 0) {
                if (minutes == 1) {
                    dur = "0"+ minutes + " : 00";
                } else {
                    dur = minutes + " : 00";
                }
            } else if (minutes > 0 && seconds > 0) {
                if (minutes > 1 && seconds == 1) {
                    dur = minutes + " : " + seconds + "";
                } else if (minutes == 1 && seconds > 1) {
                    dur = "0"+minutes + " : " + seconds;
                } else if (minutes < 10 && seconds > 1) {
                    dur = "0"+minutes + " : " + seconds;
                } else {
                    dur = minutes + " : " + seconds;
                }
            }
            // The time is read again as a string and parsed, then formatted with the pattern
            // returned by AppUtils.getTimeFormat.
            Long strStatusTime2 = Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("calllog_time")));
            text2.setText(new SimpleDateFormat(AppUtils.getTimeFormat(context)).format(strStatusTime2));
            durationView.setText(dur);
            // A cost of "" or "0" clears the view; any other cost gets a fixed prefix character.
            if (callCost.equals("") || callCost.equals("0")) {
                costView.setText("");
                costView.setVisibility(View.GONE);
            } else {
                callCost = "\u09f3" + callCost;
                costView.setText(callCost);
            }
            // Visibility is settled here by "PSTN" alone, overriding the branch above, so a PSTN
            // row with a zero cost shows an empty cost view.
            if (contentValue.contains("PSTN")) {
                costView.setVisibility(View.VISIBLE);
            } else {
                costView.setVisibility(View.GONE);
            }
            // Separate try so a failure while updating the flag does not abort the rest of the
            // bind. Any value other than 1 is written back as 1 for this call id, so each row is
            // flagged the first time it is bound.
            try {
                int mNotification = cursor.getInt(cursor.getColumnIndexOrThrow("calllog_missedcall_notified"));
                if (mNotification != 1) {
                    String call_callid = cursor.getString(cursor.getColumnIndexOrThrow("calllog_callid"));
                    DataQueries.updateIntValue(call_callid, "calllog_missedcall_notified", 1);
                    callerid.setText(call_callid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tick is drawn when this row's call id is in selectedIds, which is why
            // toggleSelection rebinds after every change.
            if (selectedIds.contains(callID + "")) {
                selectIcon.setBackgroundResource(R.drawable.ic_call_log_selection_tick);
            } else {
                selectIcon.setBackgroundResource(R.drawable.ic_checkmark_circle);
            }

            // The "position<=>callId" tag is split on "<=>" by toggleSelection and onRowLongPress;
            // listeners are set again on every bind so they capture this row's values.
            selectIcon.setTag(cursor.getPosition() + "<=>" + cursor.getString(cursor.getColumnIndexOrThrow("calllog_callid")));
            selectIcon.setOnClickListener(v -> toggleSelection(text1, v));
            Log.e("TAG", "bindView:PSTN "+contentValue);
            text1.setOnClickListener(v -> makeCall(contentValue, context, v));
            rowLayout.setTag(cursor.getPosition() + "<=>" + cursor.getString(cursor.getColumnIndexOrThrow("calllog_callid")));
            rowLayout.setOnLongClickListener(v -> onRowLongPress(context, v));
            // Models are appended only until every position up to this one has one, so the
            // lookup by position always finds this row's model.
            while (items.size() <= cursor.getPosition()) {
                items.add(new CallLogsHistoryModel(false, false));
            }
            // The row's model decides icon visibility; the activity's shared selectionLayout is
            // set on every bind, so the last row bound decides it.
            if (items.get(cursor.getPosition()).isCheckedItemVisible()) {
                selectIcon.setVisibility(View.VISIBLE);
                ShowCallLogHistory.selectionLayout.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
                ShowCallLogHistory.selectionLayout.setVisibility(View.GONE);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.firstcall_contact_row_layout1, parent, false);
        return v;
    }
}
