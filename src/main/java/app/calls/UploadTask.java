/*
 * Uploads a chat attachment from a local path to the main bucket on whatever thread runs it,
 * resuming an earlier transfer when resumeId is non-zero. run checks that the file exists, builds
 * an S3 client from AppConfig's credentials, region and endpoint, starts or resumes the transfer,
 * registers an UploadListener and stores the transfer id in the chat row. The message fields are
 * not used here; the listener sends them to the server once the upload completes. Any failure ends
 * in the catch block with a failure broadcast.
 */
package app.calls;

import android.content.Intent;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.calbelia.services.CACommonService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.AppConfig;
import app.data.ChatDatabase;
import app.constants.BroadcastActions;

import java.io.File;
import java.io.FileNotFoundException;

class UploadTask implements Runnable{
    final CallManager callManager;
    /**
     * Id of an earlier transfer to resume; 0 means none.
     */
    final int resumeId;
    final String filePath;
    final String fileKey;
    final String chatId;
    /**
     * Compared by the listener against "Contact" and "Group" to choose the server call.
     */
    final String chatType;
    final int messageType;
    final String senderId;
    final String caption;
    final String mimeType;
    final String fileSize;
    final String thumbnailKey;
    final String title;
    final String subtitle;
    final boolean encrypted;

    UploadTask(CallManager _callManager, String _filePath, int _resumeId, String _fileKey, String _chatId, String _chatType, String _senderId,
               int _messageType, String _caption, String _mimeType, String _fileSize, String _thumbnailKey, String _title, String _subtitle, boolean _encrypted){
        callManager = _callManager;
        filePath = _filePath;
        resumeId = _resumeId;
        fileKey = _fileKey;
        chatId = _chatId;
        chatType = _chatType;
        senderId = _senderId;
        messageType = _messageType;
        caption = _caption;
        mimeType = _mimeType;
        fileSize = _fileSize;
        thumbnailKey = _thumbnailKey;
        title = _title;
        subtitle = _subtitle;
        encrypted = _encrypted;
    }

    @Override
    public void run()
    {
        try {
            String accessKey = AppConfig.awsAccessKey;
            String secretKey = AppConfig.awsSecretKey;
            String bucket = AppConfig.awsBucket;
            File file = new File(filePath);
            // Logged before the existence check, so a missing file shows size 0.
            AppConfig.logger.info("File size:" + file.length());
            // A missing file is handled as a failed upload: failure broadcast and stored id
            // reset.
            if (file.exists()) {
                ClientConfiguration s3Config = new ClientConfiguration();
                // A socket timeout of 0 means reads never time out.
                s3Config.setSocketTimeout(0);
                BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
                AmazonS3 s3Client = new AmazonS3Client(credentials, s3Config);
                s3Client.setRegion(Region.getRegion(AppConfig.awsRegion));
                s3Client.setEndpoint(AppConfig.s3Endpoint);
                TransferUtility transferUtility = TransferUtility.builder().context(CACommonService.appContext).s3Client(s3Client).build();
                // Creates the SDK's network-loss handler for the app context before the transfer
                // starts.
                TransferNetworkLossHandler.getInstance(CACommonService.appContext);
                TransferObserver uploadobserver = null;
                // Resume an earlier transfer if there is one, otherwise start a new upload
                if(resumeId != 0){
                    uploadobserver = transferUtility.resume(resumeId);
                    AppConfig.logger.info("File ctrls test: upload with old attempted");
                }
                // A new upload starts when there is no id, or when resume finds nothing for it.
                // For example, resumeId 7 with no such transfer returns null, and the file is
                // uploaded afresh under fileKey.
                if(resumeId == 0 || (resumeId != 0 && uploadobserver == null)){
                    uploadobserver = transferUtility.upload(bucket, fileKey, file);
                    AppConfig.logger.info("File ctrls test: upload with old attempted but continued as new");
                }
                if(uploadobserver != null) {
                    uploadobserver.setTransferListener(new UploadListener(this, uploadobserver, s3Client, bucket));
                    // Saving the id lets a later task pass it back as resumeId. It is saved once the
                    // listener is set, as the transfer reports only to the listeners set by then.
                    ChatDatabase.setChatIntField(chatId, "chatfiletransferid", uploadobserver.getId());
                    AppConfig.logger.info("File ctrls test: uploadobserver.getId():" + uploadobserver.getId());
                }
            } else {
                throw new FileNotFoundException(filePath);
            }
        }catch(Exception ex){
            // Every failure lands here, from a missing file to a client or transfer error. The
            // stored id is reset to 0, even one just saved above, and the same UPLOAD_FAILED
            // broadcast as the listener's error path is sent.
            CallManager.logError(ex);
            ChatDatabase.setChatIntField(chatId, "chatfiletransferid", 0);
            Intent uploadIntent = new Intent(BroadcastActions.UPLOAD_FAILED);
            uploadIntent.putExtra("chatid", chatId);
            uploadIntent.putExtra("filekey", fileKey);
            uploadIntent.putExtra("filepath", filePath);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(uploadIntent);
        }
    }
}
