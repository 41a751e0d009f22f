/*
 * Shows a result card listing the apps from its AppLockCard2 data in a single-row grid, with a
 * button that opens the app locker screen. createView must run before bindViews, because bindViews
 * looks up the list and the button in the inflated root view. The nested adapter reads the same
 * app list that sets the grid's span count, so the column count and the item count always match.
 */
package com.mob.expedite.view.card;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.LibConstants;
import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.lorbevik.applock.activity.AppLockerActivity;
import com.lorbevik.applock.entity.AppInfo;

import java.util.List;

import app.scan.AppLockCard2;
import app.scan.CardHolder;
import app.scan.ResultSafeEvents;
import app.scan.SettingsPrefs;

public class AppLockCard extends CardHolder<AppLockCard2> {

    public AppLockCard(Context context, AppLockCard2 data) {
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
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Tapping the button first logs the click. It then records in SettingsPrefs that the app
        // lock card was tapped, and starts AppLockerActivity with the fromResultCard source extra.
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultSafeEvents.reportItemClick(LibConstants.AnalyseDealResultEnum.APPLOCK_MORE_APPS);

                Intent intent;
                // 设置应用锁状态
                SettingsPrefs.getInstance().setAppLockClickState(true);
                intent = new Intent(context, AppLockerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromResultCard);
                context.startActivity(intent);
            }
        });

        // Span count equals the app count, so every app sits in one row; an empty list uses a
        // span count of one, since GridLayoutManager rejects zero.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, data.getApps().size())));
        recyclerView.setAdapter(new SuggestAppsAdapter(data.getApps()));
    }

    @Override
    protected void createView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.item_card_applock_open, container, false);
    }

    /**
     * Binds AppInfo entries by position to icon-and-label cells. The list passed in must not be
     * null, because getItemCount reads its size.
     */
    class SuggestAppsAdapter extends RecyclerView.Adapter {

        private List<AppInfo> mDatas;

        private SuggestAppsAdapter(List<AppInfo> datas) {
            mDatas = datas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_applock, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            AppInfo resolveInfo = mDatas.get(position);
            // A null entry is skipped, which leaves that holder's views as they were.
            if (resolveInfo != null){
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.appName.setText(resolveInfo.getAppLabel());
                // Uses the app's own icon when getAppIcon returns one, and the default drawable
                // otherwise, so a cell is never left without an image.
                if (resolveInfo.getAppIcon(context) != null){
                    viewHolder.appIcon.setImageDrawable(resolveInfo.getAppIcon(context));
                }else {
                    viewHolder.appIcon.setImageResource(R.drawable.default_trojan_icon);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Looks up the icon and label views once for each inflated item, so binding does not
         * repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView appIcon;
            TextView appName;

            public ViewHolder(View itemView) {
                super(itemView);

                appIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                appName = (TextView) itemView.findViewById(R.id.tv_app_name);
            }
        }
    }
}
