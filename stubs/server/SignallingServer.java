// Stands in for the signalling server the app connects to (AppLogger.serverHost/serverPort).
package server;

import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamLiveProto.msgType;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.googleproto.IamliveCommonMessage.retCodes;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage.streamingExtensionMsg;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage.streamingExtensionMsgType;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listens on 127.0.0.1 and speaks the app's frames (10-byte header + protobuf envelope). Keeps its
 * own accounts, activation codes, profiles, blocks, presence, groups, streams and channels in memory; answers each
 * request with the type that follows it (N+1), relays chats, receipts and call signalling to the
 * other user and queues what it relays to a user who is not connected until that user logs in.
 * Phone-network calls it answers as the gateway would.
 */
public class SignallingServer {

    static class Account {
        String passHash = "";
        String pendingHash = "";
        String activationCode = "";
        boolean active;
        IamliveCommonMessage.sProfile profile = IamliveCommonMessage.sProfile.getDefaultInstance();
        Set<String> blocked = new HashSet<String>();
        Set<String> watchers = new HashSet<String>();
        long lastSeen;
        IamliveCommonMessage.userControls controls = IamliveCommonMessage.userControls.getDefaultInstance();
    }

    static class Group {
        String id, name = "", description = "", pic = "", creator = "";
        IamLiveProto.groupType type = IamLiveProto.groupType.E_PERMANANT;
        Set<String> members = new LinkedHashSet<String>();
        Set<String> admins = new LinkedHashSet<String>();
    }

    static class Stream {
        String id, owner, description, offer;
        long startTime;
        Set<String> viewers = new LinkedHashSet<String>();
        Set<String> viewed = new HashSet<String>();
        Map<String, String> answers = new HashMap<String, String>();
    }

    static class Channel {
        String owner;
        IamliveStreamingExtensionMessage.channelInfo.Builder info;
    }

    private final ServerSocket listener;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Connection> online = new HashMap<String, Connection>();
    private final Set<Connection> connections = new HashSet<Connection>();
    private final Map<String, List<byte[]>> queued = new HashMap<String, List<byte[]>>();
    private final Map<String, Group> groups = new HashMap<String, Group>();
    private final Map<String, Stream> streams = new HashMap<String, Stream>();
    private final Map<String, Channel> channels = new HashMap<String, Channel>();
    private final SecureRandom random = new SecureRandom();
    private int groupCount, streamCount, channelCount;

    public SignallingServer(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        SignallingServer server = new SignallingServer(Integer.getInteger("app.server.port", 8050));
        System.out.println("signalling server on 127.0.0.1:" + server.getPort());
        server.start();
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** The activation code last sent to this number (what the user would get by SMS). */
    public synchronized String getActivationCode(String number) {
        Account account = accounts.get(number);
        return account == null ? null : account.activationCode;
    }

    public void start() {
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                while (!listener.isClosed()) {
                    try {
                        Connection c = new Connection(listener.accept());
                        synchronized (SignallingServer.this) {
                            // one accepted as the server stops is dropped with the others
                            connections.add(c);
                            if (listener.isClosed()) {
                                c.close();
                            }
                        }
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "signalling-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        listener.close();
        synchronized (this) {
            // every connection, logged in or not, so that no client keeps talking to a stopped server
            for (Connection c : new ArrayList<Connection>(connections)) {
                c.close();
            }
        }
    }

    static byte[] frame(int type, IamLiveProto.msg body) {
        byte[] payload = body.toByteArray();
        return ByteBuffer.allocate(10 + payload.length).putShort((short) 0).putShort((short) type)
                .putInt(payload.length).put((byte) '\r').put((byte) '\n').put(payload).array();
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    class Connection extends Thread {
        final Socket socket;
        final OutputStream out;
        String number;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            setDaemon(true);
        }

        synchronized void write(byte[] frame) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int family = in.readUnsignedShort();
                    int type = in.readUnsignedShort();
                    int length = in.readInt();
                    in.readShort();
                    byte[] body = new byte[length];
                    in.readFully(body);
                    // the core (0) and streaming (3) families are served; stats and conference frames are read and dropped
                    if (family == 0) {
                        handle(this, type, IamLiveProto.msg.parseFrom(body));
                    } else if (family == 3) {
                        handleStreaming(this, type, streamingExtensionMsg.parseFrom(body));
                    }
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                logout(this);
                close();
            }
        }
    }

    private synchronized void logout(Connection c) {
        connections.remove(c);
        if (c.number != null && online.get(c.number) == c) {
            online.remove(c.number);
            Account account = accounts.get(c.number);
            if (account != null) {
                account.lastSeen = System.currentTimeMillis();
                notifyPresence(c.number, account, false);
            }
        }
    }

    /** Sends to a connected user or keeps it until that user logs in. */
    private void deliver(String number, int type, IamLiveProto.msg body) {
        Connection c = online.get(number);
        if (c != null) {
            c.write(frame(type, body));
        } else if (accounts.containsKey(number)) {
            if (!queued.containsKey(number)) {
                queued.put(number, new ArrayList<byte[]>());
            }
            queued.get(number).add(frame(type, body));
        }
    }

    private static IamLiveProto.msg.Builder env() {
        return IamLiveProto.msg.newBuilder().setUVersion(1);
    }

    private static IamLiveProto.returnRes ret(long trans, retCodes code) {
        return IamLiveProto.returnRes.newBuilder().setUllTransId(trans).setRet(code).build();
    }

    private boolean passwordMatches(Account account, String number, String given) {
        return given.equals(account.passHash) || sha256Hex(number + given).equals(account.passHash)
                || sha256Hex(given).equals(account.passHash);
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** The last-seen time is left out while its owner shows it to nobody. */
    private IamLiveProto.presenceInfo presence(String number, Account account) {
        IamLiveProto.presenceInfo.Builder info = IamLiveProto.presenceInfo.newBuilder().setSMobNu(number).setBIsOnline(online.containsKey(number))
                .setSPresenceStatusMsg(account.profile.getSPresenceStatusMsg());
        if (account.controls.getELastSeenControl() != IamliveCommonMessage.controlOptions.E_CONTROL_OPTIONS_NOBODY) {
            info.setUllLastSeen(account.lastSeen);
        }
        return info.build();
    }

    private void notifyPresence(String number, Account account, boolean isOnline) {
        IamLiveProto.presenceInfo info = presence(number, account).toBuilder().setBIsOnline(isOnline).build();
        for (String watcher : account.watchers) {
            Connection c = online.get(watcher);
            if (c != null) {
                c.write(frame(msgType.E_USER_PRESENCE_CHANGED_RQT_VALUE, env().setStUserPresenceChangedReq(info).build()));
            }
        }
    }

    private IamLiveProto.groupInfo info(Group g, retCodes code, long trans, String changedBy) {
        return IamLiveProto.groupInfo.newBuilder().setUllTransId(trans).setRet(code).setSGroupID(g.id).setSName(g.name)
                .setSDescription(g.description).setSProfilePic(g.pic).setEgroupType(g.type).setSCreator(g.creator)
                .addAllSMembers(g.members).addAllSAdmins(g.admins).setSChangedBy(changedBy).build();
    }

    private IamLiveProto.groupRes groupRes(long trans, retCodes code, String groupId) {
        return IamLiveProto.groupRes.newBuilder().setUllTransId(trans).setRet(code).setSGroupID(groupId).build();
    }

    private void tellGroup(Set<String> to, int type, IamLiveProto.msg body, String except) {
        for (String member : to) {
            if (!member.equals(except)) {
                deliver(member, type, body);
            }
        }
    }

    static byte[] frame(int type, streamingExtensionMsg body) {
        byte[] payload = body.toByteArray();
        return ByteBuffer.allocate(10 + payload.length).putShort((short) 3).putShort((short) type)
                .putInt(payload.length).put((byte) '\r').put((byte) '\n').put(payload).array();
    }

    private static streamingExtensionMsg.Builder ext() {
        return streamingExtensionMsg.newBuilder().setUVersion(1);
    }

    /** Streaming frames go to a connected user only: a live stream's signalling is of no use later. */
    private void tell(String number, streamingExtensionMsgType type, streamingExtensionMsg.Builder body) {
        Connection c = online.get(number);
        if (c != null) {
            c.write(frame(type.getNumber(), body.build()));
        }
    }

    private void viewersChanged(Stream s, String viewer) {
        tell(s.owner, streamingExtensionMsgType.E_SEND_STREAM_VIEWERS_COUNT_NOTIFICATION_RQT, ext().setStSendStreamViewersCountNotificationReq(
                IamliveStreamingExtensionMessage.sendStreamViewersCountNotificationReq.newBuilder().setSStreamID(s.id)
                        .setSTotalViewersCount(s.viewed.size()).setSCurrentViewersCount(s.viewers.size()).setSViewerProfile(accounts.get(viewer).profile)));
    }

    /**
     * The streaming family. A stream keeps its publisher's offer and is announced to the numbers and
     * group members it was sent to; a viewer gets that offer, and the viewer's answer goes on to the
     * publisher together with the viewer's first candidates, written into it as a=candidate lines
     * (the publisher applies only an answer that carries candidates, as a media server writes it).
     * Later candidates are relayed between the publisher and its viewers. Channels keep the id given
     * here; only their owner changes them.
     */
    synchronized void handleStreaming(Connection c, int type, streamingExtensionMsg m) {
        streamingExtensionMsgType t = streamingExtensionMsgType.forNumber(type);
        if (t == null || c.number == null || online.get(c.number) != c) {
            return;
        }
        String me = c.number;
        Account mine = accounts.get(me);
        switch (t) {
            case E_USER_STREAM_START_RQT: {
                IamliveStreamingExtensionMessage.userStreamStartReq req = m.getStUserStreamStartReq();
                Stream s = new Stream();
                s.id = "str" + (++streamCount) + "_" + me;
                s.owner = me;
                s.description = req.getDescription();
                s.offer = req.getSdp();
                s.startTime = req.getSStartTime();
                streams.put(s.id, s);
                c.write(frame(streamingExtensionMsgType.E_USER_STREAM_START_RSP_VALUE, ext().setStUserStreamStartRes(
                        IamliveStreamingExtensionMessage.userStreamStartRes.newBuilder().setRet(retCodes.E_200_OK).setStreamID(s.id)).build()));
                Set<String> to = new LinkedHashSet<String>(req.getSPhoneNumsList());
                for (String groupId : req.getSGroupIDsList()) {
                    Group g = groups.get(groupId);
                    if (g != null && g.members.contains(me)) {
                        to.addAll(g.members);
                    }
                }
                to.remove(me);
                IamliveStreamingExtensionMessage.userStartedStreamReq.Builder started = IamliveStreamingExtensionMessage.userStartedStreamReq.newBuilder()
                        .setStreamID(s.id).setDescription(s.description).setStreamActive(true).setSStreamCreator(me).setSStartTime(s.startTime);
                for (String number : to) {
                    if (accounts.containsKey(number)) {
                        started.addSSentUserProfiles(accounts.get(number).profile);
                    }
                }
                for (String number : to) {
                    tell(number, streamingExtensionMsgType.E_USER_STARTED_STREAM_RQT, ext().setStUserStartedStreamReq(started));
                }
                break;
            }
            case E_USER_STREAM_STOP_RQT: {
                String id = m.getStUserStreamStopReq().getStreamID();
                Stream s = streams.get(id);
                boolean allowed = s != null && s.owner.equals(me);
                if (allowed) {
                    streams.remove(id);
                }
                c.write(frame(streamingExtensionMsgType.E_USER_STREAM_STOP_RSP_VALUE, ext().setStUserStreamStopRes(IamliveStreamingExtensionMessage.userStreamStopRes.newBuilder()
                        .setRet(allowed ? retCodes.E_200_OK : retCodes.E_403_FORBIDDEN).setStreamID(id)).build()));
                break;
            }
            case E_USER_STREAM_START_VIEWING_RQT: {
                String id = m.getStUserStreamStartViewingReq().getSStreamID();
                Stream s = streams.get(id);
                c.write(frame(streamingExtensionMsgType.E_USER_STREAM_START_VIEWING_RSP_VALUE, ext().setStUserStreamStartViewingRes(IamliveStreamingExtensionMessage.userStreamStartViewingRes.newBuilder()
                        .setRet(s == null ? retCodes.E_409_NOTALLOWED : retCodes.E_200_OK).setSStreamID(id)).build()));
                if (s != null) {
                    s.viewers.add(me);
                    s.viewed.add(me);
                    c.write(frame(streamingExtensionMsgType.E_JOIN_STREAM_OFFER_SDP_TO_USER_RQT_VALUE, ext().setStJoinStreamOfferSdpToUserReq(IamliveStreamingExtensionMessage.joinStreamOfferSdpToUserReq.newBuilder()
                            .setSStatus(retCodes.E_200_OK).setSStreamID(id).setSOfferSdp(s.offer)).build()));
                    viewersChanged(s, me);
                }
                break;
            }
            case E_USER_STREAM_STOP_VIEWING_RQT: {
                Stream s = streams.get(m.getStUserStreamStopViewingReq().getStreamID());
                boolean viewing = s != null && s.viewers.remove(me);
                c.write(frame(streamingExtensionMsgType.E_USER_STREAM_STOP_VIEWING_RSP_VALUE, ext().setStUserStreamStopViewingRes(IamliveStreamingExtensionMessage.userStreamStopViewingRes.newBuilder()
                        .setRet(viewing ? retCodes.E_200_OK : retCodes.E_409_NOTALLOWED)).build()));
                if (viewing) {
                    s.answers.remove(me);
                    viewersChanged(s, me);
                }
                break;
            }
            case E_JOIN_STREAM_OFFER_SDP_TO_USER_RSP: {
                Stream s = streams.get(m.getStJoinStreamOfferSdpToUserRes().getSStreamID());
                if (s != null && s.viewers.contains(me)) {
                    s.answers.put(me, m.getStJoinStreamOfferSdpToUserRes().getSAnswerSdp());
                }
                break;
            }
            case E_SEND_ICE_CANDIDATES_IN_STREAM_RQT: {
                IamliveStreamingExtensionMessage.sendIceCandidatesInStreamReq req = m.getStSendIceCandidatesInStreamReq();
                Stream s = streams.get(req.getSStreamID());
                boolean allowed = s != null && (s.owner.equals(me) || s.viewers.contains(me));
                c.write(frame(streamingExtensionMsgType.E_SEND_ICE_CANDIDATES_IN_STREAM_RSP_VALUE, ext().setStSendIceCandidatesInStreamRes(IamliveStreamingExtensionMessage.sendIceCandidatesInStreamRes.newBuilder()
                        .setRet(allowed ? retCodes.E_200_OK : retCodes.E_409_NOTALLOWED).setSStreamID(req.getSStreamID()).setSMobNu(me)).build()));
                if (!allowed || req.getSIceCandidatesCount() == 0) {
                    break;
                }
                String answer = s.answers.remove(me);
                if (answer != null) {
                    StringBuilder sdp = new StringBuilder(answer);
                    for (String candidate : req.getSIceCandidatesList()) {
                        sdp.append("a=").append(candidate).append("\r\n");
                    }
                    tell(s.owner, streamingExtensionMsgType.E_STREAM_ANSWER_SDP_TO_USER_RQT, ext().setStStreamAnswerSdpToUserReq(IamliveStreamingExtensionMessage.streamAnswerSdpToUserReq.newBuilder()
                            .setSStatus(retCodes.E_200_OK).setSStreamID(s.id).setSAnswerSdp(sdp.toString())));
                }
                for (String number : s.owner.equals(me) ? s.viewers : Collections.singleton(s.owner)) {
                    tell(number, t, ext().setStSendIceCandidatesInStreamReq(req.toBuilder().setSDirection(IamliveCommonMessage.sendDirection.E_FROM_SERVER)));
                }
                break;
            }
            case E_GET_STREAM_VIEWERS_COUNT_RQT: {
                Stream s = streams.get(m.getStGetStreamViewersCountReq().getSStreamID());
                c.write(frame(streamingExtensionMsgType.E_GET_STREAM_VIEWERS_COUNT_RSP_VALUE, ext().setStGetStreamViewersCountRes(IamliveStreamingExtensionMessage.getStreamViewersCountRes.newBuilder()
                        .setRet(s == null ? retCodes.E_409_NOTALLOWED : retCodes.E_200_OK).setSViewersCount(s == null ? 0 : s.viewers.size())).build()));
                break;
            }
            case E_GET_STREAM_INFO_RQT: {
                Stream s = streams.get(m.getStGetStreamInfoReq().getSStreamID());
                IamliveStreamingExtensionMessage.getStreamInfoRes.Builder res = IamliveStreamingExtensionMessage.getStreamInfoRes.newBuilder()
                        .setRet(s == null ? retCodes.E_409_NOTALLOWED : retCodes.E_200_OK);
                if (s != null) {
                    res.setSStreamInfo(IamliveStreamingExtensionMessage.streamInfo.newBuilder().setSStreamID(s.id).setSDescription(s.description)
                            .setSViewersCount(s.viewers.size())).setSStreamOwnerProfile(accounts.get(s.owner).profile);
                }
                c.write(frame(streamingExtensionMsgType.E_GET_STREAM_INFO_RSP_VALUE, ext().setStGetStreamInfoRes(res).build()));
                break;
            }
            case E_CREATE_USER_CHANNEL_RQT: {
                IamliveStreamingExtensionMessage.createUserChannelReq req = m.getStCreateUserChannelReq();
                Channel ch = new Channel();
                ch.owner = me;
                ch.info = IamliveStreamingExtensionMessage.channelInfo.newBuilder().setSChannelID("chn" + (++channelCount) + "_" + me)
                        .setSChannelName(req.getSChannelName()).setSChannelDescription(req.getSChannelDescription()).setSChannelpic(req.getSChannelPicURL())
                        .setSChannelType(req.getSChannelType()).setSLocation(req.getSLocation()).setSChannelOwnerProfile(mine.profile);
                channels.put(ch.info.getSChannelID(), ch);
                c.write(frame(streamingExtensionMsgType.E_CREATE_USER_CHANNEL_RSP_VALUE, ext().setStCreateUserChannelRes(IamliveStreamingExtensionMessage.createUserChannelRes.newBuilder()
                        .setRet(retCodes.E_200_OK).setSChannelID(ch.info.getSChannelID())).build()));
                break;
            }
            case E_UPDATE_CHANNEL_INFO_RQT: {
                IamliveStreamingExtensionMessage.updateChannelInfoReq req = m.getStUpdateChannelInfoReq();
                Channel ch = channels.get(req.getSChannelID());
                boolean allowed = ch != null && ch.owner.equals(me);
                if (allowed) {
                    ch.info.setSChannelDescription(req.getSChannelDescription()).setSChannelpic(req.getSChannelPicURL())
                            .setSChannelType(req.getSChannelType()).setSLocation(req.getSLocation());
                }
                c.write(frame(streamingExtensionMsgType.E_UPDATE_CHANNEL_INFO_RSP_VALUE, ext().setStUpdateChannelInfoRes(IamliveStreamingExtensionMessage.updateChannelInfoRes.newBuilder()
                        .setRet(allowed ? retCodes.E_200_OK : retCodes.E_403_FORBIDDEN).setSChannelID(req.getSChannelID())).build()));
                break;
            }
            case E_GET_CHANNEL_INFO_RQT: {
                Channel ch = channels.get(m.getStGetChannelInfoReq().getSChannelID());
                IamliveStreamingExtensionMessage.getChannelInfoRes.Builder res = IamliveStreamingExtensionMessage.getChannelInfoRes.newBuilder()
                        .setRet(ch == null ? retCodes.E_409_NOTALLOWED : retCodes.E_200_OK);
                if (ch != null) {
                    res.setSChannelInfo(ch.info);
                }
                c.write(frame(streamingExtensionMsgType.E_GET_CHANNEL_INFO_RSP_VALUE, ext().setStGetChannelInfoRes(res).build()));
                break;
            }
            default:
                // answers to what was sent to this user, and requests this stand-in does not serve
                break;
        }
    }

    synchronized void handle(Connection c, int type, IamLiveProto.msg m) {
        msgType t = msgType.forNumber(type);
        if (t == null) {
            return;
        }
        switch (t) {
            case E_SIGNUP_RQT: {
                String number = m.getStSignUpReq().getStHdrs().getSMobNu();
                long trans = m.getStSignUpReq().getStHdrs().getUllTransId();
                Account account = accounts.get(number);
                if (account == null) {
                    account = new Account();
                    accounts.put(number, account);
                }
                // an active account is told it is already registered; its code still serves a forgotten password
                retCodes code = account.active ? retCodes.E_202_OK : retCodes.E_200_OK;
                account.pendingHash = m.getStSignUpReq().getSPassHash();
                account.activationCode = newCode();
                c.number = number;
                c.write(frame(msgType.E_SIGNUP_RSP_VALUE, env().setStSignUpRes(ret(trans, code)).build()));
                return;
            }
            case E_RESEND_ACTIVATION_CODE_RQT: {
                long trans = m.getStReSendActivationCodeReq().getStHdrs().getUllTransId();
                Account account = accounts.get(m.getStReSendActivationCodeReq().getStHdrs().getSMobNu());
                if (account == null) {
                    c.write(frame(msgType.E_RESEND_ACTIVATION_CODE_RSP_VALUE, env().setStReSendActivationCodeRes(ret(trans, retCodes.E_401_UNAUTHORIZED)).build()));
                    return;
                }
                account.activationCode = newCode();
                c.write(frame(msgType.E_RESEND_ACTIVATION_CODE_RSP_VALUE, env().setStReSendActivationCodeRes(ret(trans, retCodes.E_200_OK)).build()));
                return;
            }
            case E_ACTIVATE_RQT: {
                IamLiveProto.activateReq req = m.getStActivateReq();
                Account account = accounts.get(req.getStHdrs().getSMobNu());
                retCodes code = retCodes.E_200_OK;
                if (account == null || account.activationCode.equals("")) {
                    code = retCodes.E_401_UNAUTHORIZED;
                } else if (!account.activationCode.equals(req.getSActCode())) {
                    code = retCodes.E_100022_WRONG_OTP;
                } else {
                    account.passHash = account.pendingHash;
                    account.activationCode = "";
                    account.active = true;
                }
                c.write(frame(msgType.E_ACTIVATE_RSP_VALUE, env().setStActivateRes(ret(req.getStHdrs().getUllTransId(), code)).build()));
                return;
            }
            case E_LOGIN_RQT: {
                IamLiveProto.loginReq req = m.getStLoginReq();
                String number = req.getStHdrs().getSMobNu();
                Account account = accounts.get(number);
                retCodes code = retCodes.E_200_OK;
                if (account == null) {
                    code = retCodes.E_401_UNAUTHORIZED;
                } else if (!account.active) {
                    code = retCodes.E_803_USER_DEACTIVATED;
                } else if (!passwordMatches(account, number, req.getSPassHash())) {
                    code = retCodes.E_401_UNAUTHORIZED;
                }
                c.write(frame(msgType.E_LOGIN_RSP_VALUE, env().setStLoginRes(ret(req.getStHdrs().getUllTransId(), code)).build()));
                if (code == retCodes.E_200_OK) {
                    Connection old = online.put(number, c);
                    if (old != null && old != c) {
                        old.number = null;
                        old.close();
                    }
                    c.number = number;
                    notifyPresence(number, account, true);
                    List<byte[]> waiting = queued.remove(number);
                    if (waiting != null) {
                        for (byte[] f : waiting) {
                            c.write(f);
                        }
                    }
                }
                return;
            }
            default:
                break;
        }
        // everything else needs a logged-in user
        if (c.number == null || online.get(c.number) != c) {
            return;
        }
        String me = c.number;
        Account mine = accounts.get(me);
        switch (t) {
            case E_LOGOUT_RQT:
                logout(c);
                c.number = null;
                break;
            case E_UPDATE_PASSWORD_RQT:
                mine.passHash = m.getStUpdatePasswordReq().getSPassword();
                c.write(frame(msgType.E_UPDATE_PASSWORD_RSP_VALUE, env().setStUpdatePasswordRes(ret(m.getStUpdatePasswordReq().getStHdrs().getUllTransId(), retCodes.E_200_OK)).build()));
                break;
            case E_SET_PROFILE_RQT: {
                mine.profile = m.getStSetProfileReq().getStProfile().toBuilder().setSUserId(me).build();
                c.write(frame(msgType.E_SET_PROFILE_RSP_VALUE, env().setStSetProfileRes(ret(m.getStSetProfileReq().getStHdrs().getUllTransId(), retCodes.E_200_OK)).build()));
                IamLiveProto.getProfileRes changed = IamLiveProto.getProfileRes.newBuilder().setRet(retCodes.E_200_OK).setSMobNum(me).setStProfile(mine.profile).build();
                for (String watcher : mine.watchers) {
                    deliver(watcher, msgType.E_USER_PROFILE_CHANGED_RQT_VALUE, env().setStUserProfileChangedReq(changed).build());
                }
                break;
            }
            case E_GET_STUN_TURN_RQT: {
                // its own ICE server: STUN on the host it listens on
                IamLiveProto.getStunTurnRes.Builder res = IamLiveProto.getStunTurnRes.newBuilder()
                        .setUllTransId(m.getStGetStunTurnReq().getStHdrs().getUllTransId()).setRet(retCodes.E_200_OK)
                        .addStServers(IamLiveProto.stunTurnInfo.newBuilder().setSStunUrl("stun:" + listener.getInetAddress().getHostAddress() + ":3478"));
                c.write(frame(msgType.E_GET_STUN_TURN_RSP_VALUE, env().setStGetStunTurnRes(res).build()));
                break;
            }
            case E_SET_USER_CONFIG_RQT:
                mine.controls = m.getStSetUserConfigReq().getStUserControls();
                break;
            case E_GET_PROFILE_RQT: {
                String number = m.getStGetProfileReq().getSMobNum();
                Account account = accounts.get(number);
                IamLiveProto.getProfileRes.Builder res = IamLiveProto.getProfileRes.newBuilder()
                        .setUllTransId(m.getStGetProfileReq().getStHdrs().getUllTransId()).setSMobNum(number);
                if (account == null || !account.active) {
                    res.setRet(retCodes.E_409_NOTALLOWED);
                } else {
                    res.setRet(retCodes.E_200_OK).setStProfile(account.profile);
                }
                c.write(frame(msgType.E_GET_PROFILE_RSP_VALUE, env().setStGetProfileRes(res).build()));
                break;
            }
            case E_ADD_NUM_RQT: {
                IamLiveProto.addNumRes.Builder res = IamLiveProto.addNumRes.newBuilder()
                        .setUllTransId(m.getStAddNumReq().getStHdrs().getUllTransId()).setRet(retCodes.E_200_OK);
                for (String number : m.getStAddNumReq().getSPhoneNumsList()) {
                    Account account = accounts.get(number);
                    if (account != null && account.active) {
                        account.watchers.add(me);
                        res.addStAppContacts(IamLiveProto.getProfileRes.newBuilder().setRet(retCodes.E_200_OK).setSMobNum(number).setStProfile(account.profile));
                    }
                }
                c.write(frame(msgType.E_ADD_NUM_RSP_VALUE, env().setStAddNumRes(res).build()));
                break;
            }
            case E_GET_PRESENCE_RQT: {
                IamLiveProto.getPresenceRes.Builder res = IamLiveProto.getPresenceRes.newBuilder()
                        .setUllTransId(m.getStGetPresReq().getStHdrs().getUllTransId()).setRet(retCodes.E_200_OK);
                for (String number : m.getStGetPresReq().getSPhoneNumsList()) {
                    Account account = accounts.get(number);
                    if (account != null && account.active) {
                        account.watchers.add(me);
                        res.addStPresence(presence(number, account));
                    }
                }
                c.write(frame(msgType.E_GET_PRESENCE_RSP_VALUE, env().setStGetPresRes(res).build()));
                break;
            }
            case E_BLOCK_NUM_RQT:
            case E_UNBLOCK_NUM_RQT: {
                boolean block = t == msgType.E_BLOCK_NUM_RQT;
                IamLiveProto.blockNumReq breq = m.getStBlockNumReq();
                String number = block ? breq.getSPhoneNums() : m.getStUnBlockNumReq().getSPhoneNums();
                long trans = block ? breq.getStHdrs().getUllTransId() : m.getStUnBlockNumReq().getStHdrs().getUllTransId();
                if (block) {
                    mine.blocked.add(number);
                } else {
                    mine.blocked.remove(number);
                }
                IamLiveProto.blockNumRes res = IamLiveProto.blockNumRes.newBuilder().setUllTransId(trans).setRet(retCodes.E_200_OK).setSPhoneNums(number).build();
                c.write(frame(block ? msgType.E_BLOCK_NUM_RSP_VALUE : msgType.E_UNBLOCK_NUM_RSP_VALUE,
                        block ? env().setStBlockNumRes(res).build() : env().setStUnBlockNumRes(res).build()));
                break;
            }
            case E_CHAT_RQT: {
                IamLiveProto.chatReq req = m.getStChatReq();
                Account to = accounts.get(req.getSDstMobNu());
                retCodes code = (to == null || !to.active) ? retCodes.E_409_NOTALLOWED : retCodes.E_200_OK;
                // a user who blocked the sender gets nothing; the sender is not told
                if (code == retCodes.E_200_OK && !to.blocked.contains(me)) {
                    deliver(req.getSDstMobNu(), type, m);
                }
                c.write(frame(msgType.E_CHAT_RSP_VALUE, env().setStChatRes(IamLiveProto.chatRes.newBuilder()
                        .setUllTransId(req.getStHdrs().getUllTransId()).setUChatID(req.getUChatID()).setRet(code).setSMobNu(req.getSDstMobNu())).build()));
                break;
            }
            case E_CHAT_DELIVERY_RQT: {
                IamLiveProto.chatDeliveryReq req = m.getStChatDeliveryReq();
                deliver(req.getSDstMobNu(), type, m);
                c.write(frame(msgType.E_CHAT_DELIVERY_RSP_VALUE, env().setStChatDeliveryRes(IamLiveProto.chatDeliveryRes.newBuilder()
                        .setUllTransId(req.getStHdrs().getUllTransId()).setUChatID(req.getUChatID()).setRet(retCodes.E_200_OK).setSMobNu(req.getSDstMobNu())).build()));
                break;
            }
            case E_CHAT_READ_RQT: {
                IamLiveProto.chatReadReq req = m.getStChatReadReq();
                deliver(req.getSDstMobNu(), type, m);
                c.write(frame(msgType.E_CHAT_READ_RSP_VALUE, env().setStChatReadRes(IamLiveProto.chatReadRes.newBuilder()
                        .setUllTransId(req.getStHdrs().getUllTransId()).setUChatID(req.getUChatID()).setRet(retCodes.E_200_OK).setSMobNu(req.getSDstMobNu())).build()));
                break;
            }
            case E_IS_TYPING_RQT: {
                IamLiveProto.isTypingReq req = m.getStIsTypingReq();
                Group g = groups.get(req.getSGroupID());
                if (g != null && g.members.contains(me)) {
                    tellGroup(g.members, type, m, me);
                } else if (online.containsKey(req.getSDstMobNu())) {
                    deliver(req.getSDstMobNu(), type, m);
                }
                c.write(frame(msgType.E_IS_TYPING_RSP_VALUE, env().setStIsTypingRes(IamLiveProto.isTypingRes.newBuilder()
                        .setUllTransId(req.getStHdrs().getUllTransId()).setEReturnCode(retCodes.E_200_OK)).build()));
                break;
            }
            case E_CREATE_GROUP_RQT: {
                IamLiveProto.createGroupReq req = m.getStCreateGroupReq();
                Group g = new Group();
                g.id = "grp" + (++groupCount) + "_" + me;
                g.name = req.getSName();
                g.description = req.getSDescription();
                g.pic = req.getSProfilePic();
                g.type = req.getEgroupType();
                g.creator = me;
                g.members.add(me);
                g.admins.add(me);
                groups.put(g.id, g);
                c.write(frame(msgType.E_CREATE_GROUP_RSP_VALUE, env().setStCreateGroupRes(groupRes(req.getStHdrs().getUllTransId(), retCodes.E_200_OK, g.id)).build()));
                break;
            }
            case E_ADD_USERS_TO_GROUP_RQT: {
                IamLiveProto.addUsersToGroupReq req = m.getStAddUsersToGroupReq();
                Group g = groups.get(req.getSGroupID());
                boolean allowed = g != null && g.admins.contains(me);
                if (allowed) {
                    for (String number : req.getSUserNumberList()) {
                        if (accounts.containsKey(number)) {
                            g.members.add(number);
                        }
                    }
                }
                c.write(frame(msgType.E_ADD_USERS_TO_GROUP_RSP_VALUE, env().setStAddUsersToGroupRes(groupRes(req.getStHdrs().getUllTransId(),
                        allowed ? retCodes.E_200_OK : retCodes.E_403_FORBIDDEN, req.getSGroupID())).build()));
                if (allowed) {
                    tellGroup(g.members, msgType.E_USER_ADDED_TO_GROUP_RQT_VALUE, env().setStUserAddedToGroupReq(info(g, retCodes.E_200_OK, 0, me)).build(), me);
                }
                break;
            }
            case E_DEL_USERS_TO_GROUP_RQT:
            case E_EXIT_FROM_GROUP_RQT: {
                boolean exit = t == msgType.E_EXIT_FROM_GROUP_RQT;
                String groupId = exit ? m.getStExitFromGroupReq().getSGroupID() : m.getStDelUsersToGroupReq().getSGroupID();
                long trans = exit ? m.getStExitFromGroupReq().getStHdrs().getUllTransId() : m.getStDelUsersToGroupReq().getStHdrs().getUllTransId();
                String leaving = exit ? me : m.getStDelUsersToGroupReq().getSPhoneNumber();
                Group g = groups.get(groupId);
                boolean allowed = g != null && g.members.contains(leaving) && (exit || g.admins.contains(me));
                IamLiveProto.groupRes res = groupRes(trans, allowed ? retCodes.E_200_OK : retCodes.E_403_FORBIDDEN, groupId);
                c.write(frame(exit ? msgType.E_EXIT_FROM_GROUP_RSP_VALUE : msgType.E_DEL_USERS_TO_GROUP_RSP_VALUE,
                        exit ? env().setStExitFromGroupRes(res).build() : env().setStDelUsersToGroupRes(res).build()));
                if (allowed) {
                    Set<String> told = new LinkedHashSet<String>(g.members);
                    g.members.remove(leaving);
                    g.admins.remove(leaving);
                    IamLiveProto.groupInfo gi = info(g, retCodes.E_200_OK, 0, leaving);
                    tellGroup(told, exit ? msgType.E_USER_EXITED_TO_GROUP_RQT_VALUE : msgType.E_USER_DELETED_TO_GROUP_RQT_VALUE,
                            exit ? env().setStUserExitedToGroupReq(gi).build() : env().setStUserDeletedToGroupReq(gi).build(), me);
                }
                break;
            }
            case E_DELETE_GROUP_RQT: {
                IamLiveProto.deleteGroupReq req = m.getStDeleteGroupReq();
                Group g = groups.get(req.getSGroupID());
                boolean allowed = g != null && g.admins.contains(me);
                c.write(frame(msgType.E_DELETE_GROUP_RSP_VALUE, env().setStDeleteGroupRes(groupRes(req.getStHdrs().getUllTransId(),
                        allowed ? retCodes.E_200_OK : retCodes.E_403_FORBIDDEN, req.getSGroupID())).build()));
                if (allowed) {
                    groups.remove(g.id);
                    tellGroup(g.members, msgType.E_GROUP_DELETED_TO_GROUP_RQT_VALUE, env().setStGroupDeletedToGroupReq(info(g, retCodes.E_200_OK, 0, me)).build(), me);
                }
                break;
            }
            case E_ADD_ADMINS_TO_GROUP_RQT:
            case E_DEL_ADMINS_TO_GROUP_RQT: {
                // an admin makes members admins, or takes the role back; each member is told
                boolean add = t == msgType.E_ADD_ADMINS_TO_GROUP_RQT;
                String groupId = add ? m.getStAddAdminsToGroupReq().getSGroupID() : m.getStDelAdminsToGroupReq().getSGroupID();
                long trans = add ? m.getStAddAdminsToGroupReq().getStHdrs().getUllTransId() : m.getStDelAdminsToGroupReq().getStHdrs().getUllTransId();
                List<String> numbers = add ? m.getStAddAdminsToGroupReq().getSAdminNumberList()
                        : Collections.singletonList(m.getStDelAdminsToGroupReq().getSAdminNumber());
                Group g = groups.get(groupId);
                boolean allowed = g != null && g.admins.contains(me) && g.members.containsAll(numbers);
                if (allowed) {
                    if (add) {
                        g.admins.addAll(numbers);
                    } else {
                        g.admins.removeAll(numbers);
                    }
                }
                IamLiveProto.groupRes res = groupRes(trans, allowed ? retCodes.E_200_OK : retCodes.E_403_FORBIDDEN, groupId);
                c.write(frame(t.getNumber() + 1, add ? env().setStAddAdminsToGroupRes(res).build() : env().setStDelAdminsToGroupRes(res).build()));
                if (allowed) {
                    IamLiveProto.groupInfo gi = info(g, retCodes.E_200_OK, 0, me);
                    tellGroup(g.members, add ? msgType.E_ADMIN_ADDED_TO_GROUP_RQT_VALUE : msgType.E_ADMIN_DELETED_TO_GROUP_RQT_VALUE,
                            add ? env().setStAdminAddedToGroupReq(gi).build() : env().setStAdminDeletedToGroupReq(gi).build(), me);
                }
                break;
            }
            case E_UPDATE_GROUP_INFO_RQT: {
                IamLiveProto.updateGroupInfoReq req = m.getStUpdateGroupInfoReq();
                Group g = groups.get(req.getSGroupID());
                boolean allowed = g != null && g.admins.contains(me);
                if (allowed) {
                    g.name = req.getSName();
                    g.description = req.getSDescription();
                    g.pic = req.getSProfilePic();
                }
                c.write(frame(msgType.E_UPDATE_GROUP_INFO_RSP_VALUE, env().setStUpdateGroupInfoRes(groupRes(req.getStHdrs().getUllTransId(),
                        allowed ? retCodes.E_200_OK : retCodes.E_403_FORBIDDEN, req.getSGroupID())).build()));
                if (allowed) {
                    tellGroup(g.members, msgType.E_UPDATED_INFO_TO_GROUP_RQT_VALUE, env().setStUpdatedInfoToGroupReq(info(g, retCodes.E_200_OK, 0, me)).build(), me);
                }
                break;
            }
            case E_PULL_MY_GROUP_LIST_RQT: {
                IamLiveProto.pullMyGroupListRes.Builder res = IamLiveProto.pullMyGroupListRes.newBuilder()
                        .setUllTransId(m.getStPullMyGroupListReq().getStHdrs().getUllTransId()).setRet(retCodes.E_200_OK);
                for (Group g : groups.values()) {
                    if (g.members.contains(me)) {
                        res.addStGroups(info(g, retCodes.E_200_OK, 0, ""));
                    }
                }
                c.write(frame(msgType.E_PULL_MY_GROUP_LIST_RSP_VALUE, env().setStPullMyGroupListRes(res).build()));
                break;
            }
            case E_PULL_MY_GROUP_DETAILS_RQT: {
                IamLiveProto.pullMyGroupDetailsReq req = m.getStPullMyGroupDetailsReq();
                Group g = groups.get(req.getSGroupID());
                IamLiveProto.groupInfo res = g != null && g.members.contains(me) ? info(g, retCodes.E_200_OK, req.getStHdrs().getUllTransId(), "")
                        : IamLiveProto.groupInfo.newBuilder().setUllTransId(req.getStHdrs().getUllTransId()).setRet(retCodes.E_403_FORBIDDEN).setSGroupID(req.getSGroupID()).build();
                c.write(frame(msgType.E_PULL_MY_GROUP_DETAILS_RSP_VALUE, env().setStPullMyGroupDetailsRes(res).build()));
                break;
            }
            case E_GROUP_CHAT_RQT: {
                IamLiveProto.groupChatReq req = m.getStGroupChatReq();
                Group g = groups.get(req.getSGroupID());
                boolean allowed = g != null && g.members.contains(me);
                if (allowed) {
                    tellGroup(g.members, type, m, me);
                }
                c.write(frame(msgType.E_GROUP_CHAT_RSP_VALUE, env().setStGroupChatRes(IamLiveProto.groupChatRes.newBuilder()
                        .setUllTransId(req.getStHdrs().getUllTransId()).setSGroupID(req.getSGroupID()).setUChatID(req.getUChatID())
                        .setRet(allowed ? retCodes.E_200_OK : retCodes.E_403_FORBIDDEN)).build()));
                break;
            }
            case E_GROUP_CHAT_DELIVERY_RQT: {
                IamLiveProto.groupChatDeliveryReq req = m.getStGroupChatDeliveryReq();
                deliver(req.getSDstNumber(), type, m);
                c.write(frame(msgType.E_GROUP_CHAT_DELIVERY_RSP_VALUE, env().setStGroupChatDeliveryRes(IamLiveProto.groupChatDeliveryRes.newBuilder()
                        .setUllTransId(req.getStHdrs().getUllTransId()).setSGroupID(req.getSGroupID()).setUChatID(req.getUChatID()).setRet(retCodes.E_200_OK)).build()));
                break;
            }
            case E_GROUP_CHAT_READ_RQT: {
                IamLiveProto.groupChatReadReq req = m.getStGroupChatReadReq();
                deliver(req.getSDstNumber(), type, m);
                c.write(frame(msgType.E_GROUP_CHAT_READ_RSP_VALUE, env().setStGroupChatReadRes(IamLiveProto.groupChatReadRes.newBuilder()
                        .setUllTransId(req.getStHdrs().getUllTransId()).setSGroupID(req.getSGroupID()).setUChatID(req.getUChatID()).setRet(retCodes.E_200_OK)).build()));
                break;
            }
            default:
                relayCall(c, t, m);
        }
    }

    /**
     * The phone-network gateway's plain stand-in: a phone call placed through it rings with early
     * media and is answered at once by the number called; when the caller hangs up it reports the
     * call ended.
     */
    private void gateway(Connection c, msgType t, IamLiveProto.msg m) {
        if (t == msgType.E_CALL_START_RQT) {
            IamLiveProto.callStartReq req = m.getStCallStartReq();
            String offer = req.getSSdp();
            String mid = offer.contains("a=mid:") ? offer.split("a=mid:")[1].split("\r?\n")[0].trim() : "0";
            // the far end's media: one audio section with its own candidate, answering the offer's first
            String sdp = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 0\r\nc=IN IP4 127.0.0.1\r\na=mid:" + mid
                    + "\r\na=sendrecv\r\na=rtpmap:0 PCMU/8000\r\na=candidate:1 1 udp 2122260223 127.0.0.1 5004 typ host\r\n";
            IamLiveProto.callAnswerReq answer = IamLiveProto.callAnswerReq.newBuilder().setStHdrs(IamliveCommonMessage.commHdrs.newBuilder()
                    .setSMobNu(req.getSDstMobNu()).setSClientId("gateway").setUllTransId(random.nextLong())).setSDstMobNu(req.getSDstMobNu()).setSCallId(req.getSCallId()).setSSdp(sdp).build();
            c.write(frame(msgType.E_CALL_SESSION_IN_PROGRESS_SDP_RQT_VALUE, env().setStCallSessionInProgressSdpReq(answer).build()));
            c.write(frame(msgType.E_CALL_ANSWER_RQT_VALUE, env().setStCallAnswerReq(answer).build()));
        } else if (t == msgType.E_CALL_END_RQT) {
            IamLiveProto.callEndReq req = m.getStCallEndReq();
            c.write(frame(msgType.E_CALL_ENDED_RQT_VALUE, env().setStCallEndedReq(IamLiveProto.callEndedReq.newBuilder()
                    .setSDstMobNu(req.getSDstMobNu()).setSCallId(req.getSCallId()).setSEndStatus("200").setSEndReason("UserTerminated")).build()));
        }
    }

    /** Call signalling goes only to a connected user; the caller's answer says whether it went. */
    private void relayCall(Connection c, msgType t, IamLiveProto.msg m) {
        String dst;
        String callId;
        long trans;
        switch (t) {
            case E_DIRECT_AUDIO_VIDEO_CALL_START_RQT:
                dst = m.getStDirectAudioVideoCallStartReq().getSDstMobNu();
                callId = m.getStDirectAudioVideoCallStartReq().getSCallId();
                trans = m.getStDirectAudioVideoCallStartReq().getStHdrs().getUllTransId();
                break;
            case E_DIRECT_AUDIO_VIDEO_CALL_180_RINGING_RQT:
                dst = m.getStDirectAudioVideoCall180RingingReq().getSDstMobNu();
                callId = m.getStDirectAudioVideoCall180RingingReq().getSCallId();
                trans = m.getStDirectAudioVideoCall180RingingReq().getStHdrs().getUllTransId();
                break;
            case E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RQT:
                dst = m.getStDirectAudioVideoCallAnswerReq().getSDstMobNu();
                callId = m.getStDirectAudioVideoCallAnswerReq().getSCallId();
                trans = m.getStDirectAudioVideoCallAnswerReq().getStHdrs().getUllTransId();
                break;
            case E_DIRECT_AUDIO_VIDEO_CALL_END_RQT:
                dst = m.getStDirectAudioVideoCallEndReq().getSDstMobNu();
                callId = m.getStDirectAudioVideoCallEndReq().getSCallId();
                trans = m.getStDirectAudioVideoCallEndReq().getStHdrs().getUllTransId();
                break;
            case E_DIRECT_AV_CALL_HOLD_UNHOLD_RQT:
                dst = m.getStDirectAVCallHoldUnHoldReq().getSDstMobNu();
                callId = m.getStDirectAVCallHoldUnHoldReq().getSCallId();
                trans = m.getStDirectAVCallHoldUnHoldReq().getStHdrs().getUllTransId();
                break;
            case E_DIRECT_AV_CALL_HOLD_UNHOLD_ACK_RQT:
                dst = m.getStDirectAVCallHoldUnHoldAckReq().getSDstMobNu();
                callId = m.getStDirectAVCallHoldUnHoldAckReq().getSCallId();
                trans = m.getStDirectAVCallHoldUnHoldAckReq().getStHdrs().getUllTransId();
                break;
            case E_DIRECT_AV_CALL_MEDIA_ON_OFF_RQT:
                dst = m.getStDirectAVCallMediaOnOffReq().getSDstMobNu();
                callId = m.getStDirectAVCallMediaOnOffReq().getSCallId();
                trans = m.getStDirectAVCallMediaOnOffReq().getStHdrs().getUllTransId();
                break;
            case E_DIRECT_AV_CALL_MEDIA_ON_OFF_ACK_RQT:
                dst = m.getStDirectAVCallMediaOnOffAckReq().getSDstMobNu();
                callId = m.getStDirectAVCallMediaOnOffAckReq().getSCallId();
                trans = m.getStDirectAVCallMediaOnOffAckReq().getStHdrs().getUllTransId();
                break;
            case E_SEND_ICE_CANDIDATES_IN_DIRECT_AV_CALL_RQT:
                dst = m.getStSendIceCandidatesInDirectAVCallReq().getSDstNumber();
                callId = m.getStSendIceCandidatesInDirectAVCallReq().getSCallId();
                trans = m.getStSendIceCandidatesInDirectAVCallReq().getStHdrs().getUllTransId();
                break;
            default:
                // answers to what was relayed to this user, and the phone-network calls the gateway serves
                gateway(c, t, m);
                return;
        }
        Connection to = online.get(dst);
        Account callee = accounts.get(dst);
        retCodes code = to == null || callee.blocked.contains(c.number) ? retCodes.E_409_NOTALLOWED : retCodes.E_200_OK;
        if (code == retCodes.E_200_OK) {
            to.write(frame(t.getNumber(), m));
        }
        IamLiveProto.msg.Builder res = env();
        switch (t) {
            case E_DIRECT_AUDIO_VIDEO_CALL_START_RQT:
                res.setStDirectAudioVideoCallStartRes(IamLiveProto.directAudioVideoCallStartRes.newBuilder().setUllTransId(trans).setRet(code).setSCallId(callId).setSMobNu(dst));
                break;
            case E_DIRECT_AUDIO_VIDEO_CALL_180_RINGING_RQT:
                res.setStDirectAudioVideoCall180RingingRes(IamLiveProto.directAudioVideoCall180RingingRes.newBuilder().setUllTransId(trans).setRet(code).setSCallId(callId).setSMobNu(dst));
                break;
            case E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RQT:
                res.setStDirectAudioVideoCallAnswerRes(IamLiveProto.directAudioVideoCallAnswerRes.newBuilder().setUllTransId(trans).setRet(code).setSCallId(callId).setSMobNu(dst));
                break;
            case E_DIRECT_AUDIO_VIDEO_CALL_END_RQT:
                res.setStDirectAudioVideoCallEndRes(IamLiveProto.directAudioVideoCallEndRes.newBuilder().setUllTransId(trans).setRet(code).setSCallId(callId).setSMobNu(dst));
                break;
            case E_DIRECT_AV_CALL_HOLD_UNHOLD_RQT:
                res.setStDirectAVCallHoldUnHoldRes(IamLiveProto.directAVCallHoldUnHoldRes.newBuilder().setUllTransId(trans).setEReturnCode(code).setSCallId(callId).setSMobNu(dst));
                break;
            case E_DIRECT_AV_CALL_HOLD_UNHOLD_ACK_RQT:
                res.setStDirectAVCallHoldUnHoldAckRes(IamLiveProto.directAVCallHoldUnHoldAckRes.newBuilder().setUllTransId(trans).setEReturnCode(code).setSCallId(callId).setSMobNu(dst));
                break;
            case E_DIRECT_AV_CALL_MEDIA_ON_OFF_RQT:
                res.setStDirectAVCallMediaOnOffRes(IamLiveProto.directAVCallMediaOnOffRes.newBuilder().setUllTransId(trans).setEReturnCode(code).setSCallId(callId).setSMobNu(dst));
                break;
            case E_DIRECT_AV_CALL_MEDIA_ON_OFF_ACK_RQT:
                res.setStDirectAVCallMediaOnOffAckRes(IamLiveProto.directAVCallMediaOnOffAckRes.newBuilder().setUllTransId(trans).setEReturnCode(code).setSCallId(callId).setSMobNu(dst));
                break;
            default:
                res.setStSendIceCandidatesInDirectAVCallRes(IamLiveProto.sendIceCandidatesInDirectAVCallRes.newBuilder().setUllTransId(trans).setRet(code).setSCallId(callId).setSMobNu(dst));
        }
        c.write(frame(t.getNumber() + 1, res.build()));
    }
}
