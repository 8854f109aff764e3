/*
 * Mutable holder of one contact card, set through the constructor or the setters.
 */
package model;

import java.util.ArrayList;

/** A contact card sent in a chat: a name, its numbers and a label for each number. */
public class ChatInfo {
    private String name;
    private ArrayList<String> numbers;
    private ArrayList<String> labels;

    /**
     * numbers and labels are kept as given, not copied, and match index for index: labels.get(0)
     * names numbers.get(0).
     */
    public ChatInfo(String name, ArrayList<String> numbers, ArrayList<String> labels) {
        this.name = name;
        this.numbers = numbers;
        this.labels = labels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumbers(ArrayList<String> numbers) {
        this.numbers = numbers;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }
}
