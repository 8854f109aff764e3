/*
 * Carries one caller-id number's details, its price fields and its selection state between screens
 * in two ways. One is as a Parcelable; the other is as JSON text, which setData parses with Gson
 * and copies field by field into this instance. Both routes handle the same eleven fields, so a
 * field added to the class must also be added to the parcel constructor, writeToParcel and
 * setData.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One caller-id (DID) number as the server lists it; the screens pass it to each other as the
 * "DIDData" extra, and a stored entry comes back as its JSON text.
 */
public class CallerIdEntry implements Parcelable {
    private String number;
    private String callerId;
    private String city;
    private String country;
    /**
     * active and isActive are two separate ints, each copied as it comes; nothing here combines
     * them.
     */
    private int active;
    private int isActive;
    /**
     * A boxed Double, so a missing price stays null; the parcel code moves it with writeValue and
     * readValue so that null survives.
     */
    private Double onetimeOfferPrice;
    private boolean selected;
    private String cost;
    private String totalSum;
    private String selectedId;

    public CallerIdEntry() {
    }

    protected CallerIdEntry(Parcel in) {
        number = in.readString();
        callerId = in.readString();
        city = in.readString();
        country = in.readString();
        active = in.readInt();
        isActive = in.readInt();
        // Gives back the Double that writeValue wrote, or null when null was written.
        onetimeOfferPrice = (Double) in.readValue(Double.class.getClassLoader());
        // selected travels as a single byte, 1 or 0.
        selected = in.readByte() != 0;
        cost = in.readString();
        totalSum = in.readString();
        selectedId = in.readString();
    }

    public static final Creator<CallerIdEntry> CREATOR = new Creator<CallerIdEntry>() {
        @Override
        public CallerIdEntry createFromParcel(Parcel in) {
            return new CallerIdEntry(in);
        }

        @Override
        public CallerIdEntry[] newArray(int size) {
            return new CallerIdEntry[size];
        }
    };

    /** Fills this entry from the JSON text of an entry (as stored under "DIDData"). */
    public void setData(String json) {
        // Gson fills fields by name, so the JSON keys must read number, callerId, city and so on.
        // A null or empty string gives null and leaves this entry unchanged, while malformed JSON
        // throws.
        CallerIdEntry other = new Gson().fromJson(json, CallerIdEntry.class);
        if (other == null) {
            return;
        }
        // Every field is copied, so a value missing from the JSON overwrites this entry with null,
        // 0 or false instead of keeping the old value.
        number = other.number;
        callerId = other.callerId;
        city = other.city;
        country = other.country;
        active = other.active;
        isActive = other.isActive;
        onetimeOfferPrice = other.onetimeOfferPrice;
        selected = other.selected;
        cost = other.cost;
        totalSum = other.totalSum;
        selectedId = other.selectedId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getActive() {
        return active;
    }

    public int getIsActive() {
        return isActive;
    }

    public Double getOnetimeOfferPrice() {
        return onetimeOfferPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Price of the number as the server formats it. */
    public String getCost() {
        return cost;
    }

    /** Amount the purchase screen shows as the total. */
    public String getTotalSum() {
        return totalSum;
    }

    /** Caller id the user has chosen; the chosen row is the one whose callerId equals it. */
    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor's read order exactly; one mismatch
        // shifts every field after it.
        dest.writeString(number);
        dest.writeString(callerId);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeInt(active);
        dest.writeInt(isActive);
        dest.writeValue(onetimeOfferPrice);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(cost);
        dest.writeString(totalSum);
        dest.writeString(selectedId);
    }
}
