package com.calbelia.googleproto;

import config.AppConfig;

import app.calls.CallManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class Encoder {
    /**
     * Builds the answer response for an incoming call, always with 200 OK and a fresh transaction
     * id. No call id is included, unlike callInfoSyncRes.
     */
    public ByteArrayOutputStream callAnswerRes() {
        IamLiveProto.callAnswerRes.Builder pbcallAnswerRes=IamLiveProto.callAnswerRes.newBuilder();
        pbcallAnswerRes.setUllTransId(CallManager.randomId());
        pbcallAnswerRes.setSMobNu(AppConfig.mobileNumber);
        pbcallAnswerRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallAnswerRes(pbcallAnswerRes.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_ANSWER_RSP);
    }

    public ByteArrayOutputStream callEndReq(String callee,String callId,String brandPin) {
        // When configured, every "+" is removed from the callee, not only a leading one.
        // callStartReq applies the same rule, so both requests carry the same number form for one
        // call. A null callee throws here if the flag is set.
        if (AppConfig.stripPlusPrefix) {
            callee = callee.replace("+","");
        }
        // Every outgoing request carries this common header: our own number, a fixed client id,
        // and a new random transaction id for each message. Responses instead put the transaction
        // id and number directly on the response body.
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs = IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * Acknowledges a call-ended notification, always with 200 OK.
     */
    public ByteArrayOutputStream callEndedRes() {
        IamLiveProto.callEndedRes.Builder pbcallEnded=IamLiveProto.callEndedRes.newBuilder();
        pbcallEnded.setUllTransId(CallManager.randomId());
        pbcallEnded.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        pbcallEnded.setSMobNu(AppConfig.mobileNumber);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallEndedRes(pbcallEnded.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_ENDED_RSP);
    }

    /**
     * The option flag is passed through unchanged as the hold or unhold selector. caller fills the
     * destination number field and is not stripped of "+".
     */
    public ByteArrayOutputStream callHoldUnHoldReq(String caller,String callId,boolean option ) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * Acknowledges a call info sync for the given call id, always with 200 OK.
     */
    public ByteArrayOutputStream callInfoSyncRes(String callId) {
        IamLiveProto.callInfoSyncRes.Builder pbcallInfoSync=IamLiveProto.callInfoSyncRes.newBuilder();
        pbcallInfoSync.setUllTransId(CallManager.randomId());
        pbcallInfoSync.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        pbcallInfoSync.setSMobNu(AppConfig.mobileNumber);
        pbcallInfoSync.setSCallId(callId);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallInfoSyncRes(pbcallInfoSync.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_INFO_SYNC_RSP);
    }

    /**
     * Acknowledges a session-in-progress SDP message, always with 200 OK and no SDP of its own.
     */
    public ByteArrayOutputStream callSessionInProgressSdpRes() {
        IamLiveProto.callSessionInProgressSdpRes.Builder pbcallSessionInProgressSdp= IamLiveProto.callSessionInProgressSdpRes.newBuilder();
        pbcallSessionInProgressSdp.setUllTransId(CallManager.randomId());
        pbcallSessionInProgressSdp.setSMobNu(AppConfig.mobileNumber);
        pbcallSessionInProgressSdp.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallSessionInProgressSdpRes(pbcallSessionInProgressSdp.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_SESSION_IN_PROGRESS_SDP_RSP);
    }

    public ByteArrayOutputStream callStartReq(String callee, IamliveCommonClientServerMessage.callType callType, String callId, String sdp, String brandPin, boolean isRecording, String fromNumber, String callContext, String location) {
        // This uses the same plus-removal rule as callEndReq, so the start and end requests for a
        // call name the destination in the same form.
        if (AppConfig.stripPlusPrefix)
        {
            callee=callee.replace("+","");

        }
        IamliveCommonMessage.commHdrs.Builder pbhdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbhdrs.setSMobNu(AppConfig.mobileNumber);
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
        // The OS type is always sent as Android, whatever the caller passes.
        pbcallStart.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCallStartReq(pbcallStart.build());



        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CALL_START_RQT);
    }

    /**
     * Acknowledges a channel deletion with 200 OK. Because it is a streaming extension message, it
     * is framed with header version 3.
     */
    public ByteArrayOutputStream channelDeletedToUserRes(String channelID) {
        IamliveStreamingExtensionMessage.channelDeletedToUserRes.Builder pbchannelDeletedToUserRes=IamliveStreamingExtensionMessage.channelDeletedToUserRes.newBuilder();
        pbchannelDeletedToUserRes.setUllTransId(CallManager.randomId());
        pbchannelDeletedToUserRes.setSMobNu(AppConfig.mobileNumber);
        pbchannelDeletedToUserRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        pbchannelDeletedToUserRes.setSChannelID(channelID);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder pbmessage=IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStChannelDeletedToUserRes(pbchannelDeletedToUserRes.build());
        return constructRequest(pbmessage.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_CHANNEL_DELETED_TO_USER_RSP);
    }

    /**
     * deleteTime is sent as given; the unit is whatever the receiver expects for ullDeleteTime.
     */
    public ByteArrayOutputStream chatDeleteReq(String dest, String chatId, long deleteTime) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * The return phrase is set explicitly to an empty string alongside 200 OK.
     */
    public ByteArrayOutputStream chatDeleteRes(String id) {
        IamLiveProto.chatDeleteRes.Builder pbchatDeleteRes=IamLiveProto.chatDeleteRes.newBuilder();
        pbchatDeleteRes.setUllTransId(CallManager.randomId());
        pbchatDeleteRes.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        pbchatDeleteRes.setSMobNu(AppConfig.mobileNumber);
        pbchatDeleteRes.setSChatId(id);
        pbchatDeleteRes.setSReturnPhrase("");

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStChatDeleteRes(pbchatDeleteRes.build());
        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CHAT_DELETE_RSP);
    }

    public ByteArrayOutputStream chatReadReq(String dst, String chatId, long readTime) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * dst is accepted but not written into the response; only the chat id and our number are sent.
     */
    public ByteArrayOutputStream chatReadRes(String dst, String chatId) {
        IamLiveProto.chatReadRes.Builder pbchatReadRes=IamLiveProto.chatReadRes.newBuilder();
        pbchatReadRes.setUllTransId(CallManager.randomId());
        pbchatReadRes.setSMobNu(AppConfig.mobileNumber);
        pbchatReadRes.setUChatID(chatId);
        pbchatReadRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStChatReadRes(pbchatReadRes.build());


        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CHAT_READ_RSP);
    }

    /**
     * Frames a core protocol message as a 10-byte header followed by the serialized protobuf body.
     * The header holds a version short (0 for this family), the message type as a short, the body
     * length as an int, and then CRLF. ByteBuffer writes big-endian by default, so a 25-byte body
     * with type 7 gives the header bytes 00 00 00 07 00 00 00 19 0D 0A. On any exception the stack
     * trace is printed and the stream is still returned, so a caller can get back an empty or
     * partly written buffer rather than an error.
     */
    ByteArrayOutputStream constructRequest(IamLiveProto.msg message,IamLiveProto.msgType type)
    {
        ByteArrayOutputStream b=new ByteArrayOutputStream();
        try {
            if (AppConfig.debugLogging) {
                AppConfig.logger.info("RAW message Sent:" + message.toString());
            }
            short header_version = 0;
            // The type number is cast to a short, so an enum value above 32767 would wrap. The
            // receiver has to read this field as the same two-byte value.
            short header_msgtype = (short) type.getNumber();
            byte[] dataToServer = message.toByteArray();
            // This length covers only the protobuf body and excludes the 10 header bytes, so a
            // reader first consumes the header and then exactly msg_len more bytes.
            int msg_len = dataToServer.length;
            //Header: 2 shorts (2 bytes each), 1 int (4 bytes) and the CRLF terminator (2 bytes)
            ByteBuffer bb = ByteBuffer.allocate(2 + 2 + 4 + 2);
            bb.putShort(header_version);
            bb.putShort(header_msgtype);
            bb.putInt(msg_len);
            // With no charset argument, getBytes uses the platform default. CR and LF are single
            // bytes in ASCII-compatible charsets, which keeps this at the 2 bytes the allocation
            // assumes.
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
     * This framing is the same as for core messages, but header version 2 marks the message as
     * belonging to the stats family. The version field is what lets the receiver tell apart
     * message families whose type numbers can overlap.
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
     * Conference extension messages are framed the same way but carry header version 4. Unlike the
     * core overload, this one does not log the raw message.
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
     * Streaming extension messages are framed the same way but carry header version 3. Each family
     * has its own version value, so overlapping type numbers stay distinct on the wire.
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
     * The participant list is appended in order with addAllStParticipants. The start and end times
     * are passed through without checking that end is after start.
     */
    public ByteArrayOutputStream createConferenceReq(String conferenceTitleMsg, long conferenceStartTimeMsg, String conferenceAgendaMsg, String conferenceLocationMsg, long conferenceEndTimeMsg, IamliveConferenceExtensionMessage.conferenceConfig config, List<IamliveConferenceExtensionMessage.conferenceParticipant> pbparticipantsList, IamliveConferenceExtensionMessage.conferenceType conferenceType) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * This response carries no transaction id from the request; a new random one is generated.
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

    public ByteArrayOutputStream createGroupReq(String groupName, String groupDescription, String profilePictureName, int grpTypeID) {
        AppConfig.logger.info("Sending create group req");
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
        pbcommHdrs.setSClientId("iamlive-Android");
        pbcommHdrs.setUllTransId(CallManager.randomId());

        IamLiveProto.createGroupReq.Builder pbcreateGroup=IamLiveProto.createGroupReq.newBuilder();
        pbcreateGroup.setStHdrs(pbcommHdrs.build());
        pbcreateGroup.setSName(groupName);
        pbcreateGroup.setSDescription(groupDescription);
        pbcreateGroup.setSProfilePic(profilePictureName);
        // The group type is mapped from an int: 0 gives permanent, 1 gives broadcast, and any
        // other value, including negatives, falls through to status.
        pbcreateGroup.setEgroupType(grpTypeID==0? IamLiveProto.groupType.E_PERMANANT:grpTypeID==1?  IamLiveProto.groupType.E_BROADCAST: IamLiveProto.groupType.E_STATUS);
        // The creation time comes from the configured clock at build time, not from the caller.
        pbcreateGroup.setCreationtime(AppConfig.clock.now());

        IamLiveProto.msg.Builder pbmessage=IamLiveProto.msg.newBuilder();
        pbmessage.setUVersion(1);
        pbmessage.setStCreateGroupReq(pbcreateGroup.build());


        return constructRequest(pbmessage.build(), IamLiveProto.msgType.E_CREATE_GROUP_RQT);

    }

    /**
     * The channel type is set on the request exactly as given.
     */
    public ByteArrayOutputStream createUserChannelReq(String name, String description,String pic_url,IamliveStreamingExtensionMessage.channelType channeltype, String location)
    {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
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

    public ByteArrayOutputStream deActivateUserDeviceReq(String brandPin) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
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
     * Removes the admin named by phoneNum from the channel, with delAdminMsg sent as the
     * accompanying message text. The request is framed as a streaming extension message with
     * header version 3.
     */
    public ByteArrayOutputStream delAdminsToChannelReq(String channelID,String delAdminMsg,String phoneNum ) {
        IamliveCommonMessage.commHdrs.Builder pbcommHdrs=IamliveCommonMessage.commHdrs.newBuilder();
        pbcommHdrs.setSMobNu(AppConfig.mobileNumber);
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

}
