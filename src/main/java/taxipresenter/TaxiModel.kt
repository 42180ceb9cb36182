package taxipresenter

import app.address2.TripDetails
import app.city.CityModel
import cards.CardListView
import com.pk.taxiclient.App
import taxi.db.TaxiDatabase
import java.util.ArrayList
import java.util.Locale

/**
 * The taxi services of the chosen city, read once from the services table that auth fills.
 */
class TaxiModel : CardListView {
    private val services: ArrayList<TripDetails> =
        TaxiDatabase.getInstance().getServices("city_upper=?", App.prefs.town.uppercase(Locale.getDefault()))

    override fun getServices(): ArrayList<TripDetails> = services

    /**
     * Back to the city's first service, the one choosing the city stored.
     */
    override fun selectFirstService() = selectService(services[0])

    /**
     * The intro-seen flag: set once the intro has been opened.
     */
    override fun setTutorialShown(shown: Boolean) = App.prefs.setTutorialShown(shown)

    override fun isTutorialShown(): Boolean = App.prefs.isTutorialShown

    override fun getTitle(): String = "Виберіть службу таксі"

    override fun selectService(service: TripDetails) = CityModel(false).selectService(service)
}
