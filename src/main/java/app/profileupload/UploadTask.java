/*
 * Starts one upload of a local image file to the bucket under its image id and attaches an
 * UploadListener to follow it. ProfileImageUploader.startUpload runs it on a new thread. The
 * fields carry everything the listener needs for the follow-up request and broadcasts.
 */
package app.profileupload;

import app.calls.CallManager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import config.AppConfig;

import java.io.File;

class UploadTask implements Runnable {
    final ProfileImageUploader uploader;
    final String filePath;
    final String imageId;
    final String profileType;
    final String note;
    final String channelId;
    final String groupId;
    final int channelType;

    UploadTask(ProfileImageUploader uploader, String filePath, String imageId, String profileType, String note, String channelId, String groupId, int channelType) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.imageId = imageId;
        this.profileType = profileType;
        this.note = note;
        this.channelId = channelId;
        this.groupId = groupId;
        this.channelType = channelType;
    }

    @Override
    public void run() {
        try {
            // An empty path starts nothing: no transfer, no listener and no broadcast.
            if (!filePath.equals("")) {
                AppConfig.logger.info("file length:" + new File(filePath).length());

                // The image id becomes the object key, so uploading an id again replaces the
                // earlier object.
                TransferObserver uploadObserver = ProfileImageUploader.transferUtility.upload(ProfileImageUploader.bucketName, imageId, new File(filePath));

                AppConfig.logger.info("uploadobserver:" + uploadObserver);
                uploadObserver.setTransferListener(new UploadListener(this, uploadObserver));
            }
        }catch (Exception e){
            CallManager.logError(e);
            // A transfer that cannot start is reported as a failed one.
            new UploadListener(this, null).onError(0, e);
        }
    }
}
