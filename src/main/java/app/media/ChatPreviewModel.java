/*
 * Holds a picked file's uri text and its caption, and travels between screens as a Parcelable.
 * Equality goes by uri alone, so a list can find or drop a file whatever its caption.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked file (its uri text) and the caption typed for it; the preview screens hand lists of
 * them back as the "URL" extra. Two entries are equal when their uris are.
 */
public class ChatPreviewModel implements Parcelable {
    private final String uriString;
    private final String message;

    public ChatPreviewModel(String uriString, String message) {
        this.uriString = uriString;
        this.message = message;
    }

    protected ChatPreviewModel(Parcel in) {
        // Reads in the same order that writeToParcel writes; changing the order on one side only
        // would swap uri and caption.
        uriString = in.readString();
        message = in.readString();
    }

    public static final Creator<ChatPreviewModel> CREATOR = new Creator<ChatPreviewModel>() {
        @Override
        public ChatPreviewModel createFromParcel(Parcel in) {
            return new ChatPreviewModel(in);
        }

        @Override
        public ChatPreviewModel[] newArray(int size) {
            return new ChatPreviewModel[size];
        }
    };

    public String getUriString() {
        return uriString;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object other) {
        // String.valueOf turns a null uri into the text "null", so two entries with null uris are
        // equal and the comparison does not throw.
        return other instanceof ChatPreviewModel && String.valueOf(uriString).equals(((ChatPreviewModel) other).uriString);
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf text that equals compares, which keeps hash-based
        // collections consistent with equals.
        return String.valueOf(uriString).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uriString);
        dest.writeString(message);
    }
}
