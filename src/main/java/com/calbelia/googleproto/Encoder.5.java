package com.calbelia.googleproto;

import config.Config;

import app.calls.CallManager;
import app.data.ChatDatabase;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

/*
 * Builds outgoing request and response messages for streaming, calls, group chats and contacts.
 */
public class Encoder {

    /**
     * Every request builder follows the same order: fill the common header with the local number,
     * the fixed client id and a random transaction id, build the inner request, wrap it in a
     * version 1 envelope, then hand it with its message type to constructRequest for
     * serialization.
     */
    public ByteArrayOutputStream getStreamViewersCountReq(String streamId) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
        // The client id is the same fixed literal in every request header.
        commHdr.setSClientId("iamlive-Android");
        // A new transaction id is drawn for each request, so two requests built from the same
        // arguments still differ on the wire.
        commHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.getStreamViewersCountReq.Builder iMGetStreamViewersCountReqBuilder = IamliveStreamingExtensionMessage.getStreamViewersCountReq.newBuilder();
        iMGetStreamViewersCountReqBuilder.setStHdrs(commHdr.build());
        iMGetStreamViewersCountReqBuilder.setSStreamID(streamId);
        // Streaming requests use the streaming extension envelope and its own message type enum,
        // not the main message envelope used for calls and chats.
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder iMExtMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        // Every envelope built here is stamped version 1.
        iMExtMsg.setUVersion(1);
        iMExtMsg.setStGetStreamViewersCountReq(iMGetStreamViewersCountReqBuilder.build());
        // The envelope message type must match the field set on the envelope; a mismatch would
        // send one payload labelled as another.
        return constructRequest(iMExtMsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_GET_STREAM_VIEWERS_COUNT_RQT);
    }

    public ByteArrayOutputStream getStunTurnReq() {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.getStunTurnReq.Builder getStunTurnReqBuilder = IamLiveProto.getStunTurnReq.newBuilder();
        getStunTurnReqBuilder.setStHdrs(commHdr.build());
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGetStunTurnReq(getStunTurnReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GET_STUN_TURN_RQT);
    }

    public ByteArrayOutputStream getTurnServerCredentialsReq() {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.getTurnServerCredentialsReq.Builder getTurnServerCredentialsReqBuilder = IamLiveProto.getTurnServerCredentialsReq.newBuilder();
        getTurnServerCredentialsReqBuilder.setStHdrs(commHdr.build());
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGetTurnServerCredentialsReq(getTurnServerCredentialsReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GET_TURN_SERVER_CREDENTIALS_RQT);
    }

    public ByteArrayOutputStream getUserConfigReq() {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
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
     * The comment time is passed through unchanged; whatever unit the caller uses is the unit
     * sent.
     */
    public ByteArrayOutputStream giveRatingToChannelReq(String channelId, IamliveStreamingExtensionMessage.channelRating rating, String ratingComment, long commentTime) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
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
     * isForMe is sent as given; the code here does not decide between deleting locally and
     * deleting for everyone.
     */
    public ByteArrayOutputStream groupChatDeleteReq(String groupId, String chatId, long deleteTime, boolean isForMe) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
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
     * Responses carry no common header block; the transaction id, own mobile number and return
     * code sit directly on the response message instead.
     */
    public ByteArrayOutputStream groupChatDeleteRes(String groupId, String chatId) {
        IamLiveProto.groupChatDeleteRes.Builder groupchatDeleteResBuilder = IamLiveProto.groupChatDeleteRes.newBuilder();
        // A response gets a fresh random transaction id from CallManager rather than echoing one
        // from the request it answers.
        groupchatDeleteResBuilder.setUllTransId(CallManager.randomId());
        // Always reports success with an empty return phrase; this builder has no way to send a
        // failure code.
        groupchatDeleteResBuilder.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        groupchatDeleteResBuilder.setSMobNu(Config.mobileNumber);
        groupchatDeleteResBuilder.setSChatId(chatId);
        groupchatDeleteResBuilder.setSGroupId(groupId);
        groupchatDeleteResBuilder.setSReturnPhrase("");
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGroupChatDeleteRes(groupchatDeleteResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GROUP_CHAT_DELETE_RSP);
    }

    /**
     * The chat id goes into a field named UChatID through a string setter, so its wire type is a
     * string despite the prefix.
     */
    public ByteArrayOutputStream groupChatReadReq(String groupId, String chatId, long readTime, String dstNumber) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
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
     * srcNumber is accepted but not written into the response.
     */
    public ByteArrayOutputStream groupChatReadRes(String srcNumber, String groupId, String chatId) {
        IamLiveProto.groupChatReadRes.Builder groupchatReadResBuilder = IamLiveProto.groupChatReadRes.newBuilder();
        groupchatReadResBuilder.setUllTransId(CallManager.randomId());
        groupchatReadResBuilder.setSMobNu(Config.mobileNumber);
        groupchatReadResBuilder.setSGroupID(groupId);
        groupchatReadResBuilder.setUChatID(chatId);
        // Always reports success; callers that need another return code cannot use this builder.
        groupchatReadResBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStGroupChatReadRes(groupchatReadResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_GROUP_CHAT_READ_RSP);
    }

    /**
     * The answer request sends the local SDP along with the call id, and logs the call id and
     * answer time before sending.
     */
    public ByteArrayOutputStream incomingCallAnswerReq(String dstMobileNumber, IamliveCommonClientServerMessage.callType callType, String callId, String sdp, long answerTime, boolean isRecording, String contextStr, String locationStr) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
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
        // The media server id is looked up by call id and falls back to an empty string when the
        // call has no entry, because a protobuf string setter does not accept null.
        incomingcallanswerReqBuilder.setSMediaServerId(Config.mediaServerIds.containsKey(callId) ? Config.mediaServerIds.get(callId) : "");
        // These log lines write the call id and answer time to the shared logger on every answer.
        Config.logger.info("incoming answertime CallId:" + callId);
        Config.logger.info("incoming answertime:" + answerTime);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallAnswerReq(incomingcallanswerReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_ANSWER_RQT);
    }

    public ByteArrayOutputStream incomingCallAnswerRes(String callId) {
        IamLiveProto.incomingCallAnswerRes.Builder incomingcallanswerResBuilder = IamLiveProto.incomingCallAnswerRes.newBuilder();
        incomingcallanswerResBuilder.setUllTransId(CallManager.randomId());
        // Always reports success for the answered call.
        incomingcallanswerResBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        incomingcallanswerResBuilder.setSMobNu(Config.mobileNumber);
        incomingcallanswerResBuilder.setSCallId(callId);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallAnswerRes(incomingcallanswerResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_ANSWER_RSP);
    }

    /**
     * endCode and endReason are accepted but not written into the request.
     */
    public ByteArrayOutputStream incomingCallEndReq(String dstMobileNumber, IamliveCommonClientServerMessage.callType callType, String callId, long stopTime, int endCode, String endReason, String contextStr, String locationStr) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.incomingCallEndReq.Builder incomingcallEndReqBuilder = IamLiveProto.incomingCallEndReq.newBuilder();
        incomingcallEndReqBuilder.setStHdrs(commHdr.build());
        incomingcallEndReqBuilder.setSDstMobNu(dstMobileNumber);
        incomingcallEndReqBuilder.setStCallType(callType);
        incomingcallEndReqBuilder.setSCallId(callId);
        incomingcallEndReqBuilder.setSBrandPin(Config.brandPin);
        incomingcallEndReqBuilder.setSStopTime(stopTime);
        incomingcallEndReqBuilder.setSCallContext(contextStr);
        incomingcallEndReqBuilder.setSLocation(locationStr);
        // Same lookup as in the answer request: a call with no recorded media server sends an
        // empty id rather than omitting the field.
        incomingcallEndReqBuilder.setSMediaServerId(Config.mediaServerIds.containsKey(callId) ? Config.mediaServerIds.get(callId) : "");
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallEndReq(incomingcallEndReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_END_RQT);
    }

    public ByteArrayOutputStream incomingCallEndRes(String callId, String returnPhrase) {
        IamLiveProto.incomingCallEndRes.Builder incomingcallEndResBuilder = IamLiveProto.incomingCallEndRes.newBuilder();
        incomingcallEndResBuilder.setUllTransId(CallManager.randomId());
        // The return code is fixed at success even though the phrase is supplied by the caller.
        incomingcallEndResBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        incomingcallEndResBuilder.setSMobNu(Config.mobileNumber);
        incomingcallEndResBuilder.setSCallId(callId);
        incomingcallEndResBuilder.setSReturnPhrase(returnPhrase);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallEndRes(incomingcallEndResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_END_RSP);
    }

    public ByteArrayOutputStream incomingCallEndedRes(String callId) {
        IamLiveProto.incomingCallEndedRes.Builder incomingcallEndedResBuilder = IamLiveProto.incomingCallEndedRes.newBuilder();
        incomingcallEndedResBuilder.setUllTransId(CallManager.randomId());
        // Always reports success for the ended call.
        incomingcallEndedResBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        incomingcallEndedResBuilder.setSMobNu(Config.mobileNumber);
        incomingcallEndedResBuilder.setSCallId(callId);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallEndedRes(incomingcallEndedResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_ENDED_RSP);
    }

    public ByteArrayOutputStream incomingCallStartRes(String callId, String dstNumber) {
        IamLiveProto.incomingCallStartRes.Builder incomingcallstartresBuilder = IamLiveProto.incomingCallStartRes.newBuilder();
        incomingcallstartresBuilder.setUllTransId(CallManager.randomId());
        incomingcallstartresBuilder.setSMobNu(Config.mobileNumber);
        incomingcallstartresBuilder.setSCallId(callId);
        incomingcallstartresBuilder.setSDstNumber(dstNumber);
        incomingcallstartresBuilder.setSBrandPin(Config.brandPin);
        // Always reports success; the caller's dstNumber and the configured brand pin are echoed
        // back with it.
        incomingcallstartresBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIncomingCallStartRes(incomingcallstartresBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_INCOMING_CALL_START_RSP);
    }

    /**
     * Asks the server which of the given phone numbers belong to app users.
     */
    public ByteArrayOutputStream isAppContactReq(List<String> list) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
        commHdr.setSClientId("iamlive-Android");
        commHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.isAppContactReq.Builder isAppContactReqBuilder = IamLiveProto.isAppContactReq.newBuilder();
        isAppContactReqBuilder.setStHdrs(commHdr.build());
        // The count is taken from the same list as the numbers, so it matches the number of
        // entries only as long as the list is not changed between these two calls; an empty list
        // sends a count of zero and no numbers.
        isAppContactReqBuilder.setUCount(list.size());
        // The phone numbers are read through the wrapper in list order, so the encoded repeated
        // field follows the caller's ordering and keeps duplicates.
        isAppContactReqBuilder.addAllSPhoneNums(new PhoneNumberIterable<>(list));
        // The brand pin here comes from the stored setting, while the call end request and call
        // start response take it from Config.brandPin; the two sources can differ if the setting
        // and the config field are not kept in step.
        isAppContactReqBuilder.setSBrandPin(ChatDatabase.getSettingString("setings_brandpin"));
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIsAppContactReq(isAppContactReqBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_IS_APP_CONTACT_RQT);
    }

    /**
     * groupId is always set, so a one-to-one typing notice still needs a non-null group id.
     */
    public ByteArrayOutputStream isTypingReq(String destPhoneNumber, String groupId, boolean isTyping) {
        IamliveCommonMessage.commHdrs.Builder commonheader = IamliveCommonMessage.commHdrs.newBuilder();
        commonheader.setSMobNu(Config.mobileNumber);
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
     * Carries only a transaction id and a success code, with no number or group to say which
     * typing request it answers.
     */
    public ByteArrayOutputStream isTypingRes() {
        IamLiveProto.isTypingRes.Builder isTypingResBuilder = IamLiveProto.isTypingRes.newBuilder();
        isTypingResBuilder.setUllTransId(CallManager.randomId());
        // Always reports success.
        isTypingResBuilder.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        IamLiveProto.msg.Builder msgBuilder = IamLiveProto.msg.newBuilder();
        msgBuilder.setUVersion(1);
        msgBuilder.setStIsTypingRes(isTypingResBuilder.build());
        return constructRequest(msgBuilder.build(), IamLiveProto.msgType.E_IS_TYPING_RSP);
    }

    /**
     * The mobile number is taken from the argument rather than from Config.mobileNumber, so this
     * response can name a user other than the local one.
     */
    public ByteArrayOutputStream joinStreamOfferSdpToUserRes(String mobileNumber, String streamId, String answerSdp) {
        IamliveStreamingExtensionMessage.joinStreamOfferSdpToUserRes.Builder joinstreamofferresBuilder = IamliveStreamingExtensionMessage.joinStreamOfferSdpToUserRes.newBuilder();
        joinstreamofferresBuilder.setUllTransId(CallManager.randomId());
        joinstreamofferresBuilder.setSMobNu(mobileNumber);
        joinstreamofferresBuilder.setSStreamID(streamId);
        joinstreamofferresBuilder.setSAnswerSdp(answerSdp);
        // Always reports success alongside the answer SDP.
        joinstreamofferresBuilder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder iMExtMsg = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        iMExtMsg.setUVersion(1);
        iMExtMsg.setStJoinStreamOfferSdpToUserRes(joinstreamofferresBuilder.build());
        return constructRequest(iMExtMsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_JOIN_STREAM_OFFER_SDP_TO_USER_RSP);
    }

    public ByteArrayOutputStream likeChannelReq(String channelId) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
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
     * pushEnable is sent as given, letting the logout tell the server whether push should stay on.
     */
    public ByteArrayOutputStream logoutReq(boolean pushEnable) {
        IamliveCommonMessage.commHdrs.Builder commHdr = IamliveCommonMessage.commHdrs.newBuilder();
        commHdr.setSMobNu(Config.mobileNumber);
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
     * Wraps a list so it can be passed to addAll-style builder methods that take an Iterable; the
     * type parameter named String shadows java.lang.String, so inside this class String means
     * whatever element type the caller supplies, not text.
     */
    private class PhoneNumberIterable<String> implements java.lang.Iterable<String> {
        private List<String> incomplexList;

        /**
         * Keeps the caller's list by reference; the iterable holds no state of its own beyond it.
         */
        public PhoneNumberIterable(List<String> paramArrayList) {
            incomplexList = paramArrayList;
        }

        @Override
        public Iterator<String> iterator() {
            // Iterates the caller's list directly, so changes to that list made between wrapping
            // and iteration show up in the encoded message.
            return incomplexList.iterator();
        }
    }
}
