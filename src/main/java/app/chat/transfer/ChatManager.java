/*
 * Text and contact messages go to ChatRequests, which picks the one-to-one or group request. Files
 * go to a new FileSender each time, and transfers, locations and history deletion go to
 * CallManager. Read state, stars and per-chat settings are read and written directly in
 * IAmLiveDataProvider tables. Each setting is written as an update and, when no row matched, an
 * insert.
 */
package app.chat.transfer;

import android.content.ContentValues;
import android.database.Cursor;

import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.IamLiveProto;
import com.google.gson.Gson;

import java.util.List;

import app.calls.CallManager;
import app.calls.ChatRequests;
import app.constants.DisappearDuration;
import app.constants.NetworkType;
import app.upload.FileSender;
import config.AppConfig;
import location.LocationData;
import model.ChatInfo;

/**
 * What the chat screens do with messages: send them, move their files, mark them read, star them,
 * and the per-chat settings (disappearing messages, automatic downloads).
 */
public class ChatManager {
    /**
     * One ChatRequests instance serves every send, read receipt and presence call made through
     * this manager.
     */
    private ChatRequests chatRequests = new ChatRequests();
    /**
     * The CallManager instance used for file transfers, message locations and history deletion.
     */
    private CallManager transfers = new CallManager();

    // ---- sending ----

    public void sendTextMessage(String destination, String text, boolean isGroup, String replyChatId,
                                String editedChatId, String caption, String captionType, boolean isForward) {
        // The chat type is passed as the protobuf number of E_TEXTPLAIN, not as the enum itself.
        sendChat(destination, text, IamLiveProto.chatType.E_TEXTPLAIN.getNumber(), isGroup, replyChatId,
                editedChatId, caption, captionType, isForward);
    }

    /** Sends a contact card as the JSON that CallManager.getChatInfo reads back. */
    public void sendContact(String destination, ChatInfo contact, boolean isGroup, String replyChatId,
                            String caption, String captionType, boolean isForward) {
        // editedChatId is always empty here, so a contact card is never sent as an edit of an
        // earlier message.
        sendChat(destination, new Gson().toJson(contact), IamLiveProto.chatType.E_CONTACT.getNumber(), isGroup,
                replyChatId, "", caption, captionType, isForward);
    }

    /**
     * When isGroup is true, destination goes unchanged to sendGroupChat; otherwise it goes to
     * sendChat. The request's result is passed back.
     */
    private boolean sendChat(String destination, String text, int chatType, boolean isGroup, String replyChatId,
                             String editedChatId, String caption, String captionType, boolean isForward) {
        if (isGroup) {
            return chatRequests.sendGroupChat(destination, text, chatType, replyChatId, editedChatId, caption,
                    captionType, isForward);
        }
        return chatRequests.sendChat(destination, text, chatType, replyChatId, editedChatId, caption, captionType,
                isForward);
    }

    /**
     * The image, video, audio and document senders differ only in the chat type they hand to
     * sendFile.
     */
    public void sendImage(String destination, String filePath, boolean isGroup, String replyChatId, String caption,
                          String captionType, boolean isForward) {
        sendFile(destination, filePath, IamLiveProto.chatType.E_IMAGE, isGroup, replyChatId, caption, captionType, isForward);
    }

    public void sendVideo(String destination, String filePath, boolean isGroup, String replyChatId, String caption,
                          String captionType, boolean isForward) {
        sendFile(destination, filePath, IamLiveProto.chatType.E_VIDEO, isGroup, replyChatId, caption, captionType, isForward);
    }

    public void sendAudio(String destination, String filePath, boolean isGroup, String replyChatId, String caption,
                          String captionType, boolean isForward) {
        sendFile(destination, filePath, IamLiveProto.chatType.E_AUDIO, isGroup, replyChatId, caption, captionType, isForward);
    }

    public void sendDocument(String destination, String filePath, boolean isGroup, String replyChatId, String caption,
                             String captionType, boolean isForward) {
        sendFile(destination, filePath, IamLiveProto.chatType.E_DOCUMENT, isGroup, replyChatId, caption, captionType, isForward);
    }

    private void sendFile(String destination, String filePath, IamLiveProto.chatType type, boolean isGroup,
                          String replyChatId, String caption, String captionType, boolean isForward) {
        // A new FileSender is made per call. isGroup becomes the string "Group" or "Contact", and
        // the type is sent as its protobuf number, for example E_VIDEO for sendVideo. No
        // editedChatId is passed, so files are never sent as edits.
        new FileSender().sendFile(destination, filePath, type.getNumber(), isGroup ? "Group" : "Contact", replyChatId,
                caption, captionType, isForward);
    }

    /** Asks the server for the presence of the numbers. */
    public void deleteChats(List<String> numbers) {
        chatRequests.requestPresence(numbers);
    }

    /** Deletes the messages whose column holds the value, as CallManager.deleteChatHistory does. */
    public void sendMessage(String column, String value, boolean deleteAll, boolean starred, boolean keepStarred,
                            boolean statusTable) {
        // The fifth argument to deleteChatHistory is always false here; the other flags pass
        // through unchanged.
        transfers.deleteChatHistory(column, value, deleteAll, starred, false, keepStarred, statusTable);
    }

    // ---- files of messages ----

    public void uploadFile(String chatId) {
        // uploadFile and resumeTransfer make the identical call; the empty last argument is passed
        // on as is.
        transfers.handleTransfer(chatId, 1, "upload", "");
    }

    public void resumeTransfer(String chatId) {
        transfers.handleTransfer(chatId, 1, "upload", "");
    }

    /**
     * downloadFile and startDownload likewise make one identical call, with "download" as the
     * direction.
     */
    public void downloadFile(String chatId) {
        transfers.handleTransfer(chatId, 1, "download", "");
    }

    public void startDownload(String chatId) {
        transfers.handleTransfer(chatId, 1, "download", "");
    }

    /** Cancels the upload of a sent message or the download of a received one. */
    public void cancelTransfer(String chatId) {
        // The cancel code 2 is sent for both directions, so the caller need not know whether the
        // message was sent or received.
        transfers.handleTransfer(chatId, 2, "upload", "");
        transfers.handleTransfer(chatId, 2, "download", "");
    }

    public LocationData getLocation(String chatId) {
        return transfers.getLocation(chatId);
    }

    // ---- read receipts and stars ----

    /**
     * Sends the read receipt of a received message and records it as read (status 5), so it is
     * not sent again. Returns false when the message is unknown or the request was not sent.
     */
    public boolean sendReadReceipt(String chatId) {
        // All columns of the message row are read, but only isGroupMessage and one destination
        // column are used.
        Cursor cursor = IAmLiveDataProvider.database.query("iamlive_conversation", null, "chat_id = ?",
                new String[]{chatId}, null, null, null);
        boolean sent = false;
        // An unknown chat id leaves sent false, so no receipt goes out and nothing is written.
        if (cursor.moveToFirst()) {
            // isGroupMessage 1 sends the group receipt to destination_groupid; any other value
            // sends a one-to-one receipt to destination_number.
            if (cursor.getInt(cursor.getColumnIndexOrThrow("isGroupMessage")) == 1) {
                sent = chatRequests.markGroupChatRead(cursor.getString(cursor.getColumnIndexOrThrow("destination_groupid")), chatId);
            } else {
                sent = chatRequests.markChatRead(cursor.getString(cursor.getColumnIndexOrThrow("destination_number")), chatId);
            }
        }
        // The cursor is closed before any write, on every path.
        cursor.close();
        if (sent) {
            // The status is written only when the request went out, so a receipt that failed to
            // send can be tried again later.
            setChatValue(chatId, "status", 5);
        }
        return sent;
    }

    /**
     * setReadReceipt and updateChatStatus both do exactly what sendReadReceipt does, but drop its
     * result.
     */
    public void setReadReceipt(String chatId) {
        sendReadReceipt(chatId);
    }

    public void updateChatStatus(String chatId) {
        sendReadReceipt(chatId);
    }

    public boolean setStarred(String chatId, boolean starred) {
        ContentValues values = new ContentValues();
        // The star is also written to the message's edit history rows, so both tables agree; that
        // update's row count is not checked.
        values.put("chatedit_is_stared", starred ? 1 : 0);
        IAmLiveDataProvider.database.update("iamlive_chatedithistory", values, "chatedithistorychatid = ?",
                new String[]{chatId});
        // The result comes only from the conversation update: true when at least one message row
        // changed.
        return setChatValue(chatId, "chat_is_stared", starred ? 1 : 0);
    }

    private boolean setChatValue(String chatId, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // True when at least one row with this chat_id was updated; an unknown id gives false and
        // inserts nothing.
        return IAmLiveDataProvider.database.update("iamlive_conversation", values, "chat_id = ?",
                new String[]{chatId}) > 0;
    }

    // ---- per-chat settings ----

    /** The disappearing setting of a number or group. */
    public Cursor getChatCursor(String chatOrGroupId) {
        // The caller owns the returned cursor and must close it.
        return IAmLiveDataProvider.database.query("iamlive_disappearing_ids", null, "chat_disappearing_ids = ?",
                new String[]{chatOrGroupId}, null, null, null);
    }

    /**
     * getChatSettings and getDisappearingChatIds run this same query under other names; numbers
     * and group ids share one column.
     */
    public Cursor getChatSettings(String number) {
        return getChatCursor(number);
    }

    public Cursor getDisappearingChatIds(String groupId) {
        return getChatCursor(groupId);
    }

    /** Stores the duration in seconds (0 when off), the choice and when it was made. */
    public void setDisappearingMessages(String chatOrGroupId, DisappearDuration duration) {
        // Only ONE_DAY and SEVEN_DAYS give a time, and every other choice stores 0. For example,
        // ONE_DAY gives 24 * 60 * 60 = 86400 and SEVEN_DAYS gives 604800.
        int seconds = duration == DisappearDuration.ONE_DAY ? 24 * 60 * 60
                : duration == DisappearDuration.SEVEN_DAYS ? 7 * 24 * 60 * 60 : 0;
        ContentValues values = new ContentValues();
        values.put("chat_disappearing_ids", chatOrGroupId);
        values.put("chat_disappearing_time", seconds);
        values.put("chat_disappearing_set_time", AppConfig.clock.now());
        // The enum ordinal is stored, so reordering DisappearDuration would change what existing
        // rows mean.
        values.put("chat_disappearing_duration", duration.ordinal());
        // Update first and insert only when no row matched, so an id keeps a single row as long as
        // its writes go through here.
        if (IAmLiveDataProvider.database.update("iamlive_disappearing_ids", values, "chat_disappearing_ids = ?",
                new String[]{chatOrGroupId}) == 0) {
            IAmLiveDataProvider.database.insert("iamlive_disappearing_ids", null, values);
        }
    }

    /** The network that automatic downloads use, or null when none was chosen. */
    public NetworkType getChatRecord() {
        // The table is read with no filter and only the first row counts, which matches the single
        // row saveDownloadSetting keeps.
        Cursor cursor = IAmLiveDataProvider.database.query("iamlive_chatftsettings", null, null, null, null, null, null);
        NetworkType type = null;
        if (cursor.moveToFirst()) {
            // The stored ordinal indexes NetworkType.values(), and a null column reads as 0, the
            // first constant. Reordering the enum changes what stored rows mean.
            type = NetworkType.values()[cursor.getInt(cursor.getColumnIndexOrThrow("chatftsettings_pref_network"))];
        }
        cursor.close();
        return type;
    }

    public void updateChatRecord(NetworkType type) {
        // type must not be null, since its ordinal is taken.
        saveDownloadSetting("chatftsettings_pref_network", type.ordinal());
    }

    public void setAutoDownload(boolean enabled) {
        // Stored as 1 for on and 0 for off.
        saveDownloadSetting("chatftsettings_auto_download", enabled ? 1 : 0);
    }

    /** The download settings are one row, added on first use. */
    private void saveDownloadSetting(String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // An update with no where clause changes every row. On an empty table the count is 0, so
        // the first row is inserted, and a column set later lands in that same row.
        if (IAmLiveDataProvider.database.update("iamlive_chatftsettings", values, null, null) == 0) {
            IAmLiveDataProvider.database.insert("iamlive_chatftsettings", null, values);
        }
    }
}
