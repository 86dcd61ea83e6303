/*
 * Turns a list of country codes into a flat list of rows, in which each new English first letter
 * gets a header row before the countries that follow it. setCountryCodes rebuilds both the row
 * list and a map from each letter to its header position, which the activity uses to scroll when
 * the letter bar is touched. A row's index picks its view holder: 0 for a header, 1 for a country.
 * Tapping a country returns it to the calling activity as the countryCode extra and closes that
 * activity.
 */
package com.veltetro.flashchat.app.frame.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.app.frame.model.CountryCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeAdapter extends RecyclerView.Adapter {

    LayoutInflater inflater;

    Context context;

    private List<CountrySelection> items = new ArrayList<>();
    /**
     * Maps each letter to the position of its header row in items; it holds only letters from the
     * latest setCountryCodes call.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();

    public CountryCodeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setCountryCodes(List<CountryCode> codes){
        if(codes == null || codes.isEmpty()){
            letterPositions.clear();
            items.clear();
            notifyDataSetChanged();
        }else {

            letterPositions.clear();
            items.clear();

            for(CountryCode cc : codes){
                String firstLetter = String.valueOf(cc.getEnglishFirst());

                // A header is added only the first time a letter is seen. For example, codes A1,
                // A2, B1 become rows [A, A1, A2, B, B1], with A at 0 and B at 3. If a letter
                // appears again later, its countries are added with no new header.
                if(letterPositions.get(firstLetter) == null){
                    letterPositions.put(firstLetter, items.size());
                    CountrySelection letterItem = new CountrySelection();
                    letterItem.setIndex(0);
                    letterItem.setKeyword(firstLetter);
                    items.add(letterItem);
                }

                CountrySelection itemCC = new CountrySelection();
                itemCC.setIndex(1);
                itemCC.setCountry(cc);
                items.add(itemCC);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the header row position recorded for the letter by the latest setCountryCodes call.
     */
    public int getLetterPosition(String letter){
        return letterPositions.get(letter);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored index is the view type: 0 for a letter header, 1 for a country.
        return items.get(position).getIndex();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }


    public BaseViewHolder newViewHolder(ViewGroup parent, int type){
        BaseViewHolder viewHolder = null;
        // Any type other than 1 falls through to the default label layout, which is how header
        // rows (type 0) are built.
        switch (type){
            default:
                viewHolder = new LabelViewHolder(inflater.inflate(R.layout.list_item_base_string, parent, false));
                break;
            case 1:
                viewHolder = new CountryCodeViewHolder(inflater.inflate(R.layout.list_item_countrycode, parent, false));
                break;
        }

        return viewHolder;
    }

    public void bindItem(BaseViewHolder holdere, int position){
        holdere.bindData(position);
    }


    class LabelViewHolder extends BaseViewHolder{

        @BindView(R.id.text)
        TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            CountrySelection item = items.get(position);
            text.setText(item.getKeyword());
        }
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{

        @BindView(R.id.country_name)
        TextView countryName;

        @BindView(R.id.number)
        TextView number;

        CountrySelection item;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // Keeps the bound row so that onClick returns the country this holder currently shows,
            // since holders are reused for other positions.
            item = items.get(position);
            countryName.setText(item.getCountry().getName());
            number.setText(context.getString(R.string.format_country_code, item.getCountry().getNumber()));

            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only an Activity context is handled: it gets RESULT_OK with the country as the
            // countryCode extra and is then finished. With any other context the tap does nothing.
            if(context instanceof Activity){
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                intent.putExtra("countryCode", item.getCountry());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }


}
