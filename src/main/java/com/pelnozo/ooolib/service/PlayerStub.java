/*
 * Receiving side of the IPlayer binder. onTransact checks the interface descriptor, reads each
 * call's arguments from the Parcel by transaction code and calls the abstract IPlayer methods a
 * subclass supplies. Results are written back to the reply. asInterface hands callers either the
 * local object or a PlayerProxy around a remote binder.
 */
package com.pelnozo.ooolib.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

abstract public class PlayerStub extends Binder implements IPlayer {

    /**
     * In the same process queryLocalInterface returns the stub itself, so calls skip parceling; a
     * null binder gives null.
     */
    public static IPlayer asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.pelnozo.ooolib.service.IPlayer");
        if (iin != null && iin instanceof IPlayer)
            return (IPlayer) iin;
        return new PlayerProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {

        case INTERFACE_TRANSACTION:
        reply.writeString("com.pelnozo.ooolib.service.IPlayer");
        return true;

        // play
        case 1: {
            data.enforceInterface("com.pelnozo.ooolib.service.IPlayer");
            // Arguments are read in the order path, normalRingerOnly, replacePlaying, so the
            // sender must write them in that order. Booleans travel as ints, and any nonzero value
            // is true.
            this.play(data.readString(), data.readInt() != 0, data.readInt() != 0);
            reply.writeNoException();
            return true;
        }

        // setDataSource
        case 2: {
            data.enforceInterface("com.pelnozo.ooolib.service.IPlayer");
            this.setDataSource(data.readString());
            reply.writeNoException();
            return true;
        }

        // stop
        case 3: {
            data.enforceInterface("com.pelnozo.ooolib.service.IPlayer");
            this.stop();
            reply.writeNoException();
            return true;
        }

        // isPlaying
        case 4: {
            data.enforceInterface("com.pelnozo.ooolib.service.IPlayer");
            boolean result = this.isPlaying();
            reply.writeNoException();
            // Written after the no-exception header, so the caller reads that header first and
            // then 1 or 0.
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        // setLooping
        case 5: {
            data.enforceInterface("com.pelnozo.ooolib.service.IPlayer");
            this.setLooping(data.readInt() != 0);
            reply.writeNoException();
            return true;
        }
        }
        // Codes other than 1 to 5 and the descriptor query go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
