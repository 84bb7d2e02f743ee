/*
 * Binder interface for a sound player. Its five methods appear in the same order as transaction
 * codes 1 to 5 in PlayerStub.
 */
package com.pelnozo.ooolib.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPlayer extends IInterface {

    public abstract void play(String path, boolean normalRingerOnly, boolean replacePlaying) throws RemoteException;

    public abstract void setDataSource(String filename)  throws RemoteException;

    public abstract void stop()  throws RemoteException;

    public abstract boolean isPlaying()  throws RemoteException;

    public abstract void setLooping(boolean looping)  throws RemoteException;

}
