/*
 * Binder interface for the callback handed to the restrictions backport service; beyond asBinder
 * it declares nothing. Stub.asInterface turns a raw IBinder read from a parcel into this type. It
 * returns the in-process object when a matching descriptor is attached, and otherwise a Proxy
 * holding the binder. Stub itself never calls attachInterface, so even a Stub passed in comes back
 * as a Proxy, whose asBinder returns that same Stub.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IUnusedAppRestrictionsBackportCallback extends IInterface {

    abstract public static class Stub extends Binder implements IUnusedAppRestrictionsBackportCallback {

        public static IUnusedAppRestrictionsBackportCallback asInterface(IBinder binder) {
            // A null binder gives a null callback.
            if (binder == null) {
                return null;
            }
            // The descriptor must match the remote side exactly. When the binder lives in this
            // process, its own object is returned instead of a proxy.
            IInterface iInterface = binder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            if (iInterface instanceof IUnusedAppRestrictionsBackportCallback) {
                return (IUnusedAppRestrictionsBackportCallback) iInterface;
            }
            return new Proxy(binder);
        }

        /**
         * The proxy only wraps the binder and defines no remote calls.
         */
        private static class Proxy implements IUnusedAppRestrictionsBackportCallback {
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
