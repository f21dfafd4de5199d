/*
 * Lets the user pick one of twelve colours in a grid dialog and stores the chosen index under
 * "color_picker" in the "sPreferencesFile" preferences. onCreateView inflates the layout and finds
 * the grid. onActivityCreated then opens the preferences, fills the item list, and attaches
 * ColorAdapter and the click listener. ColorAdapter draws each cell from its position and ticks
 * the cell whose position matches the stored index, so sPreferences must be set before the grid
 * first draws. A click saves the index, dismisses the dialog and finishes the host activity.
 */
package com.dalvotra.hisnulmumin.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.R;

import java.util.ArrayList;

public class ColorPickerDialogFragment extends DialogFragment {

    GridView gridView;
    SharedPreferences sPreferences;

    /**
     * getView never reads these entries; only the list's size matters, because it sets how many
     * cells the grid shows.
     */
    private ArrayList<String> colorList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View v = inflater.inflate(R.layout.color_picker, container, false);
        gridView = v.findViewById(R.id.color_gridView);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sPreferences = getActivity().getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);

        // There are twelve entries, one for each colour case in ColorAdapter.getView.
        for (int i = 0; i < 12; i++) {
            colorList.add(" ");
        }

        gridView.setAdapter(new ColorAdapter());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply writes to disk in the background but updates the in-memory value at once,
                // so a reader in the same process sees the new index right away.
                sPreferences.edit().putInt("color_picker", position).apply();
                dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Maps each grid position from 0 to 11 to one fixed colour resource, and uses the position
     * itself as the item id.
     */
    public class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return colorList.size();
        }

        @Override
        public Object getItem(int position) {
            return colorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyViewHolderGrid myViewHolder;
            // Cells are recycled. A view is inflated only when none is offered, and its holder is
            // stored in the tag so later calls skip the findViewById lookups.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.single_item_gridview, parent, false);
                myViewHolder = new MyViewHolderGrid(convertView);
                convertView.setTag(myViewHolder);
            } else
                myViewHolder = (MyViewHolderGrid) convertView.getTag();

            // The background is set on every call, recycled or not, so a reused cell shows its
            // current position's colour. For example, position 4 always gets colorGreen.
            switch (position) {
                case 0:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlue));
                    break;

                case 1:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightGreen));
                    break;

                case 2:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
                    break;

                case 3:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPink));
                    break;

                case 4:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
                    break;

                case 5:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTeal));
                    break;

                case 6:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrey));
                    break;

                case 7:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorIndigo));
                    break;

                case 8:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorDeepPurple));
                    break;

                case 9:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightBlue));
                    break;

                case 10:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBrown));
                    break;

                case 11:
                    myViewHolder.textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlueGrey));
                    break;
            }

            // The default of 0 ticks the first, blue cell when nothing is saved yet. Both branches
            // are needed because a recycled cell may still show a tick from another position.
            if (position == sPreferences.getInt("color_picker", 0))
                myViewHolder.imageView.setVisibility(View.VISIBLE);
            else
                myViewHolder.imageView.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * Holds one cell's swatch and tick views so getView can reach them without searching the
         * view tree again.
         */
        class MyViewHolderGrid {
            TextView textView;
            ImageView imageView;

            MyViewHolderGrid(View view) {
                textView = view.findViewById(R.id.colors);
                imageView = view.findViewById(R.id.tick);
            }
        }
    }
}
