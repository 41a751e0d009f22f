/*
 * Shows a card with an optional title and a two-column grid of app icons from its
 * SimpleGridCardData. Tapping an UNSCAN card sends the user to the main screen to start a scan.
 * The adapter and the item decoration both read data.apps directly, so the icons shown, the item
 * count and the spacing all follow that one list. createView must run before bindViews, which
 * looks up views in the inflated root.
 */
package com.mob.expedite.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.MyApp;
import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.view.card.model.SimpleGridCardData;

import app.scan.CardHolder;

public class SimpleGridCard extends CardHolder<SimpleGridCardData> {
    RecyclerView iconList;

    public SimpleGridCard(Context context, SimpleGridCardData data) {
        super(context, data);
    }

    @Override
    protected void onBind() {

    }

    @Override
    protected void onUnbind() {

    }

    @Override
    public void bindViews() {
        iconList = (RecyclerView) rootView.findViewById(R.id.result_icon);
        TextView text = (TextView) rootView.findViewById(R.id.result_desc);
        // The title is optional: a missing text view or a null title leaves the layout's own text
        // in place.
        if (text != null&&data.title!=null) {
            text.setText(data.title);
        }
        iconList.setVisibility(View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        iconList.setAdapter(new RecycleGridAdapter());
        iconList.setLayoutManager(layoutManager);
        // Both gap values are read from dimension resources and cast to whole pixels, which drops
        // any fraction.
        iconList.addItemDecoration(new GridItemDecoration((int) context.getResources().getDimension(R.dimen.gridview_item_gap),
                (int) context.getResources().getDimension(R.dimen.gridview_item_gap_top)));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Only UNSCAN has a case, so a tap on any other grid type does nothing.
                switch (data.getGridType()) {
                    case UNSCAN:
                        // App首页进行扫描
                        intent = new Intent(MyApp.getAppContext(), MyApp.getInstance().getMainActivityClass());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 标示从哪里跳转到首页
                        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.payScanCard);
                        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_RESCAN");
                        MyApp.getAppContext().startActivity(intent);
                        break;

                }
            }
        });
    }

    @Override
    protected void createView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.grid_simple_card, container, false);
    }

    class RecycleGridAdapter extends RecyclerView.Adapter {
        private RecycleGridAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_gridview, parent, false);
            final ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                // Falls back to the default drawable when an app has no icon.
                if (data.apps.get(position).getAppIcon(context) != null) {
                    ((ViewHolder) holder).mItemIcon.setImageDrawable(data.apps.get(position).getAppIcon(context));
                } else {
                    ((ViewHolder) holder).mItemIcon.setImageResource(R.drawable.default_trojan_icon);
                }
            }
        }

        @Override
        public int getItemCount() {
            return data.apps.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mItemIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                mItemIcon = (ImageView) itemView.findViewById(R.id.iv_image);
            }
        }
    }

    /**
     * Sets left and top gaps by grid position. Position 0 gets space on both sides. Position 1
     * gets the top field's gap on the left and space above. Position 2 gets space on the left and
     * the top field's gap above. Every later position gets the top field's gap on both sides. With
     * space 16 and top 8, item 3 gets a left of 8 and a top of 8.
     */
    class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int top;
        private int initSize = 0;

        private GridItemDecoration(int space, int top) {
            this.space = space;
            this.top = top;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // initSize counts calls, not items. After data.apps.size() calls, later calls, such as
            // those from a new layout pass, leave outRect untouched and add no gaps.
            if (initSize < data.apps.size()) {

                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = space;
                    outRect.top = space;
                } else if (parent.getChildLayoutPosition(view) == 1) {
                    outRect.left = top;
                    outRect.top = space;
                } else if (parent.getChildLayoutPosition(view) == 2) {
                    outRect.left = space;
                    outRect.top = top;
                } else {
                    outRect.left = top;
                    outRect.top = top;
                }
                initSize++;
            }
        }
    }
}
