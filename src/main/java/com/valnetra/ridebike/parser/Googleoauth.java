/*
 * Holds a Google profile's id, names, link, picture, gender and locale, plus dbId and level. The
 * fields are public, and two getters return the name and the picture.
 */
package com.valnetra.ridebike.parser;

public class Googleoauth {
    public String id;
    public String name;
    public String given_name;
    public String family_name;
    public String link;
    public String picture;
    public String gender;
    public String locale;

    public String dbId;
    public String level;

    public String getName() {
        return name;
    }

    /**
     * Returns the picture field unchanged under a different getter name.
     */
    public String getPhotoUrl() {
        return picture;
    }
}
