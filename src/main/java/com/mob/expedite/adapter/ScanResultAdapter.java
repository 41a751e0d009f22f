/*
 * Feeds a RecyclerView of scan results, turning each ScanResultInfo in mDatas into one of three
 * card layouts chosen by its type string. getItemViewType maps each type string to the DANGER,
 * PRIVACY or OTHER ordinal, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * stores the holder in the head, privacy or other field before a set...Data helper fills it, so
 * each helper depends on that field having been assigned earlier in the same bind. Card buttons
 * report through OnProcessDangerListener, and a tap on a whole card reports its type tag through
 * OnRecycleViewItemClickListener. The APPLOCK_ONE and PRIVACY cards contain nested two-column
 * grids that read the unLockApps and privacyApps lists, and binding those cards refills the lists
 * with at most four apps.
 */
package com.mob.expedite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.ScanResultInfo;
import com.mob.expedite.mgr.ScanManager;

import app.scan.DeviceUtils;
import app.scan.LockManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one instance handles taps on every inflated card root.
 * onClick forwards the tag that onBindViewHolder stored on the view.
 */
public class ScanResultAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * The ordinal values of these constants are the view-type ints passed from getItemViewType to
     * onCreateViewHolder, and both sides compare them through ordinal().
     */
    enum ITEM_TYPE {
        DANGER, PRIVACY, OTHER;
    }

    private final LayoutInflater mInflater;
    /**
     * Each of these three fields holds the view most recently inflated for its kind, and every
     * inflation overwrites it.
     */
    private View headView;
    private View privacyView;
    private View OtherView;
    private List<ScanResultInfo> mDatas = null;
    private Context mContext;
    private OnRecycleViewItemClickListener mClickListener = null;
    private OnProcessDangerListener mProcessListener = null;
    /**
     * These fields hold the holder currently being bound. The set...Data helpers read them instead
     * of taking a parameter, so a helper is only meaningful right after onBindViewHolder has
     * assigned the matching field.
     */
    private HeadViewHolder head;
    private PrivacyViewHolder privacy;
    private OtherViewHolder other;
    /**
     * Holds up to four apps from the last bound PRIVACY map. PrivacyAdapter and GridItemDecoration
     * read this list at the time they run, so any later clear or refill changes what they see.
     */
    private List<AppInfo> privacyApps = new ArrayList<>();
    /**
     * Holds up to four recommended apps from the last APPLOCK_ONE bind. AppLockAdapter and
     * AppLockDecoration read it directly.
     */
    private List<com.lorbevik.applock.entity.AppInfo> unLockApps = new ArrayList<>();
    /**
     * Selects between security-scan and deep-scan strings for the VIRUS, PERMISSION and PRIVACY
     * rows.
     */
    private AppEntity.ProcessType mType;
    /**
     * Gates the TROJAN ignore button. After one accepted ignore tap it turns false, and every
     * later ignore tap on any row is dropped until setItemCanClick(true) is called.
     */
    private boolean isItemCanClick = true;

    /**
     * Keeps a reference to the caller's list. Counting and binding read that list directly, so the
     * caller must notify the adapter after it changes the list.
     */
    public ScanResultAdapter(Context mContext, List<ScanResultInfo> mDatas, AppEntity.ProcessType mType) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mType = mType;
    }

    /**
     * Receives the tapped card root together with the type string that was stored as that card's
     * tag.
     */
    public interface OnRecycleViewItemClickListener {
        void onItemClick(View view, String tag);
    }

    /**
     * onFinshed is called for a card's main button and onIgnore for its ignore control. TROJAN
     * rows pass their position to both, USEAGE and APPLOCK_TWO pass their position only to
     * onIgnore, and every other main button passes -1.
     */
    public interface OnProcessDangerListener {
        void onFinshed(String tag, int position);

        void onIgnore(String tag, int position);
    }

    /**
     * Must be set before any card can be tapped, because onClick calls this listener directly.
     */
    public void setOnItemClickListener(ScanResultAdapter.OnRecycleViewItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Must be set before any card button can be tapped, because the handlers attached during
     * binding call it directly.
     */
    public void setOnProcessDangerListener(ScanResultAdapter.OnProcessDangerListener listener) {
        this.mProcessListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE.DANGER.ordinal()) {
            headView = mInflater.inflate(R.layout.item_scan_protection, parent, false);
            headView.setOnClickListener(this);
            holder = new HeadViewHolder(headView);
        } else if (viewType == ITEM_TYPE.PRIVACY.ordinal()) {
            privacyView = mInflater.inflate(R.layout.item_scan_privacy, parent, false);
            privacyView.setOnClickListener(this);
            holder = new PrivacyViewHolder(privacyView);
        } else {
            OtherView = mInflater.inflate(R.layout.item_scan_result, parent, false);
            OtherView.setOnClickListener(this);
            holder = new OtherViewHolder(OtherView);
        }
        return holder;
    }

    /**
     * Re-enables the TROJAN ignore button after the listener has dealt with the previous ignore.
     */
    public void setItemCanClick(boolean canClick) {
        this.isItemCanClick = canClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Both branches are needed because holders are recycled between positions. Without the
        // else branch, a holder that once held the last row would keep its larger bottom margin.
        if (position == mDatas.size() - 1) {
            setLastItemMarginBottom(holder.itemView);
        } else {
            setItemMargin(holder.itemView);
        }

        final String type = mDatas.get(position).getType();
        // onClick later reads this tag and passes it to the item-click listener.
        holder.itemView.setTag(type);
        // This value is read for every row, but only the VIRUS branch uses it, where it is printed
        // as the count in front of the unit text.
        long lastScanTime = ScanManager.getInstance().getLastScanTime();
        if (holder instanceof OtherViewHolder) {
            other = (OtherViewHolder) holder;
        } else if (holder instanceof PrivacyViewHolder) {
            privacy = (PrivacyViewHolder) holder;
        } else {
            head = (HeadViewHolder) holder;
        }
        // Each DANGER branch fills the holder and then attaches new button handlers. A View keeps
        // only one OnClickListener, so these replace whatever handlers an earlier bind of this
        // holder left.
        if (type.equals("PAY")) {
            setPayData();
            head.mOpenPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onFinshed(type, -1);
                }
            });
        } else if (type.equals("APPLOCK_ONE")) {
            setAppLockOneData();
            head.mOpenPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onFinshed(type, -1);
                }
            });
        } else if (type.equals("VULNERABILITY")) {
            setVulnerabilityData();
            head.mOpenPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onFinshed(type, -1);
                }
            });
        } else if (type.equals("APPLOCK_TWO")) {
            setApplockTwoData();
            head.mOpenPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onFinshed(type, -1);
                }
            });
            // The USEAGE and APPLOCK_TWO cards also wire mUsageIgnore, passing the position that
            // was captured at bind time.
            head.mUsageIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onIgnore(type, position);
                }
            });
        } else if (type.equals("USEAGE")) {
            setUsageData();
            head.mOpenPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onFinshed(type, -1);
                }
            });
            head.mUsageIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onIgnore(type, position);
                }
            });
        } else if (type.equals("PROTECTION")) {
            setProtectionData();
            head.mOpenPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onFinshed(type, -1);
                }
            });
        } else if (type.equals("TROJAN") ||
                type.equals("TROJAN_FILE")) {
            // TROJAN and TROJAN_FILE share this branch, and both buttons report the bound position
            // so the listener can locate the row.
            setTrojanData(type, position);
            head.mOpenPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProcessListener.onFinshed(type, position);
                }
            });
            head.mIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first ignore tap goes through. The flag is shared by the whole
                    // adapter, not kept per row.
                    if (isItemCanClick) {
                        mProcessListener.onIgnore(type, position);
                        isItemCanClick = false;
                    }
                }
            });
        } else if (type.equals("PRIVACY")) {
            // For PRIVACY rows, the row object is cast to a map of AppInfo values keyed by
            // strings.
            setPrivacyItemData((HashMap) mDatas.get(position).getObject(), position);
        } else if (type.equals("BROWSING")) {
            // BROWSING and SEARCH show the size of their List object as the count. For example, a
            // list of 12 entries displays "12".
            setOtherItemData(R.drawable.result_icon_browsing, "" + ((List) mDatas.get(position).getObject()).size(), getStrings(R.string.result_browsing_num),
                    getStrings(R.string.result_browsing_desc), R.color.result_icon_browsing_color);
        } else if (type.equals("SEARCH")) {
            setOtherItemData(R.drawable.result_icon_search, "" + ((List) mDatas.get(position).getObject()).size(), getStrings(R.string.result_search_num),
                    getStrings(R.string.result_search_desc), R.color.result_icon_search_color);
        } else if (type.equals("CLIPBOARD")) {
            // CLIPBOARD always shows a count of "1", whatever its row object holds.
            setOtherItemData(R.drawable.result_icon_clipboard, "1", getStrings(R.string.result_clipboard_num),
                    getStrings(R.string.result_clipboard_desc), R.color.result_icon_clipboard_color);
        } else if (type.equals("GARBAGE")) {
            // The GARBAGE row object must be a Long. DeviceUtils splits it into number text and
            // unit text, and the two are joined with no separator.
            long size = (Long) mDatas.get(position).getObject();
            setOtherItemData(R.drawable.result_icon_garbage, DeviceUtils.sizeText(size) + DeviceUtils.sizeUnit(size),
                    getStrings(R.string.result_garbage_num), getStrings(R.string.result_garbage_desc), R.color.result_icon_garbage_color);
        } else if (type.equals("VIRUS")) {
            // The strings are chosen by mType. For any process type other than the two checked
            // here, both stay null.
            String itemBack = null;
            String unitName = null;
            if (mType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
                itemBack = getStrings(R.string.result_virus_num);
                unitName = " " + getStrings(R.string.result_apps) + " ";
            } else if (mType.equals(AppEntity.ProcessType.DEEP_SCAN)) {
                itemBack = getStrings(R.string.result_files_num);
                unitName = " " + getStrings(R.string.result_files) + " ";
            }
            // The count is always "0". The description is built as lastScanTime, a spaced unit
            // word and the scanned text; for example, 37 with the apps unit gives "37 <apps>
            // <scanned>".
            setOtherItemData(R.drawable.result_icon_trojan, "0", itemBack, lastScanTime + unitName + getStrings(R.string.result_scanned_num), R.color.result_icon_virus_color);
            // VIRUS and PERMISSION hide the OTHER layout's progress bar. The other OTHER types
            // never touch it.
            other.mProgressClean.setVisibility(View.GONE);
        } else if (type.equals("PERMISSION")) {
            String itemEnd = null;
            String itemNumDesc = null;
            if (mType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
                itemEnd = getStrings(R.string.result_perimission_num);
                itemNumDesc = getStrings(R.string.result_perimission_desc);
            } else if (mType.equals(AppEntity.ProcessType.DEEP_SCAN)) {
                itemEnd = getStrings(R.string.result_perimission_file_num);
                itemNumDesc = getStrings(R.string.result_perimission_file_desc);
            }
            setOtherItemData(R.drawable.card_lock_icon, "0", itemEnd, itemNumDesc, R.color.result_icon_permission_color);
            other.mProgressClean.setVisibility(View.GONE);
        }
    }

    /**
     * All DANGER cards share one layout made of several sections. Each helper sets the visibility
     * of every section it handles so that a recycled holder shows only the current card.
     */
    private void setPayData() {
        head.mViewProtection.setVisibility(View.GONE);
        head.mViewUsage.setVisibility(View.GONE);
        head.mViewTrojan.setVisibility(View.GONE);
        head.mViewAppLock.setVisibility(View.GONE);
        head.mViewVulnerability.setVisibility(View.GONE);
        head.mViewPay.setVisibility(View.VISIBLE);
        head.mOpenPro.setText(mContext.getResources().getString(R.string.scan_result_pay_btn));
    }

    /**
     * Shows the vulnerability section and stretches mProgress to the full height of the card.
     */
    private void setVulnerabilityData() {
        head.mViewProtection.setVisibility(View.GONE);
        head.mViewUsage.setVisibility(View.GONE);
        head.mViewTrojan.setVisibility(View.GONE);
        head.mViewAppLock.setVisibility(View.GONE);
        head.mViewVulnerability.setVisibility(View.VISIBLE);
        head.mProgress.setVisibility(View.VISIBLE);
        head.mViewPay.setVisibility(View.GONE);
        // UNSPECIFIED specs let the card measure at its natural size. That measured height is then
        // copied into the progress bar's RelativeLayout params.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        head.itemView.measure(width, height);
        int h = head.itemView.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)head.mProgress.getLayoutParams();
        params.height = h;
        head.mProgress.setLayoutParams(params);
        head.mOpenPro.setText(mContext.getResources().getString(R.string.result_vulnerability_btn));
    }

    /**
     * Shows only the protection section and hides the progress bar.
     */
    private void setProtectionData() {
        head.mViewProtection.setVisibility(View.VISIBLE);
        head.mViewUsage.setVisibility(View.GONE);
        head.mViewTrojan.setVisibility(View.GONE);
        head.mViewAppLock.setVisibility(View.GONE);
        head.mViewVulnerability.setVisibility(View.GONE);
        head.mProgress.setVisibility(View.GONE);
        head.mViewPay.setVisibility(View.GONE);
        head.mOpenPro.setText(mContext.getResources().getString(R.string.result_prtection_open));
    }

    /**
     * Reads the AppInfo that belongs to this row. TROJAN shows the install date and a visible
     * ignore control, while TROJAN_FILE shows the version name and the delete label.
     */
    private void setTrojanData(String type, int position) {
        head.mViewUsage.setVisibility(View.GONE);
        head.mViewTrojan.setVisibility(View.VISIBLE);
        head.mViewProtection.setVisibility(View.GONE);
        head.mViewAppLock.setVisibility(View.GONE);
        head.mViewVulnerability.setVisibility(View.GONE);
        head.mProgress.setVisibility(View.GONE);
        head.mViewPay.setVisibility(View.GONE);
        AppInfo appInfo = (AppInfo) mDatas.get(position).getObject();
        head.mTrojanName.setText(appInfo.getAppName());
        if (type.equals("TROJAN")) {
            head.mIgnore.setVisibility(View.VISIBLE);
            head.mOpenPro.setText(mContext.getResources().getString(R.string.result_trojan_unistall));
            head.mDescName.setText(getStrings(R.string.result_trojan_time));
            head.mInstallTime.setText(formatInstallTime(appInfo.getCreateTime()));
        } else {
            // A TROJAN_FILE row hides mIgnore. The TROJAN branch above shows it again when a
            // recycled holder is rebound.
            head.mIgnore.setVisibility(View.INVISIBLE);
            head.mOpenPro.setText(mContext.getResources().getString(R.string.result_trojan_delete));
            head.mDescName.setText(getStrings(R.string.result_trojan_version));
            head.mInstallTime.setText(appInfo.getAppVersionName());
        }
        // When getAppIcon returns null, the ImageView keeps the drawable it already had.
        if (appInfo.getAppIcon(mContext) != null) {
            head.mTrojanIcon.setImageDrawable(appInfo.getAppIcon(mContext));
        }
        // When the language code is "bg", the card title gets a dedicated text size. Other
        // languages keep the size from the layout.
        if ("bg".equals(DeviceUtils.getLanguageCode(mContext))) {
            head.mTrojan.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.virus_card_title_bg));
        }
    }

    /**
     * The usage card reuses the section that APPLOCK_TWO also uses. Only the icon and the button
     * label differ, and the text views are emptied.
     */
    private void setUsageData() {
        head.mViewUsage.setVisibility(View.VISIBLE);
        head.mViewTrojan.setVisibility(View.GONE);
        head.mViewProtection.setVisibility(View.GONE);
        head.mViewAppLock.setVisibility(View.GONE);
        head.mViewVulnerability.setVisibility(View.GONE);
        head.mProgress.setVisibility(View.GONE);
        head.mViewPay.setVisibility(View.GONE);
        head.mAppLockIcon.setImageResource(R.drawable.usage_icon);
        // A holder last bound as APPLOCK_TWO carries its lock texts in the shared views.
        head.mAppLockTitle.setText("");
        head.mAppLockDescOne.setText("");
        head.mAppLockDescTwo.setText("");
        head.mOpenPro.setText(getStrings(R.string.scan_result_usage_btn));
    }

    /**
     * Shows the app-lock section. The header shows the full number of recommended apps, while
     * unLockApps keeps only the first four; for example, 7 recommended apps give "7 <apps>" and
     * four icons.
     */
    private void setAppLockOneData() {
        head.mViewUsage.setVisibility(View.GONE);
        head.mViewTrojan.setVisibility(View.GONE);
        head.mViewProtection.setVisibility(View.GONE);
        head.mViewAppLock.setVisibility(View.VISIBLE);
        head.mViewVulnerability.setVisibility(View.GONE);
        head.mProgress.setVisibility(View.GONE);
        head.mViewPay.setVisibility(View.GONE);
        head.mOpenPro.setText(getStrings(R.string.result_applock_btn));
        if (unLockApps.size() > 0) {
            unLockApps.clear();
        }
        List temp = LockManager.getInstance().getRecommendedApps();
        head.mAppLockNum.setText(temp.size() + " " + getStrings(R.string.result_applock_apps));
        // The loop walks the whole list but copies only indices 0 to 3.
        for (int i = 0; i < temp.size(); i++) {
            if (i < 4) {
                ((List) unLockApps).add(temp.get(i));
            }
        }

        // Because the list is capped at four, the two-by-two grid appears only when exactly four
        // apps were copied. Any smaller number falls back to the single default icon.
        if (unLockApps.size() < 4) {
            head.mAppLockDefaultIcon.setVisibility(View.VISIBLE);
            head.mAppLockRecycler.setVisibility(View.GONE);
            head.mAppLockDefaultIcon.setImageResource(R.drawable.result_icon_applock);
        } else {
            head.mAppLockDefaultIcon.setVisibility(View.GONE);
            head.mAppLockRecycler.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are attached on every bind, so the grid always
            // reflects the current unLockApps.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            head.mAppLockRecycler.setAdapter(new AppLockAdapter());
            head.mAppLockRecycler.setLayoutManager(gridLayoutManager);
            // The two dimensions are passed as the outer gap and the inner gap that
            // AppLockDecoration uses for each cell.
            head.mAppLockRecycler.addItemDecoration(new AppLockDecoration((int) mContext.getResources().getDimension(R.dimen.gridview_item_gap),
                    (int) mContext.getResources().getDimension(R.dimen.gridview_item_gap_top)));
        }

    }

    /**
     * Reuses the usage section, filling its shared views with app-lock texts and the lock icon.
     */
    private void setApplockTwoData() {
        head.mViewUsage.setVisibility(View.VISIBLE);
        head.mViewTrojan.setVisibility(View.GONE);
        head.mViewProtection.setVisibility(View.GONE);
        head.mViewAppLock.setVisibility(View.GONE);
        head.mViewVulnerability.setVisibility(View.GONE);
        head.mProgress.setVisibility(View.GONE);
        head.mViewPay.setVisibility(View.GONE);
        head.mAppLockDescOne.setText(getStrings(R.string.result_applock_title_one));
        head.mAppLockDescTwo.setText(getStrings(R.string.result_applock_desc_two));
        head.mAppLockIcon.setImageResource(R.drawable.result_icon_applock);
        head.mAppLockTitle.setText(R.string.result_applock_title_two);
        head.mOpenPro.setText(getStrings(R.string.scan_result_usage_btn));
    }

    /**
     * Formats the time in the default time zone. For example, 0 gives "1970-01-01" when the zone
     * is UTC.
     */
    private String formatInstallTime(long createTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date(createTime));
        return date;
    }

    /**
     * colorId tints the count text. A resId of 0 leaves the current icon unchanged.
     */
    private void setOtherItemData(int resId, String itemBack, String itemEnd, String itemNumDesc, int colorId) {
        other.mItemNum.setText(itemBack);
        other.mItemNum.setTextColor(mContext.getResources().getColor(colorId));
        other.mItemEnd.setText(itemEnd);
        other.mItemDesc.setText(itemNumDesc);
        if (resId != 0) {
            other.mItemIcon.setImageResource(resId);
        }
    }

    /**
     * Reads the privacy field, so it is only meaningful while that field holds the PRIVACY holder
     * being bound. The count shown is the size of the whole map.
     */
    public void setPrivacyItemData(Map<String, AppInfo> map, int position) {

        if (privacyApps.size() > 0) {
            privacyApps.clear();
        }
        privacy.mItemNum.setText(map.size() + "");
        String itemEnd;
        String itemNumDesc;
        // Every process type other than SECURITY_SCAN takes the file-oriented strings.
        if (mType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            itemEnd = getStrings(R.string.result_privacy_num);
            itemNumDesc = getStrings(R.string.result_privacy_desc);
        } else {
            itemEnd = getStrings(R.string.result_privacy_file_num);
            itemNumDesc = getStrings(R.string.result_privacy_file_desc);
        }
        privacy.mItemEnd.setText(itemEnd);
        privacy.mItemDesc.setText(itemNumDesc);

        // Visits every key but keeps only the first four values. The map's iteration order decides
        // which apps appear.
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (privacyApps.size() < 4) {
                privacyApps.add(map.get(key));
            }
        }

        // Exactly one app shows a single icon, with a default drawable when none is available. Any
        // other count, including zero, uses the grid; for example, a map of 6 shows "6" and four
        // grid icons.
        if (privacyApps.size() == 1) {
            privacy.mIcon.setVisibility(View.VISIBLE);
            privacy.mRecycler.setVisibility(View.GONE);
            if (privacyApps.get(0).getAppIcon(mContext) != null) {
                privacy.mIcon.setImageDrawable(privacyApps.get(0).getAppIcon(mContext));
            } else {
                privacy.mIcon.setImageResource(R.drawable.default_trojan_icon);
            }
        } else {
            privacy.mIcon.setVisibility(View.GONE);
            privacy.mRecycler.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            privacy.mRecycler.setAdapter(new PrivacyAdapter());
            privacy.mRecycler.setLayoutManager(gridLayoutManager);
            privacy.mRecycler.addItemDecoration(new GridItemDecoration((int) mContext.getResources().getDimension(R.dimen.gridview_item_gap),
                    (int) mContext.getResources().getDimension(R.dimen.gridview_item_gap_top)));
        }

    }

    @Override
    public int getItemCount() {
        // One adapter row for each ScanResultInfo.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Eight type strings map to DANGER, PRIVACY has its own layout, and every other string,
        // including unrecognised ones, falls through to OTHER.
        String type = mDatas.get(position).getType();
        if (type.equals("PROTECTION") ||
                type.equals("TROJAN") ||
                type.equals("TROJAN_FILE") ||
                type.equals("USEAGE") ||
                type.equals("APPLOCK_ONE") ||
                type.equals("APPLOCK_TWO") ||
                type.equals("VULNERABILITY") ||
                type.equals("PAY")) {
            return ITEM_TYPE.DANGER.ordinal();
        } else if (type.equals("PRIVACY")) {
            return ITEM_TYPE.PRIVACY.ordinal();
        } else {
            return ITEM_TYPE.OTHER.ordinal();
        }
    }

    //有效数据条目
    public class OtherViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mItemIcon;
        public final TextView mItemNum;
        private final TextView mItemEnd;
        private final TextView mItemDesc;
        public final ProgressBar mProgressClean;

        /**
         * Looks up the icon, count, unit, description and progress views of item_scan_result once,
         * when the holder is created.
         */
        public OtherViewHolder(View itemView) {
            super(itemView);
            this.mItemIcon = (ImageView) itemView.findViewById(R.id.result_icon);
            this.mItemNum = (TextView) itemView.findViewById(R.id.result_num);
            this.mItemDesc = (TextView) itemView.findViewById(R.id.result_desc);
            this.mProgressClean = (ProgressBar) itemView.findViewById(R.id.progress);
            this.mItemEnd = (TextView) itemView.findViewById(R.id.result_num_desc);
        }
    }

    /**
     * 防护、木马、使用情况、应用锁、漏洞、付费等危险条目
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {

        /**
         * A single holder carries the views for every DANGER section. The helpers switch which
         * section is visible.
         */
        private final Button mOpenPro;
        private final ImageView mTrojanIcon;
        private final TextView mTrojanName;
        private final TextView mDescName;
        private final TextView mInstallTime;
        private final LinearLayout mViewProtection;
        private final LinearLayout mViewTrojan;
        private final TextView mTrojan;
        private final RelativeLayout mIgnore;
        private final TextView mIgnoreText;
        private final LinearLayout mViewUsage;
        private final RelativeLayout mUsageIgnore;
        private final TextView mUsageTitle;
        private final TextView mUsageIgnoreBtn;
        private final ImageView mAppLockIcon;
        private final TextView mAppLockTitle;
        private final TextView mAppLockDescOne;
        private final TextView mAppLockDescTwo;
        private final LinearLayout mViewAppLock;
        private final RecyclerView mAppLockRecycler;
        private final ImageView mAppLockDefaultIcon;
        private final TextView mAppLockNum;
        private final RelativeLayout mViewVulnerability;
        public final ProgressBar mProgress;
        private final RelativeLayout mViewPay;

        public HeadViewHolder(View itemView) {
            super(itemView);
            this.mOpenPro = (Button) itemView.findViewById(R.id.open_protection);
            this.mViewProtection = (LinearLayout) itemView.findViewById(R.id.ll_item_prtection);
            this.mViewTrojan = (LinearLayout) itemView.findViewById(R.id.ll_item_trojan);
            this.mTrojanIcon = (ImageView) itemView.findViewById(R.id.danger_icon);
            this.mTrojanName = (TextView) itemView.findViewById(R.id.tv_trojan_name);
            this.mTrojan = (TextView) itemView.findViewById(R.id.tv_virus);
            this.mDescName = (TextView) itemView.findViewById(R.id.tv_desc_name);
            this.mInstallTime = (TextView) itemView.findViewById(R.id.tv_install_time);
            this.mIgnore = (RelativeLayout) itemView.findViewById(R.id.rl_ignore);
            this.mIgnoreText = (TextView) itemView.findViewById(R.id.tv_ignore);

            this.mViewUsage = (LinearLayout) itemView.findViewById(R.id.ll_item_usage);
            this.mUsageIgnore = (RelativeLayout) itemView.findViewById(R.id.rl_usage_ignore);
            this.mUsageTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.mUsageIgnoreBtn = (TextView) itemView.findViewById(R.id.tv_usage_ignore);

            this.mAppLockIcon = (ImageView) itemView.findViewById(R.id.usage_icon);
            // This looks up the same tv_title id as mUsageTitle, so mAppLockTitle and mUsageTitle
            // refer to one view.
            this.mAppLockTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.mAppLockDescOne = (TextView) itemView.findViewById(R.id.tv_desc_one);
            this.mAppLockDescTwo = (TextView) itemView.findViewById(R.id.tv_desc_two);
            this.mViewAppLock = (LinearLayout) itemView.findViewById(R.id.ll_item_applock);
            this.mAppLockRecycler = (RecyclerView) itemView.findViewById(R.id.applock_recycler);
            this.mAppLockDefaultIcon = (ImageView) itemView.findViewById(R.id.applock_icon);
            this.mAppLockNum = (TextView) itemView.findViewById(R.id.applock_num);

            this.mViewVulnerability = (RelativeLayout) itemView.findViewById(R.id.ll_item_vulnerability);
            this.mProgress = (ProgressBar) itemView.findViewById(R.id.progressBar);

            this.mViewPay = (RelativeLayout) itemView.findViewById(R.id.ll_item_pay);

            // The language-specific sizes and widths are applied once per holder, when it is
            // created, not on every bind.
            adapteLanguage(mIgnoreText, mUsageTitle, mUsageIgnoreBtn);
        }
    }


    /**
     * Offsets a two-column grid of up to four cells. Position 0 gets space on the left and top, 1
     * gets top on the left and space on top, 2 gets space on the left and top on top, and later
     * positions get top on both.
     */
    class AppLockDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private int top;
        private int initSize = 0;

        private AppLockDecoration(int space, int top) {
            this.space = space;
            this.top = top;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // initSize counts calls. Only the first unLockApps.size() calls set offsets, and later
            // calls leave outRect as the caller passed it.
            if (initSize < unLockApps.size()) {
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


    /**
     * Uses the same four-cell offset pattern as AppLockDecoration, but bounds its call counter by
     * the size of privacyApps.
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
            if (initSize < privacyApps.size()) {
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

    /**
     * Shows the icons from unLockApps, reading the list at the time each cell is bound.
     */
    class AppLockAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = mInflater.inflate(R.layout.item_gridview, parent, false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                // Falls back to the default drawable when an app has no icon.
                if (unLockApps.get(position).getAppIcon(mContext) != null) {
                    ((ViewHolder) holder).mItemIcon.setImageDrawable(unLockApps.get(position).getAppIcon(mContext));
                } else {
                    ((ViewHolder) holder).mItemIcon.setImageResource(R.drawable.default_trojan_icon);
                }
            }
        }

        @Override
        public int getItemCount() {
            return unLockApps.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mItemIcon;

            public ViewHolder(View convertView) {
                super(convertView);
                this.mItemIcon = (ImageView) convertView.findViewById(R.id.iv_image);
            }
        }
    }

    /**
     * Shows the icons from privacyApps in the PRIVACY card's grid.
     */
    class PrivacyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = mInflater.inflate(R.layout.item_gridview, parent, false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                // Falls back to the default drawable when an app has no icon.
                if (privacyApps.get(position).getAppIcon(mContext) != null) {
                    ((ViewHolder) holder).mItemIcon.setImageDrawable(privacyApps.get(position).getAppIcon(mContext));
                } else {
                    ((ViewHolder) holder).mItemIcon.setImageResource(R.drawable.default_trojan_icon);
                }
            }
        }

        @Override
        public int getItemCount() {
            return privacyApps.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mItemIcon;

            public ViewHolder(View convertView) {
                super(convertView);
                this.mItemIcon = (ImageView) convertView.findViewById(R.id.iv_image);
            }
        }
    }


    /**
     * 风险应用条目
     */
    public class PrivacyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mItemEnd;
        private final TextView mItemDesc;
        public final TextView mItemNum;
        public final RecyclerView mRecycler;
        private final ImageView mIcon;

        /**
         * The nested RecyclerView is found under the result_icon id, and the single icon under
         * iv_privacy_icon.
         */
        public PrivacyViewHolder(View itemView) {
            super(itemView);
            this.mIcon = (ImageView) itemView.findViewById(R.id.iv_privacy_icon);
            this.mRecycler = (RecyclerView) itemView.findViewById(R.id.result_icon);
            this.mItemNum = (TextView) itemView.findViewById(R.id.result_num);
            this.mItemDesc = (TextView) itemView.findViewById(R.id.result_desc);
            this.mItemEnd = (TextView) itemView.findViewById(R.id.result_num_desc);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the type string that onBindViewHolder stored on the card root.
        String tag = (String) v.getTag();
        mClickListener.onItemClick(v, tag);
    }

    private String getStrings(int id) {
        // Resolves the id against the resources of the adapter's context.
        return mContext.getResources().getString(id);
    }

    /**
     * Sets every margin to result_last_item_margin_top. On one specific Build.MODEL value, the
     * bottom margin uses recyclerview_height instead.
     */
    private void setLastItemMarginBottom(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int result_last_item_margin_top = (int) mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        if (Build.MODEL.equals("Nexus 5X")) {
            params.setMargins(result_last_item_margin_top, result_last_item_margin_top, result_last_item_margin_top, (int) mContext.getResources().getDimension(R.dimen.recyclerview_height));
        } else {
            params.setMargins(result_last_item_margin_top, result_last_item_margin_top, result_last_item_margin_top, result_last_item_margin_top);
        }
        view.setLayoutParams(params);
    }

    private void setItemMargin(View view) {
        // Gives inner rows the same side and top margins with a zero bottom margin, so spacing
        // between cards comes from the top margins alone.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int result_last_item_margin_top = (int) mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        params.setMargins(result_last_item_margin_top, result_last_item_margin_top, result_last_item_margin_top, 0);
        view.setLayoutParams(params);
    }

    /**
     * For "ru", enlarges both ignore texts and limits the title width. Seven other codes get a
     * different title width, "tl" limits the usage ignore button, and any other language keeps the
     * layout values.
     */
    private void adapteLanguage(TextView mIgnoreText, TextView mUsageTitle, TextView mUsageIgnoreBtn) {
        Log.e("Language", DeviceUtils.getLanguageCode(mContext));
        if ("ru".equals(DeviceUtils.getLanguageCode(mContext))) {
            mIgnoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.scan_result_ignore_ru));
            mUsageIgnoreBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.scan_result_ignore_ru));
            mUsageTitle.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.usage_card_title_max_width));
        } else if ("bg".equals(DeviceUtils.getLanguageCode(mContext)) || "cs".equals(DeviceUtils.getLanguageCode(mContext)) || "ro".equals(DeviceUtils.getLanguageCode(mContext))
                || "pt".equals(DeviceUtils.getLanguageCode(mContext)) || "sv".equals(DeviceUtils.getLanguageCode(mContext)) || "sk".equals(DeviceUtils.getLanguageCode(mContext))
                || "es".equals(DeviceUtils.getLanguageCode(mContext))) {
            mUsageTitle.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.usage_card_title_max_width_bg));
        } else if ("tl".equals(DeviceUtils.getLanguageCode(mContext))) {
            mUsageIgnoreBtn.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.usage_card_ignore_max_width_tl));
        }
    }
}
