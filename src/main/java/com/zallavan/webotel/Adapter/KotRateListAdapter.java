/*
 * Shows one row per KotBeanDataRate entry with an editable description and shared add and subtract
 * buttons. Typing in the description is written straight into the item at that row. The superclass
 * is given an empty list, so count and content come from listArray. Each position is its own view
 * type, so a reused row view only comes back for the row it was built for.
 */
package com.zallavan.webotel.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavan.webotel.Operations.KotBeanDataRate;
import com.zallavan.webotel.R;

import java.util.Collections;
import java.util.List;

public class KotRateListAdapter extends ArrayAdapter<KotBeanDataRate> {

    private List<KotBeanDataRate> listArray;
    private Context mContext;
    private LayoutInflater inflater;
    private int itemPosition;
    private View.OnClickListener mAddClickListener;
    private View.OnClickListener mSubtractClickListener;
    /**
     * Reassigned on every getView call; it refers only to the row being bound.
     */
    ViewHolder holder;

    public KotRateListAdapter(Context context, int listRow, List<KotBeanDataRate> array, View.OnClickListener addClickListener, View.OnClickListener subtractClickListener) {
        super(context, listRow,Collections.<KotBeanDataRate>emptyList());
        mContext = context;
        inflater = LayoutInflater.from(context);
        listArray = array;
        mAddClickListener = addClickListener;
        mSubtractClickListener = subtractClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Each position is its own view type, so views are only reused for the same row; an empty
        // list still needs one type.
        return Math.max(1, getCount());
    }

    @Override
    public int getCount() {
        return listArray.size();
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
            convertView = inflater.inflate(R.layout.list_setting_items, null);
            holder.itemLabel = (TextView) convertView.findViewById(R.id.label);
            holder.itemDecription = (EditText) convertView.findViewById(R.id.itemdescription);
            holder.itemQunty = (TextView) convertView.findViewById(R.id.edit_qty);
            holder.add = (ImageView) convertView.findViewById(R.id.add);
            holder.add.setOnClickListener(mAddClickListener);
            holder.subtract = (ImageView) convertView.findViewById(R.id.subtract);
            holder.subtract.setOnClickListener(mSubtractClickListener);
            // The description field gets the row position as its id when first inflated;
            // per-position view types keep it matching.
            holder.itemDecription.setId(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemDecription.setTag(position);
        // The watcher captures this position and copies each change into the item's description.
        // setText below runs after it is attached, so binding writes the shown text back into the
        // item.
        holder.itemDecription.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listArray.get(position).setmItemDescription(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.itemLabel.setText(listArray.get(position).getmItemCode()+"");
        // The description is set from the item on every bind, so the field shows the value saved
        // by earlier edits.
        holder.itemDecription.setText(listArray.get(position).getmItemDescription());
        holder.itemQunty.setText(listArray.get(position).getmItemQuantity()+"");

        return convertView;
    }

    static class ViewHolder {
        TextView itemLabel;
        EditText itemDecription;
        TextView itemQunty;
        public ImageView add;
        public ImageView subtract;

    }
}
