/*
 * Keeps one queue of image ids that are fetched from an S3 bucket one at a time, and starts
 * uploads of local images on their own threads. All transfer state is static and shared, and
 * initTransferUtility must run before any task, since tasks read transferUtility and bucketName. A
 * queued id goes from enqueueUpload through processUploadQueue, which sets uploadBusy, to a
 * DownloadTask. saveProfileImage, reached from both listeners, writes a thumbnail and the database
 * record, then clears uploadBusy and calls processUploadQueue to start the next id.
 */
package app.profileupload;

import android.content.Intent;
import android.graphics.Bitmap;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.calbelia.services.CACommonService;

import app.calls.CallManager;
import app.data.ChatDatabase;
import config.AppConfig;
import media.AppSession;
import app.constants.BroadcastActions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

public class ProfileImageUploader {
    static String bucketName = "";
    /**
     * Image ids waiting to be fetched, oldest first. Every access is synchronized on the list
     * itself.
     */
    static LinkedList<String> uploadQueue = new LinkedList<>();
    /**
     * Set when a queued download starts and cleared after the image is saved or the transfer
     * fails, which keeps the queue to one transfer at a time. Volatile, as the transfer threads
     * clear it.
     */
    static volatile boolean uploadBusy = false;
    static AmazonS3 s3Client;
    static TransferUtility transferUtility;

    /**
     * Builds the shared S3 client and transfer utility from AppConfig values. Calling it again
     * replaces both for transfers started afterwards.
     */
    public static void initTransferUtility() {
        BasicAWSCredentials credentials = new BasicAWSCredentials(AppConfig.awsAccessKey, AppConfig.awsSecretKey);
        bucketName = AppConfig.awsBucket;
        ClientConfiguration cc = new ClientConfiguration();
        // Zero disables the socket timeout, so a slow transfer is not cut off.
        cc.setSocketTimeout(0);
        s3Client = new AmazonS3Client(credentials, cc);
        Region usEast1 = Region.getRegion(AppConfig.awsRegion);
        s3Client.setRegion(usEast1);
        // Set after the region, so requests go to the configured endpoint.
        s3Client.setEndpoint(AppConfig.s3Endpoint);
        AppConfig.logger.info("region:" + usEast1);

        transferUtility = TransferUtility.builder()
                .context(CACommonService.b)
                .s3Client(s3Client)
                .build();

        // Called only to create the handler instance; the returned value is not kept.
        TransferNetworkLossHandler.getInstance(CACommonService.b);
    }

    public static void logInfo(final String logString) {
    }

    /**
     * Same canonical prefix check as in DownloadTask, but on path strings. The trailing separator
     * stops a folder such as photos2 from matching photos.
     */
    private static boolean isInsideDirectory(String baseDir, String filePath) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath() + File.separator;
        return new File(filePath).getCanonicalPath().startsWith(basePath);
    }

    /**
     * Runs under the queue lock from processUploadQueue, and the download goes to a new thread so
     * the lock is released promptly. An empty id starts nothing and calls back into
     * processUploadQueue, which the reentrant lock allows on the same thread.
     */
    private void startDownload(String imageId) {
        if(imageId.equals("")){
            processUploadQueue();
        }else {
            new Thread(new DownloadTask(this, imageId)).start();
        }
    }

    public void startUpload(String imageId, String filePath, String note, String channelId, String profileType, String groupId, int channelType)
    {
        // Uploads do not pass through uploadQueue, so several can run at once.
        new Thread(new UploadTask(this, filePath, imageId, profileType, note, channelId, groupId, channelType)).start();
    }

    public void saveProfileImage(final String imageId, final String filePath, boolean isLocalProfile){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    AppConfig.logger.info("filepath here:" + filePath);
                    // Images are written to files only when this setting is 1. Otherwise nothing
                    // is saved and the queue just moves on.
                    if(ChatDatabase.getIntSetting("setings_profile_save_in_sdcard")==1){
                        AppConfig.logger.info("using sdcard to save profile pics");

                        String profileBaseDir = CACommonService.b.getExternalFilesDir(null)+ File.separator + AppConfig.profilePhotosFolder;
                        String thumbBaseDir = CACommonService.b.getExternalFilesDir(null)+ File.separator + AppConfig.thumbnailsFolder;
                        String profileFilePath = profileBaseDir + File.separator + imageId;
                        // Both folders are checked, since the id becomes a file name in each of
                        // them.
                        boolean pathsInside = isInsideDirectory(profileBaseDir, profileFilePath)
                                && isInsideDirectory(thumbBaseDir, thumbBaseDir + File.separator + imageId);
                        if(!pathsInside){
                            AppConfig.logger.info("invalid image id:" + imageId);
                        }
                        if(pathsInside && filePath!=null && new File(filePath).exists()) {
                            // An uploaded image lives outside the profile folder and is copied in,
                            // while a downloaded one is already there.
                            if (isLocalProfile) {
                                CallManager.ensureDirectory(AppConfig.profilePhotosFolder);
                                AppSession.copyFile(new File(filePath), new File(profileFilePath));
                            }


                            String thumbFilePath = CACommonService.b.getExternalFilesDir(null)+ File.separator + AppConfig.thumbnailsFolder + File.separator + imageId;
                            try {
                                AppConfig.logger.info("profile actual size:" + new File(filePath).length());
                                // Scaled to 96 by 96 and written as a JPEG at quality 100 under
                                // the thumbnails folder. A failure here is only printed, so the
                                // record below is still saved.
                                Bitmap scaledBitmap = ChatDatabase.loadScaledBitmap(filePath, 96, 96);
                                OutputStream os = new BufferedOutputStream(new FileOutputStream(thumbFilePath));
                                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                os.close();
                                AppConfig.logger.info("profile thumb size:" + new File(thumbFilePath).length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // For uploads the record points at the copy. For downloads it points
                            // at the given path, which is already inside the profile folder.
                            if(isLocalProfile){
                                ChatDatabase.saveImage(imageId, new byte[0], true, profileFilePath, thumbFilePath);
                            }else{
                                ChatDatabase.saveImage(imageId, new byte[0], true, filePath, thumbFilePath);
                            }

                            Intent intent = new Intent(BroadcastActions.PROFILE_IMAGE_UPDATED);
                            intent.putExtra("imageid", imageId);
                            LocalBroadcastManager.getInstance(CACommonService.b).sendBroadcast(intent);
                        }
                    }else{
                        AppConfig.logger.info("Error... should use db to save profile pics");
                    }
                    // Reached on every outcome that throws nothing, including a refused id, a
                    // missing file or the setting being off, so the queue does not wait on this
                    // image.
                    uploadBusy = false;
                    processUploadQueue();
                }catch (Exception e){
                    CallManager.logError(e);
                    // A failed copy or save must not stop the queue either.
                    uploadBusy = false;
                    processUploadQueue();
                }
            }
        }).start();
    }

    /**
     * Queues an image id for fetching and tries to start it at once. Empty ids are dropped, and
     * repeated ids are not merged, so an id queued twice is fetched twice.
     */
    public void enqueueUpload(String uuid) {
        if(!uuid.equals(""))
        {
            synchronized (uploadQueue) {
                uploadQueue.add(uuid);
            }
            processUploadQueue();
        }
    }

    // Takes the next queued image id and fetches it from the bucket, one at a time.
    final void processUploadQueue() {
        // Nothing starts while a transfer is in flight or uploads are paused; paused ids stay
        // queued until the next call here. The queue's lock is held throughout, so a transfer
        // thread that finishes meanwhile waits here and cannot start the same head again.
        synchronized (uploadQueue) {
            if (!uploadQueue.isEmpty() && !uploadBusy && !AppConfig.uploadPaused) {
                uploadBusy = true;
                // startDownload only starts a thread, so the head is still in place when it is
                // removed just after.
                startDownload(uploadQueue.getFirst());
                uploadQueue.removeFirst();
            } else {
                AppConfig.logger.info("yes in queee");
            }
        }
    }
}
