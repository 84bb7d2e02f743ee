/*
 * ServiceRestarter built with OooService as its context, so the service can be stopped from within
 * the engine.
 */
package com.pelnozo.ooolib.service.account;

import android.content.Context;
import android.content.Intent;

import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.service.OooService;

/**
 * Restarts by stopping OooService, whose onDestroy shuts the engine down. AccountMonitor sends the
 * start broadcast right after, which brings the service and a fresh engine back.
 */
public class OooServiceRestarter implements ServiceRestarter {
    static final private String LOG_TAG = OooServiceRestarter.class.getName();
    /**
     * The service that startEngine passed in.
     */
    private Context context;

    public OooServiceRestarter(Context context) {
        this.context = context;
    }

    @Override
    public void restart() {
        Logger.warn(LOG_TAG, "Stopping service for restart");
        // stopService ends the service however many start commands it received, since start
        // requests are not counted.
        this.context.stopService(new Intent(this.context, OooService.class));
    }
}
