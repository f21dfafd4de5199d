/*
 * Shows one pager page: every dua under a single sub title, read from JSON cached in shared
 * preferences, in a list that shares an item as plain text when tapped. newInstance packs the page
 * position and call type into arguments. onActivityCreated decodes the cached lists with Gson and
 * keeps the run of items matching the sub title at that position. setAdapterData then builds the
 * adapter list with a null head entry, plus fonts and sizes from preferences. itemClicked reads
 * the title from index 1 and the content from the tapped position.
 */
package com.dalvotra.hisnulmumin.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.adapters.RecyclerAdapterDetails;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;
import com.dalvotra.hisnulmumin.models.DataView;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubTitlesFragment extends Fragment implements RecyclerAdapterDetails.ClickListener {

    /**
     * Full decoded list. dataViewTempList holds the matched run, and dataViewEachItemList is the
     * adapter's list with null at index 0.
     */
    private ArrayList<DataView> dataViewArrayList = new ArrayList<>();
    ArrayList<DataView> dataViewEachItemList = new ArrayList<>();
    ArrayList<DataView> dataViewTempList = new ArrayList<>();

    int position;

    RecyclerView recyclerView;

    RecyclerAdapterDetails adapterMain;

    TextView question;
    Spanned spanned;
    Configuration config;

    String subTitle, language, type, callType, query;

    SharedPreferences preferences;
    SharedPreferences sharedPref;

    boolean notFirstTime = false;
    List<SingleItemTitle> subTitlesList = new ArrayList<>();

    Typeface typefaceAR = null;
    Typeface typefaceTran = null;

    /**
     * The page position is stored under "view_pager_pos" and read back in onActivityCreated to
     * pick the sub title.
     */
    public static SubTitlesFragment newInstance(int position, ArrayList<DataView> dataViews, String callType) {
        SubTitlesFragment subTitlesFragment = new SubTitlesFragment();
        Bundle args = new Bundle();
        args.putString("call_type", callType);
        args.putInt("view_pager_pos", position);
        args.putParcelableArrayList("duaLists",dataViews);
        subTitlesFragment.setArguments(args);
        return subTitlesFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pager, container, false);

        recyclerView = view.findViewById(R.id.recycler_sub_titles);


        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clearing first keeps a repeated call from appending the same items to dataViewTempList
        // twice.
        dataViewArrayList.clear();
        dataViewTempList.clear();

        config = getActivity().getResources().getConfiguration();

        sharedPref = getActivity().getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);

        Bundle args = getArguments();
        if (args != null) {
            // query is set only when "type" equals "activity_search". A missing or different type
            // leaves it null, and null turns off the search-only step in setAdapterData.
            type = args.getString("type");
            if(type!=null)
            if(type.equals("activity_search")) {
                query = args.getString("query");
                }else{
                query = null;
            }else{
                query = null;
            }
            position = args.getInt("view_pager_pos");

            Type listType = new TypeToken<ArrayList<DataView>>() {}.getType();
            Gson gson = new Gson();
            // An empty string means nothing is cached. The list then stays empty, the loop below
            // does no work, and no adapter is set.
            String json = sharedPref.getString("gson_dataViews", "");
            if(!json.equals("")){
            dataViewArrayList = gson.fromJson(json, listType);}

            Type subTitlesType = new TypeToken<ArrayList<SingleItemTitle>>() {}.getType();
            String jsonSubTitles = sharedPref.getString("subTitlesList", "");
            // Whenever dataViewArrayList has items, subTitlesList must hold an entry at position,
            // since the loop indexes it directly.
            if(!jsonSubTitles.equals("")){
                subTitlesList = gson.fromJson(jsonSubTitles, subTitlesType);
            }
            // Collect the consecutive run of items belonging to the selected sub title
            int matchFound = 0;
            // The loop stops at the first mismatch after a match. For sub titles A, A, B, A with
            // target A it collects the first two and stops at B, so the last A is left out. Arabic
            // compares the AR fields, and any other language compares the EN fields.
            boolean inFirstRun = true;

            for(int i=0; inFirstRun && i<dataViewArrayList.size(); i++){
                if(LocaleHelper.getLanguage(getActivity()).equals("ar")){
                    if(dataViewArrayList.get(i).getSubTitleAR().equals(subTitlesList.get(position).duaSubTitleAR)){
                        matchFound = 1;
                        dataViewTempList.add(dataViewArrayList.get(i));
                        }else{
                        if(matchFound!= 0) {

                            inFirstRun = false;
                        }
                    }
                }
                else {
                    if(dataViewArrayList.get(i).getSubTitleEN().equals(subTitlesList.get(position).duaSubTitleEN)){
                        matchFound = 1;
                        dataViewTempList.add(dataViewArrayList.get(i));
                        }else{
                        if(matchFound != 0) {

                            inFirstRun = false;
                        }
                    }
                }

                }

            callType = args.getString("call_type");

        }
        // Non-null saved state means the fragment is being recreated, so setAdapterData skips
        // resetting the diacritics preference.
        if(savedInstanceState != null) {

            notFirstTime = true;

        }

        setAdapterData();

    }


    /**
     * Index 0 holds null, and the matched items follow from index 1. For example, 3 matched items
     * give a list of size 4 with items at 1 to 3.
     */
    public void setAdapterData() {
        dataViewEachItemList.clear();

        dataViewEachItemList.add(0, null);

        for(int i=0; i< dataViewTempList.size(); i++){
            dataViewEachItemList.add(i+1, dataViewTempList.get(i));
        }

        // A size above 1 means at least one item matched. Otherwise no adapter is set and the list
        // stays empty.
        if (dataViewEachItemList.size() > 1) {

            if(query != null){
                if(!notFirstTime) {
                    // The first time a search result is shown, the stored "diacritics_check" is
                    // set to false, and the adapter below reads it (default true).
                    sharedPref.edit().putBoolean("diacritics_check", false).apply();
                }
            }

            // "Device Default" means a null typeface. Any other name X loads the asset
            // "fonts/X.ttf".
            if(sharedPref.getString("textFontFace", "Device Default").equals("Device Default")){
                typefaceAR = null;

            }else{
                String fonts = "fonts/"+sharedPref.getString("textFontFace", "Device Default")+".ttf";
                typefaceAR = Typeface.createFromAsset(getActivity().getAssets(), fonts);
            }


            // The translation typeface is only chosen when the device language is not Arabic.
            // Otherwise the field keeps its earlier value, null at first.
            if(!Locale.getDefault().getLanguage().equals("ar")) {
                if (sharedPref.getString("textFontFaceTran", "Device Default").equals("Device Default")) {
                    typefaceTran = null;


                } else {
                    String fonts = "fonts/" + sharedPref.getString("textFontFaceTran", "Device Default") + ".ttf";
                    typefaceTran = Typeface.createFromAsset(getActivity().getAssets(), fonts);
                }
            }

            // Font sizes are passed as strings that default to "20".
            adapterMain = new RecyclerAdapterDetails(getActivity(), dataViewEachItemList, query, null, Locale.getDefault().getLanguage(), typefaceAR, typefaceTran,  sharedPref.getString("textFontSize", "20"), sharedPref.getString("textFontSizeTran", "20"), sharedPref.getBoolean("diacritics_check",true));
            adapterMain.setClickListener(this);
            recyclerView.setAdapter(adapterMain);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        }
    }

    /**
     * position must point at a real item (1 or above), because index 0 holds null. The title comes
     * from index 1, since every item here shares one sub title, and falls back to the main title
     * when the sub title is null.
     */
    @Override
    public void itemClicked(int position) {

        String title;

        if (LocaleHelper.getLanguage(getActivity()).equals("ar")) {
            if (dataViewEachItemList.get(1).getSubTitleAR() != null) {
                title = dataViewEachItemList.get(1).getSubTitleAR().trim();
            } else {
                title = dataViewEachItemList.get(1).getMainTitleAR().trim();
            }
        }
        else{
            if (dataViewEachItemList.get(1).getSubTitleEN() != null) {
                title = dataViewEachItemList.get(1).getSubTitleEN().trim();
            } else {
                title = dataViewEachItemList.get(1).getMainTitleEN().trim();
            }
        }

        // Arabic shares the title, the Arabic contents and the Arabic daleel. Other languages add
        // the English text after one line break, plus the English daleel, only when the English
        // contents are non-blank. Otherwise they fall back to the Arabic layout.
        if(LocaleHelper.getLanguage(getActivity()).equals("ar")){
            shareIntent(title, getString(R.string.star_for_bold)+title+getString(R.string.star_for_bold)+getString(R.string.two_line_breaks)+dataViewEachItemList.get(position).getContentsAR()+getString(R.string.two_line_breaks)+dataViewEachItemList.get(position).getDaleelAR());
        }
        else if(dataViewEachItemList.get(position).getContentsEN() != null && !dataViewEachItemList.get(position).getContentsEN().trim().isEmpty()){
            shareIntent(title, getString(R.string.star_for_bold)+title+getString(R.string.star_for_bold)+getString(R.string.two_line_breaks)+dataViewEachItemList.get(position).getContentsAR()+getString(R.string.one_line_break)+dataViewEachItemList.get(position).getContentsEN()+getString(R.string.two_line_breaks)+dataViewEachItemList.get(position).getDaleelEN());
        }
        else{
            shareIntent(title, getString(R.string.star_for_bold)+title+getString(R.string.star_for_bold)+getString(R.string.two_line_breaks)+dataViewEachItemList.get(position).getContentsAR()+getString(R.string.two_line_breaks)+dataViewEachItemList.get(position).getDaleelAR());
        }
    }

    /**
     * Sends plain text through a chooser. The subject is the title, a space, then the from_app
     * string.
     */
    private void shareIntent(String title, String shareText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title+getString(R.string.one_space)+getString(R.string.from_app));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

}
