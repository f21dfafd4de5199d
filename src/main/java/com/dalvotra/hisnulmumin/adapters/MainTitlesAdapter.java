/*
 * Binds a RecyclerView of main chapter titles, each shown with a 1-based serial number, and
 * reports taps through a ClickListener. In Arabic the Arabic title is used and the number is
 * rewritten in Arabic-Indic digits; in any other language the English title and plain digits are
 * used. The listener can be set after construction, because the row click handler reads the field
 * only when tapped.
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

public class MainTitlesAdapter extends RecyclerView.Adapter<MainTitlesAdapter.MyViewHolder> {


    private ClickListener clickListener;
    /**
     * Starts as an empty list and is replaced by the constructor argument.
     */
    List<SingleItemTitle> data = Collections.emptyList();
    LayoutInflater inflater;
    String fav;
    String language;
    Context context;

    public MainTitlesAdapter(Context context, List<SingleItemTitle> data, String fav, String language) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.fav = fav;
        this.language = language;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.single_item, parent, false);
            return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        //attach items to cardview
            position = position+1;
            SingleItemTitle current = data.get(position - 1);

            if (language.equals("ar")) {
                holder.duaTitle.setText(current.duaMainTitleAR);
                String number = String.valueOf(position);
                StringBuilder buff = new StringBuilder(number.length());
                for (int i = 0; i < number.length(); i++) {
                    // Shifts each ASCII digit onto the Unicode Arabic-Indic digits that start at
                    // U+0660, so "10" becomes Arabic-Indic one followed by Arabic-Indic zero.
                    buff.append((char) (number.charAt(i) - '0' + 0x0660));
                }
                holder.duaSno.setText(buff.toString());
            } else {
                holder.duaTitle.setText(current.duaMainTitleEN);
                holder.duaSno.setText(String.valueOf(position));
            }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView duaSno;
        TextView duaTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            duaSno = itemView.findViewById(R.id.dua_sno);
            duaTitle = itemView.findViewById(R.id.dua_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the zero-based layout position, not the shown number; taps made
                    // before a listener is set are ignored.
                    if (clickListener != null) clickListener.mainTitlesAdapterItemClicked(v, getLayoutPosition());
                }
            });
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface ClickListener {
        void mainTitlesAdapterItemClicked(View view, int position);
    }
}
