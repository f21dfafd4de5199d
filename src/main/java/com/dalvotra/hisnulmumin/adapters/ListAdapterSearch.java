/*
 * Feeds a ListView of search results from a list of DataView records, drawing each record as
 * either a section heading row or a content row. getItemViewType picks the row kind from the
 * record type. getView inflates the matching layout only for a new row and stores its views in a
 * DuaHolder tag, then fills the texts in Arabic when language is "ar" and in English for any other
 * value.
 */
package com.dalvotra.hisnulmumin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.models.DataView;

import java.util.ArrayList;

public class ListAdapterSearch extends BaseAdapter {
    Context context;
    String language;

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1
     * for the ListView's row recycling.
     */
    private static final int typeItem = 0;
    private static final int typeTitle = 1;
    ArrayList<DataView> dataViews = new ArrayList<DataView>();
    /**
     * Reassigned on each getView call to the holder of the row being bound, so it describes only
     * that row during the call.
     */
    DuaHolder holder;
    private String TAG = "Karim.tag";

    public ListAdapterSearch(ArrayList<DataView> dataViews, Context context, String language) {
        this.dataViews = dataViews;
        this.context = context;
        this.language = language;
    }

    @Override
    public int getCount() {
        return dataViews.size();
    }

    @Override
    public Object getItem(int i) {
        return dataViews.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds match typeItem and typeTitle; the ListView hands back a recycled row only of
        // the same kind, so a tagged holder's filled fields always match the type being bound.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Record type 3 marks a heading; every other value, including 2, uses the content layout.
        if (dataViews.get(position).getRecordType() == 3) {
            return typeTitle;
        } else {
            return typeItem;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View row = view;
        int type = getItemViewType(position);

        // A new row inflates the layout for its type and fills only that type's two holder fields;
        // the other two stay null.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new DuaHolder();
            switch (type) {
                case typeItem:
                    row = inflater.inflate(R.layout.single_item_search, parent, false);
                    holder.duaTitle =  row.findViewById(R.id.dua_title);
                    holder.duaContent =  row.findViewById(R.id.dua_content);
                    break;
                case typeTitle:
                    row = inflater.inflate(R.layout.single_item_search2, parent, false);
                    holder.duaTitle2 = row.findViewById(R.id.dua_title2);
                    holder.duaMainTitle = row.findViewById(R.id.dua_main_title2);
                    break;
            }
            row.setTag(holder);
        } else {
            holder = (DuaHolder) row.getTag();
        }

        switch(type) {
            case typeItem:
                // Record type 2 shows the daleel text under the subtitle; any other content record
                // shows its contents.
                if(dataViews.get(position).getRecordType() == 2) {
                    // content type id is 2, i.e, daleel
                    if (language.equals("ar")) {
                        holder.duaContent.setText(dataViews.get(position).getDaleelAR());
                        holder.duaTitle.setText(dataViews.get(position).getSubTitleAR());
                    } else {
                        holder.duaContent.setText(dataViews.get(position).getDaleelEN());
                        holder.duaTitle.setText(dataViews.get(position).getSubTitleEN());
                    }
                }else{
                    // any other content type: contents
                    if (language.equals("ar")) {
                        holder.duaContent.setText(dataViews.get(position).getContentsAR());
                        holder.duaTitle.setText(dataViews.get(position).getSubTitleAR());
                    } else {
                        holder.duaContent.setText(dataViews.get(position).getContentsEN());
                        holder.duaTitle.setText(dataViews.get(position).getSubTitleEN());
                    }
                }
                break;
            case typeTitle:
                // Heading rows pair the record's subtitle with its main title in the chosen
                // language.
                if(language.equals("ar")) {
                    holder.duaTitle2.setText(dataViews.get(position).getSubTitleAR());
                    holder.duaMainTitle.setText(dataViews.get(position).getMainTitleAR());
                }else{
                    holder.duaTitle2.setText(dataViews.get(position).getSubTitleEN());
                    holder.duaMainTitle.setText(dataViews.get(position).getMainTitleEN());
                }
                break;
        }

        return row;
    }
}
