/*
 * Gson-mapped reply with a card_payment integer and a list of CardToken entries.
 */
package app.api;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardsResponse {

    @Expose
    @SerializedName("card_payment")
    private Integer cardPayment;
    /**
     * Stays null rather than empty when the JSON has no cards key, so getCards can return null.
     */
    @Expose
    @SerializedName("cards")
    private List<CardToken> cards = null;

    public Integer getCardPayment() {
        return cardPayment;
    }

    public List<CardToken> getCards() {
        return cards;
    }

}
