/*
 * Lists call recordings from a cursor, one row per record, with a duration label, a date label and
 * a title built from call direction, media type and the caller's name or number. The cursor is
 * shared by binding and by both click handlers. Each of them moves it to a row position before
 * reading columns, so a read is only right for the position set just before it. The play button
 * hands the row's recording file path to the listener. The delete button hands the path and the
 * call id to the listener's options callback.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.binding.RecordingItemBindingBase;
import app.callbacks.RecordingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CallRecordingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positioned by every bind and every click. It may be null, in which case the list is empty.
     */
    private Cursor cursor;
    private Context context;
    private RecordingListener listener;

    public CallRecordingsAdapter(Context context,Cursor cursor,RecordingListener listener) {
        this.context = context;
        this.cursor = cursor;
        this.listener  = listener;
    }

    /**
     * The position is the one captured when the row was bound. The cursor is moved there again
     * because binding other rows will have moved it since.
     */
    private void onRecordingClick(int position, View v) {
        cursor.moveToPosition(position);
        listener.openRecording(cursor.getString(cursor.getColumnIndexOrThrow("recording_filepath")));
    }

    /**
     * Works like onRecordingClick, but also reads the call id so the listener can act on the
     * call-log entry as well as the file.
     */
    private void onCallLogClick(int position, View v){
        cursor.moveToPosition(position);
        listener.showRecordingOptions(cursor.getString(cursor.getColumnIndexOrThrow("recording_filepath")),
                cursor.getString(cursor.getColumnIndexOrThrow("calllog_callid"))
        );
    }

    @Override
    public int getItemCount() {
        // A null cursor yields an empty list rather than a NullPointerException.
        return (cursor != null) ? cursor.getCount() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder dataObject, int position) {
        if (dataObject instanceof RecordingViewHolder) {
            RecordingViewHolder viewHolder = (RecordingViewHolder) dataObject;
            cursor.moveToPosition(position);

            // Time and duration are stored as text and parsed here. A non-numeric value throws
            // NumberFormatException out of the bind. Duration is in seconds.
            Long milliSeconds= Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("calllog_time")));
            int duration = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("calllog_duration")));

            // Example: 125 seconds gives minute 2 and seconds 5. That reaches the last branch
            // below (minute under 10, seconds over 1) and shows "02 : 5". Seconds are never
            // zero-padded.
            int minute = duration / 60;
            int seconds = duration % 60;

            String duration_string = "";
            // A zero-length call shows an empty label.
            if (minute == 0 && seconds == 0) {
                duration_string = "";
            } else if (minute == 0 && seconds > 0) {
                if (seconds == 1) {
                    duration_string = "00 : " + seconds;
                } else {
                    duration_string = "00 : " + seconds;
                }
            } else if (minute > 0 && seconds == 0) {
                if (minute == 1) {
                    duration_string = "0" + minute + " : 00";
                } else {
                    duration_string = minute + " : 00";
                }
            } else if (minute > 0 && seconds > 0) {
                if (minute > 1 && seconds == 1) {
                    duration_string = minute + " : " + seconds;
                } else if (minute == 1 && seconds > 1) {
                    duration_string = "0" + minute + " : " + seconds;
                } else {
                    if (minute < 10 && seconds > 1) {
                        duration_string = "0" + minute + " : " + seconds;
                    } else {
                        duration_string = minute + " : " + seconds;
                    }
                }
            }


            viewHolder.binding.durationTV.setText(duration_string);

            String dir = cursor.getString(cursor.getColumnIndexOrThrow("calllog_dir"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("calllog_name"));
            String number = cursor.getString(cursor.getColumnIndexOrThrow("calllog_number"));
            // The date label comes from formatCallTime, using the pattern held in a string
            // resource.
            viewHolder.binding.datetv.setText(formatCallTime(milliSeconds, context.getString(R.string.call_logs_date_format)));
            viewHolder.binding.delete.setOnClickListener((view) -> {onCallLogClick(position, view);});
            String calltype;
            String showType;
            // A direction containing the outgoing-message string counts as OUT, anything else as
            // IN. A "VIDEO" substring picks Video, otherwise Audio. The title reads like
            // "Video-OUT-[name]".
            if(dir.contains(context.getString(R.string.call_logs_out_going_message))){//out
                if(dir.contains("VIDEO")){//video
                    calltype = "OUT";
                    showType = "Video";
                }else{ //audio
                    calltype = "OUT";
                    showType = "Audio";
                }

            }else{//in
                if(dir.contains("VIDEO")){//video
                    calltype = "IN";
                    showType = "Video";
                }else{ //audio
                    calltype = "IN";
                    showType = "Audio";
                }

            }

            // With no name the number is shown instead. Numbers longer than 8 characters get text
            // size 10 so they fit.
            if(name.equals("")){

                if(number.length()>8){
                    //reduce size of the number
                    viewHolder.binding.fileNameTv.setTextSize(10);
                }

                viewHolder.binding.fileNameTv.setText(showType+"-"+calltype+"-" + "["+number+"]");
            }else{
                // Names of 8 characters or fewer are shown whole; longer names are cut to their
                // first 7 characters.
                if(name.length()>8)
                    viewHolder.binding.fileNameTv.setText(showType+"-"+calltype+"-" + "["+name.substring(0,7)+"]");
                else
                    viewHolder.binding.fileNameTv.setText(showType+"-"+calltype+"-" + "["+name+"]");
            }

            // The play button is wired per bind so its lambda captures this row's position.
            viewHolder.binding.play.setOnClickListener((view) -> {onRecordingClick(position, view);});

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is inflated through data binding so the holder can reach its views by
        // field.
        RecordingItemBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_call_recordings, parent, false);
        return  new RecordingViewHolder(binding);
    }

    /**
     * Compares the call's calendar with the current one, both in the default time zone. The same
     * year, month and day gives "Today ". The same year and month with the day of month one less
     * gives "Yesterday ". Anything else is formatted with the pattern. Example: a call on the
     * 31st, viewed on the 1st of the next month, differs in month and so gets the full date.
     */
    private String formatCallTime(long timestamp,String formatstring) {
        String returnvalue = "";
        Calendar callendar = Calendar.getInstance();
        callendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        final String formatYestDate = "Yesterday ";
        final String formatToday = "Today ";
        if (now.get(Calendar.YEAR) == (callendar.get(Calendar.YEAR))
                && now.get(Calendar.DATE) == (callendar.get(Calendar.DATE))
                && now.get(Calendar.MONTH) == (callendar.get(Calendar.MONTH))) {
            returnvalue = formatToday;
        } else {
            if (now.get(Calendar.YEAR) == (callendar.get(Calendar.YEAR))
                    && now.get(Calendar.MONTH) == (callendar.get(Calendar.MONTH))
                    && (now.get(Calendar.DATE) - (callendar.get(Calendar.DATE)) == 1)) {
                returnvalue = formatYestDate;
            } else {
                // The pattern is applied in the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat(formatstring);
                returnvalue = sdf.format(callendar.getTime());

            }
        }
        return returnvalue;
    }



    /**
     * Keeps the data-binding object so onBindViewHolder can set views without lookups.
     */
    private class RecordingViewHolder extends RecyclerView.ViewHolder{

        RecordingItemBindingBase binding;
        public RecordingViewHolder(RecordingItemBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


}
