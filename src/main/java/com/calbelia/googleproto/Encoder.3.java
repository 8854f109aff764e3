package com.calbelia.googleproto;

import app.calls.CallManager;
import calls.GroupActivityQueue;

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

import app.data.ChatDatabase;

import group.PendingGroupMessage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;

/**
 * Builds the serialized protobuf requests and replies that this client sends. Every method stamps
 * the envelope with version 1 and hands it to constructRequest with the message-type enum that
 * matches the payload it carries. Requests carry a commHdrs block with this device's number, a
 * fixed client id and a fresh random transaction id. Replies skip commHdrs and put those fields on
 * the reply itself.
 */
public class Encoder
{

    public ByteArrayOutputStream delAdminsToGroupReq(java.lang.String sGroupId,java.lang.String sAdminNumber) {
        // This one id serves both the queued local notice and the outgoing request header, so both
        // carry the same transaction id. It is drawn before the try block so it exists even if
        // building the notice fails.
        long ullRand = CallManager.randomId();

        // Queue a local group notice about the removed admin
        try {
            PendingGroupMessage object = new PendingGroupMessage();
            // When the removed admin is this device's own number, the notice is worded in the
            // second person and no contact lookup is done.
            if(sAdminNumber.equals(AppConfig.phoneNumber))
                object.setMessage("You are removed as admin from the group");
            else {
                java.lang.String contactName=ChatDatabase.getContactName(sAdminNumber);
                // A lookup result of "Unknown" falls back to showing the raw number, so the notice
                // always names someone.
                object.setMessage((!contactName.equals("Unknown")?contactName:sAdminNumber) +" is removed as admin from the group");
            }
            object.setGroupId(sGroupId);
            // The list holds exactly one entry, the removed admin.
            object.setNumbers(new ArrayList<java.lang.String>(Arrays.asList(sAdminNumber)));
            object.setType(73);
            object.setTransId(ullRand);
            // The notice is queued before the request is serialized. It is queued whether or not
            // the server later accepts the removal.
            GroupActivityQueue.pendingActivities.add(object);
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
        // The enum passed here must match the payload set on msgBuilder just above. Pairing a
        // payload with the wrong type tags it as a different message.
        return constructRequest(msgBuilder.build(), msgType.E_DEL_ADMINS_TO_GROUP_RQT);
    }

    /**
     * The admin credentials travel inside the request body, next to the usual headers.
     */
    public ByteArrayOutputStream delBrandPinUrlsReq(java.lang.String sAdminUserName, java.lang.String sAdminPassword, java.lang.String sBrandPin, List<java.lang.String> lsBrandPinUrlNames) {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        delBrandPinUrlsReq.Builder stMsgBuilder = delBrandPinUrlsReq.newBuilder();
        msg.Builder msgBuilder=msg.newBuilder();
        stMsgBuilder.setStHdrs(stHdrsBuilder.build());
        stMsgBuilder.setSAdminUserName(sAdminUserName);
        stMsgBuilder.setSAdminPassword(sAdminPassword);
        stMsgBuilder.setSBrandPin(sBrandPin);
        // Adds every name in the list in order. An empty list sends no names. A null element makes
        // the protobuf builder throw, so none is queued or sent.
        stMsgBuilder.addAllSBrandPinUrlNames(lsBrandPinUrlNames);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDelBrandPinUrlsReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(), msgType.E_DEL_BRAND_PIN_URLS_RQT);
    }

    /**
     * This request uses the streaming-extension envelope, not msg, so its type comes from
     * streamingExtensionMsgType.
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
        // constructRequest is called with the extension envelope and extension type. The two must
        // stay from the same family.
        return constructRequest(msgBuilder.build(), streamingExtensionMsgType.E_DELETE_CHANNEL_RQT);
    }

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
     * The numbers go in as a single string field, exactly as passed. No splitting or checking
     * happens here.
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
     * Acknowledges a hold or unhold change on a direct call. bOption carries the same flag that
     * the hold request carried.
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
     * The reply sets its fields directly instead of using commHdrs. Its transaction id is a new
     * random value, not the id of the request being answered. The return code is always 200 OK, so
     * this builder can only report success.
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
     * Asks the peer to hold or resume a direct call. bOption selects which of the two.
     */
    public ByteArrayOutputStream directAVCallHoldUnHoldReq(java.lang.String sDstMobNu,
            callType eCallType,java.lang.String sCallId, boolean bOption)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        // The parameters are logged before the message is built, so the log shows them even if a
        // later setter throws on a null argument.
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
     * This is a success-only reply, like the other reply builders: a fresh random transaction id
     * and a fixed 200 OK.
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
     * Acknowledges a media on/off change. The media type replaces the call type that the hold
     * messages carry.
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
     * The reply always reports 200 OK under a new random transaction id.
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
     * Asks the peer to turn one media type on or off. bOption is the on/off flag.
     */
    public ByteArrayOutputStream directAVCallMediaOnOffReq(java.lang.String sDstMobNu, mediaType eMediaType,
            java.lang.String sCallId, boolean bOption)
    {
        commHdrs.Builder stHdrsBuilder = commHdrs.newBuilder();
        stHdrsBuilder.setSMobNu(AppConfig.phoneNumber);
        stHdrsBuilder.setSClientId("iamlive-Android");
        long ullRand = CallManager.randomId();
        stHdrsBuilder.setUllTransId(ullRand);
        // The log labels say "calltype" and "holdorunhold", but the values logged are the media
        // type and the on/off flag.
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
     * This is a success-only reply to a media on/off request.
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
     * Sends the ringing notice for a direct call. bIsCallWaiting tells the peer whether this ring
     * arrives while another call is active.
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
     * The ringing, answer and end replies set their return code with setRet, while the hold and
     * media replies use setEReturnCode. The setter name follows each message's own schema.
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
     * Answers a direct call with the local session description, the answer time and the recording
     * flag. stationContext is carried in the message's call-context field.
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
        // Only the call id and answer time are logged. The description, context and location go
        // into the message without being logged.
        Logger logger = AppConfig.logger;
        logger.info("answertime CallId:"+sCallId);
        logger.info("answertime:"+ullAnswerTime);
        msgBuilder.setUVersion(1);
        msgBuilder.setStDirectAudioVideoCallAnswerReq(stMsgBuilder.build());
        return constructRequest(msgBuilder.build(), msgType.E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RQT);
    }

    /**
     * The reply always reports 200 OK under a new random transaction id.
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
     * Ends a direct call with a stop time, a numeric end status and a text reason. Of the context
     * and location parameters, only sLocation is set on the message.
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
     * This is a success-only reply to an end-call request. The caller supplies only the call id.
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
}
