/*
 * Binder interface for a callback, whose Stub turns a raw IBinder into an EvraTorCallback.
 * asInterface returns the in-process object registered under the descriptor when one exists.
 * Otherwise it wraps the binder in Proxy, which only hands the binder back through asBinder.
 */
package app.evrator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface EvraTorCallback extends IInterface {
    public static abstract class Stub extends Binder implements EvraTorCallback {

        private static class Proxy implements EvraTorCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }

        public static EvraTorCallback asInterface(IBinder iBinder) {
            // A null binder yields null rather than a Proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.customtabs.trusted.IEvraTorCallback");
            return ((queryLocalInterface == null) || !(queryLocalInterface instanceof EvraTorCallback)) ? new Proxy(iBinder) : (EvraTorCallback) queryLocalInterface;
        }
    }
}
