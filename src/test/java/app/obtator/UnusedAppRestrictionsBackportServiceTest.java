/*
 * Calls the service Stub through Binder.transact with a parcel built as a remote caller would: an
 * interface token, then a strong binder, rewound to the start. A subclass records whatever
 * registerCallback receives. The tests cover registration, the descriptor reply, a refused token,
 * and asInterface on null and foreign binders.
 */
package app.obtator;

import static org.junit.Assert.*;

import android.os.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnusedAppRestrictionsBackportServiceTest {
    private static final String SERVICE = "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService";
    private IUnusedAppRestrictionsBackportCallback registered;
    private final IUnusedAppRestrictionsBackportService.Stub service = new IUnusedAppRestrictionsBackportService.Stub() {
        public void registerCallback(IUnusedAppRestrictionsBackportCallback callback) { registered = callback; }
    };
    private final Parcel reply = Parcel.obtain();

    private boolean call(int code, String token, IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        data.writeStrongBinder(binder);
        // Writing left the position at the end, and onTransact reads from the current position.
        data.setDataPosition(0);
        return service.transact(code, data, reply, 0);
    }

    @Test
    public void transactionOneRegistersCallback() throws Exception {
        IUnusedAppRestrictionsBackportCallback.Stub callback = new IUnusedAppRestrictionsBackportCallback.Stub() {
            public IBinder asBinder() { return this; }
        };
        assertTrue(call(1, SERVICE, callback));
        // The callback Stub attaches no descriptor, so it arrives as a Proxy; comparing asBinder
        // shows the Proxy wraps the very binder that was sent.
        assertSame(callback, registered.asBinder());
    }

    @Test
    public void interfaceTransactionAnswersDescriptor() throws Exception {
        // This code takes the INTERFACE_TRANSACTION branch, which reads nothing from data, so a
        // null binder is fine here.
        assertTrue(call(1598968902, SERVICE, null));
        reply.setDataPosition(0);
        assertEquals(SERVICE, reply.readString());
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        call(1, "some.other.Interface", new Binder());
        assertNull(registered);
        // The refusal arrives written into the reply rather than thrown from transact, and
        // registerCallback never runs.
        assertThrows(SecurityException.class, reply::readException);
    }

    @Test
    public void asInterfaceWrapsForeignBinder() {
        assertNull(IUnusedAppRestrictionsBackportCallback.Stub.asInterface(null));
        Binder foreign = new Binder();
        assertSame(foreign, IUnusedAppRestrictionsBackportCallback.Stub.asInterface(foreign).asBinder());
    }
}
