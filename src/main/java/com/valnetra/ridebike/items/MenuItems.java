/*
 * Holds a drawer row's icon resource, title and counter, all set once in the constructor;
 * MenuAdapter reads the icon and title.
 */
package com.valnetra.ridebike.items;

/**
 * One row of the drawer menu.
 */
public class MenuItems {
    private int icon;
    private String title;
    private int counter;

    public MenuItems(int icon, String title, int counter) {
        this.icon = icon;
        this.title = title;
        this.counter = counter;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
