package com.zallavan.webotel.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallavan.webotel.R;

/**
 * Grid adapter showing one name in its single cell; the code value is stored but not read here.
 */
public class Grid_Adapter extends BaseAdapter {

    private Context mContext;
    private final String code;
    private final String name;

    public Grid_Adapter(Context c, String code, String name) {
       mContext=c;
       this.code=code;
       this.name=name;

    }

    @Override
    public int getCount() {
        // One cell: the adapter holds a single code and name.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater myinstance=(LayoutInflater)mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A reused view is returned as is, so the name is only set on freshly inflated cells.
        if (convertView==null){

            grid=new View(mContext);
            grid=myinstance.inflate(R.layout.grid_single,null);
            TextView textView= (TextView) grid.findViewById(R.id.grid_text);
            textView.setText(name);

        }
        else {
            grid= convertView;
        }
        return grid;
    }
}
