package com.calbelia.googleproto;

import config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.calls.CallManager;

/**
 * Builds protobuf messages for outgoing requests and responses and hands each to constructRequest,
 * which turns it into bytes. Every method runs in the same order: a common header with the
 * sender's number from AppConfig.phoneNumber, then the payload, then an envelope with version 1
 * that wraps the payload, then constructRequest with the matching message type. The payload setter
 * on the envelope and the type passed to constructRequest have to agree, since the type is
 * supplied separately and is not read from the envelope.
 */
public class Encoder {

    /**
     * Every argument goes straight into the request. Protobuf builder string setters throw
     * NullPointerException on null, so pass empty strings for destMobileNumber, callID, sdp,
     * callContext and location rather than null. A fresh random transaction id is created on each
     * call, so a retry goes out as a new transaction.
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
     * This response carries no common header. The transaction id, return code and sender number
     * are set directly on the response, and the return code is always E_200_OK. Recording is
     * always reported as true here, whatever the request asked for.
     */
    public ByteArrayOutputStream directAudioVideoCallStartRes(java.lang.String callID) {
        IamLiveProto.directAudioVideoCallStartRes dirAVRes = IamLiveProto.directAudioVideoCallStartRes.newBuilder().setUllTransId(CallManager.randomId())
                .setRet(IamliveCommonMessage.retCodes.E_200_OK).setSMobNu(AppConfig.phoneNumber).setSCallId(callID).setBIsRecording(true).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStDirectAudioVideoCallStartRes(dirAVRes).build();
        return constructRequest(msg, IamLiveProto.msgType.E_DIRECT_AUDIO_VIDEO_CALL_START_RSP);
    }

    /**
     * This request goes in the streaming extension envelope, not in IamLiveProto.msg, so it uses a
     * message type from that envelope's enum.
     */
    public ByteArrayOutputStream exitAdminFromChannelReq(java.lang.String channelID) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.exitAdminFromChannelReq exitAdmReq = IamliveStreamingExtensionMessage.exitAdminFromChannelReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg msg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStExitAdminFromChannelReq(exitAdmReq).build();
        return constructRequest(msg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_EXIT_ADMIN_FROM_CHANNEL_RQT);
    }

    /**
     * The return code is always E_200_OK. Use the overload that takes a boolean when the result
     * can be a refusal.
     */
    public ByteArrayOutputStream friendSharedChannelInfoRes(java.lang.String channelID) {
        IamliveStreamingExtensionMessage.friendSharedChannelInfoRes friendRes = IamliveStreamingExtensionMessage.friendSharedChannelInfoRes.newBuilder().setUllTransId(CallManager.randomId()).setSMobNu(
                AppConfig.phoneNumber).setRet(IamliveCommonMessage.retCodes.E_200_OK).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg msg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStFriendSharedChannelInfoRes(friendRes).build();
        return constructRequest(msg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_FRIEND_SHARED_CHANNEL_INFO_RSP);
    }

    /**
     * When success is false the return code becomes E_409_NOTALLOWED. The order of setters inside
     * the builder does not change the encoded message.
     */
    public ByteArrayOutputStream friendSharedChannelInfoRes(boolean success, java.lang.String channelID) {
        IamliveStreamingExtensionMessage.friendSharedChannelInfoRes friendRes = IamliveStreamingExtensionMessage.friendSharedChannelInfoRes.newBuilder().setUllTransId(CallManager.randomId()).setSMobNu(
                AppConfig.phoneNumber).setSChannelID(channelID).setRet(success ? IamliveCommonMessage.retCodes.E_200_OK : IamliveCommonMessage.retCodes.E_409_NOTALLOWED).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg msg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStFriendSharedChannelInfoRes(friendRes).build();
        return constructRequest(msg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_FRIEND_SHARED_CHANNEL_INFO_RSP);
    }

    public ByteArrayOutputStream getBrandPinUrlsCountReq(java.lang.String brandPin) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getBrandPinUrlsCountReq getBrandCountReq = IamLiveProto.getBrandPinUrlsCountReq.newBuilder().setStHdrs(cHdrs).setSBrandPin(brandPin).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetBrandPinUrlsCountReq(getBrandCountReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_BRAND_PIN_URLS_COUNT_RQT);
    }

    public ByteArrayOutputStream getBrandPinUrlsReq(java.lang.String brandPin) {
        IamliveCommonMessage.commHdrs chdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getBrandPinUrlsReq getBrandPinReq = IamLiveProto.getBrandPinUrlsReq.newBuilder().setStHdrs(chdrs).setSBrandPin(brandPin).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetBrandPinUrlsReq(getBrandPinReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_BRAND_PIN_URLS_RQT);
    }

    public ByteArrayOutputStream getChannelInfoReq(java.lang.String channelID) {
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getChannelInfoReq getChnlInfoReq = IamliveStreamingExtensionMessage.getChannelInfoReq.newBuilder().setStHdrs(hdrs).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamingMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetChannelInfoReq(getChnlInfoReq).build();
        return constructRequest(streamingMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_CHANNEL_INFO_RQT);
    }

    /**
     * pageSize and offset are passed through as given, with no range checks. Paging, for example
     * pageSize 20 with offset 40 for the third page, is left to the server.
     */
    public ByteArrayOutputStream getChannelListByTypeReq(IamliveStreamingExtensionMessage.channelType chType, int pageSize, int offset) {
        IamliveCommonMessage.commHdrs chdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getChannelListByTypeReq channelListReq = IamliveStreamingExtensionMessage.getChannelListByTypeReq.newBuilder().setStHdrs(chdrs).setSChannelType(chType).setSPageSize(pageSize).setSOffset(offset).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg channelListMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetChannelListByTypeReq(channelListReq).build();
        return constructRequest(channelListMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_CHANNEL_LIST_BY_TYPE_RQT);
    }

    /**
     * The request carries only the header, so the server tells callers apart by the sender number
     * in the header.
     */
    public ByteArrayOutputStream getContactsReq() {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getContactsReq getContactReq = IamLiveProto.getContactsReq.newBuilder().setStHdrs(cHdrs).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetContactsReq(getContactReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_CONTACTS_RQT);
    }

    public ByteArrayOutputStream getMuteOptionsReq() {
        IamliveCommonMessage.commHdrs chdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        // The user name is filled with the local phone number, the same value used as the sender
        // in the header.
        IamLiveProto.getMuteOptionsReq muteOptReq =  IamLiveProto.getMuteOptionsReq.newBuilder().setStHdrs(chdrs).setSuserName(AppConfig.phoneNumber).build();
        IamLiveProto.msg msg =  IamLiveProto.msg.newBuilder().setUVersion(1).setStGetMuteOptionsReq(muteOptReq).build();
        return constructRequest(msg,IamLiveProto.msgType.E_GET_MUTE_OPTIONS_REQ);
    }

    public ByteArrayOutputStream getMyChannelNumberofSubscribersReq(java.lang.String channelID) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getMyChannelNumberofSubscribersReq subscribeReq = IamliveStreamingExtensionMessage.getMyChannelNumberofSubscribersReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetMyChannelNumberofSubscribersReq(subscribeReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_MY_CHANNEL_NUMBER_OF_SUBSCRIBERS_RQT);
    }

    /**
     * pageSize and offset are passed through without checks. The same paging rule applies as for
     * channel lists.
     */
    public ByteArrayOutputStream getMyChannelSubscribersReq(java.lang.String channelID, int pageSize, int offset) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getMyChannelSubscribersReq subscribeReq = IamliveStreamingExtensionMessage.getMyChannelSubscribersReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).setSPageSize(pageSize).setSOffset(offset).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetMyChannelSubscribersReq(subscribeReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_MY_CHANNEL_SUBSCRIBERS_RQT);
    }

    public ByteArrayOutputStream getMyPendingNotificationsReq(IamLiveProto.pendingNotificationType notificationType) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getMyPendingNotificationsReq pending = IamLiveProto.getMyPendingNotificationsReq.newBuilder().setStHdrs(cHdrs).setSPendingNotificationType(notificationType).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetMyPendingNotificationsReq(pending).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_MY_PENDING_NOTIFICATIONS_RQT);
    }

    /**
     * addAll copies every number from the list. A null list or a null element throws
     * NullPointerException. An empty list sends a request with no numbers in it.
     */
    public ByteArrayOutputStream getPresenceReq(List<java.lang.String> phoneNumbers) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getPresenceReq presReq = IamLiveProto.getPresenceReq.newBuilder().setStHdrs(cHdrs).addAllSPhoneNums(phoneNumbers).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetPresReq(presReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_PRESENCE_RQT);
    }

    /**
     * The type argument is used as the transaction id in the header instead of
     * CallManager.randomId(). That lets the caller choose the id, and reusing the same value makes
     * separate requests carry the same id.
     */
    public ByteArrayOutputStream getProfileReq(java.lang.String mobileNumber, long type) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(type).build();
        IamLiveProto.getProfileReq profileReq = IamLiveProto.getProfileReq.newBuilder().setStHdrs(cHdrs).setSMobNum(mobileNumber).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetProfileReq(profileReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_PROFILE_RQT);
    }

    /**
     * chnlRating selects which rating's comments the server returns. Paging works the same way as
     * the other list requests.
     */
    public ByteArrayOutputStream getRatingCommentsofChannelReq(java.lang.String channelID, IamliveStreamingExtensionMessage.channelRating chnlRating, int pageSize, int offset) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getRatingCommentsofChannelReq ratingChReq = IamliveStreamingExtensionMessage.getRatingCommentsofChannelReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).setSRateToGetComments(chnlRating)
                .setSPageSize(pageSize).setSOffset(offset).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetRatingCommentsofChannelReq(ratingChReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_RATING_COMMENTS_OF_CHANNEL_RQT);
    }

    public ByteArrayOutputStream getRatingDetailsofChannelReq(java.lang.String channelID) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getRatingDetailsofChannelReq ratingReq = IamliveStreamingExtensionMessage.getRatingDetailsofChannelReq.newBuilder().setStHdrs(cHdrs).setSChannelID(channelID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetRatingDetailsofChannelReq(ratingReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_RATING_DETAILS_OF_CHANNEL_RQT);
    }

    /**
     * The request carries only the header, with no extra parameters.
     */
    public ByteArrayOutputStream getServerDetailsReq() {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getServerDetailsReq serverDetailsReq = IamLiveProto.getServerDetailsReq.newBuilder().setStHdrs(cHdrs).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetServerDetailsReq(serverDetailsReq).build();
        return constructRequest(msg, IamLiveProto.msgType.E_GET_SERVER_DETAILS_RQT);
    }

    /**
     * The page size and offset go into fields named with a U prefix, where the streaming list
     * requests use an S prefix. Values are passed through as given.
     */
    public ByteArrayOutputStream getSmsHistoryListReq(int pSize, int offset) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamLiveProto.getSmsHistoryListReq smsHReq  = IamLiveProto.getSmsHistoryListReq.newBuilder().setStHdrs(cHdrs).setUPageSize(pSize).setUOffset(offset).build();
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1).setStGetSmsHistoryListReq(smsHReq).build();
        return constructRequest(msg,IamLiveProto.msgType.E_GET_SMS_HISTORY_LIST_RQT);
    }

    public ByteArrayOutputStream getStreamInfoReq(java.lang.String streamID) {
        IamliveCommonMessage.commHdrs cHdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(AppConfig.phoneNumber).setSClientId("iamlive-Android").setUllTransId(CallManager.randomId()).build();
        IamliveStreamingExtensionMessage.getStreamInfoReq streamInfoReq = IamliveStreamingExtensionMessage.getStreamInfoReq.newBuilder().setStHdrs(cHdrs).setSStreamID(streamID).build();
        IamliveStreamingExtensionMessage.streamingExtensionMsg streamMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder().setUVersion(1).setStGetStreamInfoReq(streamInfoReq).build();
        return constructRequest(streamMsg, IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_STREAM_INFO_RQT);
    }

}
