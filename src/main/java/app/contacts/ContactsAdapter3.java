/*
 * Binds a list of ProfileModel rows to contact list items and wires each row's buttons to chat,
 * call, video, details and contact-editing actions. getView reuses rows through ViewHolder. It
 * picks the visible buttons from the row's flag string, hasAvatar() and fromAllContacts,
 * highlights ContactsFragment.T0 in the name, and loads the avatar either at once from DataQueries
 * or through AvatarLoadTask, which checks the ImageView tag before drawing. All rows share
 * profilePicId and statusMessage: getView overwrites them on every bind, so the info button
 * restores its own row's copies before showContactPopup builds intents from them.
 */
package app.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.kothon.R;
import com.app.kothon.activity.ChatAdvancedActivity;
import com.app.kothon.activity.ContactDetailsActivity;
import com.app.kothon.activity.ContactPreviewActivity;
import com.app.kothon.activity.GroupChatAdvancedActivity;
import com.app.kothon.fragment.ContactsFragment;

import app.chat.transfer.DataQueries;
import app.media.ProfileModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.dialer.AppConstants;
import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.CallHelper;
import app.dialer.PreferenceStore;

public class ContactsAdapter3 extends BaseAdapter {

    /**
     * Backing list, the same object the caller passed in, with no copy; getCount and getView read
     * it directly. For each element, getFirstName is read as the id, getLastName as the display
     * name, getEmail as the number, and getCity as the flag compared against "1".
     */
    ArrayList<ProfileModel> contacts;
    /**
     * Filled by loadContactInfo and cleared at the start of each call, so it holds one contact's
     * numbers and emails at a time.
     */
    ArrayList<ProfileModel> contactDetails = new ArrayList<>();

    private Activity activity;
    /**
     * Last bitmap loaded synchronously in getView; every bind that finds a stored picture id
     * overwrites it.
     */
    Bitmap profileBitmap = null;
    /**
     * Most recent popup returned by showContactPopup from an info-button click.
     */
    PopupWindow popupWindow;
    /**
     * Chooses between the two button layouts and click routings in getView, and between PSTN and
     * AUDIO calling in the call button.
     */
    boolean fromAllContacts;
    private String logTag = "ContactsAdapter";
    PreferenceStore pref;
    /**
     * Shared across rows: getView writes them on each bind and the popup's details action reads
     * them, so the info button first resets them from its row's rowInfo.
     */
    private String profilePicId, statusMessage;

    /**
     * The int argument is not stored. One PreferenceStore is created here and shared by the chat
     * and edit handlers.
     */
    public ContactsAdapter3(Activity c, ArrayList<ProfileModel> contacts, int flag, boolean fromAllContacts) {

        activity = c;
        this.contacts = contacts;
        this.fromAllContacts = fromAllContacts;
        pref = new PreferenceStore(c);

    }

    /**
     * Cached child views of one inflated row, stored as the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        CircleImageView avatarImage;
        TextView nameView, numberView, headerView;
        ImageView callButton, chatButton, videoButton, infoButton, appIcon;
        LinearLayout nameLayout;
    }

    /**
     * Queries the contacts provider for one contact id and fills contactDetails with phone entries
     * first, then email entries. Each phone row becomes a ProfileModel with the number set through
     * setEmail and the type through setAddress. Each email row puts the address through setPhone,
     * and rows with a null address are skipped. If the phone cursor is null, no email query runs
     * and contactDetails stays empty after the clear.
     */
    private void loadContactInfo(String contactId) {


        contactDetails.clear();
        ArrayList<ProfileModel> emailDetails = new ArrayList<ProfileModel>();
        ContentResolver cr = activity.getContentResolver();
        // Get all phone numbers.
        Cursor phones = activity.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phones != null) {
            while (phones.moveToNext()) {
                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                ProfileModel profileModel = new ProfileModel();
                profileModel.setEmail(number);
                profileModel.setAddress(type); // It will contain even is it was salary number or personall number etc
                contactDetails.add(profileModel);
            }
            // Get all email Id.
            Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // Emails are gathered in a separate list and appended only after both cursors are
            // closed, so phone entries stay ahead of email entries.
            while (emails.moveToNext()) {
                String emailAddress = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                ProfileModel profileModel = new ProfileModel();
                if (emailAddress != null) {
                    profileModel.setPhone(emailAddress);
                    emailDetails.add(profileModel);
                }
            }
            emails.close();
            phones.close();
            contactDetails.addAll(emailDetails); // Add the emails to the ArrayList containing the phone list.
        }
    }

    /**
     * Builds and shows the action popup for one row and returns it. Flag "1" hides the invite
     * entry. The details entry opens ContactPreviewActivity for flag "1" and
     * ContactDetailsActivity otherwise. Edit opens the system insert and edit screens, and invite
     * opens an SMS composer. Each handler dismisses the popup before starting its activity.
     */
    private PopupWindow showContactPopup(final Context contxt, ImageView infoButton, final String numberId, final String isAppContact, final String number, final String name) {
        final PopupWindow popup = new PopupWindow(contxt);
        View popView = View.inflate(contxt, R.layout.contacts_popup, null);
        popup.setContentView(popView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes focus while it is shown.
        popup.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 21) {
            popup.setElevation(10.0f);
        }
        // A 1×1 ARGB bitmap wrapped as a drawable gives the popup a non-null background.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        BitmapDrawable result = new BitmapDrawable(contxt.getApplicationContext().getResources(), bitmap);
        popup.setBackgroundDrawable(result);
        final LinearLayout infoPopup, invitePopup, editPopup;
        TextView inviteTV, infoTV, editTV;
        infoPopup = popView.findViewById(R.id.ll_contact_details);
        invitePopup = popView.findViewById(R.id.ll_contact_invite);
        editPopup = popView.findViewById(R.id.ll_contact_edit);
        inviteTV = popView.findViewById(R.id.tv_contact_invite);
        infoTV = popView.findViewById(R.id.tv_contact_details);
        editTV = popView.findViewById(R.id.tv_contact_edit);
        Typeface tf = AppUtils.getRegularTypeface(contxt);
        inviteTV.setTypeface(tf);
        infoTV.setTypeface(tf);
        editTV.setTypeface(tf);
        if (isAppContact != null && isAppContact.equalsIgnoreCase("1")) {
            invitePopup.setVisibility(View.GONE);
        } else {
            invitePopup.setVisibility(View.VISIBLE);
        }
        TextView infoPopUpTxt = popView.findViewById(R.id.tv_contacts_details);
        TextView invitePopUpTxt = popView.findViewById(R.id.tv_contacts_invite);
        TextView editPopUpTxt = popView.findViewById(R.id.tv_contacts_edit);

        Typeface mediumTypeface = AppUtils.getMediumTypeface(contxt);
        infoPopUpTxt.setTypeface(mediumTypeface);
        invitePopUpTxt.setTypeface(mediumTypeface);
        editPopUpTxt.setTypeface(mediumTypeface);
        // Only the details and invite labels are set here; the edit label keeps its layout text.
        infoPopUpTxt.setText(contxt.getResources().getString(R.string.contact_details));
        invitePopUpTxt.setText(contxt.getResources().getString(R.string.contact_invite));
        infoPopup.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Log.e("TAG", "onClick:ISAPP "+isAppContact);
                if (popup != null) {
                    popup.dismiss();
                }
                Intent i = null;
                if ("1".equals(isAppContact)) {
                    Log.e("TAG", "onClick: if");
                    // This is started from the application context, which is not an Activity, so
                    // FLAG_ACTIVITY_NEW_TASK is added.
                    i = new Intent(contxt.getApplicationContext(), ContactPreviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("name", name);
                    i.putExtra("number", number);
                    // statusMessage and profilePicId are read when the click happens, not when the
                    // popup is built. The info button sets them from its own row just before
                    // opening the popup.
                    i.putExtra("description", statusMessage);
                    i.putExtra("picid", profilePicId);
                    i.putExtra("ContactID", numberId);

                } else {

                    Log.e("TAG", "onClick: else");
                    i = new Intent(contxt, ContactDetailsActivity.class);
                    i.putExtra(contxt.getString(R.string.chat_screen_intent_contact_id), numberId);
                    i.putExtra(contxt.getString(R.string.chat_screen_intent_is_app_contact), isAppContact);
                    i.putExtra(contxt.getString(R.string.iscameFromAllContacts), fromAllContacts);
                    i.putExtra("contactNumber", number);
                    i.putExtra("contactName", name);
                }

                contxt.startActivity(i);
            }
        });
        editPopup.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
                // Starts an insert screen prefilled with the number and the name. When an id
                // exists, it stores isEditClick as true and then also opens an edit screen for
                // that contact. Any failure, such as no activity for either intent, is printed and
                // ignored.
                try {
                    Uri mUri = null;
                    Intent i = new Intent(Intent.ACTION_INSERT);
                    i.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    i.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                    if (name != null)
                        i.putExtra(ContactsContract.Intents.Insert.NAME, name);
                    contxt.startActivity(i);
                    if (numberId != null) {
                        pref.putBoolean("isEditClick", true);
                        Intent intentEdit = new Intent();
                        intentEdit.setAction(android.content.Intent.ACTION_EDIT);
                        // Example: id "42" gives the Contacts content URI with "/42" appended.
                        mUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, numberId);
                        intentEdit.setData(mUri);
                        contxt.startActivity(intentEdit);
                    }
                } catch (Exception en) {
                    en.printStackTrace();
                }
            }

        });
        invitePopup.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
                try {
                    // The scheme is followed by the raw number, e.g. "smsto:+15551234". The
                    // message body comes from AppConstants.
                    Uri smsUri = Uri.parse("smsto:" + number);
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    sendIntent.putExtra(AppConstants.smsBodyKey, AppConstants.shareMessage);
                    contxt.startActivity(sendIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(contxt, "No App Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Places the popup at the window's top-right, pushed down to the screen y of the info
        // button's bottom edge. If getViewBounds returns null, the next line throws
        // NullPointerException.
        Rect clipBounds = getViewBounds(infoButton);
        popup.showAtLocation(popView, Gravity.TOP | Gravity.RIGHT, 0, clipBounds.bottom);

        return popup;
    }

    /**
     * Returns the view's on-screen rectangle, or null when the view is null or getLocationOnScreen
     * throws NullPointerException. Example: a 48×48 view at screen (100, 200) gives left 100, top
     * 200, right 148, bottom 248.
     */
    public static Rect getViewBounds(View view) {
        int[] location = new int[2];
        if (view == null) {
            return null;
        }
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    @Override
    public int getCount() {
        // One row per element of the shared list.
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ProfileModel; code that needs the model must index
        // contacts itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        final ViewHolder holder;
        // A null view means a fresh row must be inflated; otherwise the holder comes from the tag
        // set on inflation.
        if (view == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.contacts_adapter, parent, false);

            holder.avatarImage = view.findViewById(R.id.iv_contact_details);
            holder.appIcon = view.findViewById(R.id.iv_contact_details_app_contact);
            holder.nameView = view.findViewById(R.id.tv_contacts_name);
            holder.numberView = view.findViewById(R.id.tv_contacts_number);
            holder.callButton = view.findViewById(R.id.tv_contacts_call);
            holder.chatButton = view.findViewById(R.id.tv_contacts_chat);
            holder.videoButton = view.findViewById(R.id.tv_contacts_video);
            holder.infoButton = view.findViewById(R.id.tv_contacts_info);
            holder.nameLayout = view.findViewById(R.id.ll_name);
            holder.headerView = view.findViewById(R.id.header);
            // Typefaces are applied only on inflation; recycled rows keep them.
            Typeface tfBold = AppUtils.getBoldTypeface(activity);
            Typeface tfRegular = AppUtils.getRegularTypeface(activity);
            holder.nameView.setTypeface(tfBold);
            holder.numberView.setTypeface(tfRegular);
            AppUtils.getMediumTypeface(activity);
            view.setTag(holder);
        } else {

            // view already defined, retrieve view holder
            holder = (ViewHolder) view.getTag();

        }

        // These values are final so the click listeners below can capture them.
        final ProfileModel contact = contacts.get(position);
        final String contactId = contact.getFirstName();
        final String name = contact.getLastName() ;
        final String number = contact.getEmail();
        final String appFlag = contact.getCity();

        contact.getCountry();
        // The favorite flag is reset here and set true only when a bitmap is applied to the
        // avatar, either below or in AvatarLoadTask.
        contact.setFavorite(false);

        if (position > 0) {
            contacts.get(position - 1).getCountry();
        }
        contact.setFavorite(false);

        AppLogger.logger.info(logTag, "App Contact" + appFlag);
        holder.nameView.setSelected(true);
        // There are three layouts: flag "1" in the all-contacts view, flag "1" elsewhere, and any
        // other flag. In the first, hasAvatar() rows show only chat, with info INVISIBLE so it
        // still takes space. Other rows show all four buttons, except that the one fixed number
        // compared below gets no video.
        if (appFlag != null && appFlag.equalsIgnoreCase("1") && fromAllContacts) {

            if (contact.hasAvatar()) {
                holder.callButton.setVisibility(View.GONE);
                holder.chatButton.setVisibility(View.VISIBLE);
                holder.videoButton.setVisibility(View.GONE);
                holder.infoButton.setVisibility(View.INVISIBLE);
                holder.videoButton.setPadding(0, 0, 20, 0);
            } else {
                if (!TextUtils.isEmpty(number) && number.equals("+15550100000")) {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.GONE);
                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.infoButton.setVisibility(View.VISIBLE);
                } else {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.VISIBLE);
                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.infoButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setPadding(0, 0, 20, 0);
                }
            }
        } else {


            // Outside the all-contacts view, flag "1" rows show chat and call, plus video unless
            // the number is the fixed one. Other rows show only call and info and hide the app
            // icon.
            if (appFlag != null && appFlag.equalsIgnoreCase("1")) {
                if (!TextUtils.isEmpty(number) && number.equals("+15550100000")) {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.GONE);
                } else {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.VISIBLE);
                }
                holder.callButton.setVisibility(View.VISIBLE);
                holder.videoButton.setPadding(0, 0, 20, 0);
            } else {
                holder.chatButton.setVisibility(View.GONE);
                holder.callButton.setVisibility(View.VISIBLE);
                holder.videoButton.setPadding(0, 0, 20, 0);
                holder.videoButton.setVisibility(View.GONE);
                holder.appIcon.setVisibility(View.GONE);
            }
            holder.infoButton.setVisibility(View.VISIBLE);

        }
        // When ContactsFragment.T0 is non-empty, its first match in the lowercased name is colored
        // and bolded. Example: name "Anna Lee" and T0 "lee" give start 5 and end 8. With no match
        // both indices move up by one, so the span covers the first T0.length() characters; T0
        // "xyz" on "Bob" colors 0 to 3. If the end passes the name's length, setSpan throws and
        // the plain name is shown.
        if (!TextUtils.isEmpty(ContactsFragment.T0) && ContactsFragment.T0.length() > 0)
        {
            int startPos = name.toLowerCase().indexOf(ContactsFragment.T0);
            int endPos = startPos + ContactsFragment.T0.length();
            Log.d("DATA_CHECK", "name========>" + name);
            Log.d("DATA_CHECK", "startIndex========>" + startPos);
            Log.d("DATA_CHECK", "endIndex========>" + endPos);
            if (startPos == -1) {
                startPos++;
                endPos++;
            }
            try {
                Spannable spanRange = new SpannableString(name);
                spanRange.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_900)), startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanRange.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(spanRange);
            } catch (IndexOutOfBoundsException error) {
                holder.nameView.setText(name);
            }
        }
      else {

            holder.nameView.setText(name);
        }
        holder.numberView.setText(number);
        AppLogger.logger.info(logTag, "Image ID Contacts" + contactId);


        // A placeholder is set first so a recycled row does not show the previous row's picture
        // while loading.
        if (contact.hasAvatar())
            holder.avatarImage.setImageResource(R.drawable.ic_group_avatar);
        else
            holder.avatarImage.setImageResource(R.drawable.ic_contact_avatar);

        // The number becomes the ImageView tag before any AvatarLoadTask is created, because the
        // task records this tag to detect recycling. A null number leaves a null tag, the task's
        // constructor then throws, and the catch below absorbs it.
        holder.avatarImage.setTag(number);


        // Looks up the stored picture id and status for the row, groups by group id and others by
        // number. The values go into shared fields, and each row keeps its own copy for its popup.
        final String[] rowInfo = new String[2];
        try {
            Cursor cursor;
            if (contact.hasAvatar())
                cursor = DataQueries.queryGroupById("group_id", contact.getFirstName());
            else
                cursor = DataQueries.queryPairSorted("allsmobilenumber", number);
            // Only the first matching row is read. A stored bitmap for its picture id is drawn at
            // once and marks the contact favorite. A missing bitmap, or no matching row, falls
            // back to AvatarLoadTask with the contact id.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                profilePicId = cursor.getString(contact.hasAvatar() ? cursor.getColumnIndexOrThrow("group_profile_pic") : cursor.getColumnIndexOrThrow("allsProfilePicId"));
                statusMessage = contact.hasAvatar() ? cursor.getString(cursor.getColumnIndexOrThrow("group_dec")) : cursor.getString(cursor.getColumnIndexOrThrow("allsPresenceStatusMsg"));
                rowInfo[0] = profilePicId;
                rowInfo[1] = statusMessage;
                profileBitmap = DataQueries.loadBitmap(profilePicId);
                if (profileBitmap != null) {
                    contact.setFavorite(true);
                    holder.avatarImage.setImageBitmap(profileBitmap);
                } else {
                    AvatarLoadTask task = new AvatarLoadTask(holder.avatarImage, contact);
                    task.execute(contactId);
                }
            } else {
                AvatarLoadTask task = new AvatarLoadTask(holder.avatarImage, contact);
                task.execute(contactId);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logger.info(logTag, "isProfilePicAvailable out of click " + contact.isFavorite());

        // Captured at bind time, so a later update from AvatarLoadTask does not change it.
        final boolean isProfilePicAvailable = contact.isFavorite();

        // For flag "1" in the all-contacts view, a tap opens the contact through
        // AppUtils.openContact: with the id, or with first and last name when hasAvatar() is true.
        // Flag "1" elsewhere also passes the id. Any other flag opens ContactDetailsActivity with
        // the row's id, flag, view mode, number and name.
        holder.avatarImage.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logger.info(logTag, "isProfilePicAvailable " + isProfilePicAvailable);
                String numberId = "", firstName = "", lastName = "";
                boolean isAppContact = false;
                if (appFlag != null && appFlag.equalsIgnoreCase("1") && fromAllContacts) {
                    firstName = contact.getFirstName();
                    Log.e("Contcat ID", contactId + "number======" + number);
                    if (!contact.hasAvatar()) {
                        AppUtils.openContact(activity, number, false, "", "", contactId);
                        return;
                    }
                    isAppContact = true;
                    lastName = contact.getLastName();
                    numberId = "";
                } else {
                    if (appFlag != null && appFlag.equalsIgnoreCase("1")) {
                        numberId = contactId;
                    } else {
                        Intent i = new Intent(activity, ContactDetailsActivity.class);
                        i.putExtra(activity.getString(R.string.chat_screen_intent_contact_id), contactId);
                        i.putExtra(activity.getString(R.string.chat_screen_intent_is_app_contact), appFlag);
                        i.putExtra(activity.getString(R.string.iscameFromAllContacts), fromAllContacts);
                        i.putExtra("contactNumber", number);
                        i.putExtra("contactName", name);
                        activity.startActivity(i);
                        return;
                    }

                }
                AppUtils.openContact(activity, number, isAppContact, firstName, lastName, numberId);

            }
        });
        // Restores this row's picture id and status into the shared fields, since later binds of
        // other rows overwrite them, then builds the popup. The returned popup is also anchored
        // below the clicked view. Any exception is printed and the click is ignored.
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    profilePicId = rowInfo[0];
                    statusMessage = rowInfo[1];
                    popupWindow = showContactPopup(activity, holder.infoButton, contactId, appFlag, number, name);
                    popupWindow.showAsDropDown(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sets ChatPageLaunch to true before launching; its previous value is only logged.
        // hasAvatar() rows open GroupChatAdvancedActivity with getFirstName as Sender and
        // getLastName as grpname. Other rows open ChatAdvancedActivity through the application
        // context, hence NEW_TASK, together with CLEAR_TOP.
        holder.chatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean fromBackgroundFlag = pref.getBoolean("ChatPageLaunch");
                AppLogger.logger.info(logTag, "ChatPage2" + fromBackgroundFlag);
                pref.putBoolean("ChatPageLaunch", true);
                if (contact.hasAvatar()) {
                    Intent intentChat = new Intent(activity, GroupChatAdvancedActivity.class);
                    intentChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentChat.putExtra("Sender", contact.getFirstName());
                    intentChat.putExtra("IS_GROUP", true);
                    intentChat.putExtra("grpname", contact.getLastName());
                    activity.startActivity(intentChat);
                } else {
                    Intent chatIntent = new Intent(activity.getApplicationContext(), ChatAdvancedActivity.class);
                    chatIntent.putExtra("contactNumber", number);
                    chatIntent.putExtra("contactName", name);
                    chatIntent.putExtra("videoCallRunning", false);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.getApplicationContext().startActivity(chatIntent);
                }
            }
        });

        // Uses the same routing as the avatar click, but first calls loadContactInfo, which
        // refills contactDetails for this row's id.
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                loadContactInfo(contactId);
                String numberId = "", firstName = "", lastName = "";
                boolean isAppContact = false;
                if (appFlag != null && appFlag.equalsIgnoreCase("1") && fromAllContacts) {
                    firstName = contact.getFirstName();
                    Log.e("Contcat ID", contactId + "number======" + number);
                    if (!contact.hasAvatar()) {
                        AppUtils.openContact(activity, number, false, "", "", contactId);
                        return;
                    }
                    isAppContact = true;
                    lastName = contact.getLastName();
                    numberId = "";
                } else {
                    if (appFlag != null && appFlag.equalsIgnoreCase("1")) {
                        numberId = contactId;
                    } else {
                        Intent i = new Intent(activity, ContactDetailsActivity.class);
                        i.putExtra(activity.getString(R.string.chat_screen_intent_contact_id), contactId);
                        i.putExtra(activity.getString(R.string.chat_screen_intent_is_app_contact), appFlag);
                        i.putExtra(activity.getString(R.string.iscameFromAllContacts), fromAllContacts);
                        i.putExtra("contactNumber", number);
                        i.putExtra("contactName", name);
                        activity.startActivity(i);
                        return;
                    }

                }
                AppUtils.openContact(activity, number, isAppContact, firstName, lastName, numberId);


            }
        });

        // Outside the all-contacts view, rows whose flag is not "1" dial as PSTN after two checks;
        // every other case starts an AUDIO call.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!fromAllContacts) {
                    PreferenceStore store = new PreferenceStore(activity);

                    if (appFlag == null || !appFlag.equalsIgnoreCase("1")) {
                        // numbersforowncall is read as a space-separated list. The row's number
                        // gets a leading plus if it lacks one, so "15551234" becomes "+15551234",
                        // and is compared trimmed against each entry. A match shows a toast
                        // instead of dialing.
                        String callerArray[] = store.getString("numbersforowncall").split(" ");
                        String finalPhoneNumber = "";
                        if (number.startsWith("+"))
                            finalPhoneNumber = number;
                        else
                            finalPhoneNumber = "+" + number;
                        // The user's own DID numbers must not be dialed
                        if (Arrays.asList(callerArray).contains(finalPhoneNumber.trim())) {
                            Toast.makeText(activity.getApplicationContext(), "Self DID number cannot be dialed.", Toast.LENGTH_SHORT).show();
                        } else {
                            // PSTN dialing goes ahead only when didNumberstatus equals "active",
                            // ignoring case; otherwise AppUtils.showDidInactive is called.
                            if (store.getString("didNumberstatus").equalsIgnoreCase("active")) {
                                Log.i("TAG", "hasSelected==" + store.getBoolean("hasSelectedInActiveCallerId"));
                                CallHelper.startCall(activity, number, "PSTN");
                            } else {
                                AppUtils.showDidInactive(activity);
                            }
                        }
                        // Returns so the PSTN branch never falls through to the AUDIO call below.
                        return;
                    }
                }
                CallHelper.startCall(activity, number, "AUDIO");
            }
        });

        holder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Video calls go to CallHelper with the number, whatever the flags.
                CallHelper.startVideoCall(activity, number);


            }
        });
        return view;
    }

    /**
     * Loads a contact photo off the main thread and draws it only if the ImageView still shows the
     * same row. The view is held weakly so a pending task does not keep a discarded row alive.
     * expectedTag is read from the view at construction and compared with the view's tag on
     * completion.
     */
    class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewRef;
        boolean hasStoredPhoto = false;
        String expectedTag = "";
        ProfileModel contact;

        public AvatarLoadTask(ImageView userAvatar, ProfileModel contact) {
            this.expectedTag = userAvatar.getTag().toString();
            this.contact = contact;
            imageViewRef = new WeakReference<ImageView>(userAvatar);
        }

        @Override
        protected Bitmap doInBackground(String... uri) {
            Bitmap bitmap = null;
            final String userId = uri[0];
            try {
                bitmap = AppUtils.loadContactPhoto(activity, Long.parseLong(userId));
                if (bitmap == null) {
                    if (contact.hasAvatar())
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_group_avatar);
                    else
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_contact_avatar);
                } else
                    hasStoredPhoto = true;
            } catch (Exception e) {
                if (contact.hasAvatar())
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_group_avatar);
                else
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_contact_avatar);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task draws the default drawable instead of its result, provided the tag
            // still matches.
            if (isCancelled()) {
                bitmap = null;
            }
            try {
                if (imageViewRef != null) {
                    ImageView imageView = imageViewRef.get();
                    if (imageView != null) {
                        // Skip if the view was recycled for another row
                        if (imageView.getTag() != null && imageView.getTag().toString().equals(expectedTag))
                            if (bitmap != null) {
                                // Any non-null result, including a decoded default drawable, marks
                                // the contact favorite.
                                contact.setFavorite(true);
                                imageView.setImageBitmap(bitmap);
                            } else {
                                if (contact.hasAvatar())
                                    imageView.setImageResource(R.drawable.ic_group_avatar);
                                else
                                    imageView.setImageResource(R.drawable.ic_contact_avatar);
                            }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
