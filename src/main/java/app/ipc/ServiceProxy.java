/*
 * Client-side base for Binder calls. A subclass gets a request Parcel already stamped with the
 * interface descriptor and writes its arguments into it. It then passes the Parcel to
 * transactAndCheck for a blocking call or to transactOneway for a call that does not wait. Both
 * helpers recycle the request, so the caller must not use it afterwards.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import lombok.SneakyThrows;

public class ServiceProxy
    implements IInterface {
    protected ServiceProxy(IBinder remote, String interfaceDescriptor) {
        this.remote = remote;
        this.descriptor = interfaceDescriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    protected final void transactAndCheck(int transactionCode, Parcel request)
        throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, so a remote failure
            // reaches the caller as an exception.
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    @SneakyThrows
    protected final void transactOneway(int transactionCode, Parcel request) {
        try {
            // The call does not wait and there is no reply parcel.
            this.remote.transact(transactionCode, request, null, IBinder.FLAG_ONEWAY);
        } finally {
            request.recycle();
        }
    }

    private final IBinder remote;
    private final String descriptor;
}
