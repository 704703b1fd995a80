/*
 * Lets the user search a fixed city list by typing, filtering it into a separate result list that
 * the adapter displays. mAllCities holds every city and is not changed here. mResultCities starts
 * empty, so nothing shows until the filter has run once. The Filter from getFilter builds a new
 * result list off the UI thread, and publishResults swaps it in, after which getCount, getItem and
 * getView all read the result list.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.bean.ExpressCity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchCityAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    /**
     * Current matches; each filter pass replaces this list wholesale rather than editing it in
     * place.
     */
    private List<ExpressCity> mResultCities;
    private List<ExpressCity> mAllCities;
    private LayoutInflater mInflater;

    public SearchCityAdapter(Context context, List<ExpressCity> list) {
        mContext = context;
        mAllCities = list;
        mResultCities = new ArrayList<ExpressCity>();
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mResultCities.size();
    }

    @Override
    public ExpressCity getItem(int position) {
        return mResultCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.search_city_item, null);
        }

        TextView province = (TextView) convertView.findViewById(R.id.search_province);
        province.setText(mResultCities.get(position).province_name);

        TextView city = (TextView) convertView.findViewById(R.id.column_title);
        city.setText(mResultCities.get(position).city_name);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A fresh Filter is created on each call; it holds no state of its own, only reading and
        // replacing the adapter's two lists.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering; an empty result invalidates the list
                // instead of just notifying a change.
                mResultCities = (List<ExpressCity>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The keyword is upper-cased once and matched as a substring. Typing "bj", for
                // example, becomes "BJ" and keeps every city whose allfirstpy, allpy or city_name
                // contains "BJ".
                String keyword = constraint.toString().toUpperCase();
                FilterResults results = new FilterResults();
                List<ExpressCity> searchResult = new ArrayList<ExpressCity>();
                // A null or empty full list yields an empty result with count 0 rather than an
                // error.
                if (mAllCities != null && mAllCities.size() != 0) {
                    Iterator<ExpressCity> iterator = mAllCities.iterator();
                    ExpressCity city = null;
                    while (iterator.hasNext()) {
                        city = iterator.next();
                        // The fields are tested with short-circuit OR, so each city entry is added
                        // at most once per pass even when several fields match.
                        if (city.allfirstpy.indexOf(keyword) > -1 ||
                                city.allpy.indexOf(keyword) > -1 ||
                                city.city_name.indexOf(keyword) > -1) {
                            searchResult.add(city);
                        }
                    }
                }
                results.values = searchResult;
                results.count = searchResult.size();
                return results;
            }
        };
    }
}
