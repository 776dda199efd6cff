/*
 * Runs a tap-driven stopwatch that times a race in four splits and shows the final time and
 * average speed. onTouchEvent steps a tap counter: the first press fires the start sound and posts
 * runnable on handler, the next three presses mark split boundaries, and the fourth stops the
 * loop. runnable rebuilds elapsed time from SystemClock uptime on each pass. It writes the running
 * total and speed, and fills the split row that matches the current tap value, measuring it from
 * lastTapTime. updateDistance maps the spinner's label to the distance in metres used for speed.
 * onCreate must run first, because it binds the views, sounds and handler that the other methods
 * use.
 */
package com.brarono.dan25.tracksplits;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;

/**
 * Timing state lives in fields shared by onTouchEvent and runnable. Both run on the main thread,
 * because handler is created there in onCreate.
 */
public class StartScreen extends Activity implements  ComponentCallbacks2 {

    Spinner dropdown;
    /**
     * StartTime is the uptime at the start press, and MillisecondTime is the time since then.
     * TimeBuff holds a stopped run's total and is nonzero only after the fourth tap. UpdateTime is
     * TimeBuff plus MillisecondTime. UpdateTime1 to UpdateTime3 are the durations of splits 2 to
     * 4, and lastTapTime is UpdateTime at the latest split tap.
     */
    long MillisecondTime,StartTime,TimeBuff,UpdateTime = 0L,UpdateTime1=0L,UpdateTime2=0L,UpdateTime3=0L,lastTapTime;
    Handler handler,handler1,handler2,handler3,handler4;
    TextView finaltime,split1,split2,split3,split4,finalspeed,instruction;
    MediaPlayer split,gun;
    /**
     * Minutes, seconds and milliseconds for the total and for splits 2 to 4, rebuilt on each pass
     * of runnable.
     */
    int Seconds, Minutes, MilliSeconds,Seconds1, Minutes1, MilliSeconds1,Seconds2, Minutes2, MilliSeconds2,Seconds3, Minutes3, MilliSeconds3;
    /**
     * distance is in metres and starts at 100 until updateDistance changes it. For tap, 4 means
     * idle or finished, and 0 to 3 count the split taps made so far in a running race.
     */
    int distance = 100,tap = 4;
    /**
     * Screen diagonal in inches, set in onCreate and used to scale all text sizes.
     */
    double diagonal;
    RelativeLayout relativeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screen);
        // Hides the status bar so the timer fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.
                LayoutParams.FLAG_FULLSCREEN);

        instruction = findViewById(R.id.textView4);

        // Ads
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        split1 = findViewById(R.id.split1);
        split2 = findViewById(R.id.split2);
        split3 = findViewById(R.id.split3);
        split4 = findViewById(R.id.split4);
        finaltime = findViewById(R.id.final_time);
        finalspeed = findViewById(R.id.final_spped);

        handler = new Handler();
        handler1 = new Handler();
        handler2 = new Handler();
        handler3 = new Handler();
        handler4 = new Handler();

        Typeface typeface = Typeface.createFromAsset(getAssets(),"font/michroma.ttf");
        split2.setTypeface(typeface,Typeface.ITALIC);
        instruction.setTypeface(typeface,Typeface.ITALIC);
        split1.setTypeface(typeface,Typeface.ITALIC);
        split3.setTypeface(typeface,Typeface.ITALIC);
        split4.setTypeface(typeface,Typeface.ITALIC);
        finaltime.setTypeface(typeface,Typeface.ITALIC);
        finalspeed.setTypeface(typeface,Typeface.ITALIC);
        split1.setMaxLines(1);
        split2.setMaxLines(1);
        split3.setMaxLines(1);
        split4.setMaxLines(1);
        finaltime.setMaxLines(1);

        // Before the first start, only split1 and the labels show. Later split rows appear as
        // their tap is made.
        split2.setVisibility(View.INVISIBLE);
        split3.setVisibility(View.INVISIBLE);
        split4.setVisibility(View.INVISIBLE);
        finaltime.setVisibility(View.INVISIBLE);

        // The content view's height sizes the dropdown rows in getDropDownView.
        final View rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);

        relativeLayout = findViewById(R.id.activitymain_layout);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dpi gives inches per side. Example: a 2.5 by 4.5 inch screen gives
        // sqrt(6.25 + 20.25), about 5.15 inches.
        double x = Math.pow(dm.widthPixels /dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels /dm.ydpi, 2);
        diagonal = Math.sqrt(x + y);
        // setTextSize with a float uses scaled pixels, so a 5.15 inch diagonal gives split rows
        // about 56.6 sp.
        split1.setTextSize((float)(11*diagonal));
        split2.setTextSize((float)(11*diagonal));
        split3.setTextSize((float)(11*diagonal));
        split4.setTextSize((float)(11*diagonal));
        finaltime.setTextSize((float)(15*diagonal));
        finalspeed.setTextSize((float)(15*diagonal));
        instruction.setTextSize((float)(10*diagonal));


        dropdown = findViewById(R.id.spinner);
        MediaPlayer.create(this, R.raw.mm_gunshot_mike_koenig).release();
        dropdown.getBackground().setColorFilter(getResources().getColor(R.color.silverb), PorterDuff.Mode.SRC_ATOP);
        // gun plays at the start press, and split plays at each of the four later presses.
        gun = MediaPlayer.create(this,R.raw.mm_gunshot_mike_koenig);
        split = MediaPlayer.create(this,R.raw.slipt);

        //Background
        relativeLayout.setBackground(getResources().getDrawable(R.drawable.track4));

        // updateDistance matches these exact labels to set the distance, so renaming one here means
        // changing it there too.
        String[] items = {"100m(25m Split)","200m(50m Split)","400m(100m Split)","800m(200m Split)","1600m(400m Split)","3200m(800m Split)"};
        // Overrides both row views so the spinner text scales with the screen and dropdown rows
        // fill set fractions of the screen.
        ArrayAdapter<CharSequence> distanceAdapter = new ArrayAdapter<CharSequence>(this,R.layout.spinner_item,items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView textView = v.findViewById(android.R.id.text1);
                textView.setTextSize((float) (10*diagonal));

                // The typeface is loaded from assets again on each getView call.
                Typeface typeface = Typeface.createFromAsset(getAssets(),"font/michroma.ttf");
                textView.setTypeface(typeface,Typeface.ITALIC);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent){
                View v =super.getDropDownView(position,convertView,parent);
                v.setVisibility(View.VISIBLE); //change the visibility

                //change the height of the items when the drop down list shows up after clicking on the spinner
                ViewGroup.LayoutParams params = v.getLayoutParams();

                //Device Height
                params.height = (rootView.getHeight())/8;
                // Example: a content view 1600 px tall gives dropdown rows of 200 px.
                v.setLayoutParams(params);
                return  v;
            }
        };

        distanceAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        dropdown.setAdapter(distanceAdapter);

    }

    @Override
    @SuppressLint("SetTextI18n")
    public boolean onTouchEvent(MotionEvent event){
        // Only ACTION_DOWN changes state. Every other action falls through and is still consumed
        // by the true return.
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // tap 4 is the idle state, both before the first run and after a finished one, so
                // this press starts a new race.
                if(tap == 4) {
                    gun.start();
                    finaltime.setVisibility(View.VISIBLE);
                    split2.setVisibility(View.INVISIBLE);
                    split3.setVisibility(View.INVISIBLE);
                    split4.setVisibility(View.INVISIBLE);
                    // A finished run leaves its total in TimeBuff. Its final text is copied to
                    // the instruction line before the counters are cleared.
                    if(TimeBuff != 0){
                        // Example: a run that stopped at 1:15:432 leaves "Last Time: 1:15:432"
                        // here. On the first run TimeBuff is 0 and this block is skipped, because
                        // all counters are already zero.
                        instruction.setText("Last Time: " + finaltime.getText());
                        instruction.setMaxLines(1);
                        MillisecondTime = 0L ;
                        StartTime = 0L ;
                        TimeBuff = 0L ;
                        UpdateTime = 0L ;
                        Seconds = 0 ;
                        Minutes = 0 ;
                        MilliSeconds = 0 ;
                    }
                    // The run is timed from this uptime, and the zero-delay post starts the
                    // refresh loop at once.
                    StartTime = SystemClock.uptimeMillis();
                    handler.postDelayed(runnable, 0);
                    tap = 0;
                }
                else if(tap == 0) {
                    split.start();
                    split2.setVisibility(View.VISIBLE);
                    // lastTapTime takes UpdateTime as last computed by runnable, so each boundary
                    // can trail the touch by up to one pass of the loop.
                    lastTapTime = UpdateTime;
                    tap = 1;

                }
                else if(tap == 1) {
                    split.start();
                    split3.setVisibility(View.VISIBLE);
                    lastTapTime = UpdateTime;
                    tap = 2;
                }
                else if(tap == 2) {
                    split.start();
                    split4.setVisibility(View.VISIBLE);
                    lastTapTime = UpdateTime;
                    tap = 3;
                }
                else if(tap == 3) {
                    split.start();
                    // MillisecondTime is added to TimeBuff so TimeBuff holds the final total.
                    // Removing runnable then freezes every row at its last pass.
                    TimeBuff += MillisecondTime;
                    handler.removeCallbacks(runnable);
                    tap = 4;
                }
        }
        return true;
    }

    public Runnable runnable = new Runnable() {

        @Override
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        public void run() {
            // updateDistance runs before UpdateTime is recomputed, so it sees the previous pass's
            // value. On the first pass of a run that value is 0, and distance is left as it was.
            updateDistance();

            DecimalFormat df = new DecimalFormat("0.00");

            // Time is measured against uptime on each pass, not counted in ticks, so a pass that
            // runs late still shows the true elapsed time.
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            // Example: UpdateTime 75432 gives 75 seconds, then 1 minute and 15 seconds, plus 432
            // ms, shown as "1:15:432".
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            Seconds = Seconds % 60;
            MilliSeconds = (int) (UpdateTime % 1000);


            finaltime.setText("" + Minutes + ":"
                    + String.format("%02d", Seconds) + ":"
                    + String.format("%03d", MilliSeconds));
            // Average speed is metres over seconds. Example: 100 m at 12500 ms gives 100 / 12.5,
            // shown as "8.00 m/s".
            finalspeed.setText(df.format(distance/(UpdateTime * 0.001)) +" m/s");

            // While tap is 0, split1 mirrors the total. It freezes at the first split tap because
            // this branch stops matching.
            if(tap == 0) {
                split1.setText("" + Minutes + ":"
                        + String.format("%02d", Seconds) + ":"
                        + String.format("%03d", MilliSeconds));

            }
            if(tap == 1) {
                // Time since the last tap, measured from the lastTapTime recorded in onTouchEvent.
                UpdateTime1 = TimeBuff + MillisecondTime - lastTapTime;
                // Example: with lastTapTime 12500 and a total of 25130, UpdateTime1 is 12630, and
                // split2 shows "0:12:630".
                Seconds1 = (int) (UpdateTime1 / 1000);
                Minutes1 = Seconds1 / 60;
                Seconds1 = Seconds1 % 60;
                MilliSeconds1 = (int) (UpdateTime1 % 1000);
                split2.setText("" + Minutes1 + ":"
                        + String.format("%02d", Seconds1) + ":"
                        + String.format("%03d", MilliSeconds1));
            }
            if(tap == 2) {
                // Same calculation as split2, from the second split tap's lastTapTime until the
                // third tap.
                UpdateTime2 = TimeBuff + MillisecondTime - lastTapTime;
                Seconds2 = (int) (UpdateTime2 / 1000);
                Minutes2 = Seconds2 / 60;
                Seconds2 = Seconds2 % 60;
                MilliSeconds2 = (int) (UpdateTime2 % 1000);
                split3.setText("" + Minutes2 + ":"
                        + String.format("%02d", Seconds2) + ":"
                        + String.format("%03d", MilliSeconds2));
            }
            if(tap == 3) {
                // split4 runs from the third split tap until the stopping tap. Its last value
                // stays after removeCallbacks.
                UpdateTime3 = TimeBuff + MillisecondTime - lastTapTime;
                Seconds3 = (int) (UpdateTime3 / 1000);
                Minutes3 = Seconds3 / 60;
                Seconds3 = Seconds3 % 60;
                MilliSeconds3 = (int) (UpdateTime3 % 1000);
                split4.setText("" + Minutes3 + ":"
                        + String.format("%02d", Seconds3) + ":"
                        + String.format("%03d", MilliSeconds3));
            }
            // The runnable reposts itself with no delay, so it keeps running until onTouchEvent or
            // onDestroy removes it.
            handler.postDelayed(this, 0);
        }

    };

    @SuppressLint("SetTextI18n")
    private void updateDistance(){

            if ("100m(25m Split)".equals(String.valueOf(dropdown.getSelectedItem()))) {
                if (UpdateTime != 0L) {
                    distance = 100;
                }
            }
            else if ("200m(50m Split)".equals(String.valueOf(dropdown.getSelectedItem()))) {
                if (UpdateTime != 0L) {
                    distance = 200;
                }
            }
            else if ("400m(100m Split)".equals(String.valueOf(dropdown.getSelectedItem()))) {
                if (UpdateTime != 0L) {
                    distance = 400;
                }
            }
            else if ("800m(200m Split)".equals(String.valueOf(dropdown.getSelectedItem()))) {
                if (UpdateTime != 0L) {
                    distance = 800;
                }
            }
            else if ("1600m(400m Split)".equals(String.valueOf(dropdown.getSelectedItem()))) {
                if (UpdateTime != 0L) {
                    distance = 1600;
                }
            }

            else if ("3200m(800m Split)".equals(String.valueOf(dropdown.getSelectedItem()))) {
                if (UpdateTime != 0L) {
                    distance = 3200;
                }
            }

    }

    @Override
    protected void onDestroy() {
        // Stops the clock's loop and frees both sounds, so nothing holds the closed screen.
        handler.removeCallbacks(runnable);
        gun.release();
        split.release();
        super.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        // At the three running levels nothing is done. At UI_HIDDEN, the background levels and any
        // other level, it asks the runtime for a garbage collection.
        switch (level){
            case TRIM_MEMORY_RUNNING_MODERATE:break;
            case TRIM_MEMORY_RUNNING_LOW:break;
            case TRIM_MEMORY_RUNNING_CRITICAL:break;
            case TRIM_MEMORY_UI_HIDDEN:System.gc();break;
            case TRIM_MEMORY_BACKGROUND:System.gc();break;
            case TRIM_MEMORY_MODERATE:System.gc();break;
            case TRIM_MEMORY_COMPLETE:System.gc();break;

            default:System.gc();break;
        }
    }

}
