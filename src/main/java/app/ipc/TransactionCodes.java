/*
 * Two consecutive transaction codes that start at Binder's first user call code.
 */
package app.ipc;

import android.os.IBinder;

public final class TransactionCodes {
    public static final int CODE_FIRST = IBinder.FIRST_CALL_TRANSACTION;
    public static final int CODE_SECOND = IBinder.FIRST_CALL_TRANSACTION + 1;
}
