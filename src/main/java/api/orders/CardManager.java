/*
 * Manages the payment cards stored in the local database and tracks which one is selected by its
 * token. Each write reads the full card list, sets the selection flags in memory, then clears the
 * card table and reinserts every row, so the table is rewritten as a whole rather than edited in
 * place. syncCards replaces the stored list with one from the server, and fetchUserData starts the
 * request whose callback calls it.
 */
package api.orders;

import android.content.ContentValues;

import com.pk.taxiclient.App;
import com.pk.taxiclient.libs.network.retrofit.ApiService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

import app.order.SavedCard;
import app.api.CardToken;
import app.api.GetUserDataRequest;
import app.network.ApiCall;

import app.client.ApiClient;
import taxi.db.TaxiDatabase;

public final class CardManager {
   public static final CardManager instance = new CardManager();

        private CardManager() {
        }

       /**
        * Returns the first card flagged selected, in database order, or null when no card is
        * selected or the table is empty.
        */
       public final SavedCard getActiveCard() {
          Iterator<SavedCard> iterator = TaxiDatabase.getInstance().getCards().iterator();
          SavedCard bankCard;

          while (iterator.hasNext()) {
             bankCard = iterator.next();
             if (bankCard.isSelected()) {
                return bankCard;
             }
          }

          bankCard = null;
          return bankCard;
       }

   public final SavedCard saveCard(SavedCard card) {
           kotlin.jvm.internal.Intrinsics.checkNotNullParameter(card, "card");
               ArrayList<SavedCard> cards = TaxiDatabase.getInstance().getCards();
               SavedCard existing = null;

                     // Selects every stored card with the same token and deselects the rest. If
                     // several stored cards share the token, the last of them becomes the returned
                     // card.
                     for (SavedCard itemObj : cards) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(itemObj.getRecToken(), card.getRecToken())) {
                           itemObj.setSelected(1);
                           existing = itemObj;
                           continue;
                        }
                        itemObj.setSelected(0);
            }

               // An unknown token is appended as a new selected card. A known token keeps the
               // stored instance, so the caller gets back the database copy rather than its
               // argument.
               if (existing == null) {
                  card.setSelected(1);
                  cards.add(card);
            } else {
               card = existing;
            }

               ArrayList<ContentValues> list = new ArrayList<>();
                     for (SavedCard element : cards) {
                        list.add(element.toContentValues());
            }

                     // The table is cleared and then refilled from the in-memory list, so the list
                     // must hold every card by this point.
                     TaxiDatabase.getInstance().clearTable("card");
                     TaxiDatabase.getInstance().insertCards(list);
                    return card;
}

   /**
    * Marks the stored card with the same token as selected and all others as not selected. The
    * passed card is never inserted, so an unknown token leaves no card selected.
    */
   public final void updateCard(SavedCard card) {
           kotlin.jvm.internal.Intrinsics.checkNotNullParameter(card, "card");
               ArrayList<SavedCard> cards = TaxiDatabase.getInstance().getCards();

               ArrayList<ContentValues> list = new ArrayList<>();
                     for (SavedCard item : cards) {
                        item.setSelected(kotlin.jvm.internal.Intrinsics.areEqual(item.getRecToken(), card.getRecToken()) ? 1 : 0);
                        list.add(item.toContentValues());
            }

                     TaxiDatabase.getInstance().clearTable("card");
                     TaxiDatabase.getInstance().insertCards(list);
}

   public final ArrayList<SavedCard> syncCards(List<? extends CardToken> newCards) {
           kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newCards, "newCards");
               ArrayList<SavedCard> cards = TaxiDatabase.getInstance().getCards();
               // When both lists are empty there is nothing to do: the table is left untouched and
               // null is returned. A null result is what makes the payment callback clear the
               // table.
               if (newCards.isEmpty() && cards.isEmpty()) {
                  return null;
               }
                        String currentSelected = null;
                           // Remembers the token of the last selected card so that the selection
                           // survives the sync.
                           for (SavedCard savedCard : cards) {
                              if (savedCard.isSelected()) {
                                 currentSelected = savedCard.getRecToken();
                              }
            }

                     TaxiDatabase.getInstance().clearTable("card");
                                 ArrayList<ContentValues> list = new ArrayList<>();
                                 ArrayList<SavedCard> updatedCards = new ArrayList<>();
                                       // Server cards are deduplicated by token, and only the
                                       // first occurrence of each token is stored.
                                       HashSet seenTokens = new HashSet<>();
                                       int index = 0;

                                       for (Object element : newCards) {
          CardToken token = (CardToken) element;

                        if (!seenTokens.contains(token.getRecToken())) {
                           seenTokens.add(token.getRecToken());
                           String recToken = token.getRecToken();
                           String cardType = token.getCardType();
                           String maskedCard = token.getMaskedCard();
                           String cardBin = token.getCardBin();
                        SavedCard card;
                           // keep the previously selected card selected, or the first one if none was
                           if (currentSelected == null && index == 0) {
                     // Missing token, type, mask or BIN fields are stored as empty strings.
                     card = new SavedCard(recToken == null ? "" : recToken, cardType == null ? "" : cardType, maskedCard == null ? "" : maskedCard, cardBin == null ? "" : cardBin, 1);
               } else if (currentSelected != null && kotlin.jvm.internal.Intrinsics.areEqual(currentSelected, token.getRecToken())) {
                     card = new SavedCard(recToken == null ? "" : recToken, cardType == null ? "" : cardType, maskedCard == null ? "" : maskedCard, cardBin == null ? "" : cardBin, 1);
               } else {
                     // Also reached for every card when the old selected token is absent from the
                     // server list, which leaves no card selected. For example, an old selection B
                     // and a server list [A, B, A] store A unselected and B selected, and skip the
                     // second A.
                     card = new SavedCard(recToken == null ? "" : recToken, cardType == null ? "" : cardType, maskedCard == null ? "" : maskedCard, cardBin == null ? "" : cardBin, 0);
               }
                           updatedCards.add(card);
                           list.add(card.toContentValues());
            }
                           // Counts every element, duplicates included. Only index 0 matters, and
                           // the first element can never be a duplicate.
                           ++index;
         }

                     TaxiDatabase.getInstance().insertCards(list);
                    // If the server list is empty but cards were stored, the table ends up empty
                    // and an empty list is returned.
                    return updatedCards;
}

   public final void fetchUserData(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> complete) {
           kotlin.jvm.internal.Intrinsics.checkNotNullParameter(complete, "complete");
               GetUserDataRequest request = new GetUserDataRequest();
        String phone = App.Companion.getPrefs().getPhoneNumber();
               // keep only digits and '+'
               request.setPhoneNumber(new kotlin.text.Regex("[^\\d+]").replace(phone, ""));
            // After cleaning, a phone such as +1 (234) 567-89 is sent as +123456789.
            // PaymentCheckCallback reports the outcome to complete as a Boolean.
            Call call = ApiClient.getRetrofit().create(ApiService.class).getUserData(request);
               kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(call, "call");
               new ApiCall<>(call).enqueue(new PaymentCheckCallback(complete));
}


}
