/*
 * Shows a list of cities and narrows it by a search keyword, passing the tapped city to a
 * listener. onCreateView must run before bindDatas, because bindDatas uses the result view.
 * bindDatas builds the adapter over the full list and applies any keyword saved earlier. Later
 * keywords go straight to the adapter's filter, whose results replace the adapter's data while
 * mDatas keeps the full list for the next search.
 */
package com.welneto.logistics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.bean.CityEntity;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCityFragment extends Fragment {

	private RecyclerView mCityResultView;

	private TextView mNoResultView;

	private OnSearchCityItemClickListener mListener;

	private SearchCityAdapter mAdapter;

	/**
	 * Full, unfiltered list. Every filter pass scans this instead of the adapter's current data,
	 * so a shorter keyword can widen the results again.
	 */
	private List<CityEntity> mDatas;

	/**
	 * Lower-cased keyword that is set only while no adapter exists yet; bindDatas applies it once
	 * the adapter is built.
	 */
	private String mKeyword;

	public interface OnSearchCityItemClickListener {

		void onSearchCityItemClicked(CityEntity cityEntity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_city,
				container, false);
		mCityResultView = (RecyclerView) rootView
				.findViewById(R.id.search_city_result);
		mNoResultView = (TextView) rootView
				.findViewById(R.id.search_city_no_result);
		return rootView;
	}

	public void bindDatas(List<CityEntity> datas) {
		this.mDatas = datas;
		mAdapter = new SearchCityAdapter(getContext());
		mAdapter.setData(mDatas);
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mListener != null) {
					// The position indexes the adapter's current, possibly filtered, data, so
					// after a search position 0 is the first match, not the first city in mDatas.
					mListener
							.onSearchCityItemClicked(mAdapter.getItem(position));
				}
			}
		});
		mCityResultView.setLayoutManager(new LinearLayoutManager(getContext()));
		mCityResultView.setHasFixedSize(true);
		mCityResultView.setAdapter(mAdapter);
		if (mKeyword != null) {
			mAdapter.getFilter().filter(mKeyword);
		}
	}

	public void setKeyword(String keyword) {
		if (mAdapter != null) {
			// The keyword is lower-cased on both paths, but the name test in the filter compares
			// against the name exactly as stored.
			mAdapter.getFilter().filter(keyword.toLowerCase());
		} else {
			this.mKeyword = keyword.toLowerCase();
		}
	}

	public void setSearchItemClickListener(
			OnSearchCityItemClickListener clickListener) {
		this.mListener = clickListener;
	}

	private class SearchCityAdapter extends
			BaseRecyclerAdapter<CityEntity> implements Filterable {

		SearchCityAdapter(Context context) {
			super(context);
		}

		@Override
		public RecyclerView.ItemDecoration getItemDecoration() {
			return null;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View view = mInflater.inflate(R.layout.view_city_item, parent,
					false);
			SearchCityViewHolder holder = new SearchCityViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			SearchCityViewHolder cityHolder = (SearchCityViewHolder) holder;
			CityEntity city = getItem(position);
			cityHolder.nameText.setText(city.getName());
		}

		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence keyword) {
					ArrayList<CityEntity> results = new ArrayList<>();
					// A city is kept when its pinyin starts with the keyword or its name contains
					// it anywhere; for example, keyword "bei" keeps a city whose pinyin is
					// "beijing".
					for (CityEntity cityEntity : mDatas) {
						if (cityEntity.getPinYin().startsWith(
								keyword.toString())
								|| cityEntity.getName().contains(keyword)) {
							results.add(cityEntity);
						}
					}
					FilterResults filterResults = new FilterResults();
					filterResults.count = results.size();
					filterResults.values = results;
					return filterResults;
				}

				protected void publishResults(CharSequence prefix,
						FilterResults results) {
					// Android's Filter calls this on the UI thread after performFiltering's
					// background pass, so views can be changed here. The no-result text shows only
					// when the match list is empty.
					List<CityEntity> resultList = (List<CityEntity>) results.values;
					setData(resultList);
					if (resultList.size() == 0) {
						mNoResultView.setVisibility(View.VISIBLE);
					} else {
						mNoResultView.setVisibility(View.GONE);
					}
					notifyDataSetChanged();
				}

			};
		}

		class SearchCityViewHolder extends BaseViewHolder {

			TextView nameText;

			public SearchCityViewHolder(View itemView) {
				super(itemView);
				nameText = (TextView) itemView.findViewById(R.id.city_item_name);
			}
		}
	}

}
