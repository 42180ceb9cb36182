/*
 * Polls an order-status endpoint every three seconds and turns each response into order-state
 * changes, driver details and local notifications for one attached MapEventListener. startPolling
 * or restartSearch runs pollRunnable, which sends a status request and posts itself again on the
 * handler, so the loop lasts until stopPolling removes the pending callback. Each successful
 * response goes through processStatus, which compares it with flags and cached fields kept between
 * polls so that each change fires once. Final outcomes stop polling, and some also call reset so
 * the next search starts from SEARCH with empty driver data.
 */
package api.orders

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import appcompat.resources.AppCompatResources
import com.google.android.gms.maps.model.LatLng
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.network.retrofit.ApiService
import app.map.MapEventListener
import app.network.ApiCall
import app.client.ApiClient
import app.api.ImeiPhoneRequest
import app.api.OrderStatusResponse
import app.state.OrderState
import status.ResponseStatus
import java.util.Date
import java.util.TimeZone

class OrderStatusPoller {

    /**
     * Single subscriber for all callbacks; every call goes through a safe call, so with no
     * listener the poller still runs and updates its own fields.
     */
    private var listener: MapEventListener? = null

    /**
     * Becomes true once any response carries an order; it decides whether a later response with no
     * order means the order finished or is still being searched for.
     */
    private var orderPlaced = false
    /**
     * Both flags stay 0 or 1: driverOnWayFlag makes the car-on-the-way notification fire once, and
     * arrivedFlag makes the arrival change fire once and then stops driver fields from being
     * overwritten.
     */
    private var driverOnWayFlag = 0
    private var arrivedFlag = 0

    /**
     * Public read-only driver data, filled from the driver block and cleared by reset or by a
     * driver refusal.
     */
    var driverPhone: String? = null
        private set

    var carInfo: String? = null
        private set

    var plateNumber: String? = null
        private set

    /**
     * Last non-zero orderCatched value, so onExtraTimerChanged fires only when it changes.
     */
    private var lastEstimate = 0
    private var driverLocation: LatLng? = null
    private var orderDetails: OrderStatusResponse.OrderDetails? = null
    /**
     * Order fdate from the first response with an order; 0 means not yet received, which also
     * gates the SEARCH notice in requestStatus.
     */
    private var lastTimestamp = 0L

    /**
     * pollAttempts counts processed responses without an order; errorCount counts consecutive
     * failures and is cleared by every successful response with data.
     */
    private var pollAttempts = 0
    private var errorCount = 0

    private val maxErrors = 12
    private val maxAttempts = 12

    /**
     * Payment status is reported once per order until reset.
     */
    private var paymentSent = false

    /**
     * Always calls schedulePoll with false, so polls started by this runnable never emit the
     * SEARCH notice.
     */
    private val pollRunnable = Runnable { schedulePoll(false) }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the poller, so
     * every scheduled poll starts on that thread.
     */
    private val handler = Handler()

    private val notificationManager =
        App.instance.notificationManager

    /**
     * Compared in processStatus to detect a driver dropping an assigned order.
     */
    private var orderState: OrderState = OrderState.SEARCH

    /**
     * Uses equality, so ERROR fires at the twelfth consecutive failure; the counter is zeroed so a
     * restarted poll counts from scratch.
     */
    private fun stopOnMaxErrors() {
        if (errorCount == maxErrors) {
            listener?.onStateChanged(OrderState.ERROR, null)
            errorCount = 0
            stopPolling()
        }
    }

    private fun requestStatus(notifySearch: Boolean) {

        val phone = App.prefs.getPhoneNumber()

        val request = ImeiPhoneRequest().apply {
            setAction("status")
            // Keeps only digits and plus signs, e.g. "+1 (234) 56-78" becomes "+12345678".
            setPhone(phone.replace("[^\\d+]".toRegex(), ""))
            setImei(App.instance.deviceId)
        }

        val api = ApiClient.retrofit().create(ApiService::class.java)
        val call = api.getStatus(request)

        // The callback runs later; by then schedulePoll has already posted the next tick, which
        // stopPolling on this path can still cancel.
        ApiCall(call).enqueue { response ->
            when (response.status) {
                ResponseStatus.SUCCESS -> {
                    response.data?.let {
                        errorCount = 0
                        // The SEARCH notice is sent only when requested, with an order present and
                        // before its date has been recorded.
                        if (notifySearch && it.order != null && lastTimestamp == 0L) {
                            listener?.onStateChanged(OrderState.SEARCH, null)
                        }
                        processStatus(it)
                    } ?: run {
                        errorCount++
                        stopOnMaxErrors()
                    }
                }
                ResponseStatus.ERROR -> {
                    errorCount++
                    stopOnMaxErrors()
                }
                else -> {}
            }
        }
    }

    /**
     * Returns an unbuilt builder; callers build and post it under id 1, so each new notification
     * replaces the previous one.
     */
    private fun buildNotification(title: String, content: String): NotificationCompat.Builder {

        val context = App.instance.getApplicationContext()
        val emptyIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(context, "TAXOID_CLIENT_CHANNEL")
        builder.setSmallIcon(R.drawable.ic_launcher_0)

        val largeIcon = AppCompatResources.getDrawable(context, R.drawable.ic_launcher_0)?.toBitmap()
        builder.setLargeIcon(largeIcon)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setAutoCancel(true)
        builder.setSound(soundUri)
        builder.setShowWhen(true)
        builder.setContentIntent(emptyIntent)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification of this app before the new one is shown.
        manager.cancelAll()

        // Notification channels exist from Android O on; the channel id matches the builder's, and
        // creating an existing channel again does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(
                "TAXOID_CLIENT_CHANNEL",
                context.getString(R.string.app_name),
                importance
            )
            manager.createNotificationChannel(mChannel)
        }

        return builder
    }

    /**
     * Step order matters: payment, extra timer and order date first, then driver presence, then
     * order completion, then order progress, and last the attempt count, so later checks see flags
     * set earlier for the same response.
     */
    private fun processStatus(data: OrderStatusResponse) {

        data.paymentStatus?.apply {
            if (!paymentSent) {
                paymentSent = true
                listener?.onPaymentStatusChanged(this)
            }
        }

        // Example: values 0, 5, 5, 7 fire the callback twice, for 5 and for 7; the callback
        // receives extraTimer, not orderCatched.
        data.orderCatched?.takeIf { it != 0 && lastEstimate != it }?.let {
            lastEstimate = it
            listener?.onExtraTimerChanged(data.extraTimer)
        }

        val order = data.order

        order?.apply {
            if (lastTimestamp == 0L) {
                lastTimestamp = fdate
                listener?.onOrderDateReceived(fdate, data.serverTime)
            }
        }

        val driver = data.driver

        var notFound = false

        // A missing driver changes state only if one was assigned: DRIVER_ON_ORDER becomes
        // DRIVER_REFUSED, driver data is cleared and driverOnWayFlag is reset so the next
        // assignment notifies again; notFound is still set for the order check below.
        if (driver == null) {
            notFound = true
            when (orderState) {
                OrderState.DRIVER_ON_ORDER -> {
                    orderState = OrderState.DRIVER_REFUSED
                    listener?.onStateChanged(orderState, null)
                    driverPhone = null
                    carInfo = null
                    plateNumber = null
                    listener?.onDriverLocationChanged(null)
                    driverOnWayFlag = 0

                    val context = App.instance.getApplicationContext()
                    val title = context.getResources().getString(R.string.driver_cancel_order)
                    val content = "Ищем новую машину."
                    notificationManager.notify(1, buildNotification(title, content).build())
                }
                else -> {}
            }
        }

        // Location is pushed on every response with a driver, even after arrival.
        driver?.apply {
            driverLocation = toLatLng()
            listener?.onDriverLocationChanged(driverLocation)

            if (arrivedFlag == 0) {
                carInfo = "$mark, ${App.instance.getApplicationContext().getString(R.string.color)} - $color"
                plateNumber = number
                driverPhone = phone
                orderState = OrderState.DRIVER_ON_ORDER
                listener?.onStateChanged(OrderState.DRIVER_ON_ORDER, orderDetails?.toVoteInfo())
            }

            // Without an arrival time fa, the server's arrivalTime is passed on; with fa, fa
            // shifted by the zone offset is passed instead.
            when (order?.fa) {
                null ->
                    listener?.onEstimateChanged(data.arrivalTime)

                else -> {
                    // Shift the arrival time by the local time zone offset (in seconds)
                    val tz = TimeZone.getDefault()
                    val dateTume = Date()
                    // getOffset returns milliseconds, so at UTC+2 this is 7200, and an fa of
                    // 100000 becomes 92800.
                    val currentServerTimeUtc = (tz.getOffset(dateTume.time) / 1000L).toInt()
                    listener?.onEstimateChanged(order?.fa?.let { (it.toInt() - currentServerTimeUtc).toDouble() })
                }
            }

            // Overrides driverPhone and notifies on each response where a phone is present.
            phone?.apply {
                driverPhone = phone
                listener?.onDriverPhoneChanged()
            }
        }

        // If an order had been placed and the car had not arrived, the order ended without
        // arrival, so everything is reset.
        if (order == null) {

            if (orderPlaced && arrivedFlag == 0) {
                stopPolling()
                reset()
                orderState = OrderState.ORDER_DONE
                listener?.onDriverLocationChanged(null)
                listener?.onStateChanged(orderState, orderDetails?.toVoteInfo())
            }

            // After arrival the order ends without reset(), so driverPhone, carInfo and plateNumber
            // stay readable.
            if (arrivedFlag == 1) {
                stopPolling()
                orderState = OrderState.ORDER_DONE
                listener?.onDriverLocationChanged(null)
                listener?.onStateChanged(orderState, orderDetails?.toVoteInfo())
            }
        }

        order?.apply {

            orderPlaced = true
            orderDetails = this

            // f0 set means the order left the search stage; with no driver no car was found,
            // otherwise the first such response reports the car as on its way.
            if (f0 != null) {

                if (notFound) {
                    stopPolling()
                    reset()
                    orderState = OrderState.ORDER_NOT_DONE
                    listener?.onDriverLocationChanged(null)
                    listener?.onStateChanged(orderState, null)

                    val context = App.instance.getApplicationContext()
                    val title = context.getResources().getString(R.string.car_not_found)
                    val content = "Немає машин у вашому районі. Зробіть повторне замовлення."
                    notificationManager.notify(1, buildNotification(title, content).build())

                } else if (driverOnWayFlag == 0) {

                    driver?.apply {

                        carInfo = "$mark, ${App.instance.getApplicationContext().getString(R.string.color)} - $color"
                        plateNumber = number
                        driverPhone = phone

                        val context = App.instance.getApplicationContext()
                        val title = context.getString(R.string.car_in_the_way)
                        val content = "$carInfo $plateNumber"
                        notificationManager.notify(1, buildNotification(title, content).build())
                    }

                    driverOnWayFlag = 1
                    orderState = OrderState.DRIVER_ON_ORDER
                    listener?.onStateChanged(OrderState.DRIVER_ON_ORDER, orderDetails?.toVoteInfo())
                }
            }

            // fa set means the car arrived; this runs once through arrivedFlag, and the
            // notification is skipped when car details never came.
            if (fa != null) {
                if (arrivedFlag == 0) {

                    arrivedFlag = 1

                    if (plateNumber != null && carInfo != null) {
                        val context = App.instance.getApplicationContext()
                        val title = context.getString(R.string.car_on_place)
                        val content = "$carInfo $plateNumber"
                        notificationManager.notify(1, buildNotification(title, content).build())
                    }

                    orderState = OrderState.DRIVER_ON_PLACE
                    listener?.onStateChanged(OrderState.DRIVER_ON_PLACE, orderDetails?.toVoteInfo())
                }
            }
        }

        // Example: responses 1 to 12 without an order raise pollAttempts from 0 to 12; the 13th
        // sees 12, ends the search as ORDER_NOT_DONE and resets, after which the increment leaves
        // 1.
        if (!orderPlaced) {

            if (pollAttempts == maxAttempts) {

                stopPolling()
                reset()

                orderState = OrderState.ORDER_NOT_DONE
                listener?.onDriverLocationChanged(null)
                listener?.onStateChanged(OrderState.ORDER_NOT_DONE, null)

                val context = App.instance.getApplicationContext()
                val title = context.getResources().getString(R.string.car_not_found)
                val content = "Немає машин у вашому районі. Зробіть повторне замовлення."
                notificationManager.notify(1, buildNotification(title, content).build())
            }

            pollAttempts++
        }
    }

    /**
     * Posts the next tick right after sending the request without waiting for the reply, so
     * requests go out every 3000 ms whatever the response time.
     */
    private fun schedulePoll(notifySearch: Boolean) {
        requestStatus(notifySearch)
        handler.postDelayed(pollRunnable, 3000)
    }

    /**
     * One-shot check independent of polling state: reports true only for a successful response
     * whose data has an order, false on failure or empty data, and changes no fields. The
     * parameter shadows the handler field.
     */
    fun queryDriverFound(handler: (Boolean) -> Unit) {

        val phone = App.prefs.getPhoneNumber()

        val request = ImeiPhoneRequest().apply {
            setAction("status")
            setPhone(phone.replace("[^\\d+]".toRegex(), ""))
            setImei(App.instance.deviceId)
        }

        val api = ApiClient.retrofit().create(ApiService::class.java)
        val call = api.getStatus(request)

        // Statuses other than SUCCESS and ERROR never invoke the callback.
        ApiCall(call).enqueue { response ->
            when (response.status) {
                ResponseStatus.SUCCESS -> {
                    response.data?.let {
                        handler.invoke((it.order != null))
                    } ?: run {
                        handler.invoke(false)
                    }
                }
                ResponseStatus.ERROR -> {
                    handler.invoke(false)
                }
                else -> {}
            }
        }
    }

    fun setListener(subscriber: MapEventListener) {
        this.listener = subscriber
    }

    /**
     * Clears per-order state but leaves polling running; callers in processStatus stop polling
     * first.
     */
    fun reset() {
        orderState = OrderState.SEARCH
        errorCount = 0
        pollAttempts = 0
        orderPlaced = false
        driverPhone = null
        plateNumber = null
        carInfo = null
        driverOnWayFlag = 0
        arrivedFlag = 0
        lastTimestamp = 0
        orderDetails = null
        driverLocation = null
        paymentSent = false
    }

    /**
     * Runs the first poll at once on the calling thread, then repeats every 3000 ms.
     */
    fun startPolling() {
        pollRunnable.run()
    }

    /**
     * Emits SEARCH and polls without reset, so flags from a previous order stay unless reset was
     * called.
     */
    fun restartSearch() {
        listener?.onStateChanged(OrderState.SEARCH, null)
        pollRunnable.run()
    }

    /**
     * Removes only a pending tick; a request already sent still reaches processStatus.
     */
    fun stopPolling() {
        handler.removeCallbacks(pollRunnable)
    }
}
