/*
 * Retrofit interface of form-encoded POST endpoints, resolved against the base URL of the client
 * it is created from. Each method returns an unexecuted Call that the caller runs with execute or
 * enqueue. Most replies stay raw Gson JsonObjects for the caller to pick apart, while the backup
 * list is parsed straight into BackupListResponse.
 */
package api;

import com.google.gson.JsonObject;

import d2.BackupListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The HTTP API. Every request names the user (username) and carries the signature key, the hash of
 * the user's number and session random id. Lists come back as {"data":{"message":[...]}}, errors as
 * {"error":{"message":...}}.
 */
public interface ApiService {

    /** The user's own numbers that can be shown as caller ID, each with the selected one. */
    @FormUrlEncoded
    @POST("callerid/list")
    Call<JsonObject> fetchCallerIds(@Field("username") String username, @Field("key") String key);

    /**
     * Sends the chosen number as the callerid form field; the reply comes back as a raw
     * JsonObject.
     */
    @FormUrlEncoded
    @POST("callerid/set")
    Call<JsonObject> setCallerId(@Field("username") String username, @Field("key") String key, @Field("callerid") String callerId);

    /** Numbers on offer; a null country or city is no filter. */
    @FormUrlEncoded
    @POST("did/list")
    Call<JsonObject> getDidList(@Field("username") String username, @Field("key") String key, @Field("country") String country,
                                @Field("city") String city, @Field("offset") int offset, @Field("limit") int limit);

    /**
     * Posts only the country to did/cities; the reply is a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("did/cities")
    Call<JsonObject> getCities(@Field("username") String username, @Field("key") String key, @Field("country") String country);

    /**
     * Same path and same fields as getDidList; the two differ only in name and return the same
     * request.
     */
    @FormUrlEncoded
    @POST("did/list")
    Call<JsonObject> getDidNumbers(@Field("username") String username, @Field("key") String key, @Field("country") String country,
                                   @Field("city") String city, @Field("offset") int offset, @Field("limit") int limit);

    /** The numbers the user owns. */
    @FormUrlEncoded
    @POST("did/mine")
    Call<JsonObject> getDndNumbers(@Field("username") String username, @Field("key") String key);

    /**
     * Sends the number to buy as the number field; success or error must be read from the raw
     * JsonObject reply.
     */
    @FormUrlEncoded
    @POST("did/purchase")
    Call<JsonObject> purchaseDidNumber(@Field("username") String username, @Field("key") String key, @Field("number") String number);

    /** The numbers another user owns, as {"success":{"didDetails":[{"number":...}]}}. */
    @FormUrlEncoded
    @POST("did/details")
    Call<JsonObject> getDidDetails(@Field("username") String username, @Field("key") String key, @Field("contact") String contact);

    /** Wallpaper paths under AppConfig.imageBaseUrl, as data.message.darkfiles/lightfiles/colourfiles. */
    @FormUrlEncoded
    @POST("wallpapers/list")
    Call<JsonObject> getWallpapers(@Field("username") String username, @Field("key") String key, @Field("limit") String limit);

    /** Records a chat backup stored on Google Drive. */
    @FormUrlEncoded
    @POST("backup/save")
    Call<JsonObject> saveBackupInfo(@Field("username") String username, @Field("key") String key, @Field("email") String email,
                                    @Field("fileinfo") String fileInfo, @Field("location") String location);

    /**
     * Same path and fields as saveBackupInfo; only the fileinfo and location strings are sent,
     * never the file itself.
     */
    @FormUrlEncoded
    @POST("backup/save")
    Call<JsonObject> uploadBackup(@Field("username") String username, @Field("key") String key, @Field("email") String email,
                                  @Field("fileinfo") String fileInfo, @Field("location") String location);

    /** The user's recorded backups, newest first, as {"backups":[{"email","size","location","creationDate"}]}. */
    @FormUrlEncoded
    @POST("backup/list")
    Call<BackupListResponse> getBackupInfo(@Field("username") String username, @Field("key") String key);

    /**
     * The same backup/list request as getBackupInfo, parsed into the same BackupListResponse.
     */
    @FormUrlEncoded
    @POST("backup/list")
    Call<BackupListResponse> fetchBackupInfo(@Field("username") String username, @Field("key") String key);

    /**
     * A third name for the backup/list request; all three build identical calls.
     */
    @FormUrlEncoded
    @POST("backup/list")
    Call<BackupListResponse> fetchBackups(@Field("username") String username, @Field("key") String key);
}
