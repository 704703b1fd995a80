/*
 * Feeds ExpressShopGoods entries to a RecyclerView through BaseRecyclerAdapter, which supplies the
 * mInflater and mDataSet used here. getItemViewType reports 1 for every position, so
 * onCreateViewHolder always builds the single-photo category holder, and onBindViewHolder fills it
 * from the goods entry at that position. Each bind writes only three things: a constant shop
 * label, the goods name and a fixed cover image. Every other view in the holder keeps whatever the
 * layout gives it.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.ExpressShopGoods;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class HomeShopGoodsFragmentAdapter extends BaseRecyclerAdapter<ExpressShopGoods> {

    private Context mContext;
    private PipelineDraweeControllerBuilder builder;

    private View.OnClickListener comicMarkListener;

    public HomeShopGoodsFragmentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public HomeShopGoodsFragmentAdapter(Context context, List<ExpressShopGoods> dataSet) {
        super(context, dataSet);
        mContext = context;
    }

    public void setComicMarkListener(View.OnClickListener comicMarkListener) {
        this.comicMarkListener = comicMarkListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null for any viewType that has no case. That is safe only while getItemViewType
        // returns 1 for every position.
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            // 单图样式
            case 1:
                // The view is inflated against parent with attachToRoot false, so the parent's
                // layout params apply while RecyclerView does the attaching.
                View view = mInflater.inflate(R.layout.view_community_category, parent, false);
                vh = new OnePhotoHolder(view);
                break;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Any new view type returned here also needs a matching case in onCreateViewHolder, or
        // that method returns null.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpressShopGoods data = mDataSet.get(position);
        // A holder of any other class is left unbound.
        if (holder instanceof OnePhotoHolder) {
            initOnePhotoHolder(data, (OnePhotoHolder) holder);
        }
    }

    private void initOnePhotoHolder(ExpressShopGoods goods, OnePhotoHolder holder) {
        // The label and cover are the same for every row. Only the name comes from the goods
        // entry, through getName.
        holder.userinfo_name.setText("优选商家");
        holder.post_title.setText(goods.getName());
        holder.postphoto_cover.setImageResource(R.mipmap.goods_1);
    }

    public void setBuilder(PipelineDraweeControllerBuilder builder) {
        this.builder = builder;
    }

    /////////////////////////////////////////////////////////
    // ViewHolder
    /////////////////////////////////////////////////////////
    private class OnePhotoHolder extends BaseViewHolder {
        LinearLayout userinfo_view;
        SimpleDraweeView userinfo_avatar;
        TextView userinfo_name;

        RelativeLayout postphoto_view;
        SimpleDraweeView postphoto_cover;
        TextView postphoto_count;

        TextView post_title;
        TextView post_content;

        TextView forum;

        TextView readcount;
        TextView laudcount;
        TextView commentcount;

        ImageView levelBgimage;
        TextView userLevel;
        // 楼主
        RelativeLayout master;
        TextView text_master;

        //三角
        TextView trigonView;


        /**
         * Looks up every view of the category layout once, when the holder is created.
         * initOnePhotoHolder writes only userinfo_name, post_title and postphoto_cover, so the
         * other fields are available for later binding without further lookups.
         */
        public OnePhotoHolder(View itemView) {
            super(itemView);
            userinfo_view = (LinearLayout) itemView.findViewById(R.id.fragment_userinfo_view);
            userinfo_avatar = (SimpleDraweeView) itemView.findViewById(R.id.fragment_userinfo_avatar);
            userinfo_name = (TextView) itemView.findViewById(R.id.fragment_userinfo_name);
            postphoto_view = (RelativeLayout) itemView.findViewById(R.id.fragment_postphoto_view);
            postphoto_cover = (SimpleDraweeView) itemView.findViewById(R.id.fragment_postphoto_cover);
            postphoto_count = (TextView) itemView.findViewById(R.id.fragment_postphoto_count);
            post_title = (TextView) itemView.findViewById(R.id.fragment_post_title);
            post_content = (TextView) itemView.findViewById(R.id.fragment_post_content);
            forum = (TextView) itemView.findViewById(R.id.fragment_post_created_time);
            readcount = (TextView) itemView.findViewById(R.id.fragment_post_readcount);
            laudcount = (TextView) itemView.findViewById(R.id.fragment_post_laudcount);
            commentcount = (TextView) itemView.findViewById(R.id.fragment_post_commentcount);
            levelBgimage = (ImageView) itemView.findViewById(R.id.fragment_userinfo_level_bgimage);
            userLevel = (TextView) itemView.findViewById(R.id.fragment_userinfo_level);
            master = (RelativeLayout) itemView.findViewById(R.id.fragment_userinfo_master);
            text_master = (TextView) itemView.findViewById(R.id.fragment_userinfo_text_master);
            trigonView = (TextView) itemView.findViewById(R.id.trigonView);
        }
    }

    //////////////////////////////////////////////////////////////
    // Item Decoration
    /////////////////////////////////////////////////////////////
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returns null, so this adapter supplies no item decoration.
        return null;
    }
}
