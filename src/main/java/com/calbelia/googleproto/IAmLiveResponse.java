/*
 * Holds one decoded signalling message together with its subtype enum and the frame's type number.
 * Each of the four constructors fills only its own message-and-enum pair and leaves the other
 * three pairs null. Callers read getprotoType first and then use the matching getter pair. Decoder
 * pairs type 0 with getMessageType and getResponseMessage, type 3 with the stream getters, type 4
 * with the conference getters and every other type with the stats getters.
 */
package com.calbelia.googleproto;

public class IAmLiveResponse {

    /**
     * The unsuffixed pair holds the base message. The fields ending in 1, 2 and 3 hold the
     * streaming, stats and conference types respectively.
     */
    private IamLiveProto.msgType messageType=null;
    private IamLiveProto.msg responseMessage=null;
    private int pType=0;
    private IamliveStreamingExtensionMessage.streamingExtensionMsgType messageType1=null;
    private IamliveStreamingExtensionMessage.streamingExtensionMsg responseMessage1=null;
    private IamLivestats.msgtype messageType2=null;
    private IamLivestats.msg responseMessage2=null;
    private IamliveConferenceExtensionMessage.conferenceExtensionMsgType messageType3=null;
    private IamliveConferenceExtensionMessage.conferenceExtensionMsg responseMessage3=null;


    /**
     * The overload is chosen by argument types at compile time. pType is stored as given and is
     * not checked against the message family.
     */
    public IAmLiveResponse(IamLiveProto.msgType messageType, IamLiveProto.msg responseMessage, int pType) {
        this.messageType = messageType;
        this.responseMessage = responseMessage;
        this.pType=pType;
    }

    public IAmLiveResponse(IamLivestats.msgtype messageType2,IamLivestats.msg responseMessage2,int pType) {
        this.messageType2 = messageType2;
        this.responseMessage2 = responseMessage2;
        this.pType=pType;
    }

    public IAmLiveResponse(IamliveConferenceExtensionMessage.conferenceExtensionMsgType messageType3, IamliveConferenceExtensionMessage.conferenceExtensionMsg responseMessage3, int pType) {
        this.messageType3 = messageType3;
        this.responseMessage3 = responseMessage3;
        this.pType=pType;
    }

    public IAmLiveResponse(IamliveStreamingExtensionMessage.streamingExtensionMsgType messageType1, IamliveStreamingExtensionMessage.streamingExtensionMsg responseMessage1, int pType) {
        this.messageType1 = messageType1;
        this.responseMessage1 = responseMessage1;
        this.pType=pType;
    }

    public IamliveConferenceExtensionMessage.conferenceExtensionMsgType getConferenceProtoMessageType() {
        return messageType3;
    }

    public IamliveConferenceExtensionMessage.conferenceExtensionMsg getConferenceProtoResponseMessage() {
        return responseMessage3;
    }

    public IamLiveProto.msgType getMessageType() {
        return messageType;
    }

    public IamLiveProto.msg getResponseMessage() {
        return responseMessage;
    }

    /**
     * This is the only field that every constructor sets, so it is the one value that tells which
     * getter pair is non-null.
     */
    public int getprotoType(){
        return pType;
    }

    public IamLivestats.msgtype getstatsProtoMessageType(){return messageType2;}

    public IamLivestats.msg getstatsProtoResponseMessage() {return responseMessage2;}

    public IamliveStreamingExtensionMessage.streamingExtensionMsgType getstreamProtoMessageType(){return messageType1;}

    public IamliveStreamingExtensionMessage.streamingExtensionMsg getstreamProtoResponseMessage() {return responseMessage1;}
}
