/*
 * A mutable record of one group member's receipt for a message: who it is (id, name, number), the
 * message's subject and text, and the delivered and read times.
 */
package app.media;

/** Delivery and read times of a group message for one member. */
public class MessageInfoModel {
    private String id;
    private String name;
    private String number;
    private String subject;
    private String text;
    /**
     * Both times stay 0 until set. They are set independently, so a read time can be present while
     * the delivered time is still 0.
     */
    private long deliveredDate;
    private long readDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDeliveredDate() {
        return deliveredDate;
    }

    public void setDeliveredDate(long deliveredDate) {
        this.deliveredDate = deliveredDate;
    }

    public long getReadDate() {
        return readDate;
    }

    public void setReadDate(long readDate) {
        this.readDate = readDate;
    }
}
