package com.calbelia.googleproto;

import ie.AppConfig;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import app.calls.CallManager;

/**
 * Each public method builds one protobuf message and serialises it through constructRequest,
 * together with the message-type enum matching the field set on the envelope. The envelope is
 * either IamLiveProto.msg or IamliveStreamingExtensionMessage.streamingExtensionMsg. A set field
 * and a type enum that do not match would label one payload as another kind.
 */
public class Encoder {
    /**
     * sPageSize and sOffset are passed through unchanged. No range check is made here, so zero or
     * negative values reach the message as given.
     */
    public ByteArrayOutputStream streamViewingUsersReq(java.lang.String sStreamID, int sPageSize, int sOffset) {
		// Each request starts with a commHdrs block holding the current user's mobile number, the
		// fixed client id "iamlive-Android" and a transaction id. The mobile number is read from
		// AppConfig at call time, so it must already be set. The protobuf setters reject null, so
		// a null mobile number fails here.
		IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
    	stHdrs.setSMobNu(AppConfig.mobileNumber);// current user
		stHdrs.setSClientId("iamlive-Android");
		stHdrs.setUllTransId(CallManager.randomId());
		
		IamliveStreamingExtensionMessage.streamViewingUsersReq.Builder streamViewingUsersReq = IamliveStreamingExtensionMessage.streamViewingUsersReq.newBuilder();
		// build() copies the header into the request, so later changes to stHdrs would not be seen
		// in the message.
		streamViewingUsersReq.setStHdrs(stHdrs.build());
		streamViewingUsersReq.setSStreamID(sStreamID);
		streamViewingUsersReq.setSPageSize(sPageSize);
		streamViewingUsersReq.setSOffset(sOffset);
		
		IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
		// Every envelope built in this class sets version 1. The version is set on the envelope,
		// not inside the payload.
		streamingExtensionMsgBuilder.setUVersion(1);
		streamingExtensionMsgBuilder.setStStreamViewingUsersReq(streamViewingUsersReq.build());
    	// The type constant has to name the same payload that was set on the envelope just above.
    	return constructRequest(streamingExtensionMsgBuilder.build(),
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_STREAM_VIEWING_USERS_RQT);
    }
    public ByteArrayOutputStream  subscribeToChannelReq(java.lang.String  sChannelID) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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
    public ByteArrayOutputStream  unBlockGroupReq(java.lang.String  sGroupID) {
    	
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
    	
        // Group, number, brand-pin and password requests use the IamLiveProto envelope and
        // msgType. Channel and stream requests use the streaming extension envelope. Each payload
        // must go into the envelope of the same family.
        IamLiveProto.unBlockGroupReq.Builder unBlockGroupReq =  IamLiveProto.unBlockGroupReq.newBuilder();
		unBlockGroupReq.setStHdrs(stHdrs.build());
		unBlockGroupReq.setSGroupID(sGroupID);
    	IamLiveProto.msg.Builder msgBuilder =  IamLiveProto.msg.newBuilder();
    	msgBuilder.setUVersion(1);
    	msgBuilder.setStUnBlockGroupReq(unBlockGroupReq.build());
    	return constructRequest(msgBuilder.build(), 
    			IamLiveProto.msgType.E_UNBLOCK_GROUP_RQT);
    }
    public ByteArrayOutputStream  unBlockUserToChannelReq(java.lang.String  sChannelID, java.lang.String  sUserID) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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
    public ByteArrayOutputStream  unSubscribeToChannelReq(java.lang.String  sChannelID) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
    	stHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * This is the only request builder that takes its transaction id from the caller instead of
     * CallManager.randomId(). A caller can therefore match a reply to the id it chose, or resend
     * with the same id. Passing a fresh id each time gives each call its own transaction.
     */
    public ByteArrayOutputStream  unblockNumReq(java.lang.String  sPhoneNums, long ulTransId) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(ulTransId);
        
        IamLiveProto.unblockNumReq.Builder unBlockNumReq =  IamLiveProto.unblockNumReq.newBuilder();
		unBlockNumReq.setStHdrs(stHdrs.build());
		// sPhoneNums is a single string, not a list, so any joining of several numbers must happen
		// before this call.
		unBlockNumReq.setSPhoneNums(sPhoneNums);
    	IamLiveProto.msg.Builder msgBuilder =  IamLiveProto.msg.newBuilder();
    	msgBuilder.setUVersion(1);
    	msgBuilder.setStUnBlockNumReq(unBlockNumReq.build());
    	return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_UNBLOCK_NUM_RQT);

    }
    public ByteArrayOutputStream  updateBrandPinUrlsReq(java.lang.String  sAdminUserName, java.lang.String  sAdminPassword,
            java.lang.String  sBrandPin, java.lang.String  sName, java.lang.String  sValue) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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
		// Exactly one name/value pair is added, so this request always carries a single brand pin
		// URL entry. To send several, call addSBrandPinUrls once per entry before build().
		updateBrandPinUrlsReq.addSBrandPinUrls(brandPinUrl);
    	IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
    	msgBuilder.setUVersion(1);
    	msgBuilder.setStUpdateBrandPinUrlsReq(updateBrandPinUrlsReq.build());
    	return constructRequest(msgBuilder.build(), 
    			IamLiveProto.msgType.E_UPDATE_BRAND_PIN_URLS_RQT);
    }
    /**
     * sChannelType is an enum from the streaming extension schema. All five fields are set on
     * every call, so a caller cannot leave one unset. A null for any of them fails in the protobuf
     * setter.
     */
    public ByteArrayOutputStream  updateChannelInfoReq(java.lang.String  sChannelID, java.lang.String  sChannelDescription,
            java.lang.String  sChannelPicURL, IamliveStreamingExtensionMessage.channelType sChannelType,
            java.lang.String  sLocation) {
    	
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * The password is put into the message exactly as given, with no transformation here.
     */
    public ByteArrayOutputStream  updatePasswordReq(java.lang.String  sPassword) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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
    
    public ByteArrayOutputStream  userChannelNameAvailabilityReq(java.lang.String  sChannelName) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * The methods from here on build responses, not requests. The transaction id, return code and
     * mobile number go straight on the response message, with no commHdrs block and no client id.
     * Every response reports E_200_OK, whatever the inbound message held.
     */
    public ByteArrayOutputStream  userJoinedRes(java.lang.String  sJoinedUserMobNu) {
    	IamLiveProto.userJoinedRes.Builder res = IamLiveProto.userJoinedRes.newBuilder();
		// Each response gets a newly generated transaction id here, not the id of the message it
		// answers. Changing this changes what the peer sees as the transaction being acknowledged.
		res.setUllTransId(CallManager.randomId());
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		res.setSMobNu(AppConfig.mobileNumber);
		res.setSJoinedUserMobNu(sJoinedUserMobNu);
    	IamLiveProto.msg.Builder m =  IamLiveProto.msg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserJoinedRes(res.build());
   	 	return constructRequest(m.build(), IamLiveProto.msgType.E_USER_JOINED_RSP);
    }
    public ByteArrayOutputStream  userPendingNotificationsRes() {
    	IamLiveProto.userPendingNotificationsRes.Builder res = IamLiveProto.userPendingNotificationsRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		res.setSMobNu(AppConfig.mobileNumber);
    	IamLiveProto.msg.Builder m =  IamLiveProto.msg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserPendingNotificationsRes(res.build());
   	 	return constructRequest(m.build(), IamLiveProto.msgType.E_USER_PENDING_NOTIFICATIONS_RSP);
    }
    /**
     * Unlike the other responses, this one sets the mobile number before the return code. Protobuf
     * field order in the builder does not affect the encoded result.
     */
    public ByteArrayOutputStream  userPresenceChangedRes() {
    	IamLiveProto.userPresenceChangedRes.Builder res = IamLiveProto.userPresenceChangedRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setSMobNu(AppConfig.mobileNumber);
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
    	IamLiveProto.msg.Builder m =  IamLiveProto.msg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserPresenceChangedRes(res.build());
   	 	return constructRequest(m.build(), IamLiveProto.msgType.E_USER_PRESENCE_CHANGED_RSP);
    }
    public ByteArrayOutputStream  userProfileChangedRes(java.lang.String  sProfileUserMobNu) {
    	IamLiveProto.userProfileChangedRes.Builder res = IamLiveProto.userProfileChangedRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		res.setSMobNu(AppConfig.mobileNumber);
		res.setSProfileUserMobNu(sProfileUserMobNu);
    	IamLiveProto.msg.Builder m =  IamLiveProto.msg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserProfileChangedRes(res.build());
   	 	return constructRequest(m.build(), IamLiveProto.msgType.E_USER_PROFILE_CHANGED_RSP);
    }
    /**
     * This response uses the streaming extension envelope and type enum, unlike the other
     * responses, which use IamLiveProto.
     */
    public ByteArrayOutputStream  userSharedStreamRes(java.lang.String  sStreamID, java.lang.String  sLocation) {
    	IamliveStreamingExtensionMessage.userSharedStreamRes.Builder res = IamliveStreamingExtensionMessage.userSharedStreamRes.newBuilder();
		res.setUllTransId(CallManager.randomId());
		res.setSMobNu(AppConfig.mobileNumber);
		res.setRet(IamliveCommonMessage.retCodes.E_200_OK);
		res.setStreamID(sStreamID);
		res.setLocation(sLocation);
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder m =  IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	m.setUVersion(1);
    	m.setStUserSharedStreamRes(res.build());
   	 	return constructRequest(m.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_SHARED_STREAM_RSP);
    }
    

    public ByteArrayOutputStream  userStreamStartReq(java.lang.String  sDescription, IamliveStreamingExtensionMessage.streamType sStreamType,
            List<java.lang.String> sGroupIDs, List<java.lang.String> sPhoneNums, List<java.lang.String> sChannelIDs,
            boolean sRecordable, boolean sSharable, boolean sChatEnable, java.lang.String  sdp,
            java.lang.String  sLocation, long ulStartTime) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
    	stHdrs.setSMobNu(AppConfig.mobileNumber);
        stHdrs.setSClientId("iamlive-Android");
        stHdrs.setUllTransId(CallManager.randomId());
    	
    	IamliveStreamingExtensionMessage.userStreamStartReq.Builder userStreamStartReq = IamliveStreamingExtensionMessage.userStreamStartReq.newBuilder();
    	userStreamStartReq.setStHdrs(stHdrs.build());
    	userStreamStartReq.setDescription(sDescription);
    	userStreamStartReq.setStreamType(sStreamType);
    	// addAll appends every element of each list in order, so duplicates are sent as given.
    	// Passing an empty list adds nothing, but the protobuf builder rejects a null list or a
    	// null element.
    	userStreamStartReq.addAllSGroupIDs(sGroupIDs);
    	userStreamStartReq.addAllSPhoneNums(sPhoneNums);
    	userStreamStartReq.addAllSChannelIDs(sChannelIDs);
    	userStreamStartReq.setRecordable(sRecordable);
    	userStreamStartReq.setSharable(sSharable);
    	userStreamStartReq.setChatEnable(sChatEnable);
    	userStreamStartReq.setSdp(sdp);
    	userStreamStartReq.setLocation(sLocation);
    	// ulStartTime is passed through unchanged, so its unit and clock are whatever the caller
    	// uses. The same holds for ulStopTime in userStreamStopReq.
    	userStreamStartReq.setSStartTime(ulStartTime);
    	IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsgBuilder = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
    	streamingExtensionMsgBuilder.setUVersion(1);
    	streamingExtensionMsgBuilder.setStUserStreamStartReq(userStreamStartReq.build());
    	return constructRequest(streamingExtensionMsgBuilder.build(),
    			IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_USER_STREAM_START_RQT);
    }
    public ByteArrayOutputStream  userStreamStartViewingReq(java.lang.String  sStreamID) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * The stop request uses setStreamID, while the start-viewing request uses setSStreamID. The
     * field names differ between the two message types in the schema.
     */
    public ByteArrayOutputStream  userStreamStopReq(java.lang.String  sStreamID, long ulStopTime) {
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * sReason is sent as free text. A null value fails in the protobuf setter, while an empty
     * string is accepted.
     */
    public ByteArrayOutputStream  userStreamStopViewingReq(java.lang.String  sStreamID, java.lang.String  sReason) {
    	
    	IamliveCommonMessage.commHdrs.Builder stHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        stHdrs.setSMobNu(AppConfig.mobileNumber);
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

    /**
     * Inside this class, String is the class's own type parameter, not java.lang.String, so list
     * can hold any element type. iterator() hands back the wrapped list's own iterator. Removing
     * through it changes that list, and a null list fails only when iterator() is called.
     */
    private class PhoneNumberIterable<String> implements Iterable<String> {

        private List<String> list;

        public PhoneNumberIterable(List<String> list) {
            this.list = list;
        }

        @Override
        public Iterator<String> iterator() {
            return list.iterator();
        }

    }

}
