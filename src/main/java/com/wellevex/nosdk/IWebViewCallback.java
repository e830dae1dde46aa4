package com.wellevex.nosdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface for web-view events. Transaction code 1 is onEvent and code 2 is onWebClose;
 * the Stub and the Proxy must agree on these codes.
 */
public interface IWebViewCallback extends IInterface {
    void onEvent(String event, Map params) throws RemoteException;

    void onWebClose() throws RemoteException;

    abstract class Stub extends Binder implements IWebViewCallback {
        public Stub() {
            this.attachInterface(this, "com.wellevex.nosdk.IWebViewCallback");
        }

        public static IWebViewCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.wellevex.nosdk.IWebViewCallback");
                // A binder from this process returns the local object directly. Any other binder
                // is wrapped in a Proxy that marshals calls.
                return (IWebViewCallback) ((localInterface == null || !(localInterface instanceof IWebViewCallback)) ? new Proxy(binder) : localInterface);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in the user range must begin with this descriptor's token, or enforceInterface
            // throws.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.wellevex.nosdk.IWebViewCallback");
            }

            // 1598968902 is the framework's interface-descriptor query; it is answered with the
            // descriptor string.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // Reads the string before the map, the same order the Proxy writes them.
                        // The map is read with this class's loader.
                        this.onEvent(data.readString(), data.readHashMap(this.getClass().getClassLoader()));
                        reply.writeNoException();
                        return true;
                    case 2:
                        this.onWebClose();
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall through to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.wellevex.nosdk.IWebViewCallback");
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IWebViewCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onEvent(String event, Map params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token is written first to match enforceInterface on the receiving side.
                    data.writeInterfaceToken("com.wellevex.nosdk.IWebViewCallback");
                    data.writeString(event);
                    data.writeMap(params);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Parcels are recycled on every path, including when transact throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onWebClose() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.wellevex.nosdk.IWebViewCallback");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
