package app.calls;

import app.data.ChatDatabase;
import app.profileupload.ProfileImageUploader;
import com.calbelia.googleproto.Decoder;
import com.calbelia.googleproto.Encoder;
import com.calbelia.googleproto.IAmLiveResponse;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.googleproto.IamliveConferenceExtensionMessage;

import groups.GroupChangeLog;
import groups.PendingGroupMessage;
import config.AppConfig;
import java.util.LinkedList;
import java.util.UUID;

public class ChannelResponseHandler 
{
	static byte[] buffer = new byte[8192];
	static LinkedList<PendingGroupMessage> pendingQueue = new LinkedList<PendingGroupMessage>();
	public static LinkedList<PendingGroupMessage> pendingActivities = new LinkedList<PendingGroupMessage>();
	public static String conferenceTitle = "";
	public static String conferenceUrl = "";
	public static String conferenceOwner="";
	public static String conferenceHost="";
	public static String conferenceName="";
	public static String conferenceMessage="";
	public static String conferenceNote="";
	public static String channelId = "";
	public static String channelName = "";
	

	public static long lastSentTime=0L;
	public static long lastReceivedTime=0L;
	public static String lastSender="";
	public static String lastRecipient="";
	

	ProfileImageUploader imageCache = new ProfileImageUploader();
	
	Decoder decoder = new Decoder();
	Encoder encoder = new Encoder();
	
	/**
	 * Only the first nread bytes of a raw array are decoded.
	 */
	int messageCount = 0;
	

	public void sendPendingActivities(long groupId)
	{
		try
		{
			// Matching entries are only collected here and removed after the scan ends.
			LinkedList<PendingGroupMessage>pendingToRemove = new LinkedList<PendingGroupMessage>();
			for (PendingGroupMessage pm: pendingActivities)
			{
				if (groupId==pm.getGroupId())
				{if (ChatDatabase.getIntSetting("setings_enable_grp_activity_in_chat") == 1) 
				{
					ChatDatabase.insertMessage(UUID.randomUUID().toString(), pm.getMessage(), AppConfig.ownProfile.getNumber(),
							6 , 0, 1,
							pm.getGroupIdString(), pm.getGroupIdString(), 9, "",
							"", "", "", 0,false, "","","",false);	
				}

					// Entries for this group are dropped even when the activity setting is off, so
					// a later call never posts them.
					pendingToRemove.add(pm);

				}
			}
			for (PendingGroupMessage pm: pendingToRemove)
			{
				// The second pass removes after the loop, because removing from pendingActivities
				// inside the for-each would throw ConcurrentModificationException.
				pendingActivities.remove(pm);
			}
		}
		catch( Exception e ) { e.printStackTrace(); }
		
		
		
	}
	
	public void sendEntryNotifications(String gid)
	{
		try
		{
			// A gid with no log gives null here; the NullPointerException is caught below and the
			// entry stays in the map.
			GroupChangeLog thisLog=AppConfig.groupChangeLogs.get(gid);
			String nowL=thisLog.getCurrentLeaveNotice();
			String thenL=thisLog.getPreviousLeaveNotice();
			String nowM=thisLog.getMembershipNotice();
	
			
			// Each non-empty notice becomes its own chat row, in the order current leave, previous
			// leave, membership.
			if (!nowL.equals(""))
			{
				if (ChatDatabase.getIntSetting("setings_enable_grp_activity_in_chat") == 1)
				{
					ChatDatabase.insertMessage(UUID.randomUUID().toString(), nowL, AppConfig.ownProfile.getNumber(),
							6 , 0, 1, gid, gid, 9, "",
							"", "", "", 0,false, "","","",false);
				}
			}
			if (!thenL.equals(""))
			{
				if (ChatDatabase.getIntSetting("setings_enable_grp_activity_in_chat") == 1)
				{
					ChatDatabase.insertMessage(UUID.randomUUID().toString(), thenL, AppConfig.ownProfile.getNumber(),
							6 , 0, 1, gid, gid, 9, "",
							"", "", "", 0,false, "","","",false);
				}
			} 
			if (!nowM.equals(""))
			{
			if (ChatDatabase.getIntSetting("setings_enable_grp_activity_in_chat") == 1)
				{ 
				ChatDatabase.insertMessage(UUID.randomUUID().toString(), nowM, AppConfig.ownProfile.getNumber(),
						6 , 0, 1,
						gid, gid, 9, "",
						"", "", "", 0,false, "","","",false);
				}
			} 
			//finally remove it
			AppConfig.groupChangeLogs.remove(gid);

		}
		catch( Exception e ) { e.printStackTrace(); }

	}
	
	
	/**
	 * Returns false only when reading the response throws.
	 */
	public boolean handleConferenceResponse(IAmLiveResponse response)
	{
         if (response == null)
         {
	        // A null response counts as handled, not as an error.
	        return true;
          }
		try
		{
			AppConfig.logger.info("Got response:"+response.getConferenceProtoMessageType());
			IamliveConferenceExtensionMessage.conferenceExtensionMsgType dupType = response.getConferenceProtoMessageType();
			String displayMsg = "Nothing";

			// Only types 1, 2 and 3 are told apart; any other type logs "Nothing" and still
			// returns true.
			if (dupType.getNumber() == 3)
			{
				response.getConferenceProtoResponseMessage().getStCreateConferenceAckReq();
				displayMsg = "Conf ack ConferenceId:"+response.getConferenceProtoResponseMessage().getStCreateConferenceAckReq().getSConferenceId();
			}
			else if (dupType.getNumber() == 1)
			{
				AppConfig.logger.info("Conf Title:"+response.getConferenceProtoResponseMessage().getStCreateConferenceReq().getSTitle());
				response.getConferenceProtoResponseMessage().getStCreateConferenceReq();
				// Returns before the final log line, so only the title is logged for this type.
				return true;
			}
			else if (dupType.getNumber() == 2)
			{
				AppConfig.logger.info("Conf createConferenceRes Return code:"+response.getConferenceProtoResponseMessage().getStcreateConferenceRes().getEReturnCode());
				IamliveConferenceExtensionMessage.createConferenceRes cres = response.getConferenceProtoResponseMessage().getStcreateConferenceRes();
				// Return codes 200 and 202 both count as success; every other code is logged as
				// failure.
				if (cres.getEReturnCode().getNumber() == IamliveCommonMessage.retCodes.E_200_OK.getNumber() ||
				    cres.getEReturnCode().getNumber() == IamliveCommonMessage.retCodes.E_202_OK.getNumber() )
				{
					displayMsg = "Conf createConferenceRes success";
				}
				else
				{
					displayMsg = "Conf createConferenceRes failure";
				}

			}
			AppConfig.logger.info(displayMsg);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean handleRawMessage(byte[] array, int nread) {

		try
		{
		// A parse failure, or a null from logging the raw message, lands in the catch and returns
		// false with nothing logged.
		IAmLiveResponse response = decoder.parseResponse(array, nread);
		if (AppConfig.logRawMessages)
		AppConfig.logger.info("RAW message Received:"+response.getResponseMessage().toString());

		// dispatch by protocol type
		if (response.getprotoType() == 0)
		{
			handleMessageResponse( response);
		}
		else if (response.getprotoType() == 3)
		{
			handleResponse(response);
		}
		else if (response.getprotoType() == 4)
		{
			handleConferenceResponse(response);
		}
		else
		{
			// The dispatch result is ignored; this method returns true whenever no exception
			// escapes.
			handleOtherResponse(response); 
		}

		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}
	
}
