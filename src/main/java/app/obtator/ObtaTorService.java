/*
 * Binder service that handles one call, registering a callback passed as a binder. onTransact
 * converts the received binder with ObtaTorCallbackStub.asInterface before calling the abstract
 * registerCallback.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ObtaTorService extends IInterface {
    void registerCallback(ObtaTorCallback obtaTorCallback) throws RemoteException;

    abstract class ServiceStub extends Binder implements ObtaTorService {
        public ServiceStub() {
            // Registers this object under the descriptor, so an in-process queryLocalInterface
            // with that descriptor returns this stub directly.
            attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1598968902 answers with the descriptor string, and any other code except 1 goes
            // to Binder's default handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                return true;
            }
            // enforceInterface rejects a parcel written for another descriptor before the binder
            // is read.
            data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
            registerCallback(ObtaTorCallback.ObtaTorCallbackStub.asInterface(data.readStrongBinder()));
            return true;
        }
    }
}
