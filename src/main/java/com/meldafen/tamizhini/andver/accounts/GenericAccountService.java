/*
 * Provides the account the sync framework needs and the authenticator bound to it. GetAccount
 * builds the account from ACCOUNT_NAME and the app's account type constant. onCreate creates one
 * Authenticator per service instance, and onBind hands its binder to the framework. The
 * authenticator answers addAccount and confirmCredentials with null and throws
 * UnsupportedOperationException from the other five calls.
 */
package com.meldafen.tamizhini.andver.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.meldafen.tamizhini.andver.interfaces.IMyGameConsts;

/**
 * The app's sync account and its authenticator. The account holds no credentials, so the
 * authenticator supports none of the credential calls.
 */
public class GenericAccountService extends Service implements IMyGameConsts {
    public static final String ACCOUNT_NAME = "Tamizhini";
    private Authenticator mAuthenticator;

    /**
     * Builds a new Account on each call; Account instances compare by name and type, so every
     * result stands for the same account.
     */
    public static Account GetAccount() {
        return new Account(ACCOUNT_NAME, APP_ACCOUNT_NAME);
    }

    @Override
    public void onCreate() {
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A service's onCreate always runs before onBind, so mAuthenticator is already set when
        // the framework binds.
        return mAuthenticator.getIBinder();
    }

    public static class Authenticator extends AbstractAccountAuthenticator {
        public Authenticator(Context context) {
            super(context);
        }

        /**
         * Property editing is not supported, so a caller asking for it gets an exception rather
         * than an empty result.
         */
        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            // A null bundle hands the caller no intent and no result, and no account is created by
            // this call.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
                throws NetworkErrorException {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
