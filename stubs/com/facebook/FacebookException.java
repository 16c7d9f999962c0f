// Stand-in for the Facebook SDK (not the real SDK): error reported to callbacks.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
