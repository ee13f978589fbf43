/*
 * Binder interface for a callback, with a stub whose asInterface turns an IBinder into an
 * ObtaTorCallback. A null binder gives null, and a same-process object found under the descriptor
 * is returned as it is. Anything else is wrapped in a proxy that only exposes its binder.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ObtaTorCallback extends IInterface {

    abstract class ObtaTorCallbackStub extends Binder implements ObtaTorCallback {
        public static ObtaTorCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ObtaTorCallback)) ? new CallbackProxy(iBinder) : (ObtaTorCallback) queryLocalInterface;
        }

        private static class CallbackProxy implements ObtaTorCallback {
            private IBinder binder;

            CallbackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
