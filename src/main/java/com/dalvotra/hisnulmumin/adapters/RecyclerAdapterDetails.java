/*
 * Binds the detail RecyclerView for one chapter or for the bookmarks list: an optional title row,
 * one card per DataView record, and a trailing footnote row. Row kinds come from the position
 * (title at 0 only when fav is null, footer at dataViews.size()), so getItemCount reports one more
 * than the list size. Cards show Arabic text with optional diacritic stripping, a translation and
 * source text depending on language, highlight each occurrence of the search query, and toggle a
 * per-record bookmark flag in SharedPreferences. In the bookmarks list a long press toggles the
 * flag and removes the card, calling ResetNoFavouritesVisibility once the list is empty.
 */
package com.dalvotra.hisnulmumin.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotra.hisnulmumin.R;
import com.dalvotra.hisnulmumin.models.DataView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecyclerAdapterDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Receives share taps; onClick calls it directly, so it must be set before any share icon is
     * tapped.
     */
    private ClickListener clickListener;
    /**
     * Search text to highlight; null turns highlighting off.
     */
    private String query;
    private SharedPreferences sharedPref;
    /**
     * Non-null marks the bookmarks list: no title row, no footnote, and bookmark changes need a
     * long press.
     */
    private String fav;
    private LayoutInflater inflater;
    private String language;
    private ArrayList<DataView> dataViews = new ArrayList<>();
    private Typeface typefaceAR,typefaceTran;
    /**
     * Sizes in sp kept as strings and parsed with Float.parseFloat on every bind, so they must be
     * numeric text.
     */
    private String textFontSize, textFontSizeTran;
    private boolean diacriticsON;
    private Context context;
    /**
     * Captured once in the constructor; day mode gets white cards and yellow highlights, other
     * modes grey highlights.
     */
    private int currentNightMode;
    private ResetNoFavouritesVisibility noFavouritesVisibility;

    // regex to remove diacritics
    private Pattern pattern = Pattern.compile("\\p{Mn}");

    public RecyclerAdapterDetails(Context context, ArrayList<DataView> dataViews, String query, String fav, String language,
                           Typeface typefaceAR, Typeface typefaceTran, String textFontSize, String textFontSizeTran,
                           boolean diacriticsON) {
        // Bookmark flags live in this private preferences file under keys "bookmark" plus the
        // record's hadith number.
        sharedPref = context.getSharedPreferences("sPreferencesFile", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(context);
        this.dataViews = dataViews;
        this.context = context;
        this.query = query;
        this.fav = fav;
        this.language = language;
        this.typefaceAR = typefaceAR;
        this.typefaceTran = typefaceTran;
        this.textFontSize = textFontSize;
        this.textFontSizeTran = textFontSizeTran;
        this.diacriticsON = diacriticsON;

        // Masking uiMode keeps only the night bits, so the comparisons with UI_MODE_NIGHT_NO
        // ignore other mode flags.
        currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }


    @Override
    public int getItemViewType(int recyclerViewPosition) {
        // A position equal to the list size is the extra footer slot added by getItemCount; e.g.
        // with 5 records, position 5 is the footer.
        if (recyclerViewPosition == dataViews.size()) {
            return 2;
        } else {
            // The title takes position 0 only outside the bookmarks list, and record 0 is then not
            // drawn as a card.
            if (recyclerViewPosition == 0 && fav == null) return 1;
            else
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a card, 1 the title and any other value the footer, matching
        // getItemViewType.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.single_item_recycler_details, parent, false);
            return new MyViewHolder(view);
        }else if (viewType == 1){
            View view = inflater.inflate(R.layout.single_item_title_details, parent, false);
            return new TitleViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.foot_note_item, parent, false);
            return new BlankItemViewHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType()==0) {
            processMyViewHolder(holder, position);
        }else if(holder.getItemViewType()==1){
            TitleViewHolder myHolder = (TitleViewHolder) holder;
            // The title text comes from record 1, so the list needs at least two records when fav
            // is null.
            if(language.equals("en"))
                myHolder.duaTitle.setText(dataViews.get(1).getSubTitleEN());
            else
                myHolder.duaTitle.setText(dataViews.get(1).getSubTitleAR());

            // TextView typeface
            if(language.equals("ar"))
                myHolder.duaTitle.setTypeface(typefaceAR);
            else
                myHolder.duaTitle.setTypeface(typefaceTran);

            // TextView textSize
            if(language.equals("ar"))
                myHolder.duaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(textFontSize));
            else myHolder.duaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(textFontSizeTran));

            /*************changing background color of searched word*************/
            if(query!=null){
                // The search is case-insensitive by lowercasing both text and query, and spans
                // mark each hit on the original text; resuming at strt + 1 also finds overlapping
                // hits, e.g. "aa" in "aaa" at 0 and 1.
                String source = myHolder.duaTitle.getText().toString().toLowerCase();
                int strt = source.indexOf(query.toLowerCase(),0);
                Spannable WordToSpan = new SpannableString(myHolder.duaTitle.getText());
                for (int ofe = 0; ofe < source.length() && strt != -1; ofe = strt + 1) {
                    strt = source.indexOf(query.toLowerCase(),ofe);
                    // Returning ends the whole bind, which skips nothing because this loop is the
                    // branch's last step.
                    if (strt == -1)
                        return;
                    else {
                        if(currentNightMode==Configuration.UI_MODE_NIGHT_NO)
                            WordToSpan.setSpan(new BackgroundColorSpan(0xFFFFFF00), strt, strt + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else
                            WordToSpan.setSpan(new BackgroundColorSpan(0xFFCCCCCC), strt, strt + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The text is reset after each new span; the final call shows every hit
                        // found.
                        myHolder.duaTitle.setText(WordToSpan, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }else{
            BlankItemViewHolder myHolder = (BlankItemViewHolder) holder;
            // show footnote if record footnote not empty; hide it when empty or when fav is not null
            if (fav == null) {
                if (language.equals("ar")) {
                    if (dataViews.get(1).getFootnoteAR() != null && dataViews.get(1).getFootnoteAR().trim().length() > 0) {
                        myHolder.footnote.setText(dataViews.get(1).getFootnoteAR());
                        myHolder.viewDivider.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.footnote.setVisibility(View.GONE);
                        myHolder.viewDivider.setVisibility(View.GONE);
                    }
                } else {
                    if (dataViews.get(1).getFootnoteEN() != null && dataViews.get(1).getFootnoteEN().trim().length() > 0) {
                        myHolder.footnote.setText(dataViews.get(1).getFootnoteEN());
                        myHolder.viewDivider.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.footnote.setVisibility(View.GONE);
                        myHolder.viewDivider.setVisibility(View.GONE);
                    }
                }
            }else{
                myHolder.footnote.setVisibility(View.GONE);
                myHolder.viewDivider.setVisibility(View.GONE);
            }
        }
    }

    public void processMyViewHolder(RecyclerView.ViewHolder holder, int position){
        MyViewHolder myHolder = (MyViewHolder) holder;

        // Only day mode forces a white card; other modes keep the colour from the layout.
        if(currentNightMode==Configuration.UI_MODE_NIGHT_NO) {
            myHolder.cardView.setCardBackgroundColor(Color.WHITE);
        }

        //attach items to cardview

        DataView current = dataViews.get(position);

        myHolder.contentsAr.setTypeface(typefaceAR);

        // Diacritics On/OFF
        if (diacriticsON) {
            String daleelAr;
            // A dua number of "0" means no prefix; otherwise e.g. "3" gives "[ " plus Arabic-Indic
            // three plus " ] - " followed by the trimmed contents.
            if (!current.getDuaNo().trim().equals("0")) {
                daleelAr = "[ " + convertToArabicNumber(current.getDuaNo()) + " ] - " + current.getContentsAR().trim();
            } else {
                daleelAr = current.getContentsAR().trim();
            }
            myHolder.contentsAr.setText(daleelAr);
        } else {
            String daleelAr;
            // With diacritics off, every Unicode nonspacing mark (\p{Mn}) is stripped, which
            // removes Arabic vowel marks before the number prefix is added.
            Matcher matcher = pattern.matcher(current.getContentsAR().trim());
            matcher.reset();
            String result = matcher.replaceAll("");

            if (!current.getDuaNo().trim().equals("0")) {
                daleelAr = "[ " + convertToArabicNumber(current.getDuaNo()) + " ] - " + result;
            } else {
                daleelAr = result;
            }
            myHolder.contentsAr.setText(daleelAr);
        }

        if (language.equals("ar")) {
            myHolder.contentsTran.setVisibility(View.GONE);
            // Arabic mode hides the translation and shows the Arabic source text under a divider
            // only when it is non-blank; both visibilities are set each time so a recycled card
            // does not keep another record's state.
            if (current.getDaleelAR().trim().length() > 0) {
                myHolder.divider.setVisibility(View.VISIBLE);
                myHolder.daleel.setVisibility(View.VISIBLE);

                // Diacritics ON/OFF
                if (diacriticsON) {
                    myHolder.daleel.setText(current.getDaleelAR().trim());
                } else {
                    myHolder.contentsTran.setVisibility(View.GONE);
                    Matcher matcher = pattern.matcher(current.getDaleelAR().trim());
                    matcher.reset();
                    String result = matcher.replaceAll("");
                    myHolder.daleel.setText(result);
                }
            } else {
                myHolder.divider.setVisibility(View.GONE);
                myHolder.daleel.setVisibility(View.GONE);
            }
        } else {

            // Non-Arabic mode shows the translation with the same prefix in Western digits, and
            // hides it when it is missing or blank.
            if (current.getContentsEN() != null && !current.getContentsEN().trim().isEmpty()) {
                String daleelEN;
                if (!current.getDuaNo().trim().equals("0")) {
                    daleelEN = "[ " + current.getDuaNo() + " ] - " + current.getContentsEN().trim();
                } else {
                    daleelEN = current.getContentsEN().trim();
                }
                myHolder.contentsTran.setText(daleelEN);
                myHolder.contentsTran.setVisibility(View.VISIBLE);
            } else {
                myHolder.contentsTran.setVisibility(View.GONE);
            }

            if (current.getDaleelEN() != null && !current.getDaleelEN().trim().isEmpty()) {
                String s = current.getDaleelEN().trim();
                // String.replace changes every "Bin " to "Ibn " and every "bin " to "ibn " in the
                // English source text.
                if (s.contains("Bin ")) {
                    s = s.replace("Bin ", "Ibn ");
                }
                if (s.contains("bin ")) {
                    s = s.replace("bin ", "ibn ");
                }
                myHolder.divider.setVisibility(View.VISIBLE);
                myHolder.daleel.setVisibility(View.VISIBLE);
                myHolder.daleel.setText(s);
            } else {
                // When there is no English daleel, the Arabic daleel is shown instead. Both
                // branches reset the visibility for a recycled card.
                if (current.getDaleelAR().trim().length() > 0) {
                    myHolder.divider.setVisibility(View.VISIBLE);
                    myHolder.daleel.setVisibility(View.VISIBLE);
                    myHolder.daleel.setText(current.getDaleelAR().trim());
                } else {
                    myHolder.divider.setVisibility(View.GONE);
                    myHolder.daleel.setVisibility(View.GONE);
                }
            }
        }
        // TextView typeface
        if(language.equals("ar")) {
            // Arabic mode uses the Arabic typeface for the source text; otherwise the translation
            // typeface is used for both translation and source.
            myHolder.contentsTran.setVisibility(View.GONE);
            myHolder.daleel.setTypeface(typefaceAR);
        }else {
            myHolder.contentsTran.setTypeface(typefaceTran);
            myHolder.daleel.setTypeface(typefaceTran);
        }

        // TextView textSize
        myHolder.contentsAr.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(textFontSize));
        if(language.equals("ar")) {
            // Arabic source text is drawn 2sp smaller than the main text, e.g. "20" gives 18sp.
            float changedFontSize = Float.parseFloat(textFontSize) - 2;
            myHolder.daleel.setTextSize(TypedValue.COMPLEX_UNIT_SP,changedFontSize);
        }else {
            myHolder.contentsTran.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(textFontSizeTran));
            myHolder.daleel.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(textFontSizeTran));
        }



        /*************changing background color of searched word*************/
        if(query!=null){
            // Highlighting runs over the source text, then the Arabic contents, then, outside
            // Arabic mode, the translation, each with the same overlapping case-insensitive search
            // as the title row; it reads the texts as already set above, including the number
            // prefix and any stripped marks.
            String source = myHolder.daleel.getText().toString().toLowerCase();
            int strt = source.indexOf( query.toLowerCase(),0);
            Spannable WordToSpan = new SpannableString(myHolder.daleel.getText());
            for (int ofe = 0; ofe < source.length() && strt != -1; ofe = strt + 1) {
                strt = source.indexOf(query.toLowerCase(),ofe);
                if (strt == -1)
                    break;
                else {
                    if(currentNightMode==Configuration.UI_MODE_NIGHT_NO)
                        WordToSpan.setSpan(new BackgroundColorSpan(0xFFFFFF00), strt, strt + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    else
                        WordToSpan.setSpan(new BackgroundColorSpan(0xFFCCCCCC), strt, strt + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myHolder.daleel.setText(WordToSpan, TextView.BufferType.SPANNABLE);
                }
            }

            String source2 = myHolder.contentsAr.getText().toString().toLowerCase();
            int strt2 = source2.indexOf(query.toLowerCase(),0);
            Spannable WordToSpan2 = new SpannableString(myHolder.contentsAr.getText());
            for (int ofe = 0; ofe < source2.length() && strt2 != -1; ofe = strt2 + 1) {
                strt2 = source2.indexOf(query.toLowerCase(),ofe);
                if (strt2 == -1)
                    break;
                else {
                    if(currentNightMode==Configuration.UI_MODE_NIGHT_NO)
                        WordToSpan2.setSpan(new BackgroundColorSpan(0xFFFFFF00), strt2, strt2 + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    else
                        WordToSpan2.setSpan(new BackgroundColorSpan(0xFFCCCCCC), strt2, strt2 + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myHolder.contentsAr.setText(WordToSpan2, TextView.BufferType.SPANNABLE);
                }
            }
            if(!language.equals("ar")) {
                String source3 = myHolder.contentsTran.getText().toString().toLowerCase();
                int strt3 = source3.indexOf(query.toLowerCase(), 0);
                Spannable WordToSpan3 = new SpannableString(myHolder.contentsTran.getText());
                for (int ofe = 0; ofe < source3.length() && strt3 != -1; ofe = strt3 + 1) {
                    strt3 = source3.indexOf(query.toLowerCase(), ofe);
                    if (strt3 == -1)
                        break;
                    else {
                        if(currentNightMode==Configuration.UI_MODE_NIGHT_NO)
                            WordToSpan3.setSpan(new BackgroundColorSpan(0xFFFFFF00), strt3, strt3 + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        else
                            WordToSpan3.setSpan(new BackgroundColorSpan(0xFFCCCCCC), strt3, strt3 + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        myHolder.contentsTran.setText(WordToSpan3, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }

        // Set Image on bookmark
        if (sharedPref.getBoolean("bookmark" + dataViews.get(position).getHadithNo(), false))
            myHolder.bookmark.setImageResource(R.drawable.ic_bookmark_grey_600_24dp);
        else
            myHolder.bookmark.setImageResource(R.drawable.ic_bookmark_border_grey_600_24dp);
    }


    @Override
    public int getItemCount() {
        // One extra slot for the footer row.
        return dataViews.size() + 1;
    }


    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView contentsAr,contentsTran,daleel;
        ImageView bookmark,share;
        View divider;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentsAr = itemView.findViewById(R.id.contents_ar);
            contentsTran = itemView.findViewById(R.id.contents_tran);
            daleel = itemView.findViewById(R.id.daleel);
            bookmark = itemView.findViewById(R.id.bookmark);
            share = itemView.findViewById(R.id.share);
            divider = itemView.findViewById(R.id.divider);
            cardView = itemView.findViewById(R.id.card_view1);
            bookmark.setOnClickListener(this);
            bookmark.setOnLongClickListener(this);
            share.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Outside the bookmarks list a tap toggles the bookmark; inside it a tap only shows a
            // hint to long-press.
            if (v.getId()==bookmark.getId()) {
                if(fav==null)
                    modifySharedPref();
                if(fav!=null){
                    Toast.makeText(context, R.string.long_press,Toast.LENGTH_SHORT).show();
                }
            }
            // Share reports the layout position, which is the same index used into dataViews for
            // this card.
            if(v.getId()==share.getId()) clickListener.itemClicked(getLayoutPosition());
        }


        @Override
        public boolean onLongClick(View v) {
            // In the bookmarks list a long press toggles the stored flag and then removes the
            // card; returning true marks the long press as handled.
            if (fav!=null) {
                bookmark.performHapticFeedback (HapticFeedbackConstants.LONG_PRESS);
                modifySharedPref();
                removeAt(getLayoutPosition());
            }
            return true;
        }

        /**
         * Reads the flag for the card's record and writes the opposite, updating the icon to
         * match; apply() saves without blocking. It must run before removeAt, which shifts
         * dataViews so the same position would name another record.
         */
        void modifySharedPref(){
            SharedPreferences.Editor editor = sharedPref.edit();

            if (!sharedPref.getBoolean("bookmark"+dataViews.get(getLayoutPosition()).getHadithNo(), false)) {
                bookmark.setImageResource(R.drawable.ic_bookmark_grey_600_24dp);
                editor.putBoolean("bookmark"+dataViews.get(getLayoutPosition()).getHadithNo(), true);
            } else {
                bookmark.setImageResource(R.drawable.ic_bookmark_border_grey_600_24dp);
                editor.putBoolean("bookmark" +dataViews.get(getLayoutPosition()).getHadithNo(), false);
            }
            editor.apply();
        }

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

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setNoFavouritesVisibility(ResetNoFavouritesVisibility noFavouritesVisibility) {
        this.noFavouritesVisibility = noFavouritesVisibility;
    }

    public interface ClickListener {
        void itemClicked (int position);
    }

    public interface ResetNoFavouritesVisibility {
        void resetNoFavouritesVisibility ();
    }

    /**
     * Removes the record, fires the empty-list callback when the last one goes, then notifies the
     * removal and a range change so later cards rebind with their new indices; the callback must
     * be set before the last bookmark is removed.
     */
    void removeAt(int position) {
        dataViews.remove(position);
        if(dataViews.size()<1)
            noFavouritesVisibility.resetNoFavouritesVisibility();
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataViews.size());
    }

    /**
     * Maps each character by its offset from '0' onto the Arabic-Indic digits starting at U+0660,
     * so "25" becomes Arabic-Indic two followed by Arabic-Indic five.
     */
    private String convertToArabicNumber(String digit) {
        String number = String.valueOf(digit);
        StringBuilder buff = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            buff.append((char) (number.charAt(i) - '0' + 0x0660));
        }
        return buff.toString();
    }

}
