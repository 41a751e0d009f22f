package app.scan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.UIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the side navigation menu: icon, title, an upgrade badge where the item asks for it and
 * a divider line below the items that set showLine.
 */
public class NavigationAdapter extends BaseAdapter {
    private final Activity activity;
    private List<UIBean.NavigateItem> data = new ArrayList<UIBean.NavigateItem>();

    public NavigationAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<UIBean.NavigateItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_navigation, parent, false);
        }
        UIBean.NavigateItem item = data.get(position);
        ((ImageView) convertView.findViewById(R.id.nav_icon)).setImageResource(item.getIconResId());
        ((TextView) convertView.findViewById(R.id.nav_title)).setText(item.getTextResId());
        convertView.findViewById(R.id.nav_badge).setVisibility(item.isShowUpgrade() ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.nav_line).setVisibility(item.ismShowLine() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
