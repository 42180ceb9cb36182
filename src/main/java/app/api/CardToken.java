/*
 * Carries a saved payment card's recurring token, card type, masked number and BIN under
 * snake_case JSON keys. It is either filled by Gson or copied from a SavedCard, and it exposes the
 * values through read-only getters.
 */
package app.api;

import app.order.SavedCard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardToken {
    @SerializedName("rec_token")
    @Expose
    private String recToken;

    @SerializedName("card_type")
    @Expose
    private String cardType;

    @SerializedName("masked_card")
    @Expose
    private String maskedCard;

    @SerializedName("card_bin")
    @Expose
    private String cardBin;

    public CardToken(){
    }

    /**
     * Copies the four values straight from the SavedCard, so a null card throws
     * NullPointerException.
     */
    public CardToken(SavedCard card) {
        this.recToken=card.getRecToken();
        this.cardType=card.getType();
        this.maskedCard=card.getMasked();
        this.cardBin=card.getBin();
    }

    public String getCardBin() {
        return cardBin;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMaskedCard() {
        return maskedCard;
    }

    public String getRecToken() {
        return recToken;
    }
}
