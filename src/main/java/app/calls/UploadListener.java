/*
 * Follows one chat file upload and reports it through local broadcasts carrying the chat id, file
 * key and file path. Progress is stored in the chat row's transfer_percentage and broadcast. On
 * completion, unless AppConfig.uploadMessageDisabled is set, the server is sent a chat edit built
 * from the task's message fields, then the done broadcast follows and the object is made public.
 * On error, and on completion with messages disabled, chatfiletransferid goes back to 0.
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

class UploadListener implements TransferListener {

    /**
     * Holds every message field that the completion step forwards to the server.
     */
    final UploadTask uploadTask;
    final TransferObserver observer;
    final AmazonS3 s3Client;
    final String bucket;

    UploadListener(UploadTask _uploadTask, TransferObserver _observer, AmazonS3 _s3Client,String _bucket){
        uploadTask = _uploadTask;
        observer = _observer;
        s3Client = _s3Client;
        bucket = _bucket;
    }

    @Override
    public void onError(int id, Exception ex)
    {
        AppConfig.logger.info("Status upload file completed with error id:" + uploadTask.fileKey);
        ex.printStackTrace();
        observer.cleanTransferListener();
        // With the stored id back at 0, a task given it as resumeId starts a fresh upload instead
        // of resuming the failed one.
        ChatDatabase.setChatIntField(uploadTask.chatId, "chatfiletransferid", 0);
        Intent uploadIntent = new Intent(BroadcastActions.UPLOAD_FAILED);
        uploadIntent.putExtra("chatid", uploadTask.chatId);
        uploadIntent.putExtra("filekey", uploadTask.fileKey);
        uploadIntent.putExtra("filepath", uploadTask.filePath);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(uploadIntent);
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
    {
        // Float division keeps the fraction: 300 of 1200 bytes gives 0.25 * 100 = 25. bytesTotal 0
        // with bytesCurrent 0 gives NaN, which the cast turns into 0.
        int percentage = (int) (bytesCurrent / (float)bytesTotal * 100);
        // Database errors are swallowed, so the progress broadcast is still sent.
        try {
            ChatDatabase.setChatIntField(uploadTask.chatId, "transfer_percentage", percentage);
        }catch(Exception ex2){}
        AppConfig.logger.info("Upload file Progress:" + percentage);
        Intent downloadIntent = new Intent(BroadcastActions.UPLOAD_PROGRESS);
        downloadIntent.putExtra("chatid", uploadTask.chatId);
        downloadIntent.putExtra("filekey", uploadTask.fileKey);
        downloadIntent.putExtra("filepath", uploadTask.filePath);
        downloadIntent.putExtra("transferpercentage", percentage);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(downloadIntent);
    }

    @Override
    public void onStateChanged(int id, TransferState state)
    {
        if(state == TransferState.COMPLETED) {
            AppConfig.logger.info("Status upload completed with id:" + uploadTask.fileKey);
            observer.cleanTransferListener();
            if(!AppConfig.uploadMessageDisabled) {
                // Only "Contact" and "Group" send a server message. Any other chat type skips it
                // but still gets the done broadcast and the public object.
                if (uploadTask.chatType.equals("Contact")) {
                    uploadTask.callManager.serverClient.sendChatEdit(uploadTask.chatId, uploadTask.senderId, uploadTask.fileKey, uploadTask.messageType, uploadTask.filePath, uploadTask.caption, uploadTask.mimeType, uploadTask.fileSize, uploadTask.thumbnailKey, "", uploadTask.title, uploadTask.subtitle, uploadTask.encrypted);
                }
                else if (uploadTask.chatType.equals("Group")) {
                    uploadTask.callManager.serverClient.sendGroupChatEdit(uploadTask.chatId, uploadTask.senderId, uploadTask.fileKey, uploadTask.messageType, uploadTask.filePath, uploadTask.caption, uploadTask.mimeType, uploadTask.fileSize, uploadTask.thumbnailKey, "", uploadTask.title, uploadTask.subtitle, uploadTask.encrypted);
                }
            }
            else{
                // With messages disabled, the stored transfer id is cleared right away.
                ChatDatabase.setChatIntField(uploadTask.chatId, "chatfiletransferid", 0);
            }
            Intent uploadIntent = new Intent(BroadcastActions.CSCHAT_UPLOADFILEDONE);
            uploadIntent.putExtra("chatid", uploadTask.chatId);
            uploadIntent.putExtra("filekey", uploadTask.fileKey);
            uploadIntent.putExtra("filepath", uploadTask.filePath);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(uploadIntent);
            // Uses the same client and bucket the task uploaded with.
            CallManager.makeObjectPublic(s3Client, bucket, uploadTask.fileKey);
        }
    }
}
