/*
 * Publishes the user's status as a group-creation request and finishes it when the server answers,
 * and keeps the settings and contact flags that decide who may see statuses. sendStatus packs the
 * status into JSON and requests a group named "status_" plus the own phone number.
 * onStatusGroupCreated acts only if pendingStatuses holds that transaction id: it saves the group,
 * adds the viewers and sends the content. Viewers are the contacts whose contact_isstatus_contact
 * flag is 1, and setStatusPrivacy is what writes that flag. The cursor helpers pass straight
 * through to ChatDatabase.
 */
package app.chat.transfer;

import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.data.ChatDatabase;
import app.calls.CallManager;
import app.calls.ChatRequests;
import config.AppConfig;
import app.constants.PrivacyMode;
import app.constants.StatusType;

public class StatusManager {

	/** Statuses sent as a createGroup request, by its transaction id, until the server answers. */
	public static final Map<Long, String> pendingStatuses = new ConcurrentHashMap<Long, String>();
	
	public static Cursor getStatusContactsCursor(boolean onlySingleContacts) {
		return ChatDatabase.queryRecentConversations(onlySingleContacts);
	}
	
	public static Cursor queryContacts(String fieldName, String filter) {
		return ChatDatabase.queryRecentStatuses(fieldName, filter);
	}
	public static Cursor queryContactsExcept(String fieldName, String filter) {
		return ChatDatabase.queryRecentStatuses2(fieldName, filter);
	}
	public static Cursor queryStatusRecords(String fieldName, String filter, String selectedUsers, int statusType) {
		return ChatDatabase.getGroupReadStatuses(fieldName, filter, selectedUsers, statusType);
	}
	
	public static Cursor getStatusContacts() {
		return ChatDatabase.queryAppContactsByField("contact_isstatus_contact", 1);
	}
	
	/**
	 * Returns false only when a photo or video path has no file; any exception while building or
	 * sending the request is printed and the method still returns true.
	 */
	public boolean sendStatus(String messageorfilepath, String caption, StatusType statustype, String appparam1, String appparam2) {
		try {
			
			if(statustype == StatusType.PHOTO || statustype == StatusType.VIDEO) {
				File f = new File(messageorfilepath);
				if(!f.exists()) {
					AppConfig.logger.info("Status invalid file path:" + messageorfilepath);
					return false;
				} 
			}
			
			JSONObject jso = new JSONObject();
			jso.put("messageorfilepath", messageorfilepath);
			jso.put("caption", caption);
			// The type goes in as its ordinal, and onStatusGroupCreated compares it against
			// ordinals when it parses these same keys.
			jso.put("statustype", statustype.ordinal());
			jso.put("appparam1", appparam1);
			jso.put("appparam2", appparam2);
			
			String messageorfilepath1 = jso.toString();
			
			// The same group name and the value 2 are passed to saveGroupInfo once the server
			// reports the group as created.
			new ChatRequests().createGroup("status_"+AppConfig.phoneNumber, messageorfilepath1, "", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * The server made the group of a status: the contacts its privacy allows become members, the
	 * status goes to them as a group message (a file is uploaded first) and is kept as my own.
	 */
	public static void onStatusGroupCreated(long transId, boolean created, String groupId) {
		// Removing the entry before the checks means each transaction id is handled at most once:
		// a repeated callback, or one after a failed creation, finds null and returns.
		String status = pendingStatuses.remove(transId);
		if (status == null || !created) {
			return;
		}
		try {
			ArrayList<String> viewers = new ArrayList<String>();
			Cursor cursor = getStatusContacts();
			while (cursor.moveToNext()) {
				viewers.add(cursor.getString(cursor.getColumnIndexOrThrow("contact_number")));
			}
			cursor.close();
			// The own number is stored as a member but is not part of the add request, which
			// carries only the viewers.
			ArrayList<String> members = new ArrayList<String>(viewers);
			members.add(AppConfig.phoneNumber);
			ChatDatabase.saveGroupInfo(groupId, "status_" + AppConfig.phoneNumber, status, "", 2, AppConfig.phoneNumber,
					members, new ArrayList<String>());
			new ChatRequests().sendAddContactsToGroup(groupId, viewers);
			JSONObject jso = new JSONObject(status);
			int type = jso.getInt("statustype");
			ChatManager chats = new ChatManager();
			// A photo or video is sent from its stored path with its caption, while any other type
			// sends the whole JSON string as a text message.
			if (type == StatusType.PHOTO.ordinal()) {
				chats.sendImage(groupId, jso.getString("messageorfilepath"), true, "", jso.getString("caption"), "", false);
			} else if (type == StatusType.VIDEO.ordinal()) {
				chats.sendVideo(groupId, jso.getString("messageorfilepath"), true, "", jso.getString("caption"), "", false);
			} else {
				chats.sendTextMessage(groupId, status, true, "", "", "", "", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to CallManager.deleteChat and turns any exception into false.
	 */
	public boolean postStatus(String contactid, String shortDesc, boolean isStatus, boolean ns1) {
		try {
			CallManager cm = new CallManager();
			return cm.deleteChat(contactid, shortDesc, isStatus, ns1);
		} catch (Exception e) {
			return false;
		}
	}
	
	public PrivacyMode getStatusPrivacy() {
		
		try {
			
			// Values 0, 1 and 2 map to the three modes, and any other value or a read error falls
			// back to ALLAPPCONTACTS; this agrees with the ordinals stored by setStatusPrivacy
			// only while the enum keeps that order.
			if(ChatDatabase.getIntSetting("setings_statusprivacy") == 0)
				return PrivacyMode.ALLAPPCONTACTS;
			else if(ChatDatabase.getIntSetting("setings_statusprivacy") == 1)
				return PrivacyMode.ALLAPPCONTACTSEXCEPT;
			else if(ChatDatabase.getIntSetting("setings_statusprivacy") == 2)
				return PrivacyMode.SELECTEDAPPCONTACTS;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return PrivacyMode.ALLAPPCONTACTS;
	}
	
	
	public boolean setStatusPrivacy(PrivacyMode privacyMode, ArrayList<String> selectedContacts) {
		
		try {
			switch (privacyMode) {
			case ALLAPPCONTACTS:
					ChatDatabase.saveSettingInt("setings_statusprivacy", PrivacyMode.ALLAPPCONTACTS.ordinal());
					ChatDatabase.updateAppContactsField("contact_isstatus_contact", 1);
					break;
				// The bulk updates run before the loop, so the selected contacts end up excluded
				// (flag 0) and marked in the previous except list.
				case ALLAPPCONTACTSEXCEPT:
					ChatDatabase.saveSettingInt("setings_statusprivacy", PrivacyMode.ALLAPPCONTACTSEXCEPT.ordinal());
					ChatDatabase.updateAppContactsField("contact_isstatus_contact", 1);
					ChatDatabase.updateAppContactField("contact_previous_status_except_list", 1, "contact_previous_status_except_list", 0);
					// A null selectedContacts throws here and the method returns false, after the
					// setting and the bulk flags have already been written.
					for(String u: selectedContacts) {
						ChatDatabase.updateContactIntField(u, "contact_isstatus_contact", 0);
						ChatDatabase.updateContactIntField(u, "contact_previous_status_except_list", 1);
					}
					break;
				// Everyone is switched off first and then only the selected contacts are switched
				// on and marked in the previous selected list.
				case SELECTEDAPPCONTACTS:
					ChatDatabase.saveSettingInt("setings_statusprivacy", PrivacyMode.SELECTEDAPPCONTACTS.ordinal());
					ChatDatabase.updateAppContactsField("contact_isstatus_contact", 0);
					ChatDatabase.updateAppContactField("contact_previous_status_selected_list", 1, "contact_previous_status_selected_list", 0);
					for(String u: selectedContacts) {
						ChatDatabase.updateContactIntField(u, "contact_isstatus_contact", 1);
						ChatDatabase.updateContactIntField(u, "contact_previous_status_selected_list", 1);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();	
			return false;
		}
		
		return true;
	}
}
