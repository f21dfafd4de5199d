/*
 * Shows a list of dua title items, each row holding a main and a sub title, and reports row taps
 * to one optional listener by position. Both titles are taken in Arabic when the language is "ar"
 * and in English otherwise. Each view holder wires its tap handler once, when it is created, so
 * the listener can be set or replaced after the adapter is built.
 */
package com.dalvotra.hisnulmumin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.models.SingleItemTitle;

import java.util.Collections;
import java.util.List;

public class RecyclerAdapterFav extends RecyclerView.Adapter<RecyclerAdapterFav.MyViewHolder>{
    LayoutInflater inflater;
    List<SingleItemTitle> data = Collections.emptyList();
    Context context;
    String fav, language;
    private ClickListener clickListener;

    public RecyclerAdapterFav(Context context, List<SingleItemTitle> data, String fav, String language){
        inflater = LayoutInflater.from(context);
        // The caller's list is kept as is, not copied, so later changes to it show only once the
        // RecyclerView is told of them.
        this.data = data;
        this.context = context;
        this.fav = fav;
        this.language = language;
    }

    @Override
    public RecyclerAdapterFav.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_item_fav, parent, false);
        return new RecyclerAdapterFav.MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerAdapterFav.MyViewHolder holder, int position) {
        SingleItemTitle current = data.get(position);
        // Any language other than exactly "ar", including a differently cased one, falls to
        // English; a null language throws here.
        if (language.equals("ar")){
            holder.duaSubTitle.setText(current.duaSubTitleAR);
            holder.duaMainTitle.setText(current.duaMainTitleAR);
        }else {
            holder.duaSubTitle.setText(current.duaSubTitleEN);
            holder.duaMainTitle.setText(current.duaMainTitleEN);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView duaMainTitle, duaSubTitle;
        public MyViewHolder(View itemView) {
            super(itemView);
            duaMainTitle = itemView.findViewById(R.id.dua_main_title);
            duaSubTitle = itemView.findViewById(R.id.dua_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up on each tap rather than at creation, so taps
                    // before setClickListener are ignored. With no header rows, the layout
                    // position equals the index into data.
                    if (clickListener != null){
                        clickListener.itemClicked(v, getLayoutPosition());
                    }
                }
            });

        }

    }
    public void setClickListener(RecyclerAdapterFav.ClickListener clickListener){
        this.clickListener = clickListener;
    }
    public interface ClickListener{
        void itemClicked(View view, int position);
    }


}
