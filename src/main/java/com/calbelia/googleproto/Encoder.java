package com.calbelia.googleproto;

import groups.PendingGroupMessage;

import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import app.calls.CallManager;
import app.calls.ChannelResponseHandler;
import app.chat.transfer.ContactSyncManager;
import app.data.ChatDatabase;

import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import core.AppConfig;
import core.AppSession;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import otp.OtpDeliveryMode;

public class Encoder {
	/**
	 * Builds the serialized login request. It reads stored settings, device identifiers and the
	 * stored app-details row, and it writes the device token and the presence flag back to shared
	 * state.
	 */
	public ByteArrayOutputStream LoginReq(java.lang.String password, java.lang.String sMobNum, java.lang.String deviceToken, java.lang.String category)
	{
		java.lang.String sClientId = "iamlive-Android", sBrandPin = "54054";
		IamliveCommonMessage.commHdrs.Builder Hdrs = IamliveCommonMessage.commHdrs.newBuilder();
		Hdrs.setSMobNu(sMobNum);
		Hdrs.setSClientId(sClientId);
		Hdrs.setUllTransId(CallManager.randomId());

		// The device token is stored before the request is built, so it is saved even if a later
		// step throws.
		ChatDatabase.saveSetting("setings_fcmid", deviceToken);
		// 1: hash the password alone, 2: hash the mobile number followed by the password
		if( ChatDatabase.getIntSetting("setings_needupdatedpassword") == 1) {
			password = AppSession.hash(password);
		}
		else if( ChatDatabase.getIntSetting("setings_needupdatedpassword") == 2) {
			// The order is mobile number first, then password. The same concatenation is used in
			// SignupReq, so both must keep it for the hashes to match.
			password = sMobNum + password;
			password = AppSession.hash(password);
		}

		IamLiveProto.loginReq.Builder Msg = IamLiveProto.loginReq.newBuilder();
		Msg.setStHdrs(Hdrs.build());
		Msg.setSPassHash(password);
		Msg.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);
		Msg.setSOSVersion(Build.VERSION.RELEASE);
		Msg.setSPushDevToken(deviceToken);
		Msg.setSBrandPin(sBrandPin);

		Msg.setSAppName(IAmLiveDataProvider.authority);
		Msg.setUfeaturesSupported(2);
		// A failure to read the package version is logged and swallowed. In that case the app
		// version field is simply left unset and login proceeds.
		try {
			AppConfig.logger.info("App Version:"+CACommonService.appContext.getPackageManager().getPackageInfo(CACommonService.appContext.getPackageName(), 0).versionName);
			Msg.setSAppVersion(CACommonService.appContext.getPackageManager().getPackageInfo(CACommonService.appContext.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Msg.setSSdkVersion(ContactSyncManager.getVersion());
		java.lang.String id = Settings.Secure.getString(CACommonService.appContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID is turned into an empty string so that one equals("") check covers
		// both cases before falling back to the build fingerprint.
		java.lang.String ID = id!=null?id:"";
		if(ID.equals(""))
			ID = Build.FINGERPRINT;
		// The null check matters here because ID may now hold Build.FINGERPRINT, not the non-null
		// value from the line above.
		if(ID==null || ID.equals(""))
			ID = Build.HARDWARE;
		// no device identifier available: the mobile number is sent instead
		if(ID==null || ID.equals(""))
			ID = sMobNum != null ? sMobNum : "";
		AppConfig.logger.info("uniqueid:" +ID);
		Msg.setSDeviceId(ID);
		Boolean isappforeground = AppConfig.isAppForeground;
		AppConfig.logger.info("isappforeground while login:" + isappforeground);
		// The shared AppConfig flag and the request field are always set to the same value, the
		// inverse of presenceEnabled.
		if(AppConfig.presenceEnabled){
			AppConfig.presenceNotUpdate = false;
			Msg.setSPresenceNotUpdate(false);
		}else{
			AppConfig.presenceNotUpdate = true;
			Msg.setSPresenceNotUpdate(true);
		}
		// Only the first row of the cursor is read. An empty cursor leaves the app-details field
		// unset, and the cursor is closed on both paths.
		Cursor cursor = ChatDatabase.queryAllRecords();
		if (cursor.getCount() > 0) {
			// moveToNext moves from before-first onto row 0. The count check above guarantees that
			// row exists.
			cursor.moveToNext();
			AppConfig.logger.info("app details available.setting app details in login");
			// These values are read only for the all-empty test below. If any column is null,
			// equals throws, because the strings are dereferenced directly.
			java.lang.String appName = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappname"));
			java.lang.String customerId = cursor.getString(cursor.getColumnIndexOrThrow("appdetailscustomerid"));
			java.lang.String appId = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappid"));
			java.lang.String appSecrete = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappsecrete"));

			IamliveCommonClientServerMessage.appDetails.Builder app = IamliveCommonClientServerMessage.appDetails.newBuilder();
			app.setSAppName(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappname")));
			app.setSCustomerId(cursor.getString(cursor.getColumnIndexOrThrow("appdetailscustomerid")));
			app.setSAppId(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappid")));
			// The login request always sends an empty secret. The stored secret is used only in
			// the emptiness test below.
			app.setSAppSecret("");
			// Details are attached only if at least one of the four stored values is non-empty.
			// Rows with all four empty are treated as no details.
			if(!(appName.equals("") && appId.equals("") && customerId.equals("") && appSecrete.equals("")))
				Msg.setSAppDetails(app);
		}
		cursor.close();

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		// Every message envelope in this class is stamped with version 1.
		MsgObj.setUVersion(1);
		MsgObj.setStLoginReq(Msg.build());
		// The message type passed here must match the payload set on the envelope, or the receiver
		// will look for the wrong field.
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_LOGIN_RQT);
	}

	/**
	 * Builds the serialized signup request. Unlike login, the password is always hashed as mobile
	 * number followed by password, whatever the stored setting says.
	 */
	public ByteArrayOutputStream SignupReq(java.lang.String sPassword, java.lang.String sPhoneNum, java.lang.String sBrandPin,boolean sendOtp, OtpDeliveryMode otpDeliveryMode, java.lang.String emailId)
	{
		java.lang.String sClientId = "iamlive-Android";
		IamliveCommonMessage.commHdrs.Builder Hdrs = IamliveCommonMessage.commHdrs.newBuilder();
		Hdrs.setSMobNu(sPhoneNum);
		Hdrs.setSClientId(sClientId);
		Hdrs.setUllTransId(CallManager.randomId());

	    java.lang.String passwordwithmobilenumber = sPhoneNum + sPassword;
		
		java.lang.String passwordwithmobilenumberHash = AppSession.hash(passwordwithmobilenumber);
		
		IamLiveProto.signUpReq.Builder Msg = IamLiveProto.signUpReq.newBuilder();
		Msg.setStHdrs(Hdrs.build());
		Msg.setSPassHash(passwordwithmobilenumberHash);
		Msg.setSAuthorization("authorization");
		Msg.setSSendOtp(sendOtp);
		Msg.setSBrandPin(sBrandPin);


		// Email delivery also sends the email id. IVR sets only its flag. Any other mode sets
		// neither flag, leaving the delivery choice to the server default.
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

		Cursor cursor = ChatDatabase.queryAllRecords();
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			AppConfig.logger.info("app details available.setting app details in signup");
			IamliveCommonClientServerMessage.appDetails.Builder app = IamliveCommonClientServerMessage.appDetails.newBuilder();
			app.setSAppName(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappname")));
			app.setSCustomerId(cursor.getString(cursor.getColumnIndexOrThrow("appdetailscustomerid")));
			app.setSAppId(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappid")));
			// Signup, unlike login, sends the stored secret.
			app.setSAppSecret(cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappsecrete")));

			// The same columns are read a second time for the all-empty test. A null value makes
			// equals throw.
			java.lang.String appName = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappname"));
			java.lang.String customerId = cursor.getString(cursor.getColumnIndexOrThrow("appdetailscustomerid"));
			java.lang.String appId = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappid"));
			java.lang.String appSecrete = cursor.getString(cursor.getColumnIndexOrThrow("appdetailsappsecrete"));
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
	 * Sends the current user's accept or reject of an admin invitation for a channel. mobileNumber
	 * is the number of whoever made the invitation.
	 */
	public ByteArrayOutputStream acceptAdminToChannelReq(java.lang.String channelId, java.lang.String mobileNumber, boolean adminAccept) {
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.userNumber);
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
	 * Invites the given numbers to become channel admins. phoneNums is copied into the request in
	 * list order, and duplicates are kept.
	 */
	public ByteArrayOutputStream addAdminsToChannelReq(java.lang.String channelId,java.lang.String addAdminMessage,List<java.lang.String> phoneNums, IamliveStreamingExtensionMessage.channelInfo channelInfo){
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.userNumber);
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
	 * Acknowledges an admin-add notification with a 200 OK. Responses carry the transaction id and
	 * number directly instead of a common header.
	 */
	public ByteArrayOutputStream addAdminsToChannelRes(java.lang.String channelId, java.lang.String adminAdderMobNum){
		IamliveStreamingExtensionMessage.addAdminsToChannelRes.Builder addAdminsToChannelRes = IamliveStreamingExtensionMessage.addAdminsToChannelRes.newBuilder();
		addAdminsToChannelRes.setUllTransId(CallManager.randomId());
		addAdminsToChannelRes.setSMobNu(AppConfig.userNumber);
		addAdminsToChannelRes.setSAdminAdderMobNum(adminAdderMobNum);
		addAdminsToChannelRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		addAdminsToChannelRes.setSChannelID(channelId);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAddAdminsToChannelRes(addAdminsToChannelRes.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADD_ADMINS_TO_CHANNEL_RSP);
	}

	/**
	 * Queues one pending group message per number before sending. All of these messages share the
	 * timestamp that is also used as the request's transaction id, so replies can be matched to
	 * them.
	 */
	public ByteArrayOutputStream addAdminsToGroupReq(java.lang.String groupId, List<java.lang.String> mobNums) {
		// This one value serves as both the pending-message timestamp and the header transaction
		// id. Generating it twice would break that link.
		long currTs = CallManager.randomId();
		try {
			for (java.lang.String mobNum : mobNums) {
				PendingGroupMessage pendingGroupMessage = new PendingGroupMessage();
				java.lang.String message = "";
				// The current user gets a second-person message. Everyone else is named by contact
				// name, or by number when the lookup returns "Unknown".
				if(mobNum.equals(AppConfig.userNumber))
					message = "You are now admin to the group";
				else {
					java.lang.String name = ChatDatabase.getContactName(mobNum);
					// equals is called on the returned name, so a null from the lookup would throw
					// here. The catch below would then stop queueing the remaining numbers, but
					// the request is still sent.
					if(!name.equals("Unknown"))
						message = name+" is added as admin to the group";
					else
						message = mobNum+" is added as admin to the group";
				}
				pendingGroupMessage.setText(message);
				pendingGroupMessage.setGroupId(groupId);
				// Each pending message gets its own copy of the full list, so later changes to
				// mobNums do not alter messages that are already queued.
				pendingGroupMessage.setMembers(new ArrayList<>(mobNums));
				pendingGroupMessage.setType(69);
				pendingGroupMessage.setTimestamp(currTs);
				ChannelResponseHandler.pendingActivities.add(pendingGroupMessage);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.userNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(currTs);

		IamLiveProto.addAdminsToGroupReq.Builder addAdminsToGroupReq = IamLiveProto.addAdminsToGroupReq.newBuilder();
		addAdminsToGroupReq.setStHdrs(commHead.build());
		addAdminsToGroupReq.setSGroupID(groupId);
		addAdminsToGroupReq.addAllSAdminNumber(mobNums);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAddAdminsToGroupReq(addAdminsToGroupReq.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_ADD_ADMINS_TO_GROUP_RQT);
	}

	
	/**
	 * Adds groups, individual numbers and channels to a stream in one request. Each list is copied
	 * as given, and an empty list adds nothing of that kind.
	 */
	public ByteArrayOutputStream addUsersToStreamReq(java.lang.String streamId,List<java.lang.String> groupIds,List<java.lang.String> phoneNums, List<java.lang.String> channelIds) {
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.userNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(CallManager.randomId());

		IamliveStreamingExtensionMessage.addUsersToStreamReq.Builder addUsersToStreamReq = IamliveStreamingExtensionMessage.addUsersToStreamReq.newBuilder();
		addUsersToStreamReq.setStHdrs(commHead.build());
		addUsersToStreamReq.setStreamID(streamId);
		addUsersToStreamReq.addAllSGroupIDs(groupIds);
		addUsersToStreamReq.addAllSPhoneNums(phoneNums);
		addUsersToStreamReq.addAllSChannelIDs(channelIds);
		
		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion((int) 1);
		MsgObj.setStAddusersToStreamReq(addUsersToStreamReq.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADD_USERS_TO_STREAM_RQT);
	}

	/**
	 * Acknowledges that the current user was made a group admin, always with 200 OK.
	 */
	public ByteArrayOutputStream adminAddedToGroupRes(java.lang.String groupId) {
		IamLiveProto.adminAddedToGroupRes.Builder adminAddedToGroupRes = IamLiveProto.adminAddedToGroupRes.newBuilder();
		adminAddedToGroupRes.setUllTransId(CallManager.randomId());
		adminAddedToGroupRes.setSMobNu(AppConfig.userNumber);
		adminAddedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		adminAddedToGroupRes.setSGroupID(groupId);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminAddedToGroupRes(adminAddedToGroupRes.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_ADMIN_ADDED_TO_GROUP_RSP);
	}
	/**
	 * Acknowledges that the current user's group admin role was removed, always with 200 OK.
	 */
	public ByteArrayOutputStream adminDeletedToGroupRes(java.lang.String groupId) {
		IamLiveProto.adminDeletedToGroupRes.Builder admindeletedToGroupRes = IamLiveProto.adminDeletedToGroupRes.newBuilder();
		admindeletedToGroupRes.setUllTransId(CallManager.randomId());
		admindeletedToGroupRes.setSMobNu(AppConfig.userNumber);
		admindeletedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		admindeletedToGroupRes.setSGroupID(groupId);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminDeletedToGroupRes(admindeletedToGroupRes.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_ADMIN_DELETED_TO_GROUP_RSP);
	}

	/**
	 * Acknowledges an admin leaving a channel, always with 200 OK.
	 */
	public ByteArrayOutputStream adminExitedFromChannelRes(java.lang.String channelId){
		IamliveStreamingExtensionMessage.adminExitedFromChannelRes.Builder adminExitedFromChannelRes = IamliveStreamingExtensionMessage.adminExitedFromChannelRes.newBuilder();
		adminExitedFromChannelRes.setUllTransId(CallManager.randomId());
		adminExitedFromChannelRes.setSMobNu(AppConfig.userNumber);
		adminExitedFromChannelRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		adminExitedFromChannelRes.setSChannelID(channelId);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminExitedFromChannelRes(adminExitedFromChannelRes.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADMIN_EXITED_FROM_CHANNEL_RSP);
	}

	/**
	 * Acknowledges admins being added to a channel, always with 200 OK.
	 */
	public ByteArrayOutputStream adminsAddedToChannelRes(java.lang.String channelId) {
		IamliveStreamingExtensionMessage.adminsAddedToChannelRes.Builder adminsAddedToChannelRes = IamliveStreamingExtensionMessage.adminsAddedToChannelRes.newBuilder();
		adminsAddedToChannelRes.setUllTransId(CallManager.randomId());
		adminsAddedToChannelRes.setSMobNu(AppConfig.userNumber);
		adminsAddedToChannelRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		adminsAddedToChannelRes.setSChannelID(channelId);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminsAddedToChannelRes(adminsAddedToChannelRes.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADMINS_ADDED_TO_CHANNEL_RSP);
	}

	/**
	 * Acknowledges admins being removed from a channel, always with 200 OK.
	 */
	public ByteArrayOutputStream adminsDeletedToChannelRes(java.lang.String channelId) {
		IamliveStreamingExtensionMessage.adminsDeletedToChannelRes.Builder adminsDeletedToChannelRes = IamliveStreamingExtensionMessage.adminsDeletedToChannelRes.newBuilder();
		adminsDeletedToChannelRes.setUllTransId(CallManager.randomId());
		adminsDeletedToChannelRes.setSMobNu(AppConfig.userNumber);
		adminsDeletedToChannelRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		adminsDeletedToChannelRes.setSChannelID(channelId);

		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder MsgObj = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStAdminsDeletedToChannelRes(adminsDeletedToChannelRes.build());
		return constructRequest(MsgObj.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_ADMINS_DELETED_TO_CHANNEL_RSP);
	}

	/**
	 * Asks the server to block the given group for the current user.
	 */
	public ByteArrayOutputStream blockGroupReq(java.lang.String groupId){
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.userNumber);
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
	 * The caller supplies the transaction id so it can match the server's reply to this block
	 * request. Unlike most requests here, the id is not generated inside the method.
	 */
	public ByteArrayOutputStream blockNumReq(java.lang.String phonenumtoblock, long transactionid) {
		java.lang.String sClientId = "iamlive-Android";

		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.userNumber);
		commHead.setSClientId(sClientId);
		commHead.setUllTransId(transactionid);

		IamLiveProto.blockNumReq.Builder blockNumReq = IamLiveProto.blockNumReq.newBuilder();
		blockNumReq.setStHdrs(commHead.build());
		blockNumReq.setSPhoneNums(phonenumtoblock);

		IamLiveProto.msg.Builder MsgObj = IamLiveProto.msg.newBuilder();
		MsgObj.setUVersion(1);
		MsgObj.setStBlockNumReq(blockNumReq.build());
		return constructRequest(MsgObj.build(), IamLiveProto.msgType.E_BLOCK_NUM_RQT);
	}

	/**
	 * Blocks a user in a channel. The user is identified by mobile number, sent in the user-id
	 * field.
	 */
	public ByteArrayOutputStream blockUserToChannelReq(java.lang.String channelId, java.lang.String mobileNumber) {
		java.lang.String sClientId = "iamlive-Android";
		IamliveCommonMessage.commHdrs.Builder commHead = IamliveCommonMessage.commHdrs.newBuilder();
		commHead.setSMobNu(AppConfig.userNumber);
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
}
