/*
 * Fetches one queued image id from the bucket on its own thread, into a file named after the id in
 * the profile photos folder, and hands the running transfer to a DownloadListener. An id that
 * would resolve outside that folder, or any failure while starting, clears uploadBusy and moves
 * the queue on, so one bad entry does not block it.
 */
package app.profileupload;

import app.calls.CallManager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.calbelia.services.CACommonService;
import config.AppConfig;

import java.io.File;
import java.io.IOException;

class DownloadTask implements Runnable {
    final ProfileImageUploader uploader;
    final String imageId;

    DownloadTask(ProfileImageUploader uploader, String imageId)
    {
        this.uploader = uploader;
        this.imageId = imageId;
    }

    @Override
    public void run() {
        try {

            CallManager.ensureDirectory(AppConfig.profilePhotosFolder);
            File baseDir = new File(CACommonService.b.getExternalFilesDir(null).getAbsolutePath() + "/" + AppConfig.profilePhotosFolder);
            File file = new File(CACommonService.b.getExternalFilesDir(null).getAbsolutePath() + "/" + AppConfig.profilePhotosFolder + File.separator + imageId);
            // An id such as "../x" resolves outside the folder and is refused before any file is
            // written.
            if (!isInsideDirectory(baseDir, file)) {
                AppConfig.logger.info("invalid image id:" + imageId);
                ProfileImageUploader.uploadBusy = false;
                uploader.processUploadQueue();
                return;
            }

            // The image id serves as the object key in the bucket.
            TransferObserver downloadObserver = ProfileImageUploader.transferUtility.download(ProfileImageUploader.bucketName, imageId, file);

            downloadObserver.setTransferListener(new DownloadListener(this, file, downloadObserver));
        }catch (Exception e){
            CallManager.logError(e);
            ProfileImageUploader.uploadBusy = false;
            uploader.processUploadQueue();
        }
    }

    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        // Canonical paths resolve . and .. segments first. The trailing separator stops a sibling
        // folder that shares the prefix, such as photos2 beside photos, from passing the check.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }
}
