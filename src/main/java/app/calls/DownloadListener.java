/*
 * Reacts to the events of one S3 download. On completion it passes the task's file name, the
 * downloaded file's path and the message id to the call manager's saveThumbnail. On error it
 * deletes whatever local file the transfer left behind.
 */
package app.calls;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import config.AppConfig;

import java.io.File;

class DownloadListener implements TransferListener {

    final DownloadTask downloadTask;
    final TransferObserver observer;
    final File file;

    DownloadListener(DownloadTask _downloadTask, TransferObserver _observer, File _file){
        downloadTask = _downloadTask;
        observer = _observer;
        file = _file;
    }

    @Override
    public void onError(int id, Exception ex)
    {
        AppConfig.logger.info("Status completed with erorr TEST:" + file.getAbsolutePath());
        // Detaches the listener from the observer, so this transfer sends it no more events.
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
        // Only COMPLETED triggers the save, and every other state is ignored.
        if(state == TransferState.COMPLETED) {
            AppConfig.logger.info("Status completed with id:" + downloadTask.fileName);
            observer.cleanTransferListener();
            downloadTask.callManager.saveThumbnail(downloadTask.fileName, file.getAbsolutePath(), downloadTask.messageId);
        }
    }
}
