package com.calbelia.googleproto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

public class IamliveCommonMessageTest {

    @Test
    public void descriptorMatchesTheSchemaTheOtherFilesImport() {
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder()
                .setSMobNu("8801700000001").setSClientId("iamlive-Android").setUllTransId(42).build();
        assertEquals("sMobNu: \"8801700000001\"\nsClientId: \"iamlive-Android\"\nullTransId: 42\n", hdrs.toString());
        assertEquals("IamliveCommonMessage.proto", IamliveCommonMessage.getDescriptor().getName());
        assertEquals(IamliveCommonMessage.getDescriptor(), IamLiveProto.getDescriptor().getDependencies().get(0));
        assertEquals("E_202_OK", IamliveCommonMessage.retCodes.E_202_OK.getValueDescriptor().getName());
        IamLiveProto.msg msg = IamLiveProto.msg.newBuilder().setUVersion(1)
                .setStChatReq(IamLiveProto.chatReq.newBuilder().setStHdrs(hdrs)).build();
        assertTrue(msg.toString().contains("stHdrs {\n    sMobNu: \"8801700000001\""));
    }

    @Test
    public void commHdrsRefusesMissingRequiredFields() {
        try {
            IamliveCommonMessage.commHdrs.newBuilder().setSMobNu("8801700000001").build();
            throw new AssertionError("built without sClientId and ullTransId");
        } catch (UninitializedMessageException e) {
            assertEquals("Message missing required fields: sClientId, ullTransId", e.getMessage());
        }
    }
}
