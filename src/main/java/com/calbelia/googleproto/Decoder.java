/*
 * Decodes one framed signalling message into an IAmLiveResponse. A 10-byte big-endian header gives
 * a two-byte type, a two-byte subtype and a four-byte body length, and the type picks the protobuf
 * class that parses the body. Every rejected or unparseable frame returns null, so callers must
 * check for null.
 */
package com.calbelia.googleproto;

import config.AppConfig;

import java.util.Arrays;

import app.calls.CallManager;

public class Decoder {

    /**
     * Reads the bytes big-endian, so {0,0,1,2} gives 258. The 0xFF masks stop a byte such as 0xFF
     * from sign-extending to -1.
     */
    private int byteArrayToInt(byte[] b) {
        return (b[3] & 0xFF) | ((b[2] & 0xFF) << 8) | ((b[1] & 0xFF) << 16)
                | ((b[0] & 0xFF) << 24);
    }

    /**
     * Two-byte big-endian read, so results run from 0 to 65535 and are never negative.
     */
    private int byteArrayToShortInt(byte[] b) {
        return (b[1] & 0xFF) | ((b[0] & 0xFF) << 8);
    }

    /**
     * Inverse of byteArrayToInt: 258 becomes {0,0,1,2}.
     */
    private byte[] intToByteArray(int a) {
        byte[] ret = new byte[4];
        ret[3] = (byte) (a & 0xFF);
        ret[2] = (byte) ((a >> 8) & 0xFF);
        ret[1] = (byte) ((a >> 16) & 0xFF);
        ret[0] = (byte) ((a >> 24) & 0xFF);
        return ret;
    }

    /*
     * For signalling server
     */

    public IAmLiveResponse parseResponse(byte[] buffer, int bufferLen) {
        try {
            // Header bytes 8 and 9 are never read; the body starts at offset 10.
            byte[] res = Arrays.copyOfRange(buffer, 0, bufferLen);
            byte[] typecode = Arrays.copyOfRange(res, 0, 2);
            byte[] msgcode = Arrays.copyOfRange(res, 2, 4);
            byte[] lengthArray = Arrays.copyOfRange(res, 4, 8);
            int length = byteArrayToInt(lengthArray);
            int pType = byteArrayToShortInt(typecode);
            int pSubType = byteArrayToShortInt(msgcode);
            // Types 0, 3 and 4 have their own branches below; types 1, 2 and 5 to 9 fall to the
            // stats branch.
            if (pType >= 10) {
                AppConfig.logger
                        .info("unknown signalling.Message may be of residual data of previous one");
                return null;
            }
            // Keeps the body copy inside the received bytes: with 30 bytes received, a length of
            // 20 passes and 21 fails. Frames under 10 bytes never get past here, because
            // res.length - 10 is negative or an earlier copy has already thrown into the catch.
            if (length < 0 || length > res.length - 10) {
                AppConfig.logger.info("signalling.Message length exceeds received data");
                return null;
            }
            byte[] arr = Arrays.copyOfRange(res, 10, length + 10);
            if (pType == 0) {

                IamLiveProto.msg message = IamLiveProto.msg.parseFrom(arr);
                return new IAmLiveResponse(IamLiveProto.msgType.valueOf(pSubType), message,pType);
                } else if (pType == 3) {
                IamliveStreamingExtensionMessage.streamingExtensionMsg message = IamliveStreamingExtensionMessage.streamingExtensionMsg.parseFrom(arr);
                return new IAmLiveResponse(IamliveStreamingExtensionMessage.streamingExtensionMsgType.valueOf(pSubType),message,pType);
            } else if (pType == 4) {

                IamliveConferenceExtensionMessage.conferenceExtensionMsg message = IamliveConferenceExtensionMessage.conferenceExtensionMsg.parseFrom(arr);
                return new IAmLiveResponse(IamliveConferenceExtensionMessage.conferenceExtensionMsgType.valueOf(pSubType),message,pType);
            } else {
                AppConfig.logger.info("unknown signalling., temp stats api invoked");
                IamLivestats.msg message =  IamLivestats.msg.parseFrom(arr);
                return new IAmLiveResponse(IamLivestats.msgtype.valueOf(pSubType),message,pType);
            }

        } catch (Exception e) {
            AppConfig.logger.info("Exception in decoding");
            CallManager.logError(e);
        }
        return null;
    }

}
