/*
 * Server side of a one-method binder interface. A caller sends transaction 1 with an interface
 * token and a callback binder. Stub.onTransact checks the token, converts the binder with the
 * callback Stub's asInterface, and hands the result to the subclass's registerCallback. The
 * constructor attaches the descriptor, so in-process lookups get the Stub itself. The same
 * descriptor string appears in the constructor, the descriptor reply and enforceInterface, so all
 * three must change together.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUnusedAppRestrictionsBackportService extends IInterface {
    void registerCallback(IUnusedAppRestrictionsBackportCallback callback);

    abstract public static class Stub extends Binder implements IUnusedAppRestrictionsBackportService {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transaction 1 is registerCallback. Codes other than 1 and the one below go to
            // Binder's default handling.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                // For this code the reply is just the descriptor string.
                reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                return true;
            }
            // Throws a SecurityException if the caller wrote a different interface token.
            data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
            // A null binder in the parcel reaches registerCallback as null.
            registerCallback(IUnusedAppRestrictionsBackportCallback.Stub.asInterface(data.readStrongBinder()));
            // Nothing is written to reply for this call; true only marks the code as handled.
            return true;
        }
    }
}
