// Stand-in for the Fondy / Cloudipsp Android payment SDK (com.cloudipsp.android), used because the
// real SDK is not served by any package registry this build can reach, and because a build that
// can be run and tested here must never take real card payments.
package com.cloudipsp.android;

/** Payment currencies. */
public enum Currency {
    UAH,
    RUB,
    USD,
    EUR,
    GBP,
    KZT
}
