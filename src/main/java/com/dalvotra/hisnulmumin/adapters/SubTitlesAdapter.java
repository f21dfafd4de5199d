/*
 * Lists the sub titles under one main title as a RecyclerView with a header row for that title,
 * one row per data item, and a closing footnote row. Positions are shifted by one for the header,
 * so row p shows data item p-1 and position data.size()+1 holds the footnote. The constructor
 * reads the footnote from the first data item only. When that footnote starts with "[1]", the
 * marker is appended to the header text and the footnote row is shown; otherwise that row is
 * hidden. Taps on sub-title rows go to an optional listener with the layout position, which counts
 * the header.
 */
package com.dalvotra.hisnulmumin.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;

import java.util.Collections;
import java.util.List;

public class SubTitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<SingleItemTitle> data = Collections.emptyList();
    private Context context;
    private String TAG = "App.tag";
    private String language, titleMain;
    private SharedPreferences sharedPref;
    private ClickListener clickListener;
    String footnote;
    private boolean mainFootnote = false;

    /**
     * data must hold at least one item, since its first element is read here. The Arabic or
     * English footnote is picked by the same "ar" test used when binding.
     */
    public SubTitlesAdapter(Context context, List<SingleItemTitle> data, String language, String titleMain) {
        sharedPref = context.getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.language = language;
        this.titleMain = titleMain;
        if (language.equals("ar")) {
            footnote = data.get(0).footNoteAR;
        } else {
            footnote = data.get(0).footNoteEN;
        }

        if (footnote != null && footnote.trim().length() > 0) {
            // A non-blank footnote must have at least three characters, or substring throws.
            // Example: a footnote "[1] ..." sets mainFootnote and turns a title "X" into "X[1]".
            if (footnote.substring(0, 3).equals("[1]")) {
                mainFootnote = true;
                this.titleMain = this.titleMain + "[1]";
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.single_item_sub_title, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.single_item_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.foot_note_item, parent, false);
            return new BlankItemViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three items: the count is 5, position 0 gives 1 (header), position 4 gives
        // 2 (footnote), and positions 1 to 3 give 0.
        return position == 0 ? 1 : position == (data.size()+1) ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Minus one skips the header row: position 1 binds data item 0.
            SingleItemTitle current = data.get(position - 1);
            if (language.equals("ar")) {
                // Arabic rows swap in the arrow pointing the other way; English rows keep the icon
                // from the layout.
                myHolder.navigateNext.setImageResource(R.drawable.ic_navigate_before_grey_600_24dp);
                myHolder.duaTitle.setText(current.duaSubTitleAR);
            } else {
                myHolder.duaTitle.setText(current.duaSubTitleEN);
            }

        } else if (holder.getItemViewType() == 1) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.duaTitle.setText(titleMain);
            // set font
            if (language.equals("ar")) {
                // The typeface is loaded from assets again on each bind of the header. Arabic text
                // is drawn larger than English, 26 against 21.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Lotus Linotype.ttf");
                titleHolder.duaTitle.setTypeface(font, Typeface.BOLD);
                titleHolder.duaTitle.setTextSize(26);
            } else {
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Amiri-Regular.ttf");
                titleHolder.duaTitle.setTypeface(font, Typeface.BOLD);
                titleHolder.duaTitle.setTextSize(21);
            }

        } else {
            BlankItemViewHolder blankHolder = (BlankItemViewHolder) holder;
            if (mainFootnote) {
                blankHolder.viewDivider.setVisibility(View.VISIBLE);
                blankHolder.footnote.setVisibility(View.VISIBLE);
                blankHolder.footnote.setText(footnote);
            } else {
                blankHolder.viewDivider.setVisibility(View.GONE);
                blankHolder.footnote.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Two more than the data size, for the header and the footnote row; the footnote row is
        // counted even when it is hidden.
        return data.size() + 2;
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView duaTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            duaTitle = itemView.findViewById(R.id.dua_title);
        }
    }

    private class BlankItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout blankItem;
        TextView footnote;
        View viewDivider;

        public BlankItemViewHolder(View itemView) {
            super(itemView);
            blankItem = itemView.findViewById(R.id.blank_item);
            footnote = itemView.findViewById(R.id.foot_note);
            viewDivider = itemView.findViewById(R.id.divider);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView navigateNext;
        TextView duaTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            navigateNext = itemView.findViewById(R.id.navigate);
            duaTitle = itemView.findViewById(R.id.dua_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position passed includes the header, so a listener that wants the
                        // data item must subtract one.
                        clickListener.subTitlesAdapterItemClicked(v, getLayoutPosition());
                    }
                }
            });

        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void subTitlesAdapterItemClicked(View view, int position);
    }
}
