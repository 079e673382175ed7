/*
 * Shows one editable price row per KotBeanData entry and keeps typed prices in a map keyed by row
 * position. The superclass is given an empty list, so the count and every row's content come from
 * listArray. getView attaches a watcher that writes each edit into the map, and
 * getValueFromEditText reads the map back. getValueFromEditText also copies an edited value into
 * the item, so edits reach the item when the row is bound. A row whose item code appears in the
 * shared ItemQuantityBean.itemWithRate map also shows a red marker with the item's amount price.
 */
package com.zallavan.webotel.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zallavan.webotel.BasicOrder.ItemQuantityBean;
import com.zallavan.webotel.Operations.KotBeanData;
import com.zallavan.webotel.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class KotListAdapter extends ArrayAdapter<KotBeanData> {

    private List<KotBeanData> listArray;
    private Context mContext;
    private LayoutInflater inflater;
    private int itemPosition;
    ViewHolder holder;
    /**
     * Maps a row position to the last text its price field held; rows never bound have no entry.
     */
    private HashMap<Integer, String> mEditTextPosWithValue = new HashMap<>();


    public KotListAdapter(Context context, int listRow, List<KotBeanData> array) {
        super(context, listRow, Collections.<KotBeanData>emptyList());
        mContext = context;
        inflater = LayoutInflater.from(context);
        listArray = array;
    }

    /**
     * With no map entry, this returns the item's stored price. Otherwise it copies the edited text
     * into the item and returns it. For example, typing "150" in row 2 gives {2:"150"}, so the
     * next call for row 2 sets that item's price to "150".
     */
    public String getValueFromEditText(int pos) {
        String val=mEditTextPosWithValue.get(pos);
            if(val==null){
                val=listArray.get(pos).getmPrice();
            }else {
                listArray.get(pos).setmPrice(mEditTextPosWithValue.get(pos).toString());
            }
        return val;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With getItemViewType returning the position, every row is its own type so views are
        // never shared between rows; an empty list still needs one type.
        return Math.max(1, getCount());
    }

    @Override
    public int getCount() {
        return listArray.size();
    }

    /**
     * Returns the position-to-price-text map, not the item list.
     */
    public HashMap<Integer,String> getListArray() {
        return mEditTextPosWithValue;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        itemPosition = position;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_setting_items_rateupdate, null);
            holder.itemLabel = (TextView) convertView.findViewById(R.id.label);
            holder.itemDecription = (TextView) convertView.findViewById(R.id.itemdescription);
            holder.itemQunty = (TextView) convertView.findViewById(R.id.edit_rate);
            holder.rateValide = (TextView)convertView.findViewById(R.id.rate_validator);
            holder.setPrice=(EditText)convertView.findViewById(R.id.setPrice);

            // The EditText gets the row position as its id only when first inflated; a view type
            // per position keeps that id matching the row.
            holder.setPrice.setId(position);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.rateValide.setTag(position);

        // The watcher reads this tag when the text changes, so the tag must be set before setText
        // below.
        holder.setPrice.setTag(position);
        holder.setPrice.addTextChangedListener(new GenericTextWatcher(holder.setPrice));
        // setText runs after the watcher is attached, so binding a row records its shown price in
        // the map even without typing.
        holder.setPrice.setText(getValueFromEditText(position));

        holder.itemLabel.setText(listArray.get(position).getmItemCode()+"");
        holder.itemDecription.setText(listArray.get(position).getmItemDescription()+"");
        holder.itemQunty.setText(listArray.get(position).getmItemQuantity()+"");


        // itemWithRate is a static map shared across the app; an item code found there gets the
        // red ">" marker with its amount price.
        if(ItemQuantityBean.itemWithRate.containsKey(listArray.get(position).getmItemCode())){
            holder.rateValide.setVisibility(View.VISIBLE);
            holder.rateValide.setText(">"+listArray.get(position).getmAmountPrice());
            holder.rateValide.setTextColor(Color.RED);
        }else {
            // INVISIBLE keeps the marker's space, so rows with and without the marker line up.
            holder.rateValide.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }

    static class ViewHolder {
        public EditText setPrice;
        TextView itemLabel;
        TextView itemDecription;
        TextView itemQunty;
        TextView rateValide;

    }

    /**
     * Holds the field it watches and reads that field's position tag on each change, so one class
     * serves every row.
     */
    private class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start,
                                      int before, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Stores the full current text under the row position taken from the view's tag.
            mEditTextPosWithValue.put((Integer) view.getTag(), editable.toString());

        }

    }

}
