/*
 * Builds the media folder paths once, at class load, from the external storage root and the app
 * name. It also maps a chat message type to the folder its download goes in; the other public
 * statics are plain shared values that screens set and read.
 */
package app.dialer;

import android.os.Environment;

import java.io.File;

/**
 * Folders on shared storage where picked and received media are copied, and the values the
 * screens pass along with them.
 */
public class FilePaths {
    /**
     * The four folder paths below are joined from this value during class initialisation, so
     * assigning ROOT_DIR later does not move them.
     */
    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppConstants.appName;
    public static String IMAGE_DIR = ROOT_DIR + File.separator + "Images";
    public static String VIDEO_DIR = ROOT_DIR + File.separator + "Videos";
    public static String AUDIO_DIR = ROOT_DIR + File.separator + "Audios";
    public static String DOCUMENT_PATH = ROOT_DIR + File.separator + "Documents";

    /**
     * Where a received file is downloaded: the folder of its chat type (4 image, 5 video, 7
     * document, 8 audio) under its S3 key, the path the chat adapters name for it; "" for a
     * message that has no file.
     */
    public static String downloadPath(int chatType, String key) {
        // For example, type 4 with key "k.jpg" gives IMAGE_DIR/k.jpg. Any type other than 4, 5, 7
        // or 8 leaves folder null, and the result is the empty string.
        String folder = chatType == 4 ? IMAGE_DIR : chatType == 5 ? VIDEO_DIR : chatType == 7 ? DOCUMENT_PATH : chatType == 8 ? AUDIO_DIR : null;
        return folder == null ? "" : folder + File.separator + key;
    }

    /** The "uiaction" extra that asks the contact picker to forward the chosen message. */
    public static int UI_ACTION_FORWARD = 1;

    /** The app's label, set by the backup screens before they name the backup folder. */
    public static String appName = "";
    /** The user's own number, set by the group screen before it lists the members. */
    public static String ownNumber = "";
}
