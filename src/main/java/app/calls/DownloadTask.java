/*
 * Downloads one object from S3 into the app's files directory on whatever thread runs it. run
 * builds an S3 client from the given key pair, taking region and endpoint from AppConfig. It
 * rejects any file name that would resolve outside the files directory, then downloads the object
 * keyed by fileName from bucket and registers a DownloadListener, which later saves the file
 * through callManager. Every exception is only logged, and then no listener is set.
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

import java.io.File;
import java.io.IOException;

class DownloadTask  implements Runnable{
    final CallManager callManager;
    final String fileName;
    final String messageId;
    final String accessKey;
    final String secretKey;
    final String bucket;

    DownloadTask(CallManager _callManager, String _accessKey, String _secretKey, String _fileName, String _bucket, String _messageId){
        callManager = _callManager;
        accessKey = _accessKey;
        secretKey = _secretKey;
        fileName = _fileName;
        bucket = _bucket;
        messageId = _messageId;
    }

    @Override
    public void run()
    {
        try {
            BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
            ClientConfiguration s3Config = new ClientConfiguration();
            // A socket timeout of 0 means reads never time out, so a slow, large transfer is not
            // cut off.
            s3Config.setSocketTimeout(0);
            AmazonS3 s3Client = new AmazonS3Client(credentials, s3Config);
            s3Client.setRegion(Region.getRegion(AppConfig.awsRegion));
            s3Client.setEndpoint(AppConfig.s3Endpoint);
            TransferUtility transferUtility = TransferUtility.builder().context(CACommonService.appContext).s3Client(s3Client).build();
            // Creates the SDK's network-loss handler for the app context before any transfer
            // starts.
            TransferNetworkLossHandler.getInstance(CACommonService.appContext);
            File filesDir = CACommonService.appContext.getFilesDir();
            File file = new File(filesDir.getPath() + "/" + fileName);
            if (!isInsideDir(filesDir, file)) {
                throw new IOException("File name outside files directory: " + fileName);
            }
            TransferObserver observer = transferUtility.download(bucket, fileName, file);
            observer.setTransferListener(new DownloadListener(this, observer, file));
        }catch(Exception ex){
            CallManager.logError(ex);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. For example, a name
     * of "../x" resolves into the parent of the files directory and fails the check, which makes
     * run throw.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator keeps a sibling directory such as "files2" from passing as inside
        // "files" on a plain prefix match.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
