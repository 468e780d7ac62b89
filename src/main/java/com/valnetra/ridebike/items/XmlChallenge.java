/*
 * Holds a challenge id with its starting value and active flag. All three are fixed at
 * construction and only read back afterwards.
 */
package com.valnetra.ridebike.items;

public class XmlChallenge {
    private int id;
    private int initialvalue;
    private boolean active;

    public XmlChallenge(int id, int initialvalue, boolean active){
        this.id = id;
        this.initialvalue = initialvalue;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public int getInitialvalue() {
        return initialvalue;
    }

    public boolean getActive() {
        return active;
    }
}
