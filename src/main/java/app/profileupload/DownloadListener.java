/*
 * Reacts to one S3 download of a queued image id, started by DownloadTask. Progress and outcome go
 * out as local broadcasts with the id, the target path and a percentage, and the profiletype extra
 * is always "unknown". A completed transfer goes to ProfileImageUploader.saveProfileImage, which
 * later clears uploadBusy and moves the queue on. An error clears uploadBusy here and restarts the
 * queue at once. Both endings detach this listener from its observer.
 */
package app.profileupload;

import android.content.Intent;

import app.data.ChatDatabase;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.calbelia.services.CACommonService;
import config.AppConfig;
import app.constants.BroadcastActions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

class DownloadListener implements TransferListener {
    final DownloadTask downloadTask;
    final File file;
    /**
     * Kept so the listener can detach itself from the transfer once it ends.
     */
    final TransferObserver observer;

    DownloadListener(DownloadTask downloadTask, File file, TransferObserver observer)
    {
        this.downloadTask = downloadTask;
        this.file = file;
        this.observer = observer;
    }

    @Override
    public void onError(int id, Exception e) {
        // Cleared before processUploadQueue below; otherwise the queue would still see a transfer
        // in flight and start nothing.
        ProfileImageUploader.uploadBusy = false;
        // A failed transfer can leave a partial file at the target path, and it is removed so it
        // is not later read as the image.
        if(file.exists()){
            file.delete();
        }
        // The id is stored with no bytes and empty file and thumbnail paths, then flagged as still
        // pending download, so it is recorded without any local image.
        ChatDatabase.saveImage(downloadTask.imageId, new byte[0], true, "", "");
        ChatDatabase.updateImageField(downloadTask.imageId,"imagependingdownload","1");
        downloadTask.uploader.processUploadQueue();
        Intent intent = new Intent("imagesdbnotupdated");
        LocalBroadcastManager.getInstance(CACommonService.b).sendBroadcast(intent);

        observer.cleanTransferListener();

        try{
            Intent intent2 = new Intent(BroadcastActions.DOWNLOAD_FAILED);
            intent2.putExtra("profiletype", "unknown");
            intent2.putExtra("imageid", downloadTask.imageId);
            intent2.putExtra("filepath", file.getAbsolutePath());
            intent2.putExtra("transferpercentage", 0);
            LocalBroadcastManager.getInstance(CACommonService.b).sendBroadcast(intent2);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(int id, long transferred, long der) {
        // For example, transferred 512 with der 2048 gives 0.25 * 100 = 25. With der 0 the float
        // division gives NaN or Infinity, and the int cast turns these into 0 or
        // Integer.MAX_VALUE.
        int percentage = (int)(transferred / (float)der * 100);

        try{
            Intent intent2 = new Intent(BroadcastActions.DOWNLOAD_PROGRESS);
            intent2.putExtra("profiletype", "unknown");
            intent2.putExtra("imageid", downloadTask.imageId);
            intent2.putExtra("filepath", file.getAbsolutePath());
            intent2.putExtra("transferpercentage", percentage);
            LocalBroadcastManager.getInstance(CACommonService.b).sendBroadcast(intent2);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // Only COMPLETED is acted on; every other state is ignored here.
        if(state== TransferState.COMPLETED) {
            AppConfig.logger.info("download Status completed with id:" + downloadTask.imageId);
            AppConfig.logger.info("file.getAbsolutePath():"+ file.getAbsolutePath());
            AppConfig.logger.info("setProfile filepath test3");
            DownloadTask tsk = downloadTask;
            // isLocalProfile is false because the download already wrote the file into the profile
            // folder, so nothing is copied. The save runs on its own thread, so the success
            // broadcast below can go out before the thumbnail and record exist.
            tsk.uploader.saveProfileImage(tsk.imageId, file.getAbsolutePath(), false);

            observer.cleanTransferListener();



            AppConfig.logger.info("download profile success");

            try{
                Intent intent = new Intent(BroadcastActions.CSPROFILE_DOWNLOADSUCCESS);
                intent.putExtra("profiletype", "unknown");
                intent.putExtra("imageid", downloadTask.imageId);
                intent.putExtra("filepath", file.getAbsolutePath());
                intent.putExtra("transferpercentage",100);
                LocalBroadcastManager.getInstance(CACommonService.b).sendBroadcast(intent);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
