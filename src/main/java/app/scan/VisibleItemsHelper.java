/*
 * Works out which adapter positions of a vertical RecyclerView count as visible. The first child
 * counts only if at least two thirds of it shows, every position strictly between first and last
 * counts, and the last counts only if less than a third of it is cut off. The layout manager must
 * be a LinearLayoutManager, and with no children the list comes back empty.
 */
package app.scan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mob.safeexp.R;

import java.util.ArrayList;
import java.util.List;

public class VisibleItemsHelper {
    public static List<Integer> getVisibleItemPositions(Context context, RecyclerView view) {
        List<Integer> ret = new ArrayList<>();
        LinearLayoutManager llm = (LinearLayoutManager) view.getLayoutManager();
        int lastPosition = llm.findLastVisibleItemPosition();
        int firstPosition = llm.findFirstVisibleItemPosition();
        int count = view.getChildCount();
        //添加第一个可见的View
        View firstView = view.getChildAt(0);
        if(firstView != null) {
            int top = firstView.getTop() - view.getPaddingTop();
            int firstItemH = firstView.getHeight();
            // p is the visible fraction of the first item: with a height of 300 and top at -90,
            // (-90 + 300) / 300 = 0.7, which passes the two-thirds threshold.
            double p = (top + firstItemH) * 1.0 / (firstItemH * 1.0);
            if(p >= 0.6666666865348816) {
                ret.add(firstPosition);
            }
            firstPosition++;

            //全添加可见的View(除去最后一个显示)
            for (int i = firstPosition; i < lastPosition; i++) {
                ret.add(i);
            }
            View lastView = view.getChildAt(count - 1);
            int lastItemH = lastView.getHeight();
            float lastItemCardMargin = context.getResources().getDimension(R.dimen.card_margin);
            //添加最后一个位置
            int totalHeight = top;
            // totalHeight starts at the first child's top offset and adds each child's height plus
            // card_margin between children, giving where the last child's bottom sits. diff is how
            // far that passes the visible extent.
            for (int i = 0; i < count; i++) {
                View view1 = view.getChildAt(i);
                totalHeight = (int) ((i != count - 1 ? lastItemCardMargin : 0) + view1.getHeight() + totalHeight);
            }
            int extent = view.computeVerticalScrollExtent();
            int diff = totalHeight - extent;
            if(diff < 0) {
                ret.add(lastPosition);
            }else {
                // The cut-off share of the last item decides inclusion: a diff of 50 with a last
                // item 200 tall gives 0.25, below one third, so the last position is added.
                double pp = Math.abs(diff) * 1.0 / (lastItemH * 1.0);
                if(pp < 0.3333333432674408) {
                    ret.add(lastPosition);
                }
            }
        }
        return ret;
    }
}
