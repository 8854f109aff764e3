/*
 * Follows one thumbnail upload. On completion it saves the local thumbnail through the call
 * manager under the task's file name and message id, then makes the uploaded object public in the
 * task's bucket. On error it deletes the local thumbnail file.
 */
package app.calls;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.AmazonS3;

import config.AppConfig;

import java.io.File;

class ThumbnailUploadListener implements TransferListener {

    final ThumbnailUploadTask thumbnailTask;
    final TransferObserver observer;
    final File file;
    /**
     * The client the upload ran on, reused to make the object public.
     */
    final AmazonS3 s3Client;

    ThumbnailUploadListener(ThumbnailUploadTask _thumbnailTask, TransferObserver _observer, File _file, AmazonS3 _s3Client){
        thumbnailTask = _thumbnailTask;
        observer = _observer;
        file = _file;
        s3Client = _s3Client;
    }

    @Override
    public void onError(int id, Exception ex)
    {
        AppConfig.logger.info("Status upload completed with error id:"+ thumbnailTask.fileName);
        // Detached before the cleanup, so this transfer sends the listener no further events.
        observer.cleanTransferListener();
        if(file.exists())
        {
            file.delete();
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
    {

    }

    @Override
    public void onStateChanged(int id, TransferState state)
    {
        // Only COMPLETED is handled; other states change nothing.
        if(state == TransferState.COMPLETED) {
            AppConfig.logger.info("Status thumbainal upload completed with id:" + thumbnailTask.fileName);
            observer.cleanTransferListener();
            thumbnailTask.callManager.saveThumbnail(thumbnailTask.fileName, file.getAbsolutePath(), thumbnailTask.messageId);
            CallManager.makeObjectPublic(s3Client, thumbnailTask.bucket, thumbnailTask.fileName);
        }
    }
}
