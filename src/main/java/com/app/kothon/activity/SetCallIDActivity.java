/*
 * Lets the user pick which of their numbers serves as caller ID. On creation the activity fetches
 * the caller-ID list from the server, shows it in a RecyclerView, and stores the user's numbers
 * and the chosen entry's status in preferences. Tapping a row's radio button opens a confirmation
 * dialog. Confirming passes the entry back to the activity through OnDidNumberSelectedListener and
 * posts it to the server. On success the entry is marked selected across the whole list and the
 * adapter is rebuilt; the activity and adapter share one list whose selectedId fields drive each
 * row's checked state.
 */
package com.app.kothon.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.binding.CallerIdItemBindingBase;
import app.binding.ContactListBinding;
import app.chat.transfer.DataQueries;
import app.dialer.AppUtils;
import app.dialer.PreferenceStore;

import api.ApiClient;
import api.ApiService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import listeners.OnDidNumberSelectedListener;

import app.model.CallerIdEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class SetCallIDActivity extends AppCompatActivity implements OnDidNumberSelectedListener {

    /**
     * Assigned in onCreate before setupViews runs; every later view access, including those in
     * network callbacks, goes through it.
     */
    private ContactListBinding binding;
    /**
     * Replaced as a whole when the fetch succeeds; each adapter is given this same list object, so
     * rows rebind from the selectedId values written by updateSelectedCallerId.
     */
    List<CallerIdEntry> callerIds = new ArrayList<>();
    private CallerIdAdapter adapter;
    /**
     * Created in setupViews before the fetch starts, because the fetch callback writes to it.
     */
    private PreferenceStore mPreferenceStore;
    /**
     * Null until a row is confirmed; confirmCallerIdSelection reads it right after notifying the
     * listener, which sets it synchronously.
     */
    private CallerIdEntry selectedCallerId = null;


    /**
     * The request key is a hash of the phone number joined to the random ID. The progress dialog
     * cannot be cancelled and is dismissed in both callbacks, so the screen stays blocked until
     * the request ends.
     */
    private void loadCallerIds() {


        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait getting results");
        dialog.setCancelable(false);
        String encodedKey = "";
        // If hashing throws, the request still goes out with encodedKey left at its initial value.
        try {
            encodedKey = AppUtils.hash( DataQueries.getPhoneNumber() + DataQueries.getRandomId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        Log.e("getloginid", "loginid---" + DataQueries.getPhoneNumber());
        ApiClient.getClient().create(ApiService.class).fetchCallerIds(DataQueries.getPhoneNumber(), encodedKey).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dialog.dismiss();
                if (response != null && response.isSuccessful() && response.code() == 200) {
                    Gson parser = new Gson();
                    Type type = new TypeToken<List<CallerIdEntry>>() {
                    }.getType();
                    // The entry list is read from the message field inside the data object of the
                    // response body.
                    JsonObject jsonObject = response.body().get("data").getAsJsonObject();
                    JsonElement element = jsonObject.get("message");
                    callerIds = parser.fromJson(element, type);

                    // An empty or missing list is shown the same way as a failed request: the
                    // title text replaces the list.
                    if (callerIds == null || callerIds.size() <= 0) {
                        binding.titleText.setVisibility(View.VISIBLE);
                        binding.contactsRecyclerView.setVisibility(View.GONE);
                    } else {
                        binding.contactsRecyclerView.setVisibility(View.VISIBLE);
                        adapter = new CallerIdAdapter(getApplicationContext(), callerIds, SetCallIDActivity.this);
                        binding.contactsRecyclerView.setAdapter(adapter);
                        // The phone-network call paths read the user's own numbers, space-separated,
                        // and the state of the chosen caller ID.
                        String ownNumbers = "";
                        for (CallerIdEntry entry : callerIds) {
                            ownNumbers = ownNumbers + entry.getNumber() + " ";
                            // An entry whose selectedId equals its own callerId is the current
                            // choice, so its active state is saved.
                            if (entry.getSelectedId().equals(entry.getCallerId())) {
                                saveCallerIdStatus(entry);
                            }
                        }
                        // With numbers 111 and 222 the loop builds "111 222 ", which is stored
                        // trimmed as "111 222".
                        mPreferenceStore.putString("numbersforowncall", ownNumbers.trim());
                    }

                } else {
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.contactsRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dialog.dismiss();
                binding.titleText.setVisibility(View.VISIBLE);
                binding.contactsRecyclerView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Every entry gets the chosen value through setSelectedId. A new adapter is then attached, so
     * selectedPosition and holder start over and all rows rebind.
     */
    final void updateSelectedCallerId(String callerId) {
        for (CallerIdEntry entry : callerIds) {
            entry.setSelectedId(callerId);
        }
        adapter = new CallerIdAdapter(getApplicationContext(), callerIds, this);
        binding.contactsRecyclerView.setAdapter(adapter);
    }

    /** Phone-network calls go out only while the chosen caller ID is active. */
    private void saveCallerIdStatus(CallerIdEntry entry) {
        // Both flags must be 1; for example isActive 1 with active 0 saves "inactive".
        mPreferenceStore.putString("didNumberstatus", entry.getIsActive() == 1 && entry.getActive() == 1 ? "active" : "inactive");
    }

    private void setupViews() {
        mPreferenceStore = new PreferenceStore(this);
        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout manager is set before loadCallerIds can attach an adapter.
        binding.contactsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loadCallerIds();
    }

    @Override
    public void onNumberSelected(CallerIdEntry number) {
        Log.i("SetCallIDActivity", "itemSelected: " + number);
        // Also called with null to clear the choice, and confirmCallerIdSelection then shows a
        // toast instead of calling the server.
        selectedCallerId = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_call_i_d);
        setupViews();
    }

    /**
     * Binds each entry to a row with a radio button and runs the tap, confirm and server-update
     * flow for the tapped row.
     */
    class CallerIdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        OnDidNumberSelectedListener listener = null;
        private Context context;
        private List<CallerIdEntry> callerIds = new ArrayList<>();
        /**
         * -1 means no row has been tapped yet; the value is set from the clicked radio button's
         * tag.
         */
        private int selectedPosition = -1;
        /**
         * Overwritten on every bind, so it refers to the row bound most recently rather than the
         * row the user tapped.
         */
        NumberViewHolder holder;

        public CallerIdAdapter(Context context, List<CallerIdEntry> callerIds, OnDidNumberSelectedListener listener) {
            this.context = context;
            // The list is stored by reference, not copied, so the activity and adapter see the
            // same entries.
            this.callerIds = callerIds;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return callerIds.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof NumberViewHolder) {
                this.holder = (NumberViewHolder) viewHolder;
                holder.binding.setItem(callerIds.get(position));
                holder.binding.costTv.setOnClickListener(CallerIdAdapter::onPlaceholderClick);

                // Checked state comes only from the entry's data, so a rebind after
                // notifyDataSetChanged replaces any check set directly on a view.
                if (callerIds.get(position).getSelectedId().equals(callerIds.get(position).getCallerId())) {
                    Log.d("DATA_CHECK", "In IF");
                    holder.binding.radioButton.setChecked(true);
                } else {
                    Log.d("DATA_CHECK", "In ELSE");
                    holder.binding.radioButton.setChecked(false);
                }
                // The tag carries the position into the click handler, which reads it back as
                // selectedPosition.
                holder.binding.radioButton.setTag(position);
                holder.binding.radioButton.setOnClickListener(v -> onCallerIdRadioClick(position, v));


            }
        }

        private static void onPlaceholderClick(View v) {
        }

        private void onCallerIdRadioClick(int position, View v) {
            selectedPosition = (Integer) v.getTag();

            // The clicked row is looked up by adapter position and its costTv view is read as a
            // RadioButton; the dialog path runs only when that view is checked.
            RadioButton radioButton = binding.contactsRecyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView.findViewById(R.id.costTv);
            Log.d("DATA_CHECK", "selectedPosition========>" + radioButton.isChecked());
            Log.d("DATA_CHECK", "selectedPosition========>" + selectedPosition);
            if (radioButton.isChecked()) {
                // Checks the clicked row and unchecks the others, but only among rows that
                // currently have a view holder; off-screen rows have none and are skipped.
                for (int i = 0; i < SetCallIDActivity.this.callerIds.size(); i++) {
                    if (i == selectedPosition) {
                        selectedPosition = i;
                    }
                    Log.d("DATA_CHECK", i + "==" + selectedPosition);
                    RecyclerView.ViewHolder rowHolder = binding.contactsRecyclerView.findViewHolderForAdapterPosition(i);
                    if (rowHolder != null) {
                        ((RadioButton) rowHolder.itemView.findViewById(R.id.costTv)).setChecked(i == selectedPosition);
                    }
                }
                // Rebinds every row, so the final checked states are the ones onBindViewHolder
                // derives from selectedId.
                adapter.notifyDataSetChanged();


                String msg = "";
                // The flag is written here, before the user confirms, to record whether they are
                // picking an inactive ID.
                if (callerIds.get(position).getIsActive() == 1 && callerIds.get(position).getActive() == 1) {
                    msg = "The selected caller ID is active. Would you like to set as caller ID?";
                    mPreferenceStore.putBoolean("hasSelectedInActiveCallerId", false);
                } else {
                    msg = "The selected caller ID is not active. Would you like to still continue?";
                    mPreferenceStore.putBoolean("hasSelectedInActiveCallerId", true);
                }

                //creating a dialog
                final Dialog dialog = new Dialog(v.getRootView().getContext());
                dialog.setCancelable(true);
                dialog.setTitle("");
                dialog.setContentView(R.layout.alertdialog_callid);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                //message and buttons
                TextView tv_alert_message = dialog.findViewById(R.id.tv_alert_message);
                tv_alert_message.setText(msg);
                TextView btn_alert_ok = dialog.findViewById(R.id.btn_alert_ok);
                TextView btn_alert_cancel = dialog.findViewById(R.id.btn_alert_cancel);
                btn_alert_ok.setOnClickListener(view -> confirmCallerIdSelection(dialog, position, view));
                btn_alert_cancel.setOnClickListener(new DismissClickListener(dialog));

                // Shown only when the tapped entry is not already the chosen one; tapping the
                // current caller ID builds the dialog but never shows it.
                if (!callerIds.get(position).getSelectedId().equals(callerIds.get(position).getCallerId()))
                    dialog.show();
            } else {
                Toast.makeText(context, "You have already selected as caller ID", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs when OK is tapped. If isSelected is true the selection is cleared through the
         * listener; otherwise the tapped entry becomes the selection. The listener is the
         * activity, so selectedCallerId already holds the result when it is checked below.
         */
        private void confirmCallerIdSelection(Dialog dialog, int position, View view) {
            dialog.dismiss();
            if (callerIds.get(position).isSelected()) {
                holder.binding.radioButton.setChecked(false);
                listener.onNumberSelected(null);
            } else {
                holder.binding.radioButton.setChecked(true);
                listener.onNumberSelected(callerIds.get(position));
            }
            notifyDataSetChanged();
            // Null here when the entry was flagged isSelected, since the listener was just given
            // null.
            if (selectedCallerId == null) {
                Toast.makeText(getApplicationContext(), "Please select valid number", Toast.LENGTH_SHORT).show();
            } else {
                String encodedKey = "";
                try {
                    encodedKey = AppUtils.hash( DataQueries.getPhoneNumber() + DataQueries.getRandomId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ProgressDialog dialog1 = new ProgressDialog(SetCallIDActivity.this);
                dialog1.setMessage("Please wait Setting your Caller ID.. ");
                dialog1.setCancelable(false);
                dialog1.show();
                Log.i("SetCallIDActivity", "getIsactive==" + selectedCallerId.getIsActive() + "getActive" + selectedCallerId.getActive());
                // Sends the chosen entry's callerId; the handler receives position so it can
                // update the same entry on success.
                ApiClient.getClient().create(ApiService.class).setCallerId(DataQueries.getPhoneNumber(), encodedKey, selectedCallerId.getCallerId())
                        .enqueue(new SetCallerIdResponseHandler(dialog1, position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Only one view type exists, so type is not used.
            final CallerIdItemBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_call_id_numbers, parent, false);
            return new NumberViewHolder(binding);
        }

        class NumberViewHolder extends RecyclerView.ViewHolder {
            CallerIdItemBindingBase binding;

            public NumberViewHolder(CallerIdItemBindingBase binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Closes the confirmation dialog without changing any selection or preference.
         */
        class DismissClickListener implements View.OnClickListener {
            private final Dialog dialog;

            DismissClickListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }

        /**
         * Handles the set-caller-ID reply. On success it saves the entry's status and marks it
         * selected across the list; on an error reply it clears the selection.
         */
        class SetCallerIdResponseHandler implements Callback<JsonObject> {
            private final ProgressDialog dialog;
            private final int position;

            SetCallerIdResponseHandler(ProgressDialog dialog, int position) {
                this.dialog = dialog;
                this.position = position;
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response != null && response.isSuccessful() && response.code() == 200) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Setting Caller ID Successful", Toast.LENGTH_SHORT).show();
                    saveCallerIdStatus(SetCallIDActivity.this.callerIds.get(position));
                    // updateSelectedCallerId attaches a new adapter, so this adapter and its
                    // holder field are no longer shown after this line.
                    updateSelectedCallerId(SetCallIDActivity.this.callerIds.get(position).getCallerId());
                } else {
                    dialog.dismiss();
                    try {
                        // Error bodies are read as JSON whose error object holds a message; any
                        // failure to read that message falls through to the generic toast.
                        JSONObject errorObj = new JSONObject(AppUtils.readStream(response.errorBody().byteStream()));
                        // Passing null resets selectedCallerId in the activity.
                        holder.binding.radioButton.setChecked(false);
                        listener.onNumberSelected(null);
                        Toast.makeText(getApplicationContext(), errorObj.getJSONObject("error").getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed to set Caller ID", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only closes the progress dialog; no message is shown and the
                // selection stays as confirmCallerIdSelection left it.
                dialog.dismiss();
            }
        }
    }
}
