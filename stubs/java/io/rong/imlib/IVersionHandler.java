// Stand-in for RongCloud IMLib/push 2.x (not served by any registry): the binder interface a push
// command service returns from onBind to tell its push version. In-process binding only.
package io.rong.imlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import io.rong.imlib.model.AppVersion;

public interface IVersionHandler extends IInterface {

    AppVersion getVersion() throws RemoteException;

    abstract class Stub extends Binder implements IVersionHandler {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
