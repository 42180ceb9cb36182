/*
 * Keeps the taxi client's local SQLite data (service records, order history, routes, saved
 * addresses, feedback entries, saved cards and payment messages) behind one SQLiteOpenHelper that
 * callers reach through getInstance. onCreate builds the whole current schema for a fresh file,
 * while onUpgrade replays only the schema steps newer than the stored version. Each read or write
 * method opens the database, runs its work inside a transaction, and closes the database before
 * returning, so no connection is held between calls. Reads turn cursor rows into app model objects
 * or string maps, and when a query fails inside their try block they return an empty list, null or
 * a default string instead of throwing.
 */
package taxi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.pk.taxiclient.App;

import java.util.ArrayList;
import java.util.HashMap;

import app.address.FeedbackItem;
import app.address2.TripDetails;
import app.api.CityListResponse;
import app.log.Logger;
import app.order.SavedCard;
import models.Address2;

/**
 * The class is final, so the protected enum and log hook below can be reached only from this class
 * and the rest of its package.
 */
public final class TaxiDatabase extends SQLiteOpenHelper {

    /**
     * Class simple name, handed to log() as its tag.
     */
    private final String tag = TaxiDatabase.class.getSimpleName();

    /**
     * Filled by getInstance on its first call and reused by every later call.
     */
    private static TaxiDatabase instance;

    /**
     * Kinds of operation passed to log(); only REMOVE (deleteRows) and READ (getValue) are used in
     * this class.
     */
    protected enum Operation {
        INSERT,
        UPDATE,
        REMOVE,
        READ
    }

    /**
     * Builds the helper from the application-wide context once. Reusing it after the methods below
     * call close() works because SQLiteOpenHelper reopens the file on the next getReadableDatabase
     * or getWritableDatabase call.
     */
    public static TaxiDatabase getInstance() {
        if (null == instance) {
            instance = new TaxiDatabase(App.Companion.getInstance());
        }
        return instance;
    }

    public TaxiDatabase(Context context) {
        // File name and schema version 9: the framework calls onCreate when the file does not
        // exist yet, and onUpgrade when the file's stored version is lower than 9.
        super(context, "taxi_client_new.db", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets the full current schema here, and onUpgrade does not run for it.
        // Any column that onUpgrade adds therefore has to appear in these statements too, as
        // payment_card, Taxi_ClassName, Taxi_SortIndex and extended_options do.
        db.execSQL("create table services (" +
                "id integer primary key, " +
                "name text, " +
                "short_name text, " +
                "Taxi_ClassName text, " +
                "Taxi_SortIndex integer, " +
                "clearing integer, " +
                "country text, " +
                "country_upper text, " +
                "country_code text, " +
                "number_code text, " +
                "number_mask text, " +
                "wait_time integer, " +
                "search_time integer, " +
                "city_center_lat decimal, " +
                "city_center_lng decimal, " +
                "dispatcher_phone text, " +
                "extended_options text, " +
                "city text, " +
                "Taxi_CitySys text, " +
                "city_upper text, " +
                "payment_card integer" +
                ");");

        // No method in this class names the history table, so it is read and written only through
        // the generic helpers that take a table name.
        db.execSQL("create table history (" +
                "id integer primary key, " +
                "FAD_STR text, " +
                "FAD_H text, " +
                "FAD_PO text, " +
                "FCOST text, " +
                "FOT text, " +
                "FDATE integer, " +
                "FAD_NOTE text, " +
                "FCLI text, " +
                "FPDATE decimal, " +
                "city text, " +
                "city_upper text" +
                ");");

        db.execSQL("create table routes (" +
                "id integer primary key, " +
                "addr text, " +
                "house integer, " +
                "po integer, " +
                "lat decimal, " +
                "lng decimal" +
                ");");

        // Same address shape as routes, plus the city and city_upper columns.
        db.execSQL("create table unique_history (" +
                "id integer primary key, " +
                "addr text, " +
                "house integer, " +
                "po integer, " +
                "lat decimal, " +
                "lng decimal, " +
                "city text, " +
                "city_upper text" +
                ");");

        db.execSQL("create table my_addresses (" +
                "id integer primary key, " +
                "name text, " +
                "addr text, " +
                "house text, " +
                "po text, " +
                "note text, " +
                "city text, " +
                "city_full_name text, " +
                "lat decimal, " +
                "lng decimal" +
                ");");

        // Feedback entries are keyed by date, so a second entry with an equal date value is
        // rejected. insert then returns -1, and the row is not stored.
        db.execSQL("create table feedbacks (" +
                "date integer primary key, " +
                "user text, " +
                "message text" +
                ");");

        // Cards are keyed by rec_token, so inserting a card whose token is already stored is
        // rejected in the same way.
        db.execSQL("create table card (" +
                "rec_token text primary key, " +
                "card_type text, " +
                "masked_card text, " +
                "card_bin text, " +
                "selected integer" +
                ");");

        // payment_msg has no key, so several rows can share one short name and message type;
        // getPaymentMessage then uses the last match in cursor order.
        db.execSQL("create table payment_msg (" +
                "taxi_short_name text, " +
                "message_type text, " +
                "message text" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block runs when the stored version predates that step, so an upgrade from version 1
        // runs every block below in order.
        if (oldVersion < 2) {
            db.execSQL("create table my_addresses (" +
                    "id integer primary key, " +
                    "name text, " +
                    "addr text, " +
                    "house text, " +
                    "po text, " +
                    "note text, " +
                    "city text, " +
                    "city_full_name text, " +
                    "lat decimal, " +
                    "lng decimal" +
                    ");");
        }

        if (oldVersion < 3) {
            db.execSQL("create table feedbacks (" +
                    "date integer primary key, " +
                    "user text, " +
                    "message text" +
                    ");");
        }

        if (oldVersion < 4) {
            db.execSQL("create table card (" +
                    "rec_token text primary key, " +
                    "card_type text, " +
                    "masked_card text, " +
                    "card_bin text, " +
                    "selected integer" +
                    ");");
        }

        // Services rows that already exist get payment_card set to 0 explicitly; otherwise the new
        // column would hold NULL for them.
        if (oldVersion < 5) {
            db.execSQL("alter table services add column payment_card integer");
            db.execSQL("update services set payment_card=0");
        }

        if (oldVersion < 6) {
            db.execSQL("create table payment_msg (" +
                    "taxi_short_name text, " +
                    "message_type text, " +
                    "message text" +
                    ");");
        }

        if (oldVersion < 7) {
            db.execSQL("alter table services add column Taxi_ClassName text");
            db.execSQL("alter table services add column Taxi_SortIndex integer");
        }

        // Adds the column that getServices parses from JSON into the pay-options wrapper.
        if (oldVersion < 10) {
            Log.i("TESt", "kekw its work");
            db.execSQL("alter table services add column extended_options text");
        }

    }

    /**
     * Reads every saved card in table order and builds one SavedCard per row from the five listed
     * columns. An exception inside the try block skips the success path and yields an empty list.
     */
    public ArrayList<SavedCard> getCards() {
        String[] columns = new String[]{
                "rec_token",
                "card_type",
                "masked_card",
                "card_bin",
                "selected",
        };

        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query("card", columns, null, null, null, null, null, null);
            ArrayList<SavedCard> cards = new ArrayList<>();
            // A false moveToFirst means the table is empty, and the list stays empty.
            if (cursor.moveToFirst()) {
                do {
                    cards.add(new SavedCard(
                            cursor.getString(cursor.getColumnIndex(columns[0])),
                            cursor.getString(cursor.getColumnIndex(columns[1])),
                            cursor.getString(cursor.getColumnIndex(columns[2])),
                            cursor.getString(cursor.getColumnIndex(columns[3])),
                            cursor.getInt(cursor.getColumnIndex(columns[4]))
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();

            // On success the transaction is committed and the database closed here. The statements
            // after the catch run only when an exception skipped these lines.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return cards;
        } catch (Exception ignored) {
        }
        db.endTransaction();
        db.close();

        return new ArrayList<>();
    }

    /**
     * Builds one FeedbackItem per row from user, message and date, in table order. The local list
     * is named cards but holds feedback items.
     */
    public ArrayList<FeedbackItem> getFeedbacks() {
        String[] columns = new String[]{
                "user",
                "message",
                "date"
        };

        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query("feedbacks", columns, null, null, null, null, null, null);
            ArrayList<FeedbackItem> cards = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    cards.add(new FeedbackItem(
                            cursor.getString(cursor.getColumnIndex(columns[0])),
                            cursor.getString(cursor.getColumnIndex(columns[1])),
                            cursor.getInt(cursor.getColumnIndex(columns[2]))
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            return cards;
        } catch (Exception ignored) {
        }
        db.endTransaction();
        db.close();
        return new ArrayList<>();
    }

    /**
     * Copies each my_addresses row into a new Address2 through its setters. It returns an empty
     * list when the table is empty or when reading fails.
     */
    public ArrayList<Address2> getAddresses() {
        String[] columns = new String[]{
                "id",
                "name",
                "addr",
                "house",
                "po",
                "note",
                "city",
                "city_full_name",
                "lat",
                "lng"
        };

        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query("my_addresses", columns, null, null, null, null, null, null);
            ArrayList<Address2> first = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    Address2 address = new Address2();
                    address.setId(cursor.getInt(cursor.getColumnIndex(columns[0])));
                    address.setName(cursor.getString(cursor.getColumnIndex(columns[1])));
                    address.setAddress(cursor.getString(cursor.getColumnIndex(columns[2])));
                    address.setHouse(cursor.getString(cursor.getColumnIndex(columns[3])));
                    address.setPo(cursor.getString(cursor.getColumnIndex(columns[4])));
                    address.setNote(cursor.getString(cursor.getColumnIndex(columns[5])));
                    address.setCity(cursor.getString(cursor.getColumnIndex(columns[6])));
                    address.setCityFullName(cursor.getString(cursor.getColumnIndex(columns[7])));
                    address.setLat(cursor.getDouble(cursor.getColumnIndex(columns[8])));
                    address.setLng(cursor.getDouble(cursor.getColumnIndex(columns[9])));
                    first.add(address);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

            return first;
        } catch (Exception ignored) {
        }
        db.endTransaction();
        db.close();
        return new ArrayList<>();
    }

    /**
     * Selects distinct services rows that match whereClause, binds whereArg as its only argument,
     * and sorts the rows by name. whereClause is expected to contain exactly one ? placeholder;
     * otherwise binding fails, and the outer catch returns the list built so far, which is empty.
     */
    public ArrayList<TripDetails> getServices(String whereClause, String whereArg) {
        // The index comments mark the positions that the setters below read through columns[i].
        // Reordering this array changes which column each setter receives.
        String[] columns = new String[]{
                "id",
                "name",
                "short_name",
                "Taxi_ClassName", // 3
                "Taxi_SortIndex", // 4
                "clearing",
                "wait_time",
                "search_time",
                "city_center_lat",
                "city_center_lng",
                "dispatcher_phone",
                "Taxi_CitySys", // 11
                "extended_options", // 12
                "city",
                "payment_card"
        };

        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        ArrayList<TripDetails> list = new ArrayList<>();
        try {
            Cursor cursor = db.query(true, "services", columns, whereClause, new String[]{whereArg}, null, null, "name ASC", null);
            if (cursor.moveToFirst()) {
                do {
                    // Each row has its own try, so a row that fails to map (for example through
                    // malformed extended_options JSON, which makes Gson throw) is skipped while
                    // the later rows are still read.
                    try {
                        TripDetails svc = new TripDetails();
                        svc.setId(cursor.getInt(cursor.getColumnIndex(columns[0])));
                        svc.setName(cursor.getString(cursor.getColumnIndex(columns[1])));
                        svc.setShortName(cursor.getString(cursor.getColumnIndex(columns[2])));
                        svc.setClassName(cursor.getString(cursor.getColumnIndex(columns[3])));
                        svc.setSortIndex(cursor.getInt(cursor.getColumnIndex(columns[4])));
                        // Clearing is true only when the stored value is exactly 1; 0, 2 or NULL
                        // all give false.
                        svc.setClearing(cursor.getInt(cursor.getColumnIndex(columns[5])) == 1);
                        svc.setWaitTime(cursor.getInt(cursor.getColumnIndex(columns[6])));
                        svc.setSearchTime(cursor.getInt(cursor.getColumnIndex(columns[7])));
                        svc.setCityCenterLat(cursor.getDouble(cursor.getColumnIndex(columns[8])));
                        svc.setCityCenterLng(cursor.getDouble(cursor.getColumnIndex(columns[9])));
                        svc.setDispatcherPhone(cursor.getString(cursor.getColumnIndex(columns[10])));
                        svc.setCitySys(cursor.getString(cursor.getColumnIndex(columns[11])));
                        svc.setPaymentCard(cursor.getInt(cursor.getColumnIndex(columns[14])));
                        // Parses the stored JSON text into the pay-options wrapper. A NULL column
                        // produces a null string, for which Gson returns null.
                        svc.setExtendedOptions(new Gson().fromJson(cursor.getString(cursor.getColumnIndex(columns[12])), CityListResponse.PayOptionsWrapper.class));
                        list.add(svc);
                    } catch (Exception ignored) {}
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

            return list;
        } catch (Exception ignored) {
        }
        db.endTransaction();
        db.close();
        return list;
    }

    /**
     * Queries every column of the rows for the given short name, then keeps the message of the
     * last row whose message_type equals type. When no row matches, or the query throws, it
     * returns the default string set below.
     */
    public String getPaymentMessage(String services, String type) {
        String[] columns = new String[]{
                "taxi_short_name",
                "message_type",
                "message"
        };

        String msg = "Неизвестная ошибка";
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query("payment_msg", null, "taxi_short_name=?", new String[]{services}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String s = cursor.getString(cursor.getColumnIndex(columns[1]));
                    Logger.logDebug(s);
                    // A later matching row overwrites an earlier one. A NULL message leaves the
                    // previous value, so two matches with messages "a" and NULL give "a".
                    if (s != null && s.equals(type)) {
                        String m = cursor.getString(cursor.getColumnIndex(columns[2]));
                        if (m != null)
                            msg = m;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Logger.logThrowable(ex);
        } finally {
            // Runs after both the normal path and a caught exception, so the transaction is always
            // ended and the database closed before returning.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

        return msg;
    }

    /**
     * Returns one map per distinct row, keyed by the requested column names, with every value read
     * as a string and the rows ordered by the first column. An empty columns array throws inside
     * the try when ORDER BY is built, so it ends in null, as any other failure does; callers must
     * handle null as well as an empty list.
     */
    public ArrayList<HashMap<String, String>> queryMaps(String tableName, String[] columns, String whereClause, String whereArg) {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        ArrayList<HashMap<String, String>> values = new ArrayList<>();
        try {
            Cursor cursor = db.query(true, tableName, columns, whereClause, new String[]{whereArg}, null, null, columns[0] + " ASC", null);
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> rowValues = new HashMap<>();
                    for (String column : columns) {
                        rowValues.put(column, cursor.getString(cursor.getColumnIndex(column)));
                    }
                    values.add(rowValues);
                } while (cursor.moveToNext());
            }

            cursor.close();

            db.setTransactionSuccessful();
            // Returning from inside try still runs the finally block, which ends the transaction
            // and closes the database.
            return values;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return null;
    }

    /**
     * Deletes the rows that match whereClause with whereArg bound. This method has no try block,
     * so a failing delete throws to the caller instead of being swallowed.
     */
    public void deleteRows(String tableName, String whereClause, String whereArg) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        db.delete(tableName, whereClause, new String[]{whereArg});
        log(tag, Operation.REMOVE, tableName + ":" + whereClause + ":" + whereArg);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Empty hook: the log calls in this class do nothing unless this method is given a body.
     */
    protected void log(String tag, Operation operation, String message) {
    }

    /**
     * Removes every row but keeps the table. As in deleteRows, there is no try block, so an error
     * propagates to the caller.
     */
    public void clearTable(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        db.execSQL("delete from " + tableName);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Inserts all the values in one transaction. insert reports a rejected row, such as a
     * duplicate key, by returning -1 rather than throwing, so one bad row does not roll back the
     * others. Only an exception thrown inside the loop skips setTransactionSuccessful and discards
     * the whole batch.
     */
    public void insertAll(String tableName, ArrayList<ContentValues> values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                db.insert(tableName, "", value);
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same batch pattern as insertAll, fixed to the card table; a card whose rec_token is already
     * stored is skipped while the rest are kept.
     */
    public void insertCards(ArrayList<ContentValues> values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                db.insert("card", "", value);
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Stores one feedback entry; an entry whose date key already exists is not stored, and the
     * caller is not told.
     */
    public void insertFeedback(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.insert("feedbacks", "", values);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Single-row form of insertAll, for any table.
     */
    public void insertRow(String tableName, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.insert(tableName, "", values);

            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Updates the row whose id equals the id entry in values, writing the id column back with the
     * same value. If values has no id, get returns null and toString throws; the catch then ends
     * the transaction without committing, and the table stays unchanged.
     */
    public void updateRow(String tableName, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.update(tableName, values, "id=?", new String[]{values.get("id").toString()});
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns the named column of the first matching row as a string, or null when no row matches
     * or the query fails. whereClause must bind exactly one argument, which is selectionArg.
     */
    public String getValue(String tableName, String column, String whereClause, String selectionArg) {
        String value = null;
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.query(tableName, new String[]{column}, whereClause, new String[]{selectionArg}, null, null, null);
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(column));
            } else {
                // Goes to the empty log hook, so a missing row is not reported anywhere beyond the
                // null return value.
                log(tag, Operation.READ, selectionArg + " not found in db");
            }
            cursor.close();
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        db.close();

        return null;
    }
}
