/*
 * Follows one call-recording upload and reports it to the rest of the app through local broadcasts
 * carrying the call id, file key and file path. Progress is stored as a percentage in the call log
 * and broadcast. On completion it tells the server the recording's file key, broadcasts that the
 * upload is done, then makes the S3 object public using the client and bucket the task uploaded
 * with. An error sends a failure broadcast, and both completion and error detach the listener from
 * the observer.
 */
package app.calls;

import android.content.Intent;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.AmazonS3;
import com.calbelia.services.CACommonService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.AppConfig;
import app.data.ChatDatabase;
import app.constants.BroadcastActions;

class RecordingUploadListener implements TransferListener {

    /**
     * The task that started the upload; its call id, file key and file path fill every broadcast
     * and the server call.
     */
    final RecordingUploadTask recordingTask;
    final TransferObserver observer;
    final AmazonS3 s3Client;
    final String bucket;

    RecordingUploadListener(RecordingUploadTask _recordingTask, TransferObserver _observer, AmazonS3 _s3Client, String _bucket){
        recordingTask = _recordingTask;
        observer = _observer;
        s3Client = _s3Client;
        bucket = _bucket;
    }

    @Override
    public void onError(int id, Exception ex)
    {
        AppConfig.logger.info("Status recording completed with error id:" + recordingTask.fileKey);
        ex.printStackTrace();
        observer.cleanTransferListener();
        Intent uploadIntent = new Intent(BroadcastActions.CSCALL__UPLOADCALLRECORDFILEFAILED);
        uploadIntent.putExtra("callid", recordingTask.callId);
        uploadIntent.putExtra("filekey", recordingTask.fileKey);
        uploadIntent.putExtra("filepath", recordingTask.filePath);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(uploadIntent);
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
    {
        // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 * 100 = 25, where
        // integer division would stay at 0 until the end. With bytesTotal 0 and bytesCurrent 0 the
        // result is NaN, which the cast turns into 0.
        int percentage = (int) (bytesCurrent / (float)bytesTotal * 100);
        // A failing database write is swallowed, so the log line and the progress broadcast still
        // happen.
        try {
            ChatDatabase.updateCallLogField(recordingTask.callId, "callog_transfer_percentage", percentage);
        }catch(Exception ex2){}
        AppConfig.logger.info("Upload recording file Progress:" + percentage);
        Intent downloadIntent = new Intent(BroadcastActions.CSCALL_UPLOADCALLRECORDPROGRESS);
        downloadIntent.putExtra("callid", recordingTask.callId);
        downloadIntent.putExtra("filekey", recordingTask.fileKey);
        downloadIntent.putExtra("filepath", recordingTask.filePath);
        downloadIntent.putExtra("transferpercentage", percentage);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(downloadIntent);}

    @Override
    public void onStateChanged(int id, TransferState state)
    {
        if(state == TransferState.COMPLETED) {
            AppConfig.logger.info("Status recording upload completed with id:" + recordingTask.fileKey);
            observer.cleanTransferListener();
            recordingTask.callManager.serverClient.setCallRecordingFileName(recordingTask.callId, recordingTask.fileKey);
            Intent uploadIntent = new Intent(BroadcastActions.CSCALL__UPLOADCALLRECORDFILEDONE);
            uploadIntent.putExtra("callid", recordingTask.callId);
            uploadIntent.putExtra("filekey", recordingTask.fileKey);
            uploadIntent.putExtra("filepath", recordingTask.filePath);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(uploadIntent);
            CallManager.makeObjectPublic(s3Client, bucket, recordingTask.fileKey);
        }
    }
}
