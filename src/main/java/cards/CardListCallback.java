/*
 * Navigation callbacks: main screen, intro, or a list of trip services.
 */
package cards;

import app.address2.TripDetails;

import java.util.ArrayList;

public interface CardListCallback {

    void openMain();

    void showServices(ArrayList<TripDetails> services);

    void openIntro();
}
