/*
 * Lists the challenges not yet finished and lets the user start one. When the view is created, it
 * reads finished challenges from the database and adds each UserManager challenge whose id is not
 * among them to a ChallengeAdapter. If none remain, it shows an empty notice. Tapping an item
 * opens a dialog with the challenge's image, title, text and goal in miles. Start saves the
 * challenge id and the current total mileage through XmlGoal, then replaces this fragment with
 * ChallengeCase. A banner ad is also requested when the view is built.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnetra.ridebike.GlobarChartData;
import com.valnetra.ridebike.R;
import com.valnetra.ridebike.XmlGoal;
import com.valnetra.ridebike.adapters.ChallengeAdapter;
import com.valnetra.ridebike.database.DatabaseHelper;
import com.valnetra.ridebike.items.ChallengeItems;
import com.valnetra.ridebike.managers.UserManager;
import com.valnetra.ridebike.parser.GlobalStatistics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class ChallengeList extends Fragment  {

    // ad
    private AdView mAdView;

    private GlobarChartData globarChartData;
    private GlobalStatistics globalStatistics;

    private DatabaseHelper db;

    private LinearLayout emptyBody;
    private ChallengeAdapter adapter;
    /**
     * Calls go through this field, which is never assigned; getInstance is static, so Java
     * resolves it by the type and the null value is not dereferenced.
     */
    private UserManager um;
    private List<ChallengeItems> challengeItemsList;

    private ListView list;
    /**
     * Same km-to-mile multiplier as ChallengeCase, so the baseline saved here and the total read
     * there use one unit.
     */
    private final double MIKM = 0.62137;

    public ChallengeList(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_challengehome, null);
        db = new DatabaseHelper(getActivity());

        // Loaded here because the Start button reads the current total from globarChartData.
        globalStatistics = new GlobalStatistics(getActivity(), db.getAllRoutes(0));
        globarChartData = new GlobarChartData(globalStatistics.getArrayRoutes());

        emptyBody = (LinearLayout) v.findViewById(R.id.emptychallenge);

        // Read before the loop below, because isFinished searches this list.
        challengeItemsList = db.getAllFinishCh();

        list = (ListView) v.findViewById(R.id.list);
        adapter = new ChallengeAdapter(getActivity());

        // Each unfinished item is copied into a new ChallengeItems that carries its id, title,
        // date, image, text and goal.
        for (int i=0; i<um.getInstance().getChallengeItems().size(); i++){
            if(!isFinished(um.getInstance().getChallengeItems().get(i).getId()))
                adapter.add(new ChallengeItems(um.getInstance().getChallengeItems().get(i).getId(), um.getInstance().getChallengeItems().get(i).getTitle(), um.getInstance().getChallengeItems().get(i).getDate(), um.getInstance().getChallengeItems().get(i).getImg(), um.getInstance().getChallengeItems().get(i).getText(), um.getInstance().getChallengeItems().get(i).getGoal()));
        }
        // The notice shows only when every challenge is finished.
        if (adapter.getCount() == 0)
            emptyBody.setVisibility(View.VISIBLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClick());

        // ad
        mAdView = (AdView) v.findViewById(R.id.adView);
        setAd();
        return v;
    }


    /**
     * Linear search over the finished list that returns true on the first matching id. An empty
     * list returns false, so every challenge is then shown.
     */
    private boolean isFinished(int id){
        boolean test=false;
        for(int i=0;i<challengeItemsList.size();i++){
            if(challengeItemsList.get(i).getId()==id){
                test=true;
                break;
            }
            else
                test=false;
        }
        return test;
    }

    private class OnItemClick implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Returns the ChallengeItems the adapter holds at that row.
            ChallengeItems ci = (ChallengeItems) parent.getItemAtPosition(position);
            dialogRoute(ci);

        }
    }

    /**
     * Same parsing as ChallengeCase's parserGoal: "[50:10]" becomes "50:10", then "50", then 50.
     * Inputs that are too short or non-numeric throw.
     */
    private int parserGoal(String goal){
        int res=0;
        String sres="";
        sres = goal.substring(1, goal.length()-1);
        String[] goalParts = sres.split("\\:");
        sres = goalParts[0];
        res = Integer.parseInt(sres);
        return res;
    }

    private void dialogRoute(final ChallengeItems challengeItems){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dview =  inflater.inflate(R.layout.dialog_challenge, null);
        ImageView dialogimg = (ImageView) dview.findViewById(R.id.dialogimg);
        TextView dialogtitle = (TextView) dview.findViewById(R.id.dialogtitle);
        TextView dialogtext = (TextView) dview.findViewById(R.id.dialogtext);

        dialogimg.setBackground(getResources().getDrawable(challengeItems.getImg()));
        dialogtitle.setText(challengeItems.getTitle());
        // Appends the parsed goal, so a goal of 50 shows as the text followed by " 50mi".
        dialogtext.setText(challengeItems.getText()+" "+ parserGoal(challengeItems.getGoal())+"mi");


        builder.setView(dview)
                // Add action buttons
                .setPositiveButton("Start", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Saves the current total in miles, truncated to int, as the baseline that
                        // ChallengeCase subtracts to measure progress. It must be stored before
                        // ChallengeCase opens, since ChallengeCase reads it when its view is
                        // created.
                        new XmlGoal(getActivity()).save_challenge(challengeItems.getId(), (int)(globarChartData.TotalKm()*MIKM));
                        ChallengeCase challenge = new ChallengeCase();
                        openFragment(challenge);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog without saving anything, so no challenge is started.
                        dialog.cancel();
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * Unlike ChallengeCase's openFragment, this passes no arguments to the new fragment.
     */
    private void openFragment(Fragment fragment){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Like ChallengeCase's, this replace is not added to the back stack.
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commit();
    }

    private void setAd(){
        AdRequest.Builder adRequestbulder = new AdRequest.Builder();
        // Emulator
        adRequestbulder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        AdRequest adRequest = adRequestbulder.build();
        //show ad
        mAdView.loadAd(adRequest);
    }
}
