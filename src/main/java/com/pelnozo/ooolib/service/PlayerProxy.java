/*
 * Wraps a remote binder so callers use IPlayer methods instead of parcels. Every call is
 * synchronous with flag 0: transact blocks until the remote side replies, and readException then
 * rethrows any exception the service wrote. Both parcels come from the pool for each call and are
 * returned in finally, whatever the outcome.
 */
package com.pelnozo.ooolib.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of IPlayer for a binder in another process. Each method writes the interface token
 * and its arguments in the order PlayerStub reads them, with booleans as ints, and sends its
 * transaction code (1 to 5 in IPlayer's declaration order).
 */
class PlayerProxy implements IPlayer {

    /**
     * Target of every transaction, and also what asBinder returns as this proxy's identity.
     */
    private IBinder remote;

    PlayerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void play(String path, boolean normalRingerOnly, boolean replacePlaying) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving stub checks, or that side rejects
            // the call.
            data.writeInterfaceToken("com.pelnozo.ooolib.service.IPlayer");
            data.writeString(path);
            data.writeInt(normalRingerOnly ? 1 : 0);
            data.writeInt(replacePlaying ? 1 : 0);
            // Code 1 is play; flag 0 waits for the reply instead of sending one-way.
            remote.transact(1, data, reply, 0);
            // Rethrows, in the calling process, an exception the service wrote into the reply.
            reply.readException();
        } finally {
            // Recycled in finally, so pooled parcels go back even when transact throws
            // RemoteException.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setDataSource(String filename) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.pelnozo.ooolib.service.IPlayer");
            data.writeString(filename);
            // Code 2 is setDataSource.
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.pelnozo.ooolib.service.IPlayer");
            // Code 3 carries no arguments besides the token.
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The exception header is read before the result, the order PlayerStub writes them in.
     */
    @Override
    public boolean isPlaying() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.pelnozo.ooolib.service.IPlayer");
            remote.transact(4, data, reply, 0);
            reply.readException();
            // The boolean arrives as an int: 0 is false and any other value is true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setLooping(boolean looping) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.pelnozo.ooolib.service.IPlayer");
            data.writeInt(looping ? 1 : 0);
            // Code 5; looping is sent as 1 or 0.
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
