/*
 * Server-side base for Binder calls. onTransact lets Binder handle system codes, checks the
 * interface token on user codes and then passes those codes to onSpecificTransact, which
 * subclasses override.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder
    implements IInterface {
    protected ServiceStub(String interfaceDescriptor) {
        this.attachInterface(this, interfaceDescriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data,
        Parcel reply, int flags) throws RemoteException {
        boolean result;
        // Codes above the last user call code are system transactions handled by Binder.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            result = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the caller's token does not match
            // this stub's descriptor, so a client of another interface never reaches
            // onSpecificTransact.
            data.enforceInterface(this.getInterfaceDescriptor());
            // Setting result to false sends every user code on to onSpecificTransact.
            result = false;
        }
        if (result) {
            return true;
        }

        return this.onSpecificTransact(code, data, reply, flags);
    }

    protected boolean onSpecificTransact(int code, Parcel data,
        Parcel reply, int flags) {
        throw null;
    }
}
