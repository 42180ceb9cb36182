/*
 * Talks to the taxi backend through the Retrofit ApiService from ApiClient, wrapping each call in
 * ApiCall and reporting through callbacks. Phone numbers are reduced to digits and '+' before they
 * are sent. authorize sends an auth request and, on a response, rewrites the local "services" and
 * "payment_msg" tables from the returned city list via storeServices. sendSms and approveSmsCode
 * form the phone check: sendSms saves the region that authorize later reads, and approveSmsCode
 * stores the phone number only once the code is confirmed.
 */
package api.orders

import android.content.ContentValues
import com.google.gson.Gson
import com.pk.taxiclient.App
import com.pk.taxiclient.libs.network.retrofit.ApiService
import taxi.db.TaxiDatabase
import app.network.ApiCall
import app.network.ApiResult
import app.client.ApiClient
import app.api.CityListResponse
import app.api.GetUserDataRequest
import app.api.UserDataResponse
import app.api.RegionRequest
import app.api.SendCodeRequest
import app.api.SetPhoneRequest
import java.util.Locale

object TaxiRepository {
    /**
     * Read again on every access instead of being cached in this object.
     */
    private val database: TaxiDatabase get() = TaxiDatabase.getInstance()

    /**
     * Replaces the whole table named by type with one row per non-null city; null entries are
     * skipped. The callback runs synchronously and receives false only when the city list itself
     * is null.
     */
    private fun storeServices(response: CityListResponse, type: String, callback: (Boolean) -> Unit) {
        val cities: List<CityListResponse.City?>? = response.cities
        if (cities == null) {
            callback(false)
            return
        }
        val entities = ArrayList<ContentValues>()
        val paymentMessages = ArrayList<ContentValues>()
        for (city in cities) {
            if (city != null) {
                val entity = ContentValues()
                entity.put("id", city.id)
                entity.put("name", city.name)
                entity.put("short_name", city.shortName)
                entity.put("Taxi_ClassName", city.taxiClassName)
                entity.put("Taxi_SortIndex", city.taxiSortIndex)
                // Stored as text: "1" or "0" for a Boolean, and the literal "null" for any other
                // value, including an absent one.
                entity.put("clearing", if (city.clearing is Boolean) (if (city.clearing as Boolean) "1" else "0") else "null")
                entity.put("country", city.country)
                entity.put("wait_time", city.waitTime)
                entity.put("search_time", city.searchTime)
                entity.put("city_center_lat", city.cityCenterLat)
                entity.put("city_center_lng", city.cityCenterLng)
                entity.put("country_code", city.countryCode)
                entity.put("number_code", city.numberCode)
                entity.put("number_mask", city.numberMask)
                entity.put("dispatcher_phone", city.dispatcherPhone)
                entity.put("city", city.city)
                entity.put("Taxi_CitySys", city.taxiCitySys)
                val city1: String = city.city
                // Uppercasing uses the device's default locale, so the stored value can differ
                // between locales (for example, Turkish dotted and dotless i).
                val upperCase: String = city1.uppercase(Locale.getDefault())
                entity.put("city_upper", upperCase)
                entity.put("payment_card", city.paymentCard)
                entity.put("extended_options", Gson().toJson(city.extendedPayOptions))
                // Only the "services" table gets the extra country_upper column.
                if (type == "services") {
                    val country: String = city.country
                    val upperCase2: String = country.uppercase(Locale.getDefault())
                    entity.put("country_upper", upperCase2)
                }
                // Each city yields up to three message rows keyed by short name and message type;
                // only the non-null messages produce a row.
                if (city.paymentMessage != null) {
                    if (city.paymentMessage.hold != null) {
                        val message = ContentValues()
                        message.put("taxi_short_name", city.shortName)
                        message.put("message_type", "hold")
                        message.put("message", city.paymentMessage.hold)
                        paymentMessages.add(message)
                    }
                    if (city.paymentMessage.holdFail != null) {
                        val message = ContentValues()
                        message.put("taxi_short_name", city.shortName)
                        message.put("message_type", "hold_fail")
                        message.put("message", city.paymentMessage.holdFail)
                        paymentMessages.add(message)
                    }
                    if (city.paymentMessage.paid != null) {
                        val message = ContentValues()
                        message.put("taxi_short_name", city.shortName)
                        message.put("message_type", "paid")
                        message.put("message", city.paymentMessage.paid)
                        paymentMessages.add(message)
                    }
                }
                entities.add(entity)
            }
        }
        // The table is cleared before the insert, so an empty city list leaves it empty.
        database.clearTable(type)
        database.insertAll(type, entities)
        storePaymentMessages(paymentMessages)
        callback(true)
    }

    private fun storePaymentMessages(paymentMessages: ArrayList<ContentValues>) {
        // Cleared for every call regardless of type, so only the messages from the latest stored
        // list remain.
        database.clearTable("payment_msg")
        database.insertAll("payment_msg", paymentMessages)
    }

    fun authorize(complete: (Boolean, CityListResponse.OrderInfo?) -> Unit) {
        val regionRequest = RegionRequest()
        regionRequest.setAction("auth")
        val phoneNumber = App.prefs.phoneNumber
        // For example, "+38 (050) 123-45-67" becomes "+380501234567".
        regionRequest.setPhone(phoneNumber.replace("[^\\d+]".toRegex(), ""))
        regionRequest.setImei(App.instance.deviceId)
        val region = App.prefs.region
        // The region is sent only when it is "crimea"; any other stored value leaves the field
        // unset.
        if (region == "crimea") {
            regionRequest.setRegion(region)
        }
        val endpoint = "<" + App.prefs.notificationToken + ">"
        regionRequest.setEndpoint(endpoint)
        val call = ApiClient.getRetrofit().create(ApiService::class.java).getAuth(regionRequest)
        ApiCall(call).enqueue { result ->
            val response = result.data
            // A null data value covers both failed calls and empty bodies; either way no table is
            // touched.
            if (response == null) {
                complete(false, null)
            } else {
                storeServices(response, "services") { linked ->
                    if (linked) {
                        // Succeeds only after storeServices has rewritten both tables, and it
                        // returns the order carried in the same response.
                        complete(true, response.order)
                    } else {
                        complete(false, null)
                    }
                }
            }
        }
    }

    fun fetchUserData(complete: (ApiResult<UserDataResponse>) -> Unit) {
        val getUserDataRequest = GetUserDataRequest()
        val phoneNumber = App.prefs.phoneNumber
        getUserDataRequest.setPhoneNumber(phoneNumber.replace("[^\\d+]".toRegex(), ""))
        val call = ApiClient.getRetrofit().create(ApiService::class.java).getUserData(getUserDataRequest)
        ApiCall(call).enqueue(complete)
    }

    fun sendSms(phoneNumber: String, complete: (Boolean, Boolean, String) -> Unit) {
        val phoneRequest = SetPhoneRequest()
        // The action depends only on the "+7" prefix of the unstripped number.
        phoneRequest.setAction(
            if (phoneNumber.startsWith("+7")) "send_sms_russia" else "send_sms"
        )
        phoneRequest.setPhone(phoneNumber.replace("[^\\d+]".toRegex(), ""))
        val call = ApiClient.getRetrofit().create(ApiService::class.java).sendPhoneNumber(phoneRequest)
        ApiCall(call).enqueue { result ->
            val response = result.data
            if (response == null) {
                // A generic failure text; it is replaced by one that includes the error cause's
                // localized message when both the cause and its message are present.
                var str1 = "Не вдалося відправити номер телефону. Невідома помилка. Спробуйте відправити ще ..."
                val error = result.error
                if (error != null) {
                    val cause = error!!.cause
                    if (cause != null) {
                        val localMsg = cause.localizedMessage
                        if (localMsg != null) {
                            str1 = "Не вдалося відправити номер телефону. ${localMsg}. Спробуйте відправити ще ..."
                        }
                    }
                }
                complete(false, false, str1)
                return@enqueue
            }
            var success = false
            var isRussia = false
            var str2 = ""
            // The server's reply decides the saved region: "send_sms" sets "ua" and
            // "send_sms_russia" sets "crimea". Any other reply fails with a server-reply message
            // and leaves the region unchanged.
            when (response.response) {
                "send_sms" -> {
                    success = true
                    App.prefs.region = "ua"
                }
                "send_sms_russia" -> {
                    success = true
                    isRussia = true
                    App.prefs.region = "crimea"
                }
                else -> {
                    str2 = "Не вдалося відправити номер телефону. Помилка відповіді від сервера. Спробуйте відправити ще ..."
                }
            }
            // On success the message is an empty string.
            complete(success, isRussia, str2)
        }
    }

    fun approveSmsCode(code: String, withPhoneNumber: String, complete: (Boolean, String?) -> Unit) {
        val sendCode = SendCodeRequest()
        sendCode.setAction("approve_sms")
        sendCode.setVerificationCode(code)
        sendCode.setPhone(withPhoneNumber.replace("[^\\d+]".toRegex(), ""))
        val call = ApiClient.getRetrofit().create(ApiService::class.java).sendCode(sendCode)
        // An anonymous function is used so that the bare return below exits only this callback.
        ApiCall(call).enqueue(fun(result) {
            val response = result.data
            if (response == null) {
                var str1 = "Не вдалося відправити номер телефону. Невідома помилка. Спробуйте відправити ще ..."
                val error = result.error
                if (error != null) {
                    val cause = error!!.cause
                    if (cause != null) {
                        val localMsg = cause.localizedMessage
                        if (localMsg != null) {
                            str1 = "Не вдалося відправити номер телефону. ${localMsg}. Спробуйте відправити ще ..."
                        }
                    }
                }
                complete(false, str1)
                return
            }
            if ((response.response == "approve_sms")) {
                if (response.value is Boolean) {
                    if (!(response.value as Boolean)) {
                        complete(false, "Невірний код підтвердження")
                    } else {
                        // The confirmed number is saved unstripped, and authorize and
                        // fetchUserData read it from here.
                        App.prefs.phoneNumber = withPhoneNumber
                        complete(true, null)
                    }
                }
            } else if ((response.response == "error")) {
                // The server code "wrong_code" is mapped to the invalid-code message; any other
                // string is passed to the callback verbatim.
                if (response.value is String) {
                    complete(false, ((response.value as? String).let {
                        if (it != "wrong_code") it as String else "Невірний код підтвердження"
                    }))
                } else {
                    complete(false, "Невідома помилка. Спробуйте відправити ще ...")
                }
            }
        })
    }
}
