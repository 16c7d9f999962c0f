// Stand-in for the Facebook SDK (not the real SDK): message and recipients of a game request.
package com.facebook.share.model;

public class GameRequestContent {
    private String message;
    private String to;

    public String getMessage() { return message; }
    public String getTo() { return to; }

    public static class Builder {
        private final GameRequestContent c = new GameRequestContent();

        public Builder setMessage(String message) { c.message = message; return this; }
        public Builder setTo(String to) { c.to = to; return this; }
        public GameRequestContent build() { return c; }
    }
}
