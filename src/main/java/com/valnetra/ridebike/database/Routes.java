/*
 * Holds one ride as it moves in and out of the routes table, with public fields that the setters
 * and getters also reach, and orders rides by id, highest first.
 */
package com.valnetra.ridebike.database;

public class Routes implements Comparable<Routes> {

    // Routes properties
    public int id;
    public String routeName;
    public String km;
    public String timestamp;
    public String allTime;
    /**
     * Kept as a String, although the routes table stores userId in an integer column.
     */
    public String userId;
    public int weather;
    public int smile;
    public String note;
    public int temperature;
    public String callories;

    /**
     * id stays 0 and timestamp null here; addRoute reads neither, as SQLite assigns the id and
     * addRoute writes its own timestamp.
     */
    public Routes(String routeName, String km, String allTime, String userId, int weather, int smile, int temp, String note, String callories) {
        this.routeName = routeName;
        this.km = km;
        this.allTime = allTime;
        this.userId = userId;
        this.weather =weather;
        this.smile = smile;
        this.temperature = temp;
        this.note = note;
        this.callories = callories;
    }

    /**
     * Carries every column, including the database id and the stored timestamp text.
     */
    public Routes(int id, String routeName, String km, String allTime, String timestamp, String userId, int weather, int smile, int temp, String note, String callories) {
        this.id = id;
        this.routeName = routeName;
        this.km = km;
        this.allTime = allTime;
        this.timestamp = timestamp;
        this.userId = userId;
        this.weather =weather;
        this.smile = smile;
        this.temperature = temp;
        this.note = note;
        this.callories = callories;

    }


    /**
     * getAllRoutes starts from this empty object and fills each field through the setters.
     */
    public Routes() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCallories(String callories) {
        this.callories = callories;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTemperature(int temp) {
        this.temperature = temp;
    }

    public void setSmile(int smile) {
        this.smile = smile;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public String getCallories() {
        return callories;
    }

    public int getId() {
        return id;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getKm() {
        return km;
    }

    public String getAllTime() {
        return allTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public int getSmile() {
        return smile;
    }

    public String getNote() {
        return note;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getWeather() {
        return weather;
    }



    @Override
    public int compareTo(Routes compareRoute) {

        // Subtracting this id from the other's sorts high ids first: comparing id 3 with id 5
        // gives 5 - 3 = 2, so 3 sorts after 5.
        return compareRoute.getId() - this.id;
    }
}
