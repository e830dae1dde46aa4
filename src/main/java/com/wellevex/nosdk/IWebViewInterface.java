package com.wellevex.nosdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.wellevex.nosdk.web.OmniWebOptions;

public interface IWebViewInterface extends IInterface {
    /**
     * Opens a web view with the given options and reports events back through the callback binder.
     */
    void openWebView(OmniWebOptions options, IWebViewCallback callback);

    abstract class Stub extends Binder implements IWebViewInterface {
        public Stub() {
            this.attachInterface(this, "com.wellevex.nosdk.IWebViewInterface");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.wellevex.nosdk.IWebViewInterface");
            }

            if (code != 1598968902) {
                if (code == 1) {
                    // A leading int of 0 means the options are null. A null callback binder yields
                    // a null callback.
                    this.openWebView((OmniWebOptions) ParcelUtil.readNullable(data, OmniWebOptions.CREATOR), IWebViewCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                } else {
                    return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.wellevex.nosdk.IWebViewInterface");
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class ParcelUtil {
        private static Object readNullable(Parcel parcel, Parcelable.Creator creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }
    }
}
