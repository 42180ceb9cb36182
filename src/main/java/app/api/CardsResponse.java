package app.api;

import java.util.List;
import p5.Expose;
import p5.SerializedName;

public class CardsResponse {

    @Expose
    @SerializedName("card_payment")
    private Integer cardPayment;
    /**
     * Starts null, so getCards returns null rather than an empty list until a value is filled in.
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
