/*
 * Binder IPC contract for posting a Notification to another process, with a Stub for the receiving
 * side and a Proxy for the calling side. The Proxy writes the interface token, package name, id,
 * tag and an optional notification as transaction code 1. The Stub checks the token, reads the
 * same fields in the same order and calls postNotification. asInterface returns the local object
 * when the binder lives in this process and wraps it in a Proxy otherwise.
 */
package app.notification;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {

  abstract class Stub extends Binder implements NotificationSideChannel {

    public Stub() {
      // Registers this object under the descriptor so that queryLocalInterface finds it in the
      // same process; both sides must use the identical string.
      attachInterface(this, "android.support.v4.app.INotificationSideChannel");
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /** Receiver side of the Proxy: reads the arguments in the order the Proxy writes them. */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Any other transaction code goes to the Binder base class.
      if (code != 1) {
        return super.onTransact(code, data, reply, flags);
      }
      data.enforceInterface("android.support.v4.app.INotificationSideChannel");
      String packageName = data.readString();
      int id = data.readInt();
      String tag = data.readString();
      // A leading int marks whether a notification follows: nonzero means a parceled Notification
      // follows, zero means null.
      Notification notification = data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null;
      postNotification(packageName, id, tag, notification);
      return true;
    }

    private static class Proxy implements NotificationSideChannel {

      /**
       * Fallback that Stub.getDefaultImpl returns; it is used only when a transaction is not
       * handled.
       */
      public static NotificationSideChannel defaultImpl;
      private IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void postNotification(String packageName, int id, String tag, Notification notification)
          throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");

          parcel.writeString(packageName);
          parcel.writeInt(id);
          parcel.writeString(tag);

          if (notification != null) {
            parcel.writeInt(1);
            notification.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          // One-way call; falls back to the default implementation when the transaction is not handled.
          if (!remote.transact(1, parcel, null, 1)
              && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().postNotification(packageName, id, tag, notification);
          }
        } finally {
          // Recycled even when transact throws, which returns the parcel to the pool.
          parcel.recycle();
        }
      }
    }

    public static NotificationSideChannel asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iface = binder.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
      if (iface != null && iface instanceof NotificationSideChannel) {
        return (NotificationSideChannel) iface;
      }
      // A remote binder, or one whose local object is of another type, gets a Proxy that marshals
      // each call.
      return new Proxy(binder);
    }

    public static NotificationSideChannel getDefaultImpl() {
      return Proxy.defaultImpl;
    }
  }

  void postNotification(String packageName, int id, String tag, Notification notification)
      throws RemoteException;
}
