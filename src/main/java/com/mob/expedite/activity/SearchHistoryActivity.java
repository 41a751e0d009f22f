package com.mob.expedite.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.info.SearchInfo;
import com.mob.expedite.mgr.ScanManager;

import java.util.List;

/**
 * Search-history page of the scan result: the searches found, Ignore or Clear; either one
 * returns result code SEARCH (44) to ScanResultActivity.
 */
public class SearchHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set as the result code whichever button is pressed. It is not RESULT_OK, so the caller has
     * to test for 44 itself.
     */
    private final int SEARCH = 44;
    private List<SearchInfo> searchInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter reads this same list by position, so the list must not change size while the
        // screen is shown unless the adapter is notified.
        searchInfos = ScanManager.getInstance().getSearchInfos();
        // The browsing-history layout is reused, so the title is set here.
        setContentView(R.layout.activity_browsing_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.search_history));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SearchAdapter());
        findViewById(R.id.btn_igonre).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than Ignore counts as Clear; only these two buttons get this listener.
        if (v.getId() == R.id.btn_igonre) {
            ScanManager.getInstance().ignoreSearchHistory();
        } else {
            ScanManager.getInstance().clearSearchHistory();
        }
        // Both paths report SEARCH, so the caller cannot tell Ignore from Clear by the result
        // code.
        setResult(SEARCH);
        finish();
    }

    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(SearchHistoryActivity.this)
                    .inflate(R.layout.item_browsing_history, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Every row gets the same icon; only the text differs.
            holder.icon.setImageResource(R.drawable.browsing_history_icon);
            holder.content.setText(searchInfos.get(position).getSearch());
        }

        @Override
        public int getItemCount() {
            return searchInfos.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView content;

            Holder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                content = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
