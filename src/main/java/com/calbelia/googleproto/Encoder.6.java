package com.calbelia.googleproto;

import android.database.Cursor;

import app.AppConfig;
import app.AppSession;

import java.io.ByteArrayOutputStream;

import app.data.ChatDatabase;
import app.calls.CallManager;

/**
 * Encodes the messages that the mobile client exchanges with the CAServer.
 */
public class Encoder {
    
    /**
     * Every request below starts with the same common header: this device's phone number, the
     * fixed client id and a fresh random transaction id. The message is then wrapped in a
     * version-1 envelope and passed to constructRequest together with its message-type tag.
     */
    public ByteArrayOutputStream promotionalNotificationReq(IamliveCommonClientServerMessage.promotionalType promotionaltype, String promotionalmessage) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.promotionalNotificationReq.Builder promotionNotReqBuilder = IamLiveProto.promotionalNotificationReq.newBuilder();
        promotionNotReqBuilder.setStHdrs(comBuilder.build());
        promotionNotReqBuilder.setStPromotionalType(promotionaltype);
        promotionNotReqBuilder.setSPromotionalMessage(promotionalmessage);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStPromotionalNotificationReq(promotionNotReqBuilder.build());
        
        // The type tag given to constructRequest must match the field set on the envelope; a
        // mismatch sends a message the server files under the wrong type.
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PROMOTIONAL_NOTIFICATION_RQT);
        
    }
    
    public ByteArrayOutputStream pullBlockContactDetailsReq() {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.pullBlockContactDetailsReq.Builder pullBlockContactDetailsBuilder = IamLiveProto.pullBlockContactDetailsReq.newBuilder();
        pullBlockContactDetailsBuilder.setStHdrs(comBuilder.build());
        // The username field repeats the phone number that is already in the header.
        pullBlockContactDetailsBuilder.setSusername(AppConfig.phoneNumber);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStpullBlockContactDetailsReq(pullBlockContactDetailsBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PULL_BLOCK_CONTACT_DETAILS_REQ);
    }
    
    public ByteArrayOutputStream pullBlockGroupDetailsReq() {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.pullBlockGroupDetailsReq.Builder pullBlockGroupDetailsBuilder = IamLiveProto.pullBlockGroupDetailsReq.newBuilder();
        pullBlockGroupDetailsBuilder.setStHdrs(comBuilder.build());
        pullBlockGroupDetailsBuilder.setSusername(AppConfig.phoneNumber);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStpullBlockGroupDetailsReq(pullBlockGroupDetailsBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PULL_BLOCK_GROUP_DETAILS_REQ);
    }
    
    /**
     * groupID is written to the log and then sent unchecked.
     */
    public ByteArrayOutputStream pullMyGroupDetailsReq(String groupID) {
        AppConfig.logger.info("pullMyGroupDetailsReq:" + groupID);
        
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.pullMyGroupDetailsReq.Builder pullMyGroupDetailsReqBuilder = IamLiveProto.pullMyGroupDetailsReq.newBuilder();
        pullMyGroupDetailsReqBuilder.setStHdrs(comBuilder.build());
        pullMyGroupDetailsReqBuilder.setSGroupID(groupID);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStPullMyGroupDetailsReq(pullMyGroupDetailsReqBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PULL_MY_GROUP_DETAILS_RQT);
        
    }
    
    public ByteArrayOutputStream pullMyGroupListReq() {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.pullMyGroupListReq.Builder pullMyGroupListReqBuilder = IamLiveProto.pullMyGroupListReq.newBuilder();
        pullMyGroupListReqBuilder.setStHdrs(comBuilder.build());
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStPullMyGroupListReq(pullMyGroupListReqBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_PULL_MY_GROUP_LIST_RQT);
    }
    
    /**
     * The stats message uses the IamLivestats envelope and type enum, not IamLiveProto. It has no
     * common header and carries the username and password directly instead.
     */
    public ByteArrayOutputStream putstats() {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLivestats.putstats.Builder builderputstats = IamLivestats.putstats.newBuilder();
        // The timestamp is taken when the message is built, not when it is sent.
        builderputstats.setUTimestamp(AppConfig.clock.currentTimestamp());
        builderputstats.setOsType(IamLivestats.ostype.E_ANDROID);
        String project_id = "";
        Cursor datas = ChatDatabase.queryAllRecords();
        // Only the first row of the app-details table is used. When the table is empty the project
        // id is sent as an empty string rather than being left unset.
        if (datas.getCount() > 0) {
            datas.moveToNext();
            AppConfig.logger.info("app details available.setting app details for stats");
            project_id = datas.getString(datas.getColumnIndexOrThrow("appdetailsappid"));
        }
        // The cursor is closed before the password is worked out, but an exception thrown by
        // getColumnIndexOrThrow above would skip this close.
        datas.close();
        builderputstats.setSProjectid(project_id);
        builderputstats.setSUsername(AppConfig.phoneNumber);
        String spassword = AppConfig.password;
        // Mode 1 sends the hash of the stored password, mode 2 the hash of the phone number
        // followed by the password, and any other value sends the stored password unchanged. The
        // setting is read again for the second test, so a change between the two reads can pick a
        // different branch.
        if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 1) {
            spassword = AppSession.hashPassword(spassword);
        } else if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 2) {
            spassword = AppConfig.phoneNumber + spassword;
            spassword = AppSession.hashPassword(spassword);
        }
        
        builderputstats.setSPassword(spassword);
        IamLivestats.msg.Builder buildermsg = IamLivestats.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStPutstats(builderputstats.build());
        ByteArrayOutputStream baos = constructRequest(buildermsg.build(), IamLivestats.msgtype.E_PUTSTATS);
        return baos;
    }
    
    public ByteArrayOutputStream reSendActivationCodeReq(boolean bIsCall) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.reSendActivationCodeReq.Builder reSendActivationCodeReqBuilder = IamLiveProto.reSendActivationCodeReq.newBuilder();
        reSendActivationCodeReqBuilder.setStHdrs(comBuilder.build());
        reSendActivationCodeReqBuilder.setBIsCall(bIsCall);
        
        Cursor datas = ChatDatabase.queryAllRecords();
        // With no rows the request goes out without any app details. With several rows only the
        // first is read.
        if (datas.getCount() > 0) {
            datas.moveToNext();
            AppConfig.logger.info("app details available.setting app details");
            // The builder is filled in before the non-empty check below. It is attached only if
            // that check passes.
            IamliveCommonClientServerMessage.appDetails.Builder appDetailsBuilder = IamliveCommonClientServerMessage.appDetails.newBuilder();
            appDetailsBuilder.setSAppName(datas.getString(datas.getColumnIndexOrThrow("appdetailsappname")));
            appDetailsBuilder.setSCustomerId(datas.getString(datas
                .getColumnIndexOrThrow("appdetailscustomerid")));
            appDetailsBuilder.setSAppId(datas.getString(datas.getColumnIndexOrThrow("appdetailsappid")));
            appDetailsBuilder.setSAppSecret(datas.getString(datas
                .getColumnIndexOrThrow("appdetailsappsecrete")));
            
            String sAppname = datas.getString(datas.getColumnIndexOrThrow("appdetailsappname"));
            String sCusid = datas.getString(datas.getColumnIndexOrThrow("appdetailscustomerid"));
            String sAppid = datas.getString(datas.getColumnIndexOrThrow("appdetailsappid"));
            String sAppsecretkey = datas.getString(datas.getColumnIndexOrThrow("appdetailsappsecrete"));
            // App details are attached only when at least one of the four columns is non-empty, so
            // a row of empty strings leaves the field unset. A null column value would throw here,
            // because equals is called on the value read from the cursor.
            if (!sAppname.equals("") || !sAppid.equals("") || !sCusid.equals("") || !sAppsecretkey.equals(""))
                reSendActivationCodeReqBuilder.setSAppDetails(appDetailsBuilder);
        }
        datas.close();
        String spassword_hash = ChatDatabase.getSettingString("setings_randomid");
        // Uses the same three-way rule as putstats: mode 1 hashes the stored random id, mode 2
        // hashes the phone number followed by it, and any other value sends it unchanged. The
        // value sent as the pass hash therefore depends on a setting the server must agree on.
        if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 1) {
            spassword_hash = AppSession.hashPassword(spassword_hash);
        } else if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 2) {
            spassword_hash = AppConfig.phoneNumber + spassword_hash;
            spassword_hash = AppSession.hashPassword(spassword_hash);
        }
        reSendActivationCodeReqBuilder.setSPassHash(spassword_hash);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStReSendActivationCodeReq(reSendActivationCodeReqBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_RESEND_ACTIVATION_CODE_RQT);
    }
    
    public ByteArrayOutputStream registerSipUserReq(String sUserName, String sPassword, String sSipServerAddress,
        int sSipServerPort, String sBrandPin, long ulTransId) {
        
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        // The transaction id comes from the caller instead of CallManager.randomId(), so the
        // caller can match the server's reply to this request.
        comBuilder.setUllTransId(ulTransId);
        
        String spassword = sPassword;
        // Only mode 2 changes the SIP password here, and it is prefixed with sUserName rather than
        // AppConfig.phoneNumber. Mode 1 leaves the password unchanged, unlike putstats and
        // reSendActivationCodeReq, so a caller must not assume the three methods hash alike.
        if (ChatDatabase.getIntSetting("setings_needupdatedpassword") == 2) {
            spassword = sUserName + sPassword;
            spassword = AppSession.hashPassword(spassword);
        }
        
        IamLiveProto.registerSipUserReq.Builder registerSipUserReqBuilder = IamLiveProto.registerSipUserReq.newBuilder();
        registerSipUserReqBuilder.setStHdrs(comBuilder.build());
        registerSipUserReqBuilder.setSUserName(sUserName);
        registerSipUserReqBuilder.setSPassword(spassword);
        registerSipUserReqBuilder.setSSipServerAddress(sSipServerAddress);
        registerSipUserReqBuilder.setSSipServerPort(sSipServerPort);
        registerSipUserReqBuilder.setSBrandPin(sBrandPin);
        registerSipUserReqBuilder.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStRegisterSipUserReq(registerSipUserReqBuilder.build());
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_REGISTER_SIP_USER_RQT);
    }
    
    /**
     * mediastring is a long and goes into the time field. The channel id and message are passed
     * through unchanged.
     */
    public ByteArrayOutputStream reportChannelAsIllegalReq(String channestring, String reportstring, long mediastring) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamliveStreamingExtensionMessage.reportChannelAsIllegalReq.Builder reportChannelAsIllegalRequestBuilder = IamliveStreamingExtensionMessage.reportChannelAsIllegalReq.newBuilder();
        reportChannelAsIllegalRequestBuilder.setStHdrs(comBuilder.build());
        reportChannelAsIllegalRequestBuilder.setSChannelID(channestring);
        reportChannelAsIllegalRequestBuilder.setSMessage(reportstring);
        reportChannelAsIllegalRequestBuilder.setSTime(mediastring);
        
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder buildermsg = IamliveStreamingExtensionMessage.streamingExtensionMsg
            .newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStReportChannelAsIllegalReq(reportChannelAsIllegalRequestBuilder.build());
        
        return constructRequest(buildermsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_REPORT_CHANNEL_AS_ILLEGAL_RQT);
        
    }
    
    /**
     * Builds a request like reportChannelAsIllegalReq, but sets the spam field and the
     * E_REPORT_CHANNEL_AS_SPAM_RQT type. The local builder name is shared with that method.
     */
    public ByteArrayOutputStream reportChannelasSpamReq(String channestring, String reportstring, long mediastring) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
   
        IamliveStreamingExtensionMessage.reportChannelAsSpamReq.Builder reportChannelAsIllegalRequestBuilder = IamliveStreamingExtensionMessage.reportChannelAsSpamReq.newBuilder();
        reportChannelAsIllegalRequestBuilder.setStHdrs(comBuilder.build());
        reportChannelAsIllegalRequestBuilder.setSChannelID(channestring);
        reportChannelAsIllegalRequestBuilder.setSMessage(reportstring);
        reportChannelAsIllegalRequestBuilder.setSTime(mediastring);
        
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder buildermsg = IamliveStreamingExtensionMessage.streamingExtensionMsg
            .newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStReportChannelAsSpamReq(reportChannelAsIllegalRequestBuilder.build());
        
        return constructRequest(buildermsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_REPORT_CHANNEL_AS_SPAM_RQT);
        
    }
    
    /**
     * Every argument is copied into the request field of the same meaning. Paging is driven by
     * itemsPerPage as the page size and itemstartfrom as the offset; for example, 20 and 40 ask
     * for the third page of 20.
     */
    public ByteArrayOutputStream searchChannelReq(String searchstringMessage, boolean channelNameSearch,
        boolean channelDescriptionSearch, boolean liveOnlyChannelSorting, boolean channelPopularitySorting,
        String locationSearch, int locationSearchRadius, IamliveStreamingExtensionMessage.channelCategory channelCategorySearch,
        IamliveStreamingExtensionMessage.channelType channelTypeSearch, boolean channelRatingSorting, boolean channelPopularityNoofLikesSorting,
        int itemsPerPage, int itemstartfrom) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        comBuilder.setSMobNu(AppConfig.phoneNumber);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamliveStreamingExtensionMessage.searchChannelReq.Builder searchChannelReqBuilder = IamliveStreamingExtensionMessage.searchChannelReq.newBuilder();
        searchChannelReqBuilder.setStHdrs(comBuilder.build());
        searchChannelReqBuilder.setSSearchString(searchstringMessage);
        searchChannelReqBuilder.setSIsNameSearch(channelNameSearch);
        searchChannelReqBuilder.setSIsDescriptionSearch(channelDescriptionSearch);
        searchChannelReqBuilder.setSIsLiveOnlyChannelSorting(liveOnlyChannelSorting);
        searchChannelReqBuilder.setSIsPopularitySorting(channelPopularitySorting);
        searchChannelReqBuilder.setSLocationSearch(locationSearch);
        searchChannelReqBuilder.setSLocationDistance(locationSearchRadius);
        searchChannelReqBuilder.setSChannelCategorySearch(channelCategorySearch);
        searchChannelReqBuilder.setSChannelTypeSearch(channelTypeSearch);
        searchChannelReqBuilder.setSIsAverageRatingSorting(channelRatingSorting);
        searchChannelReqBuilder.setSIsNoOfLikesSorting(channelPopularityNoofLikesSorting);
        searchChannelReqBuilder.setSPageSize(itemsPerPage);
        searchChannelReqBuilder.setSOffset(itemstartfrom);
        
        IamliveStreamingExtensionMessage.streamingExtensionMsg.Builder buildermsg = IamliveStreamingExtensionMessage.streamingExtensionMsg
            .newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStSearchChannelReq(searchChannelReqBuilder.build());
        
        return constructRequest(buildermsg.build(), IamliveStreamingExtensionMessage.streamingExtensionMsgType.E_SEARCH_CHANNEL_RQT);
        
    }
    
    /**
     * A self response has no common header block. The transaction id, return code and phone number
     * are set directly on the response, and the return code is always E_200_OK with an empty
     * phrase.
     */
    public ByteArrayOutputStream selfGroupChatDeleteRes(String groupphonenum, String chatidin) {
        IamLiveProto.groupChatDeleteRes.Builder groupchatDeleteResBuilder = IamLiveProto.groupChatDeleteRes.newBuilder();
        groupchatDeleteResBuilder.setUllTransId(CallManager.randomId());
        groupchatDeleteResBuilder.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        groupchatDeleteResBuilder.setSMobNu(AppConfig.phoneNumber);
        groupchatDeleteResBuilder.setSChatId(chatidin);
        groupchatDeleteResBuilder.setSReturnPhrase("");
        groupchatDeleteResBuilder.setSGroupId(groupphonenum);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStGroupChatDeleteRes(groupchatDeleteResBuilder.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_SELF_GROUP_CHAT_DELETE_RSP);
        
    }
    
    /**
     * peername is never read. The group id and the chat id in instring are the only values taken
     * from the arguments.
     */
    public ByteArrayOutputStream selfGroupchatReadRes(String peername, String groupphonenum, String instring) {
        IamLiveProto.groupChatReadRes.Builder builderRes = IamLiveProto.groupChatReadRes.newBuilder();
        builderRes.setUllTransId(CallManager.randomId());
        builderRes.setSMobNu(AppConfig.phoneNumber);
        builderRes.setSGroupID(groupphonenum);
        
        builderRes.setUChatID(instring);
        builderRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStSelfGroupChatReadRes(builderRes.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_SELF_GROUP_CHAT_READ_RSP);
    }
    
    /**
     * Builds the E_SELF_CHAT_DELETE_RSP response for the given chat id.
     * 
     */
    public ByteArrayOutputStream selfchatDeleteRes(String param) {
        IamLiveProto.chatDeleteRes.Builder chatDeleteResBuilder = IamLiveProto.chatDeleteRes.newBuilder();
        chatDeleteResBuilder.setUllTransId(CallManager.randomId());
        chatDeleteResBuilder.setEReturnCode(IamliveCommonMessage.retCodes.E_200_OK);
        chatDeleteResBuilder.setSMobNu(AppConfig.phoneNumber);
        chatDeleteResBuilder.setSChatId(param);
        chatDeleteResBuilder.setSReturnPhrase("");
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStChatDeleteRes(chatDeleteResBuilder.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_SELF_CHAT_DELETE_RSP);
    }
    
    /**
     * 
     * Builds the E_SELF_CHAT_READ_RSP response for the given chat id.
     * 
     */
    public ByteArrayOutputStream selfchatReadRes(String peerphoneno, String param) {
        IamLiveProto.chatReadRes.Builder builderRes = IamLiveProto.chatReadRes.newBuilder();
        builderRes.setUllTransId(CallManager.randomId());
        builderRes.setSMobNu(AppConfig.phoneNumber);
        builderRes.setUChatID(param);
        builderRes.setRet(IamliveCommonMessage.retCodes.E_200_OK);
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStSelfChatReadRes(builderRes.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_SELF_CHAT_READ_RSP);
    }
    
    public ByteArrayOutputStream sendActivationReq(String phoneno, String bref, String brandpin) {
        IamliveCommonMessage.commHdrs.Builder comBuilder = IamliveCommonMessage.commHdrs.newBuilder();
        // The header uses the phone number passed in rather than AppConfig.phoneNumber, because
        // activation runs before that number is confirmed.
        comBuilder.setSMobNu(phoneno);
        comBuilder.setSClientId("iamlive-Android");
        comBuilder.setUllTransId(CallManager.randomId());
        
        IamLiveProto.activateReq.Builder activateReqBuilder = IamLiveProto.activateReq.newBuilder();
        activateReqBuilder.setStHdrs(comBuilder.build());
        activateReqBuilder.setSActCode(bref);
        activateReqBuilder.setSBrandPin(brandpin);
        activateReqBuilder.setStOSName(IamliveCommonClientServerMessage.osType.E_ANDROID);
        
        Cursor datas = ChatDatabase.queryAllRecords();
        // The app-details row is optional. When it is missing, the activation request carries no
        // app details.
        if (datas.getCount() > 0) {
            datas.moveToNext();
            AppConfig.logger.info("app details available.setting app details");
            IamliveCommonClientServerMessage.appDetails.Builder appDetailsBuilder = IamliveCommonClientServerMessage.appDetails.newBuilder();
            appDetailsBuilder.setSAppName(datas.getString(datas.getColumnIndexOrThrow("appdetailsappname")));
            appDetailsBuilder.setSCustomerId(datas.getString(datas
                .getColumnIndexOrThrow("appdetailscustomerid")));
            appDetailsBuilder.setSAppId(datas.getString(datas.getColumnIndexOrThrow("appdetailsappid")));
            appDetailsBuilder.setSAppSecret(datas.getString(datas
                .getColumnIndexOrThrow("appdetailsappsecrete")));
            
            String sAppname = datas.getString(datas.getColumnIndexOrThrow("appdetailsappname"));
            String sCusid = datas.getString(datas.getColumnIndexOrThrow("appdetailscustomerid"));
            String sAppid = datas.getString(datas.getColumnIndexOrThrow("appdetailsappid"));
            String sAppsecretkey = datas.getString(datas.getColumnIndexOrThrow("appdetailsappsecrete"));
            // Same rule as in reSendActivationCodeReq: the details block is attached only if at
            // least one column is non-empty, and a null column value throws here.
            if (!sAppname.equals("") || !sAppid.equals("") || !sCusid.equals("") || !sAppsecretkey.equals(""))
                activateReqBuilder.setSAppDetails(appDetailsBuilder);
        }
        datas.close();
        
        IamLiveProto.msg.Builder buildermsg = IamLiveProto.msg.newBuilder();
        buildermsg.setUVersion(1);
        buildermsg.setStActivateReq(activateReqBuilder.build());
        
        return constructRequest(buildermsg.build(), IamLiveProto.msgType.E_ACTIVATE_RQT);
        
    }
    
}
