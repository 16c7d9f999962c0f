// Stand-in for the Facebook SDK (not the real SDK): holds a token string, its permissions and the current token.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final Set<String> permissions;

    public AccessToken(String token, Collection<String> permissions) {
        this.token = token; this.permissions = new HashSet<>(permissions);
    }

    public String getToken() { return token; }
    public Set<String> getPermissions() { return permissions; }
    public static AccessToken getCurrentAccessToken() { return current; }
    public static void setCurrentAccessToken(AccessToken token) { current = token; }
}
