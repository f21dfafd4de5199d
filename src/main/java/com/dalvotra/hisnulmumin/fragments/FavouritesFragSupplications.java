/*
 * Lists bookmarked supplications with their full text and lets each one be shared as plain text.
 * onActivityCreated reads the "language" argument and decodes all items from the JSON under
 * "gson_dataViews". onResume keeps the items whose "bookmark<hadith number>" flag is set. When the
 * count or a font or diacritics setting changed, it also rebuilds the typefaces and a
 * RecyclerAdapterDetails. The adapter calls itemClicked to share an item, and calls
 * resetNoFavouritesVisibility after a removal to refilter the list and update the empty text
 * later. All state comes from the "sPreferencesFile" preferences.
 */
package com.dalvotra.hisnulmumin.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.adapters.RecyclerAdapterDetails;
import com.dalvotra.hisnulmumin.models.DataView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class FavouritesFragSupplications extends Fragment implements RecyclerAdapterDetails.ClickListener, RecyclerAdapterDetails.ResetNoFavouritesVisibility {

    String language;

    RecyclerView recyclerView;
    TextView noFavourites;
    View layout;
    ArrayList<DataView> dataViewArrayList;
    /**
     * The filtered items handed to adapterMain. onResume and resetNoFavouritesVisibility refill
     * this list in place.
     */
    ArrayList<DataView> dataViews = new ArrayList<>();

    RecyclerAdapterDetails adapterMain;

    SharedPreferences sharedPreferences;

    /**
     * null means the device's default font. typefaceTran keeps its previous value while the
     * default locale is Arabic.
     */
    Typeface typefaceAR = null, typefaceTran = null;
    // The reading settings that adapterMain was built with.
    String settingsBefore;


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

        Type gsonType = new TypeToken<ArrayList<DataView>>() {
        }.getType();
        Gson gsonObj = new Gson();
        String gsonArrayList = sharedPreferences.getString("gson_dataViews", "");
        if (!gsonArrayList.equals("")) {
            dataViewArrayList = gsonObj.fromJson(gsonArrayList, gsonType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is kept before clearing so the code below can decide whether to rebuild the
        // adapter.
        int dataViewBeforeClear = dataViews.size();
        dataViews.clear();

        if (dataViewArrayList != null) {
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                // Unlike the chapter list, each flag here is keyed by an item's hadith number.
                if (sharedPreferences.getBoolean("bookmark" + dataViewArrayList.get(i).getHadithNo(), false)) {
                    dataViews.add(dataViewArrayList.get(i));
                }
            }
        }
        // Typefaces and the adapter are recreated only when the item count or a reading setting
        // changed since the last resume; otherwise the adapter is told that dataViews changed.
        String settings = sharedPreferences.getString("textFontFace", "Device Default") + "|" + sharedPreferences.getString("textFontFaceTran", "Device Default")
                + "|" + sharedPreferences.getString("textFontSize", "20") + "|" + sharedPreferences.getString("textFontSizeTran", "20")
                + "|" + sharedPreferences.getBoolean("diacritics_check", true);
        // settingsBefore starts null, so the first resume always builds the adapter and the else
        // branch runs only once adapterMain exists. For example, changing textFontSize from 20 to
        // 24 changes the joined string, which forces new typefaces and a new adapter even when the
        // items are the same.
        if (dataViews.size() != dataViewBeforeClear || !settings.equals(settingsBefore)) {
            settingsBefore = settings;
            String fontFace = sharedPreferences.getString("textFontFace", "Device Default");
            if (fontFace.equals("Device Default"))
                typefaceAR = null;
            else {
                // The chosen face name is used as a .ttf file name in the assets' fonts folder.
                String fontPath = "fonts/" + sharedPreferences.getString("textFontFace", "Device Default") + ".ttf";
                typefaceAR = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
            }

            // The translation typeface is built only when the default locale is not Arabic.
            if (!Locale.getDefault().getLanguage().equals("ar")) {
                String fontFaceTran = sharedPreferences.getString("textFontFaceTran", "Device Default");
                if (fontFaceTran.equals("Device Default"))
                    typefaceTran = null;
                else {
                    String fontPathTran = "fonts/" + sharedPreferences.getString("textFontFaceTran", "Device Default") + ".ttf";
                    typefaceTran = Typeface.createFromAsset(getActivity().getAssets(), fontPathTran);
                }
            }

            // Both font sizes are passed as the strings stored in preferences, each defaulting to
            // "20".
            adapterMain = new RecyclerAdapterDetails(getActivity(), dataViews, null, "fav", language, typefaceAR, typefaceTran,
                    sharedPreferences.getString("textFontSize", "20"), sharedPreferences.getString("textFontSizeTran", "20"),
                    sharedPreferences.getBoolean("diacritics_check", true));
            // Removed rows animate over 600 ms, and resetNoFavouritesVisibility waits 500 ms
            // before updating the empty text.
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setRemoveDuration(600);
            adapterMain.setClickListener(this);
            // Both callbacks point back at this fragment, which lets the adapter trigger sharing
            // and the empty-text refresh.
            adapterMain.setNoFavouritesVisibility(this);
            recyclerView.setItemAnimator(itemAnimator);
            recyclerView.setAdapter(adapterMain);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            adapterMain.notifyDataSetChanged();
        }

        // The empty text shows when no item is bookmarked, including when no JSON was stored.
        if (dataViews.size() == 0)
            noFavourites.setVisibility(View.VISIBLE);
        else
            noFavourites.setVisibility(View.GONE);

    }

    @Override
    public void itemClicked(int position) {
        String textShareItem;
        String subTitle = " ";

        // The subject language follows the "language" preference and falls back to the fragment
        // argument. A missing sub-title leaves subTitle as a single space.
        if (sharedPreferences.getString("language", language).equals("ar")) {
            if (dataViews.get(position).getSubTitleAR() != null)
                subTitle = dataViews.get(position).getSubTitleAR().trim();
        } else if (dataViews.get(position).getSubTitleEN() != null)
            subTitle = dataViews.get(position).getSubTitleEN().trim();

        // With diacritics off, every Unicode non-spacing mark (category Mn) is removed from the
        // Arabic contents. The subtitle is not stripped.
        if (sharedPreferences.getBoolean("diacritics_check", true))
            textShareItem = getResources().getString(R.string.star_for_bold) + subTitle + getResources().getString(R.string.star_for_bold) +
                    getString(R.string.two_line_breaks) + dataViews.get(position).getContentsAR();
        else
            textShareItem = getResources().getString(R.string.star_for_bold) + subTitle + getResources().getString(R.string.star_for_bold) +
                    getString(R.string.two_line_breaks) + dataViews.get(position).getContentsAR().replaceAll("\\p{Mn}", "");

        // A chooser over ACTION_SEND lets the user pick any app that accepts text/plain. The
        // subject is the subtitle followed by the one_space and from_app strings.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subTitle + getString(R.string.one_space) + getString(R.string.from_app));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, textShareItem);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void resetNoFavouritesVisibility() {
        // The list is rebuilt from the bookmark flags rather than by removing one element, so it
        // matches the flags as they are now.
        dataViews.clear();
        if (dataViewArrayList != null) {
            for (int i = 0; i < dataViewArrayList.size(); i++) {
                if (sharedPreferences.getBoolean("bookmark" + dataViewArrayList.get(i).getHadithNo(), false)) {
                    dataViews.add(dataViewArrayList.get(i));
                }
            }
        }

        // delay so the remove animation finishes before the empty text is shown
        Handler handler = new Handler();
        handler.removeCallbacksAndMessages(null);
        // A Handler made with no arguments uses the calling thread's looper, so run executes on
        // that thread after 500 ms and reads dataViews as it is at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataViews.size() == 0)
                    noFavourites.setVisibility(View.VISIBLE);
                else
                    noFavourites.setVisibility(View.GONE);
            }
        }, 500);
    }
}
