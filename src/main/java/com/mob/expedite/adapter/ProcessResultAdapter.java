/*
 * Renders a list of result cards in which each data item picks its own CardHolder subclass by card
 * type. Every position gets a distinct view type, so onCreateViewHolder finds the data from the
 * type alone, builds the matching card and pairs both in a MyViewHolder; binding then just asks
 * that card to draw itself. upadate swaps the data and raises the type base so that types from old
 * and new lists stay apart. Callbacks from setmCardCallback go to fast-charge and general cards
 * when those are created.
 */
package com.mob.expedite.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mob.expedite.R;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.view.card.AppLockCard;
import com.mob.expedite.view.card.FastChrageCard;
import com.mob.expedite.view.card.GeneralCard;
import com.mob.expedite.view.card.SimpleGridCard;
import com.mob.expedite.view.card.model.BaseCardData;
import com.mob.expedite.view.card.model.CommonCardData;
import com.mob.expedite.view.card.model.GeneralCardData;
import com.mob.expedite.view.card.model.SimpleCardData;
import com.mob.expedite.view.card.model.SimpleGridCardData;

import java.util.ArrayList;
import java.util.List;

import app.scan.AdvertiseCardHolder;
import app.scan.BatteryCardHolder;
import app.scan.CardHolder;
import app.scan.CommonCardHolder;
import app.scan.FunctionCardHolder;
import app.scan.IgnoreCardHolder;
import app.scan.ViewPagerCard;
import app.scan.ScanStateCard;
import app.scan.TimesCard;
import app.scan.RateCard;
import app.scan.ShareCard;
import app.scan.SimpleCard;
import app.scan.PayGapCard;
import app.scan.AdCard;
import app.scan.AppLockCard2;
import app.scan.BatteryCard;
import app.scan.FastChargerCard;
import app.scan.FunctionCardData;
import app.scan.IgnoreCardData;
import app.scan.PagerCardData;
import app.scan.ScanSummaryCardData;
import app.scan.ScanWeekCardData;
import app.scan.ScoreCardData;
import app.scan.ShareCardData;
import app.scan.TimeGapCardData;

/**
 * 清理加速结果rv adapter
 */
public class ProcessResultAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private final String TAG = "ProcessResultAdapter";
    /**
     * The adapter's own copy of the items: the constructor and upadate copy elements in, so later
     * changes to the caller's list do not appear here.
     */
    final List<BaseCardData> mCardData = new ArrayList<>();
    /**
     * An offset added to every view type; it only grows, by the old item count on each upadate.
     */
    private int mTypeBase;

    /**
     * Read only when a fast-charge or general card is created, so set both through
     * setmCardCallback before those rows are first laid out; existing cards keep the values they
     * were given.
     */
    FastChrageCard.CardCallback mCardCallback;
    GeneralCard.CardCallback mGeneralCallback;

    public ProcessResultAdapter(Context c, List<BaseCardData> list) {
        mContext = c;
        if (list != null) {
            mCardData.addAll(list);
        }
    }

    /**
     * Pairs the card that built the row view with the data it was built from.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardHolder mBaseCard;
        public BaseCardData mBaseCardData;

        public MyViewHolder(View view, CardHolder card, BaseCardData cardData) {
            super(view);
            mBaseCard = card;
            mBaseCardData = cardData;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(mContext);
        // viewType is mTypeBase plus the position (see getItemViewType), so subtracting the base
        // indexes mCardData directly; holders are never shared between cards.
        int position = viewType - mTypeBase;
        // Example: after one upadate from a 5-card list, the base is 5, so view type 7 maps to the
        // card at index 2.
        BaseCardData data = mCardData.get(position);
        CardHolder card = null;
        // Each case casts the data to the class its card type implies, so a data object whose
        // class does not match its type fails here with ClassCastException.
        switch (data.getCardType()) {
            case ShareCard:
                card = new ShareCard(mContext, (ShareCardData) data);
                break;
            case ScanSummerCard:
                card = new ScanStateCard(mContext, (ScanSummaryCardData) data);
                break;
            case ScanWeekCard:
                card = new TimesCard(mContext, (ScanWeekCardData) data);
                break;
            case ScoreCard:
                card = new RateCard(mContext, (ScoreCardData) data);
                break;
            case CommonCard:
                card = new CommonCardHolder(mContext, (CommonCardData) data);
                break;
            case GeneralCard:
                card = new GeneralCard(mContext, (GeneralCardData) data, mGeneralCallback);
                break;
            case Battery:
                card = new BatteryCardHolder(mContext, (BatteryCard) data);
                break;
            case AdvertiseMent:
                card = new AdvertiseCardHolder(mContext, (AdCard) data);
                break;
            case FuncitonCard:
                card = new FunctionCardHolder(mContext, (FunctionCardData) data);
                break;
            case FastCharger:
                card = new FastChrageCard(mContext, (FastChargerCard) data, mCardCallback);
                break;
            case AppLock:
                card = new AppLockCard(mContext, (AppLockCard2) data);
                break;
            case SimpleCard:
                card = new SimpleCard(mContext, (SimpleCardData) data);
                break;
            case SimpleGridCard:
                card = new SimpleGridCard(mContext, (SimpleGridCardData) data);
                break;
            case SimpTimeGap:
                card = new PayGapCard(mContext, (TimeGapCardData) data);
                break;
            case PagerCard:
                card = new ViewPagerCard(mContext, (PagerCardData) data);
                break;
            case IgnoreCard:
                card = new IgnoreCardHolder(mContext, (IgnoreCardData) data);
                break;
            default:
                break;
        }

        View cardView = card.getView(parent);
        // Only the final card gets the extra margins.
        setLastItemMarginBottom(cardView, position);
        MyViewHolder holder = new MyViewHolder(cardView, card, data);
        return holder;
    }

    public void setmCardCallback(FastChrageCard.CardCallback mCardCallback, GeneralCard.CardCallback gnalCard) {
        this.mCardCallback = mCardCallback;
        mGeneralCallback = gnalCard;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // position is not needed, because the card already holds its data from creation and each
        // holder serves a single position within one data set.
        viewHolder.mBaseCard.bindView();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position (offset per data set) as the view type disables holder reuse between
        // rows and between lists, trading recycling for one holder per card.
        return mTypeBase + position;
    }

    @Override
    public int getItemCount() {
        return mCardData.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Both detach hooks only delegate to the base class; no per-card cleanup happens here.
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void setLastItemMarginBottom(View view, int position) {
        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // Both margins read the same dimension, so the last card gets that one value on all four
        // sides; other cards keep their layout params unchanged.
        int marginleft = (int) mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        int marginRight = (int) mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        if (position == mCardData.size() - 1) {

            params.setMargins(marginleft, marginRight, marginleft, marginRight);
        }
        view.setLayoutParams(params);
    }

    public void upadate(List<BaseCardData> list) {
        ExLogs.d(TAG, 4, "Ad_DataSet size " + (list == null ? 0 : list.size()));
        // The base grows before the clear so it uses the old count. Example: 5 old cards used
        // types 0 to 4; after this call the base is 5 and new types start at 5.
        mTypeBase += mCardData.size();
        mCardData.clear();
        // A null list leaves the data empty without a change notification.
        if (list != null) {
            mCardData.addAll(list);
            notifyDataSetChanged();
        }
    }

    {
        // The assignment above the field's declaration is legal, and the declaration has no
        // initializer of its own, so this Handler stays. Handler() binds to the constructing
        // thread's Looper, so the adapter must be built on a thread that has one.
        handler = new Handler();
    }

    private Handler handler;
}
