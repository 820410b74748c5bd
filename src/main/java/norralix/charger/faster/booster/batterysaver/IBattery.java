package norralix.charger.faster.booster.batterysaver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The battery services' binder interface: stop the notification, read the last battery percent.
 */
public interface IBattery extends IInterface {

    /**
     * Implementations stop the updates and remove the notification.
     */
    void stopNotification() throws RemoteException;

    /**
     * The last percent read, 0..100.
     */
    int getPercent() throws RemoteException;

    /** Local binder: a service hands an implementation of this to the clients that bind to it. */
    abstract class Stub extends Binder implements IBattery {

        @Override
        public IBinder asBinder() {
            // Local binder: the stub is its own binder.
            return this;
        }
    }
}
