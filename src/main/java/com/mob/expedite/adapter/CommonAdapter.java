/*
 * Generic RecyclerView adapter base. Subclasses give a layout id per view type and fill each row
 * in convert, while the nested ViewHolder inflates that layout and caches child lookups by id. Row
 * count and item lookup come straight from the list passed in, which is held by reference.
 */
package com.mob.expedite.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ViewHolder> {

    public abstract int getLayoutId(int viewType);

    public abstract void convert(ViewHolder holder, T item, int position);

    private List<T> mDatas;

    public CommonAdapter(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child views by id, filled on the first getView call, so each id is looked up with
         * findViewById once per holder.
         */
        private SparseArray<View> mViews;

        private View mConvertView;

        public ViewHolder(View itemView) {
            super(itemView);
            mConvertView = itemView;
            mViews = new SparseArray<View>();
        }

        public static ViewHolder get(ViewGroup parent, int layoutId) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        /**
         * The return type is inferred from the assignment and the cast is unchecked, so asking for
         * a TextView at an ImageView id fails with ClassCastException at the caller. An id that is
         * not found stores null and is searched again on the next call.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        public void setText(int viewId, String text){
            TextView tv = getView(viewId);
            tv.setText(text);
        }

        public void setImage(int viewId, int resId){
            ImageView imageView = getView(viewId);
            imageView.setImageResource(resId);
        }

        /**
         * changeGone picks GONE, which removes the view from layout, over INVISIBLE, which keeps
         * its space.
         */
        public void setVisible(int viewId,boolean visible,boolean changeGone){
            View view = getView(viewId);
            if(!changeGone){
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }else{
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
