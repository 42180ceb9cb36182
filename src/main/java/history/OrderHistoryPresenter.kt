/*
 * Turns the history response into HistoryOrder pages for the view, and repeats a chosen order by
 * sending its stops back as JSON. loadHistory shows progress and asks the data source to load. Its
 * callback either passes the response to fillHistory or shows an empty list with an error.
 * fillHistory rebuilds the shared items list, which replyToOrder reads by index. So the click
 * indices refer to the list from the last response that carried history. A repeat goes through
 * only when the order's service title matches the current one.
 */
package history

import models.Address2
import app.address2.HistoryOrder
import app.api.OrderHistoryResponse
import app.flow.HistoryDataSource
import app.flow.HistoryPresenterContract
import app.flow.HistoryView
import status.ResponseStatus
import com.google.gson.Gson
import com.pk.taxiclient.App
import com.pk.taxiclient.R
import com.pk.taxiclient.libs.IntentKey
import java.util.Locale

class OrderHistoryPresenter(private val view: HistoryView, private val model: HistoryDataSource) :
    HistoryPresenterContract {

    /**
     * Cleared and refilled only when a response carries history; the same instance is passed to
     * the view each time.
     */
    private var items = ArrayList<HistoryOrder>()

    /**
     * @param itemIndex - position of order in the history list
     * @param isLongClick - whether the addresses are passed in reverse order
     */
    private fun replyToOrder(itemIndex: Int, isLongClick: Boolean) {
        // zipCode holds the entry's fot value set in fillHistory and is used to find the order's
        // service; a null title stops the repeat with an error.
        val newData = model.findServiceTitle(items[itemIndex].zipCode)
        if(newData == null) {
            view.showError(App.instance.getString(R.string.history_can_not_reply_order))
            return
        }
        // Titles are compared case-insensitively in the default locale. A different service only
        // shows a message naming the order's service, and nothing is returned.
        if(model.title.lowercase(Locale.getDefault()) != newData.lowercase(Locale.getDefault())) {
            view.showMessage(String.format(App.instance.getString(R.string.history_can_not_reply_order_change_service), newData))
        } else {
            val list = items[itemIndex].addresses
            // The page keeps FAD_H as its city and FAD_PO as its house; the stops carry them as house and
            // entrance, as the main screen reads them.
            list.add(0, items[itemIndex].toAddress().apply { entrance = house; house = city; city = "" })
            // The order's own address sits at index 0, so reversing puts it last: start S with
            // stops A, B becomes B, A, S.
            if(isLongClick) {
                list.reverse()
            }
            val gson = Gson()
            view.returnResult(IntentKey.ADDRESSES_FROM_HISTORY.value(), gson.toJson(list))
        }
    }

    private fun fillHistory(data: OrderHistoryResponse) {
        if (data.history == null) {
            view.showError(App.instance.getString(R.string.history_not_loaded_wrong_data))
        } else {
            items.clear()
            // Each history entry becomes one HistoryOrder page. An entry that throws, such as one
            // whose coordinates are null or too short, is skipped by the catch below, and the rest
            // still load.
            for (item in data.history!!) {
                try {
                    val page = HistoryOrder()
                    page.setTimestamp(if (item.fdate == null) 0 else item.fdate!!.toLong())
                    page.setStreet(if (item.adStr == null) "" else item.adStr)
                    page.setCity(if (item.adH == null) "" else item.adH)
                    page.setHouse(if (item.adPo == null) "" else item.adPo)
                    // cost is stored as text, so a null cost becomes the string "null", which the
                    // check below uses to drop the entry.
                    page.setNote(item.cost.toString())
                    page.setZipCode(if (item.fot == null) "" else item.fot)
                    page.setCountry(model.currency)

                    val oldRoutes = item.adRoute
                    val newRoutes = item.costData.coord
                    // Coordinate pair 0 is the order's own point and stop i reads pair i + 1. So
                    // coord needs one more pair than adRoute has entries, or the entry throws and
                    // is skipped.
                    page.setLatitude(newRoutes!![0][0])
                    page.setLongitude(newRoutes[0][1])

                    val newFormattedRoutes = item.formattedRoute
                    // Each stop takes its formattedRoute text when that list has an entry at the
                    // same index; otherwise the raw adRoute string is parsed.
                    for (index in oldRoutes.indices) {
                        val address2 = Address2()
                        if(newFormattedRoutes.size > index) {
                            address2.setAddress(newFormattedRoutes[index])
                        } else {
                            val adp = oldRoutes[index]
                            // For example, "Main&12п3" gives address "Main", house "12" and
                            // entrance "3", while "Main&12" gives house "12" and no entrance.
                            // "Main&" loses its empty tail and leaves one piece, so the whole
                            // string becomes the address.
                            val adpm = adp.split("&".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                            if (adpm.size > 1) {
                                address2.setAddress(adpm[0])

                                //clear address number
                                val buf = adpm[1].split("п".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                                if (buf.size > 1) {
                                    address2.setHouse(buf[0])
                                    address2.setEntrance(buf[1])
                                } else {
                                    address2.setHouse(adpm[1])
                                    address2.setEntrance("")
                                }
                            } else {
                                address2.setAddress(oldRoutes[index])
                                address2.setHouse("")
                                address2.setEntrance("")
                            }
                        }
                        address2.setLatitude(newRoutes[index + 1][0])
                        address2.setLongitude(newRoutes[index + 1][1])
                        page.addAddress(address2)
                    }


                    // Orders without a cost are not shown in the history
                    if(item.cost.toString() != "null") {
                        items.add(page)
                    }
                } catch (e: Exception) {
                    continue
                }

            }
            // The list is shown even when empty; the empty text is then toggled from its size.
            view.showAddresses(items, model.currency)

            if (items.isEmpty()) {
                view.showEmptyText()
            } else {
                view.hideEmptyText()
            }
        }
    }

    /*
        Start listener region
     */

    override fun onItemClick(itemIndex: Int) {
        view.showItemActions(itemIndex)
    }

    override fun onRepeatOrderReversed(itemIndex: Int) {
        replyToOrder(itemIndex, true)
    }

    override fun onClose() {
        // Cancels any pending load before the view closes.
        model.cancelLoad()
        view.close()
    }

    override fun loadHistory() {
        view.showProgress()
        model.load(model.request) {

            view.hideProgress()
            when(it.status) {
                ResponseStatus.SUCCESS -> {
                    val data = it.data
                    // With no data, the list from any earlier load is shown again, together with
                    // the empty text and a load error.
                    if (data == null) {
                        view.showAddresses(items, model.currency)
                        view.showEmptyText()
                        view.showError(App.instance.getString(R.string.history_not_loaded))
                    } else {
                        fillHistory(data)
                    }
                }
                ResponseStatus.ERROR -> {
                    view.showAddresses(items, model.currency)
                    view.showEmptyText()
                    view.showError(App.instance.getString(R.string.history_not_loaded))
                }
            }
        }
    }

    override fun onRepeatOrder(itemIndex: Int) {
        replyToOrder(itemIndex, false)
    }

    /*
        End listener region
     */



}
