/*
 * Checks both dispatch paths of the NotificationSideChannel Stub, using an anonymous
 * implementation that records each call as package/id/tag/whether a notification came. asInterface
 * on the stub itself must return that same object. A plain Binder that forwards its transactions
 * to the stub has no local interface, so asInterface must give a proxy. That proxy's call goes as
 * a Parcel through transact and is read back by the stub.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.HostRunner;

/** A notification posted through the side channel reaches the service's Stub, in this process and through a binder. */
@RunWith(HostRunner.class)
public class NotificationSideChannelTest {

    @Test
    public void postedNotificationReachesStub() throws RemoteException {
        List<String> posted = new ArrayList<>();
        NotificationSideChannel.Stub service = new NotificationSideChannel.Stub() {
            @Override
            public void postNotification(String packageName, int id, String tag, Notification notification) {
                // Only the presence of a notification is recorded, so the expected entry ends in
                // "true".
                posted.add(packageName + "/" + id + "/" + tag + "/" + (notification != null));
            }
        };
        assertSame(service, NotificationSideChannel.Stub.asInterface(service));

        // a binder with no local interface, as another process sees the service
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Binder.transact ends in the stub's onTransact, so the proxy's parcel is unpacked
                // by the stub's own code.
                return service.transact(code, data, reply, flags);
            }
        };
        NotificationSideChannel.Stub.asInterface(remote).postNotification("com.app", 7, "news", new Notification());
        // A single entry shows the call arrived exactly once, with package, id and tag intact
        // across the parcel.
        assertEquals(Collections.singletonList("com.app/7/news/true"), posted);
    }
}
