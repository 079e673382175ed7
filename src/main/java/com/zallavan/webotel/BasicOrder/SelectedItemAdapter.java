/*
 * Binds a list of SelectedItemList orders to rows, each showing a name, a count,
 * add/subtract/delete buttons, a priority spinner and an editable dish description, and writes row
 * edits back into those same objects. The constructor keeps the caller's list and builds one
 * shared spinner adapter from the ItemPriority labels in list order, so a spinner position indexes
 * itemPriorities directly. getView reuses rows through ViewHolder tags and tags the description
 * field and the spinner with the row position, which the text watcher and the spinner listener use
 * to find the item to update. Chosen spinner positions per row are kept in myMap so that recycled
 * rows can restore them.
 */
package com.zallavan.webotel.BasicOrder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallavan.webotel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The superclass gets an empty String list, so the row count and row data come only from
 * SelectedItemlist through the getCount and getView overrides.
 */
public class SelectedItemAdapter extends ArrayAdapter<String> implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holder of the row most recently bound in getView; the text watcher and the spinner listeners
     * read this field, not a holder of their own.
     */
    ViewHolder holder;
    /**
     * Description text last read by any row's watcher; getView uses it as the SharedPreferences
     * key to look up.
     */
    String stringOfdish;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";

    public List<SelectedItemList> SelectedItemlist = null;

    private Context mContext;
    private LayoutInflater inflater;

    // Array List that will hold each view item (row) of the list
    private List<SelectedItemList> list;
    private ArrayList<SelectedItemList> arraylist;

    /**
     * Priority options; entry i matches spinner position i because spinnerArray is built from this
     * list in the same order.
     */
    private ArrayList<ItemPriority> itemPriorities;

    private View.OnClickListener mAddClickListener;
    private View.OnClickListener mSubtractClickListener;
    private View.OnClickListener mDeleteClickListener;


    private List<String> spinnerArray;
    private ArrayAdapter<String> spinnerAdapter;

    private View.OnTouchListener spinnerTouchListener;
    /**
     * One flag for all rows: the first onItemSelected call from any spinner is skipped, which
     * absorbs the callback a spinner fires when first laid out with a selection.
     */
    private boolean isSpinnerInitial = true;

    // HashMap of the current chosen priorities
    HashMap<Integer, Integer> myMap = new HashMap<Integer, Integer>();

    private class GenericTextWatcher implements TextWatcher {

        private EditText view;

        private GenericTextWatcher(View view) {
            this.view = (EditText) view;
        }

        public void afterTextChanged(Editable editable) {
            // The tag is the row position set in getView, so edits land on the item currently
            // bound to that field. The text goes both to the item and to the static
            // ItemQuantityBean map keyed by item name, so two items with the same name share one
            // map entry.
            int tag = Integer.valueOf(String.valueOf(view.getTag()));
            stringOfdish = holder.dish_description.getText().toString();
            SelectedItemList item = SelectedItemlist.get(tag);
            item.setDishDescription(String.valueOf(view.getText()));
            ItemQuantityBean.dishDescription.put(item.getItem(),String.valueOf(view.getText()));
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }
    }

    public SelectedItemAdapter(Context context, int textViewResourceId,
                               List<SelectedItemList> list, View.OnClickListener add, View.OnClickListener subtract, View.OnClickListener remove, ArrayList<String> array, ArrayList<ItemPriority> itemPriorities) {

        // The empty list is never read for rows, because getCount and getView are overridden.
        super(context, textViewResourceId, Collections.<String> emptyList());
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
        this.SelectedItemlist = list;
        arraylist = new ArrayList<SelectedItemList>();
        this.itemPriorities=itemPriorities;
        // Initializing the reference Array List
        this.arraylist.addAll(SelectedItemlist);

        mAddClickListener = add;
        mSubtractClickListener = subtract;
        mDeleteClickListener = remove;
        // Replaces the inflater obtained above with the system service; both inflate from the same
        // context.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        spinnerArray = new ArrayList<>();
        for (ItemPriority itemIn : itemPriorities) {
            spinnerArray.add(itemIn.getPriority());
        }

        spinnerAdapter = new ArrayAdapter<String>(
                mContext, R.layout.simple_spinner_item, spinnerArray);

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);


    }

    public String getCountryItem(int position) {
        return SelectedItemlist.get(position).getItem();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate the row layout into a new view

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.custom_textview, null);
            holder.itemName = (TextView) convertView
                    .findViewById(R.id.custom_tv);
            holder.itemCount = (TextView) convertView.findViewById(R.id.custom);
            holder.plus = (ImageView) convertView.findViewById(R.id.plus);
            holder.minus = (ImageView) convertView.findViewById(R.id.minus);
            holder.delete = (ImageView) convertView.findViewById(R.id.remove_btn);
            holder.spinner = (Spinner) convertView.findViewById(R.id.spinner_priority);
            holder.dish_description = (EditText) convertView.findViewById(R.id.dish_description);
            // The watcher and the click listeners are attached only when a row is created, and
            // recycled rows keep them. The plus, minus and delete views get no position tag here.
            holder.dish_description.addTextChangedListener(new GenericTextWatcher(holder.dish_description));
            holder.plus.setOnClickListener(mAddClickListener);
            holder.minus.setOnClickListener(mSubtractClickListener);
            holder.delete.setOnClickListener(mDeleteClickListener);
            holder.spinner.setAdapter(spinnerAdapter);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tagging happens before the setText calls below, because setText fires afterTextChanged,
        // which writes the text to the item at this tag.
        holder.dish_description.setTag(position);

        holder.spinner.setAdapter(spinnerAdapter);

        // Restores the saved choice: if row 5 picked index 2, myMap holds {5=2} and rebinding row
        // 5 selects index 2. A row with no entry keeps whatever the recycled spinner showed.
        if (myMap.get(position) != null)
            holder.spinner.setSelection(myMap.get(position));

        holder.spinner.setTag(position);

        sharedpreferences = mContext.getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        // A stored text under the last typed description takes precedence; otherwise the item's
        // own description is shown.
        if (sharedpreferences.contains(stringOfdish)) {
            holder.dish_description.setText(sharedpreferences.getString(stringOfdish, ""));
        }else{
            holder.dish_description.setText(list.get(position).getDishDescription());
        }

        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                if (isSpinnerInitial) {
                    isSpinnerInitial = false;
                } else {


                    // pos indexes itemPriorities directly because spinnerArray was built from it
                    // in order.
                    ItemPriority priorityIn = itemPriorities.get(pos);


                    String priority = priorityIn.getPriority();
                    String priorityId = priorityIn.getPriorityID();
                    holder.spinner.setTag(position);


                    // Records the choice for this row, e.g. picking the third option on row 4
                    // stores {4=2} for later rebinding.
                    myMap.put(position, pos);
                    spinnerAdapter.notifyDataSetChanged();

                    // The tag was just set to position, so this resolves to the row this listener
                    // was created for.
                    SelectedItemList item = SelectedItemlist.get(Integer.valueOf(String.valueOf(
                            holder.spinner.getTag())));
                    item.setPriorityId(priorityId);




                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Set the results into TextViews

        holder.itemName.setText(list.get(position).getItem());
        holder.itemCount.setText(list.get(position).getItemCount() + "");

        // INVISIBLE keeps the spinner's layout space, so rows with and without priority keep the
        // same width.
        if (list.get(position).isPriority()) {
            holder.spinner.setVisibility(View.VISIBLE);

        } else {
            holder.spinner.setVisibility(View.INVISIBLE);
        }

        // Return the view
        return convertView;

    }


    public String getPriorityId(int position){

        return SelectedItemlist.get(position).getPriorityId();
    }

    public String getStringOfdish(int position) {

        return SelectedItemlist.get(position).getDishDescription();
    }


    public List<SelectedItemList> getItemList(){

        return SelectedItemlist;

    }

    @Override
    public int getCount() {
        // Row count follows the caller's list directly, so changes to it show after
        // notifyDataSetChanged.
        return SelectedItemlist.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void remove(String object) {
        // Calls remove on the backing list with the given string, then notifies so visible rows
        // are rebound.
        list.remove(object);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the stable id.
        return position;
    }

    private static class ViewHolder {
        TextView itemName;
        TextView itemCount;
        ImageView plus, minus, delete;
        Spinner spinner;
        EditText dish_description;
    }


    /**
     * Maps selected positions to true; unselected positions are deleted, not stored as false.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public void toggleSelection(int position) {
        // Flips one row: an absent position reads false, so the first toggle stores true and the
        // second deletes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }


    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }


    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


}
