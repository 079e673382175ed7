/*
 * Builds one feedback row per FeedbackData item and writes edits back into those same objects, so
 * the caller's list holds the guest's ratings and typed text. getView binds each row. Typing into
 * the description field and changing the rating bar both update the item at that row's position.
 * Two flags on the item decide which of the two inputs the row shows.
 */
package com.zallavan.webotel.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallavan.webotel.FeedbackData;
import com.zallavan.webotel.R;

import java.util.List;

public class FeedBackAdapter extends ArrayAdapter<FeedbackData> {

    /**
     * The holder field is reassigned on every getView call, so it only refers to the row being
     * bound at that moment.
     */
    private AppCompatActivity activity;
    /**
     * This is the same list object passed to the superclass, so getItem and the adapter's own
     * storage read the same items.
     */
    private List<FeedbackData> feedbackDataList;
    private ViewHolder holder;
    private String stringOfdish;

    public FeedBackAdapter(AppCompatActivity mainActivity, int listRow, List<FeedbackData> dataList) {
        super(mainActivity, listRow, dataList);
        activity = mainActivity;
        this.feedbackDataList = dataList;
    }


    @Override
    public FeedbackData getItem(int position) {
        return feedbackDataList.get(position);
    }

    /**
     * Each position is its own view type, so the type count must stay above every position the
     * list can have; here that means at most 500 rows.
     */
    @Override
    public int getViewTypeCount() {
        return 500;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listdesign_feedback, parent, false);
            holder = new FeedBackAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedBackAdapter.ViewHolder) convertView.getTag();
        }

        // The listener captures this position, so a rating change is saved to this row's item and
        // not to whichever row the view showed before.
        holder.ratingBar.setOnRatingBarChangeListener(onRatingChangedListener(holder, position));
        holder.ratingBar.setTag(position);

        holder.CodeName.setTag(position);
        holder.FeedbackDescription.setTag(position);
        // Each keystroke copies the whole field text into the item's description, so the text is
        // kept when the row scrolls off and comes back.
        holder.FeedbackDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                feedbackDataList.get(position).setDescroption(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.CodeName.setText(feedbackDataList.get(position).getName());

        // RatingBar fires the change listener when setRating changes the value, which writes the
        // same rating back into the item.
        holder.ratingBar.setRating(feedbackDataList.get(position).getRatingStar());
        // There are four cases from the active and descriptive flags: descriptive only shows the
        // text field, active only shows the rating bar, both shows both, and neither hides both.
        if (feedbackDataList.get(position).getIsDescriptive() && feedbackDataList.get(position).getIsActive() != true) {
            holder.ratingBar.setVisibility(View.GONE);
            holder.FeedbackDescription.setVisibility(View.VISIBLE);
        } else if (feedbackDataList.get(position).getIsActive() && feedbackDataList.get(position).getIsDescriptive() != true) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.FeedbackDescription.setVisibility(View.GONE);
        } else if (feedbackDataList.get(position).getIsActive() && feedbackDataList.get(position).getIsDescriptive()) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.FeedbackDescription.setVisibility(View.VISIBLE);
        } else if (feedbackDataList.get(position).getIsActive() != true && feedbackDataList.get(position).getIsDescriptive() != true) {

            holder.ratingBar.setVisibility(View.GONE);
            holder.FeedbackDescription.setVisibility(View.GONE);

        }


        return convertView;
    }

    /**
     * Reads the item through getItem at call time, so the rating goes to the list object at that
     * position.
     */
    private RatingBar.OnRatingBarChangeListener onRatingChangedListener(final ViewHolder mHolder, final int position) {
        return new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                FeedbackData item = getItem(position);
                item.setRatingStar(rating);
                Log.i("Adapter", "star: " + rating);
            }
        };
    }

    /**
     * Looks up the three row views once, when the row is inflated, and keeps them on the row as
     * its tag.
     */
    private static class ViewHolder {

        private RatingBar ratingBar;
        private TextView CodeName;
        private EditText FeedbackDescription;


        public ViewHolder(View convertViews) {
            ratingBar = (RatingBar) convertViews.findViewById(R.id.rate_img);
            CodeName = (TextView) convertViews.findViewById(R.id.text);
            FeedbackDescription = (EditText) convertViews.findViewById(R.id.description_feedback);
        }
    }
}
