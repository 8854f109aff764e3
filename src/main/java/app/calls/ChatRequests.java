/*
 * Builds and sends outbound protocol requests for calls, chats, groups, live streams, contacts,
 * profile and account setup. Most public methods map their arguments onto protocol enum values,
 * ask the Encoder for a message, hand it to AppResetter.submit and return that boolean. Exceptions
 * are caught in every method: some go to CallManager.logError, others are dropped, and the caller
 * gets false either way. Several methods first read or write local state: ChatDatabase rows and
 * settings, static AppConfig fields and maps keyed by transaction id, and static
 * ChannelResponseHandler fields. Login runs in two steps: saveLoginSettings stores the identity,
 * then registerFcmToken fetches a push token asynchronously and submits the login request from its
 * callback.
 */
package app.calls;

import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbelia.googleproto.Encoder;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonClientServerMessage;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage;
import com.calbelia.services.CACommonService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import config.AppConfig;
import media.AppSession;

import app.data.ChatDatabase;

import java.util.List;
import java.util.UUID;

import app.profileupload.AppResetter;

import state.ChatState;
import state.GroupState;

import app.constants.BroadcastActions;
import app.constants.ControlOption;
import app.constants.MessageType;
import app.constants.OtpDeliveryMode;

/**
 * Holds no per-call state of its own; each instance has its own Encoder and AppResetter, and every
 * request method is independent of the others except through the shared database and static
 * configuration it touches.
 */
public class ChatRequests {
	/**
	 * Every request goes through this object's submit, and its boolean result is what the request
	 * methods return to their callers.
	 */
	AppResetter appResetter = new AppResetter();
	Encoder encoder = new Encoder();
	ChatState chatState = new ChatState();
	GroupState groupState = new GroupState();

	/**
	 * Follows the common shape of this class: encode, submit and return the submit result; any
	 * exception from encoding or sending is logged and turned into false.
	 */
	public boolean endCall(String random_id, String call_id, String notes) {
		try {
			return appResetter.submit(encoder.callEndReq(random_id, call_id, notes));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * The list and flag go to the encoder unchanged, so an empty list still produces a request.
	 */
	public boolean requestAddNumbers(List<String> iMobileNumbers, int iFlag) {
		try {
			return appResetter.submit(encoder.sendAddNumberReq(iMobileNumbers, iFlag));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	public boolean deleteNumber(String smobileNumber) {
		try {
			return appResetter.submit(encoder.deleteNumReq(smobileNumber));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Registers the SIP identity; only the port string is converted here, and every other argument
	 * goes to the encoder as given.
	 */
	public boolean registerSipUser(String sDeviceId, String sDeviceType, String sMobileNumber, String sSipPort, String sPsTNCredInfo, long sTrxnId) {
		try {
			// Fallback port, kept when the string cannot be parsed: "5060" sends 5060, while null,
			// "" or "abc" make parseInt throw, the empty catch swallows it and the request still
			// goes out with 8050.
			int iSipPort = 8050;
			try {
				iSipPort = Integer.parseInt(sSipPort);
			} catch (Exception ex) {
			}
			return appResetter.submit(encoder.registerSipUserReq(sDeviceId, sDeviceType, sMobileNumber, iSipPort, sPsTNCredInfo, sTrxnId));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Always tags the answer as E_PSTNCALL; the time, ports and SDP answer pass through unchanged.
	 */
	public boolean answerIncomingCall(String sRandomId, String sMobileNumber, String sCallId, long sTime, boolean bIsVideoOn, String sPeerAudioPort, String sSdpAnswer) {
		try {
			return appResetter.submit(encoder.incomingCallAnswerReq(sRandomId, IamliveCommonClientServerMessage.callType.E_PSTNCALL, sMobileNumber, sCallId, sTime, bIsVideoOn, sPeerAudioPort, sSdpAnswer));
		} catch (Exception ex) {
			CallManager.logError(ex);
			return false;
		}
	}

	/**
	 * The end time is taken from AppConfig.clock.now() at the moment of sending, and the two slots
	 * after it are filled with 0 and an empty string rather than caller values.
	 */
	public boolean endIncomingCall(String sRandomId, String sMobileNumber, String sCallId, String callStatus) {
		try {
			return appResetter.submit(encoder.incomingCallEndReq(sRandomId, IamliveCommonClientServerMessage.callType.E_PSTNCALL, sMobileNumber, AppConfig.clock.now(), 0, "", sCallId, callStatus));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * iCallType is accepted but does not affect the request, and bIsVideoOn travels in its own
	 * field even though the call type stays voice.
	 */
	public boolean startCall(String sCallid, int iCallType, String mobileNumber, String sDialString, String sCallState, boolean bIsVideoOn, String sSdpOffer, String sPeerAudioPort, String sPeerVideoPort) {
		try {
			// Calls started here always go out as voice calls
			IamliveCommonClientServerMessage.callType sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			return appResetter.submit(encoder.callStartReq(sCallid, sCallType, mobileNumber, sDialString, sCallState, bIsVideoOn, sSdpOffer, sPeerAudioPort, sPeerVideoPort));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Sends the channel's new name, description, type and PIN; nothing is stored locally before
	 * the request.
	 */
	public boolean updateChannelInfo(String channelId, String channelName, String descripton, IamliveStreamingExtensionMessage.channelType channelType, String channelPIN) {
		try {

			return appResetter.submit(encoder.updateChannelInfoReq(channelId, channelName, descripton, channelType, channelPIN));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Same argument set as updateChannelInfo, but encoded as a creation request.
	 */
	public boolean createUserChannel(String channelId, String channelName, String descripton, IamliveStreamingExtensionMessage.channelType channelType, String channelPIN) {
		try {

			return appResetter.submit(encoder.createUserChannelReq(channelId, channelName, descripton, channelType, channelPIN));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Only asks the server to delete; no local chat row is touched here.
	 */
	public boolean deleteChat(String chatID, String groupId, long time) {
		try {

			return appResetter.submit(encoder.chatDeleteReq(chatID, groupId, time));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * sMuteType selects which media stream bMuteOn applies to within the call identified by
	 * callID.
	 */
	public boolean setMediaOnOff(String random_id, IamLiveProto.mediaType sMuteType, String callID, boolean bMuteOn) {
		try {

			return appResetter.submit(encoder.directAVCallMediaOnOffReq(random_id, sMuteType, callID, bMuteOn));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * The count itself does not come back through this method; the boolean only says whether the
	 * request was submitted.
	 */
	public boolean getStreamViewersCount(String channelID) {
		try {
			return appResetter.submit(encoder.getStreamViewersCountReq(channelID));
		} catch (Exception ex) {
			CallManager.logError(ex);
			return false;
		}
	}

	/**
	 * Maps the numeric call type: 0 and 1 give E_VOICECALL, 2 gives E_VIDEOCALL, and any other
	 * value keeps the E_VOICECALL default.
	 */
	public boolean startDirectAudioVideoCall(String random_id, int iCallType, String sMobileNumber, String callid, boolean bIsVideoOn, long time, boolean bGroupCallId, String groupCallId, String groupMembers) {
		try {
			IamliveCommonClientServerMessage.callType sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			// The int is widened to float for these comparisons, which is exact for small values:
			// iCallType 2 becomes 2.0f, equals 2f and selects video.
			if (iCallType == 0f) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			} else if (iCallType == 1f) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			} else if (iCallType == 2f) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VIDEOCALL;
			}
			return appResetter.submit(encoder.directAudioVideoCallStartReq(random_id, sCallType, sMobileNumber, callid, bIsVideoOn, time,
					bGroupCallId, groupCallId, groupMembers));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Uses a different numbering from the start and answer methods: 1 gives voice and 2 gives
	 * video, while 0 or any other value falls through to the E_VOICECALL default.
	 */
	public boolean endDirectAudioVideoCall(String random_id, int iCallType, String sMobileNumber, long endTime, int connectDuration, String callid, String noteshtml, String notesxml) {
		try {
			IamliveCommonClientServerMessage.callType sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			if (iCallType == 0x00000001) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			} else if (iCallType == 0x00000002) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VIDEOCALL;
			}
			return appResetter.submit(encoder.directAudioVideoCallEndReq(random_id, sCallType, sMobileNumber, endTime, connectDuration, callid, noteshtml, notesxml));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Same mapping as startDirectAudioVideoCall: 0 and 1 are voice, 2 is video, anything else
	 * stays voice.
	 */
	public boolean answerDirectAudioVideoCall(String random_id, int iCallType, String sMobileNumber, String callid, long time, boolean bIsVideoOn, String ReceivePort, String SendingIp) {
		try {
			IamliveCommonClientServerMessage.callType sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			if (iCallType == 0) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			} else if (iCallType == 1) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			} else if (iCallType == 2) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VIDEOCALL;
			}
			return appResetter.submit(encoder.directAudioVideoCallAnswerReq(random_id, sCallType, sMobileNumber, callid, time, bIsVideoOn, ReceivePort, SendingIp));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Reports the ringing state for a direct call; bSuccess passes through untouched, and the call
	 * type uses the 0/1 voice, 2 video mapping.
	 */
	public boolean directCall180Ringing(String random_id, int iCallType, String callid, boolean bSuccess) {
		try {
			IamliveCommonClientServerMessage.callType sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			if (iCallType == 0) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			} else if (iCallType == 1) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VOICECALL;
			} else if (iCallType == 2) {
				sCallType = IamliveCommonClientServerMessage.callType.E_VIDEOCALL;
			}
			return appResetter.submit(encoder.directAudioVideoCall180RingingReq(random_id, sCallType, callid, bSuccess));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Takes the protocol call type directly, so no numeric mapping happens here, unlike the start,
	 * answer and ringing methods.
	 */
	public boolean holdUnholdDirectCall(String random_id, IamliveCommonClientServerMessage.callType sCallType, String callid, boolean bHold) {
		try {
			return appResetter.submit(encoder.directAVCallHoldUnHoldReq(random_id, sCallType, callid, bHold));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Hold or unhold for the non-direct call path, which carries no call type at all.
	 */
	public boolean holdUnholdCall(String random_id, String callid, boolean bHold) {
		try {
			return appResetter.submit(encoder.callHoldUnHoldReq(random_id, callid, bHold));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Acknowledges a hold or unhold with the same arguments as holdUnholdDirectCall, encoded as an
	 * acknowledgement message.
	 */
	public boolean holdUnholdAck(String random_id, IamliveCommonClientServerMessage.callType sCallType, String callid, boolean bHold) {
		try {
			return appResetter.submit(encoder.directAVCallHoldUnHoldAckReq(random_id, sCallType, callid, bHold));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Failures here return false without being logged.
	 */
	public boolean requestPresence(List<String> mobileNumbersList) {
		try {
			return appResetter.submit(encoder.getPresenceReq(mobileNumbersList));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Writes bSpam to the local setting as 1 or 0 before sending, so the setting changes even when
	 * submit fails or throws.
	 */
	public boolean setUserConfig(ControlOption invite, ControlOption approve, ControlOption userDefault, boolean bSpam) {
		try {
			if (bSpam) {
				ChatDatabase.saveSettingInt("setings_chatprivacy_readrecipts", 1);

			} else {
				ChatDatabase.saveSettingInt("setings_chatprivacy_readrecipts", 0);
			}
			// Each ControlOption is converted by its ordinal, so the enum's declaration order must
			// match the protocol numbers: the constant at ordinal 2 becomes controlOptions number
			// 2.
			return appResetter.submit(encoder.setUserConfigReq(IamliveCommonMessage.controlOptions.forNumber(invite.ordinal()),
					IamliveCommonMessage.controlOptions.forNumber(approve.ordinal()),
					IamliveCommonMessage.controlOptions.forNumber(userDefault.ordinal()),
					bSpam));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Records the transaction id, as a decimal string, against the number in
	 * AppConfig.unblockRequests before sending; the same id goes in the request, and the entry
	 * stays even if submit fails.
	 */
	public boolean unblockNumber(String sMobileNumber) {
		try {
			long trxnId = CallManager.randomId();
			AppConfig.unblockRequests.put(String.valueOf(trxnId), sMobileNumber);
			return appResetter.submit(encoder.unblockNumReq(sMobileNumber, trxnId));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	public boolean startViewingStream(String streamId) {
		try {
			return appResetter.submit(encoder.userStreamStartViewingReq(streamId));
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean stopViewingStream(String streamId, String viewerReason) {
		try {
			return appResetter.submit(encoder.userStreamStopViewingReq(streamId, viewerReason));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Mirror of unblockNumber using AppConfig.blockRequests, with a fresh id from
	 * CallManager.randomId for each call.
	 */
	public boolean blockNumber(String sMobileNumber) {
		try {
			long trxnId = CallManager.randomId();
			AppConfig.blockRequests.put(String.valueOf(trxnId), sMobileNumber);
			return appResetter.submit(encoder.blockNumReq(sMobileNumber, trxnId));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Asks the server for the group list; the result arrives elsewhere, and this only reports
	 * whether the request was submitted.
	 */
	public boolean pullMyGroupList() {
		try {
			return appResetter.submit(encoder.pullMyGroupListReq());
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Leaves a group; failures return false without logging.
	 */
	public boolean exitGroup(String sGroupID) {
		try {
			return appResetter.submit(encoder.sendExitFromGroupRequest(sGroupID));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The caller supplies both the random id and the group id; nothing is stored locally before
	 * the request.
	 */
	public boolean createGroup(String sRandomID, String sGroupID, String sGroupName, int type) {
		try {
			return appResetter.submit(encoder.createGroupReq(sRandomID, sGroupID, sGroupName, type));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Requests one group's details; the log line marks the attempt before encoding.
	 */
	public boolean pullMyGroupDetails(String sGroupID) {
		try {
			AppConfig.logger.info("pullMyGroupDetailsReq1");
			return appResetter.submit(encoder.pullMyGroupDetailsReq(sGroupID));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Adds the listed numbers to a group in one request; failures are not logged.
	 */
	public boolean sendAddContactsToGroup(String sGroupID, List<String> sMobileNumbers) {
		try {
			return appResetter.submit(encoder.sendAddContactsToGroupReq(sGroupID, sMobileNumbers));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Takes a list of numbers, whereas removeGroupAdmins takes them as a single string.
	 */
	public boolean addAdminsToGroup(String sGroupID, List<String> sMobileNumbers) {
		try {
			return appResetter.submit(encoder.addAdminsToGroupReq(sGroupID, sMobileNumbers));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * The single string goes to the encoder as it is, with no splitting here.
	 */
	public boolean removeGroupAdmins(String sGroupID, String sMobileNumbers) {
		try {
			return appResetter.submit(encoder.delAdminsToGroupReq(sGroupID, sMobileNumbers));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Only sends when the local database lists the current user (AppConfig.phoneNumber) in this
	 * group with role "Admin" or "SubAdmin"; otherwise it returns false without contacting the
	 * server.
	 */
	public boolean setGroupPermissions(String sGroupID, boolean allowadmins) {
		try {
			// The flag maps to a group type: true gives E_PERMANANT and false gives
			// E_NOTIFICATION.
			IamLiveProto.groupType allowAdmins = IamLiveProto.groupType.E_PERMANANT;
			if (allowadmins) {
				allowAdmins = IamLiveProto.groupType.E_PERMANANT;
			} else {
				allowAdmins = IamLiveProto.groupType.E_NOTIFICATION;
			}
			Cursor cursor = ChatDatabase.getGroupContact(sGroupID, AppConfig.phoneNumber);
			AppConfig.logger.info("setGroupPermissionsReq: allow" + allowadmins);
			AppConfig.logger.info("setGroupPermissionsReq: getCount" + cursor.getCount());
			AppConfig.logger.info("setGroupPermissionsReq: sGroupID" + sGroupID);
			// Only the first matching row is read; a missing membership row means no request is
			// sent.
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				String role = cursor.getString(cursor.getColumnIndexOrThrow("grouprole"));
				AppConfig.logger.info("setGroupPermissionsReq: role" + role);
				// The role match is exact and case-sensitive, so "admin" does not qualify; a null
				// role throws and ends in the catch with false.
				if (role.equals("Admin") || role.equals("SubAdmin")) {
					cursor.close();
					return appResetter.submit(encoder.setGroupPermissionsReq(sGroupID, allowAdmins));
				}
			}
			cursor.close();
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Each call generates a new transaction id, records it locally and then sends it with the
	 * profile request.
	 */
	public boolean requestProfile(String sMobileNumber, boolean status) {
		try {
			long trxnid = CallManager.randomId();
			// When status is true, the id is also published as
			// ChannelResponseHandler.lastReceivedTime.
			if (status) {
				ChannelResponseHandler.lastReceivedTime = trxnid;
			}
			Cursor cursor = ChatDatabase.queryProfiles("allsmobilenumber", sMobileNumber);
			// Upserts the profile row: an existing row gets its allstrxnid replaced, otherwise a
			// new row is created with the id and four empty fields.
			if (cursor.getCount() > 0) {
				ChatDatabase.updateProfileField(sMobileNumber, "allstrxnid", String.valueOf(trxnid));
			} else {
				ChatDatabase.insertProfile(String.valueOf(trxnid), sMobileNumber, "", "", "", "");
			}
			cursor.close();
			return appResetter.submit(encoder.getProfileReq(sMobileNumber, trxnid));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Caches the three values in ChannelResponseHandler static fields before sending, so they hold
	 * the new values even if the request fails.
	 */
	public boolean setProfile(String sConferenceNote, String sChnnelId, String sChannelName) {
		try {
			ChannelResponseHandler.conferenceNote = sConferenceNote;
			ChannelResponseHandler.channelId = sChnnelId;
			ChannelResponseHandler.channelName = sChannelName;
			return appResetter.submit(encoder.setProfileReq(sConferenceNote, sChnnelId, sChannelName));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}


	/**
	 * Passes the number, the transaction id string and the OTP straight to the encoder; failures
	 * are not logged.
	 */
	public boolean sendActivation(String smobileNumber, String strxnId, String sOtp) {
		try {
			return appResetter.submit(encoder.sendActivationReq(smobileNumber, strxnId, sOtp));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Proceeds only if sRandomId equals the stored "setings_randomid" and the password is
	 * non-empty; otherwise it returns false and sends nothing.
	 */
	public boolean updatePassword(String sRandomId, String sPassword) {
		try {
			String srandomId = ChatDatabase.getSettingString("setings_randomid");
			if (srandomId.equals(sRandomId) && !sPassword.equals("")) {
				String phoneNumber = ChatDatabase.getSettingString("setings_phoneNumber");
				// The stored phone number is prefixed to the password before hashing: number P and
				// password W give the input string P+W. Only this hashed value is sent, while the
				// plain password is kept in AppConfig.password.
				String sHashedPassword = AppSession.sha256Hex(phoneNumber + sPassword);
				AppConfig.password = sPassword;
				return appResetter.submit(encoder.updatePasswordReq(sHashedPassword));
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * A new message gets a fresh random UUID; a non-empty htmltext is treated as the chat_id of a
	 * stored message to edit.
	 */
	public boolean sendChat(String sDestinationMobnum, String sText, int chattype,
	                        String sGroupId, String htmltext, String stickerurl, String reactemoji, boolean isforward) {
		try {
			String unique_id = UUID.randomUUID().toString();
			// An edit reuses the id of the stored message it replaces
			if (!htmltext.equals("")) {
				// If htmltext is non-empty but matches no stored row, the method returns false
				// without sending. On a match, the row is flagged as edited and the new text goes
				// into edit history before submit, so these local changes remain even if sending
				// fails.
				Cursor cursor = ChatDatabase.queryChatMessages("chat_id", htmltext);
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					unique_id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
					ChatDatabase.updateChatAndNotify(unique_id, "chat_isedit", 1);
					ChatDatabase.insertEditHistory(unique_id, sText);
				} else {
					cursor.close();
					return false;
				}
				cursor.close();
			}
			// Numeric chat type mapping: 0 gives unknown, 1 to 8 give the listed types, 16 gives
			// announcements, and any other value, for example 9, keeps E_TEXTPLAIN.
			IamLiveProto.chatType sChatType = IamLiveProto.chatType.E_TEXTPLAIN;
			if (chattype == 0) {
				sChatType = IamLiveProto.chatType.E_UNKNOWN_CHAT_TYPE;
			} else if (chattype == 1) {
				sChatType = IamLiveProto.chatType.E_TEXTPLAIN;
			} else if (chattype == 2) {
				sChatType = IamLiveProto.chatType.E_TEXTHTML;
			} else if (chattype == 3) {
				sChatType = IamLiveProto.chatType.E_LOCATION;
			} else if (chattype == 4) {
				sChatType = IamLiveProto.chatType.E_IMAGE;
			} else if (chattype == 5) {
				sChatType = IamLiveProto.chatType.E_VIDEO;
			} else if (chattype == 6) {
				sChatType = IamLiveProto.chatType.E_CONTACT;
			} else if (chattype == 7) {
				sChatType = IamLiveProto.chatType.E_DOCUMENT;
			} else if (chattype == 8) {
				sChatType = IamLiveProto.chatType.E_AUDIO;
			} else if (chattype == 16) {
				sChatType = IamLiveProto.chatType.E_ANNOUNCEMENTS;
			}
			long unixTime = AppConfig.clock.now();

			// The four empty strings fill the pending attachment id slots that sendChatEdit passes
			// in. htmltext is also sent as its own field.
			return appResetter.submit(encoder.sendChatReq(unique_id, sDestinationMobnum, sText, unixTime, sChatType,
					"", "", "", "", sGroupId, htmltext, stickerurl, reactemoji, isforward));

		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Unlike sendChat, the caller supplies unique_id. A non-empty edithistory is looked up as a
	 * chat_id and the id is taken from the matching row.
	 */
	public boolean sendChatEdit(String unique_id, String sDestinationMobnum, String sText, int chattype,
	                            String imagependingid, String videopendingid, String docpendingid, String contactpendingid, String locationpeningid, String edithistory, String stickerurl, String reactemoji, boolean isforward) {
		try {
			if (!edithistory.equals("")) {
				Cursor cursor = ChatDatabase.queryChatMessages("chat_id", edithistory);
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					unique_id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
					ChatDatabase.updateChatAndNotify(unique_id, "chat_isedit", 1);
					ChatDatabase.insertEditHistory(unique_id, sText);
				} else {
					cursor.close();
					return false;
				}
				cursor.close();
			}
			// This mapping has no case for 16, so 16 falls to the E_TEXTPLAIN default here, unlike
			// sendChat.
			IamLiveProto.chatType sChatType = IamLiveProto.chatType.E_TEXTPLAIN;
			if (chattype == 0) {
				sChatType = IamLiveProto.chatType.E_UNKNOWN_CHAT_TYPE;
			} else if (chattype == 1) {
				sChatType = IamLiveProto.chatType.E_TEXTPLAIN;
			} else if (chattype == 2) {
				sChatType = IamLiveProto.chatType.E_TEXTHTML;
			} else if (chattype == 3) {
				sChatType = IamLiveProto.chatType.E_LOCATION;
			} else if (chattype == 4) {
				sChatType = IamLiveProto.chatType.E_IMAGE;
			} else if (chattype == 5) {
				sChatType = IamLiveProto.chatType.E_VIDEO;
			} else if (chattype == 6) {
				sChatType = IamLiveProto.chatType.E_CONTACT;
			} else if (chattype == 7) {
				sChatType = IamLiveProto.chatType.E_DOCUMENT;
			} else if (chattype == 8) {
				sChatType = IamLiveProto.chatType.E_AUDIO;
			}
			long unixTime = AppConfig.clock.now();

			// Five caller-supplied pending ids fill the slots that sendChat leaves empty, and
			// edithistory is sent in the position that carries htmltext there.
			return appResetter.submit(encoder.sendChatReq(unique_id, sDestinationMobnum, sText, unixTime, sChatType,
					imagependingid, videopendingid, docpendingid, contactpendingid, locationpeningid, edithistory, stickerurl, reactemoji, isforward));

		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Group version of sendChat, with the same edit lookup through htmltext and the same chat type
	 * mapping, including 16 for announcements.
	 */
	public boolean sendGroupChat(String sDestinationGroupId, String sText, int chattype,
	                             String sGroupChatSender, String htmltext, String stickerurl, String reactemoji, boolean isforward) {
		try {
			String unique_id = UUID.randomUUID().toString();
			// An edit reuses the id of the stored message it replaces
			if (!htmltext.equals("")) {
				Cursor cursor = ChatDatabase.queryChatMessages("chat_id", htmltext);
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					unique_id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
					ChatDatabase.updateChatAndNotify(unique_id, "chat_isedit", 1);
					ChatDatabase.insertEditHistory(unique_id, sText);
				} else {
					cursor.close();
					return false;
				}
				cursor.close();
			}
			IamLiveProto.chatType sChatType = IamLiveProto.chatType.E_TEXTPLAIN;
			if (chattype == 0) {
				sChatType = IamLiveProto.chatType.E_UNKNOWN_CHAT_TYPE;
			} else if (chattype == 1) {
				sChatType = IamLiveProto.chatType.E_TEXTPLAIN;
			} else if (chattype == 2) {
				sChatType = IamLiveProto.chatType.E_TEXTHTML;
			} else if (chattype == 3) {
				sChatType = IamLiveProto.chatType.E_LOCATION;
			} else if (chattype == 4) {
				sChatType = IamLiveProto.chatType.E_IMAGE;
			} else if (chattype == 5) {
				sChatType = IamLiveProto.chatType.E_VIDEO;
			} else if (chattype == 6) {
				sChatType = IamLiveProto.chatType.E_CONTACT;
			} else if (chattype == 7) {
				sChatType = IamLiveProto.chatType.E_DOCUMENT;
			} else if (chattype == 8) {
				sChatType = IamLiveProto.chatType.E_AUDIO;
			} else if (chattype == 16) {
				sChatType = IamLiveProto.chatType.E_ANNOUNCEMENTS;
			}
			long unixTime = AppConfig.clock.now();

			// sGroupChatSender takes the slot where sendChat passes the group id.
			return appResetter.submit(encoder.sendGroupChatReq(unique_id, sDestinationGroupId, sText, unixTime, sChatType,
					"", "", "", "", sGroupChatSender, htmltext, stickerurl, reactemoji, isforward));

		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Group version of sendChatEdit: the caller supplies unique_id, and a non-empty edithistory
	 * replaces it with the stored row's chat_id.
	 */
	public boolean sendGroupChatEdit(String unique_id, String sDestinationGroupId, String sText, int chattype,
	                                 String disposable, String imagependingid, String videopendingid, String docpendingid, String contactpendingid, String edithistory, String stickerurl, String reactemoji, boolean isforward) {
		try {
			if (!edithistory.equals("")) {
				Cursor cursor = ChatDatabase.queryChatMessages("chat_id", edithistory);
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					unique_id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
					ChatDatabase.updateChatAndNotify(unique_id, "chat_isedit", 1);
					ChatDatabase.insertEditHistory(unique_id, sText);
				} else {
					cursor.close();
					return false;
				}
				cursor.close();
			}
			// As in sendChatEdit, 16 is not mapped and becomes E_TEXTPLAIN.
			IamLiveProto.chatType sChatType = IamLiveProto.chatType.E_TEXTPLAIN;
			if (chattype == 0) {
				sChatType = IamLiveProto.chatType.E_UNKNOWN_CHAT_TYPE;
			} else if (chattype == 1) {
				sChatType = IamLiveProto.chatType.E_TEXTPLAIN;
			} else if (chattype == 2) {
				sChatType = IamLiveProto.chatType.E_TEXTHTML;
			} else if (chattype == 3) {
				sChatType = IamLiveProto.chatType.E_LOCATION;
			} else if (chattype == 4) {
				sChatType = IamLiveProto.chatType.E_IMAGE;
			} else if (chattype == 5) {
				sChatType = IamLiveProto.chatType.E_VIDEO;
			} else if (chattype == 6) {
				sChatType = IamLiveProto.chatType.E_CONTACT;
			} else if (chattype == 7) {
				sChatType = IamLiveProto.chatType.E_DOCUMENT;
			} else if (chattype == 8) {
				sChatType = IamLiveProto.chatType.E_AUDIO;
			}
			long unixTime = AppConfig.clock.now();

			// disposable and four pending ids fill the five slots that sendGroupChat leaves empty.
			return appResetter.submit(encoder.sendGroupChatReq(unique_id, sDestinationGroupId, sText, unixTime, sChatType,
					disposable, imagependingid, videopendingid, docpendingid, contactpendingid, edithistory, stickerurl, reactemoji, isforward));

		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Direction mapping: 0 gives unknown, 1 gives E_TO_SERVER, 2 gives E_FROM_SERVER, and any
	 * other value keeps the E_TO_SERVER default.
	 */
	public boolean sendIceCandidatesInCall(String random_id, List<String> iceNodesList, int sendDir) {
		try {

			IamliveCommonMessage.sendDirection direction = IamliveCommonMessage.sendDirection.E_TO_SERVER;

			if (sendDir == 0) {
				direction = IamliveCommonMessage.sendDirection.E_UNKNOWN_SEND_DIRECTION;
			} else if (sendDir == 1) {
				direction = IamliveCommonMessage.sendDirection.E_TO_SERVER;
			} else if (sendDir == 2) {
				direction = IamliveCommonMessage.sendDirection.E_FROM_SERVER;
			}

			return appResetter.submit(encoder.sendIceCandidatesInCallReq(random_id, iceNodesList, direction));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Same direction mapping as sendIceCandidatesInCall, plus the call id and SDP list, which
	 * follow the direction in the encoder call.
	 */
	public boolean sendIceCandidatesInDirectAVCall(String random_id, List<String> iceNodesList, int sendDir, String sCallId, List<String> SdpArry) {
		try {
			IamliveCommonMessage.sendDirection direction = IamliveCommonMessage.sendDirection.E_TO_SERVER;

			if (sendDir == 0) {
				direction = IamliveCommonMessage.sendDirection.E_UNKNOWN_SEND_DIRECTION;
			} else if (sendDir == 1) {
				direction = IamliveCommonMessage.sendDirection.E_TO_SERVER;
			} else if (sendDir == 2) {
				direction = IamliveCommonMessage.sendDirection.E_FROM_SERVER;
			}

			return appResetter.submit(encoder.sendIceCandidatesInDirectAVCallReq(random_id, iceNodesList, direction, sCallId, SdpArry));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Same direction mapping; in this variant the call id comes before the candidate list in both
	 * the parameters and the encoder call.
	 */
	public boolean sendIceCandidatesInIncomingCall(String random_id, String sCallId, List<String> iceNodesList, int sendDir, List<String> SdpArry) {
		try {
			IamliveCommonMessage.sendDirection direction = IamliveCommonMessage.sendDirection.E_TO_SERVER;

			if (sendDir == 0) {
				direction = IamliveCommonMessage.sendDirection.E_UNKNOWN_SEND_DIRECTION;
			} else if (sendDir == 1) {
				direction = IamliveCommonMessage.sendDirection.E_TO_SERVER;
			} else if (sendDir == 2) {
				direction = IamliveCommonMessage.sendDirection.E_FROM_SERVER;
			}

			return appResetter.submit(encoder.sendIceCandidatesInIncomingCallReq(random_id, sCallId, iceNodesList, direction, SdpArry));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Deletes a group on the server; failures return false without logging.
	 */
	public boolean deleteGroup(String sGroupID) {
		try {
			return appResetter.submit(encoder.sendDeleteGroupRequest(sGroupID));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The numbers go as one string to the encoder, which is also how removeGroupAdmins passes
	 * them.
	 */
	public boolean removeContactsFromGroup(String sGroupID, String sMobileNumbers) {
		try {
			return appResetter.submit(encoder.sendDeleteContactsToGroupReq(sGroupID, sMobileNumbers));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Sends a typing or stopped-typing signal for one chat; nothing is recorded locally.
	 */
	public boolean setTypingStatus(String sChatUniqueID, String sMobileNumber, boolean isTyping) {
		try {
			return appResetter.submit(encoder.isTypingReq(sChatUniqueID, sMobileNumber, isTyping));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * May send two requests: a delivery report if needed, then the read receipt. The return value
	 * comes only from the read request.
	 */
	public boolean markChatRead(String sDestinationMobileNumber, String sChatUniqueID) {
		try {
			Cursor cursor = ChatDatabase.queryChatMessages("chat_id", sChatUniqueID);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
				int sender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
				// Incoming messages not yet marked delivered get a delivery report first
				if (status < 3 && sender == 0) {
					long unixTime = AppConfig.clock.now();

					appResetter.submit(encoder.sendChatDeliveryRequest(sDestinationMobileNumber, sChatUniqueID, unixTime));
					AppConfig.logger.info("TEST IGNORING SENDING OWN");
				}
			}
			cursor.close();
			return appResetter.submit(encoder.chatReadReq(sDestinationMobileNumber, sChatUniqueID, AppConfig.clock.now()));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The delivery report uses values from the stored row (group id, chat id, stored time and
	 * sender) rather than the method arguments, while the read receipt uses sDestinationGroupId.
	 */
	public boolean markGroupChatRead(String sDestinationGroupId, String sChatUniqueID) {
		try {
			Cursor cursor = ChatDatabase.queryChatMessages("chat_id", sChatUniqueID);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
				int sender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
				String sGroupId = cursor.getString(cursor.getColumnIndexOrThrow("destination_groupid"));
				String sUniqueId = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
				long deliverytime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
				String groupsender = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsender"));

				// Incoming messages not yet marked delivered get a delivery report first
				if (status < 3 && sender == 0) {
					appResetter.submit(encoder.sendGroupChatDeliveryRequest(sGroupId, sUniqueId, deliverytime, groupsender));
					AppConfig.logger.info("TEST IGNORING SENDING OWN");
				}
			}
			cursor.close();
			// The message is queried again to get the original sender for the read receipt; if no
			// row exists, the sender stays an empty string.
			String sMobileNumber = "";
			cursor = ChatDatabase.queryChatMessages("chat_id", sChatUniqueID);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				sMobileNumber = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsender"));
			}
			cursor.close();
			return appResetter.submit(encoder.groupChatReadReq(sDestinationGroupId, sChatUniqueID, AppConfig.clock.now(), sMobileNumber));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Every stream setting, including the SDP offer, audience lists and scheduled time, goes to
	 * the encoder unchanged.
	 */
	public boolean startUserStream(String sSdpOfferSdp, IamliveStreamingExtensionMessage.streamType streamtype, List<String> sGroupIDList,
	                               List<String> iSharedWithList,
	                               List<String> sCategoryIdList,
	                               boolean Quality,
	                               boolean IsLive,
	                               boolean IsRelay,
	                               String sTitle,
	                               String sThumbnailUrl,
	                               long ScheduledTime) {
		try {
			return appResetter.submit(encoder.userStreamStartReq(sSdpOfferSdp, streamtype, sGroupIDList, iSharedWithList, sCategoryIdList, Quality,
					IsLive, IsRelay, sTitle, sThumbnailUrl, ScheduledTime));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Marks the local viewer row offline and stores the stop time before sending; the same
	 * timestamp is written locally and sent, so both agree.
	 */
	public boolean stopStream(String streamId) {
		try {
			AppConfig.logger.info("Setting offline");
			ChatDatabase.updateStreamViewer(streamId, "streamviewers_streamstatus", "offline");
			AppConfig.logger.info("Setting offline1");
			long stoptime = AppConfig.clock.now();
			ChatDatabase.updateStreamViewer(streamId, "streamviewers_stoptime", String.valueOf(stoptime));
			return appResetter.submit(encoder.userStreamStopReq(streamId, stoptime));
		} catch (Exception ex) {
			CallManager.logError(ex);
			return false;
		}
	}

	/**
	 * isSender travels with the request, so the server receives which side is deleting the
	 * message.
	 */
	public boolean deleteGroupChat(String uniqueid, String groupid, long timestamp, boolean isSender) {
		try {

			return appResetter.submit(encoder.groupChatDeleteReq(uniqueid, groupid, timestamp, isSender));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * grouptype and metadata are strings passed as given; failures are not logged.
	 */
	public boolean editGroup(String srandomid, String sgroupid, String grouptype, String metadata) {
		try {


			return appResetter.submit(encoder.sendEditGroupRequest(srandomid, sgroupid, grouptype, metadata));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Asks the server which of the numbers belong to app users; the answer is handled elsewhere.
	 */
	public boolean checkAppContacts(List<String> phoneNumbers) {
		try {
			return appResetter.submit(encoder.isAppContactReq(phoneNumbers));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Associates a recording file name with a group call id on the server.
	 */
	public boolean setCallRecordingFileName(String sGroupCallId, String sRecordingFileName) {
		try {

			return appResetter.submit(encoder.setCallRecFileNameReq(sGroupCallId, sRecordingFileName));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * flag selects E_MUTE or E_UNMUTE. MessageType E_ALL, E_CALL, E_CHAT and E_GROUP map to the
	 * matching action, and E_NONE or anything else keeps E_NONE.
	 */
	public boolean setMuteOptions(String destMobileNUmber, String muteGroupIdOrChatID, MessageType messageType, boolean flag, long expirydate, boolean ispermanent, int overdate) {
		try {
			IamliveCommonMessage.muteType mutetype = IamliveCommonMessage.muteType.E_UNMUTE;
			if (flag) {
				mutetype = IamliveCommonMessage.muteType.E_MUTE;
			}
			IamliveCommonMessage.muteAction muteAction = IamliveCommonMessage.muteAction.E_NONE;
			if (MessageType.E_ALL == messageType) {
				muteAction = IamliveCommonMessage.muteAction.E_ALL;
			} else if (MessageType.E_CALL == messageType) {
				muteAction = IamliveCommonMessage.muteAction.E_CALL;
			} else if (MessageType.E_CHAT == messageType) {
				muteAction = IamliveCommonMessage.muteAction.E_CHAT;
			} else if (MessageType.E_GROUP == messageType) {
				muteAction = IamliveCommonMessage.muteAction.E_GROUP;
			} else if (MessageType.E_NONE == messageType) {

			}
			// The local mute record is saved before submit and keeps expirydate and ispermanent,
			// while overdate goes only to the request.
			ChatDatabase.saveMuteNotification(destMobileNUmber, muteGroupIdOrChatID, messageType, flag, expirydate, ispermanent);
			return appResetter.submit(encoder.setMuteOptionsReq(destMobileNUmber, muteGroupIdOrChatID, mutetype, muteAction, overdate));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * The caller supplies the protocol direction directly, so no numeric mapping is needed here.
	 */
	public boolean sendIceCandidatesInStream(String streamId, List<String> iceNodesList, IamliveCommonMessage.sendDirection direction) {
		try {
			return appResetter.submit(encoder.sendIceCandidatesInStreamReq(streamId, iceNodesList, direction));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Encoded as a response message for the stream, not a request; failures are not logged.
	 */
	public boolean sendStreamAnswerSdp(String streamId) {
		try {
			return appResetter.submit(encoder.sendstreamAnswerSdpToUserRes(streamId));
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Sends this user's SDP offer for joining the stream, tagged with random_id.
	 */
	public boolean sendJoinStreamOfferSdp(String random_id, String streamId, String sSdpOffer) {
		try {
			return appResetter.submit(encoder.joinStreamOfferSdpToUserRes(random_id, streamId, sSdpOffer));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Acknowledges received stream ICE candidates for the stream id.
	 */
	public boolean sendStreamIceCandidatesAck(String streamId) {
		try {
			return appResetter.submit(encoder.sendIceCandidatesInStreamRes(streamId));
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
		return false;
	}

	/**
	 * Stores the id, number and PIN in settings and AppConfig, then starts the asynchronous token
	 * fetch. It returns true as soon as that fetch is started; the login result arrives later,
	 * through the callback.
	 */
	public boolean saveLoginSettings(final String randomID, final String phoneNumber, final String pin) {
		try {
			ChatDatabase.saveSetting("setings_randomid", randomID);
			ChatDatabase.saveSetting("setings_phoneNumber", phoneNumber);
			ChatDatabase.saveSetting("setings_brandpin", pin);
			AppConfig.phoneNumber = phoneNumber;
			AppConfig.randomId = randomID;
			ChatDatabase.getSettingString("setings_fcmid");
			registerFcmToken(randomID, phoneNumber, pin);
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Sets AppConfig identity fields first, so they remain changed even if a later step throws and
	 * the method returns false.
	 */
	public boolean signUp(String srandomId, String sphoneNumber, String sCountryCode, boolean bsms, OtpDeliveryMode otpDeliveryMode, String sSmsProvider) {
		try {
			AppConfig.phoneNumber = sphoneNumber;
			AppConfig.randomId = srandomId;
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			// Country code used when the number has no "+" or fails to parse; parse is given an
			// empty default region, so only numbers in "+" international form are read.
			int country_Code = 91;
			try {
				if (sphoneNumber.contains("+")) {
					PhoneNumber phoneNumber = phoneUtil.parse(sphoneNumber, "");
					country_Code = phoneNumber.getCountryCode();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The country code picks the region that is stored in AppConfig.region and settings: a
			// number parsed with country code 44 looks up region 44's code.
			String regionCode = phoneUtil.getRegionCodeForCountryCode(country_Code);
			AppConfig.region = regionCode;
			AppConfig.logger.info("DEFAULT REGION:" + AppConfig.region);
			ChatDatabase.saveSetting("setings_phoneNumber", AppConfig.phoneNumber);
			ChatDatabase.saveSetting("setings_randomid", AppConfig.randomId);
			ChatDatabase.saveSetting("setings_region", AppConfig.region);
			return appResetter.submit(encoder.SignupReq(srandomId, sphoneNumber, sCountryCode, bsms, otpDeliveryMode, sSmsProvider));
		} catch (Exception ex) {

		}
		return false;
	}

	/**
	 * Static, so it builds its own AppResetter and Encoder. The listener runs later, when the
	 * Firebase token task completes, and the catch only covers setting up the listener.
	 */
	public static void registerFcmToken(final String randomID, final String phoneNumber, final String pin) {
		try {
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(Task<String> task) {
					// On failure, a local broadcast with RESULTCODE 12 and RESULT "failure"
					// reports it through CACommonService.appContext, and no login request is sent.
					if (!task.isSuccessful()) {
						AppConfig.logger.info("PushDevToken onFailure");
						Intent intent = new Intent(BroadcastActions.CSCLIENT_INITILIZATION_RESPONSE);
						intent.putExtra("RESULTCODE", 12);
						intent.putExtra("RESULT", "failure");
						LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
						return;
					}
					String Token = task.getResult();
					AppConfig.logger.info("PushDevToken onSuccess");
					// A null token becomes an empty string, so the login request is still sent;
					// its submit result is not reported back.
					if (Token == null) {
						Token = "";
					}
					new AppResetter().submit(new Encoder().LoginReq(randomID, phoneNumber, Token, pin));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
