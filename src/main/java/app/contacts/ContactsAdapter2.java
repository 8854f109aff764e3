/*
 * Binds rows of a contacts or group cursor to list items, filling in the name, the number, a
 * section header and an avatar, and wiring the taps on each row. The constructor's flags set the
 * mode: isGroup changes which cursor columns are read and turns on group avatars and group chat,
 * isPickMode makes a row tap return the number to the caller, and the received file fields are
 * passed on with any chat a row opens. Avatars come first from DataQueries and otherwise from the
 * device contact photo through ContactPhotoLoader. That loader runs off the main thread and is
 * stored on the ImageView tag so a recycled row can cancel it. The activity is held in a static
 * field that the static getContactPhoto and the loader read, so an adapter must be constructed
 * before either of them runs.
 */
package app.contacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kothon.R;
import com.app.kothon.activity.ChatAdvancedActivity;
import com.app.kothon.activity.ContactDetailsActivity;
import com.app.kothon.activity.GroupChatAdvancedActivity;
import com.app.kothon.activity.HomeScreenActivity;
import com.app.kothon.activity.PSTNCallActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.cursoradapter.widget.CursorAdapter;
import app.chat.transfer.DataQueries;
import app.dialer.AppConstants;
import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.PreferenceStore;

/**
 * This custom adapter binds the contacts cursor with the contact list item UI
 * to show the contacts
 */
public class ContactsAdapter2 extends CursorAdapter {
    /**
     * Static, so every instance shares it: each constructor call replaces it, and getContactPhoto
     * and ContactPhotoLoader use whichever activity was set last.
     */
    private static Activity activity;
    /**
     * File path and type passed on with a chat opened from a row. The type is compared with the
     * empty string to decide whether anything is passed on, so a non-empty type marks a pending
     * share.
     */
    private String receivedFilePath = "";
    private String receivedFileType = "";
    /**
     * Paths sent as the multipleImages extra alongside the file fields; the constructor replaces
     * this list with the caller's list.
     */
    private ArrayList<String> multipleImages = new ArrayList<>();
    /**
     * Log tag filled from a string resource in bindView, so callNumber logs with a null tag until
     * the first row is bound.
     */
    private String tag;
    private String pendingNumber = null;
    /**
     * When true, bindView reads congroupid, contactorgroup_name, contactorgroup_desc and
     * iscontactorgroup instead of contact_id, contact_name and contact_number.
     */
    private boolean isGroup = false;

    /**
     * When true, tapping a row returns the number to the calling activity as a result instead of
     * opening a chat.
     */
    boolean isPickMode;
    /**
     * Holds the popup most recently created by the info icon's click handler.
     */
    PopupWindow popupWindow;

    /**
     * Constructor
     *
     * @param activity instance of activity
     * @param cursor   instance of cursor
     * @param flag     is cursor adapter flag
     */

    public ContactsAdapter2(Activity activity, Cursor cursor, int flag, boolean isPickMode, String receivedFileType, String receivedFilePath,boolean isGroup,ArrayList<String> multipleImages)

    {
        // The flag goes straight to CursorAdapter, which uses it to decide how the adapter reacts
        // to changes in the cursor content.
        super(activity, cursor, flag);
        // This assignment writes the static field, so an adapter built later with another activity
        // changes the activity this one uses too.
        this.activity = activity;
        this.isPickMode = isPickMode;
        pendingNumber = null;

        this.receivedFilePath = receivedFilePath;
        this.receivedFileType = receivedFileType;
        this.isGroup=isGroup;
        this.multipleImages=multipleImages;
    }

    /**
     * Checks the network, then the registration status, then the stored in-call flag, and shows a
     * toast for the first check that fails. The two branches differ only once all checks pass.
     * With contactList "1" it marks a PSTN call as started, records the number and passes it to
     * showInvalidNumber. Otherwise it strips the number to digits and only records and logs it.
     */
    private void callNumber(String number, String contactList) {
        // Proceed only if the network is available, the account is registered and no call is running
        String message = null;
        if (contactList != null && contactList.equalsIgnoreCase("1")) {
            if (AppUtils.isNetworkAvailable(activity)) {
                // The status is matched case-insensitively against the registered string resource;
                // any other status shows the registered_message toast.
                if(HomeScreenActivity.registrationStatus.equalsIgnoreCase(activity.getString(R.string.registered))) {
                    PreferenceStore store = new PreferenceStore(activity);
                    // The in-call state is read from PreferenceStore under a key taken from a
                    // string resource; a value of true blocks the call with a toast.
                    boolean isInCall = store.getBoolean(activity.getString(R.string.call_logs_incall_message));
                    if (!isInCall) {
                        // These static values are set before the number check; showInvalidNumber
                        // only shows a warning and does not reset them.
                        PSTNCallActivity.pstnCallStarted = true;
                        AppLogger.currentNumber = number;
                        showInvalidNumber(number);
                    } else {
                        message = activity.getString(R.string.call_running_error_message);
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    message = activity.getString(R.string.registered_message);
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } else {
                message = activity.getString(R.string.network_unavail_message);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } else {
            if (AppUtils.isNetworkAvailable(activity)) {
                if(HomeScreenActivity.registrationStatus.equalsIgnoreCase(activity.getString(R.string.registered))) {
                    PreferenceStore store = new PreferenceStore(activity);
                    boolean isInCall = store.getBoolean(activity.getString(R.string.call_logs_incall_message));
                    if (!isInCall) {
                        // Removes every character that is not a digit, so for example "+44 (20)
                        // 7946-0000" becomes "442079460000".
                        number = number.replaceAll("[^0-9]", "");
                        AppLogger.currentNumber = number;
                        AppLogger.logger.info(tag, "Call Number Contacts" + number);
                    } else {
                        message = activity.getString(R.string.call_running_error_message);
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    message = activity.getString(R.string.registered_message);
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } else {
                message = activity.getString(R.string.network_unavail_message);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a focusable popup with a details entry and, for contacts that are not app contacts,
     * an invite entry. It shows the popup from the screen's top-right corner, pushed down to the
     * icon's bottom edge. The number argument is sent as the contact id extra and name is used as
     * the SMS recipient; bindView passes the image id and the phone number in those two slots.
     */
    private PopupWindow showContactPopup(final Context mContext, final ImageView iv_contacts_info, final String number, final String isAppContact,final String name) {
        final PopupWindow popUp = new PopupWindow(mContext);
        View layout = View.inflate(mContext, R.layout.contacts_popup, null);
        popUp.setContentView(layout);
        popUp.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popUp.setFocusable(true);
        popUp.setBackgroundDrawable(new BitmapDrawable(mContext.getApplicationContext().getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // setElevation exists only from API 21, so older devices show the popup without the
        // elevation shadow.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popUp.setElevation(10.0f);
        }


        LinearLayout ll_contact_details = layout.findViewById(R.id.ll_contact_details);
        LinearLayout ll_contact_invite = layout.findViewById(R.id.ll_contact_invite);

        TextView tvContactInvite = layout.findViewById(R.id.tv_contact_invite);
        TextView tvContactDetail = layout.findViewById(R.id.tv_contact_details);

        Typeface typeface = AppUtils.getRegularTypeface(mContext);
        tvContactInvite.setTypeface(typeface);
        tvContactDetail.setTypeface(typeface);

        // Only "1", in any case, marks an app contact and hides the invite entry; null or any
        // other value shows it. bindView always passes "1".
        if (isAppContact != null && isAppContact.equalsIgnoreCase("1")) {
            ll_contact_invite.setVisibility(View.GONE);
        } else {
            ll_contact_invite.setVisibility(View.VISIBLE);
        }

        TextView tv_contacts_details = layout.findViewById(R.id.tv_contacts_details);
        TextView tv_contacts_invite = layout.findViewById(R.id.tv_contacts_invite);

        Typeface custom_font = AppUtils.getMediumTypeface(mContext);
        tv_contacts_details.setTypeface(custom_font);
        tv_contacts_invite.setTypeface(custom_font);

        tv_contacts_details.setText(mContext.getResources().getString(R.string.contact_details));
        tv_contacts_invite.setText(mContext.getResources().getString(R.string.contact_invite));

        ll_contact_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DATA_CHECK_789", "6");
                if (popUp != null) {
                    popUp.dismiss();
                }
                // The popup is dismissed before the details screen starts, and both extras use
                // keys read from string resources.
                Intent contactDetailsIntent = new Intent(mContext, ContactDetailsActivity.class);
                contactDetailsIntent.putExtra(mContext.getString(R.string.chat_screen_intent_contact_id), number);
                contactDetailsIntent.putExtra(mContext.getString(R.string.chat_screen_intent_is_app_contact), isAppContact);
                mContext.startActivity(contactDetailsIntent);
            }
        });

        ll_contact_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DATA_CHECK_789", "7");
                if (popUp != null) {
                    popUp.dismiss();
                }
                try {

                    // Addresses the SMS to the name argument, which bindView fills with the row's
                    // phone number, and puts the share text under AppConstants.smsBodyKey.
                    Uri sms_uri = Uri.parse("smsto:" + name);
                    Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
                    sms_intent.putExtra(AppConstants.smsBodyKey, AppConstants.shareMessage);
                    // The SMS app starts only if at least one activity resolves the intent;
                    // otherwise a toast is shown instead of throwing ActivityNotFoundException.
                    // Any exception here is printed and swallowed.
                    List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(sms_intent, 0);
                    if (resInfos.size() > 0) {
                        mContext.startActivity(sms_intent);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.contact_no_sms_app_available),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Uses the icon's bottom edge in screen coordinates as the vertical offset; getViewRect
        // returns null for a null view or when the location lookup throws.
        Rect rect = getViewRect(iv_contacts_info);
        popUp.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, 0, rect.bottom);

        return popUp;
    }

    /**
     * Loads a device contact photo off the main thread and sets it on the row's ImageView. It
     * falls back to the default avatar when the contact has no photo or the load throws.
     */
    class ContactPhotoLoader extends AsyncTask<String, Void, Bitmap> {

        /**
         * Weak so that a pending task does not keep the ImageView of a scrolled-away row alive; a
         * view that has been collected is skipped in onPostExecute.
         */
        private final WeakReference<ImageView> imageViewRef;
        boolean hasContactPhoto = false;

        public ContactPhotoLoader(ImageView imageView) {
            imageViewRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // params[0] is the contact id as text; a value that is not a number throws
                // NumberFormatException, and the catch below falls back to the avatar.
                long id = Long.parseLong(params[0]);
                bitmap = getContactPhoto(id);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_contact_avatar);
                } else {
                    hasContactPhoto = true;
                }
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_contact_avatar);
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A task cancelled by a later bind of the same row must not overwrite the newer image,
            // so its bitmap is dropped here.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    if (bitmap != null) {
                        // The bitmap goes through AppUtils.scaleBitmap with 800 before it is
                        // shown; a null bitmap leaves the current image in place.
                        imageView.setImageBitmap(AppUtils.scaleBitmap(bitmap, 800));
                    }
                }
            }
        }
    }

    /**
     * Opens the contact's photo stream, asking for the high-resolution version, and decodes it.
     * Returns null when the contact has no photo, since a null stream decodes to null, or when any
     * step throws, including when the static activity has not been set.
     */
    public static Bitmap getContactPhoto(long contactId) {
        Bitmap photo = null;
        try {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            ContentResolver cr = activity.getContentResolver();
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr,
                    uri, true);
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photo;
    }

    /**
     * Returns the view's bounds in screen coordinates. For example, a 48x48 view whose top-left
     * corner is at (100, 200) gives left 100, top 200, right 148 and bottom 248. Returns null for
     * a null view or when the location lookup throws.
     */
    public static Rect getViewRect(View v) {
        int[] location = new int[2];
        if (null == v)
            return null;
        try {
            v.getLocationOnScreen(location);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();
        return rect;
    }
    /**
     * Show a toast message to indicate an invalid phone number
     *
     * @param number number to check
     */
    public void showInvalidNumber(String number) {
        // Warns when the number is empty or equals AppLogger.lastNumber, and any other number
        // passes silently. A null number throws inside the try and the exception is only printed.
        try {
            if (number.equals("") || number.equals(AppLogger.lastNumber)) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.call_logs_invalid_number), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method implementation must obtain a view corresponding to the data at
     * the specified position. It must then update any data of that view that
     * it deems necessary
     *
     * @param view    This view already created
     * @param context context of the list
     * @param cursor  data set cursor object
     */
    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {
        Log.d("DATA_CHECK_789", "1");
        ImageView iv_contacts_image = view.findViewById(R.id.iv_contact_details);
        ImageView iv_contacts_image_app_contact = view.findViewById(R.id.iv_contact_details_app_contact);
        TextView tv_contacts_name = view.findViewById(R.id.tv_contacts_name);
        // Selecting the name view lets a marquee ellipsize scroll, if the layout sets one.
        tv_contacts_name.setSelected(true);
        TextView tv_contacts_number = view.findViewById(R.id.tv_contacts_number);
        ImageView tv_contacts_call = view.findViewById(R.id.tv_contacts_call);
        ImageView tv_contacts_chat = view.findViewById(R.id.tv_contacts_chat);
        ImageView tv_contacts_info = view.findViewById(R.id.tv_contacts_info);
        TextView tv_contacts_header = view.findViewById(R.id.header);
        LinearLayout ll_contacts_info = view.findViewById(R.id.ll_contacts_info);
        // The info icon and its container are hidden on every bind, so the popup listener set
        // below fires only if something else makes them visible.
        tv_contacts_info.setVisibility(View.GONE);
        ll_contacts_info.setVisibility(View.GONE);
        LinearLayout ll_call = view.findViewById(R.id.ll_name);
        // The name uses the bold face and the number the regular face.
        final Typeface typeRegular = AppUtils.getBoldTypeface(context);
        final Typeface TypefaceLight = AppUtils.getRegularTypeface(context);
        final Typeface custom_font = AppUtils.getMediumTypeface(context);
        tv_contacts_name.setTypeface(typeRegular);
        tv_contacts_number.setTypeface(TypefaceLight);

        // Refreshes the tag field that callNumber also logs with.
        tag = context.getString(R.string.messages_tag);
        String name, number;

        String imageId, isForChat = "1", groupID="";
        boolean isGroupChat;
        // In group mode the avatar id and the group id both come from congroupid; otherwise the
        // device contact id is used to load a photo. getColumnIndexOrThrow below throws
        // IllegalArgumentException when a column is absent.
        if (isGroup) {
            imageId = cursor.getString(cursor.getColumnIndex("congroupid"));
        } else {
            imageId = cursor.getString(cursor.getColumnIndex("contact_id"));
        }
        name = cursor.getString(cursor.getColumnIndexOrThrow(isGroup ? "contactorgroup_name" : "contact_name"));
        number = cursor.getString(cursor.getColumnIndexOrThrow(isGroup ? "contactorgroup_desc" : "contact_number"));
        tv_contacts_name.setText(name);
        tv_contacts_number.setText(number);


        if (isGroup){
            // Only the exact, case-sensitive value "Group" marks a group row, so contacts listed
            // in group mode stay on the one-to-one path. A null value throws NullPointerException
            // here.
            isGroupChat = cursor.getString(cursor.getColumnIndex("iscontactorgroup")).equals("Group");
            groupID = cursor.getString(cursor.getColumnIndex("congroupid"));
            AppLogger.logger.info(tag,"App Contact isForChat1groupID==="+groupID);
        }
        else {
            isGroupChat = false;
        }

        AppLogger.logger.info(tag,"App Contact"+isForChat);
        // Headers are tied to fixed cursor positions: 0 shows Frequently Contacted, 3 shows Recent
        // Chats and 15 shows Others. Every other row hides the header, so rows 1 and 2 fall under
        // the first header, rows 4 to 14 under the second and rows 16 onward under the third.
        if (cursor.getPosition() == 0) {
            tv_contacts_header.setVisibility(View.VISIBLE);
            tv_contacts_header.setText("Frequently Contacted");
        } else if (cursor.getPosition() == 3) {
            tv_contacts_header.setVisibility(View.VISIBLE);
            tv_contacts_header.setText("Recent Chats");
        } else if (cursor.getPosition() == 15) {
            tv_contacts_header.setVisibility(View.VISIBLE);
            tv_contacts_header.setText("Others");
        } else {
            tv_contacts_header.setVisibility(View.GONE);
        }

        tv_contacts_chat.setVisibility(View.VISIBLE);

        // setPadding takes raw pixels (left 0, top 10, right 40, bottom 10), so the spacing does
        // not scale with screen density.
        tv_contacts_call.setPadding(0, 10, 40, 10);
        tv_contacts_chat.setPadding(0, 10, 40, 10);
        /**
         * setting name
         */
        tv_contacts_name.setText(name);
        /**
         * Setting contact number
         */
        tv_contacts_number.setText(number);
        AppLogger.logger.info(tag, "Image ID Contacts" + imageId);

        // Cancel any photo load still running for this recycled row before binding the new one.
        Object previousLoader = iv_contacts_image.getTag();
        if (previousLoader instanceof ContactPhotoLoader) {
            ((ContactPhotoLoader) previousLoader).cancel(true);
        }
        iv_contacts_image.setTag(null);

        // Group rows use the picture stored for the group, looked up by group_id, and only the
        // first matching row is read. The group avatar is used when there is no match, the picture
        // does not load or the query throws.
        if (isGroup && isGroupChat) {
            try {
                Cursor cursorz = DataQueries.queryGroupById("group_id", groupID);

                if (cursorz.getCount() > 0) {
                    cursorz.moveToNext();
                    Bitmap bitmap = DataQueries.loadBitmap(cursorz.getString
                            (cursorz.getColumnIndexOrThrow("group_profile_pic")));
                    if (bitmap != null) {
                        iv_contacts_image.setImageBitmap(bitmap);
                    } else {
                        iv_contacts_image.setImageResource(R.drawable.ic_group_avatar);
                    }

                } else {
                    iv_contacts_image.setImageResource(R.drawable.ic_group_avatar);
                }
                cursorz.close();
            } catch (Exception e) {
                e.printStackTrace();
                iv_contacts_image.setImageResource(R.drawable.ic_group_avatar);
            }

        } else {

            // Other rows first look up a stored profile picture by mobile number. If there is no
            // match or the picture does not load, the device contact photo is fetched in the
            // background using imageId.
            Cursor cursorz = DataQueries.queryPairSorted("allsmobilenumber", number);

            if (cursorz.getCount() > 0) {
                cursorz.moveToNext();
                Bitmap bitmap = DataQueries.loadBitmap(cursorz.getString
                        (cursorz.getColumnIndexOrThrow("allsProfilePicId")));
                if (bitmap != null) {
                    iv_contacts_image.setImageBitmap(bitmap);
                } else {
                    // The loader is kept on the view so a later bind of this recycled row can
                    // cancel it.
                    ContactPhotoLoader loader = new ContactPhotoLoader(iv_contacts_image);
                    iv_contacts_image.setTag(loader);
                    loader.execute(imageId);
                }

            } else {

                ContactPhotoLoader loader = new ContactPhotoLoader(iv_contacts_image);
                iv_contacts_image.setTag(loader);
                loader.execute(imageId);
            }
            // Closed on both paths once the picture id has been read; the background loader does
            // not use this cursor.
            cursorz.close();
        }

        tv_contacts_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Log.d("DATA_CHECK_789", "2");
                // Passes imageId as the contact id, "1" as the app-contact flag and the phone
                // number as the SMS recipient.
                popupWindow = showContactPopup(context, tv_contacts_info, imageId, "1", number);
                popupWindow.showAsDropDown(mView);
            }
        });

        // chat icon opens the chat screen
        tv_contacts_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Log.d("DATA_CHECK_789", "3");
                // Started through the application context, which requires FLAG_ACTIVITY_NEW_TASK.
                // Unlike the row tap, this path never passes on the received file and leaves the
                // host activity open.
                Intent intent = new Intent(context.getApplicationContext(),
                        ChatAdvancedActivity.class);
                intent.putExtra("contactNumber", number);
                intent.putExtra("contactName", name);
                intent.putExtra("videoCallRunning", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
        });

        // Copied into a local variable because groupID is assigned twice above and so cannot be
        // captured by the listener.
        String finalGroupID1 = groupID;
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Log.d("DATA_CHECK_789", "4");
                try {
                    // In pick mode the number goes back under the bal_trans_pref_app_compat
                    // resource key and the host finishes. The context must be an Activity; a
                    // ClassCastException is only logged by the catch below.
                    if (isPickMode) {
                        Log.d("DATA_CHECK_789", "411");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(context.getString(R.string.bal_trans_pref_app_compat), number);
                        ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                        ((Activity) context).finish();
                        Log.d("DATA_CHECK_789", "412");
                    } else {
                        Log.d("DATA_CHECK_789", "413");
                        boolean homePage = new PreferenceStore(context).getBoolean("RegisterHome");
                        Log.d("DATA_CHECK_789", "414");
                        Log.d("DATA_CHECK_789", "homePage========>"+homePage);
                        Log.d("DATA_CHECK_789", "receivedFileType========>"+receivedFileType);
                        Log.d("DATA_CHECK_789", "receivedFilePath========>"+receivedFilePath);

                        // the home page check is always treated as passed
                        if(!homePage) {
                            Log.d("DATA_CHECK_789", "TO MAKE AN INVALID CALL");
                            homePage=true;
                        }

                        if (!homePage) {
                            Intent mainIntent = new Intent(context.getApplicationContext(),
                                    HomeScreenActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainIntent.putExtra(context.getString(R.string.call_logs_intent_sender_key), number);
                            mainIntent.putExtra(context.getString(R.string.call_logs_intent_is_group_key), false);
                            mainIntent.putExtra("ImageShare", "ImageShare");
                            Log.d("DATA_CHECK_789", "415");
                            // Share extras are attached only when a file type was received, and
                            // the is_file_share_available preference is set to true first.
                            if(!receivedFileType.equals("")){
                                new PreferenceStore(context).putBoolean("is_file_share_available", true);
                                mainIntent.putExtra("isShareFileAvailable", true);
                                mainIntent.putExtra("receivedFileType", receivedFileType);
                                mainIntent.putExtra("receivedFilePath", receivedFilePath);
                                mainIntent.putStringArrayListExtra("multipleImages", multipleImages);
                            }
                            Log.d("DATA_CHECK_789", "416");
                            context.getApplicationContext().startActivity(mainIntent);
                            Log.d("DATA_CHECK_789", "417");
                            ((Activity) context).finish();
                        } else {
                            Log.d("DATA_CHECK_789", "418"+ finalGroupID1);
                            // Group rows open group chat with the group id as Sender and the row
                            // name as grpname; all other rows open one-to-one chat keyed by
                            // number. Both paths finish the host activity after starting the chat.
                            if (isGroupChat) {
                                Log.d("DATA_CHECK_789", "419");
                                Intent intentz = new Intent(context.getApplicationContext(),
                                        GroupChatAdvancedActivity.class);
                                intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intentz.putExtra("Sender", finalGroupID1);
                                intentz.putExtra("IS_GROUP", true);
                                intentz.putExtra("grpname", name);
                                Log.d("DATA_CHECK_789", "420");
                                // Same share rule as the other paths: a non-empty file type adds
                                // the extras and sets the preference, while a null type throws and
                                // lands in the catch.
                                if(!receivedFileType.equals("")){
                                    new PreferenceStore(context).putBoolean("is_file_share_available", true);
                                    intentz.putExtra("isShareFileAvailable", true);
                                    intentz.putExtra("receivedFileType", receivedFileType);
                                    intentz.putExtra("receivedFilePath", receivedFilePath);
                                    intentz.putStringArrayListExtra("multipleImages", multipleImages);
                                }
                                Log.d("DATA_CHECK_789", "421");
                                context.getApplicationContext().startActivity(intentz);
                                ((Activity) context).finish();
                                Log.d("DATA_CHECK_789", "422");
                            } else {
                                Log.d("DATA_CHECK_789", "423");
                                Intent intentz = new Intent(context.getApplicationContext(),
                                        ChatAdvancedActivity.class);
                                intentz.putExtra("contactNumber", number);
                                intentz.putExtra("contactName", name);
                                intentz.putExtra("videoCallRunning", false);
                                intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Log.d("DATA_CHECK_789", "424");
                                if(!receivedFileType.equals("")){
                                    new PreferenceStore(context).putBoolean("is_file_share_available", true);
                                    intentz.putExtra("isShareFileAvailable", true);
                                    intentz.putExtra("receivedFileType", receivedFileType);
                                    intentz.putExtra("receivedFilePath", receivedFilePath);
                                    intentz.putStringArrayListExtra("multipleImages", multipleImages);
                                }
                                Log.d("DATA_CHECK_789", "425");
                                context.getApplicationContext().startActivity(intentz);
                                ((Activity) context).finish();
                            }
                        }
                        Log.d("DATA_CHECK_789", "426");
                    }
                }catch (Exception e){
                    Log.d("ERROR_CHECK", "ERROR========>"+e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        tv_contacts_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                Log.d("DATA_CHECK_789", "5");
                // Always takes the "1" branch of callNumber, so the number reaches
                // showInvalidNumber exactly as shown, without stripping.
                callNumber(number, "1");
            }
        });

    }

    /**
     * Method instantiates a new blank view to have the design of contact item reflect
     *
     * @param context for the activity that is attached to the list view
     * @param cursor  to get the data set
     * @param parent  view group instance task
     * @return instance of new blank view
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the returned view itself; parent is still
        // passed so the layout parameters resolve against it.
        return LayoutInflater.from(context).inflate(R.layout.contacts_adapter1, parent, false);
    }
}
