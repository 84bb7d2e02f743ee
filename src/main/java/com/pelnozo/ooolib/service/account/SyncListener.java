/*
 * Reacts to the loss of one account's EWS subscription. Only reason code 1 clears that account's
 * stored EWS state through EwsStateCleaner, keyed by the account id as a string; any other reason
 * is ignored.
 */
package com.pelnozo.ooolib.service.account;

import com.pelnozo.ooolib.exchange.SubscriptionListener;
import com.pelnozo.ooolib.provider.EwsStateCleaner;

class SyncListener implements SubscriptionListener {
    final AccountThread thread;

    SyncListener(AccountThread thread) {
        this.thread = thread;
    }

    @Override
    public void onSubscriptionLost(int reason) {
        if (reason == 1) {
            EwsStateCleaner.clearEwsAccountState(this.thread.context, Integer.toString(this.thread.settings.accountId));
        }
    }
}
