/*
 * Shows the drawer's list of main titles and ties the drawer to the toolbar and a floating action
 * menu. onCreateView inflates the layout and finds the list, and onAttach casts the host activity
 * to Communicator. The host must then call setUp, which fills the list, shows or hides the menu on
 * scroll and on drawer events, and opens the drawer once at launch. A tap on a title comes back
 * through mainTitlesAdapterItemClicked and is passed to the activity by position.
 */
package com.dalvotra.hisnulmumin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionMenu;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.adapters.MainTitlesAdapter;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;

import java.util.List;

public class NavigationDrawerFragment extends Fragment implements MainTitlesAdapter.ClickListener {


    View layout;
    /**
     * Assigned in onAttach from the host activity and used for every title click.
     */
    Communicator communicator;

    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private RecyclerView recyclerView;
    MainTitlesAdapter mainTitlesAdapter;
    MaterialSearchView materialSearchView;
    String TAG = "Sample.tag";

    public interface Communicator{
        public void selectedItemFromDrawer(int position);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_navigation_drawer,container,false);
        recyclerView = layout.findViewById(R.id.recyclerView);

        return layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement Communicator makes this cast throw
        // ClassCastException when the fragment attaches.
        communicator = ((Communicator)getActivity());

    }

    /**
     * Must run after onCreateView, because recyclerView is only assigned there and is used
     * straight away. fam and searchView are kept by the listeners below, so they must stay valid
     * as long as the drawer does.
     */
    public void setUp(final DrawerLayout drawerLayout, final Toolbar toolbar, final List<SingleItemTitle> titles, final FloatingActionMenu fam, String language, MaterialSearchView searchView) {

        this.drawerLayout = drawerLayout;

        materialSearchView = searchView;

        mainTitlesAdapter = new MainTitlesAdapter(getActivity(), titles,null, language);
        mainTitlesAdapter.setClickListener(this);
        recyclerView.setAdapter(mainTitlesAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll of more than 1 pixel down hides the menu, and more than 1 pixel up
                // shows it. Values from -1 to 1 change nothing, so tiny jitters do not toggle it.
                if(dy>1)
                actionButtonBehaviour(fam, "hide");
                if(dy<-1)
                actionButtonBehaviour(fam, "show");
            }
        });
        //Handler for opening drawer for first time at launch.
        Handler handler = new Handler();

        handler.removeCallbacksAndMessages(null);
        // After 400 ms the drawer opens from the start edge. Each call to setUp posts this again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.openDrawer(Gravity.START);
            }
        }, 400); 

         // The open and closed callbacks share one rule. If the menu is collapsed and the search
         // view is closed, the menu is shown with animation. If the menu is expanded, it is
         // collapsed without animation. invalidateOptionsMenu makes the activity rebuild its
         // options menu for the new drawer state.
         mDrawerToggle = new ActionBarDrawerToggle(getActivity(),drawerLayout,toolbar, R.string.open_drawer, R.string.close_drawer){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();

                if(!fam.isOpened()){

                    if(!materialSearchView.isSearchOpen()){

                        fam.showMenu(true);

                    }

                }else{

                    fam.close(false);
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();

                if(!fam.isOpened()){

                    if(!materialSearchView.isSearchOpen()){

                        fam.showMenu(true);

                    }

                }else{

                    fam.close(false);
                }
            }
        };

        drawerLayout.addDrawerListener(mDrawerToggle);

        // Posting to the drawer defers syncState until the drawer's queued work has run, so the
        // toolbar icon matches the drawer's state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {

                mDrawerToggle.syncState();
            }
        });

        // Replaces any navigation click listener set earlier on the toolbar, so the button simply
        // flips the start drawer open or shut.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(drawerLayout.isDrawerOpen(Gravity.START)){
                    drawerLayout.closeDrawer(Gravity.START);
                }else{
                    drawerLayout.openDrawer(Gravity.START);
                }

            }
        });


                    }

                    /**
                     * Only the exact string "show" shows the menu. Any other value hides it, with
                     * animation either way.
                     */
                    void actionButtonBehaviour(FloatingActionMenu fam, String action){
                        if(action.equals("show")){
                            fam.showMenu(true);
                        }else{
                            fam.hideMenu(true);
                        }
                    }



    @Override
    public void mainTitlesAdapterItemClicked(View view, int position) {

        // The adapter's position is passed to the activity unchanged.
        communicator.selectedItemFromDrawer(position);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
