/*
 * Adapts a WorldPopulation list into a searchable, highlightable menu. list and
 * worldpopulationlist are the caller's own list object, and arraylist is a copy of all items taken
 * at construction. filter and shortcodefilter clear the caller's list and refill it from that
 * copy, so the displayed list and the caller's list change together. Highlighted rows come from
 * selectedIndexArray, and a separate SparseBooleanArray tracks toggled selections.
 */
package com.zallavan.webotel.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavan.webotel.R;
import com.zallavan.webotel.WorldPopulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MenuAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private List<WorldPopulation> list;
    public List<WorldPopulation> worldpopulationlist = null;
    public ArrayList<WorldPopulation> arraylist;
    private Context mContext;
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#1b1b1b");
    private SparseBooleanArray mSelectedItemsIds =
            new SparseBooleanArray();
    public HashMap<Integer, Integer> selectedIndexArray;
    private Integer myint = 0;

    public MenuAdapter(Context context, int listRow, List<WorldPopulation> dataList) {
        // ArrayAdapter gets an empty list; getCount and getView use worldpopulationlist.
        super(context, listRow, Collections.<String>emptyList());
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = dataList;
        this.worldpopulationlist = dataList;
        arraylist = new ArrayList<WorldPopulation>();
        // This copy is the full item set that every filter and addAllItem rebuild from.
        arraylist.addAll(worldpopulationlist);
        selectedIndex = -1;
        selectedIndexArray = new HashMap<Integer, Integer>();
    }

    /**
     * The position refers to the current, possibly filtered, list.
     */
    public String getCountryItem(int pos) {
        return worldpopulationlist.get(pos).getItem();
    }

    public void setSelectedIndex(int ind) {

        // Index is stored as both key and value; getView checks values, so adding the same index
        // twice keeps one entry.
        selectedIndexArray.put(ind, ind);
        notifyDataSetChanged();
    }

    public void unSetSelectedIndex(int ind) {
        selectedIndexArray.remove(ind);
        notifyDataSetChanged();
    }

    public void clearAllIndex() {
        selectedIndexArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Restores every item from the full copy but does not call notifyDataSetChanged; the caller
     * must refresh the view.
     */
    public void addAllItem() {
        worldpopulationlist.clear();
        worldpopulationlist.addAll(arraylist);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.menu_list_item, null);
            holder.itemName = (TextView) convertView.findViewById(R.id.custom_menu);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Selected rows get the blue background on both the text and the row.
        if (selectedIndexArray.containsValue(position)) {
            holder.itemName.setBackgroundColor(0xff4698c2);
            convertView.setBackgroundColor(0xff4698c2);

        } else {

            holder.itemName.setBackgroundColor(Color.TRANSPARENT);
            convertView.setBackgroundColor(Color.TRANSPARENT);
            // This call replaces the transparent text background just set, so unselected text
            // shows the light colour while the row itself is transparent.
            holder.itemName.setBackgroundColor(0xffe3f2fd);

        }

        // list is the same object as worldpopulationlist, so this reads the filtered items.
        holder.itemName.setText(list.get(position).getItem());

        return convertView;

    }

    /**
     * Lowercases the query and rebuilds the shown list from the full copy. A one-character query
     * restores every item; a longer query keeps only items whose name contains it. For example,
     * "ch" keeps names containing "ch". An empty query also keeps all items, since every name
     * contains "".
     */
    public void filter(String charText) {
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String from_tableName = sharedpreferences.getString("on", null);
        charText = charText.toLowerCase(Locale.getDefault());
        worldpopulationlist.clear();
        if (charText.length() == 1) {
            worldpopulationlist.addAll(arraylist);
        } else {
            for (WorldPopulation wp : arraylist) {
                if (wp.getItem().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    worldpopulationlist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same as filter, but it matches against each item's short-code text.
     */
    public void shortcodefilter(String charText) {
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String from_tableName = sharedpreferences.getString("on", null);
        charText = charText.toLowerCase(Locale.getDefault());
        worldpopulationlist.clear();
        if (charText.length() == 1) {
            worldpopulationlist.addAll(arraylist);
        } else {
            for (WorldPopulation wp : arraylist) {

                if (wp.getItem_withshortcode().toLowerCase(Locale.getDefault())
                        .contains(charText)) {

                    worldpopulationlist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }




    @Override
    public int getCount() {
        return worldpopulationlist.size();
    }

    /**
     * SparseBooleanArray.get returns false for a missing position, so toggling an unseen position
     * selects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }


    public void selectView(int position, boolean value) {
        // Deselecting deletes the entry, so getSelectedIds holds selected positions only.
        if (value) {
            // Only deselection calls notifyDataSetChanged; a new selection does not refresh the
            // list by itself.
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
            notifyDataSetChanged();

        }


    }


    public SparseBooleanArray getSelectedIds() {

        return mSelectedItemsIds;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView itemName;
        ImageView addButton;

    }
}
