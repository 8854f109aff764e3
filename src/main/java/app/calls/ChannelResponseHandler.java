/*
 * Decodes each message read from the server connection and routes it by protocol family: core
 * chat, call and group messages (0), streaming and channel messages (3), conference messages (4),
 * and every other type as statistics. Each handler reads the typed payload and may update the
 * local chat database or shared static fields. Requests pushed by the server are answered with a
 * reply built by the Encoder and sent through a new AppResetter. Screens learn the outcome through
 * local broadcasts, except a few app-wide broadcasts to receiver classes whose names are looked up
 * in the database. Static fields carry values between a request and its answer: the conference
 * fields are read when this user's stream start succeeds, and lastSender and lastRecipient name
 * the channel for subscriber and comment pages. Group activity notices are written into chat only
 * when sendPendingActivities or sendEntryNotifications is called.
 */
package app.calls;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.data.ChatDatabase;
import app.dialer.FilePaths;
import app.dialer.NotificationHelper;
import app.profileupload.AppResetter;
import app.profileupload.ProfileImageUploader;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.Decoder;
import com.calbelia.googleproto.Encoder;
import com.calbelia.googleproto.IAmLiveResponse;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonClientServerMessage;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.googleproto.IamliveConferenceExtensionMessage;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage;
import com.calbelia.services.CACommonService;

import groups.GroupChangeLog;
import groups.PendingGroupMessage;
import config.AppConfig;
import config.IntentActions;
import core.CallIntents;
import app.constants.BroadcastActions;
import app.constants.ServiceActions;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class ChannelResponseHandler 
{
	static byte[] buffer = new byte[8192];
	static LinkedList<PendingGroupMessage> pendingQueue = new LinkedList<PendingGroupMessage>();
	/**
	 * Public and static, so every handler instance and any other class share one queue; entries
	 * for a group stay here until sendPendingActivities is called with that group's id, whether or
	 * not the group-activity setting lets them be written.
	 */
	public static LinkedList<PendingGroupMessage> pendingActivities = new LinkedList<PendingGroupMessage>();
	/**
	 * Read by the stream-start answer (stream type 2) as the new stream's title; when it is empty
	 * there, the branch writes a fixed default title back into this field, so it stays non-empty
	 * until other code resets it.
	 */
	public static String conferenceTitle = "";
	/**
	 * conferenceName, conferenceUrl, conferenceOwner, conferenceHost and conferenceMessage go
	 * straight into the row inserted when this user's own stream start succeeds; nothing in this
	 * class sets them, so they must already hold that stream's values when its answer arrives.
	 */
	public static String conferenceUrl = "";
	public static String conferenceOwner="";
	public static String conferenceHost="";
	public static String conferenceName="";
	public static String conferenceMessage="";
	/**
	 * conferenceNote is also the first profile value saved when a set-profile answer succeeds,
	 * together with channelId and channelName, so all three must keep the values sent in that
	 * request until its answer comes.
	 */
	public static String conferenceNote="";
	/**
	 * Saved as the second profile value on a successful set-profile answer; the channel handlers
	 * take channel ids from each message, not from this field.
	 */
	public static String channelId = "";
	/**
	 * Third profile value on a successful set-profile answer; inside the channel-deleted branch a
	 * local variable of the same name hides this field.
	 */
	public static String channelName = "";
	

	public static long lastSentTime=0L;
	public static long lastReceivedTime=0L;
	/**
	 * Channel id under which the rows of a subscriber-list answer (stream type 72) are stored;
	 * those rows are keyed by this field, so it must name the channel whose subscribers were asked
	 * for before that answer is handled.
	 */
	public static String lastSender="";
	/**
	 * Channel id under which the rows of a rating-comments answer (stream type 68) are stored; it
	 * must name the channel whose comments were requested before that answer is handled.
	 */
	public static String lastRecipient="";
	

	/**
	 * Receives, through enqueueUpload, the profile, channel and stream picture ids that the
	 * streaming handlers meet; each handler instance has its own.
	 */
	ProfileImageUploader imageCache = new ProfileImageUploader();
	
	/**
	 * Turns raw bytes into an IAmLiveResponse in handleRawMessage; every handler then reads typed
	 * payloads from that object.
	 */
	Decoder decoder = new Decoder();
	/**
	 * Builds every reply and follow-up request the handlers send through AppResetter.submit, such
	 * as acknowledgements of server requests and channel-info fetches.
	 */
	Encoder encoder = new Encoder();
	
	int messageCount = 0;
	

	/**
	 * Writes each queued activity notice of one group into its chat and then drops all of that
	 * group's notices from pendingActivities. A notice is written only when the group-activity
	 * setting reads 1, but it is removed either way, so notices queued while the setting is off
	 * are discarded rather than kept for later.
	 */
	public void sendPendingActivities(long groupId)
	{
		try
		{
			// Matches are collected first and removed after the loop, because removing from a
			// LinkedList inside its own for-each loop makes the iterator throw
			// ConcurrentModificationException.
			LinkedList<PendingGroupMessage>pendingToRemove = new LinkedList<PendingGroupMessage>();
			for (PendingGroupMessage pm: pendingActivities)
			{
				if (groupId==pm.getGroupId())
				{if (ChatDatabase.getIntSetting("setings_enable_grp_activity_in_chat") == 1) 
				{
					// The group id string goes in both the destination and the group positions;
					// the numeric and empty arguments are the same fixed set that
					// sendEntryNotifications passes for its notices.
					ChatDatabase.insertMessage(UUID.randomUUID().toString(), pm.getMessage(), AppConfig.phoneNumber,
							6 , 0, 1,
							pm.getGroupIdString(), pm.getGroupIdString(), 9, "",
							"", "", "", 0,false, "","","",false);	
				}

					pendingToRemove.add(pm);

				}
			}
			// Reached only when every insert succeeded: an exception jumps to the catch, which
			// prints it and skips this loop, so notices already written stay queued and are
			// written again on the next call for that group.
			for (PendingGroupMessage pm: pendingToRemove)
			{
				pendingActivities.remove(pm);
			}
		}
		catch( Exception e ) { e.printStackTrace(); }
		
		
		
	}
	
	/**
	 * Turns the change log kept for group gid into chat rows: the current leave notice, the
	 * previous leave notice and the membership notice, in that order, each only when non-empty and
	 * when the group-activity setting reads 1. The log is then dropped from
	 * AppConfig.groupChangeLogs.
	 */
	public void sendEntryNotifications(String gid)
	{
		try
		{
			// If the lookup yields null, the first getter throws; the catch prints the exception,
			// so nothing is written and the removal at the end is skipped.
			GroupChangeLog thisLog=AppConfig.groupChangeLogs.get(gid);
			// Each notice must be non-null, since equals is called on it; a null throws and skips
			// the remaining notices and the removal of the log.
			String nowL=thisLog.getCurrentLeaveNotice();
			String thenL=thisLog.getPreviousLeaveNotice();
			String nowM=thisLog.getMembershipNotice();
	
			
			// An empty string means there is no such notice; a log holding only a membership
			// notice yields exactly one chat row.
			if (!nowL.equals(""))
			{
				if (ChatDatabase.getIntSetting("setings_enable_grp_activity_in_chat") == 1)
				{
					ChatDatabase.insertMessage(UUID.randomUUID().toString(), nowL, AppConfig.phoneNumber,
							6 , 0, 1, gid, gid, 9, "",
							"", "", "", 0,false, "","","",false);
				}
			}
			if (!thenL.equals(""))
			{
				if (ChatDatabase.getIntSetting("setings_enable_grp_activity_in_chat") == 1)
				{
					ChatDatabase.insertMessage(UUID.randomUUID().toString(), thenL, AppConfig.phoneNumber,
							6 , 0, 1, gid, gid, 9, "",
							"", "", "", 0,false, "","","",false);
				}
			} 
			// The log is removed after all three checks whatever the setting reads, so notices
			// blocked by the setting are discarded rather than kept for a later call.
			if (!nowM.equals(""))
			{
			if (ChatDatabase.getIntSetting("setings_enable_grp_activity_in_chat") == 1)
				{ 
				ChatDatabase.insertMessage(UUID.randomUUID().toString(), nowM, AppConfig.phoneNumber,
						6 , 0, 1,
						gid, gid, 9, "",
						"", "", "", 0,false, "","","",false);
				}
			} 
			//finally remove it
			AppConfig.groupChangeLogs.remove(gid);

		}
		catch( Exception e ) { e.printStackTrace(); }

	}
	
	
	/**
	 * Logs what a conference-family message (protocol type 4) reports; it changes no state and
	 * sends no broadcast. The type number picks the case: 1 is a create request whose title is
	 * logged before returning, 3 is an acknowledgement whose conference id is logged, and 2 is a
	 * create result that counts as success only for E_200_OK or E_202_OK. Any other number logs
	 * the default text.
	 */
	public boolean handleConferenceResponse(IAmLiveResponse response)
	{
         // A null response counts as handled, so the caller still sees true for it.
         if (response == null)
         {
	        return true;
          }
		try
		{
			AppConfig.logger.info("Got response:"+response.getConferenceProtoMessageType());
			IamliveConferenceExtensionMessage.conferenceExtensionMsgType dupType = response.getConferenceProtoMessageType();
			String displayMsg = "Nothing";

			// Cases are chosen by the number getNumber reports for the type, not by enum
			// constants, so the numbers must stay in step with conferenceExtensionMsgType.
			if (dupType.getNumber() == 3)
			{
				response.getConferenceProtoResponseMessage().getStCreateConferenceAckReq();
				displayMsg = "Conf ack ConferenceId:"+response.getConferenceProtoResponseMessage().getStCreateConferenceAckReq().getSConferenceId();
			}
			else if (dupType.getNumber() == 1)
			{
				// Returning here skips the final log of displayMsg, so a create request leaves
				// only its title line in the log.
				AppConfig.logger.info("Conf Title:"+response.getConferenceProtoResponseMessage().getStCreateConferenceReq().getSTitle());
				response.getConferenceProtoResponseMessage().getStCreateConferenceReq();
				return true;
			}
			else if (dupType.getNumber() == 2)
			{
				AppConfig.logger.info("Conf createConferenceRes Return code:"+response.getConferenceProtoResponseMessage().getStcreateConferenceRes().getEReturnCode());
				IamliveConferenceExtensionMessage.createConferenceRes cres = response.getConferenceProtoResponseMessage().getStcreateConferenceRes();
				// E_200_OK and E_202_OK both count as success, the same rule isOk applies to the
				// core family.
				if (cres.getEReturnCode().getNumber() == IamliveCommonMessage.retCodes.E_200_OK.getNumber() ||
				    cres.getEReturnCode().getNumber() == IamliveCommonMessage.retCodes.E_202_OK.getNumber() )
				{
					displayMsg = "Conf createConferenceRes success";
				}
				else
				{
					displayMsg = "Conf createConferenceRes failure";
				}

			}
			AppConfig.logger.info(displayMsg);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception while reading the payload makes the method report false after printing
			// the stack trace.
			return false;
		}
		return true;
	}
	
	/**
	 * Entry point for each message read from the connection: it parses the bytes and hands the
	 * result to one handler chosen by protocol type. The chosen handler's own return value is
	 * ignored, so this reports true even when that handler caught an error and returned false. It
	 * returns false, without printing anything, only when parsing, the raw log or the statistics
	 * handler throws, since those have no catch of their own.
	 */
	public boolean handleRawMessage(byte[] array, int nread) {

		try
		{
		// The byte count goes along with the array, so a read buffer larger than the message can
		// be passed as it is. After parsing, type 0 goes to the core handler, 3 to the streaming
		// and channel handler, 4 to the conference handler, and any other type to the statistics
		// handler.
		IAmLiveResponse response = decoder.parseResponse(array, nread);
		// The raw dump is built only when AppConfig.logRawMessages is set; building it calls
		// toString on the core payload of the response.
		if (AppConfig.logRawMessages)
		AppConfig.logger.info("RAW message Received:"+response.getResponseMessage().toString());

		// dispatch by protocol type
		if (response.getprotoType() == 0)
		{
			handleMessageResponse( response);
		}
		else if (response.getprotoType() == 3)
		{
			handleResponse(response);
		}
		else if (response.getprotoType() == 4)
		{
			handleConferenceResponse(response);
		}
		else
		{
			handleOtherResponse(response); 
		}

		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Reports one server answer to the screens: RESULT is "success" for E_200_OK and E_202_OK and
	 * "failure" for every other code, which goes out as RESULTCODE (its number). The opcode refusals
	 * also go out on their own actions.
	 */
	private Intent result(String action, IamliveCommonMessage.retCodes ret)
	{
		// Same success rule as isOk; the two must change together, or screens and handler branches
		// would disagree on what counts as success.
		boolean ok = ret == IamliveCommonMessage.retCodes.E_200_OK || ret == IamliveCommonMessage.retCodes.E_202_OK;
		Intent intent = new Intent(action);
		intent.putExtra("RESULT", ok ? "success" : "failure");
		// RESULTCODE carries the numeric code on success too, so listeners can tell E_200_OK from
		// E_202_OK.
		intent.putExtra("RESULTCODE", ret.getNumber());
		// These refusal broadcasts go out at once, before the caller broadcasts the returned
		// intent, so a listener for a refusal action hears it before the per-request failure.
		if (ret == IamliveCommonMessage.retCodes.E_701_INACTIVE_OPCODE)
			broadcast(new Intent(BroadcastActions.CSCLIENT_INACTIVE_OPCODE));
		else if (ret == IamliveCommonMessage.retCodes.E_702_WRONG_OPCODE)
			broadcast(new Intent(BroadcastActions.CSCLIENT_WRONG_OPCODE));
		else if (ret == IamliveCommonMessage.retCodes.E_703_LIMIT_EXCEEDED)
			broadcast(new Intent(BroadcastActions.CSCLIENT_LIMIT_EXCEEDED));
		// The intent is returned unsent so callers can add extras such as number or groupid first.
		return intent;
	}

	/**
	 * Shared success test for the core-family branches: only E_200_OK and E_202_OK pass, and every
	 * other code is a failure.
	 */
	private static boolean isOk(IamliveCommonMessage.retCodes ret)
	{
		return ret == IamliveCommonMessage.retCodes.E_200_OK || ret == IamliveCommonMessage.retCodes.E_202_OK;
	}

	/**
	 * Every core-family screen update goes through this in-process local broadcast;
	 * CACommonService.context must be set before any message is handled.
	 */
	private void broadcast(Intent intent)
	{
		LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
	}

	/**
	 * Builds the event used for chat sent, failed, received, delivered and read; the number extra
	 * holds the peer's number, or the group id in the group send answers.
	 */
	private Intent chatEvent(String action, String chatId, String number)
	{
		Intent intent = new Intent(action);
		intent.putExtra("chatid", chatId);
		intent.putExtra("number", number);
		return intent;
	}

	/**
	 * Call events start with only the call id; branches chain further extras onto the returned
	 * intent.
	 */
	private Intent callEvent(String action, String callId)
	{
		Intent intent = new Intent(action);
		intent.putExtra("callid", callId);
		return intent;
	}

	/** A profile the server sent is kept in the all-profiles table, keyed by the number. */
	private void storeProfile(String number, IamliveCommonMessage.sProfile profile)
	{
		// The lookup by number decides between update and insert, so a second profile for the same
		// number rewrites the existing row's four fields instead of adding a row.
		Cursor cursor = ChatDatabase.queryProfiles("allsmobilenumber", number);
		if (cursor.getCount() > 0) {
			ChatDatabase.updateProfileField(number, "allsUserName", profile.getSUserName());
			ChatDatabase.updateProfileField(number, "allsPresenceStatusMsg", profile.getSPresenceStatusMsg());
			ChatDatabase.updateProfileField(number, "allsProfilePicId", profile.getSProfilePicId());
			ChatDatabase.updateProfileField(number, "allsUserId", profile.getSUserId());
		} else {
			// A new row starts with an empty first column; the number, name, status message,
			// picture id and user id follow.
			ChatDatabase.insertProfile("", number, profile.getSUserName(), profile.getSPresenceStatusMsg(), profile.getSProfilePicId(), profile.getSUserId());
		}
		cursor.close();
	}

	/**
	 * Sends one presence event per number. RESULT is always success here, because a failed list
	 * answer is reported separately before its entries are walked.
	 */
	private void presenceEvent(IamLiveProto.presenceInfo presence)
	{
		Intent intent = new Intent(BroadcastActions.CSCHAT_GETPRESENCE_RESPONSE);
		intent.putExtra("RESULT", "success");
		intent.putExtra("presencenumber", presence.getSMobNu());
		// The boolean online flag becomes the text online or offline, and lastseentime passes the
		// server's value unchanged.
		intent.putExtra("presencestatus", presence.getBIsOnline() ? "online" : "offline");
		intent.putExtra("lastseentime", presence.getUllLastSeen());
		broadcast(intent);
	}

	/**
	 * Writes every field of a server group record in one call, converting the group type to its
	 * number; used for list and detail answers and for group change pushes.
	 */
	private void storeGroup(IamLiveProto.groupInfo group)
	{
		ChatDatabase.saveGroupInfo(group.getSGroupID(), group.getSName(), group.getSDescription(), group.getSProfilePic(),
				group.getEgroupType().getNumber(), group.getSCreator(), group.getSMembersList(), group.getSAdminsList());
	}

	/**
	 * Handles the core family (0): the answers to this user's requests and what the server relays
	 * from other users. Every answer and event is broadcast; refusals go out as failures. Incoming
	 * requests are stored and acknowledged to the server. Returns false only when handling throws.
	 */
	public boolean handleMessageResponse(IAmLiveResponse response)
	{
		// A null response counts as handled.
		if (response == null)
		{
			return true;
		}
		try
		{
			// type and m are both read before the null check on type; only the payload that
			// matches type is read below.
			IamLiveProto.msgType type = response.getMessageType();
			IamLiveProto.msg m = response.getResponseMessage();
			// One AppResetter serves every reply and follow-up request sent while handling this
			// message.
			AppResetter link = new AppResetter();
			AppConfig.logger.info("Got response:" + type);
			// A message without a type is logged above and still treated as handled.
			if (type == null)
			{
				return true;
			}
			switch (type)
			{
			// Login answer: success marks the client connected, stores the login status, asks for
			// the STUN/TURN server list and resends waiting one-to-one chats; the result is
			// broadcast for any code.
			case E_LOGIN_RSP:
			{
				IamliveCommonMessage.retCodes ret = m.getStLoginRes().getRet();
				if (isOk(ret))
				{
					AppConfig.isDisconnected = false;
					AppConfig.loginNeeded = false;
					ChatDatabase.saveSetting("setings_loginstatus", "1");
					link.submit(encoder.getStunTurnReq());
					// chats written while the link was down (NWMonitor counted them) go out now that it is back
					if (AppConfig.backgroundPendingAutoConnectCount > 0)
					{
						// The counter is cleared before resending, so a later login answer skips
						// this block unless the counter has been raised again in between.
						AppConfig.backgroundPendingAutoConnectCount = 0;
						// Rows are copied out and the cursor closed before any send, so sending,
						// which may write to the chat table, never runs while this cursor is open.
						List<ContentValues> pending = new ArrayList<ContentValues>();
						// Status 0 selects rows that none of this handler's status updates have
						// touched: answers set 1 or 7, and delivery and read reports set 3 to 5.
						Cursor cursor = ChatDatabase.queryChatsByIntColumn("status", 0);
						while (cursor.moveToNext())
						{
							ContentValues row = new ContentValues();
							android.database.DatabaseUtils.cursorRowToContentValues(cursor, row);
							pending.add(row);
						}
						cursor.close();
						// Only one-to-one rows without an upload path are resent; for example,
						// five waiting rows of which two are group chats and one carries a file
						// lead to two resends.
						for (ContentValues row : pending)
						{
							// sent again under its own id, which keeps its one row (ChatDatabase.saveMessage)
							if (row.getAsInteger("isGroupMessage") == 0 && "".equals(row.getAsString("upload_file_path")))
							{
								// The row's chat id, destination, text, type, reply id, caption,
								// caption type and forward flag are passed back, the other
								// arguments are empty strings, and the forward flag is true only
								// for a stored 1.
								new ChatRequests().sendChatEdit(row.getAsString("chat_id"), row.getAsString("destination_number"), row.getAsString("message"),
										row.getAsInteger("message_type"), "", "", "", "", row.getAsString("replychatid"), "", row.getAsString("chatcaption"),
										row.getAsString("chatcaptiontype"), row.getAsInteger("chatisforward") == 1);
							}
						}
					}
				}
				// Broadcast after the resends were submitted, for success and failure alike;
				// result adds the extra refusal broadcasts for the opcode codes.
				broadcast(result(BroadcastActions.CSCLIENT_LOGIN_RESPONSE, ret));
				break;
			}
			// A failed answer changes nothing, so the servers stored before stay in use; a
			// successful answer with an empty list leaves no servers stored. No broadcast is sent.
			case E_GET_STUN_TURN_RSP:
			{
				IamLiveProto.getStunTurnRes res = m.getStGetStunTurnRes();
				if (isOk(res.getRet()))
				{
					// the server's ICE servers replace those kept before (PeerConnectionClient reads them)
					CACommonService.context.getContentResolver().delete(IAmLiveDataProvider.turnUri, null, null);
					for (IamLiveProto.stunTurnInfo server : res.getStServersList())
					{
						ContentValues values = new ContentValues();
						values.put("turn_stun_url", server.getSStunUrl());
						values.put("turn_url", server.getSTurnUrl());
						values.put("turn_username", server.getSTurnUserName());
						values.put("turn_password", server.getSTurnPassword());
						// The transport type is stored as the server's number, unchanged.
						values.put("turn_tx_type", server.getUTxType());
						CACommonService.context.getContentResolver().insert(IAmLiveDataProvider.turnUri, values);
					}
				}
				break;
			}
			// Besides the common extras, signup sends the code's enum name as responsecode and its
			// number again as retcode, for listeners that read those keys.
			case E_SIGNUP_RSP:
			{
				IamliveCommonMessage.retCodes ret = m.getStSignUpRes().getRet();
				Intent intent = result(BroadcastActions.CSCLIENT_SIGNUP_RESPONSE, ret);
				intent.putExtra("responsecode", ret.name());
				intent.putExtra("retcode", ret.getNumber());
				broadcast(intent);
				break;
			}
			// Activation success marks the client signed up in memory and in settings before the
			// result is broadcast.
			case E_ACTIVATE_RSP:
			{
				IamliveCommonMessage.retCodes ret = m.getStActivateRes().getRet();
				if (isOk(ret))
				{
					AppConfig.isSignedUp = true;
					ChatDatabase.saveSetting("setings_isalreadysignedup", "1");
				}
				broadcast(result(BroadcastActions.CSCLIENT_ACTIVATION_RESPONSE, ret));
				break;
			}
			// Resend-code and password answers only report their result.
			case E_RESEND_ACTIVATION_CODE_RSP:
				broadcast(result(BroadcastActions.CSCLIENT_RESEND_ACTIVATION_CODE_RESPONSE, m.getStReSendActivationCodeRes().getRet()));
				break;
			case E_UPDATE_PASSWORD_RSP:
				broadcast(result(BroadcastActions.CSCLIENT_UPDATEPASSWORD_RESPONSE, m.getStUpdatePasswordRes().getRet()));
				break;
			case E_SET_PROFILE_RSP:
				// the values kept when the request went out are the user's profile now
				if (isOk(m.getStSetProfileRes().getRet()))
					ChatDatabase.saveMyProfile(conferenceNote, channelId, channelName);
				// The result is broadcast for success and failure alike; only success saves the
				// profile.
				broadcast(result(BroadcastActions.CSCLIENT_SETPROFILE_RESPONSE, m.getStSetProfileRes().getRet()));
				break;
			// Stores the profile only on success, then picks the action by number: an answer about
			// AppConfig.phoneNumber goes out as the self-profile response, any other number as the
			// general one, both carrying that number.
			case E_GET_PROFILE_RSP:
			{
				IamLiveProto.getProfileRes res = m.getStGetProfileRes();
				if (isOk(res.getRet()))
				{
					storeProfile(res.getSMobNum(), res.getStProfile());
				}
				Intent intent = result(res.getSMobNum().equals(AppConfig.phoneNumber) ? BroadcastActions.CSCLIENT_GETSELFPROFILE_RESPONSE
						: BroadcastActions.CSCLIENT_GETPROFILE_RESPONSE, res.getRet());
				intent.putExtra("number", res.getSMobNum());
				broadcast(intent);
				break;
			}
			// A profile change pushed by the server is stored without a result check,
			// acknowledged, then announced with the changed number.
			case E_USER_PROFILE_CHANGED_RQT:
			{
				IamLiveProto.getProfileRes res = m.getStUserProfileChangedReq();
				storeProfile(res.getSMobNum(), res.getStProfile());
				link.submit(encoder.userProfileChangedRes(res.getSMobNum()));
				Intent intent = new Intent(BroadcastActions.CSCLIENT_USERPROFILECHANGED);
				intent.putExtra("number", res.getSMobNum());
				broadcast(intent);
				break;
			}
			// Every app contact in the answer is flagged isAppContact 1, saved as an app contact
			// and given its profile, even when the overall code is a failure; listeners then get
			// the result and a contacts-updated event.
			case E_ADD_NUM_RSP:
			{
				IamLiveProto.addNumRes res = m.getStAddNumRes();
				for (IamLiveProto.getProfileRes contact : res.getStAppContactsList())
				{
					ChatDatabase.updateContactIntField(contact.getSMobNum(), "isAppContact", 1);
					ChatDatabase.saveAppContact(contact.getSMobNum());
					storeProfile(contact.getSMobNum(), contact.getStProfile());
				}
				broadcast(result(BroadcastActions.CSCLIENT_ADDCONTACT_RESPONSE, res.getRet()));
				broadcast(new Intent(BroadcastActions.CSCONTACTS_CONTACTSUPDATED));
				break;
			}
			// A failed answer first sends one failure event; the presence list is still walked, so
			// any entries it holds are reported as success events.
			case E_GET_PRESENCE_RSP:
			{
				IamLiveProto.getPresenceRes res = m.getStGetPresRes();
				if (!isOk(res.getRet()))
				{
					broadcast(result(BroadcastActions.CSCHAT_GETPRESENCE_RESPONSE, res.getRet()));
				}
				for (IamLiveProto.presenceInfo presence : res.getStPresenceList())
				{
					presenceEvent(presence);
				}
				break;
			}
			// A presence change push is reported as a success event and then acknowledged.
			case E_USER_PRESENCE_CHANGED_RQT:
				presenceEvent(m.getStUserPresenceChangedReq());
				link.submit(encoder.userPresenceChangedRes());
				break;
			// Block and unblock answers share one shape: the type picks the payload and the
			// action, the number extra carries the answer's phone numbers field, and a
			// blocked-list update event follows in both cases.
			case E_BLOCK_NUM_RSP:
			case E_UNBLOCK_NUM_RSP:
			{
				IamLiveProto.blockNumRes res = type == IamLiveProto.msgType.E_BLOCK_NUM_RSP ? m.getStBlockNumRes() : m.getStUnBlockNumRes();
				Intent intent = result(type == IamLiveProto.msgType.E_BLOCK_NUM_RSP ? BroadcastActions.CSCLIENT_BLOCK_USER_RESPONSE
						: BroadcastActions.CSCLIENT_UNBLOCK_USER_RESPONSE, res.getRet());
				intent.putExtra("number", res.getSPhoneNums());
				broadcast(intent);
				broadcast(new Intent(BroadcastActions.ACTION_BLOCKED_UPDATED));
				break;
			}
			case E_CHAT_RQT:
			{
				// a chat from another user: stored as received (2), acknowledged, then reported delivered (3)
				IamLiveProto.chatReq req = m.getStChatReq();
				String sender = req.getStHdrs().getSMobNu();
				// Stored with status 2 and the sender as number; the only differences from the
				// group branch are the flag 0 instead of 1 and an empty string where the group id
				// goes.
				ChatDatabase.insertChatMessage(req.getUChatID(), req.getData(), req.getUSendTime(), 2, 0, 0, sender, "",
						req.getStChatType().getNumber(), "", req.getSThumbnailUrl(), req.getSContentType(), req.getSFileName(),
						req.getUFileSize(), false, req.getSOldChatId(), req.getSCaption(), req.getSCaptionContentType(), req.getBIsForward());
				// The local download path is derived from the chat type number and the message
				// data, and is stored on the new row.
				ChatDatabase.updateChatField2(req.getUChatID(), "download_file_path", FilePaths.downloadPath(req.getStChatType().getNumber(), req.getData()));
				// The receipt reply goes first, and whether its submit succeeded is not checked.
				link.submit(encoder.sendChatResponse(sender, req.getUChatID()));
				// Status moves to 3 only when the delivery report was submitted; otherwise the row
				// stays at 2.
				if (link.submit(encoder.sendChatDeliveryRequest(sender, req.getUChatID(), AppConfig.clock.now())))
				{
					ChatDatabase.updateChatAndNotify(req.getUChatID(), "status", 3);
				}
				broadcast(chatEvent(BroadcastActions.ACTION_MESSAGE_RECEIVED, req.getUChatID(), sender));
				// The notification gets an empty group id, which is what separates it from a group
				// chat notification.
				NotificationHelper.showMessage(CACommonService.appContext, sender, "", req.getData());
				break;
			}
			// Answer to a chat this user sent: E_200_OK or E_202_OK sets status 1 and sends a sent
			// event, any other code sets 7 and sends a failed event, both with the peer number
			// from the answer.
			case E_CHAT_RSP:
			{
				IamLiveProto.chatRes res = m.getStChatRes();
				boolean ok = isOk(res.getRet());
				ChatDatabase.updateChatAndNotify(res.getUChatID(), "status", ok ? 1 : 7);
				broadcast(chatEvent(ok ? BroadcastActions.ACTION_MESSAGE_SENT : BroadcastActions.ACTION_MESSAGE_FAILED, res.getUChatID(), res.getSMobNu()));
				break;
			}
			// The peer received the chat: the delivery time is stored, status set to 4, the report
			// acknowledged and a delivered event sent.
			case E_CHAT_DELIVERY_RQT:
			{
				IamLiveProto.chatDeliveryReq req = m.getStChatDeliveryReq();
				ChatDatabase.setChatTime(req.getUChatID(), "delivered_time", req.getUDeliveryTime());
				ChatDatabase.updateChatAndNotify(req.getUChatID(), "status", 4);
				link.submit(encoder.sendChatDeliveryResponse(req.getStHdrs().getSMobNu(), req.getUChatID()));
				broadcast(chatEvent(BroadcastActions.ACTION_MESSAGE_DELIVERED, req.getUChatID(), req.getStHdrs().getSMobNu()));
				break;
			}
			// Read receipt: read time stored, status set to 5 whatever it was before, the report
			// acknowledged and a read event sent.
			case E_CHAT_READ_RQT:
			{
				IamLiveProto.chatReadReq req = m.getStChatReadReq();
				ChatDatabase.setChatTime(req.getUChatID(), "read_time", req.getUReadTime());
				ChatDatabase.updateChatAndNotify(req.getUChatID(), "status", 5);
				link.submit(encoder.chatReadRes(req.getStHdrs().getSMobNu(), req.getUChatID()));
				broadcast(chatEvent(BroadcastActions.ACTION_MESSAGE_READ, req.getUChatID(), req.getStHdrs().getSMobNu()));
				break;
			}
			// Group chat from another member: same steps as a one-to-one chat, with group flag 1
			// and the group id stored and passed to the replies and the notification.
			case E_GROUP_CHAT_RQT:
			{
				IamLiveProto.groupChatReq req = m.getStGroupChatReq();
				String sender = req.getStHdrs().getSMobNu();
				ChatDatabase.insertChatMessage(req.getUChatID(), req.getData(), req.getUSendTime(), 2, 0, 1, sender, req.getSGroupID(),
						req.getStChatType().getNumber(), "", req.getSThumbnailUrl(), req.getSContentType(), req.getSFileName(),
						req.getUFileSize(), false, req.getSOldChatId(), req.getSCaption(), req.getSCaptionContentType(), req.getBIsForward());
				ChatDatabase.updateChatField2(req.getUChatID(), "download_file_path", FilePaths.downloadPath(req.getStChatType().getNumber(), req.getData()));
				link.submit(encoder.sendGroupChatResponse(req.getSGroupID(), sender, req.getUChatID()));
				if (link.submit(encoder.sendGroupChatDeliveryRequest(req.getSGroupID(), req.getUChatID(), AppConfig.clock.now(), sender)))
				{
					ChatDatabase.updateChatAndNotify(req.getUChatID(), "status", 3);
				}
				broadcast(chatEvent(BroadcastActions.ACTION_MESSAGE_RECEIVED, req.getUChatID(), sender));
				NotificationHelper.showMessage(CACommonService.appContext, sender, req.getSGroupID(), req.getData());
				break;
			}
			// Group send answer: status 1 or 7 as for one-to-one chats, but the event's number
			// extra carries the group id, not a phone number.
			case E_GROUP_CHAT_RSP:
			{
				IamLiveProto.groupChatRes res = m.getStGroupChatRes();
				boolean ok = isOk(res.getRet());
				ChatDatabase.updateChatAndNotify(res.getUChatID(), "status", ok ? 1 : 7);
				broadcast(chatEvent(ok ? BroadcastActions.ACTION_MESSAGE_SENT : BroadcastActions.ACTION_MESSAGE_FAILED, res.getUChatID(), res.getSGroupID()));
				break;
			}
			// A member received a group chat: the time is kept per member through
			// setGroupChatTime, and the chat status goes through raiseChatStatusAndNotify with 4
			// instead of being set directly as for one-to-one chats.
			case E_GROUP_CHAT_DELIVERY_RQT:
			{
				IamLiveProto.groupChatDeliveryReq req = m.getStGroupChatDeliveryReq();
				ChatDatabase.setGroupChatTime(req.getUChatID(), req.getStHdrs().getSMobNu(), "group_chat_delivered_time", req.getUDeliveryTime());
				ChatDatabase.raiseChatStatusAndNotify(req.getUChatID(), 4);
				link.submit(encoder.sendGroupChatDeliveryResponse(req.getSGroupID(), req.getStHdrs().getSMobNu(), req.getUChatID()));
				broadcast(chatEvent(BroadcastActions.ACTION_MESSAGE_DELIVERED, req.getUChatID(), req.getStHdrs().getSMobNu()));
				break;
			}
			// Same as the group delivery branch, with the read time and status 5.
			case E_GROUP_CHAT_READ_RQT:
			{
				IamLiveProto.groupChatReadReq req = m.getStGroupChatReadReq();
				ChatDatabase.setGroupChatTime(req.getUChatID(), req.getStHdrs().getSMobNu(), "group_chat_read_time", req.getUReadTime());
				ChatDatabase.raiseChatStatusAndNotify(req.getUChatID(), 5);
				link.submit(encoder.groupChatReadRes(req.getStHdrs().getSMobNu(), req.getSGroupID(), req.getUChatID()));
				broadcast(chatEvent(BroadcastActions.ACTION_MESSAGE_READ, req.getUChatID(), req.getStHdrs().getSMobNu()));
				break;
			}
			// Typing events carry the typer's number, the group id from the request and the on or
			// off flag; the request is acknowledged after the broadcast.
			case E_IS_TYPING_RQT:
			{
				IamLiveProto.isTypingReq req = m.getStIsTypingReq();
				Intent intent = new Intent(BroadcastActions.CSCHAT_ISTYPING);
				intent.putExtra("number", req.getStHdrs().getSMobNu());
				intent.putExtra("groupid", req.getSGroupID());
				intent.putExtra("istyping", req.getBIsTyping());
				broadcast(intent);
				link.submit(encoder.isTypingRes());
				break;
			}
			case E_CREATE_GROUP_RSP:
			{
				// the new group is fetched and stored as group details are, its creator its admin
				if (isOk(m.getStCreateGroupRes().getRet()))
				{
					link.submit(encoder.pullMyGroupDetailsReq(m.getStCreateGroupRes().getSGroupID()));
				}
				// Broadcast for any code with the group id; StatusManager then learns the outcome
				// under the answer's transaction id.
				Intent intent = result(BroadcastActions.CSGROUPS_CREATEGROUP_RESPONSE, m.getStCreateGroupRes().getRet());
				intent.putExtra("groupid", m.getStCreateGroupRes().getSGroupID());
				broadcast(intent);
				app.chat.transfer.StatusManager.onStatusGroupCreated(m.getStCreateGroupRes().getUllTransId(), isOk(m.getStCreateGroupRes().getRet()), m.getStCreateGroupRes().getSGroupID());
				break;
			}
			// Seven group operation answers share one shape: the type picks the payload and the
			// action, and a failure changes nothing locally.
			case E_ADD_USERS_TO_GROUP_RSP:
			case E_DEL_USERS_TO_GROUP_RSP:
			case E_EXIT_FROM_GROUP_RSP:
			case E_DELETE_GROUP_RSP:
			case E_UPDATE_GROUP_INFO_RSP:
			case E_ADD_ADMINS_TO_GROUP_RSP:
			case E_DEL_ADMINS_TO_GROUP_RSP:
			{
				IamLiveProto.groupRes res;
				String action;
				if (type == IamLiveProto.msgType.E_ADD_USERS_TO_GROUP_RSP) {
					res = m.getStAddUsersToGroupRes();
					action = BroadcastActions.CSGROUPS_ADDMEMBERS_TOGROUP_RESPONSE;
				} else if (type == IamLiveProto.msgType.E_DEL_USERS_TO_GROUP_RSP) {
					res = m.getStDelUsersToGroupRes();
					action = BroadcastActions.CSGROUPS_DELETEUSERFROMGROUP_RESPONSE;
				} else if (type == IamLiveProto.msgType.E_EXIT_FROM_GROUP_RSP) {
					res = m.getStExitFromGroupRes();
					action = BroadcastActions.CSGROUPS_EXITGROUP_RESPONSE;
				} else if (type == IamLiveProto.msgType.E_DELETE_GROUP_RSP) {
					res = m.getStDeleteGroupRes();
					action = BroadcastActions.CSGROUPS_DELETEGROUP_RESPONSE;
				} else if (type == IamLiveProto.msgType.E_ADD_ADMINS_TO_GROUP_RSP) {
					res = m.getStAddAdminsToGroupRes();
					action = BroadcastActions.CSGROUPS_ADDADMINSTOGROUP_RESPONSE;
				} else if (type == IamLiveProto.msgType.E_DEL_ADMINS_TO_GROUP_RSP) {
					res = m.getStDelAdminsToGroupRes();
					action = BroadcastActions.CSGROUPS_DELADMINSTOGROUP_RESPONSE;
				} else {
					res = m.getStUpdateGroupInfoRes();
					action = BroadcastActions.CSGROUPS_UPDATEGROUPINFO_RESPONSE;
				}
				// A successful exit or delete removes the group here at once, while any other
				// success, such as adding members, sends a details request whose answer stores the
				// new member list.
				if (isOk(res.getRet()) && (type == IamLiveProto.msgType.E_EXIT_FROM_GROUP_RSP || type == IamLiveProto.msgType.E_DELETE_GROUP_RSP))
				{
					ChatDatabase.deleteGroup(res.getSGroupID());
				}
				else if (isOk(res.getRet()))
				{
					// the members and roles this user changed are fetched and stored
					link.submit(encoder.pullMyGroupDetailsReq(res.getSGroupID()));
				}
				Intent intent = result(action, res.getRet());
				intent.putExtra("groupid", res.getSGroupID());
				broadcast(intent);
				break;
			}
			// Every group in the list is stored before the result is looked at, so a failed answer
			// still stores any groups it carries.
			case E_PULL_MY_GROUP_LIST_RSP:
			{
				for (IamLiveProto.groupInfo group : m.getStPullMyGroupListRes().getStGroupsList())
				{
					storeGroup(group);
				}
				broadcast(result(BroadcastActions.CSGROUPS_PULLMYGROUPLIST_RESPONSE, m.getStPullMyGroupListRes().getRet()));
				break;
			}
			// Details are stored only on success; the result goes out with the group id either
			// way.
			case E_PULL_MY_GROUP_DETAILS_RSP:
			{
				IamLiveProto.groupInfo group = m.getStPullMyGroupDetailsRes();
				if (isOk(group.getRet()))
				{
					storeGroup(group);
				}
				Intent intent = result(BroadcastActions.CSGROUPS_PULLGROUPDETAILS_RESPONSE, group.getRet());
				intent.putExtra("groupid", group.getSGroupID());
				broadcast(intent);
				break;
			}
			// Seven group change pushes: each branch reads its payload and acknowledges it with
			// the matching reply before the local change. The action starts as GROUPINFO_UPDATED,
			// and only the group-deleted push and the self-removal case below change it.
			case E_USER_ADDED_TO_GROUP_RQT:
			case E_UPDATED_INFO_TO_GROUP_RQT:
			case E_USER_DELETED_TO_GROUP_RQT:
			case E_USER_EXITED_TO_GROUP_RQT:
			case E_GROUP_DELETED_TO_GROUP_RQT:
			case E_ADMIN_ADDED_TO_GROUP_RQT:
			case E_ADMIN_DELETED_TO_GROUP_RQT:
			{
				IamLiveProto.groupInfo group;
				String action = BroadcastActions.CSGROUPS_GROUPINFO_UPDATED;
				if (type == IamLiveProto.msgType.E_ADMIN_ADDED_TO_GROUP_RQT) {
					group = m.getStAdminAddedToGroupReq();
					link.submit(encoder.adminAddedToGroupRes(group.getSGroupID()));
				} else if (type == IamLiveProto.msgType.E_ADMIN_DELETED_TO_GROUP_RQT) {
					group = m.getStAdminDeletedToGroupReq();
					link.submit(encoder.adminDeletedToGroupRes(group.getSGroupID()));
				} else if (type == IamLiveProto.msgType.E_USER_ADDED_TO_GROUP_RQT) {
					group = m.getStUserAddedToGroupReq();
					link.submit(encoder.sendUserAddedToGroupResponse(group.getSGroupID()));
				} else if (type == IamLiveProto.msgType.E_UPDATED_INFO_TO_GROUP_RQT) {
					group = m.getStUpdatedInfoToGroupReq();
					link.submit(encoder.sendUpdatedInfoToGroupResponse(group.getSGroupID()));
				} else if (type == IamLiveProto.msgType.E_USER_DELETED_TO_GROUP_RQT) {
					group = m.getStUserDeletedToGroupReq();
					link.submit(encoder.sendUserDeletedToGroupResponse(group.getSGroupID()));
				} else if (type == IamLiveProto.msgType.E_USER_EXITED_TO_GROUP_RQT) {
					group = m.getStUserExitedToGroupReq();
					link.submit(encoder.sendUserExitedToGroupResponse(group.getSGroupID()));
				} else {
					group = m.getStGroupDeletedToGroupReq();
					link.submit(encoder.sendGroupDeletedResponse(group.getSGroupID()));
					action = BroadcastActions.CSGROUPS_GROUPDELETEDTOGROUP;
				}
				// removed from the group, or the group is gone: it leaves this device too
				if (type == IamLiveProto.msgType.E_GROUP_DELETED_TO_GROUP_RQT
						|| (type == IamLiveProto.msgType.E_USER_DELETED_TO_GROUP_RQT && group.getSChangedBy().equals(AppConfig.phoneNumber)))
				{
					// A user-deleted push whose changed-by field equals this user's number deletes
					// the group and sends DELETEDFROMGROUP; the same push naming anyone else
					// stores the group again and sends GROUPINFO_UPDATED.
					ChatDatabase.deleteGroup(group.getSGroupID());
					if (type == IamLiveProto.msgType.E_USER_DELETED_TO_GROUP_RQT)
						action = BroadcastActions.CSGROUPS_DELETEDFROMGROUP;
				}
				else
				{
					// Every other push rewrites the group from the record it carries.
					storeGroup(group);
				}
				Intent intent = new Intent(action);
				intent.putExtra("groupid", group.getSGroupID());
				broadcast(intent);
				break;
			}
			case E_CALL_SESSION_IN_PROGRESS_SDP_RQT:
			case E_CALL_ANSWER_RQT:
			{
				// the phone-network gateway rings (with early media) or answers a call placed through it
				boolean ringing = type == IamLiveProto.msgType.E_CALL_SESSION_IN_PROGRESS_SDP_RQT;
				// Both types carry the same callAnswerReq shape; the flag picks the payload, the
				// reply and the action name.
				IamLiveProto.callAnswerReq req = ringing ? m.getStCallSessionInProgressSdpReq() : m.getStCallAnswerReq();
				link.submit(ringing ? encoder.callSessionInProgressSdpRes() : encoder.callAnswerRes());
				// The action is the literal request name with success appended, and the extras use
				// the capitalised keys CallId, DstMobNu and Sdp, so listeners must read exactly
				// these keys.
				broadcast(new Intent(ringing ? "callSessionInProgressSdpReqsuccess" : "callAnswerReqsuccess").putExtra("CallId", req.getSCallId())
						.putExtra("DstMobNu", req.getSDstMobNu()).putExtra("Sdp", req.getSSdp()));
				break;
			}
			// The server ended a call: acknowledged, then CALL_TERMINATED with the end status as
			// returncode and the reason as message.
			case E_CALL_ENDED_RQT:
			{
				IamLiveProto.callEndedReq req = m.getStCallEndedReq();
				link.submit(encoder.callEndedRes());
				broadcast(callEvent(CallIntents.CALL_TERMINATED, req.getSCallId()).putExtra("returncode", req.getSEndStatus())
						.putExtra("message", req.getSEndReason()));
				break;
			}
			case E_DIRECT_AUDIO_VIDEO_CALL_START_RQT:
			{
				// an incoming call: its offer is kept for the call screen, which the call receiver opens
				IamLiveProto.directAudioVideoCallStartReq req = m.getStDirectAudioVideoCallStartReq();
				// The offer is stored before anything else, so it is already in the database when
				// the receiver runs.
				ChatDatabase.insertSdp(req.getSCallId(), req.getSSdp(), req.getSStartTime(), req.getStHdrs().getSMobNu());
				link.submit(encoder.directAudioVideoCallStartRes(req.getSCallId()));
				// Context and location are kept in memory, keyed by call id, for the call screen
				// to read.
				AppConfig.callContexts.put(req.getSCallId(), req.getSCallContext());
				AppConfig.callLocations.put(req.getSCallId(), req.getSLocation());
				// The receiver class is looked up by name in the database; if Class.forName fails,
				// the catch returns false after the offer was stored and the call acknowledged.
				Class<?> cls = Class.forName(ChatDatabase.getClassName(ServiceActions.CALL_RECEIVER));
				Intent intent = new Intent(CACommonService.appContext, cls).setAction(ServiceActions.CALL_RECEIVER);
				// Video calls are marked video, and every other call type goes out as audio.
				intent.putExtra("callType", req.getStCallType() == IamliveCommonClientServerMessage.callType.E_VIDEOCALL ? "video" : "audio");
				intent.putExtra("callactive", req.getSCallActive() ? 1 : 0);
				intent.putExtra("callid", req.getSCallId());
				intent.putExtra("sDstMobNu", req.getSDstMobNu());
				intent.putExtra("srcnumber", req.getStHdrs().getSMobNu());
				intent.putExtra("callstarttime", req.getSStartTime());
				intent.putExtra("callcontext", req.getSCallContext());
				// Sent with the app context's sendBroadcast to that explicit class, not through
				// the local broadcast used by the other branches.
				CACommonService.appContext.sendBroadcast(intent);
				break;
			}
			// Answer to this user's call start: the action is the base name followed by success or
			// failure, with the call id.
			case E_DIRECT_AUDIO_VIDEO_CALL_START_RSP:
			{
				IamLiveProto.directAudioVideoCallStartRes res = m.getStDirectAudioVideoCallStartRes();
				broadcast(callEvent("directAudioVideoCallStartRes" + (isOk(res.getRet()) ? "success" : "failure"), res.getSCallId()));
				break;
			}
			// The callee is ringing: acknowledged, then CSCALL_RINGING with the number from the
			// headers.
			case E_DIRECT_AUDIO_VIDEO_CALL_180_RINGING_RQT:
			{
				IamLiveProto.directAudioVideoCall180RingingReq req = m.getStDirectAudioVideoCall180RingingReq();
				link.submit(encoder.directAudioVideoCall180RingingRes(req.getSCallId()));
				Intent intent = callEvent(BroadcastActions.CSCALL_RINGING, req.getSCallId());
				intent.putExtra("number", req.getStHdrs().getSMobNu());
				broadcast(intent);
				break;
			}
			// The callee answered: acknowledged, then its SDP, destination, call context and
			// location go out with the call id.
			case E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RQT:
			{
				IamLiveProto.directAudioVideoCallAnswerReq req = m.getStDirectAudioVideoCallAnswerReq();
				link.submit(encoder.directAudioVideoCallAnswerRes(req.getSCallId()));
				Intent intent = callEvent("directAudioVideoCallAnswerReq", req.getSCallId());
				intent.putExtra("dstnumber", req.getSDstMobNu());
				intent.putExtra("sdp", req.getSSdp());
				intent.putExtra("callcontext", req.getSCallContext());
				intent.putExtra("location_address", req.getSLocation());
				broadcast(intent);
				break;
			}
			// Answer to this user's call answer, reported the same way as the call-start answer.
			case E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RSP:
			{
				IamLiveProto.directAudioVideoCallAnswerRes res = m.getStDirectAudioVideoCallAnswerRes();
				broadcast(callEvent("directAudioVideoCallAnswerRes" + (isOk(res.getRet()) ? "success" : "failure"), res.getSCallId()));
				break;
			}
			// Remote hang-up: acknowledged, then END_CALL_REQUEST for that call.
			case E_DIRECT_AUDIO_VIDEO_CALL_END_RQT:
			{
				IamLiveProto.directAudioVideoCallEndReq req = m.getStDirectAudioVideoCallEndReq();
				link.submit(encoder.directAudioVideoCallEndRes(req.getSCallId()));
				broadcast(callEvent(BroadcastActions.END_CALL_REQUEST, req.getSCallId()));
				break;
			}
			// The peer put the call on or off hold: REMOTE_HOLD with the option flag as hold.
			case E_DIRECT_AV_CALL_HOLD_UNHOLD_RQT:
			{
				IamLiveProto.directAVCallHoldUnHoldReq req = m.getStDirectAVCallHoldUnHoldReq();
				link.submit(encoder.directAVCallHoldUnHoldRes(req.getSCallId()));
				broadcast(callEvent(CallIntents.REMOTE_HOLD, req.getSCallId()).putExtra("hold", req.getBOption()));
				break;
			}
			// The peer acknowledged this user's hold change, reported as LOCAL_HOLD with the flag.
			case E_DIRECT_AV_CALL_HOLD_UNHOLD_ACK_RQT:
			{
				IamLiveProto.directAVCallHoldUnHoldAckReq req = m.getStDirectAVCallHoldUnHoldAckReq();
				link.submit(encoder.directAVCallHoldUnHoldAckRes(req.getSCallId()));
				broadcast(callEvent(CallIntents.LOCAL_HOLD, req.getSCallId()).putExtra("hold", req.getBOption()));
				break;
			}
			// The peer muted or unmuted media: the mute flag and the media type number go out with
			// the call id.
			case E_DIRECT_AV_CALL_MEDIA_ON_OFF_RQT:
			{
				IamLiveProto.directAVCallMediaOnOffReq req = m.getStDirectAVCallMediaOnOffReq();
				link.submit(encoder.directAVCallMediaOnOffRes(req.getSCallId()));
				broadcast(callEvent(BroadcastActions.CSCALL_MUTE_OR_UNMUTE, req.getSCallId()).putExtra("mute", req.getBOption())
						.putExtra("mediatype", req.getEMediaType().getNumber()));
				break;
			}
			// Acknowledgement of this user's mute change, with the same extras under the ack
			// action.
			case E_DIRECT_AV_CALL_MEDIA_ON_OFF_ACK_RQT:
			{
				IamLiveProto.directAVCallMediaOnOffAckReq req = m.getStDirectAVCallMediaOnOffAckReq();
				link.submit(encoder.directAVCallMediaOnOffAckRes(req.getSCallId()));
				broadcast(callEvent(BroadcastActions.CSCALL_MUTE_OR_UNMUTE_ACK, req.getSCallId()).putExtra("mute", req.getBOption())
						.putExtra("mediatype", req.getEMediaType().getNumber()));
				break;
			}
			// ICE candidates for a direct call: the reply echoes the transaction id from the
			// headers, and the list is copied into an ArrayList because putStringArrayListExtra
			// takes that type.
			case E_SEND_ICE_CANDIDATES_IN_DIRECT_AV_CALL_RQT:
			{
				IamLiveProto.sendIceCandidatesInDirectAVCallReq req = m.getStSendIceCandidatesInDirectAVCallReq();
				link.submit(encoder.sendIceCandidatesInDirectAVCallRes(req.getSCallId(), req.getStHdrs().getUllTransId()));
				broadcast(callEvent("sendIceCandidatesInDirectAVCallReq", req.getSCallId())
						.putStringArrayListExtra("IceCandidates", new ArrayList<String>(req.getSIceCandidatesList())));
				break;
			}
			// Result of this user's candidate send; the action is the request name followed by
			// success or failure.
			case E_SEND_ICE_CANDIDATES_IN_DIRECT_AV_CALL_RSP:
			{
				IamLiveProto.sendIceCandidatesInDirectAVCallRes res = m.getStSendIceCandidatesInDirectAVCallRes();
				broadcast(callEvent("sendIceCandidatesInDirectAVCallReq" + (isOk(res.getRet()) ? "success" : "failure"), res.getSCallId()));
				break;
			}
			default:
				// answers that carry nothing for this device (receipt, typing and call acknowledgements)
				AppConfig.logger.info("Nothing");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The statistics family: the server only acknowledges what the client reported, so it is
	 * logged.
	 */
	public boolean handleOtherResponse(IAmLiveResponse response)
	{
		if (response == null)
		{
			return true;
		}
		// Never reads a payload and always returns true; an exception while reading the type
		// reaches the caller's catch, since this method has none.
		AppConfig.logger.info("Got stats response:" + response.getstatsProtoMessageType());
		return true;
	}

    /**
     * Handles the streaming and channel family (protocol type 3) by its type number. Answers to
     * this user's requests broadcast success or failure, mostly as RESULT on an IntentActions
     * action and otherwise as an action name ending in success or failure. Requests pushed by the
     * server are acknowledged and turned into database changes and broadcasts. Several answers
     * start a channel-info fetch whose answer (type 56) rewrites the channel row. Failure branches
     * return true at once, success branches fall through to the same true, and only a thrown
     * exception gives false.
     */
    public boolean handleResponse(IAmLiveResponse response) {

        try {
            // A null response is skipped and reported as handled.
            if (response != null) {
                AppConfig.logger.info("Got response:" + response.getstreamProtoMessageType());

                //Update channel info response
                if (response.getstreamProtoMessageType().getNumber() == 34) {
                    // Type 34, channel update answer: success sends the channel id and then
                    // fetches fresh channel info, so the type 56 answer rewrites the stored row;
                    // failure carries no channel id.
                    IamliveStreamingExtensionMessage.updateChannelInfoRes objupdateChannelInfoRes = response.getstreamProtoResponseMessage().getStUpdateChannelInfoRes();

                    AppConfig.logger.info("Return code:" + objupdateChannelInfoRes.getRet());

                    if (objupdateChannelInfoRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objupdateChannelInfoRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        Intent divertIntent = new Intent(IntentActions.CHANNEL_UPDATE_RESULT);
                        divertIntent.putExtra("RESULT", "success");
                        divertIntent.putExtra("channelid", objupdateChannelInfoRes.getSChannelID());
                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        //request the updated channel info
                        new AppResetter().submit(encoder.getChannelInfoReq(objupdateChannelInfoRes.getSChannelID()));


                    } else {


                        Intent divertIntent = new Intent(IntentActions.CHANNEL_UPDATE_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Add admins to channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 44) {
                    // Type 44, add-admins answer: only RESULT is reported, and no local data
                    // changes.
                    IamliveStreamingExtensionMessage.addAdminsToChannelRes objaddAdminsToChannelRes = response.getstreamProtoResponseMessage().getStAddAdminsToChannelRes();

                    AppConfig.logger.info("Return code:" + objaddAdminsToChannelRes.getRet());

                    if (objaddAdminsToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objaddAdminsToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.ADD_ADMINS_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.ADD_ADMINS_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Delete admins response
                } else if (response.getstreamProtoMessageType().getNumber() == 48) {
                    // Type 48, remove-admins answer: result only.
                    IamliveStreamingExtensionMessage.delAdminsToChannelRes objdelAdminsToChannelRes = response.getstreamProtoResponseMessage().getStDelAdminsToChannelRes();

                    AppConfig.logger.info("Return code:" + objdelAdminsToChannelRes.getRet());

                    if (objdelAdminsToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objdelAdminsToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.DELETE_ADMINS_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.DELETE_ADMINS_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Blocking user from Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 58) {
                    // Type 58, block-from-channel answer: result only.
                    IamliveStreamingExtensionMessage.blockUserToChannelRes objblockUserToChannelRes = response.getstreamProtoResponseMessage().getStBlockUserToChannelRes();

                    AppConfig.logger.info("Return code:" + objblockUserToChannelRes.getRet());

                    if (objblockUserToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objblockUserToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.BLOCK_USER_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.BLOCK_USER_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Unblocking user from Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 60) {
                    // Type 60, unblock-from-channel answer: result only.
                    IamliveStreamingExtensionMessage.unBlockUserToChannelRes objunBlockUserToChannelRes = response.getstreamProtoResponseMessage().getStUnBlockUserToChannelRes();

                    AppConfig.logger.info("Return code:" + objunBlockUserToChannelRes.getRet());

                    if (objunBlockUserToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objunBlockUserToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.UNBLOCK_USER_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.UNBLOCK_USER_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Like a Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 62) {
                    // Type 62, like answer: result only.
                    IamliveStreamingExtensionMessage.likeChannelRes objlikeChannelRes = response.getstreamProtoResponseMessage().getStLikeChannelRes();

                    AppConfig.logger.info("Return code:" + objlikeChannelRes.getRet());

                    if (objlikeChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objlikeChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.LIKE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.LIKE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Giving rating to Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 64) {
                    // Type 64, rating answer: result only.
                    IamliveStreamingExtensionMessage.giveRatingToChannelRes objgiveRatingToChannelRes = response.getstreamProtoResponseMessage().getStGiveRatingToChannelRes();

                    AppConfig.logger.info("Return code:" + objgiveRatingToChannelRes.getRet());

                    if (objgiveRatingToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgiveRatingToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.RATE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.RATE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Get Rating details of Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 66) {
                    // Type 66: only the totals of ratings and comments go into the success intent;
                    // the overall score and per-star counts are written to the log only, all under
                    // one label.
                    IamliveStreamingExtensionMessage.getRatingDetailsofChannelRes objgetRatingDetailsofChannelRes = response.getstreamProtoResponseMessage().getStGetRatingDetailsofChannelRes();

                    AppConfig.logger.info("Return code:" + objgetRatingDetailsofChannelRes.getRet());

                    if (objgetRatingDetailsofChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgetRatingDetailsofChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        AppConfig.logger.info("getSOverallRating:" + objgetRatingDetailsofChannelRes.getSOverallRating());
                        AppConfig.logger.info("getSOverallRating:" + objgetRatingDetailsofChannelRes.getSNumberOf5StarRatings());
                        AppConfig.logger.info("getSOverallRating:" + objgetRatingDetailsofChannelRes.getSNumberOf4StarRatings());
                        AppConfig.logger.info("getSOverallRating:" + objgetRatingDetailsofChannelRes.getSNumberOf3StarRatings());
                        AppConfig.logger.info("getSOverallRating:" + objgetRatingDetailsofChannelRes.getSNumberOf2StarRatings());
                        AppConfig.logger.info("getSOverallRating:" + objgetRatingDetailsofChannelRes.getSNumberOf1StarRatings());
                        AppConfig.logger.info("numberofratings:" + objgetRatingDetailsofChannelRes.getSTotalNumberOfRatings());
                        AppConfig.logger.info("numberofcomments:" + objgetRatingDetailsofChannelRes.getSTotalNumberOfComments());


                        Intent divertIntent = new Intent(IntentActions.RATING_DETAILS_RESULT);
                        divertIntent.putExtra("RESULT", "success");
                        divertIntent.putExtra("numberofratings", objgetRatingDetailsofChannelRes.getSTotalNumberOfRatings());
                        divertIntent.putExtra("numberofcomments", objgetRatingDetailsofChannelRes.getSTotalNumberOfComments());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.RATING_DETAILS_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Get Rating comments of Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 68) {
                    // Type 68, one page of rating comments: each comment is stored under
                    // lastRecipient as channel id and its author's picture queued; a failure
                    // stores nothing.
                    IamliveStreamingExtensionMessage.getRatingCommentsofChannelRes objgetRatingCommentsofChannelRes = response.getstreamProtoResponseMessage().getStGetRatingCommentsofChannelRes();

                    AppConfig.logger.info("Return code:" + objgetRatingCommentsofChannelRes.getRet());

                    if (objgetRatingCommentsofChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgetRatingCommentsofChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        AppConfig.logger.info("getSChannelID:" + objgetRatingCommentsofChannelRes.getSChannelID());
                        AppConfig.logger.info("getSTotalNumberOfPages:" + objgetRatingCommentsofChannelRes.getSTotalNumberOfEntries());

                        // The loop walks the comments actually returned, not the total-entries
                        // figure logged above, so a short last page is handled.
                        int pageSize = objgetRatingCommentsofChannelRes.getSRatingCommentsList().size();

                        AppConfig.logger.info("getSPageSize:" + pageSize);

                        for (int i = 0; i < pageSize; i++) {
                            String cUserName = objgetRatingCommentsofChannelRes.getSRatingComments(i).getSUserProfile().getSUserName();
                            String cRatingComment = objgetRatingCommentsofChannelRes.getSRatingComments(i).getSRatingComment();
                            long cCommentTime = objgetRatingCommentsofChannelRes.getSRatingComments(i).getSCommentTime();
                            String cUserid = objgetRatingCommentsofChannelRes.getSRatingComments(i).getSUserProfile().getSUserId();
                            String cuserpicid = objgetRatingCommentsofChannelRes.getSRatingComments(i).getSUserProfile().getSProfilePicId();
                            // The rating is stored as the text of its enum ordinal, so the fifth
                            // declared value becomes 4, and reordering that enum changes the
                            // stored values.
                            String ccommentrating = String.valueOf(objgetRatingCommentsofChannelRes.getSRatingComments(i).getSRating().ordinal());



                            // Each row holds the channel id, author name, text, time, author id,
                            // picture id and rating text.
                            ChatDatabase.insertRatingComment(lastRecipient, cUserName, cRatingComment, cCommentTime, cUserid, cuserpicid, ccommentrating);

                            imageCache.enqueueUpload(cuserpicid);



                            AppConfig.logger.info("cChannelID:" + lastRecipient);
                            AppConfig.logger.info("cUserName:" + cUserName);
                            AppConfig.logger.info("cRatingComment:" + cRatingComment);
                            AppConfig.logger.info("cCommentTime:" + cCommentTime);
                            AppConfig.logger.info("cUserid:" + cUserid);
                            AppConfig.logger.info("cuserpicid:" + cuserpicid);
                            AppConfig.logger.info("ccommentrating:" + ccommentrating);


                        }

                        Intent divertIntent = new Intent(IntentActions.RATING_COMMENTS_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.RATING_COMMENTS_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Get number of subscribers of my channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 70) {
                    // Type 70: on success the subscriber total goes out as subscriberscount.
                    IamliveStreamingExtensionMessage.getMyChannelNumberofSubscribersRes objgetMyChannelNumberofSubscribersRes = response.getstreamProtoResponseMessage().getStGetMyChannelNumberofSubscribersRes();

                    AppConfig.logger.info("Return code:" + objgetMyChannelNumberofSubscribersRes.getRet());

                    if (objgetMyChannelNumberofSubscribersRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgetMyChannelNumberofSubscribersRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        AppConfig.logger.info("getSTotalNumberOfSubscribers:" + objgetMyChannelNumberofSubscribersRes.getSTotalNumberOfSubscribers());

                        Intent divertIntent = new Intent(IntentActions.SUBSCRIBER_COUNT_RESULT);
                        divertIntent.putExtra("RESULT", "success");
                        divertIntent.putExtra("subscriberscount", objgetMyChannelNumberofSubscribersRes.getSTotalNumberOfSubscribers());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.SUBSCRIBER_COUNT_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Get subscribers of my channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 72) {
                    // Type 72: each subscriber is stored under the channel id in lastSender with
                    // an empty second column, and its picture is queued.
                    IamliveStreamingExtensionMessage.getMyChannelSubscribersRes objgetMyChannelSubscribersRes = response.getstreamProtoResponseMessage().getStGetMyChannelSubscribersRes();

                    AppConfig.logger.info("Return code:" + objgetMyChannelSubscribersRes.getRet());

                    if (objgetMyChannelSubscribersRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgetMyChannelSubscribersRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        List<IamliveCommonMessage.sProfile> SChannelSubscribers = objgetMyChannelSubscribersRes.getSSubscriberProfilesList();

                        AppConfig.logger.info("Subscriber count:" + SChannelSubscribers.size());

                        for (int i = 0; i < SChannelSubscribers.size(); i++) {


                            ChatDatabase.insertChannelSubscriber(lastSender, "", SChannelSubscribers.get(i).getSUserId(), SChannelSubscribers.get(i).getSUserName(), SChannelSubscribers.get(i).getSPresenceStatusMsg(), SChannelSubscribers.get(i).getSProfilePicId());

                            imageCache.enqueueUpload(SChannelSubscribers.get(i).getSProfilePicId());

                            AppConfig.logger.info("Subscriber getSUserName:" + SChannelSubscribers.get(i).getSUserName());
                            AppConfig.logger.info("Subscriber getSUserId:" + SChannelSubscribers.get(i).getSUserId());
                            AppConfig.logger.info("Subscriber getSProfilePicId:" + SChannelSubscribers.get(i).getSProfilePicId());
                            AppConfig.logger.info("Subscriber getSPresenceStatusMsg:" + SChannelSubscribers.get(i).getSPresenceStatusMsg());
                        }

                        Intent divertIntent = new Intent(IntentActions.SUBSCRIBERS_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.SUBSCRIBERS_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //report Channel as spam response
                } else if (response.getstreamProtoMessageType().getNumber() == 74) {
                    // Type 74, report-as-spam answer: result only.
                    IamliveStreamingExtensionMessage.reportChannelAsSpamRes objreportChannelAsSpamRes = response.getstreamProtoResponseMessage().getStReportChannelAsSpamRes();

                    AppConfig.logger.info("Return code:" + objreportChannelAsSpamRes.getRet());

                    if (objreportChannelAsSpamRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objreportChannelAsSpamRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.REPORT_SPAM_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.REPORT_SPAM_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //report Channel as illegal response
                } else if (response.getstreamProtoMessageType().getNumber() == 76) {
                    // Type 76, report-as-illegal answer: result only.
                    IamliveStreamingExtensionMessage.reportChannelAsIllegalRes objreportChannelAsIllegalRes = response.getstreamProtoResponseMessage().getStReportChannelAsIllegalRes();

                    AppConfig.logger.info("Return code:" + objreportChannelAsIllegalRes.getRet());

                    if (objreportChannelAsIllegalRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objreportChannelAsIllegalRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.REPORT_ILLEGAL_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.REPORT_ILLEGAL_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //search Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 78) {
                    // Type 78, channel search: each found channel is upserted into the
                    // searched-channel table, this user's role marked, its admins stored and its
                    // picture handled; the success broadcast carries no data.
                    IamliveStreamingExtensionMessage.searchChannelRes objstSearchChannelRes = response.getstreamProtoResponseMessage().getStSearchChannelRes();

                    AppConfig.logger.info("Return code:" + objstSearchChannelRes.getRet());

                    if (objstSearchChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objstSearchChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        for (IamliveStreamingExtensionMessage.channelInfo singleChannelInfo : objstSearchChannelRes.getSSearchChannelInfoList()) {

                            int isLiveChannel;
                            String lastimageid = "";

                            isLiveChannel=singleChannelInfo.getSIsLiveChannel() ? 1 : 0;

                            // The old picture id is read from an existing row before the update,
                            // because the picture checks below compare it with the new one.
                            Cursor cursContainer = ChatDatabase.getSearchedChannel(singleChannelInfo.getSChannelID());
                            if (cursContainer.getCount() > 0) {

                                cursContainer.moveToNext();
                                lastimageid = cursContainer.getString(cursContainer.getColumnIndexOrThrow("sChannelPicURL"));

                                ContentValues contentContainer = new ContentValues();

                                contentContainer.put("sChannelName", singleChannelInfo.getSChannelName());
                                contentContainer.put("sChannelDescription", singleChannelInfo.getSChannelDescription());
                                contentContainer.put("sChannelPicURL", singleChannelInfo.getSChannelpic());
                                contentContainer.put("sLiveChannel", isLiveChannel);
                                contentContainer.put("ssubscribercount", singleChannelInfo.getSSubscribersCount());
                                // An update stores an empty location, while a new row takes the
                                // server's location.
                                contentContainer.put("sLocation", "");
                                contentContainer.put("sChannelCategory", singleChannelInfo.getSChannelCategory().getNumber());
                                contentContainer.put("sChannelType", singleChannelInfo.getSChannelType().getNumber());
                                contentContainer.put("sAverageRating", singleChannelInfo.getSOverAllRating());
                                contentContainer.put("sNumberoflikes", singleChannelInfo.getSNumberOfLikes());
                                contentContainer.put("sTime", AppConfig.clock.now());

                                ChatDatabase.updateSearchedChannel(singleChannelInfo.getSChannelID(), contentContainer);

                            } else {

                                //status -public;
                                ChatDatabase.insertSearchedChannel("public", singleChannelInfo.getSChannelID(), singleChannelInfo.getSChannelName(),
                                        singleChannelInfo.getSChannelDescription(), singleChannelInfo.getSChannelpic(), isLiveChannel,
                                        singleChannelInfo.getSSubscribersCount(), singleChannelInfo.getSLocation(),singleChannelInfo.getSChannelCategory().getNumber(),
                                        singleChannelInfo.getSChannelType().getNumber(), singleChannelInfo.getSOverAllRating(), singleChannelInfo.getSNumberOfLikes(),
                                        AppConfig.clock.now());

                            }
                            cursContainer.close();

                            //checking current channel user is admin or not
                            String ownerId = singleChannelInfo.getSChannelOwnerProfile().getSUserId();
                            // The own user id from the stored profile decides the role: owner
                            // gives Admin, a listed admin gives SubAdmin, and anyone else leaves
                            // susertype as it was.
                            String userNumber =ChatDatabase.getProfileValue("sUserId");

                            if (ownerId.equals(userNumber)) {

                                //status -usertype;
                                ChatDatabase.updateSearchedChannelField(singleChannelInfo.getSChannelID(), "susertype", "Admin");
                            } else {

                                // Stops at the first matching admin, since one match is enough to
                                // set SubAdmin.
                                for (IamliveCommonMessage.sProfile singleSubAdminInfo : singleChannelInfo.getSChannelAdminProfilesList()) {
                                    String subAdminId = singleSubAdminInfo.getSUserId();
                                    if (userNumber.equals(subAdminId)) {
                                        //status -usertype;
                                        ChatDatabase.updateSearchedChannelField(singleChannelInfo.getSChannelID(), "susertype", "SubAdmin");
                                        break;
                                    }
                                }
                            }

                            // Every listed admin is upserted, looked up by channel id and user id,
                            // whatever this user's role.
                            for (IamliveCommonMessage.sProfile singleSubAdminInfo : singleChannelInfo.getSChannelAdminProfilesList()) {
                                Cursor cursMember = ChatDatabase.getChannelAdmin(singleChannelInfo.getSChannelID(), singleSubAdminInfo.getSUserId());

                                if (cursMember.getCount() > 0) {
                                    ChatDatabase.updateChannelAdmin(singleChannelInfo.getSChannelID(), singleChannelInfo.getSChannelName(),
                                            singleSubAdminInfo.getSUserName(), singleSubAdminInfo.getSPresenceStatusMsg(), singleSubAdminInfo.getSProfilePicId());

                                } else {
                                    ChatDatabase.insertChannelAdmin(singleChannelInfo.getSChannelID(), singleChannelInfo.getSChannelName(), singleSubAdminInfo.getSUserId(),
                                            singleSubAdminInfo.getSUserName(), singleSubAdminInfo.getSPresenceStatusMsg(), singleSubAdminInfo.getSProfilePicId());
                                }
                                cursMember.close();
                            }
                            //Profile image validation
                            String imageId = singleChannelInfo.getSChannelpic();

                            // A now-empty picture deletes the image row of the old id; a changed
                            // picture with a non-empty old id renames that image row. Old a and
                            // new b renames a to b and queues b, while old empty and new b only
                            // queues b.
                            if (imageId.equals("")) {


                                AppConfig.logger.info("Removing profile image info");
                                ChatDatabase.deleteImage("imageid", lastimageid);
                            } else if (!imageId.equals(lastimageid) && !lastimageid.equals("")) {

                                AppConfig.logger.info("updating profile image info");
                                ChatDatabase.updateImage(lastimageid, "imageid", imageId);


                            }


                            if (!imageId.equals("")) {

                                imageCache.enqueueUpload(singleChannelInfo.getSChannelpic());
                            }


                            // The rest of the loop only logs the channel, owner and admin fields.
                            AppConfig.logger.info("getSChannelID:" + singleChannelInfo.getSChannelID());
                            AppConfig.logger.info("getSChannelName:" + singleChannelInfo.getSChannelName());
                            AppConfig.logger.info("getSChannelDescription:" + singleChannelInfo.getSChannelDescription());
                            AppConfig.logger.info("getSChannelType:" + singleChannelInfo.getSChannelType());
                            AppConfig.logger.info("getSChannelpic:" + singleChannelInfo.getSChannelpic());
                            AppConfig.logger.info("getSIsLiveChannel:" + singleChannelInfo.getSIsLiveChannel());
                            AppConfig.logger.info("getSSubscribersCount:" + singleChannelInfo.getSSubscribersCount());
                            AppConfig.logger.info("getSLocation:" + singleChannelInfo.getSLocation());
                            AppConfig.logger.info("getSOverAllRating:" + singleChannelInfo.getSOverAllRating());
                            AppConfig.logger.info("getSNumberOfLikes:" + singleChannelInfo.getSNumberOfLikes());

                            //getting stream objects
                            AppConfig.logger.info("getSStreamID:" + singleChannelInfo.getSStreamInfo().getSStreamID());

                            //getting user objects
                            AppConfig.logger.info("getSUserId:" + singleChannelInfo.getSChannelOwnerProfile().getSUserId());
                            AppConfig.logger.info("getSUserName:" + singleChannelInfo.getSChannelOwnerProfile().getSUserName());
                            AppConfig.logger.info("getSPresenceStatusMsg:" + singleChannelInfo.getSChannelOwnerProfile().getSPresenceStatusMsg());
                            AppConfig.logger.info("getSProfilePicId:" + singleChannelInfo.getSChannelOwnerProfile().getSProfilePicId());

                            List<IamliveCommonMessage.sProfile> crtChannelAdmins = singleChannelInfo.getSChannelAdminProfilesList();
                            for (int i = 0; i < crtChannelAdmins.size(); i++) {

                                //getting channel admins user objects
                                AppConfig.logger.info("getSChannelAdminProfilesList getSUserId:" + crtChannelAdmins.get(i).getSUserId());
                                AppConfig.logger.info("getSChannelAdminProfilesList getSUserName:" + crtChannelAdmins.get(i).getSUserName());
                                AppConfig.logger.info("getSChannelAdminProfilesList getSPresenceStatusMsg:" + crtChannelAdmins.get(i).getSPresenceStatusMsg());
                                AppConfig.logger.info("getSChannelAdminProfilesList getSProfilePicId:" + crtChannelAdmins.get(i).getSProfilePicId());

                            }
                        }

                        Intent divertIntent = new Intent(IntentActions.SEARCH_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.SEARCH_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Share Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 36) {
                    // Type 36, share-channel answer: result only.
                    IamliveStreamingExtensionMessage.shareChannelInfoToFriendsRes objshareChannelInfoToFriendsRes = response.getstreamProtoResponseMessage().getStShareChannelInfoToFriendsRes();

                    AppConfig.logger.info("Return code:" + objshareChannelInfoToFriendsRes.getRet());

                    if (objshareChannelInfoToFriendsRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objshareChannelInfoToFriendsRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.SHARE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.SHARE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Subscribe to Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 40) {
                    // Type 40, subscribe answer: result only.
                    IamliveStreamingExtensionMessage.subscribeToChannelRes objsubscribeToChannelRes = response.getstreamProtoResponseMessage().getStSubscribeToChannelRes();

                    AppConfig.logger.info("Return code:" + objsubscribeToChannelRes.getRet());

                    if (objsubscribeToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objsubscribeToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.SUBSCRIBE_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.SUBSCRIBE_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //UnSubscribe to Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 42) {
                    // Type 42, unsubscribe answer: result only.
                    IamliveStreamingExtensionMessage.unSubscribeToChannelRes objunSubscribeToChannelRes = response.getstreamProtoResponseMessage().getStUnSubscribeToChannelRes();

                    AppConfig.logger.info("Return code:" + objunSubscribeToChannelRes.getRet());

                    if (objunSubscribeToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objunSubscribeToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.UNSUBSCRIBE_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.UNSUBSCRIBE_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Add admins to Channel request
                } else if (response.getstreamProtoMessageType().getNumber() == 43) {
                    // Type 43, this user is asked to become a channel admin: acknowledged with the
                    // channel id and the owner's number, then an app-wide broadcast to the
                    // receiver class named in the database carries the id, message and owner
                    // number. A failed class lookup reaches the catch after the acknowledgement.
                    IamliveStreamingExtensionMessage.addAdminsToChannelReq objaddAdminsToChannelReq = response.getstreamProtoResponseMessage().getStAddAdminsToChannelReq();

                    AppConfig.logger.info("addAdminsToChannelReq..");

                    AppResetter n = new AppResetter();

                    n.submit(encoder.addAdminsToChannelRes(objaddAdminsToChannelReq.getSChannelID(),
                            objaddAdminsToChannelReq.getStHdrs().getSMobNu()));


                    Intent channelupdate = new Intent(CACommonService.context,
                            Class.forName(ChatDatabase.getReceiverClassName(ServiceActions.ADDED_AS_ADMIN_TO_CHANNEL))).
                            setAction(ServiceActions.ADDED_AS_ADMIN_TO_CHANNEL);
                    channelupdate.putExtra("channelid", objaddAdminsToChannelReq.getSChannelID());
                    channelupdate.putExtra("adminmessage", objaddAdminsToChannelReq.getSAddAdminMessage());
                    channelupdate.putExtra("channelownernumber",objaddAdminsToChannelReq.getStHdrs().getSMobNu());

                    CACommonService.context.sendBroadcast(channelupdate);


                    return true;
                } else if (response.getstreamProtoMessageType().getNumber() == 94) {
                    // Type 94, accept-admin answer: result only.
                    IamliveStreamingExtensionMessage.acceptAdminToChannelRes objacceptAdminToChannelRes = response.getstreamProtoResponseMessage().getStAcceptAdminToChannelRes();

                    AppConfig.logger.info("Return code:" + objacceptAdminToChannelRes.getRet());

                    if (objacceptAdminToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objacceptAdminToChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.ACCEPT_ADMIN_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.ACCEPT_ADMIN_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Notification that admins were added to a channel
                } else if (response.getstreamProtoMessageType().getNumber() == 45) {
                    // Type 45, admins were added: acknowledged, announced with the channel id,
                    // then the channel is fetched again so the type 56 answer stores the new admin
                    // list and roles.
                    IamliveStreamingExtensionMessage.adminsAddedToChannelReq objadminsAddedToChannelReq = response.getstreamProtoResponseMessage().getStAdminsAddedToChannelReq();

                    AppConfig.logger.info("adminsAddedToChannelReq..");

                    AppResetter n = new AppResetter();

                    n.submit(encoder.adminsAddedToChannelRes(objadminsAddedToChannelReq.getSChannelID()));


                    Intent divertIntent = new Intent(IntentActions.ADMINS_ADDED);
                    divertIntent.putExtra("channelid", objadminsAddedToChannelReq.getSChannelID());

                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    //we are initiating new request for channel object - updated info
                    n.submit(encoder.getChannelInfoReq(objadminsAddedToChannelReq.getSChannelID()));

                    return true;
                } else if (response.getstreamProtoMessageType().getNumber() == 49) {
                    // Type 49, admins were removed: every admin row of the channel is deleted and
                    // this user's role reset to public before the refetch. The reset matters
                    // because the channel-info answer only ever sets Admin or SubAdmin, so a
                    // removed admin would otherwise keep the old role.
                    IamliveStreamingExtensionMessage.adminsDeletedToChannelReq objadminsDeletedToChannelReq = response.getstreamProtoResponseMessage().getStAdminsDeletedToChannelReq();

                    AppConfig.logger.info("adminsDeletedToChannelReq..");

                    AppResetter n = new AppResetter();

                    n.submit(encoder.adminsDeletedToChannelRes(objadminsDeletedToChannelReq.getSChannelID()));

                    ChatDatabase.deleteChannelAdmins(objadminsDeletedToChannelReq.getSChannelID());
                    ChatDatabase.updateChannelField(objadminsDeletedToChannelReq.getSChannelID(), "usertype", "public");


                    Intent divertIntent = new Intent(IntentActions.ADMINS_DELETED);
                    divertIntent.putExtra("channelid", objadminsDeletedToChannelReq.getSChannelID());

                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    //we are initiating new request for channel object - updated info
                    n.submit(encoder.getChannelInfoReq(objadminsDeletedToChannelReq.getSChannelID()));

                    return true;
                } else if (response.getstreamProtoMessageType().getNumber() == 53) {
                    // Type 53, an admin left: admin rows are cleared and the refetch stores those
                    // still listed; this user's role is not reset here, and the exit number goes
                    // out with the event.
                    IamliveStreamingExtensionMessage.adminExitedFromChannelReq objadminExitedFromChannelReq = response.getstreamProtoResponseMessage().getStAdminExitedFromChannelReq();

                    AppConfig.logger.info("adminExitedFromChannelReq..");

                    AppResetter n = new AppResetter();

                    n.submit(encoder.adminExitedFromChannelRes(objadminExitedFromChannelReq.getSChannelID()));

                    ChatDatabase.deleteChannelAdmins(objadminExitedFromChannelReq.getSChannelID());

                    Intent divertIntent = new Intent(IntentActions.ADMIN_EXITED);
                    divertIntent.putExtra("channelid", objadminExitedFromChannelReq.getSChannelID());
                    divertIntent.putExtra("exitnumber", objadminExitedFromChannelReq.getSExitNumber());

                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    //we are initiating new request for channel object - updated info
                    n.submit(encoder.getChannelInfoReq(objadminExitedFromChannelReq.getSChannelID()));

                    return true;
                } else if (response.getstreamProtoMessageType().getNumber() == 89) {
                    // Type 89, the channel was deleted: acknowledged, then its picture, admins,
                    // row, subscribers, comments and streams are removed and CHANNEL_DELETED is
                    // broadcast.
                    IamliveStreamingExtensionMessage.channelDeletedToUserReq objchannelDeletedToUserReq = response.getstreamProtoResponseMessage().getStChannelDeletedToUserReq();

                    AppConfig.logger.info("channelDeletedToUserReq..");

                    AppResetter n = new AppResetter();

                    n.submit(encoder.channelDeletedToUserRes(objchannelDeletedToUserReq.getSChannelID()));

                    Cursor cursor = ChatDatabase.getChannel(objchannelDeletedToUserReq.getSChannelID());

                    // These locals hide the static channelName for the rest of this branch.
                    String channelType = "", channelName = "";
                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();

                        channelType = cursor.getString(cursor.getColumnIndexOrThrow("usertype"));
                        channelName = cursor.getString(cursor.getColumnIndexOrThrow("ChannelName"));

                    }
                    cursor.close();



                    // Cleanup runs in its own try, so a database error there is ignored and the
                    // deletion broadcast still goes out.
                    try {

                        Cursor curRemove = ChatDatabase.getChannel(objchannelDeletedToUserReq.getSChannelID());

                        if (curRemove.getCount() > 0) {

                            curRemove.moveToNext();

                            String crtchid = curRemove.getString(curRemove.getColumnIndexOrThrow("ChannelID"));
                            String crtimageid = curRemove.getString(curRemove.getColumnIndexOrThrow("ChannelPicURL"));

                            AppConfig.logger.info("Removing all related to channel id:" + crtchid);


                            // The image row is kept while any stored profile uses the same picture
                            // id, for example a contact whose picture id equals the channel's.
                            Cursor curimageidcnt = ChatDatabase.findProfiles("allsProfilePicId", crtimageid);


                            if (curimageidcnt.getCount() <= 0) {

                                ChatDatabase.deleteImage("imageid", crtimageid);
                            }
                            curimageidcnt.close();

                            //removing Channels related information from database
                            ChatDatabase.deleteChannelAdmins(crtchid);
                            // Every table keyed by this channel id is cleared, using the id read
                            // back from the stored row.
                            ChatDatabase.deleteChannel(crtchid);
                            ChatDatabase.deleteChannelSubscribers(crtchid);
                            ChatDatabase.deleteChannelComments(crtchid);
                            ChatDatabase.deleteChannelStreams(crtchid);
                        }

                        curRemove.close();

                    } catch (Exception ex) {

                        // cleanup failures are ignored
                    }

                    Intent divertIntent = new Intent(IntentActions.CHANNEL_DELETED);
                    divertIntent.putExtra("channelid", objchannelDeletedToUserReq.getSChannelID());

                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);


                } else if (response.getstreamProtoMessageType().getNumber() == 88) {
                    // Type 88, delete-channel answer: result only.
                    IamliveStreamingExtensionMessage.deleteChannelRes objdeleteChannelRes = response.getstreamProtoResponseMessage().getStDeleteChannelRes();

                    AppConfig.logger.info("Return code:" + objdeleteChannelRes.getRet());

                    if (objdeleteChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objdeleteChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.DELETE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.DELETE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Exit admin from Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 52) {
                    // Type 52, exit-admin answer: result only.
                    IamliveStreamingExtensionMessage.exitAdminFromChannelRes objexitAdminFromChannelRes = response.getstreamProtoResponseMessage().getStExitAdminFromChannelRes();

                    AppConfig.logger.info("Return code:" + objexitAdminFromChannelRes.getRet());

                    if (objexitAdminFromChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objexitAdminFromChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.EXIT_ADMIN_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.EXIT_ADMIN_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //user stream stop viewing response
                } else if (response.getstreamProtoMessageType().getNumber() == 6) {
                    // Type 6, stop-viewing answer: the outcome is the action name itself, with no
                    // RESULT extra and no stream id.
                    IamliveStreamingExtensionMessage.userStreamStopViewingRes objuserStreamStopViewingRes = response.getstreamProtoResponseMessage().getStUserStreamStopViewingRes();

                    AppConfig.logger.info("Return code:" + objuserStreamStopViewingRes.getRet());

                    if (objuserStreamStopViewingRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objuserStreamStopViewingRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent("userStreamStopViewingsuccess");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent("userStreamStopViewingfailure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Stream viewing user response
                } else if (response.getstreamProtoMessageType().getNumber() == 16) {
                    // Type 16, viewers of a stream: up to three picture ids go out as pic0 to
                    // pic2, every viewer is stored, and the event is sent last so listeners find
                    // the rows already written.
                    IamliveStreamingExtensionMessage.streamViewingUsersRes objstreamViewingUsersRes = response.getstreamProtoResponseMessage().getStStreamViewingUsersRes();

                    AppConfig.logger.info("Return code:" + objstreamViewingUsersRes.getRet());

                    if (objstreamViewingUsersRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objstreamViewingUsersRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        Intent divertIntent = new Intent(IntentActions.STREAM_VIEWERS_RESULT);
                        divertIntent.putExtra("RESULT", "success");
                        divertIntent.putExtra("streamid",objstreamViewingUsersRes.getSStreamID());

                        int viewerscount = objstreamViewingUsersRes.getSViewerProfilesCount();
                        divertIntent.putExtra("viewersscount",viewerscount);
                        // The loop breaks after index 2, so five viewers give pic0, pic1 and pic2
                        // with viewersscount 5, while one viewer gives only pic0.
                        for(int i=0;i<viewerscount;i++) {

                            divertIntent.putExtra("pic"+i, objstreamViewingUsersRes.getSViewerProfiles(i).getSProfilePicId());
                            if(i==2)
                                break;
                        }

                        for(int i=0;i<viewerscount;i++) {

                            ChatDatabase.insertStreamViewer(objstreamViewingUsersRes.getSStreamID(),objstreamViewingUsersRes.getSViewerProfiles(i).getSUserId()
                             , objstreamViewingUsersRes.getSViewerProfiles(i).getSUserName(),objstreamViewingUsersRes.getSViewerProfiles(i).getSPresenceStatusMsg()
                             , objstreamViewingUsersRes.getSViewerProfiles(i).getSProfilePicId()
                            );
                        }

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.STREAM_VIEWERS_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //add users to stream response
                } else if (response.getstreamProtoMessageType().getNumber() == 18) {
                    // Type 18: the outcome is the action name; the stream id is only logged.
                    IamliveStreamingExtensionMessage.addUsersToStreamRes objaddusersToStreamRes = response.getstreamProtoResponseMessage().getStAddusersToStreamRes();

                    AppConfig.logger.info("Return code:" + objaddusersToStreamRes.getRet());

                    if (objaddusersToStreamRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objaddusersToStreamRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        AppConfig.logger.info("getStreamID:" + objaddusersToStreamRes.getStreamID());

                        Intent divertIntent = new Intent("addUsersToStreamRessuccess");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent("addUsersToStreamResfailure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //share stream response
                } else if (response.getstreamProtoMessageType().getNumber() == 20) {
                    // Type 20: the outcome is the action name, and the failure action is the
                    // literal shareStreamResgfailure, so listeners must register that exact
                    // string.
                    IamliveStreamingExtensionMessage.shareStreamRes objshareStreamRes = response.getstreamProtoResponseMessage().getStShareStreamRes();

                    AppConfig.logger.info("Return code:" + objshareStreamRes.getRet());

                    if (objshareStreamRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objshareStreamRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        AppConfig.logger.info("getStreamID:" + objshareStreamRes.getStreamID());

                        Intent divertIntent = new Intent("shareStreamRessuccess");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent("shareStreamResgfailure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //send chat in stream response
                } else if (response.getstreamProtoMessageType().getNumber() == 22) {
                    // Type 22, chat-in-stream answer: result only; the stream id is logged.
                    IamliveStreamingExtensionMessage.sendChatInStreamRes objsendChatInStreamRes = response.getstreamProtoResponseMessage().getStSendChatInStreamRes();

                    AppConfig.logger.info("Return code:" + objsendChatInStreamRes.getRet());

                    if (objsendChatInStreamRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objsendChatInStreamRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        AppConfig.logger.info("getStreamID:" + objsendChatInStreamRes.getStreamID());

                        Intent divertIntent = new Intent(IntentActions.STREAM_CHAT_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.STREAM_CHAT_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                } else if (response.getstreamProtoMessageType().getNumber() == 21) {
                    // Type 21, a chat line in a stream: acknowledged first, then sent to screens
                    // with the author's profile fields and the text.
                    IamliveStreamingExtensionMessage.sendChatInStreamReq objsendChatInStreamReq = response.getstreamProtoResponseMessage().getStSendChatInStreamReq();


                    AppConfig.logger.info("sendChatInStreamReq here"+objsendChatInStreamReq.getStreamID());

                    new AppResetter().submit(encoder.sendChatInStreamRes(objsendChatInStreamReq.getStreamID()));

                    AppConfig.logger.info("sendChatInStreamReq here1:" + objsendChatInStreamReq.getText());

                    Intent divertIntent = new Intent(IntentActions.STREAM_CHAT_RECEIVED);
                    divertIntent.putExtra("streamid",objsendChatInStreamReq.getStreamID());
                    divertIntent.putExtra("userid", objsendChatInStreamReq.getStProfile().getSUserId());
                    divertIntent.putExtra("username", objsendChatInStreamReq.getStProfile().getSUserName());
                    divertIntent.putExtra("description", objsendChatInStreamReq.getStProfile().getSPresenceStatusMsg());
                    divertIntent.putExtra("message", objsendChatInStreamReq.getText().toString());
                    divertIntent.putExtra("picid", objsendChatInStreamReq.getStProfile().getSProfilePicId());

                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    return true;
                } else if (response.getstreamProtoMessageType().getNumber() == 82) {
                    // Type 82: on success the viewer count goes out as viewercount; failure
                    // carries nothing.
                    IamliveStreamingExtensionMessage.getStreamViewersCountRes objgetStreamViewersCountRes = response.getstreamProtoResponseMessage().getStGetStreamViewersCountRes();

                    AppConfig.logger.info("Return code:" + objgetStreamViewersCountRes.getRet());
                    if (objgetStreamViewersCountRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgetStreamViewersCountRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        AppConfig.logger.info("getSViewersCount:" + objgetStreamViewersCountRes.getSViewersCount());

                        Intent divertIntent = new Intent("getStreamViewersCountRessuccess");
                        divertIntent.putExtra("viewercount", objgetStreamViewersCountRes.getSViewersCount());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent("getStreamViewersCountResfailure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //get stream info response
                } else if (response.getstreamProtoMessageType().getNumber() == 96) {
                    // Type 96, stream info: the intent is filled first and sent last. A stream not
                    // yet stored is inserted with its creator name and description, each replaced
                    // by Not Available when empty; a stored one is left unchanged.
                    IamliveStreamingExtensionMessage.getStreamInfoRes objgetStreamInfoRes = response.getstreamProtoResponseMessage().getStGetStreamInfoRes();

                    AppConfig.logger.info("Return code:" + objgetStreamInfoRes.getRet());
                    if (objgetStreamInfoRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgetStreamInfoRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        Intent divertIntent = new Intent("getStreamInfoRessuccess");
                        divertIntent.putExtra("streamid",objgetStreamInfoRes.getSStreamInfo().getSStreamID());
                        divertIntent.putExtra("description",objgetStreamInfoRes.getSStreamInfo().getSDescription());
                        divertIntent.putExtra("creatorusername",objgetStreamInfoRes.getSStreamOwnerProfile().getSUserName());
                        divertIntent.putExtra("streamviewerscount",objgetStreamInfoRes.getSStreamInfo().getSViewersCount());
                        divertIntent.putExtra("profilepic",objgetStreamInfoRes.getSStreamOwnerProfile().getSProfilePicId());

                        Cursor curr = ChatDatabase.getStreamInfo("streminfo_Streamid", objgetStreamInfoRes.getSStreamInfo().getSStreamID());
                        if (curr.getCount() <= 0) {

                            String lcreator = objgetStreamInfoRes.getSStreamOwnerProfile().getSUserName(), lstreamname = objgetStreamInfoRes.getSStreamInfo().getSDescription();

                            if (lcreator.equals(""))
                                lcreator = "Not Available";

                            if (lstreamname.equals(""))
                                lstreamname = "Not Available";

                            ChatDatabase.insertStreamInfo(objgetStreamInfoRes.getSStreamInfo().getSStreamID(), "", lcreator, lstreamname, "");


                            AppConfig.logger.info("getSStreamID" + objgetStreamInfoRes.getSStreamInfo().getSStreamID());
                            AppConfig.logger.info("streamcreator:" + lcreator);
                            AppConfig.logger.info("streamdescription:" + lstreamname);
                        }
                        curr.close();

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent("getStreamInfoResfailure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Channel list by type response
                } else if (response.getstreamProtoMessageType().getNumber() == 86) {
                    // Type 86: the channel list is only logged, and the success broadcast carries
                    // no data.
                    IamliveStreamingExtensionMessage.getChannelListByTypeRes objgetChannelListByTypeRes = response.getstreamProtoResponseMessage().getStGetChannelListByTypeRes();

                    AppConfig.logger.info("Return code:" + objgetChannelListByTypeRes.getRet());

                    if (objgetChannelListByTypeRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgetChannelListByTypeRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        AppConfig.logger.info("getSTotalNumberOfPages:" + objgetChannelListByTypeRes.getSTotalNumberOfEntries());

                        // The loop bound comes from the number of entries returned, so a short
                        // last page is handled.
                        int pages = objgetChannelListByTypeRes.getSChannelsInfoCount();

                        for (int i = 0; i < pages; i++) {

                            AppConfig.logger.info("getSChannelID:" + objgetChannelListByTypeRes.getSChannelsInfo(i).getSChannelID());
                            AppConfig.logger.info("getSChannelType:" + objgetChannelListByTypeRes.getSChannelsInfo(i).getSChannelType());
                            AppConfig.logger.info("getSisNonLiveChannel:" + objgetChannelListByTypeRes.getSChannelsInfo(i).getSIsLiveChannel());

                        }

                        Intent divertIntent = new Intent("getChannelListByTypeRessuccess");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent("getChannelListByTypeResfailure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Stream started response
                } else if (response.getstreamProtoMessageType().getNumber() == 2) {
                    // Type 2, this user's stream start: success stores the stream as online from
                    // the conference fields and this user's picture, requests its info and sends
                    // the stream id; failure marks the viewer row offline with a stop time.
                    IamliveStreamingExtensionMessage.userStreamStartRes objuserStreamStartRes = response.getstreamProtoResponseMessage().getStUserStreamStartRes();

                    AppConfig.logger.info("Return code:" + objuserStreamStartRes.getRet());

                    if (objuserStreamStartRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objuserStreamStartRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        // The default title is written into the static field itself, so it stays
                        // for later starts until other code resets it.
                        if(conferenceTitle.equals(""))
                            conferenceTitle= "AirYou stream";


                        ChatDatabase.insertStream(objuserStreamStartRes.getStreamID(), ChatDatabase.getProfileValue("sProfilePicId")
                                , conferenceName
                                , conferenceUrl, conferenceOwner,conferenceHost,conferenceTitle, "online",AppConfig.phoneNumber,conferenceMessage,"","Contact");


                        String streamid = objuserStreamStartRes.getStreamID();


                        // The info request is answered as type 96, which inserts its own record
                        // only when none exists yet.
                        new AppResetter().submit(encoder.getStreamInfoReq(streamid));

                        AppConfig.logger.info("getStreamID when stream created:" + streamid);

                        Intent divertIntent = new Intent("userStreamStartsuccess");
                        divertIntent.putExtra("StreamID",streamid);

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {


                        ChatDatabase.updateStreamViewerField(objuserStreamStartRes.getStreamID(), "streamviewers_streamstatus", "offline");
                        ChatDatabase.updateStreamViewerField(objuserStreamStartRes.getStreamID(), "streamviewers_stoptime", String.valueOf(AppConfig.clock.now()));

                        Intent divertIntent = new Intent("userStreamStartfailure");
                        divertIntent.putExtra("StreamID",objuserStreamStartRes.getStreamID());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Stream stopped response
                } else if (response.getstreamProtoMessageType().getNumber() == 4) {
                    // Type 4, stream stop: success sets LiveChannel to 0 for the stream; failure
                    // marks the viewer row offline and sends nothing.
                    IamliveStreamingExtensionMessage.userStreamStopRes objuserStreamStopRes = response.getstreamProtoResponseMessage().getStUserStreamStopRes();

                    AppConfig.logger.info("Return code:" + objuserStreamStopRes.getRet());
                    if (objuserStreamStopRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objuserStreamStopRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        AppConfig.logger.info("getStreamID:" + objuserStreamStopRes.getStreamID());
                        ChatDatabase.updateStreamField(objuserStreamStopRes.getStreamID(), "LiveChannel", String.valueOf(0));

                        Intent divertIntent = new Intent("userStreamStopsuccess");
                        divertIntent.putExtra("StreamID",objuserStreamStopRes.getStreamID());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        AppConfig.logger.info("getStreamID to stop:" + objuserStreamStopRes.getStreamID());

                        ChatDatabase.updateStreamViewerField(objuserStreamStopRes.getStreamID(), "streamviewers_streamstatus", "offline");
                        ChatDatabase.updateStreamViewerField(objuserStreamStopRes.getStreamID(), "streamviewers_stoptime", String.valueOf(AppConfig.clock.now()));

                        return true;
                    }

                    //Stream started by another user
                } else if (response.getstreamProtoMessageType().getNumber() == 7) {
                    // Type 7, another user started a stream: viewer pictures are gathered, the
                    // origin is worked out, the stream row is written, the server acknowledged and
                    // the stream receiver told.
                    IamliveStreamingExtensionMessage.userStartedStreamReq objuserStartedStreamReq = response.getstreamProtoResponseMessage().getStUserStartedStreamReq();


                    List<IamliveCommonMessage.sProfile> viewingUser, sentUser, viewedUser;
                    List<String> viewerphotoid=new ArrayList<String>(), viewingPics=new ArrayList<String>(),sentPics=new ArrayList<String>(),viewedPics=new ArrayList<String>();


                    // Picture ids are collected from the viewing, sent and viewed lists, in that
                    // order, and then joined into one list.
                    viewingUser = objuserStartedStreamReq.getSViewingUserProfilesList();

                    for (IamliveCommonMessage.sProfile singleProfile : viewingUser) {

                        viewingPics.add(singleProfile.getSProfilePicId());
                    }

                    sentUser = objuserStartedStreamReq.getSSentUserProfilesList();

                    for (IamliveCommonMessage.sProfile singleProfile : sentUser) {

                        sentPics.add(singleProfile.getSProfilePicId());
                    }


                    viewedUser = objuserStartedStreamReq.getSViewedUserProfilesList();


                    for (IamliveCommonMessage.sProfile singleProfile : viewedUser) {

                        viewedPics.add(singleProfile.getSProfilePicId());
                    }



                    AppConfig.logger.info("ViewingUsers size:"+objuserStartedStreamReq.getSViewingUserProfilesList().size());
                    AppConfig.logger.info("SentUsers size:"+objuserStartedStreamReq.getSSentUserProfilesList().size());
                    AppConfig.logger.info("ViewedUsers size:"+objuserStartedStreamReq.getSViewedUserProfilesList().size());



                    if(!viewingPics.isEmpty()) {

                        for (String singlePic : viewingPics) {

                            viewerphotoid.add(singlePic);
                        }
                    }


                    if(!sentPics.isEmpty()) {

                        for (String singlePic : sentPics) {

                            viewerphotoid.add(singlePic);
                        }
                    }

                    if(!viewedPics.isEmpty()) {

                        for (String singlePic : viewedPics) {

                            viewerphotoid.add(singlePic);
                        }
                    }


                    // count is the number of all collected ids: viewing a, sent b and c, viewed d
                    // gives 4, with num1 a, num2 b and num3 c.
                    String count = String.valueOf(viewerphotoid.size());

                    AppConfig.logger.info("viewercount in receiver:"+count);


                    String num1 = "", num2 = "", num3 = "";
                    int size = viewerphotoid.size();

                    // Only the first three ids are kept; missing ones stay empty and are skipped
                    // when queueing.
                    if (size >= 3) {
                        num1 = viewerphotoid.get(0);
                        num2 = viewerphotoid.get(1);
                        num3 = viewerphotoid.get(2);
                    } else {
                        if (size == 2) {
                            num1 = viewerphotoid.get(0);
                            num2 = viewerphotoid.get(1);
                        } else if (size == 1) {
                            num1 = viewerphotoid.get(0);
                        }
                    }

                    if(!viewerphotoid.isEmpty()) {
                        for (String t : viewerphotoid) {
                            AppConfig.logger.info("YESSSS Number1:" + t);
                        }
                    }
                    // Clearing does not change count, which was already turned into text.
                    viewerphotoid.clear();


                    String description = objuserStartedStreamReq.getDescription();

                    // An empty description is replaced with a fixed default title.
                    if (description.equals(""))
                        description = "AirYou stream";

                    String streamstatus = "offline";

                    if (objuserStartedStreamReq.getStreamActive())
                        streamstatus = "online";

                    // The live flag is 1 only when the request marks the stream active, mirroring
                    // streamstatus.
                    int was_the_stream_active = 0;
                    if (streamstatus.equals("online"))
                        was_the_stream_active = 1;

                    String creator_type = "CALAudio";


                    // A group id wins over a channel id; with neither, the stream counts as a
                    // single user's.
                    if (!objuserStartedStreamReq.getSCreatorGroupId().equals("")) {

                        creator_type = "Group";
                    } else if (!objuserStartedStreamReq.getSCreatorChannelId().equals("")) {

                        creator_type = "Channel";
                    }

                    String creator = "", creatorimageid = "";
                    AppResetter appResetter = new AppResetter();


                    if (creator_type.equals("CALAudio")) {

                        creator = objuserStartedStreamReq.getSStreamCreator();
                        // Without a stored picture the server is asked for the creator's profile
                        // under a random transaction id; a stored contact name then replaces the
                        // number.
                        creatorimageid = ChatDatabase.getContactPicId(creator);
                        if (creatorimageid.equals("")) {
                            appResetter.submit(encoder.getProfileReq(creator, CallManager.randomId()));
                        }

                        Cursor cursor = ChatDatabase.getContact("contact_number", creator);

                        String name = "";
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                        }
                        cursor.close();

                        if (!name.equals("")) {
                            creator = name;
                        }
                    } else if (creator_type.equals("Group")) {


                        // For a group the stored name and picture replace the id; an unknown group
                        // keeps the id as creator.
                        creator = objuserStartedStreamReq.getSCreatorGroupId();
                        String name = "";

                        Cursor cursor = ChatDatabase.getGroup("group_id", creator);

                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();

                            name = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
                            creatorimageid = cursor.getString(cursor.getColumnIndexOrThrow("group_profile_pic"));
                        }
                        cursor.close();

                        if (!name.equals("")) {
                            creator = name;
                        }

                    } else if (creator_type.equals("Channel")) {


                        // For a channel the stored name and picture are used, and the channel row
                        // is marked live or not and given this stream's id.
                        creator = objuserStartedStreamReq.getSCreatorChannelId();
                        String name = "";

                        Cursor cursor = ChatDatabase.getChannel(creator);


                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();

                            name = cursor.getString(cursor.getColumnIndexOrThrow("ChannelName"));
                            creatorimageid = cursor.getString(cursor.getColumnIndexOrThrow("ChannelPicURL"));
                        }
                        cursor.close();

                        String StreamID = objuserStartedStreamReq.getStreamID();
                        ChatDatabase.updateChannelField(creator, "LiveChannel", String.valueOf(was_the_stream_active));
                        ChatDatabase.updateChannelField(creator, "channelstreamid", StreamID);



                        if (!name.equals("")) {
                            creator = name;
                        }


                    }

                    // The creator picture and up to three viewer pictures are queued when present.
                    if (!creatorimageid.equals("")) {

                        imageCache.enqueueUpload(creatorimageid);
                    }

                    if (!num1.equals("")) {

                        imageCache.enqueueUpload(num1);
                    }

                    if (!num2.equals("")) {

                        imageCache.enqueueUpload(num2);
                    }
                    if (!num3.equals("")) {

                        imageCache.enqueueUpload(num3);
                    }


                    AppConfig.logger.info("stream status:" + streamstatus);
                    AppConfig.logger.info("stream status1:" + objuserStartedStreamReq.getStreamActive());


                    // The row takes the count and three picture ids in the same positions where
                    // the own-stream insert passes conference fields, and the start time as text.
                    ChatDatabase.insertStream(objuserStartedStreamReq.getStreamID(), creatorimageid
                            , count,num1,num2,num3,description, streamstatus,creator,objuserStartedStreamReq.getSStartTime() + "", "",creator_type);



                    // Acknowledged with this user's number only after the row is written, so a
                    // database error skips the acknowledgement.
                    appResetter.submit(encoder.senduserStartedStreamRes(AppConfig.phoneNumber, objuserStartedStreamReq.getStreamID(), ""));



                    AppConfig.logger.info("getStreamID befor getstreaminfo:" + objuserStartedStreamReq.getStreamID());


                    // App-wide broadcast to the stream receiver class named in the database,
                    // marked started, with the resolved description and creator.
                    Intent divertIntent = new Intent(CACommonService.context,
                            Class.forName(ChatDatabase.getReceiverClassName(ServiceActions.STREAM_RECEIVER))).
                            setAction(ServiceActions.STREAM_RECEIVER);

                    divertIntent.putExtra("streamid", objuserStartedStreamReq.getStreamID());

                    divertIntent.putExtra("description", description);
                    divertIntent.putExtra("orgintype", creator_type);
                    divertIntent.putExtra("creator", creator);
                    divertIntent.putExtra("streamstartedorshared", "started");
                    divertIntent.putExtra("liveornot", was_the_stream_active);


                    CACommonService.context.sendBroadcast(divertIntent);

                    //Stream shared by another user
                } else if (response.getstreamProtoMessageType().getNumber() == 23) {
                    // Type 23, a stream was shared with this user: same gathering as type 7, but
                    // the origin comes from the shared group or channel id and the creator picture
                    // from the creator's profile; it returns at once.
                    IamliveStreamingExtensionMessage.userSharedStreamReq objuserSharedStreamReq = response.getstreamProtoResponseMessage().getStUserSharedStreamReq();


                    List<IamliveCommonMessage.sProfile> viewingUser, sentUser, viewedUser;

                    List<String> viewerphotoid=new ArrayList<String>(), viewingPics=new ArrayList<String>(),sentPics=new ArrayList<String>(),viewedPics=new ArrayList<String>();

                    viewingUser = objuserSharedStreamReq.getSViewingUserProfilesList();

                    for (IamliveCommonMessage.sProfile singleProfile : viewingUser) {

                        viewingPics.add(singleProfile.getSProfilePicId());
                    }

                    sentUser = objuserSharedStreamReq.getSSentUserProfilesList();

                    for (IamliveCommonMessage.sProfile singleProfile : sentUser) {

                        sentPics.add(singleProfile.getSProfilePicId());
                    }


                    viewedUser = objuserSharedStreamReq.getSViewedUserProfilesList();


                    for (IamliveCommonMessage.sProfile singleProfile : viewedUser) {

                        viewedPics.add(singleProfile.getSProfilePicId());
                    }

                    AppConfig.logger.info("ViewingUsers size in shared:"+objuserSharedStreamReq.getSViewingUserProfilesList().size());
                    AppConfig.logger.info("SentUsers size in shared:"+objuserSharedStreamReq.getSSentUserProfilesList().size());
                    AppConfig.logger.info("ViewedUsers size in shared:"+objuserSharedStreamReq.getSViewedUserProfilesList().size());



                    if(!viewingPics.isEmpty()) {

                        for (String singlePic : viewingPics) {

                            viewerphotoid.add(singlePic);
                        }
                    }


                    if(!sentPics.isEmpty()) {

                        for (String singlePic : sentPics) {

                            viewerphotoid.add(singlePic);
                        }
                    }

                    if(!viewedPics.isEmpty()) {

                        for (String singlePic : viewedPics) {

                            viewerphotoid.add(singlePic);
                        }
                    }


                    String count = String.valueOf(viewerphotoid.size());

                    String num1 = "", num2 = "", num3 = "";
                    int size = viewerphotoid.size();

                    if (size >= 3) {
                        num1 = viewerphotoid.get(0);
                        num2 = viewerphotoid.get(1);
                        num3 = viewerphotoid.get(2);
                    } else {
                        if (size == 2) {
                            num1 = viewerphotoid.get(0);
                            num2 = viewerphotoid.get(1);
                        } else if (size == 1) {
                            num1 = viewerphotoid.get(0);
                        }
                    }

                    if(!viewerphotoid.isEmpty()) {
                        for (String t : viewerphotoid) {
                            AppConfig.logger.info("YESSSS Number1:" + t);
                        }
                    }
                    viewerphotoid.clear();


                    String description = objuserSharedStreamReq.getDescription();

                    if (description.equals(""))
                        description = "AirYou stream";

                    String streamstatus = "offline";

                    if (objuserSharedStreamReq.getStreamActive())
                        streamstatus = "online";

                    int was_the_stream_active = 0;
                    if (streamstatus.equals("online"))
                        was_the_stream_active = 1;


                    String creator_type = "CALAudio";


                    if (!objuserSharedStreamReq.getSSharedGroupId().equals("")) {

                        creator_type = "Group";
                    } else if (!objuserSharedStreamReq.getSSharedChannelId().equals("")) {

                        creator_type = "Channel";
                    }


                    // This picture is queued below; in the channel case it is later replaced by
                    // the channel picture only for the stored row.
                    String  creatorimageid = objuserSharedStreamReq.getSStreamCreatorProfile().getSProfilePicId();


                    if (!creatorimageid.equals("")) {

                        imageCache.enqueueUpload(creatorimageid);
                    }

                    if (!num1.equals("")) {

                        imageCache.enqueueUpload(num1);
                    }

                    if (!num2.equals("")) {

                        imageCache.enqueueUpload(num2);
                    }

                    if (!num3.equals("")) {

                        imageCache.enqueueUpload(num3);
                    }





                    // Acknowledged before the creator is resolved, with a fixed location text.
                    AppResetter appResetter = new AppResetter();
                    appResetter.submit(encoder.userSharedStreamRes(objuserSharedStreamReq.getStreamID(),
                            "location"));


                    String creator = "";

                    if (creator_type.equals("CALAudio")) {

                        String sharedUser = objuserSharedStreamReq.getSSharedUser();

                        // the creator stays empty unless the sharing user is a known contact
                        if (!sharedUser.equals("")) {

                            Cursor cursor = ChatDatabase.getContact("contact_number", sharedUser);

                            if (cursor.getCount() > 0) {
                                cursor.moveToNext();

                                creator = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                            }
                            cursor.close();

                        }

                    } else if (creator_type.equals("Group")) {

                        // For a group only the name replaces the id; the picture stays the
                        // creator's.
                        creator = objuserSharedStreamReq.getSSharedGroupId();
                        String name = "";

                        Cursor cursor = ChatDatabase.getGroup("group_id", creator);

                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();

                            name = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
                        }
                        cursor.close();

                        if (!name.equals("")) {
                            creator = name;
                        }


                    } else if (creator_type.equals("Channel")) {

                        // For a channel the stored name and picture are used, and the channel row
                        // gets the live flag and stream id, as in type 7.
                        creator = objuserSharedStreamReq.getSSharedChannelId();

                        String name = "";

                        Cursor cursor = ChatDatabase.getChannel(creator);

                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();

                            name = cursor.getString(cursor.getColumnIndexOrThrow("ChannelName"));
                            creatorimageid = cursor.getString(cursor.getColumnIndexOrThrow("ChannelPicURL"));
                        }
                        cursor.close();


                        String StreamID = objuserSharedStreamReq.getStreamID();
                        ChatDatabase.updateChannelField(creator, "LiveChannel", String.valueOf(was_the_stream_active));
                        ChatDatabase.updateChannelField(creator, "channelstreamid", StreamID);


                        if (!name.equals("")) {
                            creator = name;
                        }

                    }

                    // Written after the acknowledgement, so a database error here still leaves the
                    // share acknowledged.
                    ChatDatabase.insertStream(objuserSharedStreamReq.getStreamID(), creatorimageid
                            , count,num1,num2,num3,description, streamstatus,creator,objuserSharedStreamReq.getSStartTime() + "", "",creator_type);



                    // Same receiver as type 7, marked shared.
                    Intent divertIntent = new Intent(CACommonService.context,
                            Class.forName(ChatDatabase.getReceiverClassName(ServiceActions.STREAM_RECEIVER))).
                            setAction(ServiceActions.STREAM_RECEIVER);

                    divertIntent.putExtra("streamid", objuserSharedStreamReq.getStreamID());

                    divertIntent.putExtra("description", description);
                    divertIntent.putExtra("orgintype", creator_type);
                    divertIntent.putExtra("creator", creator);
                    divertIntent.putExtra("streamstartedorshared", "shared");
                    divertIntent.putExtra("liveornot", was_the_stream_active);


                    CACommonService.context.sendBroadcast(divertIntent);

                    return true;
                } else if (response.getstreamProtoMessageType().getNumber() == 97) {
                    // Type 97, viewer count push: acknowledged, then the current count and the
                    // viewer's profile go out; the total is only logged.
                    IamliveStreamingExtensionMessage.sendStreamViewersCountNotificationReq objsendStreamViewersCountNotificationReq = response.getstreamProtoResponseMessage().getStSendStreamViewersCountNotificationReq();

                    AppConfig.logger.info("sendStreamViewersCountNotificationReq..");

                    AppResetter n = new AppResetter();

                    n.submit(encoder.sendStreamViewersCountNotificationRes(objsendStreamViewersCountNotificationReq.getSStreamID()));


                    AppConfig.logger.info("getSTotalViewersCount:" + objsendStreamViewersCountNotificationReq.getSTotalViewersCount());

                    Intent divertIntent = new Intent(IntentActions.STREAM_VIEWER_COUNT);
                    divertIntent.putExtra("streamid", objsendStreamViewersCountNotificationReq.getSStreamID());
                    divertIntent.putExtra("viewercount", objsendStreamViewersCountNotificationReq.getSCurrentViewersCount());
                    divertIntent.putExtra("userid", objsendStreamViewersCountNotificationReq.getSViewerProfile().getSUserId());
                    divertIntent.putExtra("username", objsendStreamViewersCountNotificationReq.getSViewerProfile().getSUserName());
                    divertIntent.putExtra("description", objsendStreamViewersCountNotificationReq.getSViewerProfile().getSPresenceStatusMsg());
                    divertIntent.putExtra("picid", objsendStreamViewersCountNotificationReq.getSViewerProfile().getSProfilePicId());

                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                } else if (response.getstreamProtoMessageType().getNumber() == 12) {
                    // Type 12, start-viewing answer: success sends the stream id; failure marks
                    // the viewer row offline with a stop time.
                    IamliveStreamingExtensionMessage.userStreamStartViewingRes objuserStreamStartViewingRes = response.getstreamProtoResponseMessage().getStUserStreamStartViewingRes();

                    AppConfig.logger.info("Return code:" + objuserStreamStartViewingRes.getRet());


                    if (objuserStreamStartViewingRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objuserStreamStartViewingRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent("userStreamStartViewingRessuccess");
                        divertIntent.putExtra("streamid", objuserStreamStartViewingRes.getSStreamID());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        ChatDatabase.updateStreamViewerField(objuserStreamStartViewingRes.getSStreamID(), "streamviewers_streamstatus", "offline");
                        ChatDatabase.updateStreamViewerField(objuserStreamStartViewingRes.getSStreamID(), "streamviewers_stoptime", String.valueOf(AppConfig.clock.now()));

                        Intent divertIntent = new Intent("userStreamStartViewingResfailure");
                        divertIntent.putExtra("streamid", objuserStreamStartViewingRes.getSStreamID());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Join stream offer sdp request
                } else if (response.getstreamProtoMessageType().getNumber() == 13) {
                    // Type 13, offer SDP for joining a stream: its status field decides; success
                    // sends the offer with this user's number, failure only the stream id, and no
                    // acknowledgement is sent.
                    IamliveStreamingExtensionMessage.joinStreamOfferSdpToUserReq objjoinStreamOfferSdpToUserReq = response.getstreamProtoResponseMessage().getStJoinStreamOfferSdpToUserReq();


                    if (objjoinStreamOfferSdpToUserReq.getSStatus() == IamliveCommonMessage.retCodes.E_200_OK || objjoinStreamOfferSdpToUserReq.getSStatus() == IamliveCommonMessage.retCodes.E_202_OK) {

                        Intent divertIntent = new Intent("joinRoomAnswerSdpReq");
                        divertIntent.putExtra("streamid", objjoinStreamOfferSdpToUserReq.getSStreamID());
                        divertIntent.putExtra("sdp", objjoinStreamOfferSdpToUserReq.getSOfferSdp());
                        divertIntent.putExtra("number", AppConfig.phoneNumber);

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);
                    } else {

                        Intent divertIntent = new Intent("joinRoomAnswerSdpReqfailure");
                        divertIntent.putExtra("streamid",objjoinStreamOfferSdpToUserReq.getSStreamID());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //Stream start viewing status request
                } else if (response.getstreamProtoMessageType().getNumber() == 79) {
                    // Type 79: the viewing status is logged and acknowledged, and no screen is
                    // told.
                    IamliveStreamingExtensionMessage.streamStartViewingStatusReq objStreamStartViewingStatusReq = response.getstreamProtoResponseMessage().getStStreamStartViewingStatusReq();

                    AppConfig.logger.info("Status:" + objStreamStartViewingStatusReq.getSStatus());

                    AppResetter n = new AppResetter();

                    n.submit(encoder.streamStartViewingStatusRes(objStreamStartViewingStatusReq.getSStreamID()));

                    objStreamStartViewingStatusReq.getSStatus().equals("E_200_OK");

                    //Stream answer message response
                } else if (response.getstreamProtoMessageType().getNumber() == 9) {
                    // Type 9, answer SDP for a stream: success sends the SDP with the stream id,
                    // failure the id alone.
                    IamliveStreamingExtensionMessage.streamAnswerSdpToUserReq objstreamAnswerSdpToUserReq = response.getstreamProtoResponseMessage().getStStreamAnswerSdpToUserReq();


                    if (objstreamAnswerSdpToUserReq.getSStatus() == IamliveCommonMessage.retCodes.E_200_OK || objstreamAnswerSdpToUserReq.getSStatus() == IamliveCommonMessage.retCodes.E_202_OK) {

                        Intent divertIntent = new Intent("streamAnswerSdpToUserReqsuccess");
                        AppConfig.logger.info("Stream id in test:"+objstreamAnswerSdpToUserReq.getSStreamID());


                        divertIntent.putExtra("StreamID", objstreamAnswerSdpToUserReq.getSStreamID());
                        divertIntent.putExtra("sdp", objstreamAnswerSdpToUserReq.getSAnswerSdp());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);
                    } else {

                        Intent divertIntent = new Intent("streamAnswerSdpToUserReqfailure");
                        divertIntent.putExtra("StreamID", objstreamAnswerSdpToUserReq.getSStreamID());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                } else if (response.getstreamProtoMessageType().getNumber() == 91) {

                    // Type 91, ICE candidates for a stream: acknowledged, then the list is copied
                    // into an ArrayList for the intent.
                    AppConfig.logger.info("sendIceCandidatesInStreamReqsuccess is receieved");


                    IamliveStreamingExtensionMessage.sendIceCandidatesInStreamReq objsendIceCandidatesInStreamReq = response.getstreamProtoResponseMessage().getStSendIceCandidatesInStreamReq();



                    AppResetter n = new AppResetter();

                    n.submit(encoder.sendIceCandidatesInStreamRes(objsendIceCandidatesInStreamReq.getSStreamID()));

                    ArrayList<String> iseCandidateList = new ArrayList<String>(objsendIceCandidatesInStreamReq.getSIceCandidatesList());

                    Intent divertIntent = new Intent("sendIceCandidatesInStreamReqsuccess");
                    divertIntent.putExtra("StreamID", objsendIceCandidatesInStreamReq.getSStreamID());
                    divertIntent.putStringArrayListExtra("IceCandidates",iseCandidateList);

                    AppConfig.logger.info("sendIceCandidatesInStreamReqsuccess is receieved1");

                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);



                } else if (response.getstreamProtoMessageType().getNumber() == 92) {

                    // Type 92: only a successful answer is broadcast; a failure is logged and
                    // nothing else happens.
                    IamliveStreamingExtensionMessage.sendIceCandidatesInStreamRes objsendIceCandidatesInStreamRes = response.getstreamProtoResponseMessage().getStSendIceCandidatesInStreamRes();


                    AppConfig.logger.info("Return code:" + objsendIceCandidatesInStreamRes.getRet());


                    if (objsendIceCandidatesInStreamRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objsendIceCandidatesInStreamRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        AppConfig.logger.info("getStreamID:" + objsendIceCandidatesInStreamRes.getSStreamID());

                        Intent divertIntent = new Intent("sendIceCandidatesInStreamRessuccess");
                        divertIntent.putExtra("StreamID", objsendIceCandidatesInStreamRes.getSStreamID());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    }

                } else if (response.getstreamProtoMessageType().getNumber() == 28) {
                    // Type 28, broadcast channel name check: the outcome is the action name.
                    IamliveStreamingExtensionMessage.broadcastChannelNameAvailabilityRes objbroadcastChannelNameAvailabilityRes = response.getstreamProtoResponseMessage().getStBroadcastChannelNameAvailabilityRes();

                    AppConfig.logger.info("Return code:" + objbroadcastChannelNameAvailabilityRes.getRet());
                    if (objbroadcastChannelNameAvailabilityRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objbroadcastChannelNameAvailabilityRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent("broadcastChannelNameAvailabilityRessuccess");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent("broadcastChannelNameAvailabilityResfailure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                //Checking user channel name availability response
                } else if (response.getstreamProtoMessageType().getNumber() == 26) {
                    // Type 26, user channel name check: RESULT on its own action.
                    IamliveStreamingExtensionMessage.userChannelNameAvailabilityRes objuserChannelNameAvailabilityRes = response.getstreamProtoResponseMessage().getStUserChannelNameAvailabilityRes();

                    AppConfig.logger.info("Return code:" + objuserChannelNameAvailabilityRes.getRet());

                    if (objuserChannelNameAvailabilityRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objuserChannelNameAvailabilityRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {


                        Intent divertIntent = new Intent(IntentActions.CHANNEL_NAME_AVAILABILITY_RESULT);
                        divertIntent.putExtra("RESULT", "success");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent = new Intent(IntentActions.CHANNEL_NAME_AVAILABILITY_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }


                    //Creating Channel response
                } else if (response.getstreamProtoMessageType().getNumber() == 30) {
                    // Type 30, channel created: success sends the new id and fetches the channel,
                    // whose type 56 answer inserts it as public and then sets this user's role
                    // from the owner and admin lists.
                    IamliveStreamingExtensionMessage.createUserChannelRes objstreamCreateUserChannelRes = response.getstreamProtoResponseMessage().getStCreateUserChannelRes();

                    AppConfig.logger.info("Return code:" + objstreamCreateUserChannelRes.getRet());

                    if (objstreamCreateUserChannelRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objstreamCreateUserChannelRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {

                        Intent divertIntent = new Intent(IntentActions.CREATE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "success");
                        divertIntent.putExtra("channelid", objstreamCreateUserChannelRes.getSChannelID());

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        //we are initiating new request for channel object - updated info
                        new AppResetter().submit(encoder.getChannelInfoReq(objstreamCreateUserChannelRes.getSChannelID()));


                    } else {


                        Intent divertIntent = new Intent(IntentActions.CREATE_CHANNEL_RESULT);
                        divertIntent.putExtra("RESULT", "failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }
                    //get Channel info response
                } else if (response.getstreamProtoMessageType().getNumber() == 56) {
                    // Type 56, channel info: the channel row is updated or inserted, this user's
                    // role set, admins stored and the picture handled, then the channel id, stream
                    // id and viewer count go out.
                    IamliveStreamingExtensionMessage.getChannelInfoRes objgetChannelInfoRes = response.getstreamProtoResponseMessage().getStGetChannelInfoRes();

                    AppConfig.logger.info("Return code:" + objgetChannelInfoRes.getRet());
                    if (objgetChannelInfoRes.getRet() == IamliveCommonMessage.retCodes.E_200_OK || objgetChannelInfoRes.getRet() == IamliveCommonMessage.retCodes.E_202_OK) {



                        int was_the_channel_active=0;

                        if (objgetChannelInfoRes.getSChannelInfo().getSIsLiveChannel())
                            was_the_channel_active=1;

                         String lastimageid="";

                        // The old picture id is taken before the update, for the picture checks
                        // below, as in the search branch.
                        Cursor cursChannel = ChatDatabase.getChannel(objgetChannelInfoRes.getSChannelInfo().getSChannelID());

                        AppConfig.logger.info("channel count in getchannel:"+cursChannel.getCount());
                        if (cursChannel.getCount() > 0) {
                            cursChannel.moveToNext();

                            lastimageid = cursChannel.getString(cursChannel.getColumnIndexOrThrow("ChannelPicURL"));

                            ContentValues values = new ContentValues();

                            values.put("ChannelName", objgetChannelInfoRes.getSChannelInfo().getSChannelName());
                            values.put("ChannelDescription", objgetChannelInfoRes.getSChannelInfo().getSChannelDescription());
                            values.put("ChannelPicURL",objgetChannelInfoRes.getSChannelInfo().getSChannelpic());
                            // An update writes an empty location and the current stream id; an
                            // insert takes the server's location and an empty last argument.
                            values.put("LiveChannel",was_the_channel_active);
                            values.put("subscribercount",objgetChannelInfoRes.getSChannelInfo().getSSubscribersCount());
                            values.put("Location","");
                            values.put("ChannelCategory",objgetChannelInfoRes.getSChannelInfo().getSChannelCategory().getNumber());
                            values.put("ChannelType",objgetChannelInfoRes.getSChannelInfo().getSChannelType().getNumber());
                            values.put("AverageRating",objgetChannelInfoRes.getSChannelInfo().getSOverAllRating());
                            values.put("Numberoflikes",objgetChannelInfoRes.getSChannelInfo().getSNumberOfLikes());
                            values.put("Time", AppConfig.clock.now());
                            values.put("channelstreamid",objgetChannelInfoRes.getSChannelInfo().getSStreamInfo().getSStreamID());



                            ChatDatabase.updateChannel(objgetChannelInfoRes.getSChannelInfo().getSChannelID(),values);
                        }
                        else
                        {
                            AppConfig.logger.info("inserting as PUBLIC:");

                            ChatDatabase.insertChannel("public",objgetChannelInfoRes.getSChannelInfo().getSChannelID()
                                    ,objgetChannelInfoRes.getSChannelInfo().getSChannelName(),objgetChannelInfoRes.getSChannelInfo().getSChannelDescription()
                                    ,objgetChannelInfoRes.getSChannelInfo().getSChannelpic(), was_the_channel_active,objgetChannelInfoRes.getSChannelInfo().getSSubscribersCount()
                                    ,objgetChannelInfoRes.getSChannelInfo().getSLocation(),objgetChannelInfoRes.getSChannelInfo().getSChannelCategory().getNumber()
                                    ,objgetChannelInfoRes.getSChannelInfo().getSChannelType().getNumber(),objgetChannelInfoRes.getSChannelInfo().getSOverAllRating()
                                    ,objgetChannelInfoRes.getSChannelInfo().getSNumberOfLikes(),AppConfig.clock.now(),"");
                        }


                        cursChannel.close();



                        String ownerId = objgetChannelInfoRes.getSChannelInfo().getSChannelOwnerProfile().getSUserId();
                        String userNumber = ChatDatabase.getProfileValue("sUserId");

                        // Owner gives Admin and a listed admin gives SubAdmin; otherwise the role
                        // stays as stored, which is public for a row just inserted.
                        if (ownerId.equals(userNumber)) {

                            //status -usertype;
                            ChatDatabase.updateChannelField(objgetChannelInfoRes.getSChannelInfo().getSChannelID(), "usertype", "Admin");
                        } else {

                            for (IamliveCommonMessage.sProfile singleSubAdminInfo : objgetChannelInfoRes.getSChannelInfo().getSChannelAdminProfilesList()) {
                                String subAdminId = singleSubAdminInfo.getSUserId();
                                if (userNumber.equals(subAdminId)) {
                                    //status -usertype;
                                    ChatDatabase.updateChannelField(objgetChannelInfoRes.getSChannelInfo().getSChannelID(), "usertype", "SubAdmin");
                                    break;
                                }
                            }
                        }


                        for (IamliveCommonMessage.sProfile singleSubAdminInfo : objgetChannelInfoRes.getSChannelInfo().getSChannelAdminProfilesList()) {
                            Cursor cursMember = ChatDatabase.getChannelAdmin(objgetChannelInfoRes.getSChannelInfo().getSChannelID(), singleSubAdminInfo.getSUserId());

                            if (cursMember.getCount() > 0) {
                                ChatDatabase.updateChannelAdmin(objgetChannelInfoRes.getSChannelInfo().getSChannelID(), objgetChannelInfoRes.getSChannelInfo().getSChannelName(),
                                        singleSubAdminInfo.getSUserName(), singleSubAdminInfo.getSPresenceStatusMsg(), singleSubAdminInfo.getSProfilePicId());

                            } else {
                                ChatDatabase.insertChannelAdmin(objgetChannelInfoRes.getSChannelInfo().getSChannelID(), objgetChannelInfoRes.getSChannelInfo().getSChannelName(), singleSubAdminInfo.getSUserId(),
                                        singleSubAdminInfo.getSUserName(), singleSubAdminInfo.getSPresenceStatusMsg(), singleSubAdminInfo.getSProfilePicId());
                            }
                            cursMember.close();
                        }
                        //Profile image validation

                        String imageId = objgetChannelInfoRes.getSChannelInfo().getSChannelpic();

                        // Same picture rules as the search branch.
                        if (imageId.equals("")) {


                            AppConfig.logger.info("Removing profile image info");
                            ChatDatabase.deleteImage("imageid", lastimageid);
                        } else if (!imageId.equals(lastimageid) && !lastimageid.equals("")) {

                            AppConfig.logger.info("updating profile image info");
                            ChatDatabase.updateImage(lastimageid, "imageid", imageId);


                        }


                        if (!imageId.equals("")) {

                            imageCache.enqueueUpload(objgetChannelInfoRes.getSChannelInfo().getSChannelpic());
                        }
                        IamliveStreamingExtensionMessage.channelInfo singleChannelInfo= objgetChannelInfoRes.getSChannelInfo();

                        AppConfig.logger.info("getSChannelID:" + singleChannelInfo.getSChannelID());
                        AppConfig.logger.info("getSChannelName:" + singleChannelInfo.getSChannelName());
                        AppConfig.logger.info("getSChannelDescription:" + singleChannelInfo.getSChannelDescription());
                        AppConfig.logger.info("getSChannelType:" + singleChannelInfo.getSChannelType());
                        AppConfig.logger.info("getSChannelpic:" + singleChannelInfo.getSChannelpic());
                        AppConfig.logger.info("getSIsLiveChannel:" + singleChannelInfo.getSIsLiveChannel());
                        AppConfig.logger.info("getSSubscribersCount:" + singleChannelInfo.getSSubscribersCount());
                        AppConfig.logger.info("getSLocation:" + singleChannelInfo.getSLocation());
                        AppConfig.logger.info("getSOverAllRating:" + singleChannelInfo.getSOverAllRating());
                        AppConfig.logger.info("getSNumberOfLikes:" + singleChannelInfo.getSNumberOfLikes());

                        //getting stream objects
                        AppConfig.logger.info("getSStreamID:" + singleChannelInfo.getSStreamInfo().getSStreamID());
                        AppConfig.logger.info("getSViewersCount:" + objgetChannelInfoRes.getSChannelInfo().getSStreamInfo().getSViewersCount());

                        //getting user objects
                        AppConfig.logger.info("getSUserId:" + singleChannelInfo.getSChannelOwnerProfile().getSUserId());
                        AppConfig.logger.info("getSUserName:" + singleChannelInfo.getSChannelOwnerProfile().getSUserName());
                        AppConfig.logger.info("getSPresenceStatusMsg:" + singleChannelInfo.getSChannelOwnerProfile().getSPresenceStatusMsg());
                        AppConfig.logger.info("getSProfilePicId:" + singleChannelInfo.getSChannelOwnerProfile().getSProfilePicId());

                        List<IamliveCommonMessage.sProfile> crtChannelAdmins = singleChannelInfo.getSChannelAdminProfilesList();
                        for (int i = 0; i < crtChannelAdmins.size(); i++) {

                            //getting channel admins user objects
                            AppConfig.logger.info("getSChannelAdminProfilesList getSUserId:" + crtChannelAdmins.get(i).getSUserId());
                            AppConfig.logger.info("getSChannelAdminProfilesList getSUserName:" + crtChannelAdmins.get(i).getSUserName());
                            AppConfig.logger.info("getSChannelAdminProfilesList getSPresenceStatusMsg:" + crtChannelAdmins.get(i).getSPresenceStatusMsg());
                            AppConfig.logger.info("getSChannelAdminProfilesList getSProfilePicId:" + crtChannelAdmins.get(i).getSProfilePicId());

                        }
                        // The viewer count of the channel's stream goes out as a long.
                        long viewerscount=objgetChannelInfoRes.getSChannelInfo().getSStreamInfo().getSViewersCount();

                        Intent divertIntent=new Intent(IntentActions.CHANNEL_INFO_RESULT);
                        divertIntent.putExtra("RESULT","success");
                        divertIntent.putExtra("channelid",objgetChannelInfoRes.getSChannelInfo().getSChannelID());
                        divertIntent.putExtra("channelstreamid",objgetChannelInfoRes.getSChannelInfo().getSStreamInfo().getSStreamID());
                        divertIntent.putExtra("viewercount",viewerscount);

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                    } else {

                        Intent divertIntent=new Intent(IntentActions.CHANNEL_INFO_RESULT);
                        divertIntent.putExtra("RESULT","failure");

                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                        return true;
                    }

                    //Channel info shared by a friend
                } else if (response.getstreamProtoMessageType().getNumber() == 37) {
                    // Type 37, a friend shared a channel: acknowledged at once with true, the
                    // channel upserted, roles and admins stored, then FRIEND_SHARED_CHANNEL sent.
                    IamliveStreamingExtensionMessage.friendSharedChannelInfoReq objfriendSharedChannelInfoReq = response.getstreamProtoResponseMessage().getStFriendSharedChannelInfoReq();


                    AppResetter appResetter = new AppResetter();
                    appResetter.submit(encoder.friendSharedChannelInfoRes(true,
                            objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID()));

                    int is_this_live_channel=0;
                    if(objfriendSharedChannelInfoReq.getSChannelInfo().getSIsLiveChannel())
                        is_this_live_channel=1;


                    // Unlike type 56, the old picture id is not read, so no image row is renamed
                    // or deleted here.
                    Cursor cursor = ChatDatabase.getChannel(objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID());

                        if (cursor.getCount() > 0) {
                            ContentValues values = new ContentValues();

                            values.put("ChannelName", objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelName());
                            values.put("ChannelDescription",objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelDescription());
                            values.put("ChannelPicURL",objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelpic());
                            values.put("LiveChannel",is_this_live_channel);
                            values.put("subscribercount",objfriendSharedChannelInfoReq.getSChannelInfo().getSSubscribersCount());
                            values.put("Location","");
                            values.put("ChannelCategory",objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelCategory().getNumber());
                            values.put("ChannelType",objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelType().getNumber());
                            values.put("AverageRating",objfriendSharedChannelInfoReq.getSChannelInfo().getSOverAllRating());
                            values.put("Numberoflikes",objfriendSharedChannelInfoReq.getSChannelInfo().getSNumberOfLikes());
                            values.put("Time", AppConfig.clock.now());
                            values.put("channelstreamid",objfriendSharedChannelInfoReq.getSChannelInfo().getSStreamInfo().getSStreamID());

                            ChatDatabase.updateChannel(objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID(),values);
                        }
                        else {

                            ChatDatabase.insertChannel("public",objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID()
                                    ,objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelName(),objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelDescription()
                                    ,objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelpic(), is_this_live_channel,objfriendSharedChannelInfoReq.getSChannelInfo().getSSubscribersCount()
                                    ,objfriendSharedChannelInfoReq.getSChannelInfo().getSLocation(),objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelCategory().getNumber()
                                    ,objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelType().getNumber(),objfriendSharedChannelInfoReq.getSChannelInfo().getSOverAllRating()
                                    ,objfriendSharedChannelInfoReq.getSChannelInfo().getSNumberOfLikes(),AppConfig.clock.now(),"");
                        }
                        cursor.close();


                    String ownerId = objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelOwnerProfile().getSUserId();
                    String userNumber = ChatDatabase.getProfileValue("sUserId");

                    // When this user is not the owner, it may become SubAdmin and every admin is
                    // stored; the owner only gets Admin, and no admin rows are written.
                    if (!ownerId.equals(userNumber)) {

                        for (IamliveCommonMessage.sProfile singleSubAdminInfo : objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelAdminProfilesList()) {
                            String subAdminId = singleSubAdminInfo.getSUserId();
                            if (userNumber.equals(subAdminId)) {
                                //status -usertype;
                                ChatDatabase.updateChannelField(objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID(), "usertype", "SubAdmin");
                                break;
                            }
                        }


                        for (IamliveCommonMessage.sProfile singleSubAdminInfo : objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelAdminProfilesList()) {
                            Cursor cursMember = ChatDatabase.getChannelAdmin(objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID(), singleSubAdminInfo.getSUserId());

                            if (cursMember.getCount() > 0) {
                                ChatDatabase.updateChannelAdmin(objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID(), objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelName(),
                                        singleSubAdminInfo.getSUserName(), singleSubAdminInfo.getSPresenceStatusMsg(), singleSubAdminInfo.getSProfilePicId());

                            } else {
                                ChatDatabase.insertChannelAdmin(objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID(), objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelName(), singleSubAdminInfo.getSUserId(),
                                        singleSubAdminInfo.getSUserName(), singleSubAdminInfo.getSPresenceStatusMsg(), singleSubAdminInfo.getSProfilePicId());
                            }
                            // The channel picture is queued once per listed admin, so three admins
                            // queue it three times and a channel with no admins does not queue it.
                            imageCache.enqueueUpload(objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelpic());
                            cursMember.close();
                        }
                    } else {
                        ChatDatabase.updateChannelField(objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID(), "usertype", "Admin");
                    }

                        Intent divertIntent=new Intent(IntentActions.FRIEND_SHARED_CHANNEL);
                    divertIntent.putExtra("channelid",objfriendSharedChannelInfoReq.getSChannelInfo().getSChannelID());


                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(divertIntent);

                } else {

                    // Any other type number is only logged.
                    AppConfig.logger.info("Nothing");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }
}
