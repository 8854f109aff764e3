/*
 * Static helpers for a calling and chat app: image orientation from EXIF with a media store
 * fallback, bitmap rotation and PNG encoding, file copying, phone number formatting, SDP rewriting
 * for the chosen audio codec, and SHA-256 hex. preferAudioCodec reads codec and ptime choices from
 * ChatDatabase settings and calls removeRtpHeaderExt for some codecs. Shared state is the one
 * PhoneNumberUtil instance plus AppConfig's logger and region. Most methods catch their own
 * exceptions and return 0, false, null, an empty string or the text processed so far.
 */
package media;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import com.calbelia.services.CACommonService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import app.constants.AudioCodec;
import app.calls.CallManager;
import app.data.ChatDatabase;
import config.AppConfig;

public class AppSession
{
    /**
     * Library singleton shared by every call to formatPhoneNumber.
     */
    static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    public static void init()
    {
    }
    /**
     * Returns 90, 180 or 270 from EXIF when it gives a rotation, otherwise (API 19 and later) the
     * raw media store ORIENTATION value, or 0; any failure yields 0.
     */
    public static int getExifOrientation(String dst_path)
    {
        int exif_orientation_degrees=0;
        try
        {
            String[] orientation = { MediaStore.Images.ImageColumns.ORIENTATION };
            File file_path=new File(dst_path);
            Uri u=Uri.fromFile(file_path);

            AppConfig.logger.info("checkOrientation file path:"+dst_path);
            AppConfig.logger.info("checkOrientation file path Uri:"+u);
            ExifInterface exif = new ExifInterface(dst_path);
            Cursor cursor=null;
            int orientation_media_cursor=0;
            int orientation_exif=0;
            // EXIF is always read; from API 19 on the media store is also read and its value is
            // used when EXIF gives no rotation. Below API 19 the media value stays 0.
            orientation_exif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (Build.VERSION.SDK_INT >= 19)
            {
                try {
                    // Keeps the second colon-separated part of the document id, so an id of the
                    // form "image:42" yields "42", matched below against the images' _ID column.
                    String id = DocumentsContract.getDocumentId(u).split(":")[1];
                    // Only the ORIENTATION column is requested, so getInt(0) below reads that
                    // column of the first matching row.
                    cursor = CACommonService.b.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, orientation, MediaStore.Images.ImageColumns._ID + " = ?", new String[]{id}, null);
                    if (cursor != null)
                        cursor.moveToFirst();
                    // Any runtime failure in the id lookup, query or read is swallowed below,
                    // leaving the media value at 0.
                    orientation_media_cursor = cursor.getInt(0);
                } catch (RuntimeException ex) {
                    // Ignore error
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // The media store value is used as is unless an EXIF rotation was read
            switch (orientation_exif) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exif_orientation_degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exif_orientation_degrees = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exif_orientation_degrees = 90;
                    break;
                default:
                    // Normal, undefined and mirrored EXIF values all land here.
                    exif_orientation_degrees = orientation_media_cursor;
                    break;
            }

        }
        catch (Exception e)
        {
            // Failures such as ExifInterface being unable to read the file end here, and the
            // method returns 0.
            e.printStackTrace();
        }
        AppConfig.logger.info("checkOrientation exif orientation:"+exif_orientation_degrees);
        return exif_orientation_degrees;
    }
    public static Bitmap rotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        // Rotation is about the origin and createBitmap fits the result to the rotated bounds, so
        // 90 degrees turns a 400x300 source into a 300x400 bitmap; true enables filtering.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Synchronized on the class, so concurrent copies run one at a time; true is returned only
     * when every step, including both closes, completed without an exception.
     */
    synchronized public static boolean copyFile(File src,File dst) //file copy
    {
        boolean status=false;
        try
        {

            if(dst.exists())
            {
                AppConfig.logger.info("overwriting the file");
                // An existing destination is deleted first so createNewFile below starts from an
                // empty file.
                dst.delete();
            }
            else
            {
                AppConfig.logger.info("copying the file");
                AppConfig.logger.info("copying the file src:"+src.getAbsolutePath()+" name:"+src.getName());
                AppConfig.logger.info("copying the file dst:"+dst.getAbsolutePath()+" name:"+dst.getName());
            }

            dst.createNewFile();

            FileInputStream inputStream   = new FileInputStream(src);
            FileOutputStream outputStream = new FileOutputStream(dst);

            FileChannel inChannel  = inputStream.getChannel();
            FileChannel outChannel = outputStream.getChannel();

            // Copies from position 0 for the source's full size in a single transferTo call.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            inputStream.close();
            outputStream.close();

            status=true;
        }
        catch (Exception ex)
        {
            // Copy failures are logged through CallManager and leave status false.
            CallManager.logError(ex);
        }

        return status;
    }
    public static byte[] bitmapToPng(Bitmap bmp)
    {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            return byteArray;
        }catch (Exception e){
            CallManager.logError(e);
        }
        return null;
    }
    static public String formatPhoneNumber(String phone)
    {
        try {
            PhoneNumber n = null;

            // Numbers with "+" are passed with a null region, others with AppConfig.region;
            // null is returned when isValidNumber rejects the result or anything throws.
            if(phone.contains("+"))
                n = phoneUtil.parse(phone, null);
            else
                n = phoneUtil.parse(phone, AppConfig.region);
            // A number that parses but fails the numbering rules for its region returns null.
            if (phoneUtil.isValidNumber(n)) {
                return phoneUtil.format(n, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            }
        } catch (Exception ignored) {

        }
        return null;
    }
    /**
     * Splits on CRLF, keeps the first line as is and drops each later line containing
     * "rtp-hdrext", so lines v=0, a=extmap:1 urn:ietf:params:rtp-hdrext:sdes:mid and s=- become
     * v=0 and s=-. Every kept line gets a CRLF appended, and on an exception the text built so far
     * is returned.
     */
    public static String removeRtpHeaderExt(String sdp){

        String modify_sdp="";
        try {
            String[] lines = sdp.split("\r\n");
            modify_sdp=lines[0]+"\r\n";
            for (int i = 1; i < lines.length; i++) {
                if (lines[i].contains("rtp-hdrext")) {
                    String hr = lines[i];
                    AppConfig.logger.info("rtp-hdrext line:" + hr);
                } else {
                    modify_sdp += lines[i]+"\r\n";
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return modify_sdp;


    }
    /**
     * Picks the codec from the first payload type of the first audio m-line, falling back to the
     * stored setting, then normalises setup and mixing attributes and adjusts ptime per codec. On
     * an exception the SDP is returned with whatever rewrites were applied before it.
     */
    public static String preferAudioCodec(String sdp){

        try {
            String preferred_codec = ChatDatabase.getSettingString("setings_preferred_audio_codec");
            AppConfig.logger.info("Preferredaudiocodec in call as per settings:" + preferred_codec);
            String[] lines = sdp.split("\r\n");
            for (int i = 0; i < lines.length; i++) {
                if (!lines[i].startsWith("m=audio")) {
                    continue;
                }
                String mine = lines[i];
                AppConfig.logger.info("mline:" + mine);

                // An m-line reads m=audio port proto fmt..., so index 3 is the first payload type;
                // "m=audio 9 UDP/TLS/RTP/SAVPF 111 0 8" gives 111 and opus. An unrecognised type
                // keeps the setting, and fewer than four fields throws into the catch below.
                String[] mline_param = mine.split(" ");
                if (mline_param[3].equals("18")) {
                    preferred_codec = AudioCodec.G729.name();
                }
                else if (mline_param[3].equals("0")) {
                    preferred_codec = AudioCodec.PCMU.name();
                }
                else if (mline_param[3].equals("8")) {
                    preferred_codec = AudioCodec.PCMA.name();
                }
                else if (mline_param[3].equals("111") || mline_param[3].equals("107")) {
                    preferred_codec = AudioCodec.opus.name();
                }
                AppConfig.logger.info("Preferredaudiocodec in call as per incoming sdp:" + preferred_codec);
                // Only the first audio m-line is examined.
                break;
            }

            // Both fixed roles become actpass, leaving the DTLS role open for the other side to
            // choose.
            sdp=sdp.replace("a=setup:passive","a=setup:actpass");
            sdp=sdp.replace("a=setup:active","a=setup:actpass");
            sdp=sdp.replace("a=extmap-allow-mixed\r\n","");
            AppConfig.logger.info("Final preferredaudiocodec in call:" + preferred_codec);
            // A missing or empty setting with no match in the SDP is treated like G729.
            if(preferred_codec==null || preferred_codec.equals("") || preferred_codec.equals(AudioCodec.G729.name())) {

                sdp = removeRtpHeaderExt(sdp);
                String ptime = ChatDatabase.getSettingString("setings_ptime");
                AppConfig.logger.info("Setting ptime for G729 as " + ptime);
                // Each of 60, 80 and 20 becomes the stored ptime; other values such as 30 are
                // kept, and the setting is appended as a new last line only when no ptime exists
                // at all.
                sdp=sdp.replaceAll("a=ptime:60","a=ptime:"+ptime);
                sdp=sdp.replaceAll("a=ptime:80","a=ptime:"+ptime);
                sdp=sdp.replaceAll("a=ptime:20","a=ptime:"+ptime);
                if(!sdp.contains("a=ptime"))
                {
                    sdp=sdp+"a=ptime:"+ptime+"\r\n";
                }
            }else if(preferred_codec.equals(AudioCodec.opus.name()))
            {
                AppConfig.logger.info("Setting ptime for opus as 60");
                String ptime = ChatDatabase.getSettingString("setings_ptime");
                // Opus takes the same stored ptime as the G729 branch, but its header extensions
                // are kept.
                sdp = sdp.replaceAll("a=ptime:80", "a=ptime:" + ptime);
                sdp = sdp.replaceAll("a=ptime:20", "a=ptime:" + ptime);
                sdp = sdp.replaceAll("a=ptime:60", "a=ptime:" + ptime);
                if (!sdp.contains("a=ptime")) {
                    sdp = sdp + "a=ptime:" + ptime  + "\r\n";
                }
                // Rewrites the text maxaveragebitrate=8000 to maxaveragebitrate=512000.
                sdp=sdp.replaceAll("maxaveragebitrate=8000","maxaveragebitrate=512000");

            }
            else if (preferred_codec.equals(AudioCodec.PCMU.name())){

                AppConfig.logger.info("Setting ptime for PCMU as 20");
                // PCMU and PCMA force 60 and 80 down to 20 but leave other ptime values, and strip
                // header extensions only after the ptime edits.
                sdp=sdp.replaceAll("a=ptime:80","a=ptime:20");
                sdp=sdp.replaceAll("a=ptime:60","a=ptime:20");
                if(!sdp.contains("a=ptime"))
                {
                    AppConfig.logger.info("Adding ptime from app:20");
                    sdp=sdp+"a=ptime:20\r\n";
                }
                sdp = removeRtpHeaderExt(sdp);
            }
            else if (preferred_codec.equals(AudioCodec.PCMA.name())){

                AppConfig.logger.info("Setting ptime for PCMA as 20");
                sdp=sdp.replaceAll("a=ptime:80","a=ptime:20");
                sdp=sdp.replaceAll("a=ptime:60","a=ptime:20");
                if(!sdp.contains("a=ptime"))
                {
                    AppConfig.logger.info("Adding ptime from app:20");
                    sdp=sdp+"a=ptime:20\r\n";
                }
                sdp = removeRtpHeaderExt(sdp);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return sdp;
    }
    /**
     * Hashes the US-ASCII bytes of base and returns the digest as lowercase hex, or an empty
     * string if anything throws.
     */
    public static String sha256Hex(String base) {
        try{
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(base.getBytes(Charset.forName("US-ASCII")), 0, base.length());
            byte[] digest = md.digest();
            // Signum 1 reads the digest as a non-negative number, so no minus sign appears.
            BigInteger bi = new BigInteger(1, digest);
            // The width is digest.length times 2, which is 64 for SHA-256's 32 bytes, and zero
            // padding keeps leading zero bytes, so a digest starting 0x0a still begins with "0a".
            String hex = String.format("%0" + (digest.length << 1) + "x", bi);
            return hex;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
