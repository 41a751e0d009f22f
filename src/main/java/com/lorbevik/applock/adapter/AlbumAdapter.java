/*
 * Grid adapter for album thumbnails, with an edit mode for selecting several items. Cell size
 * comes from the screen width and a single aspect ratio probed from the first decodable thumbnail,
 * so every cell has the same shape. Selection state lives on the AlbumInfo items of the list
 * passed in, which the adapter holds by reference. In edit mode a click toggles that state and
 * reports an action code to the listener; outside edit mode it reports an open request.
 */
package com.lorbevik.applock.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbevik.applock.entity.AlbumInfo;

import java.util.List;

import app.scan.AppResources;
import app.scan.ImageLoader;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<AlbumInfo> mDatas;
    private AlbumItemListener listener;
    private float ratio = 0;
    /**
     * setEdit only stores this flag; rows already bound keep their old check visibility until they
     * are rebound.
     */
    private boolean isEdit = false;

    public AlbumAdapter(Context context, List<AlbumInfo> mDatas, AlbumItemListener listener) {
        this.listener = listener;
        this.mContext = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(mContext);
        getAspectRatio();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    //拿到网格长宽比
    public void getAspectRatio() {
        // Decodes only the image bounds, not the pixels, and keeps the first positive height/width
        // ratio; a 1080x1440 thumbnail gives 1.33. With an empty list the ratio stays 0, and cells
        // get zero height.
        for (int i = 0; i < mDatas.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            AlbumInfo info = mDatas.get(i);
            BitmapFactory.decodeFile(info.getThumbnailPath(), options);
            ratio = (float) options.outHeight / (float) options.outWidth;
            if (ratio > 0)
                break;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.locker_album_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ImageLoader.with(mContext)
                .load(mDatas.get(position).getThumbnailPath())
                .into(holder.imageView);
        // The check icon is set from the item's stored state on every bind, because holders are
        // reused for other positions.
        if (isEdit) {
            holder.img_check.setVisibility(View.VISIBLE);
            if (mDatas.get(position).isChecked()) {
                holder.img_check.setBackgroundResource(AppResources.DrawableRes.locker_check_true);
            } else {
                holder.img_check.setBackgroundResource(AppResources.DrawableRes.locker_check_false);
            }
        } else {
            holder.img_check.setVisibility(View.GONE);
        }
        // Size is reapplied on every bind.
        holder.onMeasure();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static int getScreenWidth(Context context) {
        // Subtracts album padding times 2 times 3 from the display width. With a 1080 px display
        // and 10 px padding this gives 1020, which onMeasure divides by 3 into 340 px cells.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - ((int) context.getResources().getDimension(AppResources.DimenRes.album_padding_right)) * 2 * 3;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        ImageView img_check;
        RelativeLayout rl_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(AppResources.IdRes.imageView);
            img_check = (ImageView) itemView.findViewById(AppResources.IdRes.img_check);
            rl_view = (RelativeLayout) itemView.findViewById(AppResources.IdRes.rl_view);
            // Only the image takes clicks, so taps on other parts of the row do nothing here.
            imageView.setOnClickListener(this);
        }

        public void onMeasure() {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            int ScreenWidth = getScreenWidth(mContext) / 3;
            // Height is width times the shared ratio: a 340 px cell at ratio 1.5 is 510 px tall.
            int ScreenHeight = (int) (ratio * ScreenWidth);
            // 设置控件图片的宽和高
            params.height = ScreenHeight;
            params.width = ScreenWidth;
            imageView.setLayoutParams(params);
            // The enclosing layout gets the same size as the image.
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) rl_view.getLayoutParams();
            params1.height = ScreenHeight;
            params1.width = ScreenWidth;
            rl_view.setLayoutParams(params1);
        }

        @Override
        public void onClick(View v) {
            if (isEdit) {
                // The icon is set from the old state before the flag flips, so it shows the new
                // state.
                if (mDatas.get(getPosition()).isChecked()) {
                    img_check.setBackgroundResource(AppResources.DrawableRes.locker_check_false);
                } else {
                    img_check.setBackgroundResource(AppResources.DrawableRes.locker_check_true);
                }
                mDatas.get(getPosition()).setChecked(!mDatas.get(getPosition()).isChecked());
                // Checked after toggling, so code 1 means every item is now checked and code 2
                // means at least one is not.
                if (isAllChecked()) {
                    listener.onItemAction(1, getPosition());
                } else {
                    listener.onItemAction(2, getPosition());
                }
            } else {
                // Outside edit mode a tap only reports code 3 with the position.
                listener.onItemAction(3, getPosition());
            }
        }

    }

    public boolean isAllChecked() {
        // An empty list counts as all checked.
        for (int i = 0; i < mDatas.size(); i++) {
            if (!mDatas.get(i).isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void setAllChecked(boolean check) {
        // Changes only the data; the views update when the adapter rebinds them.
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setChecked(check);
        }
    }

    public interface AlbumItemListener {
        /* item中的事件
        1 选择全选
        2 取消全选
        3 打开详情
         */
        void onItemAction(int action, int postion);
    }
}
