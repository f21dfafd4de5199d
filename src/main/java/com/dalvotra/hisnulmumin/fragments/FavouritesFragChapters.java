/*
 * Lists bookmarked chapters and opens the chosen one's sub-titles in DetailsActivity.
 * onActivityCreated reads the "language" argument and decodes the full item list from the Gson
 * JSON stored under "gson_dataViews". onResume filters that list by the "bookmark_main<daleel id>"
 * flags into data, one row per chapter, with Arabic or English titles by the current locale.
 * itemClicked fetches the chapter's sub-titles from DataBaseHelper, finds the clicked id among
 * them, saves the list as JSON under "subTitlesList" and starts DetailsActivity with that index.
 * The filter runs on every resume, so bookmarks changed elsewhere show up when the screen returns.
 */
package com.dalvotra.hisnulmumin.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.activities.DetailsActivity;
import com.dalvotra.hisnulmumin.adapters.RecyclerAdapterFav;
import com.dalvotra.hisnulmumin.databases.DataBaseHelper;
import com.dalvotra.hisnulmumin.locale.LocaleHelper;
import com.dalvotra.hisnulmumin.models.DataView;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavouritesFragChapters extends Fragment implements RecyclerAdapterFav.ClickListener {

    private String language;

    RecyclerView recyclerView;
    TextView noFavourites;
    View layout;
    /**
     * Holds every item, decoded once in onActivityCreated. It stays null when no JSON was saved,
     * and onResume then shows the empty text.
     */
    ArrayList<DataView> dataViewArrayList;
    /**
     * Rows shown by the adapter. They are rebuilt in place on each resume, and itemClicked reads
     * them by position.
     */
    List<SingleItemTitle> data = new ArrayList<>();
    private ArrayList<DataView> dataViewTempList = new ArrayList<>();

    RecyclerAdapterFav adapter;

    DataBaseHelper dataBaseHelper;

    SharedPreferences sharedPreferences;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView = layout.findViewById(R.id.recyclerFav);
        noFavourites = layout.findViewById(R.id.no_fav);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        language = getArguments().getString("language");
        sharedPreferences = getActivity().getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);

        // The anonymous TypeToken subclass keeps the generic type ArrayList<DataView> at runtime,
        // which Gson needs to build DataView objects rather than plain maps.
        Type gsonType = new TypeToken<ArrayList<DataView>>() {
        }.getType();
        Gson gsonObj = new Gson();
        String gsonArrayList = sharedPreferences.getString("gson_dataViews", "");
        // An empty string is the default when nothing was stored, and in that case decoding is
        // skipped.
        if (!gsonArrayList.equals("")) {
            dataViewArrayList = gsonObj.fromJson(gsonArrayList, gsonType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The old count is taken before clearing so it can be compared with the new count below.
        int dataSizeBeforeClear = data.size();
        data.clear();

        String lastDaleelId;
        if (dataViewArrayList != null) {
            lastDaleelId = null;
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                // The bookmark flag is keyed by the daleel id, so every item sharing a bookmarked
                // id passes this test.
                if ((sharedPreferences.getBoolean("bookmark_main" + dataViewArrayList.get(i).getDaleelId(), false))) {

                    // one entry per chapter: skip consecutive items with the same daleel id
                    if (lastDaleelId == null || !dataViewArrayList.get(i).getDaleelId().equals(lastDaleelId)) {
                        SingleItemTitle singleItemTitle = new SingleItemTitle();
                        singleItemTitle.duaDaleelId = dataViewArrayList.get(i).getDaleelId();
                        // Only the current locale's pair of titles is filled, so each row carries
                        // either the Arabic or the English titles, not both.
                        if (LocaleHelper.getLanguage(getContext()).equals("ar")) {
                            singleItemTitle.duaSubTitleAR = dataViewArrayList.get(i).getSubTitleAR();
                            singleItemTitle.duaMainTitleAR = dataViewArrayList.get(i).getMainTitleAR();
                        } else {
                            singleItemTitle.duaSubTitleEN = dataViewArrayList.get(i).getSubTitleEN();
                            singleItemTitle.duaMainTitleEN = dataViewArrayList.get(i).getMainTitleEN();
                        }
                        data.add(singleItemTitle);
                        lastDaleelId = dataViewArrayList.get(i).getDaleelId();
                    }

                }
            }
        }
        // The adapter is replaced only when the row count differs from the previous resume;
        // otherwise it is told that the rows of data changed.
        if (data.size() != dataSizeBeforeClear) {
            adapter = new RecyclerAdapterFav(getActivity(), data, "fav", language);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.setClickListener(this);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (data.size() == 0)
            noFavourites.setVisibility(View.VISIBLE);
        else
            noFavourites.setVisibility(View.GONE);

    }

    @Override
    public void itemClicked(View view, int position) {
        dataViewTempList.clear();
        // This is the clicked row's daleel id, which is compared below against each sub-title's
        // id.
        String daleelIdString = data.get(position).duaDaleelId;
        dataBaseHelper = new DataBaseHelper(getActivity());
        List<SingleItemTitle> subTitles;
        if (LocaleHelper.getLanguage(getContext()).equals("ar")) {
            // Sub-titles are looked up by the main title in the same language as the row, which is
            // the only title the row holds.
            subTitles = dataBaseHelper.fetchSubTitles(data.get(position).duaMainTitleAR);
        } else {
            subTitles = dataBaseHelper.fetchSubTitles(data.get(position).duaMainTitleEN);

        }

        // subTitlePosition stays 0 when no sub-title id matches the stored daleel id.
        int subTitlePosition = 0;
        for (int i = 0; i < subTitles.size(); i++) {
            // Each sub-title id is rewritten digit by digit before the comparison. For example, id
            // 12 becomes chars 1633 and 1634, since '1' - '0' + 1632 = 1633. A match therefore
            // needs the stored daleel id to be in those digits.
            String subText = String.valueOf(subTitles.get(i).duaDaleelId);
            // convert ASCII digits to Arabic-Indic digits (U+0660..U+0669)
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < subText.length(); j++) {
                stringBuilder.append((char) (subText.charAt(j) - '0' + 1632));
            }
            String arabicDaleelId = stringBuilder.toString();
            if (arabicDaleelId.equals(daleelIdString)) {
                subTitlePosition = i;
                break;
            } else {
                subTitlePosition = 0;
            }
        }

        // The sub-title list travels through shared preferences rather than the intent. apply
        // updates the in-memory preferences at once, so the list is readable in this process as
        // soon as startActivity runs.
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        intent.putExtra("type", "fav");
        intent.putExtra("position", subTitlePosition);
        Type gsonType = new TypeToken<ArrayList<SingleItemTitle>>() {
        }.getType();
        Gson gson = new Gson();
        String subTitlesGson = gson.toJson(subTitles, gsonType);
        sharedPreferences.edit().putString("subTitlesList", subTitlesGson).apply();

        startActivity(intent);
    }
}
