// Stand-in for Google Play services (not the real SDK): person and name of the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.*;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("plus.login");
    public static final People PeopleApi = new People();
    public static final Accounts AccountApi = new Accounts();

    public static class People {
        public Person getCurrentPerson(GoogleApiClient c) {
            // Built from the account name here; the real API loads the player's profile.
            return c.isConnected() ? new Person(c.getAccount().name) : null;
        }
    }

    public static class Accounts {
        public String getAccountName(GoogleApiClient c) {
            if (!c.isConnected()) throw new IllegalStateException();
            return c.getAccount().name;
        }
    }
}
