package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.services.CACommonService;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calls.ChannelResponseHandler;

/** A group message's info lists who read it, who only got it, and how many are still waiting. */
@RunWith(RobolectricTestRunner.class)
public class GroupMessageInfoActivityTest {

    /** A member in the contacts; a waiting one also has a recipient row without receipts. */
    private static void recipient(String number, boolean waiting) {
        if (waiting) {
            ContentValues row = new ContentValues();
            row.put("group_chat_chatid", "c1");
            row.put("group_chat_destination_number", number);
            IAmLiveDataProvider.database.insert("iamlive_groupchatinfo", null, row);
        }
        ContentValues contact = new ContentValues();
        contact.put("contact_number", number);
        contact.put("contact_name", "n" + number);
        for (String column : new String[] {"contact_id", "rawnumber", "contactsusername", "contactstatus", "contactspicid",
                "contactsuserid", "contactsimagefilepath", "contactsthumbpath", "contact_sipusername", "contact_customsortorder"}) {
            contact.put(column, number);
        }
        IAmLiveDataProvider.database.insert("iamlive_contacts", null, contact);
    }

    /** A member's receipt as the server relays it, through the app's dispatcher. */
    private static void receipt(String number, boolean read) {
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(number).setSClientId("m").setUllTransId(1).build();
        IamLiveProto.msg.Builder m = IamLiveProto.msg.newBuilder().setUVersion(1);
        if (read) {
            m.setStGroupChatReadReq(IamLiveProto.groupChatReadReq.newBuilder().setStHdrs(hdrs).setSGroupID("g1").setUChatID("c1").setUReadTime(20));
        } else {
            m.setStGroupChatDeliveryReq(IamLiveProto.groupChatDeliveryReq.newBuilder().setStHdrs(hdrs).setSGroupID("g1").setUChatID("c1").setUDeliveryTime(10));
        }
        byte[] body = m.build().toByteArray();
        IamLiveProto.msgType type = read ? IamLiveProto.msgType.E_GROUP_CHAT_READ_RQT : IamLiveProto.msgType.E_GROUP_CHAT_DELIVERY_RQT;
        byte[] frame = ByteBuffer.allocate(10 + body.length).putShort((short) 0).putShort((short) type.getNumber())
                .putInt(body.length).put("\r\n".getBytes()).put(body).array();
        assertTrue(new ChannelResponseHandler().handleRawMessage(frame, frame.length));
    }

    @Test
    public void readDeliveredAndWaitingRecipientsAreToldApart() {
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        CACommonService.appContext = RuntimeEnvironment.getApplication();
        recipient("+8801700000002", false);
        recipient("+8801700000003", false);
        recipient("+8801700000004", true);
        receipt("+8801700000002", false);
        receipt("+8801700000002", true);
        receipt("+8801700000003", false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GroupMessageInfoActivity.class)
                .putExtra("chatid", "c1").putExtra("messageText", "hello");
        GroupMessageInfoActivity info = Robolectric.buildActivity(GroupMessageInfoActivity.class, start).setup().get();
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.messagereadlistview)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.messagedeliverlistview)).getAdapter().getItemCount());
        assertEquals("1 Remaining", ((TextView) info.findViewById(R.id.remaining)).getText().toString());
        assertEquals("hello", ((TextView) info.findViewById(R.id.message)).getText().toString());
    }
}
