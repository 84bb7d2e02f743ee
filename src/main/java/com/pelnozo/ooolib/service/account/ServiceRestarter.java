/*
 * Callback that AccountMonitor invokes to restart the account service when its pool check fails.
 */
package com.pelnozo.ooolib.service.account;

interface ServiceRestarter {
    void restart();
}
