/*
 * Each helper pairs one Drive client with its own single-thread executor, so its uploads and
 * downloads run one at a time in the order they were started. Each method returns a Play services
 * Task that fails with whatever the Drive call throws. The done broadcast is sent only after the
 * transfer succeeds.
 */
package gdrive;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.dialer.AppContextHolder;

/**
 * Uploads chat backups to the signed-in user's Google Drive and downloads them again by name,
 * off the calling thread. Progress goes out as "ChatBackUpUploadProgress"/"ChatBackUpUploadDone"
 * and "ChatBackUpDownloadProgress"/"ChatBackUpDownloadDone" broadcasts with a float "progress"
 * in percent.
 */
public class DriveServiceHelper {
    /**
     * Per instance, so two helpers can transfer at once while one helper never overlaps its own
     * transfers.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive driveService;
    /**
     * Overwritten by every uploadFile call and null before the first.
     */
    private Task<Void> uploadTask;

    public DriveServiceHelper(Drive driveService) {
        this.driveService = driveService;
    }

    /** The last upload started. */
    public Task<Void> getUploadTask() {
        return uploadTask;
    }

    /** Stores localFile on Drive as fileName; email is the account it goes to. */
    public Task<Void> uploadFile(final File localFile, final String fileName, final String mimeType, final String email) {
        uploadTask = Tasks.call(executor, () -> {
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                    .setName(fileName)
                    .setMimeType(mimeType);
            Drive.Files.Create create = driveService.files().create(metadata, new FileContent(mimeType, localFile));
            // Direct upload sends the file in one request instead of resumable chunks; getProgress
            // is a fraction, so 0.4 is broadcast as 40.0.
            create.getMediaHttpUploader().setDirectUploadEnabled(true)
                    .setProgressListener(uploader -> progress("ChatBackUpUploadProgress", (float) (uploader.getProgress() * 100)));
            // If execute throws, the task fails and no done broadcast is sent.
            create.execute();
            progress("ChatBackUpUploadDone", 100);
            return null;
        });
        return uploadTask;
    }

    /**
     * Finds the newest Drive file named fileName (inside folderId unless that is empty) and writes
     * it to target; fileSize (bytes) gives the progress. Fails with FileNotFoundException if Drive
     * has no such file.
     */
    public Task<Boolean> download(final File target, final String fileName, final String folderId, final long fileSize) {
        return Tasks.call(executor, () -> {
            // Backslashes are doubled before quotes are escaped, so the backslash added for a
            // quote is not doubled again; O'Brien.zip becomes name = 'O\'Brien.zip'.
            String query = "name = '" + fileName.replace("\\", "\\\\").replace("'", "\\'") + "' and trashed = false";
            if (!folderId.isEmpty()) {
                query += " and '" + folderId + "' in parents";
            }
            // Several files may share the name; sorting by creation time descending puts the
            // newest at index 0, the one downloaded.
            FileList files = driveService.files().list().setQ(query).setOrderBy("createdTime desc")
                    .setFields("files(id, name, size)").execute();
            if (files.getFiles() == null || files.getFiles().isEmpty()) {
                throw new FileNotFoundException(fileName);
            }
            Drive.Files.Get get = driveService.files().get(files.getFiles().get(0).getId());
            get.getMediaHttpDownloader().setDirectDownloadEnabled(true).setProgressListener(downloader -> {
                // A size of 0 or less sends no progress, only the done broadcast; otherwise
                // 2,500,000 of 10,000,000 bytes gives 25.0.
                if (fileSize > 0) {
                    progress("ChatBackUpDownloadProgress", downloader.getNumBytesDownloaded() * 100f / fileSize);
                }
            });
            // try-with-resources closes the file stream even when the download throws.
            try (OutputStream out = new FileOutputStream(target)) {
                get.executeMediaAndDownloadTo(out);
            }
            progress("ChatBackUpDownloadDone", 100);
            return true;
        });
    }

    private static void progress(String action, float percent) {
        Intent intent = new Intent(action);
        intent.putExtra("progress", percent);
        LocalBroadcastManager.getInstance(AppContextHolder.appContext).sendBroadcast(intent);
    }
}
