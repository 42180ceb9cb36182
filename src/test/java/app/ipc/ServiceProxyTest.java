/*
 * Sends a one-way transaction through ServiceProxy to a ServiceStub in the same process. It checks
 * that the stub's onSpecificTransact receives both the transaction code and the int written into
 * the request parcel.
 */
package app.ipc;

import static org.junit.Assert.*;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ServiceProxyTest {
    @Test
    public void transactsItsCode() {
        final int[] got = new int[2];
        // Stub and proxy use the same descriptor "t.S".
        ServiceStub stub = new ServiceStub("t.S") {
            @Override
            protected boolean onSpecificTransact(int code, Parcel data, Parcel reply, int flags) {
                got[0] = code;
                got[1] = data.readInt();
                return true;
            }
        };
        ServiceProxy proxy = new ServiceProxy(stub, "t.S");
        Parcel request = proxy.obtainRequestParcel();
        request.writeInt(42);
        proxy.transactOneway(TransactionCodes.CODE_SECOND, request);
        // Code times 100 plus payload packs both into one number for a single assert; this holds
        // only because the payload 42 is below 100.
        assertEquals(TransactionCodes.CODE_SECOND * 100 + 42, got[0] * 100 + got[1]);
    }
}
