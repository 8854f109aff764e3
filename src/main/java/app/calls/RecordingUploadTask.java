/*
 * Uploads a call recording from a local path to the recordings bucket on whatever thread runs it,
 * or resumes an earlier transfer when resumeId is non-zero. Credentials, bucket, region and
 * endpoint all come from AppConfig. Once a transfer is running, a RecordingUploadListener reports
 * its progress and result, and the transfer id is written to the call log row under the call id.
 * Any exception is only logged, and no failure broadcast is sent from here.
 */
package app.calls;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.calbelia.services.CACommonService;

import config.AppConfig;
import app.data.ChatDatabase;

import java.io.File;

class RecordingUploadTask implements Runnable{
    final CallManager callManager;
    /**
     * Id of an earlier transfer to resume; 0 means start a new upload.
     */
    final int resumeId;
    final String filePath;
    final String fileKey;
    final String callId;

    RecordingUploadTask(CallManager _callManager, String _filePath, String _callId, int _resumeId, String _fileKey){
        callManager = _callManager;
        filePath = _filePath;
        callId = _callId;
        resumeId = _resumeId;
        fileKey = _fileKey;
    }

    @Override
    public void run()
    {
        try {
            String accessKey = AppConfig.awsAccessKey;
            String secretKey = AppConfig.awsSecretKey;
            String bucket = AppConfig.recordingsBucket;
            BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
            ClientConfiguration s3Config = new ClientConfiguration();
            s3Config.setSocketTimeout(0);
            AmazonS3 s3Client = new AmazonS3Client(credentials, s3Config);
            s3Client.setRegion(Region.getRegion(AppConfig.awsRegion));
            s3Client.setEndpoint(AppConfig.s3Endpoint);
            TransferUtility transferUtility = TransferUtility.builder()
                    .context(CACommonService.appContext)
                    .s3Client(s3Client)
                    .build();
            // Creates the SDK's network-loss handler for the app context before the transfer is
            // started or resumed.
            TransferNetworkLossHandler.getInstance(CACommonService.appContext);
            File file = new File(filePath);
            AppConfig.logger.info("Recording upload path:" + filePath);
            // File.length() reports 0 for a missing file, so this log line does not fail on its
            // own.
            AppConfig.logger.info("Recording upload size:" + file.length());
            AppConfig.logger.info("Recording callid:" + callId);
            TransferObserver uploadobserver = null;
            // Resume an earlier transfer if there is one, otherwise start a new upload
            if(resumeId != 0){
                uploadobserver = transferUtility.resume(resumeId);
                AppConfig.logger.info("File ctrls test: upload with old attempted");
            }
            // A new upload also starts when resume returns null. For example, resumeId 7 with no
            // transfer of that id left sends the file up again under fileKey.
            if(resumeId == 0 || (resumeId != 0 && uploadobserver == null)){
                uploadobserver = transferUtility.upload(bucket, fileKey, file);
                AppConfig.logger.info("File ctrls test: upload with old attempted but continued as new");
            }
            if(uploadobserver != null) {
                uploadobserver.setTransferListener(new RecordingUploadListener(this, uploadobserver, s3Client, bucket));
                // Saving the id lets a later task resume this transfer. It is saved once the
                // listener is set, as the transfer reports only to the listeners set by then.
                ChatDatabase.updateCallLogField(callId, "recordingfiletransferid", uploadobserver.getId());
            }
        } catch (Exception ex) {
            CallManager.logError(ex);
        }
    }
}
