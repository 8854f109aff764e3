/*
 * Follows one upload of a local image to the bucket, started by UploadTask, and reports how it
 * went. The task's profileType picks which request is encoded and handed to AppResetter.submit:
 * contact, editgroup, creategroup, createchannel or editchannel. editgroup and editchannel are
 * skipped when groupId is empty, and any other type sends nothing. Progress, failure and success
 * are broadcast locally with the type, the id, the source path and a percentage. On completion the
 * image is also saved locally through saveProfileImage and passed to CallManager.makeObjectPublic.
 */
package app.profileupload;

import android.content.Intent;

import app.calls.CallManager;
import app.calls.ChannelResponseHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.calbelia.googleproto.Encoder;
import com.calbelia.services.CACommonService;
import config.AppConfig;
import app.constants.BroadcastActions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Every request and broadcast takes its values from the task's fields. observer is null when the
 * transfer never started.
 */
class UploadListener implements TransferListener {
    final UploadTask uploadTask;
    final TransferObserver observer;

    UploadListener(UploadTask uploadTask, TransferObserver observer)
    {
        this.uploadTask = uploadTask;
        this.observer = observer;
    }

    @Override
    public void onError(int id, Exception e) {
        AppConfig.logger.info("Status upload completed with error id:" + uploadTask.imageId);
        ByteArrayOutputStream bos;
        // The same request as on success is encoded and submitted for each type, with the same
        // image id.
        if(uploadTask.profileType.equals("contact")) {
            AppResetter resetter = new AppResetter();
            Encoder encoder = new Encoder();
            bos = encoder.setProfileReq(uploadTask.note, uploadTask.channelId, uploadTask.imageId);
            resetter.submit(bos);
        }else if(uploadTask.profileType.equals("editgroup")){
            // An edit with an empty groupId sends nothing, both here and on success.
            if(!uploadTask.groupId.equals("")) {
                AppResetter resetter = new AppResetter();
                Encoder encoder = new Encoder();
                bos = encoder.sendEditGroupRequest(uploadTask.groupId, uploadTask.note, uploadTask.channelId, uploadTask.imageId);
                resetter.submit(bos);
            }
        }else if(uploadTask.profileType.equals("creategroup")){
            AppResetter resetter = new AppResetter();
            Encoder encoder = new Encoder();
            bos = encoder.createGroupReq(uploadTask.note, uploadTask.channelId, uploadTask.imageId, 0);
            resetter.submit(bos);
        }else if(uploadTask.profileType.equals("createchannel")){
            AppResetter resetter = new AppResetter();
            Encoder encoder = new Encoder();
            // channelType goes through CallManager.toChannelType before encoding, here and for
            // editchannel.
            bos = encoder.createUserChannelReq(uploadTask.note, uploadTask.channelId, uploadTask.imageId, CallManager.toChannelType(uploadTask.channelType), "");
            resetter.submit(bos);
        }else if(uploadTask.profileType.equals("editchannel")){
            if(!uploadTask.groupId.equals("")) {
                AppResetter resetter = new AppResetter();
                Encoder encoder = new Encoder();
                bos = encoder.updateChannelInfoReq(uploadTask.groupId, uploadTask.channelId, uploadTask.imageId, CallManager.toChannelType(uploadTask.channelType), "");
                resetter.submit(bos);
            }
        }

        // No observer when the transfer could not be started.
        if (observer != null) observer.cleanTransferListener();
        try{
            AppConfig.logger.info("Upload profile failed");
            // Any type outside the five known ones is reported as unknown; for example, "avatar"
            // becomes "unknown".
            String profileType = "unknown";
            if(uploadTask.profileType.equals("contact")){
                profileType = "contact";
            }else if(uploadTask.profileType.equals("editgroup")){
                profileType = "editgroup";
            }else if(uploadTask.profileType.equals("creategroup")){
                profileType = "creategroup";
            }else if(uploadTask.profileType.equals("createchannel")){
                profileType = "createchannel";
            }else if(uploadTask.profileType.equals("editchannel")){
                profileType = "editchannel";
            }

            Intent intent = new Intent(BroadcastActions.UPLOAD_FAILED);
            intent.putExtra("profiletype", profileType);
            intent.putExtra("imageid", uploadTask.imageId);
            intent.putExtra("filepath", uploadTask.filePath);
            // Zero percent marks the failure. The path is the local source file, not a bucket key.
            intent.putExtra("transferpercentage", 0);
            LocalBroadcastManager.getInstance(CACommonService.b).sendBroadcast(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(int id, long transferred, long der) {
        // Same arithmetic as in the download listener: 1 MB transferred with der 4 MB reports 25.
        // The value is logged and broadcast on every call.
        int percentage = (int)(transferred / (float)der * 100);
        AppConfig.logger.info("Upload profile Progress:" + percentage);

        try {
            String profileType = "unknown";
            if(uploadTask.profileType.equals("contact")){
                profileType = "contact";
            }else if(uploadTask.profileType.equals("editgroup")){
                profileType = "editgroup";
            }else if(uploadTask.profileType.equals("creategroup")){
                profileType = "creategroup";
            }else if(uploadTask.profileType.equals("createchannel")){
                profileType = "createchannel";
            }else if(uploadTask.profileType.equals("editchannel")){
                profileType = "editchannel";
            }

            Intent intent = new Intent(BroadcastActions.UPLOAD_PROGRESS);
            intent.putExtra("profiletype", profileType);
            intent.putExtra("imageid", uploadTask.imageId);
            intent.putExtra("filepath", uploadTask.filePath);
            intent.putExtra("transferpercentage", percentage);
            LocalBroadcastManager.getInstance(CACommonService.b).sendBroadcast(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // Only COMPLETED is acted on; every other state is ignored.
        if(state== TransferState.COMPLETED) {
            AppConfig.logger.info("Status upload completed with id:" + uploadTask.imageId);

            AppConfig.logger.info("setProfile filepath test2");
            // isLocalProfile is true, so the source image is copied into the profile folder before
            // its thumbnail and record are written. This runs on its own thread and does not hold
            // back the request below. getAbsolutePath resolves a relative filePath against the
            // process working directory.
            uploadTask.uploader.saveProfileImage(uploadTask.imageId, new File(uploadTask.filePath).getAbsolutePath(), true);

            if(uploadTask.profileType.equals("contact")) {
                // These static fields are set before the request is submitted, so they already
                // hold this upload's note, channel id and image id when it goes out.
                ChannelResponseHandler.conferenceNote = uploadTask.note;
                ChannelResponseHandler.channelId = uploadTask.channelId;
                ChannelResponseHandler.channelName = uploadTask.imageId;

                AppResetter resetter = new AppResetter();
                Encoder encoder = new Encoder();
                ByteArrayOutputStream bos = encoder.setProfileReq(uploadTask.note, uploadTask.channelId, uploadTask.imageId);
                resetter.submit(bos);
            }else if(uploadTask.profileType.equals("editgroup")){
                if(!uploadTask.groupId.equals("")) {
                    AppResetter resetter = new AppResetter();
                    Encoder encoder = new Encoder();
                    ByteArrayOutputStream bos = encoder.sendEditGroupRequest(uploadTask.groupId, uploadTask.note, uploadTask.channelId, uploadTask.imageId);
                    resetter.submit(bos);
                }
            }else if(uploadTask.profileType.equals("creategroup")){
                AppResetter resetter = new AppResetter();
                Encoder encoder = new Encoder();
                ByteArrayOutputStream bos = encoder.createGroupReq(uploadTask.note, uploadTask.channelId, uploadTask.imageId, 0);
                resetter.submit(bos);
            }else if(uploadTask.profileType.equals("createchannel")){
                AppResetter resetter = new AppResetter();
                Encoder encoder = new Encoder();
                ByteArrayOutputStream bos = encoder.createUserChannelReq(uploadTask.note, uploadTask.channelId, uploadTask.imageId, CallManager.toChannelType(uploadTask.channelType), "");
                resetter.submit(bos);
            }else if(uploadTask.profileType.equals("editchannel")){
                if(!uploadTask.groupId.equals("")) {
                    AppResetter resetter = new AppResetter();
                    Encoder encoder = new Encoder();
                    ByteArrayOutputStream bos = encoder.updateChannelInfoReq(uploadTask.groupId, uploadTask.channelId, uploadTask.imageId, CallManager.toChannelType(uploadTask.channelType), "");
                    resetter.submit(bos);
                }
            }

            // Detached only after the type's request has been submitted.
            observer.cleanTransferListener();

            AppConfig.logger.info("Upload profile success");
            String profileType = "unknown";
            if(uploadTask.profileType.equals("contact")){
                profileType = "contact";
            }else if(uploadTask.profileType.equals("editgroup")){
                profileType = "editgroup";
            }else if(uploadTask.profileType.equals("creategroup")){
                profileType = "creategroup";
            }else if(uploadTask.profileType.equals("createchannel")){
                profileType = "createchannel";
            }else if(uploadTask.profileType.equals("editchannel")){
                profileType = "editchannel";
            }


            // Unlike the broadcasts in onError and onProgressChanged, this one is outside a try
            // block, so an exception here also skips makeObjectPublic below.
            Intent intent = new Intent(BroadcastActions.CSPROFILE_UPLOADSUCCESS);
            intent.putExtra("profiletype", profileType);
            intent.putExtra("imageid", uploadTask.imageId);
            intent.putExtra("filepath", uploadTask.filePath);
            intent.putExtra("transferpercentage",100);
            LocalBroadcastManager.getInstance(CACommonService.b).sendBroadcast(intent);

            // Called last, with the shared client, the bucket and the image id as the object key.
            CallManager.makeObjectPublic(ProfileImageUploader.s3Client, ProfileImageUploader.bucketName, uploadTask.imageId);
        }
    }
}
