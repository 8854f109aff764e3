package com.calbelia.googleproto;

import app.calls.CallManager;
import config.AppConfig;
import app.data.ChatDatabase;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Builds protobuf messages in the format the server expects
 * and returns them ready to be sent.
 */

public class Encoder {

    /**
     * Answers a self block-group event for the given group with a fixed OK result. Every response
     * here gets a fresh random transaction id instead of echoing the id from the request.
     */
    public ByteArrayOutputStream sendselfBlockGroupRes(String groupID) {
        IamLiveProto.blockGroupRes.Builder bk = IamLiveProto.blockGroupRes.newBuilder();
        bk.setUllTransId(CallManager.randomId());
        bk.setSMobNu(AppConfig.mobileNumber);
        bk.setSGroupID(groupID);
        IamliveCommonMessage.retCodes ret = IamliveCommonMessage.retCodes.E_200_OK;
        bk.setRet(ret);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSelfBlockGroupRes(bk.build());
        // Each builder pairs an envelope payload with its message-type constant. Setting one
        // payload but passing a different type constant would send a message that the receiver
        // reads under the wrong type.
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SELF_BLOCK_GROUP_RSP);

    }

    /**
     * Confirms a self group-created event for the given group, always with an OK result.
     */
    public ByteArrayOutputStream sendselfGroupCreatedResponse(String groupId) {
        IamLiveProto.selfGroupCreatedRes.Builder sgc = IamLiveProto.selfGroupCreatedRes.newBuilder();
        sgc.setUllTransId(CallManager.randomId());
        sgc.setSMobNu(AppConfig.mobileNumber);
        sgc.setSGroupID(groupId);
        IamliveCommonMessage.retCodes ret = IamliveCommonMessage.retCodes.E_200_OK;
        sgc.setRet(ret);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSelfGroupCreatedRes(sgc.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SELF_GROUP_CREATED_RSP);
    }


    /**
     * Answers a self unblock-group event for the given group, always with an OK result.
     */
    public ByteArrayOutputStream sendselfUnBlockGroupRes(String groupId) {
        IamLiveProto.unBlockGroupRes.Builder bunk = IamLiveProto.unBlockGroupRes.newBuilder();
        bunk.setUllTransId(CallManager.randomId());
        bunk.setSMobNu(AppConfig.mobileNumber);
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

        // Requests carry a common header holding the local mobile number, a fixed client id and a
        // new random transaction id. Responses put the transaction id and number directly on the
        // message instead.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.smsReq.Builder smsRequest = IamLiveProto.smsReq.newBuilder();
        smsRequest.setStHdrs(commHdr.build());
        smsRequest.setSDstMobNu(destinationNumber);
        smsRequest.setSSmsId(smsId);
        // The caller supplies the sent time; the same value is written to the local store below,
        // so both copies match.
        smsRequest.setUllSentTime(sent_time);
        smsRequest.setSMessage(message);
        smsRequest.setSFromNumber(to_receiver);
        smsRequest.setBIsReply(isReply);
        // For a reply, this carries the id of the SMS being replied to; the same value goes into
        // the local row.
        smsRequest.setSOldSmsId(reply_msg);
        smsRequest.setSMessageId(smsMessageId);
        smsRequest.setEDirection(direct);
        // Every envelope in this class sets version 1; a receiver that checks the version will
        // treat a message with any other value differently.
        IamLiveProto.msg.Builder knk = IamLiveProto.msg.newBuilder();
        knk.setUVersion(1);
        knk.setStSmsReq(smsRequest.build());

        // The SMS is stored locally while the request is being built, before anything is sent, so
        // a row exists even if the returned bytes are never transmitted. The is-reply flag is
        // stored as 1 or 0.
        ChatDatabase.insertSms(smsId, message, destinationNumber, sent_time, 0, 1, isReply ? 1 : 0, reply_msg, to_receiver, to_nu, 0L, 0L, 0, 0, smsMessageId);
        return constructRequest(knk.build(), IamLiveProto.msgType.E_SMS_RQT);
    }


    /*GOOGLE_PROTO code to send the sms status request to the
    destination user
    */
    public ByteArrayOutputStream sendsmsStatusReq(String statusId, IamliveCommonClientServerMessage.smsStatusType smsStatus,
                                                  String destinationNumber, String message, long sent_time, IamliveCommonClientServerMessage.requestDirection direct, String to_receiver,
                                                  String smsmessageid) {

        // Sends a delivery or read status for an SMS to its destination user.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.smsStatusReq.Builder smsStatusRequest = IamLiveProto.smsStatusReq.newBuilder();
        smsStatusRequest.setStHdrs(commHdr.build());
        smsStatusRequest.setSDstMobNu(destinationNumber);
        smsStatusRequest.setSSmsId(statusId);
        smsStatusRequest.setUllStatusTime(sent_time);
        smsStatusRequest.setSFromNumber(to_receiver);
        smsStatusRequest.setESmsStatusType(smsStatus);
        // Only delivery and read map to their own status words; any other status type is sent as
        // "unknown", and the message argument passed in is always overwritten here.
        if (smsStatus == IamliveCommonClientServerMessage.smsStatusType.E_SMS_STATUS_TYPE_DELIVERY) {
            message = "del";
        } else if (smsStatus == IamliveCommonClientServerMessage.smsStatusType.E_SMS_STATUS_TYPE_READ) {
            message = "read";
        } else {
            message = "unknown";
        }
        smsStatusRequest.setSStatus(message);
        // The status code is sent as the enum's ordinal position rather than the enum itself, so
        // reordering the retCodes constants changes the number the server receives.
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

        // Acknowledges an SMS status with a fixed OK code and the phrase "success", whatever
        // status type is passed in.
        IamLiveProto.smsStatusRes.Builder statusResources
                = IamLiveProto.smsStatusRes.newBuilder();
        statusResources.setUllTransId(CallManager.randomId());
        statusResources.setSMobNu(AppConfig.mobileNumber);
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
        // This response and the other streaming ones use the streaming extension envelope and its
        // own message-type enum, not the main message envelope.
        IamliveStreamingExtensionMessage.streamAnswerSdpToUserRes.Builder steamres = IamliveStreamingExtensionMessage.streamAnswerSdpToUserRes.newBuilder();
        steamres.setUllTransId(CallManager.randomId());
        steamres.setSMobNu(AppConfig.mobileNumber);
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
        IamliveStreamingExtensionMessage.userStartedStreamRes.Builder stream_res = IamliveStreamingExtensionMessage.userStartedStreamRes.newBuilder();
        stream_res.setUllTransId(CallManager.randomId());
        // Unlike the other responses, this one uses the mobile number passed in rather than the
        // local number from the config.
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

        // Asks the server to link the given recording file name to the call id.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.mobileNumber);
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

        // Tells the server about a group's new permission type.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.mobileNumber);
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

        // Answers a group permissions request for the given group with an OK result.
        IamLiveProto.setGroupPermissionsRes.Builder setgrou = IamLiveProto.setGroupPermissionsRes.newBuilder();
        setgrou.setUllTransId(CallManager.randomId());
        setgrou.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        setgrou.setSMobNu(AppConfig.mobileNumber);
        setgrou.setSGroupID(sGroupId);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStsetGroupPermissionsRes(setgrou.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SET_GROUP_PERMISSIONS_RES);

    }


    /**
     * Uses the same response message type as the plain permissions response, but puts it in the
     * self-permissions field of the envelope with the self message type.
     */
    public ByteArrayOutputStream setselfGroupPermissionsRes(String sGroupID) {
        IamLiveProto.setGroupPermissionsRes.Builder setgroup = IamLiveProto.setGroupPermissionsRes.newBuilder();
        setgroup.setUllTransId(CallManager.randomId());
        setgroup.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        setgroup.setSMobNu(AppConfig.mobileNumber);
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
        // The request names the local number as the user name and the remote user as the target of
        // the mute.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.setMuteOptionsReq.Builder setoptions = IamLiveProto.setMuteOptionsReq.newBuilder();
        setoptions.setStHdrs(commHdr.build());
        setoptions.setSuserName(AppConfig.mobileNumber);
        setoptions.setRemoteUsername(mRemoteUserName);
        setoptions.setGroupId(mGroupId);
        setoptions.setEmuteType(muteState);
        setoptions.setEmuteAction(muteAct);
        // The role_all value is passed through as an int without any checks.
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
        // Carries only a transaction id and an OK code; no number or group is included.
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

        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        // The local mobile number is written to the log before the profile request is built.
        AppConfig.logger.info("set profile test:"+AppConfig.mobileNumber);
        commHdr.setSMobNu(AppConfig.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.setProfileReq.Builder setprofile = IamLiveProto.setProfileReq.newBuilder();
        setprofile.setStHdrs(commHdr.build());
        IamliveCommonMessage.sProfile.Builder profilereq = IamliveCommonMessage.sProfile.newBuilder();
        profilereq.setSUserName(UserName);
        profilereq.setSPresenceStatusMsg(PressenceStatus);
        profilereq.setSProfilePicId(ProfilePicId);
        // The nested profile builder is passed in without calling build() first; the protobuf
        // setter builds it at this point.
        setprofile.setStProfile(profilereq);

        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSetProfileReq(setprofile.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SET_PROFILE_RQT);

    }


    public ByteArrayOutputStream setSelfSetUserConfigRes() {
        IamLiveProto.setUserConfigRes.Builder usercofig = IamLiveProto.setUserConfigRes.newBuilder();
        usercofig.setUllTransId(CallManager.randomId());
        usercofig.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        usercofig.setSMobNu(AppConfig.mobileNumber);
        // The return phrase is set to an empty string rather than left unset.
        usercofig.setSReturnPhrase("");
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSelfSetUserConfigRes(usercofig.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SELF_SET_USER_CONFIG_RSP);

    }

    /**
     * Sends the user's presence, last-seen and typing controls, plus the read-receipt flag, in one
     * request.
     */
    public ByteArrayOutputStream setUserConfigReq(IamliveCommonMessage.controlOptions pressVal, IamliveCommonMessage.controlOptions lastVal, IamliveCommonMessage.controlOptions typVal, boolean receipt) {

        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        AppConfig.logger.info("setUserConfigReq:"+ AppConfig.mobileNumber);
        commHdr.setSMobNu(AppConfig.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.setUserConfigReq.Builder request = IamLiveProto.setUserConfigReq.newBuilder();
        request.setStHdrs(commHdr.build());
        IamliveCommonMessage.userControls.Builder cont = IamliveCommonMessage.userControls.newBuilder();
        cont.setEPresenceControl(pressVal);
        cont.setELastSeenControl(lastVal);
        cont.setETypingControl(typVal);
        cont.setBReadReceipts(receipt);
        // As in the profile request, the controls builder is passed in unbuilt.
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
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.shareChannelInfoToFriendsReq.Builder smsChannelInfoRequest = IamliveStreamingExtensionMessage.shareChannelInfoToFriendsReq.newBuilder();
        smsChannelInfoRequest.setStHdrs(commHdr.build());

        smsChannelInfoRequest.setSChannelID(channelId);
        smsChannelInfoRequest.setSShareMessage(shareMessage);
        // The group ids and phone numbers are added in the order the lists give them. Under
        // protobuf rules, a null list or a null element throws here.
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

        // Shares one stream with the given groups, phone numbers and channels in a single request.
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(AppConfig.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.shareStreamReq.Builder smsRequest = IamliveStreamingExtensionMessage.shareStreamReq.newBuilder();
        smsRequest.setStHdrs(commHdr.build());
        smsRequest.setStreamID(streamId);
        // Any of the three lists may be empty, and an empty list sends no entries for that field.
        // A null list throws, following protobuf rules.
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
        // Acknowledges a SIP user event with OK and the local number.
        IamLiveProto.sipUserEventRes.Builder usereventresponse = IamLiveProto.sipUserEventRes.newBuilder();
        usereventresponse.setUllTransId(CallManager.randomId());
        usereventresponse.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        usereventresponse.setSMobNu(AppConfig.mobileNumber);
        IamLiveProto.msg.Builder mg = IamLiveProto.msg.newBuilder();
        mg.setUVersion(1);
        mg.setStSipUserEventRes(usereventresponse.build());
        return constructRequest(mg.build(), IamLiveProto.msgType.E_SIP_USER_EVENT_RSP);
    }


    /**
     * @param streamID
     */
    public ByteArrayOutputStream streamStartViewingStatusRes(String streamID) {
        // This response puts the client id directly on the message because it has no common
        // header.
        IamliveStreamingExtensionMessage.streamStartViewingStatusRes.Builder strmstartviewingResstatus = IamliveStreamingExtensionMessage.streamStartViewingStatusRes.newBuilder();
        strmstartviewingResstatus.setUllTransId(CallManager.randomId());
        strmstartviewingResstatus.setSMobNu(AppConfig.mobileNumber);
        strmstartviewingResstatus.setSStreamID(streamID);
        strmstartviewingResstatus.setSClientId("iamlive-Android");
        strmstartviewingResstatus.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder mg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        mg.setUVersion(1);
        mg.setStStreamStartViewingStatusRes(strmstartviewingResstatus.build());
        return constructRequest(mg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_STREAM_START_VIEWING_STATUS_RSP);
    }

}
