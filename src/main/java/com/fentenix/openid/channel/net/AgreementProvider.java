/*
 * Keeps a lazily built single instance, whose constructor creates a static AccountStorage, and
 * returns the fixed address of the registration agreement page.
 */
package com.fentenix.openid.channel.net;

import com.fentenix.openid.channel.util.AccountStorage;

public final class AgreementProvider {

    private static AccountStorage storage;
    private static AgreementProvider instance;
    static {
        instance = null;
    }

    /**
     * storage stays null until the first getInstance call runs this constructor.
     */
    private AgreementProvider() {
        storage = new AccountStorage();
    }

    public static AgreementProvider getInstance() {
        if (instance == null)
        {
            instance = new AgreementProvider();
        }
        return instance;
    }

    public static String getRegisterAgreementUrl() {
        return "http://api.example:8888/cardpay/userRegisterAgreement.html";
    }
}
