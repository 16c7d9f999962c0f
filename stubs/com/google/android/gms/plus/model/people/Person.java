// Stand-in for Google Play services (not the real SDK): named after the account, no image.
package com.google.android.gms.plus.model.people;

public class Person {
    public static class Image {
        public boolean hasUrl() { return false; }
        public String getUrl() { return null; }
    }

    private final String name;
    public Person(String accountName) { name = accountName; }
    public String getDisplayName() { return name.split("@")[0]; }
    public boolean hasImage() { return false; }
    public Image getImage() { return new Image(); }
}
