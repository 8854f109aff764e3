/*
 * Starts a background thread on each call to record an outgoing file or location message in
 * ChatDatabase and then send it through CallManager or ChatRequests. sendFile derives a MIME type,
 * an extension, generated file, thumbnail and message IDs, and a display name from the path before
 * saving; sendLocation saves under a msgId supplied by the caller. In both, the local save comes
 * before any network step, and with AppConfig.disabled set nothing is uploaded or dispatched. Both
 * return at once, and exceptions inside the threads go to CallManager.logError.
 */
package app.upload;

import android.net.Uri;

import com.calbelia.googleproto.IamLiveProto;

import config.AppConfig;

import app.calls.CallManager;
import app.calls.ChatRequests;
import app.data.ChatDatabase;

import java.io.File;
import java.util.UUID;

public class FileSender {
    /**
     * One CallManager and one ChatRequests per FileSender, used by every thread this instance
     * starts.
     */
    private CallManager fileSender = new CallManager();
    private ChatRequests dispatcher = new ChatRequests();

    public void sendFile(final String to, final String filePath, final int mediaType, final String targetType,
                         final String metaPatch, final String metaPatch1, final  String metaPatch2,
                         final boolean retry) {
        // Only a targetType of "Contact" or "Group" leads to a save; any other value ends the
        // thread after the path parsing with nothing stored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = fileSender.getMimeType(Uri.fromFile(new File(filePath)));
                    String extension = "";
                    // With no dot after the last slash, the extension stays empty.
                    try {
                        // For "/sdcard/a.b/photo" the dot at 9 lies before the slash at 11, so
                        // there is no extension; "/sdcard/pic.jpg" yields ".jpg", dot included.
                        int dot = filePath.lastIndexOf(".");
                        if (dot > filePath.lastIndexOf("/")) {
                            extension = filePath.substring(dot);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The upload name is "file" plus a random UUID, with the extension appended
                    // only when one was found; the thumbnail name below appends the extension even
                    // when it is empty.
                    String filename = "file" + UUID.randomUUID().toString();
                    if (!extension.equals("")) {
                        filename = "file" + UUID.randomUUID().toString() + extension;
                    }
                    String thumbainal = "thumbainal" + UUID.randomUUID().toString() + extension;
                    // msgId ties the saved row to the thumbnail and file uploads that follow.
                    String msgId = UUID.randomUUID().toString();
                    AppConfig.logger.info("contenttype:"+type);
                    // Takes the text from the last slash on; a path with no slash makes
                    // lastIndexOf return -1, substring(-1) throws, and the outer catch logs it
                    // before anything is saved.
                    String displayName0 = filePath.substring(filePath.lastIndexOf("/"));
                    // Removes the leading slash kept by substring, so "/sdcard/pic.jpg" gives
                    // "pic.jpg".
                    displayName0 = displayName0.replace("/", "");
                    AppConfig.logger.info("filename:"+ displayName0);
                    if (targetType.equals("Contact")) {
                        // File.length() reports 0 for a missing file. The Contact save passes flag
                        // 0, then `to`, then an empty string; the Group save below passes 1, then
                        // AppConfig.phoneNumber, then `to`.
                        ChatDatabase.saveMessage(msgId, filename, AppConfig.clock.now(), 0, 1, 0, to, "",
                                mediaType, filePath, thumbainal, type, displayName0, new File(filePath).length(), false,
                                metaPatch, metaPatch1, metaPatch2, retry);
                        // Image and video are matched by the ordinal of the corresponding
                        // IamLiveProto.chatType constant, and their thumbnail upload starts before
                        // the full file upload.
                        if (mediaType == IamLiveProto.chatType.E_IMAGE.ordinal() ||
                                mediaType == IamLiveProto.chatType.E_VIDEO.ordinal()) {
                            if (!AppConfig.disabled) {
                                fileSender.uploadThumbnail(AppConfig.accessToken, AppConfig.userId, AppConfig.deviceId, thumbainal, filePath, msgId, mediaType);
                            }
                        }
                        // Checked after the save, so with uploads disabled the message stays
                        // stored locally and no file upload starts.
                        if (AppConfig.disabled) {
                            return;
                        }
                        fileSender.uploadFile(filename, filePath, msgId, to, mediaType, targetType,
                                thumbainal, type,displayName0,0,  metaPatch, metaPatch1, metaPatch2, retry);

                    } else if (targetType.equals("Group")) {
                        ChatDatabase.saveMessage(msgId, filename, AppConfig.clock.now(), 0, 1, 1, AppConfig.phoneNumber, to,
                                mediaType, filePath, thumbainal, type, displayName0,  new File(filePath).length(),
                                false, metaPatch, metaPatch1, metaPatch2, retry);
                        if (mediaType == IamLiveProto.chatType.E_IMAGE.ordinal() ||
                                mediaType == IamLiveProto.chatType.E_VIDEO.ordinal()) {
                            if (!AppConfig.disabled) {
                                fileSender.uploadThumbnail(AppConfig.accessToken,AppConfig.userId,AppConfig.deviceId, thumbainal, filePath, msgId, mediaType);
                            }                        }
                        if (AppConfig.disabled) {
                            return;
                        }
                        fileSender.uploadFile(filename, filePath, msgId, to, mediaType, targetType,
                                thumbainal, type,displayName0, 0,  metaPatch, metaPatch1, metaPatch2, retry);
                    }
                } catch (Exception e) {
                    // Any failure, including a null targetType or path, ends the thread here, and
                    // the caller is not told.
                    CallManager.logError(e);
                }
            }
        }).start();
    }

    /**
     * The location reaches both the database and the dispatcher as the message text with media
     * type 3 and placeName, under the msgId the caller supplies.
     */
    public void sendLocation(final String receiver, final String message, final Double latitude,
                             final Double longitude, final String targetType, final String msgId,
                             final String placeName, final String metaPatch, final String metaPatch1,
                             final String metaPatch2, final boolean retry) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (targetType.equals("Contact")) {
                            ChatDatabase.saveMessage(msgId, message, AppConfig.clock.now(), 0, 1, 0, receiver,
                                    "", 3, "", placeName,
                                    "", "", 0L, false, metaPatch, metaPatch1,
                                    metaPatch2, retry);
                        } else if (targetType.equals("Group")) {
                            ChatDatabase.saveMessage(msgId, message, AppConfig.clock.now(), 0, 1, 1, AppConfig.phoneNumber, receiver,
                                    3, "", placeName,
                                    "", "", 0L, false, metaPatch,
                                    metaPatch1, metaPatch2, retry);
                        }
                        // As in sendFile, this check follows the save, so the location is recorded
                        // locally but not dispatched.
                        if (AppConfig.disabled) {
                            return;
                        }
                        if (targetType.equals("Contact")) {
                            // Contact goes through sendChatEdit and Group through
                            // sendGroupChatEdit with the same arguments; any other targetType is
                            // neither saved nor sent.
                            dispatcher.sendChatEdit(msgId, receiver, message, 3,
                                    "", placeName, "", "", metaPatch, "",
                                    metaPatch1, metaPatch2, retry);
                        } else if (targetType.equals("Group")) {
                            dispatcher.sendGroupChatEdit(msgId, receiver, message, 3,
                                    "", placeName, "", "", metaPatch, "",
                                    metaPatch1, metaPatch2, retry);
                        }
                    } catch (Exception e) {
                        CallManager.logError(e);
                    }
                }
            }).start();
        } catch (Exception e) {
            // Catches failures in creating or starting the thread; errors inside run() are caught
            // by the inner handler.
            CallManager.logError(e);
        }
    }
}
