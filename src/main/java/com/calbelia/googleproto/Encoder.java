/*
 * Turns client actions and acknowledgements into framed protobuf bytes. Most requests carry a
 * commHdrs header (a number, client id "iamlive-Android", a transaction id), while most responses
 * set the id, the number and E_200_OK on the body itself. Each body goes into its family envelope
 * with uVersion 1, and a constructRequest overload prepends a 10-byte header: family version (0
 * core, 2 stats, 3 streaming, 4 conference), message type number, payload length and CRLF. Some
 * methods also touch shared state: login, signup and activation read ChatDatabase, group changes
 * queue PendingGroupMessage notices, and chat and SMS sends store the message locally.
 */
package com.calbelia.googleproto;

import groups.PendingGroupMessage;

import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import app.calls.CallManager;
import app.calls.ChannelResponseHandler;
import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.StatusManager;
import app.data.ChatDatabase;

import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import com.calbelia.googleproto.IamLiveProto.contactType;
import com.calbelia.googleproto.IamLiveProto.delAdminsToGroupReq;
import com.calbelia.googleproto.IamLiveProto.delBrandPinUrlsReq;
import com.calbelia.googleproto.IamLiveProto.deleteDeviceReq;
import com.calbelia.googleproto.IamLiveProto.deleteNumReq;
import com.calbelia.googleproto.IamLiveProto.directAVCallHoldUnHoldAckReq;
import com.calbelia.googleproto.IamLiveProto.directAVCallHoldUnHoldAckRes;
import com.calbelia.googleproto.IamLiveProto.directAVCallHoldUnHoldReq;
import com.calbelia.googleproto.IamLiveProto.directAVCallHoldUnHoldRes;
import com.calbelia.googleproto.IamLiveProto.directAVCallMediaOnOffAckReq;
import com.calbelia.googleproto.IamLiveProto.directAVCallMediaOnOffAckRes;
import com.calbelia.googleproto.IamLiveProto.directAVCallMediaOnOffReq;
import com.calbelia.googleproto.IamLiveProto.directAVCallMediaOnOffRes;
import com.calbelia.googleproto.IamLiveProto.directAudioVideoCall180RingingReq;
import com.calbelia.googleproto.IamLiveProto.directAudioVideoCall180RingingRes;
import com.calbelia.googleproto.IamLiveProto.directAudioVideoCallAnswerReq;
import com.calbelia.googleproto.IamLiveProto.directAudioVideoCallAnswerRes;
import com.calbelia.googleproto.IamLiveProto.directAudioVideoCallEndReq;
import com.calbelia.googleproto.IamLiveProto.directAudioVideoCallEndRes;
import com.calbelia.googleproto.IamLiveProto.mediaType;
import com.calbelia.googleproto.IamLiveProto.msg;
import com.calbelia.googleproto.IamLiveProto.msgType;
import com.calbelia.googleproto.IamliveCommonClientServerMessage.callType;
import com.calbelia.googleproto.IamliveCommonMessage.commHdrs;
import com.calbelia.googleproto.IamliveCommonMessage.retCodes;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage.deleteChannelReq;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage.streamingExtensionMsg;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage.streamingExtensionMsgType;

import config.AppConfig;
import media.AppSession;
import core.EventNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.constants.OtpDeliveryMode;

import org.slf4j.Logger;

/*
 * Builds outgoing request and response messages for streaming, calls, group chats and contacts.
 */
/**
 * Encodes the messages that the mobile client exchanges with the CAServer.
 */
/**
 * Builds protobuf messages in the format the server expects
 * and returns them ready to be sent.
 */
public class Encoder {
	/**
	 * Builds the core-family login request. The password is hashed according to the stored mode, a
	 * device id is picked from a chain of fallbacks, and the presence choice is written both into
	 * the message and into AppConfig.presenceNotUpdate. App details from the first database record
	 * are added if any of them is set. The header number is the sMobNum argument, not
	 * AppConfig.phoneNumber, so this works before the local number is stored. Side effects happen
	 * even if the caller never sends the returned bytes.
	 */
	public ByteArrayOutputStream LoginReq(java.lang.String password, java.lang.String sMobNum, java.lang.String deviceToken, java.lang.String category)
	{
		// The brand pin sent at login is this fixed literal. It is not the stored
		// "setings_brandpin" setting and not AppConfig.brandPin, which other methods in this class
		// use.
		java.lang.String sClientId = "iamlive-Android", sBrandPin = "54054";
		IamliveCommonMessage.commHdrs.Builder Hdrs = IamliveCommonMessage.commHdrs.newBuilder();
		Hdrs.setSMobNu(sMobNum);
		Hdrs.setSClientId(sClientId);
		// Each login gets a new id from CallManager.randomId. The id is not kept here, so matching
		// the reply to this request has to rely on something other than a value returned by this
		// method.
		Hdrs.setUllTransId(CallManager.randomId());

		// The device token is saved before any message field is set. If a later step throws, the
		// token is already persisted and the new value stays stored.
		ChatDatabase.saveSetting("setings_fcmid", deviceToken);
		// 1: hash the password alone, 2: hash the mobile number followed by the password
		if( ChatDatabase.getIntSetting("setings_needupdatedpassword") == 1) {
			password = AppSession.sha256Hex(password);
		}
		else if( ChatDatabase.getIntSetting("setings_needupdatedpassword") == 2) {
			// Example for mode 2: number "123" and password "abc" give sha256Hex("123abc"). Mode 1
			// would hash "abc" alone. Any other value, including 0, sends the password exactly as
			// passed in.
			password = sMobNum + password;
			password = AppSession.sha256Hex(password);
		}

		IamLiveProto.loginReq.Builder Msg = IamLiveProto.loginReq.newBuilder();
		Msg.setStHdrs(Hdrs.build());
		Msg.setSPassHash(password);
		// The OS is always reported as E_ANDROID, and its version is the platform release string
		// taken from Build.VERSION.RELEASE.
		Msg.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);
		Msg.setSOSVersion(Build.VERSION.RELEASE);
		Msg.setSPushDevToken(deviceToken);
		Msg.setSBrandPin(sBrandPin);

		// The app name field takes the content provider authority string, not the package name or
		// a display label.
		Msg.setSAppName(IAmLiveDataProvider.authority);
		Msg.setUfeaturesSupported(2);
		// The package manager is queried twice, once for the log line and once for the field. If
		// either lookup throws, the catch leaves SAppVersion unset and the login message is still
		// built and returned.
		try {
			AppConfig.logger.info("App Version:"+CACommonService.appContext.getPackageManager().getPackageInfo(CACommonService.appContext.getPackageName(), 0).versionName);
			Msg.setSAppVersion(CACommonService.appContext.getPackageManager().getPackageInfo(CACommonService.appContext.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The SDK version comes from ContactSyncManager.getVersion rather than from a constant
		// defined in this class.
		Msg.setSSdkVersion(ContactSyncManager.getVersion());
		// The device id tries each source in order until one gives a non-empty value: ANDROID_ID,
		// then Build.FINGERPRINT, then Build.HARDWARE, then the mobile number, and finally "". For
		// example, if ANDROID_ID is null and the fingerprint is set, the fingerprint is sent.
		java.lang.String id = Settings.Secure.getString(CACommonService.appContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID is turned into "" here so that the equals check on the next line
		// cannot throw.
		java.lang.String ID = id!=null?id:"";
		if(ID.equals(""))
			ID = Build.FINGERPRINT;
		// The null check is repeated because Build fields can be null on some builds, and equals
		// would otherwise be called on null.
		if(ID==null || ID.equals(""))
			ID = Build.HARDWARE;
		// no device identifier available: the mobile number is sent instead
		if(ID==null || ID.equals(""))
			ID = sMobNum != null ? sMobNum : "";
		AppConfig.logger.info("uniqueid:" +ID);
		Msg.setSDeviceId(ID);
		Boolean isappforeground = AppConfig.isForeground;
		AppConfig.logger.info("isappforeground while login:" + isappforeground);
		// Both the shared flag and the message field get the inverse of AppConfig.presenceEnabled.
		// Code that later reads AppConfig.presenceNotUpdate therefore sees the same value this
		// login sent.
		if(AppConfig.presenceEnabled){
			AppConfig.presenceNotUpdate = false;
			Msg.setSPresenceNotUpdate(false);
		}else{
			AppConfig.presenceNotUpdate = true;
			Msg.setSPresenceNotUpdate(true);
		}
		// Only the first record of queryAllRecords is used. If the table is empty, the app details
		// field is not set at all.
		Cursor cursor = ChatDatabase.queryAllRecords();
		if (cursor.getCount() > 0) {
			// A new Cursor starts before the first row. moveToNext puts it on row 0 so that the
			// getString calls below read real data.
			cursor.moveToNext();
			AppConfig.logger.info("app details available.setting app details in login");
			// These four locals only decide whether the block is attached. The builder below reads
			// three of the columns again for the actual values.
			java.lang.String appName = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappname"));
			java.lang.String customerId = cursor.getString(cursor.getColumnIndexOrThrow("appdetailscustomerid"));
			java.lang.String appId = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappid"));
			java.lang.String appSecrete = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappsecrete"));

			IamliveCommonClientServerMessage.appDetails.Builder app = IamliveCommonClientServerMessage.appDetails.newBuilder();
			app.setSAppName(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappname")));
			app.setSCustomerId(cursor.getString(cursor.getColumnIndexOrThrow("appdetailscustomerid")));
			app.setSAppId(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappid")));
			// Login always sends an empty app secret. The stored secret read into appSecrete only
			// takes part in the emptiness test.
			app.setSAppSecret("");
			// By De Morgan this attaches the details when at least one of the four values is
			// non-empty. For example, if only customerId is "c1", the block is sent with empty
			// name and id. The values must be non-null, because equals is called on each one.
			if(!(appName.equals("") && appId.equals("") && customerId.equals("") && appSecrete.equals("")))
				Msg.setSAppDetails(app);
		}
		// The cursor is closed before the envelope is built. Nothing after this line reads from
		// it.
		cursor.close();

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		// uVersion 1 inside the envelope is separate from the header version. constructRequest
		// writes 0 into the header for this family.
		MsgObj.setUVersion(1);
		MsgObj.setStLoginReq(Msg.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_LOGIN_RQT);
	}

	/**
	 * Builds the core-family signup request. Unlike LoginReq, the password is always hashed as
	 * phone number plus password, whatever the stored password mode is. The header number is the
	 * sPhoneNum argument. The OTP delivery choice becomes flags, and app details from the first
	 * database record are attached when any value is set.
	 */
	public ByteArrayOutputStream SignupReq(java.lang.String sPassword, java.lang.String sPhoneNum, java.lang.String sBrandPin,boolean sendOtp, OtpDeliveryMode otpDeliveryMode, java.lang.String emailId)
	{
		java.lang.String sClientId = "iamlive-Android";
		IamliveCommonMessage.commHdrs.Builder Hdrs = IamliveCommonMessage.commHdrs.newBuilder();
		Hdrs.setSMobNu(sPhoneNum);
		Hdrs.setSClientId(sClientId);
		Hdrs.setUllTransId(CallManager.randomId());

	    // Example: phone "123" and password "abc" give sha256Hex("123abc"), the same form as login
	    // mode 2.
	    java.lang.String passwordwithmobilenumber = sPhoneNum + sPassword;
		
		java.lang.String passwordwithmobilenumberHash = AppSession.sha256Hex(passwordwithmobilenumber);
		
		IamLiveProto.signUpReq.Builder Msg = IamLiveProto.signUpReq.newBuilder();
		Msg.setStHdrs(Hdrs.build());
		Msg.setSPassHash(passwordwithmobilenumberHash);
		// The authorization field is always the literal text "authorization", whatever the caller
		// passes.
		Msg.setSAuthorization("authorization");
		Msg.setSSendOtp(sendOtp);
		Msg.setSBrandPin(sBrandPin);


		// EMAIL sets the email flag and the email id, and IVR sets only the IVR flag. Any other
		// mode, including null, sets neither, so both flags keep their protobuf default of false.
		// The == comparisons do not throw on null.
		if(otpDeliveryMode == OtpDeliveryMode.EMAIL)
		{
			Msg.setBOtpViaEmail(true);
			Msg.setSEmailId(emailId);
		}
		else if(otpDeliveryMode == OtpDeliveryMode.IVR)
		{
			Msg.setBOtpViaIvr(true);
		}
		Msg.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);

		// The same first-record lookup as in LoginReq, except that signup sends the stored app
		// secret instead of "".
		Cursor cursor = ChatDatabase.queryAllRecords();
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			AppConfig.logger.info("app details available.setting app details in signup");
			IamliveCommonClientServerMessage.appDetails.Builder app = IamliveCommonClientServerMessage.appDetails.newBuilder();
			app.setSAppName(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappname")));
			app.setSCustomerId(cursor.getString(cursor.getColumnIndexOrThrow("appdetailscustomerid")));
			app.setSAppId(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappid")));
			app.setSAppSecret(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappsecrete")));

			java.lang.String appName = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappname"));
			java.lang.String customerId = cursor.getString(cursor.getColumnIndexOrThrow("appdetailscustomerid"));
			java.lang.String appId = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappid"));
			java.lang.String appSecrete = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappsecrete"));
			// The block is attached when at least one value is non-empty. All four must be
			// non-null for the equals calls to succeed.
			if(!(appName.equals("") && appId.equals("") && customerId.equals("") && appSecrete.equals("")))
				Msg.setSAppDetails(app);
		}
		cursor.close();

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStSignUpReq(Msg.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_SIGNUP_RQT);
	}


	/**
	 * Streaming-family request, framed with header version 3. It answers an admin invitation:
	 * mobileNumber names the user who added the admin, and adminAccept carries the yes or no.
	 */
	public ByteArrayOutputStream acceptAdminToChannelReq(java.lang.String channelId, java.lang.String mobileNumber, boolean adminAccept) {
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.phoneNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(CallManager.randomId());

		IamliveStreamingExtensionMessage.acceptAdminToChannelReq.Builder acceptAdminToChannelReq = IamliveStreamingExtensionMessage.acceptAdminToChannelReq.newBuilder();
		acceptAdminToChannelReq.setStHdrs(commHead.build());
		acceptAdminToChannelReq.setSChannelID(channelId);
		acceptAdminToChannelReq.setSAdminAdderMobNum(mobileNumber);
		acceptAdminToChannelReq.setSIsAccept(adminAccept);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAcceptAdminToChannelReq(acceptAdminToChannelReq.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ACCEPT_ADMIN_TO_CHANNEL_RQT);
	}

	/**
	 * Streaming-family request that adds admins to a channel. The phone list is copied element by
	 * element into the repeated field, and channelInfo is embedded whole.
	 */
	public ByteArrayOutputStream addAdminsToChannelReq(java.lang.String channelId,java.lang.String addAdminMessage,List<java.lang.String> phoneNums, IamliveStreamingExtensionMessage.channelInfo channelInfo){
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.phoneNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(CallManager.randomId());

		IamliveStreamingExtensionMessage.addAdminsToChannelReq.Builder addAdminsToChannelReq = IamliveStreamingExtensionMessage.addAdminsToChannelReq.newBuilder();
		addAdminsToChannelReq.setStHdrs(commHead.build());
		addAdminsToChannelReq.setSChannelID(channelId);
		addAdminsToChannelReq.setSAddAdminMessage(addAdminMessage);
		addAdminsToChannelReq.addAllSPhoneNums(phoneNums);
		addAdminsToChannelReq.setSChannelInfo(channelInfo);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAddAdminsToChannelReq(addAdminsToChannelReq.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADD_ADMINS_TO_CHANNEL_RQT);
	}

	/**
	 * Streaming-family response. It has no commHdrs; the transaction id, local number and E_200_OK
	 * are set directly on the body, along with the channel and the number of the admin who did the
	 * adding.
	 */
	public ByteArrayOutputStream addAdminsToChannelRes(java.lang.String channelId, java.lang.String adminAdderMobNum){
		IamliveStreamingExtensionMessage.addAdminsToChannelRes.Builder addAdminsToChannelRes = IamliveStreamingExtensionMessage.addAdminsToChannelRes.newBuilder();
		addAdminsToChannelRes.setUllTransId(CallManager.randomId());
		addAdminsToChannelRes.setSMobNu(AppConfig.phoneNumber);
		addAdminsToChannelRes.setSAdminAdderMobNum(adminAdderMobNum);
		addAdminsToChannelRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		addAdminsToChannelRes.setSChannelID(channelId);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAddAdminsToChannelRes(addAdminsToChannelRes.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADD_ADMINS_TO_CHANNEL_RSP);
	}

	/**
	 * Queues one local group notice per new admin, then builds the core-family request. The
	 * notices and the header share one id from CallManager.randomId, which links them to this
	 * request.
	 */
	public ByteArrayOutputStream addAdminsToGroupReq(java.lang.String groupId, List<java.lang.String> mobNums) {
		// This single value is stored as every notice's timestamp and is also used as the header
		// transaction id.
		long currTs = CallManager.randomId();
		try {
			// Example: for [local number, "456"] two notices are queued, "You are now admin to the
			// group" and "<name or 456> is added as admin to the group". Each notice carries the
			// full two-number member list.
			for (java.lang.String mobNum : mobNums) {
				PendingGroupMessage pendingGroupMessage = new PendingGroupMessage();
				java.lang.String message = "";
				if(mobNum.equals(AppConfig.phoneNumber))
					message = "You are now admin to the group";
				else {
					java.lang.String name = ChatDatabase.getContactName(mobNum);
					// getContactName returns the literal "Unknown" when no name is found. In that
					// case the raw number is used in the text.
					if(!name.equals("Unknown"))
						message = name+" is added as admin to the group";
					else
						message = mobNum+" is added as admin to the group";
				}
				pendingGroupMessage.setMessage(message);
				pendingGroupMessage.setGroupId(groupId);
				// Each notice gets its own copy of the list, so later changes to mobNums do not
				// alter notices that are already queued.
				pendingGroupMessage.setMembers(new ArrayList<>(mobNums));
				pendingGroupMessage.setType(69);
				pendingGroupMessage.setTimestamp(currTs);
				// The notice goes onto the shared static ChannelResponseHandler.pendingActivities
				// list and stays there after this method returns.
				ChannelResponseHandler.pendingActivities.add(pendingGroupMessage);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.phoneNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(currTs);

		IamLiveProto.addAdminsToGroupReq.Builder addAdminsToGroupReq = IamLiveProto.addAdminsToGroupReq.newBuilder();
		addAdminsToGroupReq.setStHdrs(commHead.build());
		addAdminsToGroupReq.setSGroupID(groupId);
		// The whole list goes into the request as admins, including the local number if it is
		// present.
		addAdminsToGroupReq.addAllSAdminNumber(mobNums);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAddAdminsToGroupReq(addAdminsToGroupReq.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_ADD_ADMINS_TO_GROUP_RQT);
	}

	
	/**
	 * Streaming-family request that adds users to a stream by group ids, phone numbers and channel
	 * ids. All three lists are copied into repeated fields; an empty list simply adds nothing.
	 */
	public ByteArrayOutputStream addUsersToStreamReq(java.lang.String streamId,List<java.lang.String> groupIds,List<java.lang.String> phoneNums, List<java.lang.String> channelIds) {
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.phoneNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(CallManager.randomId());

		IamliveStreamingExtensionMessage.addUsersToStreamReq.Builder addUsersToStreamReq = IamliveStreamingExtensionMessage.addUsersToStreamReq.newBuilder();
		addUsersToStreamReq.setStHdrs(commHead.build());
		addUsersToStreamReq.setStreamID(streamId);
		addUsersToStreamReq.addAllSGroupIDs(groupIds);
		addUsersToStreamReq.addAllSPhoneNums(phoneNums);
		addUsersToStreamReq.addAllSChannelIDs(channelIds);
		
		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		// The (int) cast has no effect. The value is 1, as in every other envelope.
		MsgObj.setUVersion((int) 1);
		MsgObj.setStAddusersToStreamReq(addUsersToStreamReq.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADD_USERS_TO_STREAM_RQT);
	}

	/**
	 * Core-family response acknowledging that admins were added to a group. It carries only the
	 * id, local number, E_200_OK and group id.
	 */
	public ByteArrayOutputStream adminAddedToGroupRes(java.lang.String groupId) {
		IamLiveProto.adminAddedToGroupRes.Builder adminAddedToGroupRes = IamLiveProto.adminAddedToGroupRes.newBuilder();
		adminAddedToGroupRes.setUllTransId(CallManager.randomId());
		adminAddedToGroupRes.setSMobNu(AppConfig.phoneNumber);
		adminAddedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		adminAddedToGroupRes.setSGroupID(groupId);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminAddedToGroupRes(adminAddedToGroupRes.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_ADMIN_ADDED_TO_GROUP_RSP);
	}
	/**
	 * Core-family response acknowledging that an admin was deleted from a group. It has the same
	 * shape as adminAddedToGroupRes.
	 */
	public ByteArrayOutputStream adminDeletedToGroupRes(java.lang.String groupId) {
		IamLiveProto.adminDeletedToGroupRes.Builder admindeletedToGroupRes = IamLiveProto.adminDeletedToGroupRes.newBuilder();
		admindeletedToGroupRes.setUllTransId(CallManager.randomId());
		admindeletedToGroupRes.setSMobNu(AppConfig.phoneNumber);
		admindeletedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		admindeletedToGroupRes.setSGroupID(groupId);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminDeletedToGroupRes(admindeletedToGroupRes.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_ADMIN_DELETED_TO_GROUP_RSP);
	}

	/**
	 * Streaming-family response acknowledging that an admin left the channel, framed with header
	 * version 3.
	 */
	public ByteArrayOutputStream adminExitedFromChannelRes(java.lang.String channelId){
		IamliveStreamingExtensionMessage.adminExitedFromChannelRes.Builder adminExitedFromChannelRes = IamliveStreamingExtensionMessage.adminExitedFromChannelRes.newBuilder();
		adminExitedFromChannelRes.setUllTransId(CallManager.randomId());
		adminExitedFromChannelRes.setSMobNu(AppConfig.phoneNumber);
		adminExitedFromChannelRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		adminExitedFromChannelRes.setSChannelID(channelId);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminExitedFromChannelRes(adminExitedFromChannelRes.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADMIN_EXITED_FROM_CHANNEL_RSP);
	}

	/**
	 * Streaming-family response acknowledging that admins were added to the channel.
	 */
	public ByteArrayOutputStream adminsAddedToChannelRes(java.lang.String channelId) {
		IamliveStreamingExtensionMessage.adminsAddedToChannelRes.Builder adminsAddedToChannelRes = IamliveStreamingExtensionMessage.adminsAddedToChannelRes.newBuilder();
		adminsAddedToChannelRes.setUllTransId(CallManager.randomId());
		adminsAddedToChannelRes.setSMobNu(AppConfig.phoneNumber);
		adminsAddedToChannelRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		adminsAddedToChannelRes.setSChannelID(channelId);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminsAddedToChannelRes(adminsAddedToChannelRes.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADMINS_ADDED_TO_CHANNEL_RSP);
	}

	/**
	 * Streaming-family response acknowledging that admins were deleted from the channel.
	 */
	public ByteArrayOutputStream adminsDeletedToChannelRes(java.lang.String channelId) {
		IamliveStreamingExtensionMessage.adminsDeletedToChannelRes.Builder adminsDeletedToChannelRes = IamliveStreamingExtensionMessage.adminsDeletedToChannelRes.newBuilder();
		adminsDeletedToChannelRes.setUllTransId(CallManager.randomId());
		adminsDeletedToChannelRes.setSMobNu(AppConfig.phoneNumber);
		adminsDeletedToChannelRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		adminsDeletedToChannelRes.setSChannelID(channelId);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminsDeletedToChannelRes(adminsDeletedToChannelRes.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADMINS_DELETED_TO_CHANNEL_RSP);
	}

	/**
	 * Core-family request to block a group. It carries the header and the group id only.
	 */
	public ByteArrayOutputStream blockGroupReq(java.lang.String groupId){
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.phoneNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(CallManager.randomId());

		IamLiveProto.blockGroupReq.Builder blockGroupReq = IamLiveProto.blockGroupReq.newBuilder();
		blockGroupReq.setStHdrs(commHead.build());
		blockGroupReq.setSGroupID(groupId);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStBlockGroupReq(blockGroupReq.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_BLOCK_GROUP_RQT);
	}

	/**
	 * Core-family request to block a number. The caller supplies the transaction id, so it can
	 * match the server's reply to the id it already holds.
	 */
	public ByteArrayOutputStream blockNumReq(java.lang.String phonenumtoblock, long transactionid) {
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.phoneNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(transactionid);

		IamLiveProto.blockNumReq.Builder blockNumReq = IamLiveProto.blockNumReq.newBuilder();
		blockNumReq.setStHdrs(commHead.build());
		// A single string goes into SPhoneNums. Any splitting of several numbers is left to the
		// caller and the server.
		blockNumReq.setSPhoneNums(phonenumtoblock);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStBlockNumReq(blockNumReq.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_BLOCK_NUM_RQT);
	}

	/**
	 * Streaming-family request to block a user on a channel. The mobile number is sent in the
	 * SUserID field.
	 */
	public ByteArrayOutputStream blockUserToChannelReq(java.lang.String channelId, java.lang.String mobileNumber) {
		java.lang.String sClientId = "iamlive-Android";
		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.phoneNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(CallManager.randomId());

		IamliveStreamingExtensionMessage.blockUserToChannelReq.Builder blockUserToChannelReq = IamliveStreamingExtensionMessage.blockUserToChannelReq.newBuilder();
		blockUserToChannelReq.setStHdrs(commHead.build());
		blockUserToChannelReq.setSChannelID(channelId);
		blockUserToChannelReq.setSUserID(mobileNumber);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStBlockUserToChannelReq(blockUserToChannelReq.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_BLOCK_USER_TO_CHANNEL_RQT);
	}

    /**
     * Core-family response accepting an incoming call answer. It has no call id, only the id,
     * local number and E_200_OK.
     */
    public ByteArrayOutputStream callAnswerRes() {
        IamLiveProto.callAnswerRes.Builder pbcallAnswerRes=IamLiveProto.callAnswerRes.newBuilder();
        pbcallAnswerRes.setUllTransId(CallManager.randomId());
        pbcallAnswerRes.setSMobNu(AppConfig.phoneNumber);
        pbcallAnswerRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallAnswerRes(pbcallAnswerRes.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_ANSWER_RSP);
    }

    /**
     * Core-family request to end a call. The callee may be stripped of plus signs first, and the
     * call id and brand pin are passed through unchanged.
     */
    public ByteArrayOutputStream callEndReq(String callee,String callId,String brandPin) {
        if (AppConfig.stripPlus) {
            // replace removes every '+', not just a leading one. For example, "+4+4" becomes "44".
            // A null callee throws only when stripPlus is on.
            callee = callee.replace("+","");
        }
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamLiveProto.callEndReq.Builder pbcallEndReq = IamLiveProto.callEndReq.newBuilder();
        pbcallEndReq.setStHdrs(pbcommHdrs.build());
        pbcallEndReq.setSDstMobNu(callee);
        pbcallEndReq.setSCallId(callId);
        pbcallEndReq.setSBrandPin(brandPin);


        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallEndReq(pbcallEndReq.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_END_RQT);
    }


    /**
     * Core-family response acknowledging that a call has ended. It carries no call id.
     */
    public ByteArrayOutputStream callEndedRes() {
        IamLiveProto.callEndedRes.Builder pbcallEnded=IamLiveProto.callEndedRes.newBuilder();
        pbcallEnded.setUllTransId(CallManager.randomId());
        pbcallEnded.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        pbcallEnded.setSMobNu(AppConfig.phoneNumber);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallEndedRes(pbcallEnded.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_ENDED_RSP);
    }

    /**
     * Core-family hold or unhold request. The option flag picks hold or unhold, and the caller
     * argument goes into SDstNumber. Unlike callStartReq and callEndReq, plus signs are not
     * stripped here.
     */
    public ByteArrayOutputStream callHoldUnHoldReq(String caller,String callId,boolean option ) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamLiveProto.callHoldUnHoldReq.Builder pbcallHoldUnhold =IamLiveProto.callHoldUnHoldReq.newBuilder();
        pbcallHoldUnhold.setStHdrs(pbcommHdrs.build());
        pbcallHoldUnhold.setSDstNumber(caller);
        pbcallHoldUnhold.setSCallId(callId);
        pbcallHoldUnhold.setSOption(option);


        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallHoldUnHoldReq(pbcallHoldUnhold.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_HOLD_UNHOLD_RQT);
    }

    /**
     * Core-family response to a call info sync. It echoes the call id with E_200_OK.
     */
    public ByteArrayOutputStream callInfoSyncRes(String callId) {
        IamLiveProto.callInfoSyncRes.Builder pbcallInfoSync=IamLiveProto.callInfoSyncRes.newBuilder();
        pbcallInfoSync.setUllTransId(CallManager.randomId());
        pbcallInfoSync.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        pbcallInfoSync.setSMobNu(AppConfig.phoneNumber);
        pbcallInfoSync.setSCallId(callId);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallInfoSyncRes(pbcallInfoSync.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_INFO_SYNC_RSP);
    }

    /**
     * Core-family response acknowledging an in-progress SDP message. It has no call id.
     */
    public ByteArrayOutputStream callSessionInProgressSdpRes() {
        IamLiveProto.callSessionInProgressSdpRes.Builder pbcallSessionInProgressSdp= IamLiveProto.callSessionInProgressSdpRes.newBuilder();
        pbcallSessionInProgressSdp.setUllTransId(CallManager.randomId());
        pbcallSessionInProgressSdp.setSMobNu(AppConfig.phoneNumber);
        pbcallSessionInProgressSdp.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallSessionInProgressSdpRes(pbcallSessionInProgressSdp.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_SESSION_IN_PROGRESS_SDP_RSP);
    }

    /**
     * Core-family call start request. It carries the callee, call type, call id, SDP offer,
     * recording flag, caller number, context, location and brand pin, and always reports E_ANDROID
     * as the OS.
     */
    public ByteArrayOutputStream callStartReq(String callee, IamliveCommonClientServerMessage.callType callType, String callId, String sdp, String brandPin, boolean isRecording, String fromNumber, String callContext, String location) {
        if (AppConfig.stripPlus)
        {
            // Only the callee is stripped, and every '+' is removed. fromNumber is sent exactly as
            // given.
            callee=callee.replace("+","");

        }
        IamliveCommonMessage.commHdrs.Builder pbhdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbhdrs.setSMobNu(AppConfig.phoneNumber);
        pbhdrs.setSClientId("iamlive-Android");
        pbhdrs.setUllTransId(CallManager.randomId());

        IamLiveProto.callStartReq.Builder pbcallStart=IamLiveProto.callStartReq.newBuilder();
        pbcallStart.setStHdrs(pbhdrs.build());
        pbcallStart.setSDstMobNu(callee);
        pbcallStart.setStCallType(callType);
        pbcallStart.setSCallId(callId);
        pbcallStart.setSSdp(sdp) ;
        pbcallStart.setBIsRecording(isRecording);
        pbcallStart.setSFromNumber(fromNumber) ;
        pbcallStart.setSCallContext(callContext) ;
        pbcallStart.setSLocation(location);
        pbcallStart.setSBrandPin(brandPin);
        pbcallStart.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallStartReq(pbcallStart.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_START_RQT);
    }

    /**
     * Streaming-family response acknowledging that a channel was deleted for this user.
     */
    public ByteArrayOutputStream channelDeletedToUserRes(String channelID) {
        IamliveStreamingExtensionMessage.channelDeletedToUserRes.Builder pbchannelDeletedToUserRes=IamliveStreamingExtensionMessage.channelDeletedToUserRes.newBuilder();
        pbchannelDeletedToUserRes.setUllTransId(CallManager.randomId());
        pbchannelDeletedToUserRes.setSMobNu(AppConfig.phoneNumber);
        pbchannelDeletedToUserRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        pbchannelDeletedToUserRes.setSChannelID(channelID);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder pbmessage=IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStChannelDeletedToUserRes(pbchannelDeletedToUserRes.build());
        return constructRequest(pbmessage.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_CHANNEL_DELETED_TO_USER_RSP);
    }

    /**
     * Core-family request to delete one chat message for a destination. The deleteTime is passed
     * through unchanged.
     */
    public ByteArrayOutputStream chatDeleteReq(String dest, String chatId, long deleteTime) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamLiveProto.chatDeleteReq.Builder pbchatDeleteReq= IamLiveProto.chatDeleteReq.newBuilder();
        pbchatDeleteReq.setStHdrs(pbcommHdrs.build());
        pbchatDeleteReq.setSDstMobNu(dest);
        pbchatDeleteReq.setSChatId(chatId);
        pbchatDeleteReq.setUllDeleteTime(deleteTime);


        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStChatDeleteReq(pbchatDeleteReq.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CHAT_DELETE_RQT);
    }

    /**
     * Core-family response to a chat delete. It uses EReturnCode with an empty return phrase
     * instead of the Ret field used by most responses here.
     */
    public ByteArrayOutputStream chatDeleteRes(String id) {
        IamLiveProto.chatDeleteRes.Builder pbchatDeleteRes=IamLiveProto.chatDeleteRes.newBuilder();
        pbchatDeleteRes.setUllTransId(CallManager.randomId());
        pbchatDeleteRes.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        pbchatDeleteRes.setSMobNu(AppConfig.phoneNumber);
        pbchatDeleteRes.setSChatId(id);
        pbchatDeleteRes.setSReturnPhrase("");

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStChatDeleteRes(pbchatDeleteRes.build());
        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CHAT_DELETE_RSP);
    }

    /**
     * Core-family read receipt request. The chat id string goes into the field named UChatID, and
     * the read time is passed through unchanged.
     */
    public ByteArrayOutputStream chatReadReq(String dst, String chatId, long readTime) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamLiveProto.chatReadReq.Builder pbchatRead=IamLiveProto.chatReadReq.newBuilder();
        pbchatRead.setStHdrs(pbcommHdrs.build());
        pbchatRead.setSDstMobNu(dst);
        pbchatRead.setUChatID(chatId);
        pbchatRead.setUReadTime(readTime);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStChatReadReq(pbchatRead.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CHAT_READ_RQT);
    }

    /**
     * Core-family response to a read receipt. It carries only the chat id, the local number and
     * E_200_OK.
     */
    public ByteArrayOutputStream chatReadRes(String dst, String chatId) {
        IamLiveProto.chatReadRes.Builder pbchatReadRes=IamLiveProto.chatReadRes.newBuilder();
        pbchatReadRes.setUllTransId(CallManager.randomId());
        pbchatReadRes.setSMobNu(AppConfig.phoneNumber);
        pbchatReadRes.setUChatID(chatId);
        pbchatReadRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStChatReadRes(pbchatReadRes.build());


        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CHAT_READ_RSP);
    }

    /**
     * Frames a core-family message. The layout is version 0 (2 bytes), message type number (2
     * bytes), payload length (4 bytes), CR LF, then the payload. Example: type 5 with a 300-byte
     * payload gives 00 00 00 05 00 00 01 2C 0D 0A followed by the 300 bytes, 310 in total.
     */
    ByteArrayOutputStream constructRequest(IamLiveProto.msg message,IamLiveProto.msgType type)
    {
        // A new stream is created on every call, so the returned bytes are never shared between
        // two messages.
        ByteArrayOutputStream b=new ByteArrayOutputStream();
        try {
            // When debug logging is on, the whole message is logged in protobuf text form,
            // including any password hash or SDP it holds.
            if (AppConfig.debugLogging) {
                AppConfig.logger.info("RAW message Sent:" + message.toString());
            }
            // Version 0 marks the core IamLiveProto family. The other overloads write 2 for stats,
            // 3 for streaming and 4 for conference, and the reader can use this value to tell the
            // families apart.
            short header_version = 0;
            // The enum number is narrowed to short. Type numbers above 32767 would wrap to
            // negative values in the header.
            short header_msgtype = (short) type.getNumber();
            byte[] dataToServer = message.toByteArray();
            // The length counts the payload only, not the 10-byte header.
            int msg_len = dataToServer.length;
            //Header: 2 shorts (2 bytes each), 1 int (4 bytes) and the CRLF terminator (2 bytes)
            ByteBuffer bb = ByteBuffer.allocate(2 + 2 + 4 + 2);
            // ByteBuffer is big-endian by default, so the most significant byte of each number is
            // written first.
            bb.putShort(header_version);
            bb.putShort(header_msgtype);
            bb.putInt(msg_len);
            bb.put("\r\n".getBytes());
            b.write(bb.array());

            b.write(dataToServer);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Frames a stats-family message with header version 2. The layout is the same as the core
     * overload, but there is no debug logging.
     */
    ByteArrayOutputStream constructRequest(IamLivestats.msg message,IamLivestats.msgtype type)
    {
        ByteArrayOutputStream b=new ByteArrayOutputStream();
        try {
            short header_version = 2;
            short header_msgtype = (short) type.getNumber();
            byte[] dataToServer = message.toByteArray();
            int msg_len = dataToServer.length;
            //Header: 2 shorts (2 bytes each), 1 int (4 bytes) and the CRLF terminator (2 bytes)
            ByteBuffer bb = ByteBuffer.allocate(2 + 2 + 4 + 2);
            bb.putShort(header_version);
            bb.putShort(header_msgtype);
            bb.putInt(msg_len);
            bb.put("\r\n".getBytes());
            b.write(bb.array());

            b.write(dataToServer);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * Frames a conference-family message with header version 4. The layout is the same as the
     * other overloads.
     */
    ByteArrayOutputStream constructRequest(IamliveConferenceExtensionMessage.conferenceExtensionMsg message, IamliveConferenceExtensionMessage.conferenceExtensionMsgType type)
    {
        ByteArrayOutputStream b=new ByteArrayOutputStream();
        try {
            short header_version = 4;
            short header_msgtype = (short) type.getNumber();
            byte[] dataToServer = message.toByteArray();
            int msg_len = dataToServer.length;
            //Header: 2 shorts (2 bytes each), 1 int (4 bytes) and the CRLF terminator (2 bytes)
            ByteBuffer bb = ByteBuffer.allocate(2 + 2 + 4 + 2);
            bb.putShort(header_version);
            bb.putShort(header_msgtype);
            bb.putInt(msg_len);
            bb.put("\r\n".getBytes());
            b.write(bb.array());

            b.write(dataToServer);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * Frames a streaming-family message with header version 3. The layout is the same as the other
     * overloads.
     */
    ByteArrayOutputStream constructRequest(IamliveStreamingExtensionMessage.streamingExtensionMsg message, IamliveStreamingExtensionMessage.streamingExtensionMsgType type)
    {
        ByteArrayOutputStream b=new ByteArrayOutputStream();
        try {
            short header_version = 3;
            short header_msgtype = (short) type.getNumber();
            byte[] dataToServer = message.toByteArray();
            int msg_len = dataToServer.length;
            //Header: 2 shorts (2 bytes each), 1 int (4 bytes) and the CRLF terminator (2 bytes)
            ByteBuffer bb = ByteBuffer.allocate(2 + 2 + 4 + 2);
            bb.putShort(header_version);
            bb.putShort(header_msgtype);
            bb.putInt(msg_len);
            bb.put("\r\n".getBytes());
            b.write(bb.array());

            b.write(dataToServer);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Conference-family request to create a conference. It carries the title, agenda, location,
     * start and end times, config, type and the full participant list, and is framed with header
     * version 4.
     */
    public ByteArrayOutputStream createConferenceReq(String conferenceTitleMsg, long conferenceStartTimeMsg, String conferenceAgendaMsg, String conferenceLocationMsg, long conferenceEndTimeMsg, IamliveConferenceExtensionMessage.conferenceConfig config, List<IamliveConferenceExtensionMessage.conferenceParticipant> pbparticipantsList, IamliveConferenceExtensionMessage.conferenceType conferenceType) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamliveConferenceExtensionMessage.createConferenceReq.Builder pbcreateConferenceReq=IamliveConferenceExtensionMessage.createConferenceReq.newBuilder();
        pbcreateConferenceReq.setStHdrs(pbcommHdrs.build());
        pbcreateConferenceReq.setSTitle(conferenceTitleMsg);
        pbcreateConferenceReq.setUllStartTime(conferenceStartTimeMsg);
        pbcreateConferenceReq.setSAgenda(conferenceAgendaMsg);
        pbcreateConferenceReq.setSLocation(conferenceLocationMsg);
        pbcreateConferenceReq.setUllEndTime(conferenceEndTimeMsg);
        pbcreateConferenceReq.setStConfig(config);
        pbcreateConferenceReq.addAllStParticipants(pbparticipantsList);
        pbcreateConferenceReq.setEConferenceType(conferenceType);

        IamliveConferenceExtensionMessage.conferenceExtensionMsg.Builder pbmessage=IamliveConferenceExtensionMessage.conferenceExtensionMsg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCreateConferenceReq(pbcreateConferenceReq.build());




        return constructRequest(pbmessage.build(), IamliveConferenceExtensionMessage.conferenceExtensionMsgType.E_CREATE_CONFERENCE_RQT);
    }

    /**
     * Conference-family response to a create-conference notice. It sets EReturnCode and an empty
     * reason phrase, and carries no mobile number.
     */
    public ByteArrayOutputStream createConferenceRes() {
        IamliveConferenceExtensionMessage.createConferenceRes.Builder pbcreateConferenceRes=IamliveConferenceExtensionMessage.createConferenceRes.newBuilder();
        pbcreateConferenceRes.setUllTransId(CallManager.randomId());
        pbcreateConferenceRes.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        pbcreateConferenceRes.setSReasonPhrase("");

        IamliveConferenceExtensionMessage.conferenceExtensionMsg.Builder pbmessage=IamliveConferenceExtensionMessage.conferenceExtensionMsg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStcreateConferenceRes(pbcreateConferenceRes.build());


        return constructRequest(pbmessage.build(), IamliveConferenceExtensionMessage.conferenceExtensionMsgType.E_CREATE_CONFERENCE_RSP);

    }

    /**
     * Core-family request to create a group. When the type is a status, the description is also
     * registered under this request's transaction id so the server's answer can be matched back to
     * it.
     */
    public ByteArrayOutputStream createGroupReq(String groupName, String groupDescription, String profilePictureName, int grpTypeID) {
        AppConfig.logger.info("Sending create group req");
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        // The id is kept in a local variable because it is needed twice: in the header and as the
        // key in StatusManager.pendingStatuses.
        long transId = CallManager.randomId();
        pbcommHdrs.setUllTransId(transId);

        IamLiveProto.createGroupReq.Builder pbcreateGroup=IamLiveProto.createGroupReq.newBuilder();
        pbcreateGroup.setStHdrs(pbcommHdrs.build());
        pbcreateGroup.setSName(groupName);
        pbcreateGroup.setSDescription(groupDescription);
        pbcreateGroup.setSProfilePic(profilePictureName);
        // 0 maps to E_PERMANANT and 1 to E_BROADCAST. Every other value, such as 2 or -1, becomes
        // E_STATUS.
        pbcreateGroup.setEgroupType(grpTypeID==0? IamLiveProto.groupType.E_PERMANANT:grpTypeID==1?  IamLiveProto.groupType.E_BROADCAST: IamLiveProto.groupType.E_STATUS);
        // The creation time comes from AppConfig.clock.now, not from an argument.
        pbcreateGroup.setCreationtime(AppConfig.clock.now());
        // a status (its JSON is the description) waits for the server's answer, matched by this id
        if (pbcreateGroup.getEgroupType() == IamLiveProto.groupType.E_STATUS)
            StatusManager.pendingStatuses.put(transId, groupDescription);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCreateGroupReq(pbcreateGroup.build());


        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CREATE_GROUP_RQT);

    }

    /**
     * Streaming-family request to create a user channel. It carries the name, description, picture
     * URL, channel type and location.
     */
    public ByteArrayOutputStream createUserChannelReq(String name, String description,String pic_url,IamliveStreamingExtensionMessage.channelType channeltype, String location)
    {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamliveStreamingExtensionMessage.createUserChannelReq.Builder pbcreateUserChannel=IamliveStreamingExtensionMessage.createUserChannelReq.newBuilder();
        pbcreateUserChannel.setStHdrs(pbcommHdrs.build());
        pbcreateUserChannel.setSChannelName(name);
        pbcreateUserChannel.setSChannelDescription(description);
        pbcreateUserChannel.setSChannelPicURL(pic_url);
        pbcreateUserChannel.setSChannelType(channeltype);
        pbcreateUserChannel.setSLocation(location);


        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder pbmessage=IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCreateUserChannelReq(pbcreateUserChannel.build());



        return constructRequest(pbmessage.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_CREATE_USER_CHANNEL_RQT);
    }

    /**
     * Core-family request to deactivate this device. Only the header and the brand pin are sent.
     */
    public ByteArrayOutputStream deActivateUserDeviceReq(String brandPin) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamLiveProto.deActivateUserDeviceReq.Builder pbdeActivateUserDeviceReq =IamLiveProto.deActivateUserDeviceReq.newBuilder();
        pbdeActivateUserDeviceReq.setStHdrs(pbcommHdrs.build());
        pbdeActivateUserDeviceReq.setSBrandPin(brandPin);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStDeActivateUserDeviceReq(pbdeActivateUserDeviceReq.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_DEACTIVATE_USER_DEVICE_RQT);
    }

    /**
     * Streaming-family request to remove one admin from a channel, with a message text for the
     * change.
     */
    public ByteArrayOutputStream delAdminsToChannelReq(String channelID,String delAdminMsg,String phoneNum ) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.phoneNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamliveStreamingExtensionMessage.delAdminsToChannelReq.Builder pbdelAdminsToChannelReq=IamliveStreamingExtensionMessage.delAdminsToChannelReq.newBuilder();
        pbdelAdminsToChannelReq.setStHdrs(pbcommHdrs.build());
        pbdelAdminsToChannelReq.setSChannelID(channelID);
        pbdelAdminsToChannelReq.setSDelAdminMessage(delAdminMsg);
        pbdelAdminsToChannelReq.setSPhoneNum(phoneNum);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder pbmessage=IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStDelAdminsToChannelReq(pbdelAdminsToChannelReq.build());



        return constructRequest(pbmessage.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_DEL_ADMINS_TO_CHANNEL_RQT);
    }

    /**
     * Queues one local notice for the removed admin, then builds the core-family request. Both use
     * the same transaction id.
     */
    public ByteArrayOutputStream delAdminsToGroupReq(java.lang.String sGroupId,java.lang.String sAdminNumber) {
        long ullRand = CallManager.randomId();

        // Queue a local group notice about the removed admin
        try {
            PendingGroupMessage object = new PendingGroupMessage();
            // If the removed admin is the local number, the text is "You are removed as admin from
            // the group". Otherwise it is the contact name, or the raw number when the name lookup
            // returns "Unknown".
            if(sAdminNumber.equals(AppConfig.phoneNumber))
                object.setMessage("You are removed as admin from the group");
            else {
                java.lang.String contactName=ChatDatabase.getContactName(sAdminNumber);
                object.setMessage((!contactName.equals("Unknown")?contactName:sAdminNumber) +" is removed as admin from the group");
            }
            object.setGroupId(sGroupId);
            // The member list holds just the removed number.
            object.setMembers(new ArrayList<java.lang.String>(Arrays.asList(sAdminNumber)));
            object.setType(73);
            // Unlike addAdminsToGroupReq, this notice stores the id through setTransactionId, and
            // that id matches the request header.
            object.setTransactionId(ullRand);
            ChannelResponseHandler.pendingActivities.add(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        stHdrsBuilder.setUllTransId(ullRand);
        delAdminsToGroupReq.Builder stMsgBuilder = delAdminsToGroupReq.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSGroupID(sGroupId);
        stMsgBuilder.setSAdminNumber(sAdminNumber);
        msg.Builder msgBuilder=msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStDelAdminsToGroupReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(), msgType.E_DEL_ADMINS_TO_GROUP_RQT);
    }

    /**
     * Core-family request to delete brand pin URLs by name. The admin credentials are sent as
     * given, with no hashing.
     */
    public ByteArrayOutputStream delBrandPinUrlsReq(java.lang.String sAdminUserName, java.lang.String sAdminPassword, java.lang.String sBrandPin, List<java.lang.String> lsBrandPinUrlNames) {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        delBrandPinUrlsReq.Builder stMsgBuilder = delBrandPinUrlsReq.newBuilder();
        // The envelope builder is created before the body is filled. That order does not matter,
        // because the body is built before it is set into the envelope.
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSAdminUserName(sAdminUserName);
        stMsgBuilder.setSAdminPassword(sAdminPassword);
        stMsgBuilder.setSBrandPin(sBrandPin);
        stMsgBuilder.addAllSBrandPinUrlNames(lsBrandPinUrlNames);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDelBrandPinUrlsReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(), msgType.E_DEL_BRAND_PIN_URLS_RQT);
    }

    /**
     * Streaming-family request to delete a channel by id.
     */
    public ByteArrayOutputStream deleteChannelReq(java.lang.String sChannelID) {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        deleteChannelReq.Builder stMsgBuilder = deleteChannelReq.newBuilder();
        streamingExtensionMsg.Builder msgBuilder=streamingExtensionMsg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSChannelID(sChannelID);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDeleteChannelReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(), streamingExtensionMsgType.E_DELETE_CHANNEL_RQT);
    }

    /**
     * Core-family request to delete a registered device by its device id.
     */
    public ByteArrayOutputStream deleteDeviceReq(java.lang.String sDeviceId)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        deleteDeviceReq.Builder stMsgBuilder = deleteDeviceReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSDeviceId(sDeviceId);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDeleteDeviceReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DELETE_DEVICE_RQT);
    }

    /**
     * Core-family request to delete a number. A single string goes into SPhoneNums.
     */
    public ByteArrayOutputStream deleteNumReq(java.lang.String sPhoneNums)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        deleteNumReq.Builder stMsgBuilder = deleteNumReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSPhoneNums(sPhoneNums);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDeleteNumReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DELETE_NUM_RQT);
    }

    /**
     * Core-family acknowledgement request for a direct audio/video hold or unhold. It echoes the
     * call type, call id and option flag back to the other party.
     */
    public ByteArrayOutputStream directAVCallHoldUnHoldAckReq(
            java.lang.String sDstMobNu,
            callType eCallType,
            java.lang.String sCallId,
            boolean bOption)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        directAVCallHoldUnHoldAckReq.Builder stMsgBuilder = directAVCallHoldUnHoldAckReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSDstMobNu(sDstMobNu);
        stMsgBuilder.setECallType(eCallType);
        stMsgBuilder.setSCallId(sCallId);
        stMsgBuilder.setBOption(bOption);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAVCallHoldUnHoldAckReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AV_CALL_HOLD_UNHOLD_ACK_RQT);
    }

    /**
     * Core-family response to a hold/unhold acknowledgement. It uses EReturnCode rather than Ret.
     */
    public ByteArrayOutputStream directAVCallHoldUnHoldAckRes(java.lang.String sCallId)
    {
        directAVCallHoldUnHoldAckRes.Builder stMsgBuilder = directAVCallHoldUnHoldAckRes.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setUllTransId(CallManager.randomId());
        stMsgBuilder.setEReturnCode(retCodes
                .E_200_OK);
        stMsgBuilder.setSMobNu(AppConfig.phoneNumber);
        stMsgBuilder.setSCallId(sCallId);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAVCallHoldUnHoldAckRes(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AV_CALL_HOLD_UNHOLD_ACK_RSP);
    }

    /**
     * Core-family hold or unhold request for a direct audio/video call. The destination, call
     * type, call id and option are logged before the message is built.
     */
    public ByteArrayOutputStream directAVCallHoldUnHoldReq(java.lang.String sDstMobNu,
            callType eCallType,java.lang.String sCallId, boolean bOption)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        Logger logger = AppConfig.logger;
        logger.info("hold destination:"+ sDstMobNu);
        logger.info("hold calltype:"+eCallType);
        logger.info("hold callid:"+sCallId);
        logger.info("hold holdorunhold:"+bOption);
        directAVCallHoldUnHoldReq.Builder stMsgBuilder = directAVCallHoldUnHoldReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSDstMobNu(sDstMobNu);
        stMsgBuilder.setECallType(eCallType);
        stMsgBuilder.setSCallId(sCallId);
        stMsgBuilder.setBOption(bOption);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAVCallHoldUnHoldReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AV_CALL_HOLD_UNHOLD_RQT);
    }

    /**
     * Core-family response to a direct audio/video hold/unhold. It echoes the call id with
     * E_200_OK.
     */
    public ByteArrayOutputStream directAVCallHoldUnHoldRes(java.lang.String sCallId)
    {
        directAVCallHoldUnHoldRes.Builder stMsgBuilder = directAVCallHoldUnHoldRes.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setUllTransId(CallManager.randomId());
        stMsgBuilder.setEReturnCode(retCodes.E_200_OK);
        stMsgBuilder.setSMobNu(AppConfig.phoneNumber);
        stMsgBuilder.setSCallId(sCallId);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAVCallHoldUnHoldRes(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AV_CALL_HOLD_UNHOLD_RSP);
    }

    /**
     * Core-family acknowledgement request for media on/off. It carries a media type where the hold
     * variant carries a call type.
     */
    public ByteArrayOutputStream directAVCallMediaOnOffAckReq(java.lang.String sDstMobNu, mediaType eMediaType,
            java.lang.String sCallId, boolean bOption)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        directAVCallMediaOnOffAckReq.Builder stMsgBuilder = directAVCallMediaOnOffAckReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSDstMobNu(sDstMobNu);
        stMsgBuilder.setEMediaType(eMediaType);
        stMsgBuilder.setSCallId(sCallId);
        stMsgBuilder.setBOption(bOption);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAVCallMediaOnOffAckReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_ACK_RQT);
    }

    /**
     * Core-family response to a media on/off acknowledgement, using EReturnCode.
     */
    public ByteArrayOutputStream directAVCallMediaOnOffAckRes(java.lang.String sCallId)
    {
        directAVCallMediaOnOffAckRes.Builder stMsgBuilder = directAVCallMediaOnOffAckRes.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setUllTransId(CallManager.randomId());
        stMsgBuilder.setEReturnCode(retCodes
                .E_200_OK);
        stMsgBuilder.setSMobNu(AppConfig.phoneNumber);
        stMsgBuilder.setSCallId(sCallId);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAVCallMediaOnOffAckRes(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_ACK_RSP);
    }

    /**
     * Core-family request to switch a media type on or off in a direct call. The log lines reuse
     * the "calltype" and "holdorunhold" labels for the media type and the option.
     */
    public ByteArrayOutputStream directAVCallMediaOnOffReq(java.lang.String sDstMobNu, mediaType eMediaType,
            java.lang.String sCallId, boolean bOption)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        Logger logger = AppConfig.logger;
        logger.info("mute destination:"+ sDstMobNu);
        logger.info("mute calltype:"+eMediaType);
        logger.info("mute callid:"+sCallId);
        logger.info("mute holdorunhold:"+bOption);
        directAVCallMediaOnOffReq.Builder stMsgBuilder = directAVCallMediaOnOffReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSDstMobNu(sDstMobNu);
        stMsgBuilder.setEMediaType(eMediaType);
        stMsgBuilder.setSCallId(sCallId);
        stMsgBuilder.setBOption(bOption);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAVCallMediaOnOffReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_RQT);
    }

    /**
     * Core-family response to a media on/off request. It echoes the call id.
     */
    public ByteArrayOutputStream directAVCallMediaOnOffRes(java.lang.String sCallId)
    {
        directAVCallMediaOnOffRes.Builder stMsgBuilder = directAVCallMediaOnOffRes.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setUllTransId(CallManager.randomId());
        stMsgBuilder.setEReturnCode(retCodes.E_200_OK);
        stMsgBuilder.setSMobNu(AppConfig.phoneNumber);
        stMsgBuilder.setSCallId(sCallId);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAVCallMediaOnOffRes(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_RSP);
    }

    /**
     * Core-family 180 ringing request for a direct call. bIsCallWaiting tells the other side that
     * this device is already on a call.
     */
    public ByteArrayOutputStream directAudioVideoCall180RingingReq(java.lang.String sDstNumber,
            callType eCallType, java.lang.String sCallId, boolean bIsCallWaiting)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand=CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        directAudioVideoCall180RingingReq.Builder stMsgBuilder = directAudioVideoCall180RingingReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSDstMobNu(sDstNumber);
        stMsgBuilder.setStCallType(eCallType);
        stMsgBuilder.setSCallId(sCallId);
        stMsgBuilder.setBIsCallWaiting(bIsCallWaiting);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAudioVideoCall180RingingReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AUDIO_VIDEO_CALL_180_RINGING_RQT);
    }

    /**
     * Core-family response to a 180 ringing message. It uses Ret and echoes the call id.
     */
    public ByteArrayOutputStream directAudioVideoCall180RingingRes(java.lang.String sCallId)
    {
        directAudioVideoCall180RingingRes.Builder stMsgBuilder = directAudioVideoCall180RingingRes.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setUllTransId(CallManager.randomId());
        stMsgBuilder.setRet(retCodes.E_200_OK);
        stMsgBuilder.setSMobNu(AppConfig.phoneNumber);
        stMsgBuilder.setSCallId(sCallId);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAudioVideoCall180RingingRes(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AUDIO_VIDEO_CALL_180_RINGING_RSP);
    }

    /**
     * Core-family answer request for a direct call. It carries the SDP answer and answer time, and
     * stationContext is sent in SCallContext. The call id and answer time are logged.
     */
    public ByteArrayOutputStream directAudioVideoCallAnswerReq(java.lang.String sDstNumber, callType eCallType,
            java.lang.String sCallId, java.lang.String sSdp, long ullAnswerTime, boolean bIsRecording,java.lang.String stationContext,java.lang.String sLocation)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand=CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        directAudioVideoCallAnswerReq.Builder stMsgBuilder = directAudioVideoCallAnswerReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSDstMobNu(sDstNumber);
        stMsgBuilder.setStCallType(eCallType);
        stMsgBuilder.setSCallId(sCallId);
        stMsgBuilder.setSSdp(sSdp);
        stMsgBuilder.setUllAnswerTime(ullAnswerTime);
        stMsgBuilder.setBIsRecording(bIsRecording);
        stMsgBuilder.setSCallContext(stationContext);
        stMsgBuilder.setSLocation(sLocation);
        Logger logger = AppConfig.logger;
        logger.info("answertime CallId:"+sCallId);
        logger.info("answertime:"+ullAnswerTime);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAudioVideoCallAnswerReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(), msgType.E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RQT);
    }

    /**
     * Core-family response to a direct call answer. It echoes the call id.
     */
    public ByteArrayOutputStream directAudioVideoCallAnswerRes(java.lang.String sCallId)
    {
        directAudioVideoCallAnswerRes.Builder stMsgBuilder = directAudioVideoCallAnswerRes.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setUllTransId(CallManager.randomId());
        stMsgBuilder.setRet(retCodes.E_200_OK);
        stMsgBuilder.setSMobNu(AppConfig.phoneNumber);
        stMsgBuilder.setSCallId(sCallId);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAudioVideoCallAnswerRes(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RSP);
    }

    /**
     * Core-family end request for a direct call. It carries the stop time, the end status code,
     * the reason text and the location.
     */
    public ByteArrayOutputStream directAudioVideoCallEndReq(java.lang.String sDstNumber, callType eCallType,
            java.lang.String sCallId, long sStopTime, int uEndStatus, java.lang.String sEndReason,java.lang.String stationContext,java.lang.String sLocation)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand=CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        directAudioVideoCallEndReq.Builder stMsgBuilder = directAudioVideoCallEndReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSDstMobNu(sDstNumber);
        stMsgBuilder.setStCallType(eCallType);
        stMsgBuilder.setSCallId(sCallId);
        stMsgBuilder.setSStopTime(sStopTime);
        stMsgBuilder.setUEndStatus(uEndStatus);
        stMsgBuilder.setSEndReason(sEndReason);
        stMsgBuilder.setSLocation(sLocation);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAudioVideoCallEndReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(), msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT);
    }

    /**
     * Core-family response to a direct call end. It echoes the call id.
     */
    public ByteArrayOutputStream directAudioVideoCallEndRes(java.lang.String sCallId)
    {
        directAudioVideoCallEndRes.Builder stMsgBuilder = directAudioVideoCallEndRes.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setUllTransId(CallManager.randomId());
        stMsgBuilder.setRet(retCodes.E_200_OK);
        stMsgBuilder.setSMobNu(AppConfig.phoneNumber);
        stMsgBuilder.setSCallId(sCallId);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAudioVideoCallEndRes(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(),msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RSP);
    }

    /**
     * Core-family start request for a direct audio/video call. It is built in one chained
     * expression, with the offer SDP, active flag, start time, recording flag, context and
     * location.
     */
    public ByteArrayOutputStream directAudioVideoCallStartReq(java.lang.String destMobileNumber, IamliveCommonClientServerMessage.callType ct, java.lang.String callID, java.lang.String sdp, boolean isCallActive, long startTime, boolean isRecording, java.lang.String callContext, java.lang.String location){
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android")
                .setUllTransId(CallManager.randomId()).build();
        IamLiveProto.directAudioVideoCallStartReq daVCall = IamLiveProto.directAudioVideoCallStartReq.newBuilder().setStHdrs(cHdrs).setSDstMobNu(destMobileNumber).setStCallType(ct)
                .setSCallId(callID).setSSdp(sdp).setSCallActive(isCallActive).setSStartTime(startTime).setBIsRecording(isRecording).setSCallContext(callContext).setSLocation(location).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStDirectAudioVideoCallStartReq(daVCall).build();
        return constructRequest(msg, IamLiveProto.msgType.E_DIRECT_AUDIO_VIDEO_CALL_START_RQT);
    }

    /**
     * Core-family response to a direct call start. bIsRecording is always set to true here.
     */
    public ByteArrayOutputStream directAudioVideoCallStartRes(java.lang.String callID) {
        IamLiveProto.directAudioVideoCallStartRes dirAVRes = IamLiveProto.directAudioVideoCallStartRes.newBuilder().setUllTransId(CallManager.randomId())
                .setRet(IamliveCommonMessage.retCodes.E_200_OK).setSMobNu(AppConfig.phoneNumber).setSCallId(callID).setBIsRecording(true).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStDirectAudioVideoCallStartRes(dirAVRes).build();
        return constructRequest(msg, IamLiveProto.msgType.E_DIRECT_AUDIO_VIDEO_CALL_START_RSP);
    }

    /**
     * Streaming-family request for the local admin to leave a channel.
     */
    public ByteArrayOutputStream exitAdminFromChannelReq(java.lang.String channelID) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.exitAdminFromChannelReq exitAdmReq = IamliveStreamingExtensionMessage.exitAdminFromChannelReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg msg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStExitAdminFromChannelReq(exitAdmReq).build();
        return constructRequest(msg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_EXIT_ADMIN_FROM_CHANNEL_RQT);
    }

    /**
     * Streaming-family response to a channel shared by a friend. This overload always answers
     * E_200_OK.
     */
    public ByteArrayOutputStream friendSharedChannelInfoRes(java.lang.String channelID) {
        IamliveStreamingExtensionMessage.friendSharedChannelInfoRes friendRes = IamliveStreamingExtensionMessage.friendSharedChannelInfoRes.newBuilder().setUllTransId(CallManager.randomId()).setSMobNu(
                AppConfig.phoneNumber).setRet(IamliveCommonMessage.retCodes.E_200_OK).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg msg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStFriendSharedChannelInfoRes(friendRes).build();
        return constructRequest(msg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_FRIEND_SHARED_CHANNEL_INFO_RSP);
    }

    /**
     * Overload of the shared-channel response: success false answers E_409_NOTALLOWED instead of
     * E_200_OK.
     */
    public ByteArrayOutputStream friendSharedChannelInfoRes(boolean success, java.lang.String channelID) {
        IamliveStreamingExtensionMessage.friendSharedChannelInfoRes friendRes = IamliveStreamingExtensionMessage.friendSharedChannelInfoRes.newBuilder().setUllTransId(CallManager.randomId()).setSMobNu(
                AppConfig.phoneNumber).setSChannelID(channelID).setRet(success ? IamliveCommonMessage.retCodes.E_200_OK : IamliveCommonMessage.retCodes.E_409_NOTALLOWED).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg msg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStFriendSharedChannelInfoRes(friendRes).build();
        return constructRequest(msg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_FRIEND_SHARED_CHANNEL_INFO_RSP);
    }

    /**
     * Core-family request for how many URLs are stored under a brand pin.
     */
    public ByteArrayOutputStream getBrandPinUrlsCountReq(java.lang.String brandPin) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getBrandPinUrlsCountReq getBrandCountReq = IamLiveProto.getBrandPinUrlsCountReq.newBuilder().setStHdrs(cHdrs).setSBrandPin(brandPin).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetBrandPinUrlsCountReq(getBrandCountReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_BRAND_PIN_URLS_COUNT_RQT);
    }

    /**
     * Core-family request for the URLs stored under a brand pin.
     */
    public ByteArrayOutputStream getBrandPinUrlsReq(java.lang.String brandPin) {
        IamliveCommonMessage.commHdrs chdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getBrandPinUrlsReq getBrandPinReq = IamLiveProto.getBrandPinUrlsReq.newBuilder().setStHdrs(chdrs).setSBrandPin(brandPin).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetBrandPinUrlsReq(getBrandPinReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_BRAND_PIN_URLS_RQT);
    }

    /**
     * Streaming-family request for one channel's details.
     */
    public ByteArrayOutputStream getChannelInfoReq(java.lang.String channelID) {
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getChannelInfoReq getChnlInfoReq = IamliveStreamingExtensionMessage.getChannelInfoReq.newBuilder().setStHdrs(hdrs).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamingMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetChannelInfoReq(getChnlInfoReq).build();
        return constructRequest(streamingMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_CHANNEL_INFO_RQT);
    }

    /**
     * Streaming-family paged channel list request filtered by channel type. Page size and offset
     * are passed through without range checks.
     */
    public ByteArrayOutputStream getChannelListByTypeReq(IamliveStreamingExtensionMessage.channelType chType, int pageSize, int offset) {
        IamliveCommonMessage.commHdrs chdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getChannelListByTypeReq channelListReq = IamliveStreamingExtensionMessage.getChannelListByTypeReq.newBuilder().setStHdrs(chdrs).setSChannelType(chType).setSPageSize(pageSize).setSOffset(offset).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg channelListMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetChannelListByTypeReq(channelListReq).build();
        return constructRequest(channelListMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_CHANNEL_LIST_BY_TYPE_RQT);
    }

    /**
     * Core-family request for the contact list. It sends only the header.
     */
    public ByteArrayOutputStream getContactsReq() {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getContactsReq getContactReq = IamLiveProto.getContactsReq.newBuilder().setStHdrs(cHdrs).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetContactsReq(getContactReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_CONTACTS_RQT);
    }

    /**
     * Core-family request for mute options. The local number is sent as the user name as well as
     * in the header.
     */
    public ByteArrayOutputStream getMuteOptionsReq() {
        IamliveCommonMessage.commHdrs chdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getMuteOptionsReq muteOptReq =  IamLiveProto.getMuteOptionsReq.newBuilder().setStHdrs(chdrs).setSuserName(AppConfig.phoneNumber).build();
        IamLiveProto.msg msg =  IamLiveProto.msg.newBuilder().setUVersion(1).setStGetMuteOptionsReq(muteOptReq).build();
        return constructRequest(msg,IamLiveProto.msgType.E_GET_MUTE_OPTIONS_REQ);
    }

    /**
     * Streaming-family request for a channel's subscriber count.
     */
    public ByteArrayOutputStream getMyChannelNumberofSubscribersReq(java.lang.String channelID) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getMyChannelNumberofSubscribersReq subscribeReq = IamliveStreamingExtensionMessage.getMyChannelNumberofSubscribersReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetMyChannelNumberofSubscribersReq(subscribeReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_MY_CHANNEL_NUMBER_OF_SUBSCRIBERS_RQT);
    }

    /**
     * Streaming-family paged subscriber list request for one channel.
     */
    public ByteArrayOutputStream getMyChannelSubscribersReq(java.lang.String channelID, int pageSize, int offset) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getMyChannelSubscribersReq subscribeReq = IamliveStreamingExtensionMessage.getMyChannelSubscribersReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).setSPageSize(pageSize).setSOffset(offset).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetMyChannelSubscribersReq(subscribeReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_MY_CHANNEL_SUBSCRIBERS_RQT);
    }

    /**
     * Core-family request for pending notifications of one type.
     */
    public ByteArrayOutputStream getMyPendingNotificationsReq(IamLiveProto.pendingNotificationType notificationType) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getMyPendingNotificationsReq pending = IamLiveProto.getMyPendingNotificationsReq.newBuilder().setStHdrs(cHdrs).setSPendingNotificationType(notificationType).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetMyPendingNotificationsReq(pending).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_MY_PENDING_NOTIFICATIONS_RQT);
    }

    /**
     * Core-family presence query for a list of numbers. An empty list sends a query with no
     * numbers.
     */
    public ByteArrayOutputStream getPresenceReq(List<java.lang.String> phoneNumbers) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getPresenceReq presReq = IamLiveProto.getPresenceReq.newBuilder().setStHdrs(cHdrs).addAllSPhoneNums(phoneNumbers).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetPresReq(presReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_PRESENCE_RQT);
    }

    /**
     * Core-family profile request. The second argument, named type, becomes the header transaction
     * id instead of a new randomId, so the caller can tell the replies apart by that value.
     */
    public ByteArrayOutputStream getProfileReq(java.lang.String mobileNumber, long type) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(type).build();
        IamLiveProto.getProfileReq profileReq = IamLiveProto.getProfileReq.newBuilder().setStHdrs(cHdrs).setSMobNum(mobileNumber).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetProfileReq(profileReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_PROFILE_RQT);
    }

    /**
     * Streaming-family paged request for the comments that carry a given rating on a channel.
     */
    public ByteArrayOutputStream getRatingCommentsofChannelReq(java.lang.String channelID, IamliveStreamingExtensionMessage.channelRating chnlRating, int pageSize, int offset) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getRatingCommentsofChannelReq ratingChReq = IamliveStreamingExtensionMessage.getRatingCommentsofChannelReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).setSRateToGetComments(chnlRating)
                .setSPageSize(pageSize).setSOffset(offset).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetRatingCommentsofChannelReq(ratingChReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_RATING_COMMENTS_OF_CHANNEL_RQT);
    }

    /**
     * Streaming-family request for a channel's rating summary.
     */
    public ByteArrayOutputStream getRatingDetailsofChannelReq(java.lang.String channelID) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getRatingDetailsofChannelReq ratingReq = IamliveStreamingExtensionMessage.getRatingDetailsofChannelReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetRatingDetailsofChannelReq(ratingReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_RATING_DETAILS_OF_CHANNEL_RQT);
    }

    /**
     * Core-family request for server details. It sends only the header.
     */
    public ByteArrayOutputStream getServerDetailsReq() {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getServerDetailsReq serverDetailsReq = IamLiveProto.getServerDetailsReq.newBuilder().setStHdrs(cHdrs).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetServerDetailsReq(serverDetailsReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_SERVER_DETAILS_RQT);
    }

    /**
     * Core-family paged SMS history request, using the page size and offset as given.
     */
    public ByteArrayOutputStream getSmsHistoryListReq(int pSize, int offset) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getSmsHistoryListReq smsHReq  = IamLiveProto.getSmsHistoryListReq.newBuilder().setStHdrs(cHdrs).setUPageSize(pSize).setUOffset(offset).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetSmsHistoryListReq(smsHReq).build();
        return constructRequest(msg,IamLiveProto.msgType.E_GET_SMS_HISTORY_LIST_RQT);
    }

    /**
     * Streaming-family request for one stream's details.
     */
    public ByteArrayOutputStream getStreamInfoReq(java.lang.String streamID) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getStreamInfoReq streamInfoReq = IamliveStreamingExtensionMessage.getStreamInfoReq.newBuilder().setStHdrs(cHdrs).setSStreamID(streamID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetStreamInfoReq(streamInfoReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_STREAM_INFO_RQT);
    }

    /**
     * Streaming-family request for a stream's viewer count.
     */
    public ByteArrayOutputStream getStreamViewersCountReq(String streamId) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.getStreamViewersCountReq.Builder iMGetStreamViewersCountReqBuilder = IamliveStreamingExtensionMessage.getStreamViewersCountReq.newBuilder();
        iMGetStreamViewersCountReqBuilder.setStHdrs(commHdr.build());
        iMGetStreamViewersCountReqBuilder.setSStreamID(streamId);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder iMExtMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        iMExtMsg.setUVersion(1);
        iMExtMsg.setStGetStreamViewersCountReq(iMGetStreamViewersCountReqBuilder.build());
        return constructRequest(iMExtMsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_STREAM_VIEWERS_COUNT_RQT);
    }

    /**
     * Core-family request for STUN/TURN settings. It sends only the header.
     */
    public ByteArrayOutputStream getStunTurnReq() {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.getStunTurnReq.Builder getStunTurnReqBuilder = IamLiveProto.getStunTurnReq.newBuilder();
        getStunTurnReqBuilder.setStHdrs(commHdr.build());
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGetStunTurnReq(getStunTurnReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GET_STUN_TURN_RQT);
    }

    /**
     * Core-family request for TURN server credentials. It sends only the header.
     */
    public ByteArrayOutputStream getTurnServerCredentialsReq() {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.getTurnServerCredentialsReq.Builder getTurnServerCredentialsReqBuilder = IamLiveProto.getTurnServerCredentialsReq.newBuilder();
        getTurnServerCredentialsReqBuilder.setStHdrs(commHdr.build());
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGetTurnServerCredentialsReq(getTurnServerCredentialsReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GET_TURN_SERVER_CREDENTIALS_RQT);
    }

    /**
     * Core-family request for the user's config. It sends only the header.
     */
    public ByteArrayOutputStream getUserConfigReq() {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.getUserConfigReq.Builder getUserConfigReqBuilder = IamLiveProto.getUserConfigReq.newBuilder();
        getUserConfigReqBuilder.setStHdrs(commHdr.build());
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGetUserConfigReq(getUserConfigReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GET_USER_CONFIG_RQT);
    }

    /**
     * Streaming-family request that rates a channel, with a comment and the time of the comment.
     */
    public ByteArrayOutputStream giveRatingToChannelReq(String channelId, IamliveStreamingExtensionMessage.channelRating rating, String ratingComment, long commentTime) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.giveRatingToChannelReq.Builder giveratingtochannerlReqBuilder = IamliveStreamingExtensionMessage.giveRatingToChannelReq.newBuilder();
        giveratingtochannerlReqBuilder.setStHdrs(commHdr.build());
        giveratingtochannerlReqBuilder.setSChannelID(channelId);
        giveratingtochannerlReqBuilder.setSRating(rating);
        giveratingtochannerlReqBuilder.setSRatingComment(ratingComment);
        giveratingtochannerlReqBuilder.setSCommentTime(commentTime);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder iMExtMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        iMExtMsg.setUVersion(1);
        iMExtMsg.setStGiveRatingToChannelReq(giveratingtochannerlReqBuilder.build());
        return constructRequest(iMExtMsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GIVE_RATING_TO_CHANNEL_RQT);
    }

    /**
     * Core-family request to delete a group chat message. isForMe is sent as BIsForMe together
     * with the delete time.
     */
    public ByteArrayOutputStream groupChatDeleteReq(String groupId, String chatId, long deleteTime, boolean isForMe) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.groupChatDeleteReq.Builder groupChatDeleteReqBuilder = IamLiveProto.groupChatDeleteReq.newBuilder();
        groupChatDeleteReqBuilder.setStHdrs(commHdr.build());
        groupChatDeleteReqBuilder.setSGroupId(groupId);
        groupChatDeleteReqBuilder.setSChatId(chatId);
        groupChatDeleteReqBuilder.setUllDeleteTime(deleteTime);
        groupChatDeleteReqBuilder.setBIsForMe(isForMe);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGroupChatDeleteReq(groupChatDeleteReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GROUP_CHAT_DELETE_RQT);
    }

    /**
     * Core-family response to a group chat delete. It uses EReturnCode and an empty return phrase.
     */
    public ByteArrayOutputStream groupChatDeleteRes(String groupId, String chatId) {
        IamLiveProto.groupChatDeleteRes.Builder groupchatDeleteResBuilder = IamLiveProto.groupChatDeleteRes.newBuilder();
        groupchatDeleteResBuilder.setUllTransId(CallManager.randomId());
        groupchatDeleteResBuilder.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        groupchatDeleteResBuilder.setSMobNu(AppConfig.phoneNumber);
        groupchatDeleteResBuilder.setSChatId(chatId);
        groupchatDeleteResBuilder.setSGroupId(groupId);
        groupchatDeleteResBuilder.setSReturnPhrase("");
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGroupChatDeleteRes(groupchatDeleteResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GROUP_CHAT_DELETE_RSP);
    }

    /**
     * Core-family group read receipt request. dstNumber is sent as SDstNumber alongside the group
     * and chat ids.
     */
    public ByteArrayOutputStream groupChatReadReq(String groupId, String chatId, long readTime, String dstNumber) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.groupChatReadReq.Builder groupchatReadReqBuilder = IamLiveProto.groupChatReadReq.newBuilder();
        groupchatReadReqBuilder.setStHdrs(commHdr.build());
        groupchatReadReqBuilder.setSGroupID(groupId);
        groupchatReadReqBuilder.setUChatID(chatId);
        groupchatReadReqBuilder.setUReadTime(readTime);
        groupchatReadReqBuilder.setSDstNumber(dstNumber);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGroupChatReadReq(groupchatReadReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GROUP_CHAT_READ_RQT);
    }

    /**
     * Core-family response to a group read receipt. It carries the group and chat ids with
     * E_200_OK.
     */
    public ByteArrayOutputStream groupChatReadRes(String srcNumber, String groupId, String chatId) {
        IamLiveProto.groupChatReadRes.Builder groupchatReadResBuilder = IamLiveProto.groupChatReadRes.newBuilder();
        groupchatReadResBuilder.setUllTransId(CallManager.randomId());
        groupchatReadResBuilder.setSMobNu(AppConfig.phoneNumber);
        groupchatReadResBuilder.setSGroupID(groupId);
        groupchatReadResBuilder.setUChatID(chatId);
        groupchatReadResBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGroupChatReadRes(groupchatReadResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GROUP_CHAT_READ_RSP);
    }

    /**
     * Core-family answer request for an incoming call. It includes the media server id recorded
     * for this call, if there is one.
     */
    public ByteArrayOutputStream incomingCallAnswerReq(String dstMobileNumber, IamliveCommonClientServerMessage.callType callType, String callId, String sdp, long answerTime, boolean isRecording, String contextStr, String locationStr) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.incomingCallAnswerReq.Builder incomingcallanswerReqBuilder = IamLiveProto.incomingCallAnswerReq.newBuilder();
        incomingcallanswerReqBuilder.setStHdrs(commHdr.build());
        incomingcallanswerReqBuilder.setSDstMobNu(dstMobileNumber);
        incomingcallanswerReqBuilder.setStCallType(callType);
        incomingcallanswerReqBuilder.setSCallId(callId);
        incomingcallanswerReqBuilder.setSSdp(sdp);
        incomingcallanswerReqBuilder.setUllAnswerTime(answerTime);
        incomingcallanswerReqBuilder.setBIsRecording(isRecording);
        incomingcallanswerReqBuilder.setSCallContext(contextStr);
        incomingcallanswerReqBuilder.setSLocation(locationStr);
        // If the call id has no entry in AppConfig.mediaServerIds, "" is sent. Because containsKey
        // and get are two separate reads, the map is read twice.
        incomingcallanswerReqBuilder.setSMediaServerId(AppConfig.mediaServerIds.containsKey(callId) ? AppConfig.mediaServerIds.get(callId) : "");
        AppConfig.logger.info("incoming answertime CallId:" + callId);
        AppConfig.logger.info("incoming answertime:" + answerTime);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallAnswerReq(incomingcallanswerReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_ANSWER_RQT);
    }

    /**
     * Core-family response to an incoming call answer. It echoes the call id.
     */
    public ByteArrayOutputStream incomingCallAnswerRes(String callId) {
        IamLiveProto.incomingCallAnswerRes.Builder incomingcallanswerResBuilder = IamLiveProto.incomingCallAnswerRes.newBuilder();
        incomingcallanswerResBuilder.setUllTransId(CallManager.randomId());
        incomingcallanswerResBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        incomingcallanswerResBuilder.setSMobNu(AppConfig.phoneNumber);
        incomingcallanswerResBuilder.setSCallId(callId);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallAnswerRes(incomingcallanswerResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_ANSWER_RSP);
    }

    /**
     * Core-family end request for an incoming call. The brand pin comes from AppConfig.brandPin
     * and the media server id from the per-call map, falling back to "".
     */
    public ByteArrayOutputStream incomingCallEndReq(String dstMobileNumber, IamliveCommonClientServerMessage.callType callType, String callId, long stopTime, int endCode, String endReason, String contextStr, String locationStr) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.incomingCallEndReq.Builder incomingcallEndReqBuilder = IamLiveProto.incomingCallEndReq.newBuilder();
        incomingcallEndReqBuilder.setStHdrs(commHdr.build());
        incomingcallEndReqBuilder.setSDstMobNu(dstMobileNumber);
        incomingcallEndReqBuilder.setStCallType(callType);
        incomingcallEndReqBuilder.setSCallId(callId);
        incomingcallEndReqBuilder.setSBrandPin(AppConfig.brandPin);
        incomingcallEndReqBuilder.setSStopTime(stopTime);
        incomingcallEndReqBuilder.setSCallContext(contextStr);
        incomingcallEndReqBuilder.setSLocation(locationStr);
        incomingcallEndReqBuilder.setSMediaServerId(AppConfig.mediaServerIds.containsKey(callId) ? AppConfig.mediaServerIds.get(callId) : "");
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallEndReq(incomingcallEndReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_END_RQT);
    }

    /**
     * Core-family response to an incoming call end. It echoes the call id and the caller's return
     * phrase.
     */
    public ByteArrayOutputStream incomingCallEndRes(String callId, String returnPhrase) {
        IamLiveProto.incomingCallEndRes.Builder incomingcallEndResBuilder = IamLiveProto.incomingCallEndRes.newBuilder();
        incomingcallEndResBuilder.setUllTransId(CallManager.randomId());
        incomingcallEndResBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        incomingcallEndResBuilder.setSMobNu(AppConfig.phoneNumber);
        incomingcallEndResBuilder.setSCallId(callId);
        incomingcallEndResBuilder.setSReturnPhrase(returnPhrase);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallEndRes(incomingcallEndResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_END_RSP);
    }

    /**
     * Core-family response acknowledging that an incoming call ended.
     */
    public ByteArrayOutputStream incomingCallEndedRes(String callId) {
        IamLiveProto.incomingCallEndedRes.Builder incomingcallEndedResBuilder = IamLiveProto.incomingCallEndedRes.newBuilder();
        incomingcallEndedResBuilder.setUllTransId(CallManager.randomId());
        incomingcallEndedResBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        incomingcallEndedResBuilder.setSMobNu(AppConfig.phoneNumber);
        incomingcallEndedResBuilder.setSCallId(callId);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallEndedRes(incomingcallEndedResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_ENDED_RSP);
    }

    /**
     * Core-family response to an incoming call start. It includes the destination number and
     * AppConfig.brandPin.
     */
    public ByteArrayOutputStream incomingCallStartRes(String callId, String dstNumber) {
        IamLiveProto.incomingCallStartRes.Builder incomingcallstartresBuilder = IamLiveProto.incomingCallStartRes.newBuilder();
        incomingcallstartresBuilder.setUllTransId(CallManager.randomId());
        incomingcallstartresBuilder.setSMobNu(AppConfig.phoneNumber);
        incomingcallstartresBuilder.setSCallId(callId);
        incomingcallstartresBuilder.setSDstNumber(dstNumber);
        incomingcallstartresBuilder.setSBrandPin(AppConfig.brandPin);
        incomingcallstartresBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallStartRes(incomingcallstartresBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_START_RSP);
    }

    /**
     * Core-family request asking which numbers are app users. UCount is the list size, and the
     * numbers go in through PhoneNumberIterable.
     */
    public ByteArrayOutputStream isAppContactReq(List<String> list) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.isAppContactReq.Builder isAppContactReqBuilder = IamLiveProto.isAppContactReq.newBuilder();
        isAppContactReqBuilder.setStHdrs(commHdr.build());
        isAppContactReqBuilder.setUCount(list.size());
        isAppContactReqBuilder.addAllSPhoneNums(new PhoneNumberIterable<>(list));
        // The brand pin here comes from the stored setting, while the call end request and call
        // start response take it from AppConfig.brandPin; the two sources can differ if the setting
        // and the config field are not kept in step.
        isAppContactReqBuilder.setSBrandPin(ChatDatabase.getSettingString("setings_brandpin"));
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIsAppContactReq(isAppContactReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_IS_APP_CONTACT_RQT);
    }

    /**
     * Core-family typing indicator. Both the destination number and the group id are sent, so a
     * caller can send either one as given.
     */
    public ByteArrayOutputStream isTypingReq(String destPhoneNumber, String groupId, boolean isTyping) {
        IamliveCommonMessage.commHdrs.Builder commonheader = IamliveCommonMessage.commHdrs.newBuilder();
        commonheader.setSMobNu(AppConfig.phoneNumber);
        commonheader.setSClientId("iamlive-Android");
        commonheader.setUllTransId(CallManager.randomId());
        IamLiveProto.isTypingReq.Builder isTypingReqBuilder = IamLiveProto.isTypingReq.newBuilder();
        isTypingReqBuilder.setStHdrs(commonheader.build());
        isTypingReqBuilder.setSDstMobNu(destPhoneNumber);
        isTypingReqBuilder.setSGroupID(groupId);
        isTypingReqBuilder.setBIsTyping(isTyping);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIsTypingReq(isTypingReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_IS_TYPING_RQT);
    }

    /**
     * Core-family response to a typing indicator. It carries only the id and E_200_OK, with no
     * mobile number.
     */
    public ByteArrayOutputStream isTypingRes() {
        IamLiveProto.isTypingRes.Builder isTypingResBuilder = IamLiveProto.isTypingRes.newBuilder();
        isTypingResBuilder.setUllTransId(CallManager.randomId());
        isTypingResBuilder.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIsTypingRes(isTypingResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_IS_TYPING_RSP);
    }

    /**
     * The mobile number is taken from the argument rather than from AppConfig.phoneNumber, so this
     * response can name a user other than the local one.
     */
    public ByteArrayOutputStream joinStreamOfferSdpToUserRes(String mobileNumber, String streamId, String answerSdp) {
        // Streaming-family response to a join-stream offer. It carries the answer SDP and the
        // stream id.
        IamliveStreamingExtensionMessage.joinStreamOfferSdpToUserRes.Builder joinstreamofferresBuilder = IamliveStreamingExtensionMessage.joinStreamOfferSdpToUserRes.newBuilder();
        joinstreamofferresBuilder.setUllTransId(CallManager.randomId());
        joinstreamofferresBuilder.setSMobNu(mobileNumber);
        joinstreamofferresBuilder.setSStreamID(streamId);
        joinstreamofferresBuilder.setSAnswerSdp(answerSdp);
        joinstreamofferresBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder iMExtMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        iMExtMsg.setUVersion(1);
        iMExtMsg.setStJoinStreamOfferSdpToUserRes(joinstreamofferresBuilder.build());
        return constructRequest(iMExtMsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_JOIN_STREAM_OFFER_SDP_TO_USER_RSP);
    }

    /**
     * Streaming-family request to like a channel.
     */
    public ByteArrayOutputStream likeChannelReq(String channelId) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.likeChannelReq.Builder iMlikeChannelReqBuilder = IamliveStreamingExtensionMessage.likeChannelReq.newBuilder();
        iMlikeChannelReqBuilder.setStHdrs(commHdr.build());
        iMlikeChannelReqBuilder.setSChannelID(channelId);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder iMExtMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        iMExtMsg.setUVersion(1);
        iMExtMsg.setStLikeChannelReq(iMlikeChannelReqBuilder.build());
        return constructRequest(iMExtMsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_LIKE_CHANNEL_RQT);
    }

    /**
     * Core-family logout request. pushEnable tells the server whether push should stay on after
     * logout.
     */
    public ByteArrayOutputStream logoutReq(boolean pushEnable) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.logoutReq.Builder logoutReqBuilder = IamLiveProto.logoutReq.newBuilder();
        logoutReqBuilder.setStHdrs(commHdr.build());
        logoutReqBuilder.setSPushEnable(pushEnable);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStLogoutReq(logoutReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_LOGOUT_RQT);
    }

    /**
     * Wraps a list as an Iterable for the repeated-field addAll calls. Its type parameter is named
     * String, so inside this class String means that parameter, not java.lang.String.
     */
    private class PhoneNumberIterable<String> implements java.lang.Iterable<String> {
        /**
         * This holds the caller's list itself, not a copy.
         */
        private List<String> incomplexList;

        /**
         * The list is stored by reference, so changes made to it before serialization are visible
         * to the iteration.
         */
        public PhoneNumberIterable(List<String> paramArrayList) {
            incomplexList = paramArrayList;
        }

        @Override
        public Iterator<String> iterator() {
            // Iteration is delegated to the list, so elements come out in list order, duplicates
            // included.
            return incomplexList.iterator();
        }
    }
    
    /**
     * Core-family promotional notification request, carrying the promotional type and message
     * text.
     */
    public ByteArrayOutputStream promotionalNotificationReq(IamliveCommonClientServerMessage.promotionalType promotionaltype, String promotionalmessage) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.promotionalNotificationReq.Builder promotionNotReqBuilder = IamLiveProto.promotionalNotificationReq.newBuilder();
        promotionNotReqBuilder.setStHdrs(comBuilder.build());
        promotionNotReqBuilder.setStPromotionalType(promotionaltype);
        promotionNotReqBuilder.setSPromotionalMessage(promotionalmessage);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStPromotionalNotificationReq(promotionNotReqBuilder.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PROMOTIONAL_NOTIFICATION_RQT);
        
    }
    
    /**
     * Core-family request for block-list contact details. The local number is sent as Susername.
     */
    public ByteArrayOutputStream pullBlockContactDetailsReq() {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.pullBlockContactDetailsReq.Builder pullBlockContactDetailsBuilder = IamLiveProto.pullBlockContactDetailsReq.newBuilder();
        pullBlockContactDetailsBuilder.setStHdrs(comBuilder.build());
        pullBlockContactDetailsBuilder.setSusername(AppConfig.phoneNumber);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStpullBlockContactDetailsReq(pullBlockContactDetailsBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PULL_BLOCK_CONTACT_DETAILS_REQ);
    }
    
    /**
     * Core-family request for blocked group details. The local number is sent as Susername.
     */
    public ByteArrayOutputStream pullBlockGroupDetailsReq() {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.pullBlockGroupDetailsReq.Builder pullBlockGroupDetailsBuilder = IamLiveProto.pullBlockGroupDetailsReq.newBuilder();
        pullBlockGroupDetailsBuilder.setStHdrs(comBuilder.build());
        pullBlockGroupDetailsBuilder.setSusername(AppConfig.phoneNumber);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStpullBlockGroupDetailsReq(pullBlockGroupDetailsBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PULL_BLOCK_GROUP_DETAILS_REQ);
    }
    
    /**
     * Core-family request for one group's details. The group id is logged before the message is
     * built.
     */
    public ByteArrayOutputStream pullMyGroupDetailsReq(String groupID) {
        AppConfig.logger.info("pullMyGroupDetailsReq:" + groupID);
        
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.pullMyGroupDetailsReq.Builder pullMyGroupDetailsReqBuilder = IamLiveProto.pullMyGroupDetailsReq.newBuilder();
        pullMyGroupDetailsReqBuilder.setStHdrs(comBuilder.build());
        pullMyGroupDetailsReqBuilder.setSGroupID(groupID);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStPullMyGroupDetailsReq(pullMyGroupDetailsReqBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PULL_MY_GROUP_DETAILS_RQT);
        
    }
    
    /**
     * Core-family request for the local user's group list. It sends only the header.
     */
    public ByteArrayOutputStream pullMyGroupListReq() {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.pullMyGroupListReq.Builder pullMyGroupListReqBuilder = IamLiveProto.pullMyGroupListReq.newBuilder();
        pullMyGroupListReqBuilder.setStHdrs(comBuilder.build());
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStPullMyGroupListReq(pullMyGroupListReqBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PULL_MY_GROUP_LIST_RQT);
    }
    
    /**
     * Builds a stats-family putstats message framed with header version 2. The header built at the
     * start is never attached to the message; the body itself carries the username and password.
     */
    public ByteArrayOutputStream putstats() {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLivestats.putstats.Builder builderputstats = IamLivestats.putstats.newBuilder();
        // The timestamp comes from AppConfig.clock.now when the message is built.
        builderputstats.setUTimestamp(AppConfig.clock.now());
        builderputstats.setOsType(IamLivestats.ostype.E_ANDROID);
        String project_id = "";
        // The project id is the first record's app id. If there is no record, "" is sent.
        Cursor datas = ChatDatabase.queryAllRecords();
        if (datas.getCount() > 0) {
            datas.moveToNext();
            AppConfig.logger.info("app details available.setting app details for stats");
            project_id = datas.getString(datas.getColumnIndexOrThrow("appdetailsappid"));
        }
        datas.close();
        builderputstats.setSProjectid(project_id);
        builderputstats.setSUsername(AppConfig.phoneNumber);
        // The password starts from AppConfig.password and follows the same mode rules as login.
        // Mode 2 with number "123" and password "abc" sends sha256Hex("123abc").
        String spassword = AppConfig.password;
        if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 1) {
            spassword = AppSession.sha256Hex(spassword);
        } else if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 2) {
            spassword = AppConfig.phoneNumber + spassword;
            spassword = AppSession.sha256Hex(spassword);
        }
        
        builderputstats.setSPassword(spassword);
        IamLivestats.msg.Builder buildermsg = IamLivestats.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStPutstats(builderputstats.build());
        // The stats overload of constructRequest is chosen by the argument types here.
        ByteArrayOutputStream baos = constructRequest(buildermsg.build(), IamLivestats.msgtype.E_PUTSTATS);
        return baos;
    }
    
    /**
     * Core-family request to resend the activation code by SMS or call. It also sends app details
     * and a password hash.
     */
    public ByteArrayOutputStream reSendActivationCodeReq(boolean bIsCall) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.reSendActivationCodeReq.Builder reSendActivationCodeReqBuilder = IamLiveProto.reSendActivationCodeReq.newBuilder();
        reSendActivationCodeReqBuilder.setStHdrs(comBuilder.build());
        reSendActivationCodeReqBuilder.setBIsCall(bIsCall);
        
        Cursor datas = ChatDatabase.queryAllRecords();
        if (datas.getCount() > 0) {
            datas.moveToNext();
            AppConfig.logger.info("app details available.setting app details");
            IamliveCommonClientServerMessage.appDetails.Builder appDetailsBuilder = IamliveCommonClientServerMessage.appDetails.newBuilder();
            appDetailsBuilder.setSAppName(datas.getString(datas.getColumnIndexOrThrow("appdetailsappname")));
            appDetailsBuilder.setSCustomerId(datas.getString(datas
                .getColumnIndexOrThrow("appdetailscustomerid")));
            appDetailsBuilder.setSAppId(datas.getString(datas.getColumnIndexOrThrow("appdetailsappid")));
            appDetailsBuilder.setSAppSecret(datas.getString(datas
                .getColumnIndexOrThrow("appdetailsappsecrete")));
            
            String sAppname = datas.getString(datas.getColumnIndexOrThrow("appdetailsappname"));
            String sCusid = datas.getString(datas.getColumnIndexOrThrow("appdetailscustomerid"));
            String sAppid = datas.getString(datas.getColumnIndexOrThrow("appdetailsappid"));
            String sAppsecretkey = datas.getString(datas.getColumnIndexOrThrow("appdetailsappsecrete"));
            // The details are attached when any of the four values is non-empty, the same rule as
            // LoginReq written the other way round. All four must be non-null.
            if (!sAppname.equals("") || !sAppid.equals("") || !sCusid.equals("") || !sAppsecretkey.equals(""))
                reSendActivationCodeReqBuilder.setSAppDetails(appDetailsBuilder);
        }
        datas.close();
        // The value hashed here is the stored "setings_randomid" setting. It follows the same mode
        // 1 and mode 2 rules as the password in LoginReq.
        String spassword_hash = ChatDatabase.getSettingString("setings_randomid");
        if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 1) {
            spassword_hash = AppSession.sha256Hex(spassword_hash);
        } else if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 2) {
            spassword_hash = AppConfig.phoneNumber + spassword_hash;
            spassword_hash = AppSession.sha256Hex(spassword_hash);
        }
        reSendActivationCodeReqBuilder.setSPassHash(spassword_hash);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStReSendActivationCodeReq(reSendActivationCodeReqBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_RESEND_ACTIVATION_CODE_RQT);
    }
    
    /**
     * Core-family SIP user registration request. The caller supplies the transaction id, and the
     * password is handled by its own rule.
     */
    public ByteArrayOutputStream registerSipUserReq(String sUserName, String sPassword, String sSipServerAddress,
        int sSipServerPort, String sBrandPin, long ulTransId) {
        
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(ulTransId);
        
        String spassword = sPassword;
        // Only mode 2 changes the password, to sha256Hex(user name + password); for example
        // "alice" and "pw" give sha256Hex("alicepw"). Mode 1 sends the password as given here,
        // unlike LoginReq.
        if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 2) {
            spassword = sUserName + sPassword;
            spassword = AppSession.sha256Hex(spassword);
        }
        
        IamLiveProto.registerSipUserReq.Builder registerSipUserReqBuilder = IamLiveProto.registerSipUserReq.newBuilder();
        registerSipUserReqBuilder.setStHdrs(comBuilder.build());
        registerSipUserReqBuilder.setSUserName(sUserName);
        registerSipUserReqBuilder.setSPassword(spassword);
        registerSipUserReqBuilder.setSSipServerAddress(sSipServerAddress);
        registerSipUserReqBuilder.setSSipServerPort(sSipServerPort);
        registerSipUserReqBuilder.setSBrandPin(sBrandPin);
        registerSipUserReqBuilder.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStRegisterSipUserReq(registerSipUserReqBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_REGISTER_SIP_USER_RQT);
    }
    
    /**
     * Streaming-family request reporting a channel as illegal. The third argument is a long and is
     * sent as STime.
     */
    public ByteArrayOutputStream reportChannelAsIllegalReq(String channestring, String reportstring, long mediastring) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamliveStreamingExtensionMessage.reportChannelAsIllegalReq.Builder reportChannelAsIllegalRequestBuilder = IamliveStreamingExtensionMessage.reportChannelAsIllegalReq.newBuilder();
        reportChannelAsIllegalRequestBuilder.setStHdrs(comBuilder.build());
        reportChannelAsIllegalRequestBuilder.setSChannelID(channestring);
        reportChannelAsIllegalRequestBuilder.setSMessage(reportstring);
        reportChannelAsIllegalRequestBuilder.setSTime(mediastring);
        
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder buildermsg = IamliveStreamingExtensionMessage.streamingExtensionMsg
            .newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStReportChannelAsIllegalReq(reportChannelAsIllegalRequestBuilder.build());
        
        return constructRequest(buildermsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_REPORT_CHANNEL_AS_ILLEGAL_RQT);
        
    }
    
    /**
     * Streaming-family spam report, shaped like the illegal report. The builder variable name is
     * reused, but the message type and envelope field are those for spam.
     */
    public ByteArrayOutputStream reportChannelasSpamReq(String channestring, String reportstring, long mediastring) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
   
        IamliveStreamingExtensionMessage.reportChannelAsSpamReq.Builder reportChannelAsIllegalRequestBuilder = IamliveStreamingExtensionMessage.reportChannelAsSpamReq.newBuilder();
        reportChannelAsIllegalRequestBuilder.setStHdrs(comBuilder.build());
        reportChannelAsIllegalRequestBuilder.setSChannelID(channestring);
        reportChannelAsIllegalRequestBuilder.setSMessage(reportstring);
        reportChannelAsIllegalRequestBuilder.setSTime(mediastring);
        
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder buildermsg = IamliveStreamingExtensionMessage.streamingExtensionMsg
            .newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStReportChannelAsSpamReq(reportChannelAsIllegalRequestBuilder.build());
        
        return constructRequest(buildermsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_REPORT_CHANNEL_AS_SPAM_RQT);
        
    }
    
    /**
     * Streaming-family paged channel search. The boolean flags pick which fields to match and how
     * to sort, and the location, radius, category and type narrow the results. Every value is sent
     * as given.
     */
    public ByteArrayOutputStream searchChannelReq(String searchstringMessage, boolean channelNameSearch,
        boolean channelDescriptionSearch, boolean liveOnlyChannelSorting, boolean channelPopularitySorting,
        String locationSearch, int locationSearchRadius, IamliveStreamingExtensionMessage.channelCategory channelCategorySearch,
        IamliveStreamingExtensionMessage.channelType channelTypeSearch, boolean channelRatingSorting, boolean channelPopularityNoofLikesSorting,
        int itemsPerPage, int itemstartfrom) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamliveStreamingExtensionMessage.searchChannelReq.Builder searchChannelReqBuilder = IamliveStreamingExtensionMessage.searchChannelReq.newBuilder();
        searchChannelReqBuilder.setStHdrs(comBuilder.build());
        searchChannelReqBuilder.setSSearchString(searchstringMessage);
        searchChannelReqBuilder.setSIsNameSearch(channelNameSearch);
        searchChannelReqBuilder.setSIsDescriptionSearch(channelDescriptionSearch);
        searchChannelReqBuilder.setSIsLiveOnlyChannelSorting(liveOnlyChannelSorting);
        searchChannelReqBuilder.setSIsPopularitySorting(channelPopularitySorting);
        searchChannelReqBuilder.setSLocationSearch(locationSearch);
        searchChannelReqBuilder.setSLocationDistance(locationSearchRadius);
        searchChannelReqBuilder.setSChannelCategorySearch(channelCategorySearch);
        searchChannelReqBuilder.setSChannelTypeSearch(channelTypeSearch);
        searchChannelReqBuilder.setSIsAverageRatingSorting(channelRatingSorting);
        searchChannelReqBuilder.setSIsNoOfLikesSorting(channelPopularityNoofLikesSorting);
        searchChannelReqBuilder.setSPageSize(itemsPerPage);
        searchChannelReqBuilder.setSOffset(itemstartfrom);
        
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder buildermsg = IamliveStreamingExtensionMessage.streamingExtensionMsg
            .newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStSearchChannelReq(searchChannelReqBuilder.build());
        
        return constructRequest(buildermsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SEARCH_CHANNEL_RQT);
        
    }
    
    /**
     * Core-family self group chat delete response. It uses the same groupChatDeleteRes body and
     * envelope field as groupChatDeleteRes; only the frame type E_SELF_GROUP_CHAT_DELETE_RSP is
     * different.
     */
    public ByteArrayOutputStream selfGroupChatDeleteRes(String groupphonenum, String chatidin) {
        IamLiveProto.groupChatDeleteRes.Builder groupchatDeleteResBuilder = IamLiveProto.groupChatDeleteRes.newBuilder();
        groupchatDeleteResBuilder.setUllTransId(CallManager.randomId());
        groupchatDeleteResBuilder.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        groupchatDeleteResBuilder.setSMobNu(AppConfig.phoneNumber);
        groupchatDeleteResBuilder.setSChatId(chatidin);
        groupchatDeleteResBuilder.setSReturnPhrase("");
        groupchatDeleteResBuilder.setSGroupId(groupphonenum);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStGroupChatDeleteRes(groupchatDeleteResBuilder.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_SELF_GROUP_CHAT_DELETE_RSP);
        
    }
    
    /**
     * Core-family self group read response. It is placed in the self field of the envelope and
     * carries the group and chat ids with E_200_OK.
     */
    public ByteArrayOutputStream selfGroupchatReadRes(String peername, String groupphonenum, String instring) {
        IamLiveProto.groupChatReadRes.Builder builderRes = IamLiveProto.groupChatReadRes.newBuilder();
        builderRes.setUllTransId(CallManager.randomId());
        builderRes.setSMobNu(AppConfig.phoneNumber);
        builderRes.setSGroupID(groupphonenum);
        
        builderRes.setUChatID(instring);
        builderRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStSelfGroupChatReadRes(builderRes.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_SELF_GROUP_CHAT_READ_RSP);
    }
    
    /**
     * Builds the E_SELF_CHAT_DELETE_RSP response for the given chat id.
     * 
     */
    public ByteArrayOutputStream selfchatDeleteRes(String param) {
        // It uses the ordinary chatDeleteRes body and envelope field. Only the frame type makes
        // this the self variant.
        IamLiveProto.chatDeleteRes.Builder chatDeleteResBuilder = IamLiveProto.chatDeleteRes.newBuilder();
        chatDeleteResBuilder.setUllTransId(CallManager.randomId());
        chatDeleteResBuilder.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        chatDeleteResBuilder.setSMobNu(AppConfig.phoneNumber);
        chatDeleteResBuilder.setSChatId(param);
        chatDeleteResBuilder.setSReturnPhrase("");
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStChatDeleteRes(chatDeleteResBuilder.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_SELF_CHAT_DELETE_RSP);
    }
    
    /**
     * 
     * Builds the E_SELF_CHAT_READ_RSP response for the given chat id.
     * 
     */
    public ByteArrayOutputStream selfchatReadRes(String peerphoneno, String param) {
        // It uses the ordinary chatReadRes body, placed in the self read field of the envelope.
        IamLiveProto.chatReadRes.Builder builderRes = IamLiveProto.chatReadRes.newBuilder();
        builderRes.setUllTransId(CallManager.randomId());
        builderRes.setSMobNu(AppConfig.phoneNumber);
        builderRes.setUChatID(param);
        builderRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStSelfChatReadRes(builderRes.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_SELF_CHAT_READ_RSP);
    }
    
    /**
     * Core-family activation request. The header number is the phoneno argument, because the local
     * number may not be stored yet, and bref is sent as the activation code.
     */
    public ByteArrayOutputStream sendActivationReq(String phoneno, String bref, String brandpin) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(phoneno);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.activateReq.Builder activateReqBuilder = IamLiveProto.activateReq.newBuilder();
        activateReqBuilder.setStHdrs(comBuilder.build());
        activateReqBuilder.setSActCode(bref);
        activateReqBuilder.setSBrandPin(brandpin);
        activateReqBuilder.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);
        
        Cursor datas = ChatDatabase.queryAllRecords();
        if (datas.getCount() > 0) {
            datas.moveToNext();
            AppConfig.logger.info("app details available.setting app details");
            IamliveCommonClientServerMessage.appDetails.Builder appDetailsBuilder = IamliveCommonClientServerMessage.appDetails.newBuilder();
            appDetailsBuilder.setSAppName(datas.getString(datas.getColumnIndexOrThrow("appdetailsappname")));
            appDetailsBuilder.setSCustomerId(datas.getString(datas
                .getColumnIndexOrThrow("appdetailscustomerid")));
            appDetailsBuilder.setSAppId(datas.getString(datas.getColumnIndexOrThrow("appdetailsappid")));
            appDetailsBuilder.setSAppSecret(datas.getString(datas
                .getColumnIndexOrThrow("appdetailsappsecrete")));
            
            String sAppname = datas.getString(datas.getColumnIndexOrThrow("appdetailsappname"));
            String sCusid = datas.getString(datas.getColumnIndexOrThrow("appdetailscustomerid"));
            String sAppid = datas.getString(datas.getColumnIndexOrThrow("appdetailsappid"));
            String sAppsecretkey = datas.getString(datas.getColumnIndexOrThrow("appdetailsappsecrete"));
            // The details are attached when any value is non-empty, the same test as in
            // reSendActivationCodeReq.
            if (!sAppname.equals("") || !sAppid.equals("") || !sCusid.equals("") || !sAppsecretkey.equals(""))
                activateReqBuilder.setSAppDetails(appDetailsBuilder);
        }
        datas.close();
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStActivateReq(activateReqBuilder.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_ACTIVATE_RQT);
        
    }

    /**
     * Core-family request to add numbers, with a contact type for each number.
     */
    public ByteArrayOutputStream sendAddNumberReq(List<String> phoneNumbers,int isCustomContact) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.addNumReq.Builder st_subscribe_addNum_req_Builder = null;
        st_subscribe_addNum_req_Builder = IamLiveProto.addNumReq.newBuilder();
        st_subscribe_addNum_req_Builder.setStHdrs(st_commHdrs_Builder.build());
        // UCount is the list size, so it always matches the number of entries in the repeated
        // field.
        st_subscribe_addNum_req_Builder.setUCount(phoneNumbers.size());
        st_subscribe_addNum_req_Builder.addAllSPhoneNums(new PhoneNumberIterable<String>(phoneNumbers));

        // This list runs parallel to the numbers, one type per number. isCustomContact 0 marks all
        // as phone contacts and any other value marks all as custom; for example, 3 numbers with
        // flag 1 give three E_CUSTOM_CONTACT entries.
        List<contactType> ContactTypes = new ArrayList<contactType>();
        if(isCustomContact==0) {
            for (String phone : phoneNumbers) {
                ContactTypes.add(contactType.E_PHONE_CONTACT);
            }
        }
        else
        {
            for (String phone : phoneNumbers) {
                ContactTypes.add(contactType.E_CUSTOM_CONTACT);
            }
        }
        st_subscribe_addNum_req_Builder.addAllStContactTypes(ContactTypes);

        // Create Message
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStAddNumReq(st_subscribe_addNum_req_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_ADD_NUM_RQT);
    }
    /**
     * Core-family delivery receipt request for one chat, carrying the time it was delivered.
     */
    public ByteArrayOutputStream sendChatDeliveryRequest(String userNumber, String strChatID,long toDeliveredTime) {
        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.chatDeliveryReq.Builder chatDeliveryReq_Builder = null;
        chatDeliveryReq_Builder = IamLiveProto.chatDeliveryReq.newBuilder();
        chatDeliveryReq_Builder.setStHdrs(st_commHdrs_Builder.build());
        chatDeliveryReq_Builder.setSDstMobNu(userNumber);
        chatDeliveryReq_Builder.setUChatID(strChatID);
        chatDeliveryReq_Builder.setUDeliveryTime(toDeliveredTime);
        chatDeliveryReq_Builder.setReportsRsp(1);

        // Create Message
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStChatDeliveryReq(chatDeliveryReq_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_CHAT_DELIVERY_RQT);
    }

    /**
     * Core-family response to a delivery receipt. It carries the chat id with E_200_OK.
     */
    public ByteArrayOutputStream sendChatDeliveryResponse(String userNumber, String strChatID) {
        // Create response body
        IamLiveProto.chatDeliveryRes.Builder chatDeliveryReq_Builder = null;
        chatDeliveryReq_Builder = IamLiveProto.chatDeliveryRes.newBuilder();
        chatDeliveryReq_Builder.setUllTransId(CallManager.randomId());
        chatDeliveryReq_Builder.setSMobNu(AppConfig.phoneNumber);
        chatDeliveryReq_Builder.setUChatID(strChatID);
        chatDeliveryReq_Builder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        // Create Mesages
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStChatDeliveryRes(chatDeliveryReq_Builder.build());


        return  constructRequest(st_msg_Builder.build(),msgType.E_CHAT_DELIVERY_RSP);
    }
    /**
     * Streaming-family chat-in-stream request. It has no commHdrs: the client id and transaction
     * id are set directly on the body, and the sender profile is built from the builder passed in.
     */
    public ByteArrayOutputStream sendChatInStreamReq(IamliveCommonMessage.sProfile.Builder profile, String streamId,
                                                     String textMsg)
    {
        IamliveStreamingExtensionMessage.sendChatInStreamReq.Builder sendChatInStreamReq_Builder=null;
        sendChatInStreamReq_Builder=IamliveStreamingExtensionMessage.sendChatInStreamReq.newBuilder();

        //StreamingExtension
        sendChatInStreamReq_Builder.setSClientId("iamlive-Android");
        sendChatInStreamReq_Builder.setUllTransId(CallManager.randomId());
        sendChatInStreamReq_Builder.setStreamID(streamId);
        sendChatInStreamReq_Builder.setText(textMsg);
        sendChatInStreamReq_Builder.setStProfile(profile);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsg_Builder=null;
        streamingExtensionMsg_Builder=IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        streamingExtensionMsg_Builder.setUVersion(1);
        streamingExtensionMsg_Builder.setStSendChatInStreamReq(sendChatInStreamReq_Builder.build());
        return constructRequest(streamingExtensionMsg_Builder.build(),streamingExtensionMsgType.E_SEND_CHAT_IN_STREAM_RQT);
    }
    /**
     * Streaming-family response to a chat-in-stream message. It echoes the stream id.
     */
    public ByteArrayOutputStream sendChatInStreamRes(String strStreamId)
    {

        IamliveStreamingExtensionMessage.sendChatInStreamRes.Builder sendChatInStreamRes_Builder=null;
        sendChatInStreamRes_Builder=IamliveStreamingExtensionMessage.sendChatInStreamRes.newBuilder();

        sendChatInStreamRes_Builder.setUllTransId(CallManager.randomId());
        sendChatInStreamRes_Builder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        sendChatInStreamRes_Builder.setSMobNu(AppConfig.phoneNumber);
        sendChatInStreamRes_Builder.setStreamID(strStreamId);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsg_Builder=null;
        streamingExtensionMsg_Builder=IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        streamingExtensionMsg_Builder.setUVersion(1);
        streamingExtensionMsg_Builder.setStSendChatInStreamRes(sendChatInStreamRes_Builder.build());

        return constructRequest(streamingExtensionMsg_Builder.build(),streamingExtensionMsgType.E_SEND_CHAT_IN_STREAM_RSP);

    }

    /**
     * Builds a core-family chat request and, unless the chat type is an announcement, saves the
     * message locally as outgoing before returning the bytes. The reply and edit flags come from
     * whether the related ids are empty. oldChatId, editedChatId and filePath must be non-null,
     * because equals is called on each.
     */
    public ByteArrayOutputStream sendChatReq(String strChatID, String dstUserNumber, String strdata,long ulSendTime,
                             IamLiveProto.chatType chattypes,String filePath,
                             String thumbnailurl,String contentType,String filename,
                                             String oldChatId,String editedChatId,String caption,String captionContentType,boolean isForward ) {
        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.chatReq.Builder st_chat_req_Builder = null;
        st_chat_req_Builder = IamLiveProto.chatReq.newBuilder();
        st_chat_req_Builder.setStHdrs(st_commHdrs_Builder.build());
        st_chat_req_Builder.setSDstMobNu(dstUserNumber);
        st_chat_req_Builder.setUChatID(strChatID);
        // The shared EventNames.sequenceNumber is post-incremented. This message gets the current
        // value and the counter moves on, so direct and group chats draw from one sequence.
        st_chat_req_Builder.setUSeqNum(EventNames.sequenceNumber++);
        st_chat_req_Builder.setUSendTime(ulSendTime);
        st_chat_req_Builder.setStChatType(chattypes);
        // DataLen is the count of Java chars, not encoded bytes. For example, "héllo" gives 5,
        // although it takes 6 bytes in UTF-8.
        st_chat_req_Builder.setDataLen(strdata.length());
        st_chat_req_Builder.setData(strdata);
        st_chat_req_Builder.setReportsReq(1);
        // BIsReply is true exactly when oldChatId is non-empty, and the old id is sent either way.
        if (!oldChatId.equals("")) {
            st_chat_req_Builder.setBIsReply(true);
        }else {
            st_chat_req_Builder.setBIsReply(false);
        }
        st_chat_req_Builder.setSOldChatId(oldChatId);
        // BIsEdit is true exactly when editedChatId is non-empty. Only this flag depends on the
        // edited id; the id itself is not put into the message.
        if (!editedChatId.equals("")) {
            st_chat_req_Builder.setBIsEdit(true);
        }else {
            st_chat_req_Builder.setBIsEdit(false);
        }
        st_chat_req_Builder.setSCaption(caption);
        st_chat_req_Builder.setSCaptionContentType(captionContentType);
        st_chat_req_Builder.setBIsForward(isForward);
        st_chat_req_Builder.setSThumbnailUrl(thumbnailurl);
        st_chat_req_Builder.setSContentType(contentType);
        st_chat_req_Builder.setSFileName(filename);

        // If the file path exist add the file size to the field
        if(!filePath.equals(""))
        {
            // File.length returns 0 for a missing file, so a wrong path sends size 0 rather than
            // failing.
            File file = new File(filePath);
            long length = file.length();
            AppConfig.logger.info("filelength:"+length);
            // The long length is narrowed to int to fit the field.
            int filesize=(int)length;
            st_chat_req_Builder.setUFileSize(filesize);
        }
        // Direct chats always send expiry 0, while group chats use the group's disappearing time.
        st_chat_req_Builder.setExpiry(0);
        // Create Mesages
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStChatReq(st_chat_req_Builder.build());
        // The message is stored before framing, so the local record exists even if sending the
        // returned bytes later fails.
        if(chattypes!= IamLiveProto.chatType.E_ANNOUNCEMENTS)
            ChatDatabase.saveMessage(strChatID,strdata,ulSendTime,0,1,0,dstUserNumber,"",chattypes.ordinal(),filePath,"","",filename,0,false,oldChatId,caption,captionContentType,isForward);
        return  constructRequest(st_msg_Builder.build(),msgType.E_CHAT_RQT);

    }

    /**
     * Core-family response acknowledging a received chat. It carries the chat id with E_200_OK.
     */
    public ByteArrayOutputStream sendChatResponse(String userNumber, String strChatID) {
        // Create response body
        IamLiveProto.chatRes.Builder chat_res_Builder = null;
        chat_res_Builder = IamLiveProto.chatRes.newBuilder();

        chat_res_Builder.setUllTransId(CallManager.randomId());
        chat_res_Builder.setSMobNu(AppConfig.phoneNumber);
        chat_res_Builder.setUChatID(strChatID);
        chat_res_Builder.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        // Create Message
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStChatRes(chat_res_Builder.build());


        return constructRequest(st_msg_Builder.build(),msgType.E_CHAT_RSP);

    }
    /**
     * Core-family request carrying one DTMF digit for an active call.
     */
    public ByteArrayOutputStream sendDtmfToneInCallReq(String destNumber, String callId, String digit)
    {
        // Create Endpoint header object
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Building = null;
        st_commHdrs_Building = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Building.setSMobNu(AppConfig.phoneNumber );
        st_commHdrs_Building.setSClientId("iamlive-Android");
        st_commHdrs_Building.setUllTransId(CallManager.randomId());

        // Builder for the payload
        IamLiveProto.sendDtmfToneInCallReq.Builder sendDtmfToneInCallReq_Builder =null;
        sendDtmfToneInCallReq_Builder = IamLiveProto.sendDtmfToneInCallReq.newBuilder();

        sendDtmfToneInCallReq_Builder.setStHdrs(st_commHdrs_Building.build());
        sendDtmfToneInCallReq_Builder.setSDstNumber(destNumber);
        sendDtmfToneInCallReq_Builder.setSCallId(callId);
        sendDtmfToneInCallReq_Builder.setSDtmfDigit(digit);

        // Create top level message
        IamLiveProto.msg.Builder st_msg_Building=null;
        st_msg_Building=IamLiveProto.msg.newBuilder();
        st_msg_Building.setUVersion(1);
        st_msg_Building.setStSendDtmfToneInCallReq(sendDtmfToneInCallReq_Builder.build());
        return constructRequest(st_msg_Building.build(),msgType.E_SEND_DTMF_TONE_IN_CALL_RQT);
    }
    /**
     * Core-family group delivery receipt. The original sender's number goes into SDstNumber so the
     * receipt can reach them.
     */
    public ByteArrayOutputStream sendGroupChatDeliveryRequest(String groupID, String strChatID,long toDeliveredTime, String senderNumber) {
        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.groupChatDeliveryReq.Builder groupchatDeliveryReq_Builder = null;
        groupchatDeliveryReq_Builder = IamLiveProto.groupChatDeliveryReq.newBuilder();
        groupchatDeliveryReq_Builder.setStHdrs(st_commHdrs_Builder.build());

        groupchatDeliveryReq_Builder.setSGroupID(groupID);
        groupchatDeliveryReq_Builder.setUChatID(strChatID);
        groupchatDeliveryReq_Builder.setUDeliveryTime(toDeliveredTime);
        groupchatDeliveryReq_Builder.setReportsRsp(1);
        groupchatDeliveryReq_Builder.setSDstNumber(senderNumber);

        // Create Message
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStGroupChatDeliveryReq(groupchatDeliveryReq_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_GROUP_CHAT_DELIVERY_RQT);
    }
    /**
     * Core-family response to a group delivery receipt, carrying the group and chat ids.
     */
    public ByteArrayOutputStream sendGroupChatDeliveryResponse(String groupID,String userNumber, String strChatID) {
        // Create response body
        IamLiveProto.groupChatDeliveryRes.Builder groupChatDeliveryReq_Builder = null;
        groupChatDeliveryReq_Builder = IamLiveProto.groupChatDeliveryRes.newBuilder();
        groupChatDeliveryReq_Builder.setUllTransId(CallManager.randomId());
        groupChatDeliveryReq_Builder.setSGroupID(groupID);
        groupChatDeliveryReq_Builder.setSMobNu(AppConfig.phoneNumber);
        groupChatDeliveryReq_Builder.setUChatID(strChatID);
        groupChatDeliveryReq_Builder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        // Create Mesages
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStGroupChatDeliveryRes(groupChatDeliveryReq_Builder.build());




        return constructRequest(st_msg_Builder.build(),msgType.E_GROUP_CHAT_DELIVERY_RSP);
    }

    /**
     * Builds a core-family group chat request in the same way as sendChatReq, adds the group's
     * disappearing time as expiry, and saves the message locally unless it is an announcement.
     */
    public ByteArrayOutputStream sendGroupChatReq(String strChatID, String strGroupID, String strdata,
                                                  long ulSendTime,
                                                  IamLiveProto.chatType chattypes,String filePath,
                                                  String thumbnailurl,String contentType,String filename,
                                                  String oldChatId,String editedChatId, String caption,String captionContentType,boolean isForward) {
        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.groupChatReq.Builder st_groupchat_req_Builder = null;
        st_groupchat_req_Builder = IamLiveProto.groupChatReq.newBuilder();
        st_groupchat_req_Builder.setStHdrs(st_commHdrs_Builder.build());

        st_groupchat_req_Builder.setSGroupID(strGroupID);
        st_groupchat_req_Builder.setUChatID(strChatID);
        // This draws from the same sequence counter as sendChatReq.
        st_groupchat_req_Builder.setUSeqNum(EventNames.sequenceNumber++);
        st_groupchat_req_Builder.setUSendTime(ulSendTime);
        st_groupchat_req_Builder.setStChatType(chattypes);
        st_groupchat_req_Builder.setDataLen(strdata.length());
        st_groupchat_req_Builder.setData(strdata);
        st_groupchat_req_Builder.setReportsReq(1);
        if (!oldChatId.equals("")) {
            st_groupchat_req_Builder.setBIsReply(true);
        }
        else {
            st_groupchat_req_Builder.setBIsReply(false);
        }
        st_groupchat_req_Builder.setSOldChatId(oldChatId);

        if (!editedChatId.equals("")) {
            st_groupchat_req_Builder.setBIsEdit(true);
        }
        else {
            st_groupchat_req_Builder.setBIsEdit(false);
        }


        st_groupchat_req_Builder.setSCaption(caption);
        st_groupchat_req_Builder.setSCaptionContentType(captionContentType);
        st_groupchat_req_Builder.setBIsForward(isForward);
        // The expiry is read from ChatDatabase for this group each time a message is sent.
        st_groupchat_req_Builder.setExpiry(ChatDatabase.getDisappearingTime(strGroupID));
        st_groupchat_req_Builder.setSThumbnailUrl(thumbnailurl);
        st_groupchat_req_Builder.setSContentType(contentType);
        st_groupchat_req_Builder.setSFileName(filename);
        // If the file path exist add the file size to the field
        if(!filePath.equals(""))
        {
            File file = new File(filePath);
            long length = file.length();
            AppConfig.logger.info("filelength:"+length);
            int filesize=(int)length;
            st_groupchat_req_Builder.setUFileSize(filesize);
        }
        else
        {
            AppConfig.logger.info("filelength not a file transfer");

        }

        // Create Message
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStGroupChatReq(st_groupchat_req_Builder.build());
        // It is stored with the local number as sender and the group id, unlike direct chats,
        // which store the destination number.
        if(chattypes!= IamLiveProto.chatType.E_ANNOUNCEMENTS)
            ChatDatabase.saveMessage(strChatID,strdata,ulSendTime,0,1,1,AppConfig.phoneNumber,strGroupID,chattypes.ordinal(),filePath,"","",filename,0,false,oldChatId,caption,captionContentType,isForward);

        return  constructRequest(st_msg_Builder.build(),msgType.E_GROUP_CHAT_RQT);

    }

    /**
     * Queues one local "added" notice per number, then builds the core-family request. Each notice
     * uses the same transaction id as the header.
     */
    public ByteArrayOutputStream sendAddContactsToGroupReq(String groupID, List<String> phoneNumbers) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        // This one id goes into the header and into every notice, so all notices from this call
        // share it.
        long tranxId=CallManager.randomId();
        st_commHdrs_Builder.setUllTransId(tranxId);
        // Create request body
        IamLiveProto.addUsersToGroupReq.Builder addUsersToGroupReq_Builder = null;
        addUsersToGroupReq_Builder = IamLiveProto.addUsersToGroupReq.newBuilder();

        try{
            // Example: for [local number, "456"] the texts are "You are added to the group" and
            // "<name or 456> is added to the group", each with the full member list.
            for(String contact:phoneNumbers)
            {
                PendingGroupMessage pendingGroupMessage=new PendingGroupMessage();
                String name="";
                if(contact.equals(AppConfig.phoneNumber))
                {
                    name="You";
                    name=name+" are added to the group";
                }
                else
                {
                    name = ChatDatabase.getContactName(contact);
                    if (!name.equals("Unknown")) {
                        name = name+" is added to the group";
                    } else {
                        name = contact+" is added to the group";
                    }

                }

                pendingGroupMessage.setMessage(name);
                pendingGroupMessage.setGroupId(groupID);
                pendingGroupMessage.setMembers(new ArrayList<String>(phoneNumbers));
                pendingGroupMessage.setType(47);
                pendingGroupMessage.setTransactionId(tranxId);
                ChannelResponseHandler.pendingActivities.add(pendingGroupMessage);
            }


        }catch (Exception o){
            o.printStackTrace();
        }

        addUsersToGroupReq_Builder.setStHdrs(st_commHdrs_Builder.build());
        addUsersToGroupReq_Builder.setSGroupID(groupID);
        // UCount is the list size, matching the repeated user numbers.
        addUsersToGroupReq_Builder.setUCount(phoneNumbers.size());
        addUsersToGroupReq_Builder.addAllSUserNumber(phoneNumbers);

        // Create Message
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStAddUsersToGroupReq(addUsersToGroupReq_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_ADD_USERS_TO_GROUP_RQT);



    }

    /**
     * Queues one local "removed" notice for the number, then builds the core-family request with
     * the same transaction id.
     */
    public ByteArrayOutputStream sendDeleteContactsToGroupReq(String groupID, String phoneNumber) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        long tranxid=CallManager.randomId();
        st_commHdrs_Builder.setUllTransId(tranxid);
        // Create request body
        IamLiveProto.delUsersToGroupReq.Builder delUsersToGroupReq_Builder = null;
        delUsersToGroupReq_Builder = IamLiveProto.delUsersToGroupReq.newBuilder();

        try{
            AppConfig.logger.info("grpcontact deleted:"+phoneNumber);
            String name="";
            // The local number gives "You are removed from the group". Otherwise the text uses the
            // contact name, or the raw number when the lookup returns "Unknown".
            if(phoneNumber.equals(AppConfig.phoneNumber))
            {
                name="You";
                name=name+" are removed from the group";
            }
            else
            {
                name = ChatDatabase.getContactName(phoneNumber);
                if (!name.equals("Unknown")) {
                    name = name+" is removed from the group";

                } else {
                    name = phoneNumber+" is removed from the group";
                }

            }
            // The notice holds only the removed number as its member list.
            PendingGroupMessage pendingGroupMessage=new PendingGroupMessage();
            pendingGroupMessage.setTransactionId(tranxid);

            pendingGroupMessage.setMessage(name);
            pendingGroupMessage.setGroupId(groupID);
            pendingGroupMessage.setMembers(new ArrayList<String>( Arrays.asList(phoneNumber)));
            pendingGroupMessage.setType(49);
            ChannelResponseHandler.pendingActivities.add(pendingGroupMessage);

        }catch (Exception o){
            o.printStackTrace();
        }
        delUsersToGroupReq_Builder.setStHdrs(st_commHdrs_Builder.build());
        delUsersToGroupReq_Builder.setSGroupID(groupID);
        delUsersToGroupReq_Builder.setSPhoneNumber(phoneNumber);


        // Create Mesages
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStDelUsersToGroupReq(delUsersToGroupReq_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_DEL_USERS_TO_GROUP_RQT);

    }

    /**
     * Queues a "deleted by You" notice under the request's transaction id, then builds the
     * core-family delete request.
     */
    public  ByteArrayOutputStream sendDeleteGroupRequest(String groupID) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        long tranxId=CallManager.randomId();
        st_commHdrs_Builder.setUllTransId(tranxId);
        // Create request body
        IamLiveProto.deleteGroupReq.Builder  deleteGroupReq_Builder = IamLiveProto.deleteGroupReq.newBuilder();
        deleteGroupReq_Builder.setStHdrs(st_commHdrs_Builder.build());
        deleteGroupReq_Builder.setSGroupID(groupID);

        try{
            AppConfig.logger.info("grp deleted:"+groupID);
            AppConfig.logger.info("grp deleted tranxid:"+tranxId);
            String name="";
            name="The group has been deleted by You";
            PendingGroupMessage pendingGroupMessage=new PendingGroupMessage();
            pendingGroupMessage.setTransactionId(tranxId);
            pendingGroupMessage.setMessage(name);
            pendingGroupMessage.setGroupId(groupID);
            // The member list holds the group id itself, not a phone number.
            pendingGroupMessage.setMembers(new ArrayList<String>( Arrays.asList(groupID)));
            // It uses the same notice type value as sendDeleteContactsToGroupReq.
            pendingGroupMessage.setType(49);
            ChannelResponseHandler.pendingActivities.add(pendingGroupMessage);
        }catch (Exception o){
            o.printStackTrace();
        }

        // Create Message
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStDeleteGroupReq(deleteGroupReq_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_DELETE_GROUP_RQT);

    }


    /**
     * Core-family request for the local user to leave a group. The local number is sent as
     * SPhoneNumber, and no local notice is queued.
     */
    public  ByteArrayOutputStream sendExitFromGroupRequest(String groupID) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.exitFromGroupReq.Builder  exitFromGroupReq_Builder = IamLiveProto.exitFromGroupReq.newBuilder();
        exitFromGroupReq_Builder.setStHdrs(st_commHdrs_Builder.build());
        exitFromGroupReq_Builder.setSGroupID(groupID);
        exitFromGroupReq_Builder.setSPhoneNumber(AppConfig.phoneNumber);

        // Create Mesages
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStExitFromGroupReq(exitFromGroupReq_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_EXIT_FROM_GROUP_RQT);

    }

    /**
     * Core-family request that updates a group's name, description and picture URL in one message.
     */
    public ByteArrayOutputStream sendEditGroupRequest(String groupID, String name, String description, String url) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.phoneNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());


        IamLiveProto.updateGroupInfoReq.Builder updateGroupInfoReq_Builder = IamLiveProto.updateGroupInfoReq.newBuilder();
        updateGroupInfoReq_Builder.setStHdrs(st_commHdrs_Builder.build());
        updateGroupInfoReq_Builder.setSGroupID(groupID);
        updateGroupInfoReq_Builder.setSName(name);
        updateGroupInfoReq_Builder.setSDescription(description);
        updateGroupInfoReq_Builder.setSProfilePic(url);

        // Create Mesages
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStUpdateGroupInfoReq(updateGroupInfoReq_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_UPDATE_GROUP_INFO_RQT);

    }

    /**
     * Acknowledges a group chat message with E_200_OK. The sender number always comes from
     * AppConfig.phoneNumber, not from sMobNumber.
     */
    public ByteArrayOutputStream sendGroupChatResponse(java.lang.String sGroupID, java.lang.String sMobNumber, java.lang.String sChatID) {
        IamLiveProto.groupChatRes.Builder stGroupChatRes = IamLiveProto.groupChatRes.newBuilder();
        stGroupChatRes.setUllTransId(CallManager.randomId());
        stGroupChatRes.setSMobNu(AppConfig.phoneNumber);
        stGroupChatRes.setSGroupID(sGroupID);
        stGroupChatRes.setUChatID(sChatID);
        stGroupChatRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStGroupChatRes(stGroupChatRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_GROUP_CHAT_RSP);
    }

    /**
     * Core-family response acknowledging that a group was deleted.
     */
    public ByteArrayOutputStream sendGroupDeletedResponse(java.lang.String sGroupID) {
        IamLiveProto.groupDeletedToGroupRes.Builder stGroupChatRes = IamLiveProto.groupDeletedToGroupRes.newBuilder();
        stGroupChatRes.setUllTransId(CallManager.randomId());
        stGroupChatRes.setSMobNu(AppConfig.phoneNumber);
        stGroupChatRes.setSGroupID(sGroupID);
        stGroupChatRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStGroupDeletedToGroupRes(stGroupChatRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_GROUP_DELETED_TO_GROUP_RSP);
    }

    /**
     * Core-family request carrying ICE candidates for a call, with a send direction. The list is
     * copied into a repeated field.
     */
    public ByteArrayOutputStream sendIceCandidatesInCallReq(java.lang.String sDstNumber, List<java.lang.String> oIceCandidates, IamliveCommonMessage.sendDirection sDirection) {
        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.phoneNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.sendIceCandidatesInCallReq.Builder stSendIceCandidatesInCallReq  = IamLiveProto.sendIceCandidatesInCallReq.newBuilder();
        stSendIceCandidatesInCallReq.setStHdrs(stComHdr.build());
        stSendIceCandidatesInCallReq.setSDstNumber(sDstNumber);
        stSendIceCandidatesInCallReq.addAllSIceCandidates(oIceCandidates);
        stSendIceCandidatesInCallReq.setSDirection(sDirection);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInCallReq(stSendIceCandidatesInCallReq.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_CALL_RQT);
    }

    /**
     * Core-family response to ICE candidates in a call. It echoes the destination number.
     */
    public ByteArrayOutputStream sendIceCandidatesInCallRes(java.lang.String sDstNumber) {
        IamLiveProto.sendIceCandidatesInCallRes.Builder stSendIceCandidatesInCallRes  = IamLiveProto.sendIceCandidatesInCallRes.newBuilder();
        stSendIceCandidatesInCallRes.setUllTransId(CallManager.randomId());
        stSendIceCandidatesInCallRes.setSMobNu(AppConfig.phoneNumber);
        stSendIceCandidatesInCallRes.setSDstNumber(sDstNumber);
        stSendIceCandidatesInCallRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInCallRes(stSendIceCandidatesInCallRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_CALL_RSP);
    }

    /**
     * Core-family request carrying ICE candidates for a direct call. Both the plain candidate
     * strings and their JSON forms are sent, along with the call id.
     */
    public ByteArrayOutputStream sendIceCandidatesInDirectAVCallReq(java.lang.String sDstNumber, List<java.lang.String> oIceCandidates,
                                                                    IamliveCommonMessage.sendDirection sDirection, java.lang.String sCallId, List<java.lang.String> oJsonIceCandidates) {


        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.phoneNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.sendIceCandidatesInDirectAVCallReq.Builder stSendIceCandidatesInDirectAVCallReq  = IamLiveProto.sendIceCandidatesInDirectAVCallReq.newBuilder();
        stSendIceCandidatesInDirectAVCallReq.setStHdrs(stComHdr.build());
        stSendIceCandidatesInDirectAVCallReq.setSDstNumber(sDstNumber);
        stSendIceCandidatesInDirectAVCallReq.addAllSIceCandidates(oIceCandidates);
        stSendIceCandidatesInDirectAVCallReq.setSDirection(sDirection);
        stSendIceCandidatesInDirectAVCallReq.setSCallId(sCallId);
        stSendIceCandidatesInDirectAVCallReq.addAllSJsonIceCandidates(oJsonIceCandidates);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInDirectAVCallReq(stSendIceCandidatesInDirectAVCallReq.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_DIRECT_AV_CALL_RQT);

    }

    /**
     * Core-family response to direct-call ICE candidates. The transaction id comes from the caller
     * instead of randomId.
     */
    public ByteArrayOutputStream sendIceCandidatesInDirectAVCallRes(java.lang.String sCallId, long trnsId) {
        IamLiveProto.sendIceCandidatesInDirectAVCallRes.Builder stSendIceCandidatesInDirectAVCallRes  = IamLiveProto.sendIceCandidatesInDirectAVCallRes.newBuilder();
        stSendIceCandidatesInDirectAVCallRes.setUllTransId(trnsId);
        stSendIceCandidatesInDirectAVCallRes.setSMobNu(AppConfig.phoneNumber);
        stSendIceCandidatesInDirectAVCallRes.setSCallId(sCallId);
        stSendIceCandidatesInDirectAVCallRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInDirectAVCallRes(stSendIceCandidatesInDirectAVCallRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_DIRECT_AV_CALL_RSP);

    }

    /**
     * Core-family request carrying ICE candidates for an incoming call. It adds the media server
     * id from the per-call map, or "" when the call has none.
     */
    public ByteArrayOutputStream sendIceCandidatesInIncomingCallReq(java.lang.String sDstNumber, java.lang.String sCallId, List<java.lang.String> oIceCandidates, IamliveCommonMessage.sendDirection sDirection, List<java.lang.String> oJsonIceCandidates) {
        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.phoneNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.sendIceCandidatesInIncomingCallReq.Builder stSendIceCandidatesInIncomingCallReq  = IamLiveProto.sendIceCandidatesInIncomingCallReq.newBuilder();
        stSendIceCandidatesInIncomingCallReq.setStHdrs(stComHdr.build());
        stSendIceCandidatesInIncomingCallReq.setSDstNumber(sDstNumber);
        stSendIceCandidatesInIncomingCallReq.addAllSIceCandidates(oIceCandidates);
        stSendIceCandidatesInIncomingCallReq.setSDirection(sDirection);
        stSendIceCandidatesInIncomingCallReq.setSCallId(sCallId);
        stSendIceCandidatesInIncomingCallReq.addAllSJsonIceCandidates(oJsonIceCandidates);
        stSendIceCandidatesInIncomingCallReq.setSMediaServerId(AppConfig.mediaServerIds.containsKey(sCallId)?AppConfig.mediaServerIds.get(sCallId):"");

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInIncomingCallReq(stSendIceCandidatesInIncomingCallReq.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_INCOMING_CALL_RQT);
    }

    /**
     * Core-family response to incoming-call ICE candidates. It uses the caller-supplied
     * transaction id and logs once before framing.
     */
    public ByteArrayOutputStream sendIceCandidatesInIncomingCallRes(java.lang.String sCallId, long trnsId) {
        IamLiveProto.sendIceCandidatesInIncomingCallRes.Builder stSendIceCandidatesInIncomingCallRes  = IamLiveProto.sendIceCandidatesInIncomingCallRes.newBuilder();
        stSendIceCandidatesInIncomingCallRes.setUllTransId(trnsId);
        stSendIceCandidatesInIncomingCallRes.setSMobNu(AppConfig.phoneNumber);
        stSendIceCandidatesInIncomingCallRes.setSCallId(sCallId);
        stSendIceCandidatesInIncomingCallRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInIncomingCallRes(stSendIceCandidatesInIncomingCallRes.build());
        AppConfig.logger.info("sending sendIceCandidatesInIncomingCallRes");

        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_INCOMING_CALL_RSP);

    }

    /**
     * Streaming-family request carrying ICE candidates for a stream, with a send direction.
     */
    public ByteArrayOutputStream sendIceCandidatesInStreamReq(java.lang.String sStreamID, List<java.lang.String> oIceCandidates, IamliveCommonMessage.sendDirection sDirection) {


        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.phoneNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.sendIceCandidatesInStreamReq.Builder stSendIceCandidatesInStreamReq  = IamliveStreamingExtensionMessage.sendIceCandidatesInStreamReq.newBuilder();
        stSendIceCandidatesInStreamReq.setStHdrs(stComHdr.build());
        stSendIceCandidatesInStreamReq.setSStreamID(sStreamID);
        stSendIceCandidatesInStreamReq.addAllSIceCandidates(oIceCandidates);
        stSendIceCandidatesInStreamReq.setSDirection(sDirection);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder stRequest1 = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInStreamReq(stSendIceCandidatesInStreamReq.build());
        return constructRequest(stRequest1.build(),  IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SEND_ICE_CANDIDATES_IN_STREAM_RQT);


    }

    /**
     * Streaming-family response to stream ICE candidates. It echoes the stream id.
     */
    public ByteArrayOutputStream sendIceCandidatesInStreamRes(java.lang.String sStreamID) {
        IamliveStreamingExtensionMessage.sendIceCandidatesInStreamRes.Builder stSendIceCandidatesInStreamRes  = IamliveStreamingExtensionMessage.sendIceCandidatesInStreamRes.newBuilder();
        stSendIceCandidatesInStreamRes.setUllTransId(CallManager.randomId());
        stSendIceCandidatesInStreamRes.setSMobNu(AppConfig.phoneNumber);
        stSendIceCandidatesInStreamRes.setSStreamID(sStreamID);
        stSendIceCandidatesInStreamRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder stRequest1 = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInStreamRes(stSendIceCandidatesInStreamRes.build());
        return constructRequest(stRequest1.build(),  IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SEND_ICE_CANDIDATES_IN_STREAM_RSP);

    }

    /**
     * Core-family response acknowledging an SMS. It uses EReturnCode and an empty phrase.
     */
    public ByteArrayOutputStream sendSMSResponse(java.lang.String sClientId, java.lang.String sSMSID) {
        IamLiveProto.smsRes.Builder stSmsRes = IamLiveProto.smsRes.newBuilder();
        stSmsRes.setUllTransId(CallManager.randomId());
        stSmsRes.setSMobNu(AppConfig.phoneNumber);
        stSmsRes.setSSmsId(sSMSID);
        stSmsRes.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        stSmsRes.setSReturnPhrase("");

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSmsRes(stSmsRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SMS_RSP);
    }

    /**
     * Core-family self chat delivery response. It carries the chat id in the self delivery field.
     */
    public ByteArrayOutputStream sendSelfChatDeliveryResponse(java.lang.String sMobNumber, java.lang.String sChatID) {
        IamLiveProto.chatDeliveryRes.Builder stSelfChatDeliveryRes = IamLiveProto.chatDeliveryRes.newBuilder();
        stSelfChatDeliveryRes.setUllTransId(CallManager.randomId());
        stSelfChatDeliveryRes.setSMobNu(AppConfig.phoneNumber);
        stSelfChatDeliveryRes.setUChatID(sChatID);
        stSelfChatDeliveryRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfChatDeliveryRes(stSelfChatDeliveryRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_CHAT_DELIVERY_RSP);
    }

    /**
     * Core-family self chat response. It carries the chat id in the self chat field.
     */
    public ByteArrayOutputStream sendSelfChatResponse(java.lang.String sMobNumber, java.lang.String sChatID) {
        IamLiveProto.chatRes.Builder stSelfChatRes = IamLiveProto.chatRes.newBuilder();
        stSelfChatRes.setUllTransId(CallManager.randomId());
        stSelfChatRes.setSMobNu(AppConfig.phoneNumber);
        stSelfChatRes.setUChatID(sChatID);
        stSelfChatRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfChatRes(stSelfChatRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_CHAT_RSP);
    }

    /**
     * Core-family self group delivery response, carrying the group and chat ids.
     */
    public ByteArrayOutputStream sendSelfGroupChatDeliveryResponse(java.lang.String sGroupID, java.lang.String sMobNumber, java.lang.String sChatID) {
        IamLiveProto.groupChatDeliveryRes.Builder stselfGroupChatDeliveryRes = IamLiveProto.groupChatDeliveryRes.newBuilder();
        stselfGroupChatDeliveryRes.setUllTransId(CallManager.randomId());
        stselfGroupChatDeliveryRes.setSGroupID(sGroupID);
        stselfGroupChatDeliveryRes.setSMobNu(AppConfig.phoneNumber);
        stselfGroupChatDeliveryRes.setUChatID(sChatID);
        stselfGroupChatDeliveryRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfGroupChatDeliveryRes(stselfGroupChatDeliveryRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_GROUP_CHAT_DELIVERY_RSP);
    }

    /**
     * Core-family self group chat response, carrying the group and chat ids.
     */
    public ByteArrayOutputStream sendSelfGroupChatResponse(java.lang.String sGroupID, java.lang.String sChatID) {
        IamLiveProto.groupChatRes.Builder stselfGroupChatRes = IamLiveProto.groupChatRes.newBuilder();
        stselfGroupChatRes.setUllTransId(CallManager.randomId());
        stselfGroupChatRes.setSMobNu(AppConfig.phoneNumber);
        stselfGroupChatRes.setSGroupID(sGroupID);
        stselfGroupChatRes.setUChatID(sChatID);
        stselfGroupChatRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfGroupChatRes(stselfGroupChatRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_GROUP_CHAT_RSP);
    }

    /**
     * Core-family self SMS response. It uses EReturnCode and an empty phrase.
     */
    public ByteArrayOutputStream sendSelfSMSResponse(java.lang.String sClientId, java.lang.String sSMSID) {
        IamLiveProto.smsRes.Builder stSelfSmsRes = IamLiveProto.smsRes.newBuilder();
        stSelfSmsRes.setUllTransId(CallManager.randomId());
        stSelfSmsRes.setSMobNu(AppConfig.phoneNumber);
        stSelfSmsRes.setSSmsId(sSMSID);
        stSelfSmsRes.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        stSelfSmsRes.setSReturnPhrase("");

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfSmsRes(stSelfSmsRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_SMS_RSP);
    }

    /**
     * Core-family self SMS status request. The status text is always "success", whatever the
     * status type is.
     */
    public ByteArrayOutputStream sendSelfsmsStatusReq(java.lang.String sSmsId, IamliveCommonClientServerMessage.smsStatusType eSmsStatusType, java.lang.String sDstMobNu, java.lang.String sClientId, long ullStatusTime, IamliveCommonClientServerMessage.requestDirection eDirection,
                                                      java.lang.String smsSrcMobNu, java.lang.String messageID) {

        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.phoneNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());

        IamLiveProto.smsStatusReq.Builder stSmsStatusRqt = IamLiveProto.smsStatusReq.newBuilder();
        stSmsStatusRqt.setStHdrs(stComHdr.build());
        stSmsStatusRqt.setSDstMobNu(sDstMobNu);
        stSmsStatusRqt.setSSmsId(sSmsId);
        stSmsStatusRqt.setUllStatusTime(ullStatusTime);
        stSmsStatusRqt.setSFromNumber(smsSrcMobNu);
        stSmsStatusRqt.setESmsStatusType(eSmsStatusType);
        stSmsStatusRqt.setSStatus("success");

        // The status code is the enum constant's ordinal position, not its protobuf number.
        stSmsStatusRqt.setUStatusCode(IamliveCommonMessage.retCodes.E_200_OK.ordinal());
        stSmsStatusRqt.setEDirection(eDirection);
        stSmsStatusRqt.setSMessageId(messageID);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfSmsStatusReq(stSmsStatusRqt.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_SMS_STATUS_RQT);
    }

    /**
     * Core-family self SMS status response. It has the phrase "success" and echoes the status
     * type.
     */
    public ByteArrayOutputStream sendSelfsmsStatusRes(java.lang.String sClientId, java.lang.String sSmsId, IamliveCommonClientServerMessage.smsStatusType eSmsStatusType) {
        IamLiveProto.smsStatusRes.Builder stSelfSmsStatusRes = IamLiveProto.smsStatusRes.newBuilder();
        stSelfSmsStatusRes.setUllTransId(CallManager.randomId());
        stSelfSmsStatusRes.setSMobNu(AppConfig.phoneNumber);
        stSelfSmsStatusRes.setSSmsId(sSmsId);
        stSelfSmsStatusRes.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        stSelfSmsStatusRes.setSReturnPhrase("success");
        stSelfSmsStatusRes.setESmsStatusType(eSmsStatusType);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfSmsStatusRes(stSelfSmsStatusRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_SMS_STATUS_RSP);

    }

    /**
     * Streaming-family response to a viewer-count notification. It carries no mobile number.
     */
    public ByteArrayOutputStream sendStreamViewersCountNotificationRes(java.lang.String sStreamID) {
        IamliveStreamingExtensionMessage.sendStreamViewersCountNotificationRes.Builder stSendStreamViewersCountNotificationRes = IamliveStreamingExtensionMessage.sendStreamViewersCountNotificationRes.newBuilder();
        stSendStreamViewersCountNotificationRes.setUllTransId(CallManager.randomId());
        stSendStreamViewersCountNotificationRes.setSStreamID(sStreamID);
        stSendStreamViewersCountNotificationRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder stRequest1 = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendStreamViewersCountNotificationRes(stSendStreamViewersCountNotificationRes.build());
        return constructRequest(stRequest1.build(),  IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SEND_STREAM_VIEWERS_COUNT_NOTIFICATION_RSP);

    }

    /**
     * Core-family response acknowledging updated group info.
     */
    public ByteArrayOutputStream sendUpdatedInfoToGroupResponse(java.lang.String sGroupID) {
        IamLiveProto.updatedInfoToGroupRes.Builder stUpdatedInfoToGroupRes = IamLiveProto.updatedInfoToGroupRes.newBuilder();
        stUpdatedInfoToGroupRes.setUllTransId(CallManager.randomId());
        stUpdatedInfoToGroupRes.setSMobNu(AppConfig.phoneNumber);
        stUpdatedInfoToGroupRes.setSGroupID(sGroupID);
        stUpdatedInfoToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStUpdatedInfoToGroupRes(stUpdatedInfoToGroupRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_UPDATED_INFO_TO_GROUP_RSP);

    }

    /**
     * Core-family response acknowledging that a user was added to a group.
     */
    public ByteArrayOutputStream sendUserAddedToGroupResponse(java.lang.String sGroupID) {
        IamLiveProto.userAddedToGroupRes.Builder stUserAddedToGroupRes = IamLiveProto.userAddedToGroupRes.newBuilder();
        stUserAddedToGroupRes.setUllTransId(CallManager.randomId());
        stUserAddedToGroupRes.setSMobNu(AppConfig.phoneNumber);
        stUserAddedToGroupRes.setSGroupID(sGroupID);
        stUserAddedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStUserAddedToGroupRes(stUserAddedToGroupRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_USER_ADDED_TO_GROUP_RSP);

    }

    /**
     * Core-family response acknowledging that a user was deleted from a group.
     */
    public ByteArrayOutputStream sendUserDeletedToGroupResponse(java.lang.String sGroupID) {
        IamLiveProto.userDeletedToGroupRes.Builder stUserDeletedToGroupRes = IamLiveProto.userDeletedToGroupRes.newBuilder();
        stUserDeletedToGroupRes.setUllTransId(CallManager.randomId());
        stUserDeletedToGroupRes.setSMobNu(AppConfig.phoneNumber);
        stUserDeletedToGroupRes.setSGroupID(sGroupID);
        stUserDeletedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStUserDeletedToGroupRes(stUserDeletedToGroupRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_USER_DELETED_TO_GROUP_RSP);
    }

    /**
     * Core-family response acknowledging that a user left a group.
     */
    public ByteArrayOutputStream sendUserExitedToGroupResponse(java.lang.String sGroupID) {
        IamLiveProto.userExitedToGroupRes.Builder stUserExitedToGroupRes = IamLiveProto.userExitedToGroupRes.newBuilder();
        stUserExitedToGroupRes.setUllTransId(CallManager.randomId());
        stUserExitedToGroupRes.setSMobNu(AppConfig.phoneNumber);
        stUserExitedToGroupRes.setSGroupID(sGroupID);
        stUserExitedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStUserExitedToGroupRes(stUserExitedToGroupRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_USER_EXITED_TO_GROUP_RSP);


    }

    /**
     * Core-family self block-group response, placed in the self block field.
     */
    public ByteArrayOutputStream sendselfBlockGroupRes(String groupID) {
        IamLiveProto.blockGroupRes.Builder bk = IamLiveProto.blockGroupRes.newBuilder();
        bk.setUllTransId(CallManager.randomId());
        bk.setSMobNu(AppConfig.phoneNumber);
        bk.setSGroupID(groupID);
        IamliveCommonMessage.retCodes ret = IamliveCommonMessage.retCodes.E_200_OK;
        bk.setRet(ret);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSelfBlockGroupRes(bk.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SELF_BLOCK_GROUP_RSP);

    }

    /**
     * Core-family self group-created response, carrying the new group id.
     */
    public ByteArrayOutputStream sendselfGroupCreatedResponse(String groupId) {
        IamLiveProto.selfGroupCreatedRes.Builder sgc = IamLiveProto.selfGroupCreatedRes.newBuilder();
        sgc.setUllTransId(CallManager.randomId());
        sgc.setSMobNu(AppConfig.phoneNumber);
        sgc.setSGroupID(groupId);
        IamliveCommonMessage.retCodes ret = IamliveCommonMessage.retCodes.E_200_OK;
        sgc.setRet(ret);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSelfGroupCreatedRes(sgc.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SELF_GROUP_CREATED_RSP);
    }


    /**
     * Core-family self unblock-group response, placed in the self unblock field.
     */
    public ByteArrayOutputStream sendselfUnBlockGroupRes(String groupId) {
        IamLiveProto.unBlockGroupRes.Builder bunk = IamLiveProto.unBlockGroupRes.newBuilder();
        bunk.setUllTransId(CallManager.randomId());
        bunk.setSMobNu(AppConfig.phoneNumber);
        bunk.setSGroupID(groupId);
        IamliveCommonMessage.retCodes rt = IamliveCommonMessage.retCodes.E_200_OK;
        bunk.setRet(rt);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSelfUnBlockGroupRes(bunk.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SELF_UNBLOCK_GROUP_RSP);

    }


    /**
     * Builds an SMS request and stores the SMS locally.
     *
     * @param smsId
     * @param destinationNumber
     * @param message
     */
    public ByteArrayOutputStream sendsmsReq(String smsId, String destinationNumber,
                                            String message, long sent_time, IamliveCommonClientServerMessage.requestDirection direct, String to_receiver, boolean isReply,
                                            String reply_msg, String smsMessageId, String to_nu) {

        // Builds the core-family SMS request with the reply fields, then stores the SMS locally
        // before framing.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.smsReq.Builder smsRequest = IamLiveProto.smsReq.newBuilder();
        smsRequest.setStHdrs(commHdr.build());
        smsRequest.setSDstMobNu(destinationNumber);
        smsRequest.setSSmsId(smsId);
        smsRequest.setUllSentTime(sent_time);
        smsRequest.setSMessage(message);
        smsRequest.setSFromNumber(to_receiver);
        smsRequest.setBIsReply(isReply);
        smsRequest.setSOldSmsId(reply_msg);
        smsRequest.setSMessageId(smsMessageId);
        smsRequest.setEDirection(direct);
        IamLiveProto.msg.Builder knk = IamLiveProto.msg.newBuilder();
        knk.setUVersion(1);
        knk.setStSmsReq(smsRequest.build());

        // The reply flag is stored as 1 or 0. The row is written before the bytes are returned, so
        // it exists even if sending fails.
        ChatDatabase.insertSms(smsId, message, destinationNumber, sent_time, 0, 1, isReply ? 1 : 0, reply_msg, to_receiver, to_nu, 0L, 0L, 0, 0, smsMessageId);
        return constructRequest(knk.build(), IamLiveProto.msgType.E_SMS_RQT);
    }


    /*GOOGLE_PROTO code to send the sms status request to the
    destination user
    */
    public ByteArrayOutputStream sendsmsStatusReq(String statusId, IamliveCommonClientServerMessage.smsStatusType smsStatus,
                                                  String destinationNumber, String message, long sent_time, IamliveCommonClientServerMessage.requestDirection direct, String to_receiver,
                                                  String smsmessageid) {

        // Builds a core-family SMS status request. The incoming message argument is replaced by a
        // status word chosen from the status type.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.smsStatusReq.Builder smsStatusRequest = IamLiveProto.smsStatusReq.newBuilder();
        smsStatusRequest.setStHdrs(commHdr.build());
        smsStatusRequest.setSDstMobNu(destinationNumber);
        smsStatusRequest.setSSmsId(statusId);
        smsStatusRequest.setUllStatusTime(sent_time);
        smsStatusRequest.setSFromNumber(to_receiver);
        smsStatusRequest.setESmsStatusType(smsStatus);
        // DELIVERY maps to "del", READ maps to "read", and any other type maps to "unknown". The
        // caller's message text is never sent.
        if (smsStatus == IamliveCommonClientServerMessage.smsStatusType.E_SMS_STATUS_TYPE_DELIVERY) {
            message = "del";
        } else if (smsStatus == IamliveCommonClientServerMessage.smsStatusType.E_SMS_STATUS_TYPE_READ) {
            message = "read";
        } else {
            message = "unknown";
        }
        smsStatusRequest.setSStatus(message);
        // As in sendSelfsmsStatusReq, the status code is the ordinal of E_200_OK.
        smsStatusRequest.setUStatusCode(IamliveCommonMessage.retCodes.E_200_OK.ordinal());
        smsStatusRequest.setEDirection(direct);
        smsStatusRequest.setSMessageId(smsmessageid);
        IamLiveProto.msg.Builder knk = IamLiveProto.msg.newBuilder();
        knk.setUVersion(1);
        knk.setStSmsStatusReq(smsStatusRequest.build());
        return constructRequest(knk.build(), IamLiveProto.msgType.E_SMS_STATUS_RQT);
    }


    /**
     * @param request_id
     * @param smsID
     * @param status
     */
    public ByteArrayOutputStream sendsmsStatusRes(String request_id, String smsID,
                                                  IamliveCommonClientServerMessage.smsStatusType status) {

        // Core-family SMS status response. It has the phrase "success" and echoes the status type.
        IamLiveProto.smsStatusRes.Builder statusResources
                = IamLiveProto.smsStatusRes.newBuilder();
        statusResources.setUllTransId(CallManager.randomId());
        statusResources.setSMobNu(AppConfig.phoneNumber);
        statusResources.setSSmsId(smsID);
        statusResources.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        statusResources.setSReturnPhrase("success");
        statusResources.setESmsStatusType(status);
        IamLiveProto.msg.Builder knk = IamLiveProto.msg.newBuilder();
        knk.setUVersion(1);
        knk.setStSmsStatusRes(statusResources.build());
        return constructRequest(knk.build(), IamLiveProto.msgType.E_SMS_STATUS_RSP);


    }

    // sends stream answer sdp response

    public ByteArrayOutputStream sendstreamAnswerSdpToUserRes(String mStreamID) {
        // Streaming-family response to a stream answer SDP. It echoes the stream id.
        IamliveStreamingExtensionMessage.streamAnswerSdpToUserRes.Builder steamres = IamliveStreamingExtensionMessage.streamAnswerSdpToUserRes.newBuilder();
        steamres.setUllTransId(CallManager.randomId());
        steamres.setSMobNu(AppConfig.phoneNumber);
        steamres.setSStreamID(mStreamID);
        IamliveCommonMessage.retCodes rt = IamliveCommonMessage.retCodes.E_200_OK;
        steamres.setRet(rt);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder mg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        mg.setUVersion(1);
        mg.setStStreamAnswerSdpToUserRes(steamres.build());
        return constructRequest(mg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_STREAM_ANSWER_SDP_TO_USER_RSP);
    }

    // Response for user when the stream started

    public ByteArrayOutputStream senduserStartedStreamRes(String mobileno, String streamingID, String mStreamLocation) {
        // Streaming-family response to a started stream. The mobile number comes from the
        // argument, not from AppConfig.phoneNumber.
        IamliveStreamingExtensionMessage.userStartedStreamRes.Builder stream_res = IamliveStreamingExtensionMessage.userStartedStreamRes.newBuilder();
        stream_res.setUllTransId(CallManager.randomId());
        stream_res.setSMobNu(mobileno);
        stream_res.setStreamID(streamingID);
        stream_res.setLocation(mStreamLocation);
        IamliveCommonMessage.retCodes rt = IamliveCommonMessage.retCodes.E_200_OK;
        stream_res.setRet(rt);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder mg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        mg.setUVersion(1);
        mg.setStUserStartedStreamRes(stream_res.build());
        return constructRequest(mg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_STARTED_STREAM_RSP);
    }


    // Sending from the client  update the call recording file name on the server side.
    public ByteArrayOutputStream setCallRecFileNameReq(String sCallId, String sFileName) {

        // Core-family request that records the file name of a call recording for a call id.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.setCallRecFileNameReq.Builder setcallrec = IamLiveProto.setCallRecFileNameReq.newBuilder();
        setcallrec.setStHdrs(commHdr.build());
        setcallrec.setSCallId(sCallId);
        setcallrec.setSFileName(sFileName);

        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSetCallRecFileNameReq(setcallrec.build());

        return constructRequest(mg.build(), IamLiveProto.msgType.E_SET_CALL_RECORDING_FILE_NAME_RQT);
    }



    /**
     * This  message is send to the server
     * notify the change in group policy
     *
     * @param sGroupId
     * @param gType
     */

    public ByteArrayOutputStream setGroupPermissionsReq(String sGroupId,
                                                        IamLiveProto.groupType gType) {

        // Core-family request that changes a group's type.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.setGroupPermissionsReq.Builder setgrupreq = IamLiveProto.setGroupPermissionsReq.newBuilder();
        setgrupreq.setStHdrs(commHdr.build());
        setgrupreq.setSGroupID(sGroupId);
        setgrupreq.setEgroupType(gType);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStsetGroupPermissionsReq(setgrupreq.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SET_GROUP_PERMISSIONS_REQ);

    }


    /**
     * Builds the group permissions response.
     *
     * @param sGroupId
     */

    public ByteArrayOutputStream setGroupPermissionsRes(String sGroupId) {

        // Core-family response to a group permissions change.
        IamLiveProto.setGroupPermissionsRes.Builder setgrou = IamLiveProto.setGroupPermissionsRes.newBuilder();
        setgrou.setUllTransId(CallManager.randomId());
        setgrou.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        setgrou.setSMobNu(AppConfig.phoneNumber);
        setgrou.setSGroupID(sGroupId);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStsetGroupPermissionsRes(setgrou.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SET_GROUP_PERMISSIONS_RES);

    }


    /**
     * Core-family self variant of the permissions response, placed in the self field.
     */
    public ByteArrayOutputStream setselfGroupPermissionsRes(String sGroupID) {
        IamLiveProto.setGroupPermissionsRes.Builder setgroup = IamLiveProto.setGroupPermissionsRes.newBuilder();
        setgroup.setUllTransId(CallManager.randomId());
        setgroup.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        setgroup.setSMobNu(AppConfig.phoneNumber);
        setgroup.setSGroupID(sGroupID);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStselfGroupPermissionsRes(setgroup.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SELF_GROUP_PERMISSIONS_RES);
    }


    /**
     * This message is send to the server to notify
     * the mute option is enable or disable
     */

    public ByteArrayOutputStream setMuteOptionsReq(String mRemoteUserName, String mGroupId, IamliveCommonMessage.muteType muteState, IamliveCommonMessage.muteAction muteAct, int role_all) {
        // Core-family request that sets mute options for a remote user or group. The local number
        // is sent as the user name, and role_all goes into Muteall.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.setMuteOptionsReq.Builder setoptions = IamLiveProto.setMuteOptionsReq.newBuilder();
        setoptions.setStHdrs(commHdr.build());
        setoptions.setSuserName(AppConfig.phoneNumber);
        setoptions.setRemoteUsername(mRemoteUserName);
        setoptions.setGroupId(mGroupId);
        setoptions.setEmuteType(muteState);
        setoptions.setEmuteAction(muteAct);
        setoptions.setMuteall(role_all);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSetMuteOptionsReq(setoptions.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SET_MUTE_OPTIONS_REQ);

    }


    /**
     * Builds the response to a mute options request.
     */

    public ByteArrayOutputStream setMuteOptionsRes() {
        // Core-family response to mute options. It carries only the id and E_200_OK.
        IamLiveProto.setMuteOptionsRes.Builder mutOptions = IamLiveProto.setMuteOptionsRes.newBuilder();
        mutOptions.setUllTransId(CallManager.randomId());
        mutOptions.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSetMuteOptionsRes(mutOptions.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SET_MUTE_OPTIONS_RES);

    }

    /**
     * This is the request send by the client to the Server  to update the profile
     *
     * @param UserName
     * @param PressenceStatus
     * @param ProfilePicId
     */

    public ByteArrayOutputStream setProfileReq(String UserName, String PressenceStatus, String ProfilePicId) {

        // Core-family profile update. The name, status message and picture id are wrapped in an
        // sProfile.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        AppConfig.logger.info("set profile test:"+AppConfig.phoneNumber);
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.setProfileReq.Builder setprofile = IamLiveProto.setProfileReq.newBuilder();
        setprofile.setStHdrs(commHdr.build());
        IamliveCommonMessage.sProfile.Builder profilereq = IamliveCommonMessage.sProfile.newBuilder();
        profilereq.setSUserName(UserName);
        profilereq.setSPresenceStatusMsg(PressenceStatus);
        profilereq.setSProfilePicId(ProfilePicId);
        setprofile.setStProfile(profilereq);

        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSetProfileReq(setprofile.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SET_PROFILE_RQT);

    }


    /**
     * Core-family self user-config response. It uses EReturnCode and an empty phrase.
     */
    public ByteArrayOutputStream setSelfSetUserConfigRes() {
        IamLiveProto.setUserConfigRes.Builder usercofig = IamLiveProto.setUserConfigRes.newBuilder();
        usercofig.setUllTransId(CallManager.randomId());
        usercofig.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        usercofig.setSMobNu(AppConfig.phoneNumber);
        usercofig.setSReturnPhrase("");
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSelfSetUserConfigRes(usercofig.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SELF_SET_USER_CONFIG_RSP);

    }

    /**
     * Core-family request that sets presence, last seen and typing controls and the read receipts
     * flag, all wrapped in userControls.
     */
    public ByteArrayOutputStream setUserConfigReq(IamliveCommonMessage.controlOptions pressVal, IamliveCommonMessage.controlOptions lastVal, IamliveCommonMessage.controlOptions typVal, boolean receipt) {

        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        AppConfig.logger.info("setUserConfigReq:"+ AppConfig.phoneNumber);
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.setUserConfigReq.Builder request = IamLiveProto.setUserConfigReq.newBuilder();
        request.setStHdrs(commHdr.build());
        IamliveCommonMessage.userControls.Builder cont = IamliveCommonMessage.userControls.newBuilder();
        cont.setEPresenceControl(pressVal);
        cont.setELastSeenControl(lastVal);
        cont.setETypingControl(typVal);
        cont.setBReadReceipts(receipt);
        request.setStUserControls(cont);
        IamLiveProto.msg.Builder ms = IamLiveProto.msg.newBuilder();
        ms.setUVersion(1);
        ms.setStSetUserConfigReq(request.build());
        return constructRequest(ms.build(), IamLiveProto.msgType.E_SET_USER_CONFIG_RQT);
    }

    /*GOOGLE_PROTO code to send the channel share info request to the friends
     * */
    public ByteArrayOutputStream shareChannelInfoToFriendsReq(String channelId, String shareMessage,
                                                              List<String> groupIds, List<String> phoneNums) {
        // Streaming-family request that shares a channel with groups and numbers, along with a
        // message.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.shareChannelInfoToFriendsReq.Builder smsChannelInfoRequest = IamliveStreamingExtensionMessage.shareChannelInfoToFriendsReq.newBuilder();
        smsChannelInfoRequest.setStHdrs(commHdr.build());

        smsChannelInfoRequest.setSChannelID(channelId);
        smsChannelInfoRequest.setSShareMessage(shareMessage);
        smsChannelInfoRequest.addAllSGroupIDs(groupIds);
        smsChannelInfoRequest.addAllSPhoneNums(phoneNums);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder knk = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        knk.setUVersion(1);
        knk.setStShareChannelInfoToFriendsReq(smsChannelInfoRequest.build());
        return constructRequest(knk.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SHARE_CHANNEL_INFO_TO_FRIENDS_RQT);

    }


    /**
     * Create stream sharing request
     * with the list of groups, phone
     * members and channels to share
     * the stream with.
     *
     * @param streamId
     * @param GroupIds
     * @param phoneNums
     * @param channelIds
     */

    public ByteArrayOutputStream shareStreamReq(String streamId, List<String> GroupIds, List<String> phoneNums, List<String> channelIds) {

        // Streaming-family request that shares a stream with groups, numbers and channels.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.phoneNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.shareStreamReq.Builder smsRequest = IamliveStreamingExtensionMessage.shareStreamReq.newBuilder();
        smsRequest.setStHdrs(commHdr.build());
        smsRequest.setStreamID(streamId);
        smsRequest.addAllSGroupIDs(GroupIds);
        smsRequest.addAllSPhoneNums(phoneNums);
        smsRequest.addAllSChannelIDs(channelIds);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder knk = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        knk.setUVersion(1);
        knk.setStShareStreamReq(smsRequest.build());
        return constructRequest(knk.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SHARE_STREAM_RQT);

    }


    /**
     * Builds the response to a SIP user event.
     */

    public ByteArrayOutputStream sipUserEventRes() {
        // Core-family response to a SIP user event.
        IamLiveProto.sipUserEventRes.Builder usereventresponse = IamLiveProto.sipUserEventRes.newBuilder();
        usereventresponse.setUllTransId(CallManager.randomId());
        usereventresponse.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        usereventresponse.setSMobNu(AppConfig.phoneNumber);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSipUserEventRes(usereventresponse.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SIP_USER_EVENT_RSP);
    }


    /**
     * @param streamID
     */
    public ByteArrayOutputStream streamStartViewingStatusRes(String streamID) {
        // Streaming-family response to a start-viewing status. Unlike most responses here, it also
        // sets the client id.
        IamliveStreamingExtensionMessage.streamStartViewingStatusRes.Builder strmstartviewingResstatus = IamliveStreamingExtensionMessage.streamStartViewingStatusRes.newBuilder();
        strmstartviewingResstatus.setUllTransId(CallManager.randomId());
        strmstartviewingResstatus.setSMobNu(AppConfig.phoneNumber);
        strmstartviewingResstatus.setSStreamID(streamID);
        strmstartviewingResstatus.setSClientId("iamlive-Android");
        strmstartviewingResstatus.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder mg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        mg.setUVersion(1);
        mg.setStStreamStartViewingStatusRes(strmstartviewingResstatus.build());
        return constructRequest(mg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_STREAM_START_VIEWING_STATUS_RSP);
    }

    /**
     * Streaming-family paged request for a stream's viewers.
     */
    public ByteArrayOutputStream streamViewingUsersReq(java.lang.String sStreamID, int sPageSize, int sOffset) {
		IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
    	stHdrs.setSMobNu(AppConfig.phoneNumber);// current user
		stHdrs.setSClientId("iamlive-Android");
		stHdrs.setUllTransId(CallManager.randomId());
		
		IamliveStreamingExtensionMessage.streamViewingUsersReq.Builder streamViewingUsersReq = IamliveStreamingExtensionMessage.streamViewingUsersReq.newBuilder();
		streamViewingUsersReq.setStHdrs(stHdrs.build());
		streamViewingUsersReq.setSStreamID(sStreamID);
		streamViewingUsersReq.setSPageSize(sPageSize);
		streamViewingUsersReq.setSOffset(sOffset);
		
		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		streamingExtensionMsgBuilder.setUVersion(1);
		streamingExtensionMsgBuilder.setStStreamViewingUsersReq(streamViewingUsersReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(),
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_STREAM_VIEWING_USERS_RQT);
    }
    /**
     * Streaming-family request to subscribe to a channel.
     */
    public ByteArrayOutputStream  subscribeToChannelReq(java.lang.String  sChannelID) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());

		IamliveStreamingExtensionMessage.subscribeToChannelReq.Builder subscribeToChannelReq= IamliveStreamingExtensionMessage.subscribeToChannelReq.newBuilder();
		subscribeToChannelReq.setStHdrs(stHdrs.build());
		subscribeToChannelReq.setSChannelID(sChannelID);
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder= IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	streamingExtensionMsgBuilder.setUVersion(1);
    	streamingExtensionMsgBuilder.setStSubscribeToChannelReq(subscribeToChannelReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(), 
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SUBSCRIBE_TO_CHANNEL_RQT);
    }
    /**
     * Core-family request to unblock a group.
     */
    public ByteArrayOutputStream  unBlockGroupReq(java.lang.String  sGroupID) {
    	
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
    	
        IamLiveProto.unBlockGroupReq.Builder unBlockGroupReq =  IamLiveProto.unBlockGroupReq.newBuilder();
		unBlockGroupReq.setStHdrs(stHdrs.build());
		unBlockGroupReq.setSGroupID(sGroupID);
    	IamLiveProto.msg.Builder msgBuilder =  IamLiveProto.msg.newBuilder();
    	msgBuilder.setUVersion(1);
    	msgBuilder.setStUnBlockGroupReq(unBlockGroupReq.build());
    	return constructRequest(msgBuilder.build(), 
    			IamLiveProto.msgType.E_UNBLOCK_GROUP_RQT);
    }
    /**
     * Streaming-family request to unblock a user on a channel.
     */
    public ByteArrayOutputStream  unBlockUserToChannelReq(java.lang.String  sChannelID, java.lang.String  sUserID) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
        
        IamliveStreamingExtensionMessage.unBlockUserToChannelReq.Builder unBlockUserToChannelReq= IamliveStreamingExtensionMessage.unBlockUserToChannelReq.newBuilder();
        unBlockUserToChannelReq.setStHdrs(stHdrs.build());
        unBlockUserToChannelReq.setSChannelID(sChannelID);
      	unBlockUserToChannelReq.setSUserID(sUserID);
      	
      	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder= IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        streamingExtensionMsgBuilder.setUVersion(1);
        streamingExtensionMsgBuilder.setStUnBlockUserToChannelReq(unBlockUserToChannelReq.build());
      	
      	return constructRequest(streamingExtensionMsgBuilder.build(), 
      			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_UNBLOCK_USER_TO_CHANNEL_RQT);
    }
    /**
     * Streaming-family request to unsubscribe from a channel.
     */
    public ByteArrayOutputStream  unSubscribeToChannelReq(java.lang.String  sChannelID) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
    	stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
    	 
    	IamliveStreamingExtensionMessage.unSubscribeToChannelReq.Builder unSubChannelReq = IamliveStreamingExtensionMessage.unSubscribeToChannelReq.newBuilder();
    	unSubChannelReq.setStHdrs(stHdrs.build());
    	unSubChannelReq.setSChannelID(sChannelID);
    	
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	streamingExtensionMsgBuilder.setUVersion(1);
    	streamingExtensionMsgBuilder.setStUnSubscribeToChannelReq(unSubChannelReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(), 
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_UNSUBSCRIBE_TO_CHANNEL_RQT);
    }
    /**
     * Core-family request to unblock a number. The caller supplies the transaction id, as in
     * blockNumReq.
     */
    public ByteArrayOutputStream  unblockNumReq(java.lang.String  sPhoneNums, long ulTransId) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(ulTransId);
        
        IamLiveProto.unblockNumReq.Builder unBlockNumReq =  IamLiveProto.unblockNumReq.newBuilder();
		unBlockNumReq.setStHdrs(stHdrs.build());
		unBlockNumReq.setSPhoneNums(sPhoneNums);
    	IamLiveProto.msg.Builder msgBuilder =  IamLiveProto.msg.newBuilder();
    	msgBuilder.setUVersion(1);
    	msgBuilder.setStUnBlockNumReq(unBlockNumReq.build());
    	return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_UNBLOCK_NUM_RQT);

    }
    /**
     * Core-family request that adds one name/value pair as a single entry in the brand pin URL
     * list. The admin credentials are sent as given.
     */
    public ByteArrayOutputStream  updateBrandPinUrlsReq(java.lang.String  sAdminUserName, java.lang.String  sAdminPassword,
            java.lang.String  sBrandPin, java.lang.String  sName, java.lang.String  sValue) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
        
    	IamLiveProto.updateBrandPinUrlsReq.Builder updateBrandPinUrlsReq = IamLiveProto.updateBrandPinUrlsReq.newBuilder();
		updateBrandPinUrlsReq.setStHdrs(stHdrs.build());
		updateBrandPinUrlsReq.setSAdminUserName(sAdminUserName);
		updateBrandPinUrlsReq.setSAdminPassword(sAdminPassword);
		updateBrandPinUrlsReq.setSBrandPin(sBrandPin);
		
		IamLiveProto.brandPinUrl.Builder brandPinUrl = IamLiveProto.brandPinUrl.newBuilder();
		brandPinUrl.setSName(sName);
		brandPinUrl.setSValue(sValue);
		updateBrandPinUrlsReq.addSBrandPinUrls(brandPinUrl);
    	IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
    	msgBuilder.setUVersion(1);
    	msgBuilder.setStUpdateBrandPinUrlsReq(updateBrandPinUrlsReq.build());
    	return constructRequest(msgBuilder.build(), 
    			IamLiveProto.msgType.E_UPDATE_BRAND_PIN_URLS_RQT);
    }
    /**
     * Streaming-family request that updates a channel's description, picture, type and location.
     * It has no name field.
     */
    public ByteArrayOutputStream  updateChannelInfoReq(java.lang.String  sChannelID, java.lang.String  sChannelDescription,
            java.lang.String  sChannelPicURL, IamliveStreamingExtensionMessage.channelType sChannelType,
            java.lang.String  sLocation) {
    	
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
    	
    	IamliveStreamingExtensionMessage.updateChannelInfoReq.Builder updateChannelInfoReq = IamliveStreamingExtensionMessage.updateChannelInfoReq.newBuilder();
    	updateChannelInfoReq.setStHdrs(stHdrs.build());
    	updateChannelInfoReq.setSChannelID(sChannelID);
    	updateChannelInfoReq.setSChannelDescription(sChannelDescription);
    	updateChannelInfoReq.setSChannelPicURL(sChannelPicURL);
    	updateChannelInfoReq.setSChannelType(sChannelType);
    	updateChannelInfoReq.setSLocation(sLocation);
    	
    	
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder= IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        streamingExtensionMsgBuilder.setUVersion(1);
        streamingExtensionMsgBuilder.setStUpdateChannelInfoReq(updateChannelInfoReq.build());
        return constructRequest(streamingExtensionMsgBuilder.build(), 
     			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_UPDATE_CHANNEL_INFO_RQT);
    }
    
    /**
     * Core-family request to change the password. The value is sent as given, with none of the
     * hashing modes used by LoginReq.
     */
    public ByteArrayOutputStream  updatePasswordReq(java.lang.String  sPassword) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
        
    	IamLiveProto.updatePasswordReq.Builder updatePasswordReq = IamLiveProto.updatePasswordReq.newBuilder();
		updatePasswordReq.setStHdrs(stHdrs.build());
		updatePasswordReq.setSPassword(sPassword);
    	IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
    	msgBuilder.setUVersion(1);
    	msgBuilder.setStUpdatePasswordReq(updatePasswordReq.build());
    	return constructRequest(msgBuilder.build(), 
    			IamLiveProto.msgType.E_UPDATE_PASSWORD_RQT);
    }
    
    /**
     * Streaming-family request that checks whether a channel name is free.
     */
    public ByteArrayOutputStream  userChannelNameAvailabilityReq(java.lang.String  sChannelName) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
        
    	IamliveStreamingExtensionMessage.userChannelNameAvailabilityReq.Builder userChannelNameAvailabilityReq = IamliveStreamingExtensionMessage.userChannelNameAvailabilityReq.newBuilder();
    	userChannelNameAvailabilityReq.setStHdrs(stHdrs.build());
    	userChannelNameAvailabilityReq.setSChannelName(sChannelName);
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	streamingExtensionMsgBuilder.setUVersion(1);
    	streamingExtensionMsgBuilder.setStUserChannelNameAvailabilityReq(userChannelNameAvailabilityReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(), 
     			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_CHANNEL_NAME_AVAILABILITY_RQT);

    }
    
    /**
     * Core-family response acknowledging that a user joined, carrying that user's number.
     */
    public ByteArrayOutputStream  userJoinedRes(java.lang.String  sJoinedUserMobNu) {
    	IamLiveProto.userJoinedRes.Builder res = IamLiveProto.userJoinedRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		res.setSMobNu(AppConfig.phoneNumber);
		res.setSJoinedUserMobNu(sJoinedUserMobNu);
    	IamLiveProto.msg.Builder m =  IamLiveProto.msg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserJoinedRes(res.build());
   	 	return constructRequest(m.build(), IamLiveProto.msgType.E_USER_JOINED_RSP);
    }
    /**
     * Core-family response to a pending notifications message.
     */
    public ByteArrayOutputStream  userPendingNotificationsRes() {
    	IamLiveProto.userPendingNotificationsRes.Builder res = IamLiveProto.userPendingNotificationsRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		res.setSMobNu(AppConfig.phoneNumber);
    	IamLiveProto.msg.Builder m =  IamLiveProto.msg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserPendingNotificationsRes(res.build());
   	 	return constructRequest(m.build(), IamLiveProto.msgType.E_USER_PENDING_NOTIFICATIONS_RSP);
    }
    /**
     * Core-family response acknowledging a presence change.
     */
    public ByteArrayOutputStream  userPresenceChangedRes() {
    	IamLiveProto.userPresenceChangedRes.Builder res = IamLiveProto.userPresenceChangedRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setSMobNu(AppConfig.phoneNumber);
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
    	IamLiveProto.msg.Builder m =  IamLiveProto.msg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserPresenceChangedRes(res.build());
   	 	return constructRequest(m.build(), IamLiveProto.msgType.E_USER_PRESENCE_CHANGED_RSP);
    }
    /**
     * Core-family response acknowledging a profile change, carrying that user's number.
     */
    public ByteArrayOutputStream  userProfileChangedRes(java.lang.String  sProfileUserMobNu) {
    	IamLiveProto.userProfileChangedRes.Builder res = IamLiveProto.userProfileChangedRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		res.setSMobNu(AppConfig.phoneNumber);
		res.setSProfileUserMobNu(sProfileUserMobNu);
    	IamLiveProto.msg.Builder m =  IamLiveProto.msg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserProfileChangedRes(res.build());
   	 	return constructRequest(m.build(), IamLiveProto.msgType.E_USER_PROFILE_CHANGED_RSP);
    }
    /**
     * Streaming-family response to a shared stream, carrying the stream id and location.
     */
    public ByteArrayOutputStream  userSharedStreamRes(java.lang.String  sStreamID, java.lang.String  sLocation) {
    	IamliveStreamingExtensionMessage.userSharedStreamRes.Builder res = IamliveStreamingExtensionMessage.userSharedStreamRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setSMobNu(AppConfig.phoneNumber);
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		res.setStreamID(sStreamID);
		res.setLocation(sLocation);
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder m =  IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserSharedStreamRes(res.build());
   	 	return constructRequest(m.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_SHARED_STREAM_RSP);
    }
    

    /**
     * Streaming-family request to start a stream. It carries the audience lists, the recording,
     * sharing and chat flags, the SDP offer, the location and the start time.
     */
    public ByteArrayOutputStream  userStreamStartReq(java.lang.String  sDescription, IamliveStreamingExtensionMessage.streamType sStreamType,
            List<java.lang.String> sGroupIDs, List<java.lang.String> sPhoneNums, List<java.lang.String> sChannelIDs,
            boolean sRecordable, boolean sSharable, boolean sChatEnable, java.lang.String  sdp,
            java.lang.String  sLocation, long ulStartTime) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
    	stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
    	
    	IamliveStreamingExtensionMessage.userStreamStartReq.Builder userStreamStartReq = IamliveStreamingExtensionMessage.userStreamStartReq.newBuilder();
    	userStreamStartReq.setStHdrs(stHdrs.build());
    	userStreamStartReq.setDescription(sDescription);
    	userStreamStartReq.setStreamType(sStreamType);
    	userStreamStartReq.addAllSGroupIDs(sGroupIDs);
    	userStreamStartReq.addAllSPhoneNums(sPhoneNums);
    	userStreamStartReq.addAllSChannelIDs(sChannelIDs);
    	userStreamStartReq.setRecordable(sRecordable);
    	userStreamStartReq.setSharable(sSharable);
    	userStreamStartReq.setChatEnable(sChatEnable);
    	userStreamStartReq.setSdp(sdp);
    	userStreamStartReq.setLocation(sLocation);
    	userStreamStartReq.setSStartTime(ulStartTime);
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	streamingExtensionMsgBuilder.setUVersion(1);
    	streamingExtensionMsgBuilder.setStUserStreamStartReq(userStreamStartReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(),
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_STREAM_START_RQT);
    }
    /**
     * Streaming-family request to start viewing a stream.
     */
    public ByteArrayOutputStream  userStreamStartViewingReq(java.lang.String  sStreamID) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
        
    	IamliveStreamingExtensionMessage.userStreamStartViewingReq.Builder userStreamStartViewingReq = IamliveStreamingExtensionMessage.userStreamStartViewingReq.newBuilder();
    	userStreamStartViewingReq.setStHdrs(stHdrs.build());
    	userStreamStartViewingReq.setSStreamID(sStreamID);
    	
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	streamingExtensionMsgBuilder.setUVersion(1);
    	streamingExtensionMsgBuilder.setStUserStreamStartViewingReq(userStreamStartViewingReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(),
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_STREAM_START_VIEWING_RQT);	
    }
    /**
     * Streaming-family request to stop a stream, with the stop time.
     */
    public ByteArrayOutputStream  userStreamStopReq(java.lang.String  sStreamID, long ulStopTime) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
        
    	IamliveStreamingExtensionMessage.userStreamStopReq.Builder userStreamStopReq = IamliveStreamingExtensionMessage.userStreamStopReq.newBuilder();
    	userStreamStopReq.setStHdrs(stHdrs.build());
    	userStreamStopReq.setStreamID(sStreamID);
    	userStreamStopReq.setSStopTime(ulStopTime);
    	
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	streamingExtensionMsgBuilder.setUVersion(1);
    	streamingExtensionMsgBuilder.setStUserStreamStopReq(userStreamStopReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(),
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_STREAM_STOP_RQT);
    }
    /**
     * Streaming-family request to stop viewing a stream, with a reason text.
     */
    public ByteArrayOutputStream  userStreamStopViewingReq(java.lang.String  sStreamID, java.lang.String  sReason) {
    	
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.phoneNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
    	
    	IamliveStreamingExtensionMessage.userStreamStopViewingReq.Builder userStreamStopViewingReq = IamliveStreamingExtensionMessage.userStreamStopViewingReq.newBuilder();
    	userStreamStopViewingReq.setStHdrs(stHdrs.build());
    	userStreamStopViewingReq.setStreamID(sStreamID);
    	userStreamStopViewingReq.setReason(sReason);
    	
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder= IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	streamingExtensionMsgBuilder.setUVersion(1);
    	streamingExtensionMsgBuilder.setStUserStreamStopViewingReq(userStreamStopViewingReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(),
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_STREAM_STOP_VIEWING_RQT);
    }
}
