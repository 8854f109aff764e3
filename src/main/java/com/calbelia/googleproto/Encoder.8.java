package com.calbelia.googleproto;

import ie.AppConfig;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.calls.CallManager;

/**
 * Builds protobuf envelopes for outgoing messages. Each method fills one inner message, wraps it
 * in a version 1 envelope and passes it to constructRequest with the matching message type.
 * Protobuf setters throw NullPointerException on null, so every String argument must be non-null.
 * The addAll calls also reject a null list or a null element.
 */
public class Encoder {

    /**
     * Acknowledges a group chat message with E_200_OK. The sender number always comes from
     * AppConfig.mobileNumber, not from sMobNumber.
     */
    public ByteArrayOutputStream sendGroupChatResponse(java.lang.String sGroupID, java.lang.String sMobNumber, java.lang.String sChatID) {
        IamLiveProto.groupChatRes.Builder stGroupChatRes = IamLiveProto.groupChatRes.newBuilder();
        stGroupChatRes.setUllTransId(CallManager.randomId());
        stGroupChatRes.setSMobNu(AppConfig.mobileNumber);
        stGroupChatRes.setSGroupID(sGroupID);
        stGroupChatRes.setUChatID(sChatID);
        stGroupChatRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        // The payload field set on the envelope must match the msgType passed to constructRequest,
        // or the two will disagree.
        stRequest1.setStGroupChatRes(stGroupChatRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_GROUP_CHAT_RSP);
    }

    /**
     * Acknowledges a group deleted notice for sGroupID with E_200_OK.
     */
    public ByteArrayOutputStream sendGroupDeletedResponse(java.lang.String sGroupID) {
        IamLiveProto.groupDeletedToGroupRes.Builder stGroupChatRes = IamLiveProto.groupDeletedToGroupRes.newBuilder();
        stGroupChatRes.setUllTransId(CallManager.randomId());
        stGroupChatRes.setSMobNu(AppConfig.mobileNumber);
        stGroupChatRes.setSGroupID(sGroupID);
        stGroupChatRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStGroupDeletedToGroupRes(stGroupChatRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_GROUP_DELETED_TO_GROUP_RSP);
    }

    /**
     * Requests carry a commHdrs block with the local mobile number, the fixed client id and a
     * fresh transaction id. Responses instead set those fields directly on the inner message.
     */
    public ByteArrayOutputStream sendIceCandidatesInCallReq(java.lang.String sDstNumber, List<java.lang.String> oIceCandidates, IamliveCommonMessage.sendDirection sDirection) {
        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.mobileNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.sendIceCandidatesInCallReq.Builder stSendIceCandidatesInCallReq  = IamLiveProto.sendIceCandidatesInCallReq.newBuilder();
        stSendIceCandidatesInCallReq.setStHdrs(stComHdr.build());
        stSendIceCandidatesInCallReq.setSDstNumber(sDstNumber);
        // The candidates are copied into the repeated field in list order. An empty list sends
        // none.
        stSendIceCandidatesInCallReq.addAllSIceCandidates(oIceCandidates);
        stSendIceCandidatesInCallReq.setSDirection(sDirection);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInCallReq(stSendIceCandidatesInCallReq.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_CALL_RQT);
    }

    /**
     * Acknowledges in-call ICE candidates. The reply names the destination number and a new
     * transaction id.
     */
    public ByteArrayOutputStream sendIceCandidatesInCallRes(java.lang.String sDstNumber) {
        IamLiveProto.sendIceCandidatesInCallRes.Builder stSendIceCandidatesInCallRes  = IamLiveProto.sendIceCandidatesInCallRes.newBuilder();
        stSendIceCandidatesInCallRes.setUllTransId(CallManager.randomId());
        stSendIceCandidatesInCallRes.setSMobNu(AppConfig.mobileNumber);
        stSendIceCandidatesInCallRes.setSDstNumber(sDstNumber);
        stSendIceCandidatesInCallRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInCallRes(stSendIceCandidatesInCallRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_CALL_RSP);
    }

    /**
     * Both the plain and the JSON candidate lists are sent. Either may be empty but neither may be
     * null.
     */
    public ByteArrayOutputStream sendIceCandidatesInDirectAVCallReq(java.lang.String sDstNumber, List<java.lang.String> oIceCandidates,
                                                                    IamliveCommonMessage.sendDirection sDirection, java.lang.String sCallId, List<java.lang.String> oJsonIceCandidates) {


        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.mobileNumber);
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
     * Acknowledges direct audio and video call ICE candidates for sCallId.
     */
    public ByteArrayOutputStream sendIceCandidatesInDirectAVCallRes(java.lang.String sCallId, long trnsId) {
        IamLiveProto.sendIceCandidatesInDirectAVCallRes.Builder stSendIceCandidatesInDirectAVCallRes  = IamLiveProto.sendIceCandidatesInDirectAVCallRes.newBuilder();
        // Unlike most responses here, the transaction id comes from the caller rather than
        // CallManager.randomId(). This lets the caller put the id of the request being answered on
        // the response.
        stSendIceCandidatesInDirectAVCallRes.setUllTransId(trnsId);
        stSendIceCandidatesInDirectAVCallRes.setSMobNu(AppConfig.mobileNumber);
        stSendIceCandidatesInDirectAVCallRes.setSCallId(sCallId);
        stSendIceCandidatesInDirectAVCallRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInDirectAVCallRes(stSendIceCandidatesInDirectAVCallRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_DIRECT_AV_CALL_RSP);

    }

    /**
     * Builds an ICE candidate request for an incoming call. The media server id is filled from
     * AppConfig, keyed by sCallId.
     */
    public ByteArrayOutputStream sendIceCandidatesInIncomingCallReq(java.lang.String sDstNumber, java.lang.String sCallId, List<java.lang.String> oIceCandidates, IamliveCommonMessage.sendDirection sDirection, List<java.lang.String> oJsonIceCandidates) {
        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.mobileNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());
        IamLiveProto.sendIceCandidatesInIncomingCallReq.Builder stSendIceCandidatesInIncomingCallReq  = IamLiveProto.sendIceCandidatesInIncomingCallReq.newBuilder();
        stSendIceCandidatesInIncomingCallReq.setStHdrs(stComHdr.build());
        stSendIceCandidatesInIncomingCallReq.setSDstNumber(sDstNumber);
        stSendIceCandidatesInIncomingCallReq.addAllSIceCandidates(oIceCandidates);
        stSendIceCandidatesInIncomingCallReq.setSDirection(sDirection);
        stSendIceCandidatesInIncomingCallReq.setSCallId(sCallId);
        stSendIceCandidatesInIncomingCallReq.addAllSJsonIceCandidates(oJsonIceCandidates);
        // The media server id for this call goes in only if AppConfig.mediaServerIds has an entry
        // for sCallId. Otherwise an empty string is sent, because the protobuf setter would throw
        // on null.
        stSendIceCandidatesInIncomingCallReq.setSMediaServerId(AppConfig.mediaServerIds.containsKey(sCallId)?AppConfig.mediaServerIds.get(sCallId):"");

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInIncomingCallReq(stSendIceCandidatesInIncomingCallReq.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_INCOMING_CALL_RQT);
    }

    /**
     * Acknowledges incoming call ICE candidates for sCallId.
     */
    public ByteArrayOutputStream sendIceCandidatesInIncomingCallRes(java.lang.String sCallId, long trnsId) {
        IamLiveProto.sendIceCandidatesInIncomingCallRes.Builder stSendIceCandidatesInIncomingCallRes  = IamLiveProto.sendIceCandidatesInIncomingCallRes.newBuilder();
        // The transaction id is supplied by the caller, as in sendIceCandidatesInDirectAVCallRes,
        // and is not generated here.
        stSendIceCandidatesInIncomingCallRes.setUllTransId(trnsId);
        stSendIceCandidatesInIncomingCallRes.setSMobNu(AppConfig.mobileNumber);
        stSendIceCandidatesInIncomingCallRes.setSCallId(sCallId);
        stSendIceCandidatesInIncomingCallRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInIncomingCallRes(stSendIceCandidatesInIncomingCallRes.build());
        // The log line is written before the envelope is serialized.
        AppConfig.logger.info("sending sendIceCandidatesInIncomingCallRes");

        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SEND_ICE_CANDIDATES_IN_INCOMING_CALL_RSP);

    }

    /**
     * Stream messages use the streamingExtensionMsg envelope and its own type enum, not
     * IamLiveProto.msg. The type passed below must come from streamingExtensionMsgType.
     */
    public ByteArrayOutputStream sendIceCandidatesInStreamReq(java.lang.String sStreamID, List<java.lang.String> oIceCandidates, IamliveCommonMessage.sendDirection sDirection) {


        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.mobileNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());
        IamliveStreamingExtensionMessage.sendIceCandidatesInStreamReq.Builder stSendIceCandidatesInStreamReq  = IamliveStreamingExtensionMessage.sendIceCandidatesInStreamReq.newBuilder();
        stSendIceCandidatesInStreamReq.setStHdrs(stComHdr.build());
        stSendIceCandidatesInStreamReq.setSStreamID(sStreamID);
        stSendIceCandidatesInStreamReq.addAllSIceCandidates(oIceCandidates);
        stSendIceCandidatesInStreamReq.setSDirection(sDirection);

        // This envelope also carries version 1, like the IamLiveProto.msg envelopes.
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder stRequest1 = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInStreamReq(stSendIceCandidatesInStreamReq.build());
        return constructRequest(stRequest1.build(),  IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SEND_ICE_CANDIDATES_IN_STREAM_RQT);


    }

    /**
     * Acknowledges stream ICE candidates with E_200_OK and a new random transaction id.
     */
    public ByteArrayOutputStream sendIceCandidatesInStreamRes(java.lang.String sStreamID) {
        IamliveStreamingExtensionMessage.sendIceCandidatesInStreamRes.Builder stSendIceCandidatesInStreamRes  = IamliveStreamingExtensionMessage.sendIceCandidatesInStreamRes.newBuilder();
        stSendIceCandidatesInStreamRes.setUllTransId(CallManager.randomId());
        stSendIceCandidatesInStreamRes.setSMobNu(AppConfig.mobileNumber);
        stSendIceCandidatesInStreamRes.setSStreamID(sStreamID);
        stSendIceCandidatesInStreamRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder stRequest1 = IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSendIceCandidatesInStreamRes(stSendIceCandidatesInStreamRes.build());
        return constructRequest(stRequest1.build(),  IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SEND_ICE_CANDIDATES_IN_STREAM_RSP);

    }

    /**
     * Acknowledges an SMS with E_200_OK and an empty return phrase. Only sSMSID is placed in the
     * message.
     */
    public ByteArrayOutputStream sendSMSResponse(java.lang.String sClientId, java.lang.String sSMSID) {
        IamLiveProto.smsRes.Builder stSmsRes = IamLiveProto.smsRes.newBuilder();
        stSmsRes.setUllTransId(CallManager.randomId());
        stSmsRes.setSMobNu(AppConfig.mobileNumber);
        stSmsRes.setSSmsId(sSMSID);
        stSmsRes.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        // The return phrase is empty here, while sendSelfsmsStatusRes sends "success".
        stSmsRes.setSReturnPhrase("");

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSmsRes(stSmsRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SMS_RSP);
    }

    /**
     * Acknowledges delivery of a self chat. The number sent is the local one from AppConfig.
     */
    public ByteArrayOutputStream sendSelfChatDeliveryResponse(java.lang.String sMobNumber, java.lang.String sChatID) {
        IamLiveProto.chatDeliveryRes.Builder stSelfChatDeliveryRes = IamLiveProto.chatDeliveryRes.newBuilder();
        stSelfChatDeliveryRes.setUllTransId(CallManager.randomId());
        stSelfChatDeliveryRes.setSMobNu(AppConfig.mobileNumber);
        stSelfChatDeliveryRes.setUChatID(sChatID);
        stSelfChatDeliveryRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfChatDeliveryRes(stSelfChatDeliveryRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_CHAT_DELIVERY_RSP);
    }

    /**
     * Acknowledges a self chat identified by sChatID.
     */
    public ByteArrayOutputStream sendSelfChatResponse(java.lang.String sMobNumber, java.lang.String sChatID) {
        IamLiveProto.chatRes.Builder stSelfChatRes = IamLiveProto.chatRes.newBuilder();
        stSelfChatRes.setUllTransId(CallManager.randomId());
        stSelfChatRes.setSMobNu(AppConfig.mobileNumber);
        stSelfChatRes.setUChatID(sChatID);
        stSelfChatRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfChatRes(stSelfChatRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_CHAT_RSP);
    }

    /**
     * Acknowledges delivery of a self group chat. It carries both the group id and the chat id.
     */
    public ByteArrayOutputStream sendSelfGroupChatDeliveryResponse(java.lang.String sGroupID, java.lang.String sMobNumber, java.lang.String sChatID) {
        IamLiveProto.groupChatDeliveryRes.Builder stselfGroupChatDeliveryRes = IamLiveProto.groupChatDeliveryRes.newBuilder();
        stselfGroupChatDeliveryRes.setUllTransId(CallManager.randomId());
        stselfGroupChatDeliveryRes.setSGroupID(sGroupID);
        stselfGroupChatDeliveryRes.setSMobNu(AppConfig.mobileNumber);
        stselfGroupChatDeliveryRes.setUChatID(sChatID);
        stselfGroupChatDeliveryRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfGroupChatDeliveryRes(stselfGroupChatDeliveryRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_GROUP_CHAT_DELIVERY_RSP);
    }

    /**
     * This reuses the groupChatRes type from sendGroupChatResponse. It is placed in the self group
     * chat field and tagged E_SELF_GROUP_CHAT_RSP, so the receiver tells the two apart by the
     * envelope field, not by the inner type.
     */
    public ByteArrayOutputStream sendSelfGroupChatResponse(java.lang.String sGroupID, java.lang.String sChatID) {
        IamLiveProto.groupChatRes.Builder stselfGroupChatRes = IamLiveProto.groupChatRes.newBuilder();
        stselfGroupChatRes.setUllTransId(CallManager.randomId());
        stselfGroupChatRes.setSMobNu(AppConfig.mobileNumber);
        stselfGroupChatRes.setSGroupID(sGroupID);
        stselfGroupChatRes.setUChatID(sChatID);
        stselfGroupChatRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfGroupChatRes(stselfGroupChatRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_GROUP_CHAT_RSP);
    }

    /**
     * Builds the same smsRes content as sendSMSResponse, but placed in the self SMS field with
     * E_SELF_SMS_RSP.
     */
    public ByteArrayOutputStream sendSelfSMSResponse(java.lang.String sClientId, java.lang.String sSMSID) {
        IamLiveProto.smsRes.Builder stSelfSmsRes = IamLiveProto.smsRes.newBuilder();
        stSelfSmsRes.setUllTransId(CallManager.randomId());
        stSelfSmsRes.setSMobNu(AppConfig.mobileNumber);
        stSelfSmsRes.setSSmsId(sSMSID);
        stSelfSmsRes.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        stSelfSmsRes.setSReturnPhrase("");

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfSmsRes(stSelfSmsRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_SMS_RSP);
    }

    /**
     * Builds a self SMS status request. ullStatusTime is sent exactly as given, with no
     * conversion.
     */
    public ByteArrayOutputStream sendSelfsmsStatusReq(java.lang.String sSmsId, IamliveCommonClientServerMessage.smsStatusType eSmsStatusType, java.lang.String sDstMobNu, java.lang.String sClientId, long ullStatusTime, IamliveCommonClientServerMessage.requestDirection eDirection,
                                                      java.lang.String smsSrcMobNu, java.lang.String messageID) {

        IamliveCommonMessage.commHdrs.Builder stComHdr = IamliveCommonMessage.commHdrs.newBuilder();
        stComHdr.setSMobNu(AppConfig.mobileNumber);
        stComHdr.setSClientId("iamlive-Android");
        stComHdr.setUllTransId(CallManager.randomId());

        IamLiveProto.smsStatusReq.Builder stSmsStatusRqt = IamLiveProto.smsStatusReq.newBuilder();
        stSmsStatusRqt.setStHdrs(stComHdr.build());
        stSmsStatusRqt.setSDstMobNu(sDstMobNu);
        stSmsStatusRqt.setSSmsId(sSmsId);
        stSmsStatusRqt.setUllStatusTime(ullStatusTime);
        stSmsStatusRqt.setSFromNumber(smsSrcMobNu);
        stSmsStatusRqt.setESmsStatusType(eSmsStatusType);
        // The status text is always "success" and the code is always the one for E_200_OK,
        // whatever eSmsStatusType is passed.
        stSmsStatusRqt.setSStatus("success");

        // This sends the position of E_200_OK in the retCodes declaration (ordinal), not its proto
        // number. Reordering that enum changes the value on the wire.
        stSmsStatusRqt.setUStatusCode(IamliveCommonMessage.retCodes.E_200_OK.ordinal());
        stSmsStatusRqt.setEDirection(eDirection);
        stSmsStatusRqt.setSMessageId(messageID);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStSelfSmsStatusReq(stSmsStatusRqt.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_SELF_SMS_STATUS_RQT);
    }

    /**
     * Acknowledges a self SMS status update. The status type is echoed back.
     */
    public ByteArrayOutputStream sendSelfsmsStatusRes(java.lang.String sClientId, java.lang.String sSmsId, IamliveCommonClientServerMessage.smsStatusType eSmsStatusType) {
        IamLiveProto.smsStatusRes.Builder stSelfSmsStatusRes = IamLiveProto.smsStatusRes.newBuilder();
        stSelfSmsStatusRes.setUllTransId(CallManager.randomId());
        stSelfSmsStatusRes.setSMobNu(AppConfig.mobileNumber);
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
     * Only the transaction id, stream id and return code are set. No mobile number is added to
     * this response.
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
     * Acknowledges an updated group info notice for sGroupID.
     */
    public ByteArrayOutputStream sendUpdatedInfoToGroupResponse(java.lang.String sGroupID) {
        IamLiveProto.updatedInfoToGroupRes.Builder stUpdatedInfoToGroupRes = IamLiveProto.updatedInfoToGroupRes.newBuilder();
        stUpdatedInfoToGroupRes.setUllTransId(CallManager.randomId());
        stUpdatedInfoToGroupRes.setSMobNu(AppConfig.mobileNumber);
        stUpdatedInfoToGroupRes.setSGroupID(sGroupID);
        stUpdatedInfoToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStUpdatedInfoToGroupRes(stUpdatedInfoToGroupRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_UPDATED_INFO_TO_GROUP_RSP);

    }

    /**
     * Acknowledges a user added to group notice.
     */
    public ByteArrayOutputStream sendUserAddedToGroupResponse(java.lang.String sGroupID) {
        IamLiveProto.userAddedToGroupRes.Builder stUserAddedToGroupRes = IamLiveProto.userAddedToGroupRes.newBuilder();
        stUserAddedToGroupRes.setUllTransId(CallManager.randomId());
        stUserAddedToGroupRes.setSMobNu(AppConfig.mobileNumber);
        stUserAddedToGroupRes.setSGroupID(sGroupID);
        stUserAddedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStUserAddedToGroupRes(stUserAddedToGroupRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_USER_ADDED_TO_GROUP_RSP);

    }

    /**
     * Acknowledges a user deleted from group notice.
     */
    public ByteArrayOutputStream sendUserDeletedToGroupResponse(java.lang.String sGroupID) {
        IamLiveProto.userDeletedToGroupRes.Builder stUserDeletedToGroupRes = IamLiveProto.userDeletedToGroupRes.newBuilder();
        stUserDeletedToGroupRes.setUllTransId(CallManager.randomId());
        stUserDeletedToGroupRes.setSMobNu(AppConfig.mobileNumber);
        stUserDeletedToGroupRes.setSGroupID(sGroupID);
        stUserDeletedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStUserDeletedToGroupRes(stUserDeletedToGroupRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_USER_DELETED_TO_GROUP_RSP);
    }

    /**
     * Acknowledges a user exited group notice.
     */
    public ByteArrayOutputStream sendUserExitedToGroupResponse(java.lang.String sGroupID) {
        IamLiveProto.userExitedToGroupRes.Builder stUserExitedToGroupRes = IamLiveProto.userExitedToGroupRes.newBuilder();
        stUserExitedToGroupRes.setUllTransId(CallManager.randomId());
        stUserExitedToGroupRes.setSMobNu(AppConfig.mobileNumber);
        stUserExitedToGroupRes.setSGroupID(sGroupID);
        stUserExitedToGroupRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder stRequest1 = IamLiveProto.msg.newBuilder();
        stRequest1.setUVersion(1);

        stRequest1.setStUserExitedToGroupRes(stUserExitedToGroupRes.build());
        return constructRequest(stRequest1.build(),  IamLiveProto.msgType.E_USER_EXITED_TO_GROUP_RSP);


    }
}
