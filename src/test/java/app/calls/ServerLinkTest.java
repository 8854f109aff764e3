/*
 * Connects a second client to a SignallingServer in framed protobuf and takes it through signup,
 * activation and login, so a test can have a peer for the app under test. send writes one message
 * as a 10-byte header plus body; read takes the server's 10-byte header, then the body whose
 * length it gives, and parses it.
 */
package app.calls;

import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonMessage;

import java.io.DataInputStream;
import java.net.Socket;

import server.SignallingServer;

/** A second user of the signalling stand-in on a raw socket, for the tests whose app talks to it. */
public class ServerLinkTest {

    /** A second client on its own connection, signed up and logged in as number. */
    public static Socket peer(SignallingServer server, String number) throws Exception {
        Socket peer = new Socket("127.0.0.1", server.getPort());
        // A read that gets no reply fails after five seconds instead of blocking the test.
        peer.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(peer.getInputStream());
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(number).setSClientId("peer").setUllTransId(1).build();
        send(peer, IamLiveProto.msgType.E_SIGNUP_RQT, IamLiveProto.msg.newBuilder().setStSignUpReq(IamLiveProto.signUpReq.newBuilder().setStHdrs(hdrs).setSPassHash("p")));
        // Each reply is read and thrown away only to keep the stream in step before the next
        // request.
        read(in);
        // Activation needs the code the server issued to this number, which the test reads
        // straight from the server.
        send(peer, IamLiveProto.msgType.E_ACTIVATE_RQT, IamLiveProto.msg.newBuilder().setStActivateReq(IamLiveProto.activateReq.newBuilder().setStHdrs(hdrs).setSActCode(server.getActivationCode(number))));
        read(in);
        send(peer, IamLiveProto.msgType.E_LOGIN_RQT, IamLiveProto.msg.newBuilder().setStLoginReq(IamLiveProto.loginReq.newBuilder().setStHdrs(hdrs).setSPassHash("p")));
        read(in);
        return peer;
    }

    public static void send(Socket s, IamLiveProto.msgType type, IamLiveProto.msg.Builder m) throws Exception {
        byte[] body = m.setUVersion(1).build().toByteArray();
        // Header: a zero short, the message type as a short, the body length as an int, then CR
        // LF, for 10 bytes in all.
        s.getOutputStream().write(java.nio.ByteBuffer.allocate(10 + body.length).putShort((short) 0).putShort((short) type.getNumber())
                .putInt(body.length).put("\r\n".getBytes()).put(body).array());
    }

    public static IamLiveProto.msg read(DataInputStream in) throws Exception {
        // The server's header is laid out differently: an int that is skipped, then the body
        // length, then two bytes that are skipped.
        in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readShort();
        in.readFully(body);
        return IamLiveProto.msg.parseFrom(body);
    }
}
