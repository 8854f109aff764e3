/*
 * Makes a small JPEG thumbnail of an image or video and uploads it to S3 on whatever thread runs
 * it. run builds an S3 client from the given keys and checks that fileName stays inside the app's
 * files directory. It then draws the thumbnail from sourcePath according to thumbnailType, writes
 * it there as fileName and uploads it under the same key, leaving completion to a
 * ThumbnailUploadListener. When no thumbnail can be made, the message's thumbainalstatus is set to
 * 1 instead, and exceptions are only logged.
 */
package app.calls;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ThumbnailUploadTask implements Runnable{
    final CallManager callManager;
    final String fileName;
    /**
     * Selects the source kind listed in run; any value other than 4 or 5 yields no thumbnail.
     */
    final int thumbnailType;
    final String sourcePath;
    final String messageId;
    final String accessKey;
    final String secretKey;
    final String bucket;

    ThumbnailUploadTask(CallManager _callManager, String _accessKey, String _secretKey, String _fileName, int _thumbnailType, String _sourcePath, String _messageId, String _bucket){
        callManager = _callManager;
        accessKey = _accessKey;
        secretKey = _secretKey;
        fileName = _fileName;
        thumbnailType = _thumbnailType;
        sourcePath = _sourcePath;
        messageId = _messageId;
        bucket = _bucket;
    }

    @Override
    public void run()
    {
        try {
            BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
            ClientConfiguration s3Config = new ClientConfiguration();
            s3Config.setSocketTimeout(0);
            AmazonS3 s3Client = new AmazonS3Client(credentials, s3Config);
            s3Client.setRegion(Region.getRegion(AppConfig.awsRegion));
            s3Client.setEndpoint(AppConfig.s3Endpoint);
            TransferUtility transferUtility = TransferUtility.builder().context(CACommonService.appContext).s3Client(s3Client).build();
            TransferNetworkLossHandler.getInstance(CACommonService.appContext);
            File filesDir = CACommonService.appContext.getFilesDir();
            // fileName serves both as the local file name and as the S3 key.
            File file = new File(filesDir.getPath() + "/" + fileName);
            if (!isInsideDir(filesDir, file)) {
                throw new IOException("File name outside files directory: " + fileName);
            }
            Bitmap bmThumbnail = null;
            // 4: image source, 5: video source
            if(thumbnailType == 4){
                // 6 * 16 gives 96 pixels for both sides.
                int w = 6 * 16;
                int h = 6 * 16;
                bmThumbnail = ChatDatabase.loadScaledBitmap(sourcePath, w, h);
            }
            else if(thumbnailType == 5){
                // MICRO_KIND asks Android for its smallest video thumbnail kind.
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(sourcePath, MediaStore.Images.Thumbnails.MICRO_KIND);
            }
            // Reached for an unreadable source or an unknown thumbnailType; no file is written and
            // nothing is uploaded.
            if(bmThumbnail == null){
                AppConfig.logger.info("ERROR ERROR ERROR in creating Thumbnail");
                ChatDatabase.updateChatAndNotify(messageId, "thumbainalstatus", 1);
            }
            else {
                OutputStream outs = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 is the highest JPEG quality setting.
                bmThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, outs);
                // Closing flushes the buffer, so the size logged next and the upload both see the
                // whole JPEG.
                outs.close();
                AppConfig.logger.info("Thumbnail size:" + file.length());
                TransferObserver upobserver = transferUtility.upload(bucket, fileName, file);
                upobserver.setTransferListener(new ThumbnailUploadListener(this, upobserver, file, s3Client));
            }
        }catch(Exception ex){
            CallManager.logError(ex);
        }
    }

    /**
     * Same canonical-path check as in the download task: ".." and links are resolved, and the
     * appended separator keeps a sibling directory that shares the prefix from passing.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
