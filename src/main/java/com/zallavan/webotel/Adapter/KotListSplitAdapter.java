/*
 * Shows one split row per KotBeanSplitData entry, with its item code, quantity and a checkbox. The
 * superclass is given an empty list, so the count and every row come from listArray. The caller
 * supplies three click listeners. The same instances go on the add, subtract and checkbox views of
 * every row, and the adapter tags none of those views with a position.
 */
package com.zallavan.webotel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavan.webotel.Operations.KotBeanSplitData;
import com.zallavan.webotel.R;

import java.util.Collections;
import java.util.List;

public class KotListSplitAdapter extends ArrayAdapter<KotBeanSplitData> {

    private List<KotBeanSplitData> listArray;
    private Context mContext;
    private LayoutInflater inflater;
    private int itemPosition;
    private View.OnClickListener mAddClickListener;
    private View.OnClickListener mSubtractClickListener;
    private View.OnClickListener mCheckListener;

    public KotListSplitAdapter(Context context, int listRow, List<KotBeanSplitData> array, View.OnClickListener addClickListener, View.OnClickListener subtractClickListener, View.OnClickListener checkListener) {
        // An empty list goes to ArrayAdapter; getCount and getView read listArray instead.
        super(context, listRow,Collections.<KotBeanSplitData>emptyList());
        mContext = context;
        inflater = LayoutInflater.from(context);
        listArray = array;
        mAddClickListener = addClickListener;
        mSubtractClickListener = subtractClickListener;
        mCheckListener = checkListener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        itemPosition = position;
        ViewHolder holder;
        // Listeners are attached only when a row is inflated, because they are the same for every
        // row and survive reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_setting_items_split, null);
            holder.itemLabel = (TextView) convertView.findViewById(R.id.label);
            holder.itemQunty = (TextView) convertView.findViewById(R.id.edit_qty);
            holder.add = (ImageView) convertView.findViewById(R.id.add);
            holder.add.setOnClickListener(mAddClickListener);
            holder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
            holder.checkBox.setOnClickListener(mCheckListener);
            holder.subtract = (ImageView) convertView.findViewById(R.id.subtract);
            holder.subtract.setOnClickListener(mSubtractClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemLabel.setText(listArray.get(position).getmItemCode());
        // Appending an empty string turns the quantity into text for the label.
        holder.itemQunty.setText(listArray.get(position).getmItemQuantity() + "");
        // The checked state is set on every bind, so a reused checkbox does not keep the previous
        // row's tick.
        holder.checkBox.setChecked(listArray.get(position).getCheckedItem());


        return convertView;
    }

    static class ViewHolder {
        TextView itemLabel;
        TextView itemQunty;
        public ImageView add;
        public ImageView subtract;
        public CheckBox checkBox;
    }

}
