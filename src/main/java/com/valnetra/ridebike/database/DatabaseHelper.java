/*
 * Stores a cyclist's data in a local SQLite database: rides in routes, GPS points per ride in
 * location, challenge records in challenges, and a loc_route table that pairs a location id with a
 * route id. SQLiteOpenHelper creates these tables when the database is first opened. Each data
 * method opens the database itself, runs one insert, delete or query, and closes it before
 * returning, so calls share no open connection. Except getRoutesCount, these methods catch any
 * exception and return a default: 0, an empty or partly filled list, or null. Rows become Routes,
 * MyMapInfo and ChallengeItems objects by column position, so the column order in the create
 * statements must match the indices the readers use.
 */
package com.valnetra.ridebike.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valnetra.ridebike.items.ChallengeItems;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database version
    private static final int DATABASE_VERSION = 8;

    private static final String DATABASE_NAME = "ridebikedb.db";

    // Users table name
    public static final String TABLE_USERS = "users";

    // users table column names
    public static final String COLUMN_USER_ID = "userId";
    /**
     * Shared as the autoincrement primary key name by the users and routes tables.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USERNAME = "userName";
    public static final String COLUMN_PICTURE = "picture";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_TOKEN = "token";

    // Routes table name
    public static final String TABLE_ROUTES = "routes";

    // Routes table column names
    public static final String COLUMN_ROUTENAME = "routeName";
    public static final String COLUMN_KM = "km";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_TOTALTIME = "totalTime";
    public static final String COLUMN_WE = "weather";
    public static final String COLUMN_SM = "smile";
    public static final String COLUMN_NOTE = "note";
    public static final String COLUMN_TEMP = "temperature";
    public static final String COLUMN_CALLORIES = "callories";

    // Challenge table name
    public static final String TABLE_CH = "challenges";

    // Challenge table column names
    public static final String TABLE_CH_ID = "id";
    /**
     * Holds the ChallengeItems id given to addChallenge, separate from the table's own
     * autoincrement id.
     */
    public static final String TABLE_CH_ID_CH = "idch";
    public static final String TABLE_CH_NAME = "name";
    public static final String TABLE_CH_IMG = "img";
    public static final String TABLE_CH_IMGURL = "imgurl";
    public static final String TABLE_CH_GOAL = "goal";


    // Location table name
    public static final String TABLE_LOC = "location";

    // Location table column names
    public static final String COLUMN_LOC_ID = "id";
    public static final String COLUMN_LOC_LAT = "latitude";
    public static final String COLUMN_LOC_LNG = "longitude";
    /**
     * Links a location row to a routes id; getAllLoc, clearLoc and getMyMapInfo all filter on this
     * column.
     */
    public static final String COLUMN_LOC_ROUTE = "route_id";

    /**
     * Pairs a location id with a route id; addLocRoute writes it, while getIdLoc and idlocRoute
     * read it back by route id.
     */
    public static final String TABLE_LOC_ROUTE="loc_route";
    public static final String TABLE_LOC_ROUTE_ID="id";
    public static final String TABLE_LOC_ROUTE_IDLOC="idloc";
    public static final String TABLE_LOC_ROUTE_IDROU="idroute";

    // Create table users
    private static final String CREATE_TABLEUSERS = "create table "
            + TABLE_USERS + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_USERNAME + " text not null, "
            + COLUMN_PICTURE + " text, "
            + COLUMN_PASSWORD + " text not null, "
            + COLUMN_TOKEN + " text not null, "
            + COLUMN_EMAIL + " text not null, "
            + COLUMN_LEVEL + " text" + ");";

    // Create table routes
    private static final String CREATE_TABLEROUTES = "create table if not exists "
            + TABLE_ROUTES + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_ROUTENAME + " text not null, "
            + COLUMN_KM + " text, "
            + COLUMN_TOTALTIME + " text not null, "
            + COLUMN_USER_ID + " integer, "
            + COLUMN_WE + " integer, "
            + COLUMN_SM + " integer, "
            + COLUMN_NOTE + " string, "
            + COLUMN_TEMP + " integer, "
            + COLUMN_CALLORIES + " string, "
            + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_DATE" + ");";

    // Create table Location
    private static final String CREATE_TABLELOC = "create table if not exists "
            + TABLE_LOC + "("
            + COLUMN_LOC_ID + " integer primary key autoincrement, "
            + COLUMN_LOC_LAT + " text not null, "
            + COLUMN_LOC_LNG + " text not null, "
            + COLUMN_LOC_ROUTE+ " integer" + ");";


    /**
     * The column order id, idch, name, img, imgurl, goal fixes the cursor indices 1, 2, 3 and 5
     * that getAllFinishCh reads.
     */
    private static final String CREATE_TABLE_CH="create table if not exists "
            + TABLE_CH + "("
            + TABLE_CH_ID+ " integer primary key autoincrement, "
            + TABLE_CH_ID_CH+ " integer, "
            + TABLE_CH_NAME + " text not null, "
            + TABLE_CH_IMG + " integer, "
            + TABLE_CH_IMGURL+" text, "
            + TABLE_CH_GOAL + " text not null" + ");";


    /**
     * The column order id, idloc, idroute is why getIdLoc reads index 1 and idlocRoute reads index
     * 0.
     */
    private static final String CREATE_LOC_ROUTE="create table if not exists "
            + TABLE_LOC_ROUTE + "("
            + TABLE_LOC_ROUTE_ID+ " integer primary key autoincrement, "
            + TABLE_LOC_ROUTE_IDLOC + " integer, "
            + TABLE_LOC_ROUTE_IDROU + " integer" + ");";

    /**
     * The constructor does not open the database; the first getWritableDatabase or
     * getReadableDatabase call does, and runs onCreate or onUpgrade at that point.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("SQL", "onCreate");
        // Runs only when no database file exists yet, creating routes, location, challenges and
        // loc_route in one pass.
        db.execSQL(CREATE_TABLEROUTES);
        db.execSQL(CREATE_TABLELOC);
        db.execSQL(CREATE_TABLE_CH);
        db.execSQL(CREATE_LOC_ROUTE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(DatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
        // Because both statements use "if not exists", this only adds loc_route and challenges
        // where they are absent; tables already present and their rows stay as they are.
        try{
            db.execSQL(CREATE_LOC_ROUTE);
            db.execSQL(CREATE_TABLE_CH);
        }catch (Exception e){e.getStackTrace();}

    }


    private static List<Routes> backupArray = new ArrayList<Routes>();

    public void addLocRoute(int idloc, int idroute){
        // No unique constraint exists on the pair, so repeated calls add duplicate rows, and
        // getIdLoc then returns the first match.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TABLE_LOC_ROUTE_IDLOC, idloc);
            values.put(TABLE_LOC_ROUTE_IDROU,idroute);
            db.insert(TABLE_LOC_ROUTE, null, values);
            db.close();
        }catch (Exception e){e.getStackTrace();}
    }
    /**
     * Returns idloc (column 1) of the first loc_route row for idroute. With no matching row, or
     * when the query fails, 0 is returned. So 0 means either "none" or "failed".
     */
    public int getIdLoc(int idroute){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The route id is joined into the SQL as an int, e.g. idroute 7 gives "select * from
            // loc_route where idroute=7".
            String executeQuery="select * from "+TABLE_LOC_ROUTE+" where "+TABLE_LOC_ROUTE_IDROU+"="+idroute;
            Cursor cursor=db.rawQuery(executeQuery,null);
            int idLoc=cursor.moveToFirst() ? cursor.getInt(1) : 0;
            cursor.close();
            db.close();
            return idLoc;
        }catch(Exception e){e.getMessage();}
        return 0;

    }



    // Challenge

    public void addChallenge(ChallengeItems challengeItems){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The item's id goes into idch; the row's own id is assigned by SQLite.
            values.put(TABLE_CH_ID_CH,challengeItems.getId());
            values.put(TABLE_CH_NAME, challengeItems.getTitle());
            values.put(TABLE_CH_IMG, challengeItems.getImg());
            // Every challenge row gets the same constant imgurl text, whatever the item holds.
            values.put(TABLE_CH_IMGURL, "http://");
            values.put(TABLE_CH_GOAL,challengeItems.getGoal());
            db.insert(TABLE_CH, null, values);
            db.close();
        }catch (Exception e){e.getStackTrace();}
    }

    /**
     * Returns every challenges row with no filter, in the order SQLite yields them.
     */
    public List<ChallengeItems> getAllFinishCh(){
        List<ChallengeItems> chList = new ArrayList<ChallengeItems>();
        try{
            String selectQuery = "select * from "+ TABLE_CH;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()){
                do{
                    // Passes idch, name, img and goal from the row, with fixed "00" and "" in
                    // between; the stored imgurl column at index 4 is never read.
                    chList.add(new ChallengeItems(c.getInt(1),c.getString(2),"00",c.getInt(3),"",c.getString(5)));
                }while (c.moveToNext());

            }
            c.close();
            db.close();
        }catch (Exception e){e.getStackTrace();}

        return chList;
    }

    // Location
    public void addLocItem(MyMapInfo myMapInfo){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Latitude and longitude land in text columns, so SQLite stores them as text;
            // getAllLoc and getMyMapInfo convert them back with getDouble.
            values.put(COLUMN_LOC_LAT, myMapInfo.getLat());
            values.put(COLUMN_LOC_LNG, myMapInfo.getLng());
            values.put(COLUMN_LOC_ROUTE,myMapInfo.getRouteId());
            db.insert(TABLE_LOC, null, values);
            db.close();

        }catch (Exception e){e.getStackTrace();}

    }

    public List<MyMapInfo> getAllLoc(int routeId) {

        List<MyMapInfo> routesList = new ArrayList<MyMapInfo>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_LOC + " WHERE " + COLUMN_LOC_ROUTE + " =" + routeId;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    // Indices 0 to 3 follow the location column order id, latitude, longitude,
                    // route_id, which is also the order of this MyMapInfo constructor.
                    MyMapInfo myMapInfo = new MyMapInfo(c.getInt(0), c.getDouble(1), c.getDouble(2),c.getInt(3));
                    routesList.add(myMapInfo);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        }catch (Exception e){e.getStackTrace();}
        return routesList;
    }

    public void clearLoc(int route_id){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every point of the given route; the id is bound as a string argument, and a
            // route with no points deletes nothing.
            db.delete(TABLE_LOC, COLUMN_LOC_ROUTE + " = ?", new String[] { String.valueOf(route_id) });
            db.close();
        }catch (Exception e){e.getStackTrace();}
    }



    // Routes
    public long addRoute(Routes routes) {
        // Stays 0 when an exception is thrown before the insert; SQLiteDatabase.insert itself
        // returns -1 when the row cannot be inserted.
        long row_id = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_ROUTENAME, routes.getRouteName());
            values.put(COLUMN_KM, routes.getKm());
            // Writing this explicitly replaces the column's CURRENT_DATE default with text in the
            // "MMM d, yyyy" pattern.
            values.put(COLUMN_TIMESTAMP, getDateTime());
            values.put(COLUMN_TOTALTIME, routes.getAllTime());
            values.put(COLUMN_USER_ID, routes.getUserId());
            values.put(COLUMN_NOTE, routes.getNote());
            values.put(COLUMN_WE, routes.getWeather());
            values.put(COLUMN_SM, routes.getSmile());
            values.put(COLUMN_TEMP, routes.getTemperature());
            values.put(COLUMN_CALLORIES, routes.getCallories());
            row_id = db.insert(TABLE_ROUTES, null, values);
            db.close();
        }catch (Exception e){e.getStackTrace();}

        return row_id;
    }

    // English month names, as the statistics' labels compare them, whatever the device's language.
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMM d, yyyy", Locale.US);
        Date date = new Date();
        return dateFormat.format(date);
    }

    public List<Routes> getAllRoutes(int idUser) {

        List<Routes> routesList = new ArrayList<Routes>();
        try {
            // Only rides whose userId column equals idUser are returned; a user with no rides gets
            // an empty list.
            String selectQuery = "SELECT  * FROM " + TABLE_ROUTES + " WHERE "+ "userId" + " =" + idUser;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    Routes routes = new Routes();
                    Log.v("routename", c.getString(1));
                    // Indices follow the routes column order: id, routeName, km, totalTime,
                    // userId, weather, smile, note, temperature, callories, timestamp.
                    routes.setId(Integer.parseInt(c.getString(0)));
                    routes.setRouteName(c.getString(1));
                    routes.setKm(c.getString(2));
                    routes.setAllTime(c.getString(3));
                    routes.setUserId(c.getString(4));
                    // Integer.parseInt throws on a null or non-numeric value; the catch below then
                    // ends the loop, and only rides read before that row are returned.
                    routes.setWeather(Integer.parseInt(c.getString(5)));
                    routes.setSmile(Integer.parseInt(c.getString(6)));
                    routes.setNote(c.getString(7));
                    routes.setTemperature(Integer.parseInt(c.getString(8)));
                    routes.setCallories(c.getString(9));
                    // Holds the text addRoute wrote, so sorting it as a string does not give date
                    // order.
                    routes.setTimestamp(c.getString(10));

                    routesList.add(routes);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        }catch (Exception e){e.getStackTrace();}
        return routesList;
    }

    /**
     * Returns the loc_route row's own id (index 0) for the first row of this route, not its idloc;
     * 0 means no row or a failed query.
     */
    public int idlocRoute(int routeId){
        int listId=0;

        try {
            String query = "select * from "+TABLE_LOC_ROUTE+ " where "+TABLE_LOC_ROUTE_IDROU+" ="+routeId;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(query,null);
            if (c.moveToFirst()){
                listId=c.getInt(0);
            }
            c.close();
            db.close();
        }catch (Exception e){}
        return listId;

    }

    /**
     * The argument is matched against route_id, so this returns that route's first stored point,
     * or null when the route has none or the query fails.
     */
    public MyMapInfo getMyMapInfo(int id){
        MyMapInfo myMapInfo = null;
        try {
            String selectQuery="select * from "+TABLE_LOC+" WHERE "+COLUMN_LOC_ROUTE+" ="+id;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery,null);
            if (c.moveToFirst()){
                myMapInfo=new MyMapInfo(c.getInt(0),c.getDouble(1),c.getDouble(2),c.getInt(3));
            }
            c.close();
            db.close();

        }catch (Exception e){e.getStackTrace();}
        return myMapInfo;
    }

    /**
     * Counts by fetching every matching row; with no try block, a database error reaches the
     * caller instead of turning into 0.
     */
    public int getRoutesCount(int idUser) {
        String countQuery = "SELECT  * FROM " + TABLE_ROUTES + " WHERE "+ "userId" + " =" + idUser;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

}
