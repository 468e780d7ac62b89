/*
 * Counts elapsed ride time one second per tick on an Android Handler and adds a random calorie
 * amount each tick, writing both to optional TextViews. start builds a fresh Handler and Runnable
 * that repost themselves every 1000 ms; pause and stop remove that Runnable, and stop also zeroes
 * time and calories. Time can be seeded through the constructor or setTimeArray and read back as a
 * string or an {hour, min, sec} array.
 */
package com.valnetra.ridebike;

import android.os.Handler;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class StopWatchTimer {

    private String timeFormat = "HH:mm:ss";
    private Calendar calendar;

    private Handler handler;
    private Runnable tick;

    private boolean isActive = false;
    private int hour = 0, min = 0, sec = 0;
    private TextView textView , calloriesTextView;

    private Random random;
    private double callories;

    public StopWatchTimer() {
        onCreateState();
    }

    /**
     * Resumes counting from a saved time, such as one read back by SaveDataXML.load_time.
     */
    public StopWatchTimer(int hours , int minutes , int seconds ){
        hour = hours;
        min = minutes;
        sec = seconds;
        onCreateState();
    }

    private void onCreateState() {
        calendar = Calendar.getInstance();
        random = new Random();
    }

    public void setTextView(TextView textView){
        this.textView = textView;
    }

    public void setCalloriesTextView(TextView calloriesTextView){
        this.calloriesTextView = calloriesTextView;
    }

    /**
     * Keeps the time and calories, so starting after a pause continues counting. Must run on a
     * thread with a Looper.
     */
    public void start() {
        count();
        isActive = true;
    }

    public void stop() {
        handler.removeCallbacks(tick);
        hour = 0;
        min =  0;
        sec = 0;
        callories = 0.0;
        isActive = false;

        try {
            if(textView != null) {
                textView.setText("00:00:00");
            }
            if(calloriesTextView != null) {
                calloriesTextView.setText("0");
            }
        }catch (Exception ex){
            ex.getStackTrace();
        }
    }

    /**
     * Needs start to have run first, since handler and textView are used without a null check.
     */
    public void pause() {
        handler.removeCallbacks(tick);
        textView.setText(getTimeFormat());
        isActive = false;
    }

    //***** Private **************************************************************************************************************
    private void count(){
        // A tick left from an earlier start is removed, so only one tick counts.
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        // The Handler binds to the calling thread's Looper, so ticks and view updates run on that
        // thread.
        handler = new Handler();
        tick = new Runnable() {
            @Override
            public void run() {
                sec++;
                // Only one carry runs per tick and the minute carry is checked first, so min
                // reaches 60 on one tick and moves into hour on the next.
                if(min >= 60){
                    hour += 1;
                    min = 0;
                }
                else if(sec >= 60){
                    min += 1;
                    sec = 0;
                }
                try {
                    if (textView != null) {
                        textView.setText(getTimeFormat());
                    }
                    if(calloriesTextView != null){
                        calloriesTextView.setText(countCalories());
                    }
                }catch(Exception ex){
                    ex.getStackTrace();
                }
                // Reposting from inside run keeps the loop going until removeCallbacks is called
                // with this tick.
                handler.postDelayed(this , 1000);
            }
        };
        handler.postDelayed(tick, 1000);
    }

    /**
     * Letting Calendar and SimpleDateFormat render the fields zero-pads each one, so hour 1, min
     * 5, sec 9 shows "01:05:09"; the date part of calendar is not shown.
     */
    private String getTimeFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        return sdf.format(calendar.getTime());
    }


    //***** Public ***************************************************************************************************************
    public String getTime(){ return getTimeFormat(); }

    public boolean isStopWatchRunning(){
        return isActive;
    }

    public int[] getTimeArray(){
        return new int[]{hour, min, sec};
    }

    public void setTimeArray(int[] time){
        hour = time[0];
        min  = time[1];
        sec  = time[2];
    }

    public String getCallories(){ return callories+""; }

    private String countCalories(){  // adds 0, 0.1 or 0.2 at random per tick
        // nextInt(4) yields 0 to 3 and only 1 and 2 add anything, so about half the ticks add
        // nothing; "#.00" prints 0.3 as ".30" with no leading zero.
        int randomInt = random.nextInt(4);
        if(randomInt == 1){
            this.callories += 0.1;
        }
        if(randomInt == 2){
            this.callories += 0.2;
        }
        return new DecimalFormat("#.00").format(callories);
    }
}
