/*
 * Handles the result of an AccountManager auth-token request for AccountEditFragment. It first
 * closes the owner's progress dialog. Then, only when a non-empty token came back, it runs the
 * operation the owner stored in pendingAction. The token is not passed on; it only gates the call
 * to checkAccount or saveAccount.
 */
package com.pelnozo.ooolib.fragment;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelnozo.ooolib.log.Logger;

class AccountTokenCallback implements AccountManagerCallback<Bundle> {

    final AccountEditFragment owner;

    AccountTokenCallback(AccountEditFragment accountEditFragment) {
        owner = accountEditFragment;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> result) {

        // Dismiss any previous dialogs
        try {
            // If no progress dialog is set, the null dereference is caught and printed, so the
            // token handling below still runs.
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (result == null) {
                Log.e(AccountEditFragment.TAG, "Critical error: Access cannot retrieve access token, result null");
                return;
            }

            // getResult can throw when the request was cancelled or failed in the authenticator or
            // on I/O. The outer catch logs that as a warning and no operation runs.
            Bundle bundle = result.getResult();

            if (bundle == null) {
                Log.e(AccountEditFragment.TAG, "Critical error: Access cannot retrieve access token, bundle null");
                return;
            }

            // A null or empty token aborts here just like a missing result or bundle: it is logged
            // and the pending action is left as it is.
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);

            if (TextUtils.isEmpty(token)) {
                Log.e(AccountEditFragment.TAG, "Critical error: Access cannot retrieve access token, bundle empty");
                return;
            }

            Log.i(AccountEditFragment.TAG, "Login token successfully acquired: doing operation");

            // Execute operation awaiting on token
            switch (owner.pendingAction) {
                // NONE means no operation was waiting for a token, so nothing runs.
                case NONE:
                    Log.e(AccountEditFragment.TAG, "Error bad token op");
                    break;

                case CHECK_CONN:
                    // The boolean passed to checkAccount is the only difference between
                    // CHECK_CONN and CHECK_CONN_SAVE.
                    owner.checkAccount(false);
                    break;
                case CHECK_CONN_SAVE:
                    owner.checkAccount(true);
                    break;

                // SAVE calls saveAccount directly, without first checking the connection.
                case SAVE:
                    owner.saveAccount();
                    break;

                default:
                    Log.e(AccountEditFragment.TAG, "Error unrecognised token op");
                    break;
            }
        } catch (Exception e) {
            Logger.warn(AccountEditFragment.TAG, "Warning: " + e.getMessage());
        }
    }
}
