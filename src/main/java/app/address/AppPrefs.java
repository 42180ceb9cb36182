/*
 * Stores the client's settings in the app-wide default SharedPreferences, with one fixed key per
 * setting. Each setter writes one key with edit().apply(), and each getter reads it back with a
 * fallback for when the key is absent. The current Location is held only in memory. Some answers
 * are derived rather than stored. Currency and the Crimea flag come from the region, and town
 * spellings come from a RegionCities table built per instance. The selected service and card
 * permission come from TaxiDatabase queries driven by the stored short name or service id.
 */
package app.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.preference.PreferenceManager;

import app.address2.TripDetails;
import app.order.PaymentType;
import com.pk.taxiclient.App;
import kotlin.jvm.internal.Intrinsics;
import taxi.db.TaxiDatabase;

import java.util.ArrayList;
import java.util.List;

public final class AppPrefs {
    /**
     * Kept in this field only and never written to preferences, so a new AppPrefs starts with null
     * until setLocation is called.
     */
    private Location location;
    private final SharedPreferences prefs;
    private final String notificationTokenKey;
    private final String phoneNumberKey;
    private final String townKey;
    private final String taxiCityKey;
    private final String selectedServiceKey;
    private final String cityCenterLatKey;
    private final String cityCenterLngKey;
    private final String regionKey;
    private final String appInitKey;
    private final String appCacheClearedKey;
    private final String tutorialShownKey;
    private final String taxiShortNameKey;
    private final String voteInfoKey;
    private final String paymentTypeKey;
    private final String paymentByCardKey;
    private final String languageKey;
    /**
     * Built fresh in each constructor call, so changes to its lists affect only this AppPrefs.
     */
    private final RegionCities regionCities;

    public AppPrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The default preferences file belongs to the whole app, so every AppPrefs, whatever
        // Context built it, reads and writes the same values.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(context)");
        this.prefs = defaultSharedPreferences;
        this.notificationTokenKey = "notification_token";
        this.phoneNumberKey = "phone_number";
        this.townKey = "town";
        this.taxiCityKey = "taxi_city";
        this.selectedServiceKey = "selected_service_id";
        this.cityCenterLatKey = "city_center_lat";
        this.cityCenterLngKey = "city_center_lng";
        this.regionKey = "region";
        // These strings are the keys already on disk. Renaming one makes earlier values
        // unreachable and falls back to the getter defaults; changing this key, for example, makes
        // isAppInitialized return false again.
        this.appInitKey = "is_app_init_v2";
        this.appCacheClearedKey = "is_app_cache_cleared";
        this.tutorialShownKey = "showed_tutorial";
        this.taxiShortNameKey = "taxi_short_name";
        this.voteInfoKey = "vote_info";
        this.paymentTypeKey = "paymant_type";
        this.paymentByCardKey = "payment_by_card_enabled";
        this.languageKey = "language";
        this.regionCities = new RegionCities();
    }

    public final void setLanguage(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getLanguage already sees the value; a failed disk write is not reported.
        this.prefs.edit().putString(this.languageKey, value).apply();
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    public final void setPhoneNumber(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.phoneNumberKey, value).apply();
    }

    public final void setRegion(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.regionKey, value).apply();
    }

    public final void setSelectedServiceId(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.selectedServiceKey, value).apply();
    }

    public final void setTaxiCity(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.taxiCityKey, value).apply();
    }

    public final void setTaxiShortName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.taxiShortNameKey, value).apply();
    }

    public final void setNotificationToken(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.notificationTokenKey, value).apply();
    }

    public final void setPaymentByCardEnabled(boolean enabled) {
        this.prefs.edit().putBoolean(this.paymentByCardKey, enabled).apply();
    }

    public final void setPaymentType(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.paymentTypeKey, value).apply();
    }

    public final void setTutorialShown(boolean shown) {
        this.prefs.edit().putBoolean(this.tutorialShownKey, shown).apply();
    }

    /**
     * Unlike the other string setters there is no null check here. SharedPreferences treats
     * putString with null as removing the key, after which getVoteInfo returns null.
     */
    public final void setVoteInfo(String voteInfo) {
        this.prefs.edit().putString(this.voteInfoKey, voteInfo).apply();
    }

    /**
     * Each call opens its own editor, so this is eleven separate applies rather than one atomic
     * change. The notification token, language, tutorial flag, vote info and cache-cleared flag
     * keep their values. Region goes back to "ua", the same value getRegion returns when the key
     * is missing.
     */
    public final void reset() {
        setAppInitialized(false);
        setPhoneNumber("");
        setTown("");
        setTaxiCity("");
        setTaxiShortName("");
        setSelectedServiceId("");
        setCityCenterLat("");
        setCityCenterLng("");
        setRegion("ua");
        setPaymentType(PaymentType.CASH.value());
        setPaymentByCardEnabled(false);
    }

    public final String getCurrency() {
        // The comparison ignores case: a region of "Crimea" or "CRIMEA" gives "руб", and "ua" or
        // any other value gives "грн".
        String lowerCase = getRegion().toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
        return Intrinsics.areEqual(lowerCase, "crimea") ? "руб" : "грн";
    }

    // Known spellings of the saved town, or null when the town is not listed.
    public final List<String> getTownCities() {
        // HashMap lookup matches the key exactly, not the listed spellings. A saved town of
        // "Дніпро" returns its four spellings, while "Днепр" or an empty town returns null. The
        // list returned is the one held in the map, not a copy.
        return this.regionCities.get(getTown());
    }

    public final String getTown() {
        String string = this.prefs.getString(this.townKey, "");
        return string == null ? "" : string;
    }

    public final String getLanguage() {
        // Gives "ua" when the key has never been written.
        String string = this.prefs.getString(this.languageKey, "ua");
        return string == null ? "" : string;
    }

    public final Location getLocation() {
        return this.location;
    }

    public final String getPhoneNumber() {
        String string = this.prefs.getString(this.phoneNumberKey, "");
        return string == null ? "" : string;
    }

    public final String getRegion() {
        // Falls back to "ua" both when the key is absent and when getString yields null.
        String string = this.prefs.getString(this.regionKey, "ua");
        return string == null ? "ua" : string;
    }

    public final String getSelectedServiceId() {
        String string = this.prefs.getString(this.selectedServiceKey, "");
        return string == null ? "" : string;
    }

    public final String getTaxiCity() {
        String string = this.prefs.getString(this.taxiCityKey, "");
        return string == null ? "" : string;
    }

    public final String getTaxiShortName() {
        String string = this.prefs.getString(this.taxiShortNameKey, "");
        return string == null ? "" : string;
    }

    public final String getNotificationToken() {
        String string = this.prefs.getString(this.notificationTokenKey, "");
        return string == null ? "" : string;
    }

    public final boolean isPaymentByCardEnabled() {
        return this.prefs.getBoolean(this.paymentByCardKey, false);
    }

    public final String getPaymentType() {
        SharedPreferences sharedPreferences = this.prefs;
        String key = this.paymentTypeKey;
        PaymentType cash = PaymentType.CASH;
        // Defaults to the CASH value, the same value reset() writes.
        String string = sharedPreferences.getString(key, cash.value());
        return string == null ? cash.value() : string;
    }

    /**
     * A non-empty short name decides the lookup on its own, and the stored service id is ignored
     * even when the short-name query finds nothing. With an empty short name the query uses the
     * id, even if that id is empty too. Each call queries the database and returns the first
     * matching row, or null when there is none.
     */
    public final TripDetails getSelectedService() {
        ArrayList<TripDetails> arrayList;
        if (!Intrinsics.areEqual(getTaxiShortName(), "")) {
            arrayList = TaxiDatabase.getInstance().getServices("short_name=?", getTaxiShortName());
            if (arrayList.isEmpty()) {
                return null;
            }
        } else {
            arrayList = TaxiDatabase.getInstance().getServices("id=?", getSelectedServiceId());
            if (arrayList.isEmpty()) {
                return null;
            }
        }
        return arrayList.get(0);
    }

    public final String getVoteInfo() {
        // Null when never set or after setVoteInfo(null).
        return this.prefs.getString(this.voteInfoKey, null);
    }

    public final boolean isAppCacheCleared() {
        return this.prefs.getBoolean(this.appCacheClearedKey, false);
    }

    public final boolean isAppInitialized() {
        return this.prefs.getBoolean(this.appInitKey, false);
    }

    public final boolean isCrimea() {
        // Same case-insensitive test that getCurrency uses, so this is true exactly when
        // getCurrency returns "руб".
        String lowerCase = getRegion().toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
        return Intrinsics.areEqual(lowerCase, "crimea");
    }

    public final boolean isTutorialShown() {
        return this.prefs.getBoolean(this.tutorialShownKey, false);
    }

    /**
     * Uses the same lookup order as getSelectedService. True only when the first match has a count of
     * exactly 1. A null count is treated as 0, and no match gives false.
     */
    public final boolean isDriverCardAllowed() {
        if (!Intrinsics.areEqual(getTaxiShortName(), "")) {
            ArrayList<TripDetails> services = TaxiDatabase.getInstance().getServices("short_name=?", getTaxiShortName());
            if (services.isEmpty()) {
                return false;
            }
            Integer count = services.get(0).getPaymentCard();
            if ((count == null ? 0 : count.intValue()) == 1) {
                return true;
            }
            return false;
        }
        // Reached only when the short name is empty, like the else branch of getSelectedService.
        ArrayList<TripDetails> services = TaxiDatabase.getInstance().getServices("id=?", getSelectedServiceId());
        if (services.isEmpty()) {
            return false;
        }
        Integer count = services.get(0).getPaymentCard();
        if ((count == null ? 0 : count.intValue()) == 1) {
            return true;
        }
        return false;
    }

    public final void setAppCacheCleared(boolean cleared) {
        this.prefs.edit().putBoolean(this.appCacheClearedKey, cleared).apply();
    }

    public final void setAppInitialized(boolean initialized) {
        this.prefs.edit().putBoolean(this.appInitKey, initialized).apply();
    }

    /**
     * getTownCities finds spellings only when the saved value is exactly one of the RegionCities
     * keys.
     */
    public final void setTown(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.townKey, value).apply();
    }

    /**
     * Stored as text with no parsing or range check; reset() writes empty strings here.
     */
    public final void setCityCenterLat(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.cityCenterLatKey, value).apply();
    }

    public final void setCityCenterLng(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.prefs.edit().putString(this.cityCenterLngKey, value).apply();
    }

    // Values that only App and AppEnvironment hold, read here by the feedback screens.

    public final String getDeviceId() {
        // Reads from the App singleton on each call; nothing is cached or kept in preferences.
        return App.Companion.getInstance().getDeviceId();
    }

    /** Package, version name and version code, e.g. "com.pk.taxiclient 1.0 (1)". */
    public final String getAppInfo() {
        App app = App.Companion.getInstance();
        try {
            // Flags of 0 ask for basic package data only. If the package manager cannot find this
            // package, the result is the bare package name with no version.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return app.getPackageName() + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return app.getPackageName();
        }
    }
}
