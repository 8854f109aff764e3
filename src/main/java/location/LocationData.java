/*
 * Mutable holder; the coordinates are primitive doubles, so they are never null.
 */
package location;

/** A shared location: its coordinates and, when known, an address line. */
public class LocationData {
    private double latitude;
    private double longitude;
    private String address;

    public LocationData(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Takes a boxed Double, so passing null throws NullPointerException when it is unboxed into
     * the field; setLongitude behaves the same.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
