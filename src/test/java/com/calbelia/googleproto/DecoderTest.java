/*
 * Builds frames by hand in the layout that Decoder.parseResponse reads and checks what it makes of
 * them. A frame of family 3 keeps its message type number and its parsed streaming body and leaves
 * the plain response empty, while a family of ten or more gives null.
 */
package com.calbelia.googleproto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

public class DecoderTest {

    /** The frame the way Encoder.constructRequest writes it: family, type, body length, CRLF, body. */
    private static byte[] frame(int family, int type, byte[] body) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // ByteBuffer writes big-endian, so the header is 10 bytes; for example, family 3, type 34
        // and a 7-byte body give 00 03 00 22 00 00 00 07 0D 0A.
        b.write(ByteBuffer.allocate(10).putShort((short) family).putShort((short) type).putInt(body.length)
                .put("\r\n".getBytes()).array());
        b.write(body);
        return b.toByteArray();
    }

    private static IAmLiveResponse decode(byte[] frame) {
        // The whole array length is passed as the count, so the decoder is given exactly one
        // complete frame.
        return new Decoder().parseResponse(frame, frame.length);
    }

    @Test
    public void streamingFrameKeepsTheNumberTheHandlerBranchesOn() throws Exception {
        IamliveStreamingExtensionMessage.streamingExtensionMsg msg = IamliveStreamingExtensionMessage.streamingExtensionMsg
                .newBuilder().setUVersion(1).setStUpdateChannelInfoRes(IamliveStreamingExtensionMessage.updateChannelInfoRes
                        .newBuilder().setRet(IamliveCommonMessage.retCodes.E_200_OK).setSChannelID("ch1")).build();
        IAmLiveResponse r = decode(frame(3, 34, msg.toByteArray()));
        assertEquals(3, r.getprotoType());
        assertEquals(34, r.getstreamProtoMessageType().getNumber());
        assertEquals("ch1", r.getstreamProtoResponseMessage().getStUpdateChannelInfoRes().getSChannelID());
        // Family 3 puts the body in the streaming slot only, so the plain response message stays
        // null.
        assertNull(r.getResponseMessage());
    }

    @Test
    public void familyOfTenOrMoreIsRefused() throws Exception {
        byte[] body = IamLiveProto.msg.newBuilder().setUVersion(1).build().toByteArray();
        // Family 10 is refused even with a well-formed body and a real message type, so the
        // refusal comes from the family alone.
        assertNull(decode(frame(10, IamLiveProto.msgType.E_CHAT_RQT.getNumber(), body)));
    }
}
