package app.dialer;

import android.os.Environment;

import java.io.File;

/**
 * Folders on shared storage where picked and received media are copied, and the values the
 * screens pass along with them.
 */
public class FilePaths {
    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AppConstants.appName;
    public static String IMAGE_DIR = ROOT_DIR + File.separator + "Images";
    public static String VIDEO_DIR = ROOT_DIR + File.separator + "Videos";
    public static String AUDIO_DIR = ROOT_DIR + File.separator + "Audios";
    public static String DOCUMENT_PATH = ROOT_DIR + File.separator + "Documents";

    /** The "uiaction" extra that asks the contact picker to forward the chosen message. */
    public static int UI_ACTION_FORWARD = 1;

    /** The app's label, set by the backup screens before they name the backup folder. */
    public static String appName = "";
    /** The user's own number, set by the group screen before it lists the members. */
    public static String ownNumber = "";
}
