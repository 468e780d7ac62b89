/*
 * Holds one challenge entry: its id, title, date, image number, text and goal. All six values are
 * set once in the constructor and can only be read through getters.
 */
package com.valnetra.ridebike.items;

public class ChallengeItems {
    private int id;
    private String title;
    private String date;
    /**
     * Only stored and returned as given; nothing in this class reads its value.
     */
    private int img;
    private String text;
    private String goal;

    public ChallengeItems(int id, String title, String date, int img, String text, String goal){
        this.id = id;
        this.title = title;
        this.date = date;
        this.img = img;
        this.text = text;
        this.goal = goal;
    }

    public int getId() {
        return id;
    }

    public int getImg() {
        return img;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getGoal() {
        return goal;
    }
}
