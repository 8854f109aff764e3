/*
 * Serializable holder for an amount and an intent string, set through setters. toString shows
 * unset fields as null, for example amount='10', intent='null'.
 */
package app.ui.attrs;

import java.io.Serializable;

public class PaymentRequest implements Serializable {
    private String amount;
    private String intent;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    @Override
    public String toString() {
        return "PaymentRequest{" +
                "amount='" + amount + '\'' +
                ", intent='" + intent + '\'' +
                '}';
    }
}
