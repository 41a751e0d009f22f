/*
 * Shows the browsing-history entries held by the shared ScanManager singleton in a list, and lets
 * the user open one in a viewer app or ignore or clear them all. onCreate takes the manager's list
 * first, then builds the toolbar, the RecyclerView with its adapter, and the two button listeners.
 * The inner adapter reads the activity's browsInfos field directly, so the rows always mirror that
 * one list. Either button calls the matching manager action, sets result code 33 and closes the
 * screen. One click timestamp is shared by every row to drop rapid repeat taps.
 */
package com.mob.expedite.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.info.BrowsInfo;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.utils.anim.SlideInLeftAnimator;

import java.util.ArrayList;
import java.util.List;
import com.lorbevik.applock.activity.ThemableActivity;

public class BrowsingHistoryActivity extends ThemableActivity implements View.OnClickListener {

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    private RecyclerView mRecyclerView;
    private BrowsingHistoryAdapter mAdapter;
    /**
     * Replaced in initData by the manager's own list; getItemCount and onBindViewHolder read this
     * field directly.
     */
    private List<BrowsInfo> browsInfos = new ArrayList<>();
    private ScanManager mManager;
    private Button mIgnore;
    private Button mClear;
    /**
     * Result code handed to setResult whenever either button closes the screen.
     */
    private final int BROWSING = 33;
    /**
     * Time of the last accepted row tap, shared across all rows; it starts at 0, so the first tap
     * passes.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because the adapter counts and binds from browsInfos as soon
        // as it is attached.
        initData();
        setContentView(R.layout.activity_browsing_history);
        //设置头部
        initHeadView();
        initView();
        initListener();
    }

    private void initData() {
        mManager = ScanManager.getInstance();
        browsInfos = mManager.getBrowsInfos();
    }

    private void initHeadView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.browsing_history));
        setSupportActionBar(toolbar);
        //设置返回按钮图标
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BrowsingHistoryActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setItemAnimator(new SlideInLeftAnimator());

        mAdapter = new BrowsingHistoryAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mIgnore = (Button) findViewById(R.id.btn_igonre);
        mClear = (Button) findViewById(R.id.btn_clear);
    }

    private void initListener() {
        mIgnore.setOnClickListener(this);
        mClear.setOnClickListener(this);
    }

    /**
     * Only the ignore and clear buttons register this listener, and both end the same way: the
     * manager action runs first, then result 33 is set with an empty intent and the activity
     * finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_igonre:
                ScanManager.getInstance().ignoreBrowserHistory();
                break;
            case R.id.btn_clear:
                ScanManager.getInstance().clearBrowserHistory();
                break;
        }
        Intent intent = new Intent();
        setResult(BROWSING, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home-up arrow included, closes the screen; the super call still
        // runs afterwards.
        switch (item.getItemId()) {
            default:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class BrowsingHistoryAdapter extends RecyclerView.Adapter<BrowsingHistoryAdapter.HistoryViewHolder> {

        @Override
        public BrowsingHistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(BrowsingHistoryActivity.this).inflate(R.layout.item_browsing_history, viewGroup, false);
            return new HistoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BrowsingHistoryAdapter.HistoryViewHolder holder, int position) {

            // Kept final so the click listener below opens the address of the row it was bound
            // for.
            final String url = browsInfos.get(position).getUrl();

            holder.mIcon.setImageResource(R.drawable.browsing_history_icon);

            holder.mHistoryContent.setText(url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps less than 1000 ms after the last accepted one are dropped, e.g.
                    // accepted at 5000, ignored at 5800, accepted again at 6000.
                    if ((System.currentTimeMillis() - lastClickTime) >= 1000) {
                        lastClickTime = System.currentTimeMillis();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri contentUrl = Uri.parse(url);
                        intent.setData(contentUrl);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed app can open this address; the tap is ignored.
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {

            // Read on each call, so the count follows whatever list browsInfos holds at that
            // moment.
            return browsInfos.size();
        }

        /**
         * Looks up the icon and text views once per inflated row so binding does not search the
         * layout again.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            ImageView mIcon;
            TextView mHistoryContent;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                mHistoryContent = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }

    }
}
