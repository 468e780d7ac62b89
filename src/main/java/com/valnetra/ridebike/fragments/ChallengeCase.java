/*
 * Shows progress on the challenge the user has started, and closes that challenge once the goal is
 * passed. When the view is created, it loads all routes through DatabaseHelper and
 * GlobalStatistics and wraps them in GlobarChartData to get a total distance. setFields then reads
 * the saved challenge from XmlGoal and finds the matching entry in UserManager's challenge list.
 * It fills the title, text, image, goal and progress bar from that entry. When progress is past
 * the goal, it ends the challenge in XmlGoal and records it as finished in the database. It then
 * shows an award dialog whose Ok button replaces this fragment with ChallengeList.
 */
package com.valnetra.ridebike.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnetra.ridebike.GlobarChartData;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.XmlGoal;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.items.ChallengeItems;
import com.valnetra.ridebike.items.XmlChallenge;
import com.valnetra.ridebike.managers.UserManager;
import com.valnetra.ridebike.notification.AnalyticsApplication;
import com.valnetra.ridebike.parser.GlobalStatistics;
import com.google.android.gms.analytics.Tracker;

public class ChallengeCase extends Fragment  {

    private TextView mTextViewTitle;
    private TextView mTextViewText;
    private TextView mTextViewGoal;
    private ProgressBar mProgressBar;
    private ImageView image;
    private TextView mTextViewProcess;

    private DatabaseHelper db;
    private GlobarChartData globarChartData;
    private GlobalStatistics globalStatistics;

    private Tracker tracker;
    private AnalyticsApplication analyticsApplication;
    /**
     * Multiplier applied to TotalKm() so the ridden distance is compared in the same miles as the
     * goals.
     */
    private final double MIKM = 0.62137;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_challengecase, null);

        mTextViewTitle = (TextView) v.findViewById(R.id.title);
        mTextViewText = (TextView) v.findViewById(R.id.text);
        mTextViewGoal = (TextView) v.findViewById(R.id.goattext);
        mTextViewProcess = (TextView) v.findViewById(R.id.processtext);
        image = (ImageView) v.findViewById(R.id.img);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);

        analyticsApplication = (AnalyticsApplication) getActivity().getApplication();
        db = new DatabaseHelper(getActivity());
        // Routes must be loaded before setFields runs, because setFields reads the total from
        // globarChartData.
        globalStatistics = new GlobalStatistics(getActivity(), db.getAllRoutes(0));
        globarChartData = new GlobarChartData(globalStatistics.getArrayRoutes());
        setFields();

        return v;
    }

    private void setFields(){
        XmlChallenge xmlChallenge = new XmlGoal(getActivity()).getChallenge();

        int goal;
        int process;
        // Stays 0 when no challenge item matches the saved id, so the first item in the list is
        // shown.
        int selectid=0;
        // Progress counts only distance ridden since the challenge began, in miles as the goal is
        // stated: total minus the total saved at start, e.g. 130 - 100 = 30. The cast drops any
        // fraction of the total.
        process=(int)(globarChartData.TotalKm()*MIKM)-xmlChallenge.getInitialvalue();

        // There is no break, so if ids repeat, the last matching index wins.
        for(int i=0;i< UserManager.getInstance().getChallengeItems().size();i++){
            if(xmlChallenge.getId() == UserManager.getInstance().getChallengeItems().get(i).getId()){
                selectid=i;
            }
        }


        // All fields below come from the same selected entry, so the title, image, text and goal
        // always describe one challenge.
        goal = parserGoal( UserManager.getInstance().getChallengeItems().get(selectid).getGoal() );
        image.setBackground(getActivity().getResources().getDrawable(UserManager.getInstance().getChallengeItems().get(selectid).getImg()));
        mTextViewTitle.setText(UserManager.getInstance().getChallengeItems().get(selectid).getTitle());
        mTextViewText.setText(UserManager.getInstance().getChallengeItems().get(selectid).getText());
        mTextViewGoal.setText("Ride "+goal+"mi");

        mProgressBar.setMax(goal);
        mProgressBar.setProgress(process);
        mTextViewProcess.setText(process+" / "+goal);

        // The test is strict: with a goal of 50, a progress of 50 keeps the challenge open and 51
        // ends it.
        if(process>goal){
            new XmlGoal(getActivity()).end_challenge();
            ChallengeItems item = UserManager.getInstance().getChallengeItems().get(selectid);
            // Saved with an empty date and text; ChallengeList's isFinished compares only the id.
            new DatabaseHelper(getActivity()).addChallenge(new ChallengeItems(item.getId(), item.getTitle(), "", item.getImg(), "", item.getGoal()));
            dialogRoute(UserManager.getInstance().getChallengeItems().get(selectid).getTitle());
        }
    }

    /**
     * Drops the first and last characters, splits on ':' and parses the first part. For example,
     * "[50:10]" becomes "50:10", then "50", then 50. A string under two characters throws from
     * substring. An empty or non-numeric first part throws NumberFormatException.
     */
    private int parserGoal(String goal){
        String res="";
        res = goal.substring(1, goal.length()-1);
        String[] goalParts = res.split("\\:");
        res = goalParts[0];
        return Integer.parseInt(res);
    }

    private void dialogRoute(String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dview =  inflater.inflate(R.layout.dialog_award, null);
        RelativeLayout header = (RelativeLayout) dview.findViewById(R.id.header);
        ImageView imgheader = (ImageView) dview.findViewById(R.id.headeraward);

        TextView congrac = (TextView) dview.findViewById(R.id.congrac);
        // The title is the selected challenge's title passed in by setFields.
        congrac.setText("Congratulations, you have successfully completed "+title+" challenge!");

        builder.setView(dview)
                // Add action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Ok always opens a fresh ChallengeList rather than returning to an
                        // earlier one.
                        ChallengeList challengeList = new ChallengeList();
                        openFragment(challengeList);
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * Replaces whatever is in fragment_content with the given fragment, using a new argument
     * bundle.
     */
    private void openFragment(Fragment fragment){
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Tells ChallengeList it was opened from here. The challenge is over, so the transaction is
        // not added to the back stack and Back leaves the Challenges screen.
        bundle.putBoolean("fromchallengecase", true);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commit();
    }
}
