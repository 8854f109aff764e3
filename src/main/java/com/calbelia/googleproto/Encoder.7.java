package com.calbelia.googleproto;

import app.calls.CallManager;
import app.calls.ChannelResponseHandler;

import com.calbelia.googleproto.IamLiveProto.contactType;
import com.calbelia.googleproto.IamLiveProto.msgType;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage.streamingExtensionMsgType;

import config.AppConfig;
import config.EventNames;

import app.data.ChatDatabase;

import groups.PendingGroupMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Encoder {

    /**
     * Builds an add-number request for a batch of phone numbers. Each message builder in this
     * class gets a fresh transaction id from CallManager.randomId().
     */
    public ByteArrayOutputStream sendAddNumberReq(List<String> phoneNumbers,int isCustomContact) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.addNumReq.Builder st_subscribe_addNum_req_Builder = null;
        st_subscribe_addNum_req_Builder = IamLiveProto.addNumReq.newBuilder();
        st_subscribe_addNum_req_Builder.setStHdrs(st_commHdrs_Builder.build());
        st_subscribe_addNum_req_Builder.setUCount(phoneNumbers.size());
        // The numbers go in through an Iterable wrapper rather than the list itself. The count set
        // above is taken from the same list, so both stay equal as long as the list is not changed
        // in between.
        st_subscribe_addNum_req_Builder.addAllSPhoneNums(new PhoneNumberIterable<String>(phoneNumbers));

        // The server gets one contact type per phone number, in the same order as the numbers. Any
        // nonzero isCustomContact marks every entry as custom. Zero marks them all as phone
        // contacts, and an empty list sends no types.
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
     * Builds a delivery report for a received chat. The destination is the userNumber argument,
     * while the header always carries the local user's number.
     */
    public ByteArrayOutputStream sendChatDeliveryRequest(String userNumber, String strChatID,long toDeliveredTime) {
        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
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
     * The response takes its own fresh transaction id and does not reuse one from the request it
     * answers. It always reports 200 OK, and the userNumber argument is not placed in the message.
     */
    public ByteArrayOutputStream sendChatDeliveryResponse(String userNumber, String strChatID) {
        // Create response body
        IamLiveProto.chatDeliveryRes.Builder chatDeliveryReq_Builder = null;
        chatDeliveryReq_Builder = IamLiveProto.chatDeliveryRes.newBuilder();
        chatDeliveryReq_Builder.setUllTransId(CallManager.randomId());
        chatDeliveryReq_Builder.setSMobNu(AppConfig.userNumber);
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
     * Stream chat messages go in the streaming extension envelope, not the main msg type. They
     * have no common header; the client id and transaction id sit on the request itself.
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
     * Acknowledges a stream chat with a fixed 200 OK and a new transaction id.
     */
    public ByteArrayOutputStream sendChatInStreamRes(String strStreamId)
    {

        IamliveStreamingExtensionMessage.sendChatInStreamRes.Builder sendChatInStreamRes_Builder=null;
        sendChatInStreamRes_Builder=IamliveStreamingExtensionMessage.sendChatInStreamRes.newBuilder();

        sendChatInStreamRes_Builder.setUllTransId(CallManager.randomId());
        sendChatInStreamRes_Builder.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        sendChatInStreamRes_Builder.setSMobNu(AppConfig.userNumber);
        sendChatInStreamRes_Builder.setStreamID(strStreamId);

        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder streamingExtensionMsg_Builder=null;
        streamingExtensionMsg_Builder=IamliveStreamingExtensionMessage.streamingExtensionMsg.newBuilder();
        streamingExtensionMsg_Builder.setUVersion(1);
        streamingExtensionMsg_Builder.setStSendChatInStreamRes(sendChatInStreamRes_Builder.build());

        return constructRequest(streamingExtensionMsg_Builder.build(),streamingExtensionMsgType.E_SEND_CHAT_IN_STREAM_RSP);

    }

    /**
     * Builds a one-to-one chat request, and for every type except announcements it also stores the
     * message in ChatDatabase. The chat type is stored by its enum ordinal, so reordering chatType
     * changes what existing rows mean.
     */
    public ByteArrayOutputStream sendChatReq(String strChatID, String dstUserNumber, String strdata,long ulSendTime,
                             IamLiveProto.chatType chattypes,String filePath,
                             String thumbnailurl,String contentType,String filename,
                                             String oldChatId,String editedChatId,String caption,String captionContentType,boolean isForward ) {
        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.chatReq.Builder st_chat_req_Builder = null;
        st_chat_req_Builder = IamLiveProto.chatReq.newBuilder();
        st_chat_req_Builder.setStHdrs(st_commHdrs_Builder.build());
        st_chat_req_Builder.setSDstMobNu(dstUserNumber);
        st_chat_req_Builder.setUChatID(strChatID);
        // The current global sequence number is sent and then incremented, so each chat or group
        // chat request built in this process takes the next value. Two threads building at the
        // same time are not coordinated here.
        st_chat_req_Builder.setUSeqNum(EventNames.sequenceNumber++);
        st_chat_req_Builder.setUSendTime(ulSendTime);
        st_chat_req_Builder.setStChatType(chattypes);
        // dataLen counts UTF-16 chars via String.length(), not encoded bytes. For example, "héllo"
        // gives 5.
        st_chat_req_Builder.setDataLen(strdata.length());
        st_chat_req_Builder.setData(strdata);
        st_chat_req_Builder.setReportsReq(1);
        // A non-empty oldChatId marks the message as a reply. The empty string means "not a
        // reply", so callers must pass "" rather than null, because equals on null throws.
        if (!oldChatId.equals("")) {
            st_chat_req_Builder.setBIsReply(true);
        }else {
            st_chat_req_Builder.setBIsReply(false);
        }
        // oldChatId is sent even when empty, so the server always receives the field.
        st_chat_req_Builder.setSOldChatId(oldChatId);
        // Only the emptiness of editedChatId decides the edit flag. Its value itself is not put
        // into the request.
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
            File file = new File(filePath);
            long length = file.length();
            AppConfig.logger.info("filelength:"+length);
            // The file size is narrowed from long to int before it is sent.
            int filesize=(int)length;
            st_chat_req_Builder.setUFileSize(filesize);
        }
        // Direct chats always go out with expiry 0. Group chats below take the group's
        // disappearing time instead.
        st_chat_req_Builder.setExpiry(0);
        // Create Mesages
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStChatReq(st_chat_req_Builder.build());
        // The outgoing message is saved locally before the bytes are returned, so it is stored
        // even if the caller never sends them. Announcements are the one chat type that is not
        // saved.
        if(chattypes!= IamLiveProto.chatType.E_ANNOUNCEMENTS)
            ChatDatabase.saveMessage(strChatID,strdata,ulSendTime,0,1,0,dstUserNumber,"",chattypes.ordinal(),filePath,"","",filename,0,false,oldChatId,caption,captionContentType,isForward);
        return  constructRequest(st_msg_Builder.build(),msgType.E_CHAT_RQT);

    }

    /**
     * Same pattern as the delivery response: a new transaction id, the sender's own number and a
     * fixed 200 OK. The userNumber argument goes unused here too.
     */
    public ByteArrayOutputStream sendChatResponse(String userNumber, String strChatID) {
        // Create response body
        IamLiveProto.chatRes.Builder chat_res_Builder = null;
        chat_res_Builder = IamLiveProto.chatRes.newBuilder();

        chat_res_Builder.setUllTransId(CallManager.randomId());
        chat_res_Builder.setSMobNu(AppConfig.userNumber);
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
     * Sends one DTMF digit string within an existing call, identified by callId and the
     * destination number.
     */
    public ByteArrayOutputStream sendDtmfToneInCallReq(String destNumber, String callId, String digit)
    {
        // Create Endpoint header object
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Building = null;
        st_commHdrs_Building = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Building.setSMobNu(AppConfig.userNumber );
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
     * Group delivery report. senderNumber is the destination, and the group id identifies the
     * chat's group.
     */
    public ByteArrayOutputStream sendGroupChatDeliveryRequest(String groupID, String strChatID,long toDeliveredTime, String senderNumber) {
        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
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
     * Group delivery response, always 200 OK, with a new transaction id. The userNumber argument
     * is not used.
     */
    public ByteArrayOutputStream sendGroupChatDeliveryResponse(String groupID,String userNumber, String strChatID) {
        // Create response body
        IamLiveProto.groupChatDeliveryRes.Builder groupChatDeliveryReq_Builder = null;
        groupChatDeliveryReq_Builder = IamLiveProto.groupChatDeliveryRes.newBuilder();
        groupChatDeliveryReq_Builder.setUllTransId(CallManager.randomId());
        groupChatDeliveryReq_Builder.setSGroupID(groupID);
        groupChatDeliveryReq_Builder.setSMobNu(AppConfig.userNumber);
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
     * Group counterpart of sendChatReq. The local record uses the sender's own number plus the
     * group id in place of a destination number.
     */
    public ByteArrayOutputStream sendGroupChatReq(String strChatID, String strGroupID, String strdata,
                                                  long ulSendTime,
                                                  IamLiveProto.chatType chattypes,String filePath,
                                                  String thumbnailurl,String contentType,String filename,
                                                  String oldChatId,String editedChatId, String caption,String captionContentType,boolean isForward) {
        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.groupChatReq.Builder st_groupchat_req_Builder = null;
        st_groupchat_req_Builder = IamLiveProto.groupChatReq.newBuilder();
        st_groupchat_req_Builder.setStHdrs(st_commHdrs_Builder.build());

        st_groupchat_req_Builder.setSGroupID(strGroupID);
        st_groupchat_req_Builder.setUChatID(strChatID);
        // This shares the global counter with direct chats, so one sequence runs across both kinds
        // of message.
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
        // The expiry is read from the group's stored disappearing time each time a message is
        // built, so a change there applies to the next message sent.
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
        if(chattypes!= IamLiveProto.chatType.E_ANNOUNCEMENTS)
            ChatDatabase.saveMessage(strChatID,strdata,ulSendTime,0,1,1,AppConfig.userNumber,strGroupID,chattypes.ordinal(),filePath,"","",filename,0,false,oldChatId,caption,captionContentType,isForward);

        return  constructRequest(st_msg_Builder.build(),msgType.E_GROUP_CHAT_RQT);

    }

    public ByteArrayOutputStream sendAddContactsToGroupReq(String groupID, List<String> phoneNumbers) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        // The transaction id is kept so the pending entries queued below carry the same id as the
        // request header. That shared id is what links a later server reply back to them.
        long tranxId=CallManager.randomId();
        st_commHdrs_Builder.setUllTransId(tranxId);
        // Create request body
        IamLiveProto.addUsersToGroupReq.Builder addUsersToGroupReq_Builder = null;
        addUsersToGroupReq_Builder = IamLiveProto.addUsersToGroupReq.newBuilder();

        try{
            // One pending entry is queued per added number, and each entry holds its own copy of
            // the full member list. The current user's own number gets a "You are added" text
            // instead of a name.
            for(String contact:phoneNumbers)
            {
                PendingGroupMessage pendingGroupMessage=new PendingGroupMessage();
                String name="";
                if(contact.equals(AppConfig.userNumber))
                {
                    name="You";
                    name=name+" are added to the group";
                }
                else
                {
                    // The contact name is used when one is found. A lookup result of exactly
                    // "Unknown" falls back to the raw number.
                    name = ChatDatabase.getContactName(contact);
                    if (!name.equals("Unknown")) {
                        name = name+" is added to the group";
                    } else {
                        name = contact+" is added to the group";
                    }

                }

                pendingGroupMessage.setText(name);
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
        // The count comes from the same list as the numbers, so an empty list sends a count of 0
        // and no numbers.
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
     * Removes a single number from a group. It queues one pending entry whose member list holds
     * just that number, tied to the request by the shared transaction id.
     */
    public ByteArrayOutputStream sendDeleteContactsToGroupReq(String groupID, String phoneNumber) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        long tranxid=CallManager.randomId();
        st_commHdrs_Builder.setUllTransId(tranxid);
        // Create request body
        IamLiveProto.delUsersToGroupReq.Builder delUsersToGroupReq_Builder = null;
        delUsersToGroupReq_Builder = IamLiveProto.delUsersToGroupReq.newBuilder();

        try{
            AppConfig.logger.info("grpcontact deleted:"+phoneNumber);
            String name="";
            // Removing the current user gives the "You are removed" text. Other numbers use the
            // contact name, or the number itself when the lookup returns "Unknown".
            if(phoneNumber.equals(AppConfig.userNumber))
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
            PendingGroupMessage pendingGroupMessage=new PendingGroupMessage();
            pendingGroupMessage.setTransactionId(tranxid);

            pendingGroupMessage.setText(name);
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
     * Queues a pending entry for the deletion under the same transaction id as the request. Its
     * member list holds the group id itself rather than any phone number.
     */
    public  ByteArrayOutputStream sendDeleteGroupRequest(String groupID) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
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
            pendingGroupMessage.setText(name);
            pendingGroupMessage.setGroupId(groupID);
            pendingGroupMessage.setMembers(new ArrayList<String>( Arrays.asList(groupID)));
            // This uses the same entry type as a member removal.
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
     * Exit always names the current user as the number leaving. No pending entry is queued for it,
     * unlike add, remove and delete.
     */
    public  ByteArrayOutputStream sendExitFromGroupRequest(String groupID) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
        st_commHdrs_Builder.setSClientId("iamlive-Android");
        st_commHdrs_Builder.setUllTransId(CallManager.randomId());

        // Create request body
        IamLiveProto.exitFromGroupReq.Builder  exitFromGroupReq_Builder = IamLiveProto.exitFromGroupReq.newBuilder();
        exitFromGroupReq_Builder.setStHdrs(st_commHdrs_Builder.build());
        exitFromGroupReq_Builder.setSGroupID(groupID);
        exitFromGroupReq_Builder.setSPhoneNumber(AppConfig.userNumber);

        // Create Mesages
        IamLiveProto.msg.Builder st_msg_Builder = null;
        st_msg_Builder = IamLiveProto.msg.newBuilder();
        st_msg_Builder.setUVersion(1);
        st_msg_Builder.setStExitFromGroupReq(exitFromGroupReq_Builder.build());
        return constructRequest(st_msg_Builder.build(),msgType.E_EXIT_FROM_GROUP_RQT);

    }

    /**
     * All four group fields are always sent together, so callers must pass current values for any
     * field they do not mean to change.
     */
    public ByteArrayOutputStream sendEditGroupRequest(String groupID, String name, String description, String url) {

        // Create EndPoint Header Message
        IamliveCommonMessage.commHdrs.Builder st_commHdrs_Builder = null;
        st_commHdrs_Builder = IamliveCommonMessage.commHdrs.newBuilder();
        st_commHdrs_Builder.setSMobNu(AppConfig.userNumber);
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
     * A thin wrapper that exposes only the list's iterator. Inside this class "String" is a type
     * parameter, not java.lang.String, so it accepts any element type the caller's list holds.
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
