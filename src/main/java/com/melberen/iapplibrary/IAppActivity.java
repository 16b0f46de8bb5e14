/*
 * Base activity that turns local broadcasts into dialogs: update and cross-promotion alerts,
 * rating prompts and close requests. It broadcasts restart, start, analytics and more-games events
 * of its own. It tracks pause state so dialogs are dropped while it is paused or finishing. On
 * resume it ends the process if it was away longer than the allowed sleep time. As a CommManager
 * listener it requests a ring through loadNextRing. onRingReceived then loads the ring's icon and
 * shows it on the UI thread as a banner dialog or a fullscreen overlay.
 */
package com.melberen.iapplibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.MoreGame;
import com.melberen.iapplibrary.logic.News;
import com.melberen.iapplibrary.logic.Ring;
import com.melberen.iapplibrary.managers.CommManager;
import com.melberen.iapplibrary.managers.CrossPromotionDataManager;
import com.melberen.iapplibrary.managers.RatingDataManager;
import com.melberen.iapplibrary.managers.RingDataManager;
import com.melberen.iapplibrary.utility.media.ImageLoader;

import java.io.IOException;
import java.util.Vector;

public class IAppActivity extends Activity implements CommManager.CommListener {

    // -- update alert
    private String updateLink;

    // -- cross promotion alert
    private String crossLink;
    /**
     * The cross-promotion fields are filled per alert and read later by the button listeners, so a
     * newer alert replaces them.
     */
    private String crossTitle;
    private String crossText;
    private String crossCode;
    private String crossIcon;

    /**
     * One receiver instance is registered for four actions in onCreate and removed with a single
     * unregister in onDestroy.
     */
    private BroadcastReceiver mMessageReceiver;

    //exit the app after a too long sleep
    private int maxSleepTime;
    /**
     * Time of the last pause, or of creation before the first pause, in epoch milliseconds.
     */
    private long sleepMillis;

    /**
     * True between onPause and onResume; every alert and ring display returns early while it is
     * set.
     */
    private boolean inPause;

    //ring
    private Ring ring;
    private ImageLoader imageLoader;
    private CommManager ringCommManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        if(i!=null)
            maxSleepTime = i.getIntExtra(Constants.MAX_SLEEP_TIME_IN_S,7200); //default 2h

        // Starts the sleep clock at creation so the first onResume has a baseline to compare
        // against.
        sleepMillis = System.currentTimeMillis();

        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(Constants.CROSS_PROMOTION_EVENT.equals(intent.getAction()))
                    displayCrossPromotionAlert(intent);
                else if(Constants.UPDATE_ALERT_EVENT.equals(intent.getAction()))
                    displayUpdateAlert(intent);
                else if(Constants.ON_DESTROY_EVENT.equals(intent.getAction()))
                    finish();
                else if(Constants.REQUEST_CHECK_RATE.equals(intent.getAction())){
                    //check rate
                    checkRate();
                }
            }
        };

        // Four separate filters share the same receiver, which dispatches on the intent action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.CROSS_PROMOTION_EVENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.UPDATE_ALERT_EVENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.ON_DESTROY_EVENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(Constants.REQUEST_CHECK_RATE));

        inPause = false;

        try {
            // Loads rating data for checkRate; any failure is swallowed so creation still
            // completes.
            RatingDataManager.getInstance(getApplicationContext()).loadFromStorage();
        } catch (Exception e) {}

        //ring communication manager
        ringCommManager = new CommManager(getApplicationContext());
        // Ring results come back through onRingReceived; the other listener callbacks here ignore
        // their data.
        ringCommManager.addListener(this);

    }

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //send RESTART event
        Intent intent = new Intent(Constants.ON_RESTART_EVENT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        // Records when the activity left the foreground, for the sleep check in onResume.
        sleepMillis = System.currentTimeMillis();
        inPause  = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Seconds are scaled to milliseconds. With the default of 7200, a resume 3 hours
        // (10,800,000 ms) after the pause exceeds 7,200,000 ms, and the process exits before any
        // event is sent.
        if(System.currentTimeMillis()-sleepMillis>maxSleepTime*1000){
            System.exit(0);
        }
        //send START event
        Intent intent = new Intent(Constants.ON_START_EVENT);
        // Other components learn of each return to the foreground through this broadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        inPause = false;

        super.onResume();
    }

    /**
     * Sends the page name as an analytics broadcast; a receiver outside this activity handles it.
     */
    protected void trackPageView(String s){
        Intent intent = new Intent(Constants.ANALYTICS_EVENT);
        intent.putExtra(Constants.EXTRA_ANALYTICS_EVENT,s);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

     /*
     *@description load next ring
     */
    protected void loadNextRing(int appCode, String category){

        // A static switch on IAppHPActivity turns ring loading off entirely.
        if(!IAppHPActivity.enableRing)
            return;

        //load next ring
        RingDataManager ringDataManager = RingDataManager.getInstance(this);

        // Sends the stored execution count (1 if absent), the app code, the last visited package
        // ("" if absent) and the category. The answer arrives later in onRingReceived.
        ringCommManager.loadRing(ringDataManager.readPreferences(RingDataManager.N_EXEC, 1), appCode, ringDataManager.readPreferences(RingDataManager.LAST_VISIT, ""),category);
    }

    /*
     *@description check if message setup is valid & if message must be displayed
     */
    private void displayUpdateAlert(Intent i){

        // An alert that arrives while paused or finishing is dropped, not queued.
        if(inPause || isFinishing())
            return;

        updateLink = i.getStringExtra(Constants.UPDATE_ALERT_INTENT_LINK);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(i.getStringExtra(Constants.UPDATE_ALERT_INTENT_TEXT))
                .setCancelable(false)
                .setTitle(i.getStringExtra(Constants.UPDATE_ALERT_INTENT_TITLE))
                .setPositiveButton(i.getStringExtra(Constants.UPDATE_ALERT_INTENT_YES), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A reply without a link leaves nothing to open.
                        if (updateLink == null) return;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NO_HISTORY keeps the opened activity off the back stack;
                        // CLEAR_WHEN_TASK_RESET drops it when the task is reset.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.setData(Uri.parse(updateLink));
                        try {
                            // If no app can handle the link, the tap does nothing.
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex){}
                    }
                })
                .setNegativeButton(i.getStringExtra(Constants.UPDATE_ALERT_INTENT_NO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    /*
     *@description check if alert setup is valid & if alert must be displayed
     */
    private void displayCrossPromotionAlert(Intent i) {

        // The text is read first because an empty or missing message means there is nothing to
        // show.
        crossText = i.getStringExtra(Constants.EXTRA_CROSS_TEXT);

        if(inPause || isFinishing() || crossText==null || crossText.length()<=0)
            return;

        crossTitle = i.getStringExtra(Constants.EXTRA_CROSS_TITLE);
        crossLink = i.getStringExtra(Constants.EXTRA_CROSS_LINK);
        crossCode = i.getStringExtra(Constants.EXTRA_CROSS_CODE);
        crossIcon = i.getStringExtra(Constants.EXTRA_CROSS_ICON);
        // Button labels arrive as string resource ids and are resolved with getString below.
        int yesResId = i.getIntExtra(Constants.EXTRA_CROSS_YES, 0);
        int noResId = i.getIntExtra(Constants.EXTRA_CROSS_NO, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(crossText)
                .setCancelable(false)
                .setTitle(crossTitle)
                .setPositiveButton(getString(yesResId), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.setData(Uri.parse(crossLink));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex){}

                        //write on prefs
                        if(CrossPromotionDataManager.getInstance().getCrossPromotionData()==null)
                            return;

                        // Accepting records the promotion code and sets the execution counter to
                        // -1, then persists both; save errors are ignored.
                        CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
                        CrossPromotionDataManager.getInstance().getCrossPromotionData().setnExec(-1);
                        try {
                            CrossPromotionDataManager.getInstance().saveToStorage();
                        } catch (IOException e) {}

                    }
                })
                .setNegativeButton(getString(noResId), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //write on prefs
                        if(CrossPromotionDataManager.getInstance().getCrossPromotionData()==null)
                            return;
                        // Declining records the code as well but leaves the execution counter
                        // unchanged.
                        CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
                        try {
                            CrossPromotionDataManager.getInstance().saveToStorage();
                        } catch (IOException e) {}
                    }
                });

        // An image title replaces the text title only when both an icon name and a bitmap extra
        // are present.
        if(crossIcon!=null && i.getParcelableExtra(Constants.EXTRA_CROSS_BITMAP)!=null){
            final ImageView iv = new ImageView(getApplicationContext());
            iv.setImageBitmap((Bitmap) i.getParcelableExtra(Constants.EXTRA_CROSS_BITMAP));
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setAdjustViewBounds(true);
            builder.setCustomTitle(iv);
        }
        builder.show();
    }

    protected void checkRate(){

        // Counts actions only while the rating dialog is still enabled. With rateFirst=3 and
        // rateNext=10, the dialog appears at counts 3, 10 and 20. At 20 the count is stored as 11,
        // so later prompts come every 9 actions (20 again after 12 to 20).
        if(RatingDataManager.getInstance().getRatingData().isViewDialog()){
            //get num action
            int numAction = RatingDataManager.getInstance().getRatingData().getNumAction()+1;
            if(numAction == IAppHPActivity.rateFirst || numAction == IAppHPActivity.rateNext ||
                    numAction == (IAppHPActivity.rateNext*2)){
                //next rate after last rate
                if (numAction == (IAppHPActivity.rateNext*2))
                    numAction = IAppHPActivity.rateNext + 1;

                //message alert
                runOnUiThread(new Runnable() {
                    public void run() {
                        createRateDialog();
                    }
                });
            }

            // The count is saved on every call, so the schedule survives restarts; save errors are
            // ignored.
            RatingDataManager.getInstance().getRatingData().setNumAction(numAction);
            try {
                RatingDataManager.getInstance().saveToStorage();
            } catch (IOException e) {}

        }

    }

    /**
     * Rate and Never both disable further prompts and persist that. Only Rate opens the store
     * page. Later only dismisses, so counting in checkRate continues.
     */
    private void createRateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(IAppHPActivity.rateMessage)
                .setCancelable(false)
                .setTitle(IAppHPActivity.rateTitle)
                .setPositiveButton(getString(IAppHPActivity.rateYes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //update rating data
                        RatingDataManager.getInstance().getRatingData().setViewDialog(false);
                        try {
                            RatingDataManager.getInstance().saveToStorage();
                        } catch (IOException e) {}

                        //redirect
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        // Kindle devices get a separate rating URI, chosen by the static
                        // isAmazonKindle flag.
                        intent.setData(Uri.parse(IAppHPActivity.isAmazonKindle?IAppHPActivity.rateUriKindle:IAppHPActivity.rateUri));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex){}
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(IAppHPActivity.rateLater), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //next time
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(getString(IAppHPActivity.rateNever), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //update rating data
                        RatingDataManager.getInstance().getRatingData().setViewDialog(false);
                        try {
                            RatingDataManager.getInstance().saveToStorage();
                        } catch (IOException e) {}
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /*
     *@description create & display fullscreen ring
     */
    private void displayRingFull(){

        // Nothing is shown while paused or finishing, or when the ring has no text.
        if(inPause || isFinishing() || ring.getTextValue()==null || ring.getTextValue().length()<=0)
            return;

        // The overlay can only be attached when the first child of the content root is a
        // RelativeLayout; otherwise the ring is silently skipped.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        View view = viewGroup.getChildAt(0);
        if(view instanceof RelativeLayout){
            try{
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Adding at index getChildCount puts the overlay after all existing children, so
                // it draws on top of them.
                RelativeLayout fullscreenLayout = (RelativeLayout) inflater.inflate(R.layout.fullscreen_ring, null);
                fullscreenLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Without a loaded bitmap the inflated overlay is discarded and nothing appears.
                if(imageLoader.getBitmap()!=null){
                    ((ImageView) fullscreenLayout.findViewById(R.id.image_ring)).setImageBitmap(imageLoader.getBitmap());
                    ((TextView) fullscreenLayout.findViewById(R.id.text_ring)).setText(ring.getTextValue());
                    ((RelativeLayout)view).addView(fullscreenLayout, ((RelativeLayout)view).getChildCount());
                    view.requestLayout();
                }
            }catch(Exception e){Log.e("jj",e.toString());}
        }
    }

    /*
     * @description launch ring link
     */
    public void ringLink(View v){
        // Opens the current ring's link with the same flags as the dialogs; a missing handler is
        // ignored.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setData(Uri.parse(ring.getLink()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex){

        }
    }

    /*
     * @description close fullscreen ring
     */
    public void ringClose(View v){
        // Expects v to sit directly inside the overlay RelativeLayout; that layout is removed from
        // whatever group holds it.
        RelativeLayout rl = (RelativeLayout) v.getParent();
        ViewParent viewParent = rl.getParent();
        if(viewParent instanceof ViewGroup){
            ((ViewGroup) viewParent).removeView(rl);
            viewParent.requestLayout();
        }
    }

    /*
     * @description create & display banner
     */
    private void displayRingAlert(){

        // Same guard as the fullscreen display: paused, finishing or textless rings are dropped.
        if(inPause || isFinishing() || ring.getTextValue()==null || ring.getTextValue().length()<=0)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(ring.getTextValue())
                .setCancelable(false)
                .setPositiveButton(getString(R.string.cross_promotion_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //ring link
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.setData(Uri.parse(ring.getLink()));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex){

                        }
                    }
                })
                .setNegativeButton(getString(R.string.cross_promotion_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // An image title is used only when the ring names an icon and the loader produced a
        // bitmap.
        if(ring.getIcon()!=null && imageLoader.getBitmap()!=null){
            final ImageView iv = new ImageView(getApplicationContext());
            iv.setImageBitmap(imageLoader.getBitmap());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setAdjustViewBounds(true);
            builder.setCustomTitle(iv);
        }
        builder.show();
    }

    /*
     * @description load moregames form hp
     */
    protected void loadMoregamesHP(){

        //send MOREGAMES event
        Intent intent = new Intent(Constants.MOREGAMES_EVENT);
        // Asks other components, through a local broadcast, to load more games.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * This activity ignores cross-promotion, more-games and news results; a subclass may override
     * these callbacks.
     */
    @Override
    public void onCrossPromotionReceived(Vector<String> cp) {
    }

    @Override
    public void onMoreGamesReceived(Vector<MoreGame> moregames) {
    }

    @Override
    public void onNewsReceived(Vector<News> news) {
    }

    @Override
    public void onNewsCountReceived(Vector<String> newsCount) {
    }

    @Override
    public void onRingReceived(Vector<Ring> rings) {

        //n_exec++
        RingDataManager ringDataManager = RingDataManager.getInstance(this);
        // The execution count rises on every response, including empty ones. A missing value is
        // read as 1 and stored as 2.
        ringDataManager.writePreferences(RingDataManager.N_EXEC, ringDataManager.readPreferences(RingDataManager.N_EXEC, 1)+1);

        if(rings==null || rings.size()<=0)
            return;

        // Only the first ring in the response is used; any others are ignored.
        ring = rings.get(0);
        // The package name saved here is sent back as LAST_VISIT by the next loadNextRing call.
        ringDataManager.writePreferences(RingDataManager.LAST_VISIT, ring.getPckgName());

        // The icon URL is the server name followed by the ring's icon path, loaded without
        // scaling.
        imageLoader = new ImageLoader(IAppHPActivity.appServerName+ring.getIcon(), 0, getApplicationContext());
        imageLoader.setScale(false);
        imageLoader.load();

        runOnUiThread(new Runnable() {
            // Display is posted to the UI thread; a ring type that is neither banner nor
            // fullscreen shows nothing.
            public void run() {
                if (RingDataManager.BANNER_TYPE.equals(ring.getType()))
                    displayRingAlert();
                else if (RingDataManager.FULLSCREEN_TYPE.equals(ring.getType()))
                    displayRingFull();
            }
        });

    }

    @Override
    public void onMoreGamesHPReceived(Vector<MoreGame> moregames) {
    }

}
