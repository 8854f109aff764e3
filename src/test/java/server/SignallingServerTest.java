package server;

import static org.junit.Assert.assertEquals;

import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamLiveProto.msgType;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.googleproto.IamliveCommonMessage.retCodes;

import java.io.DataInputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SignallingServerTest {

    SignallingServer server;

    @Before
    public void start() throws Exception {
        server = new SignallingServer(0);
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** One user's connection: writes request frames, reads the server's frames. */
    class Client {
        final String number;
        final Socket socket;
        final DataInputStream in;
        int lastType;

        Client(String number) throws Exception {
            this.number = number;
            socket = new Socket("127.0.0.1", server.getPort());
            socket.setSoTimeout(5000);
            in = new DataInputStream(socket.getInputStream());
        }

        IamliveCommonMessage.commHdrs hdrs() {
            return IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(number).setSClientId("test").setUllTransId(7).build();
        }

        void send(msgType type, IamLiveProto.msg.Builder m) throws Exception {
            socket.getOutputStream().write(SignallingServer.frame(type.getNumber(), m.setUVersion(1).build()));
        }

        IamLiveProto.msg read() throws Exception {
            in.readUnsignedShort();
            lastType = in.readUnsignedShort();
            byte[] body = new byte[in.readInt()];
            in.readShort();
            in.readFully(body);
            return IamLiveProto.msg.parseFrom(body);
        }

        void signUp(String passHash) throws Exception {
            send(msgType.E_SIGNUP_RQT, IamLiveProto.msg.newBuilder().setStSignUpReq(IamLiveProto.signUpReq.newBuilder().setStHdrs(hdrs()).setSPassHash(passHash)));
            assertEquals(retCodes.E_200_OK, read().getStSignUpRes().getRet());
        }

        retCodes activate(String code) throws Exception {
            send(msgType.E_ACTIVATE_RQT, IamLiveProto.msg.newBuilder().setStActivateReq(IamLiveProto.activateReq.newBuilder().setStHdrs(hdrs()).setSActCode(code)));
            return read().getStActivateRes().getRet();
        }

        retCodes login(String passHash) throws Exception {
            send(msgType.E_LOGIN_RQT, IamLiveProto.msg.newBuilder().setStLoginReq(IamLiveProto.loginReq.newBuilder().setStHdrs(hdrs()).setSPassHash(passHash)));
            IamLiveProto.msg m = read();
            assertEquals(msgType.E_LOGIN_RSP_VALUE, lastType);
            return m.getStLoginRes().getRet();
        }

        void register() throws Exception {
            signUp("hash-" + number);
            assertEquals(retCodes.E_200_OK, activate(server.getActivationCode(number)));
            assertEquals(retCodes.E_200_OK, login("hash-" + number));
        }
    }

    @Test
    public void signUpIsActivatedOnlyByTheCodeTheServerGenerated() throws Exception {
        Client a = new Client("8801700000001");
        a.signUp("h1");
        String code = server.getActivationCode("8801700000001");
        assertEquals(6, code.length());
        assertEquals(retCodes.E_803_USER_DEACTIVATED, a.login("h1"));
        assertEquals(retCodes.E_100022_WRONG_OTP, a.activate(code.equals("000000") ? "111111" : "000000"));
        assertEquals(retCodes.E_200_OK, a.activate(code));
        assertEquals(retCodes.E_200_OK, a.login("h1"));
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception {
        Client a = new Client("8801700000001");
        a.register();
        Client again = new Client("8801700000001");
        assertEquals(retCodes.E_401_UNAUTHORIZED, again.login("wrong"));
    }

    @Test
    public void chatIsRelayedAndItsDeliveryReceiptReturnsToTheSender() throws Exception {
        Client a = new Client("8801700000001");
        Client b = new Client("8801700000002");
        a.register();
        b.register();
        a.send(msgType.E_CHAT_RQT, IamLiveProto.msg.newBuilder().setStChatReq(IamLiveProto.chatReq.newBuilder().setStHdrs(a.hdrs())
                .setSDstMobNu(b.number).setUChatID("c1").setData("hello")));
        assertEquals(retCodes.E_200_OK, a.read().getStChatRes().getRet());
        IamLiveProto.chatReq got = b.read().getStChatReq();
        assertEquals("hello", got.getData());
        assertEquals(a.number, got.getStHdrs().getSMobNu());

        b.send(msgType.E_CHAT_DELIVERY_RQT, IamLiveProto.msg.newBuilder().setStChatDeliveryReq(IamLiveProto.chatDeliveryReq.newBuilder()
                .setStHdrs(b.hdrs()).setSDstMobNu(a.number).setUChatID("c1").setUDeliveryTime(5)));
        assertEquals(retCodes.E_200_OK, b.read().getStChatDeliveryRes().getRet());
        IamLiveProto.chatDeliveryReq receipt = a.read().getStChatDeliveryReq();
        assertEquals(msgType.E_CHAT_DELIVERY_RQT_VALUE, a.lastType);
        assertEquals("c1", receipt.getUChatID());
        assertEquals(b.number, receipt.getStHdrs().getSMobNu());
    }
}
