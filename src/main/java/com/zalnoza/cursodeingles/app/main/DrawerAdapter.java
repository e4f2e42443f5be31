/*
 * Binds DrawerItem entries to the rows of the navigation drawer list, one row per item, showing
 * each title with its icon drawn at the start of the text.
 */
package com.zalnoza.cursodeingles.app.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoza.cursodeingles.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private ArrayList<DrawerItem> items;
    private LayoutInflater inflater = null;
    private Context context;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Rows are recycled: a view is inflated only when the list has none to reuse, and the
        // title and icon are reset on every call.
        if (view == null){
            view = inflater.inflate(R.layout.drawer_list_item, null);
        }

        TextView title = (TextView) view.findViewById(R.id.drawer_item_title);

        title.setText(items.get(position).getTitle());

        Drawable icon = context.getResources().getDrawable(items.get(position).getIconResId());
        // setCompoundDrawables uses the drawable's own bounds, so they are set first, to a fixed
        // box of 60 by 60 pixels.
        icon.setBounds(0, 0, 60, 60);
        title.setCompoundDrawables(icon, null, null, null);


        return view;
    }
}
