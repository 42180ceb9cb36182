package com.pk.taxiclient.modules.feature.history

import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * Test arrangement: the stand-in server gets an order for this phone whose steps take no time, so
 * it is finished (in the history) at once. Call restoreOrderSteps() after the test.
 */
fun finishedOrder(phone: String, service: String, stops: String) {
    StubServer.searchMillis = 0
    StubServer.approachMillis = 0
    StubServer.rideMillis = 0
    val c = URL(System.getProperty("taxi.api.url")).openConnection() as HttpURLConnection
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json")
    c.outputStream.use {
        it.write("""{"action":"create_order","phone":"$phone","service":"$service","fad_route":[$stops]}""".toByteArray())
    }
    c.inputStream.use { it.readBytes() }
}

fun restoreOrderSteps() {
    StubServer.searchMillis = 10_000
    StubServer.approachMillis = 10_000
    StubServer.rideMillis = 10_000
}
