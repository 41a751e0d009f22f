/*
 * Backs a list of language names: each row shows one array entry, plus a green check on the row
 * that matches the language saved in SettingsPrefs. Rows are recycled through a ViewHolder kept in
 * the view tag, so inflation and findViewById run only for new views. The saved language is read
 * on every getView call, so a redraw with notifyDataSetChanged moves the check after it changes.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.safeexp.R;

/**
 * 多语言适配器
 */
public class LanguageAdapter extends BaseAdapter {

    private Context context;
    private String[] languages;
    private LayoutInflater inflater;

    public LanguageAdapter(Context context, String[] languages) {
        this.context = context;
        this.languages = languages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return languages.length;
    }

    @Override
    public Object getItem(int i) {
        return languages[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent is why the InflateParams lint warning is suppressed on
            // this method.
            convertView = inflater.inflate(R.layout.list_item_language, null);

            viewHolder.languageText = (TextView) convertView.findViewById(R.id.tvLanguage);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.ivLanguage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String language = languages[i];

        viewHolder.languageText.setText(language);
        // A stored value of "AUTO" is matched to position 0 rather than by name, so the first
        // array entry must be the automatic option. Any other stored value must equal the
        // displayed string exactly.
        String currentLanguage = SettingsPrefs.getInstance().getAppLanguage(context);
        if ("AUTO".equals(currentLanguage) && i == 0) {
            viewHolder.checkIcon.setImageResource(R.drawable.language_green_check);
        } else if (currentLanguage.equals(language)) {
            viewHolder.checkIcon.setImageResource(R.drawable.language_green_check);
        } else {
            // Recycled rows keep their previous image, so every row that is not selected must be
            // reset to transparent here.
            viewHolder.checkIcon.setImageResource(R.color.transparent);
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView languageText;
        public ImageView checkIcon;
    }
}
