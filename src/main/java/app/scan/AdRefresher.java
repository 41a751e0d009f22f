package app.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvodex.fanmenu.view.FanCenterView;
import com.elvodex.fanmenu.view.FanMenuDialog;
import com.elvodex.fanmenu.view.FanSelectTextLayout;
import com.elvodex.fanmenu.view.FanToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The fan menu's window controller. showView puts two small trigger windows in the bottom corners;
 * a swipe on one opens the fan (fan_menu_layout) as a full-screen overlay in that corner. The ring
 * picks the card (1 Favorite, 2 Toolbox, 3 Recently), whose items sit on two arcs around the
 * corner; the last item of Favorite and Toolbox opens FanMenuDialog to edit the card. Everything
 * runs on the main thread.
 */
public class AdRefresher implements ViewEventListener {

    /**
     * A card shows at most 9 loaded items. Favorite and Toolbox then add the edit item, so up to
     * 10 views are laid out.
     */
    private static final int MAX_ITEMS = 9;
    /**
     * The first 4 items sit on the inner arc (150dp); the rest sit on the outer arc (230dp).
     */
    private static final int INNER_RING_COUNT = 4;

    /**
     * Lazily created and not synchronized; callers stay on the main thread.
     */
    private static AdRefresher instance;

    private final Context context;
    private final WindowManager windowManager;
    private View leftTrigger;
    private View rightTrigger;
    private ViewGroup menuView;
    private FanSelectTextLayout selectTextLayout;
    private FrameLayout itemsLayout;
    private FrameLayout adContainer;
    private FanToast toast;
    private FanMenuDialog dialog;
    private LockerHelper.ViewCallback viewCallback;
    /**
     * 1 is the bottom-left corner; any other value is bottom-right.
     */
    private int positionState = 0;
    /**
     * Kept across openings so the fan reopens on the last card; 1 (Favorite) at first.
     */
    private int cardType = 1;
    /** Item views hold their ToolboxItemView holders here, since ToolboxItem keeps them weakly. */
    private final List<ItemHolder> holders = new ArrayList<ItemHolder>();

    private AdRefresher(Context context) {
        // The singleton outlives any caller, so it keeps only the application context.
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static AdRefresher get(Context context) {
        if (instance == null) {
            instance = new AdRefresher(context);
        }
        return instance;
    }

    public static void showView(Context context) {
        get(context).addTriggers();
    }

    public static void removeView(Context context) {
        if (instance != null) {
            instance.removeTriggers();
        }
    }

    public static void dismissMenu(Context context) {
        if (instance != null) {
            instance.closeMenu();
        }
    }

    public static boolean isMenuShowing(Context context) {
        // menuView is non-null exactly while the fan window is on screen.
        return instance != null && instance.menuView != null;
    }

    public static void dismissDialog(Context context) {
        if (instance != null && instance.dialog != null) {
            // The dialog is a child view of the fan window, not a window of its own.
            instance.menuView.removeView(instance.dialog);
            instance.dialog = null;
        }
    }

    public static void showToast(Context context, String text) {
        if (instance != null) {
            instance.showFanToast(text);
        }
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void onToastHidden(Context context) {
        if (instance != null && instance.toast != null) {
            ((ViewGroup) instance.toast.getParent()).removeView(instance.toast);
            instance.toast = null;
        }
    }

    public static void setViewCallback(Context context, LockerHelper.ViewCallback callback) {
        get(context).viewCallback = callback;
    }

    /** Loads new content into the fan's ad container while the fan is open. */
    public static void refresh(Context context) {
        // adContainer belongs to the open fan window; it is only used while menuView is set.
        if (instance != null && instance.menuView != null && instance.viewCallback != null) {
            instance.adContainer.removeAllViews();
            instance.viewCallback.onInflate(instance.adContainer);
        }
    }

    /**
     * Closes the fan before removing the triggers, then drops the instance so the next showView
     * builds a new one.
     */
    public static void release() {
        if (instance != null) {
            instance.closeMenu();
            instance.removeTriggers();
            instance = null;
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel, e.g. 28dp at density 2.625 is 73.5, plus 0.5 gives 74.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private WindowManager.LayoutParams windowParams(int width, int height, int gravity, int flags) {
        // Overlay windows above other apps; translucent so undrawn parts show what is below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_PHONE, flags, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    private void addTriggers() {
        // The two triggers are always added and removed together, so leftTrigger stands for both.
        if (leftTrigger != null) {
            return;
        }
        // The argument becomes positionState: 1 for the left corner, 0 for the right.
        leftTrigger = createTrigger(1);
        rightTrigger = createTrigger(0);
        // Not focusable and not touch-modal, so keys and touches outside the 24x48dp strip reach
        // the app below.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.addView(leftTrigger, windowParams(dp(24), dp(48), Gravity.BOTTOM | Gravity.LEFT, flags));
        windowManager.addView(rightTrigger, windowParams(dp(24), dp(48), Gravity.BOTTOM | Gravity.RIGHT, flags));
    }

    private void removeTriggers() {
        if (leftTrigger != null) {
            windowManager.removeView(leftTrigger);
            windowManager.removeView(rightTrigger);
            leftTrigger = null;
            rightTrigger = null;
        }
    }

    /** A swipe of more than the touch slop that starts on the trigger opens the fan in its corner. */
    private View createTrigger(final int position) {
        View trigger = new View(context);
        final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used because the trigger window is only 24dp wide and
                // view coordinates would be relative to it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Later MOVE events of the same swipe arrive after the fan is open; the
                        // menuView check keeps them from opening it again.
                        if (menuView == null && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > slop) {
                            openMenu(position);
                        }
                        break;
                }
                // Consuming every event, including DOWN, keeps the MOVE events of the gesture
                // coming to this listener.
                return true;
            }
        });
        return trigger;
    }

    void openMenu(int position) {
        if (menuView != null) {
            return;
        }
        positionState = position;
        int gravity = Gravity.BOTTOM | (position == 1 ? Gravity.LEFT : Gravity.RIGHT);
        menuView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fan_menu_layout, null);
        itemsLayout = (FrameLayout) menuView.findViewById(R.id.fan_menu_items);
        adContainer = (FrameLayout) menuView.findViewById(R.id.fan_menu_ad_container);
        selectTextLayout = (FanSelectTextLayout) menuView.findViewById(R.id.fan_menu_select_text);
        FanCenterView centerView = (FanCenterView) menuView.findViewById(R.id.fan_menu_center);
        ((FrameLayout.LayoutParams) selectTextLayout.getLayoutParams()).gravity = gravity;
        ((FrameLayout.LayoutParams) centerView.getLayoutParams()).gravity = gravity;
        selectTextLayout.setPositionState(position);
        centerView.setPositionState(position);
        selectTextLayout.setSelectCardChangeListener(this);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        };
        centerView.setOnClickListener(close);
        menuView.setOnClickListener(close);
        // Full screen and focusable, unlike the triggers, so it takes all touches; a tap on the
        // background closes it.
        windowManager.addView(menuView, windowParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN));
        // Fills the items for the card shown last time; menuView is already set, so the method
        // doesn't return early.
        onSelectCardChanged(cardType);
        if (viewCallback != null) {
            viewCallback.onInflate(adContainer);
        }
    }

    private void closeMenu() {
        if (menuView != null) {
            windowManager.removeView(menuView);
            menuView = null;
            // The dialog and the toast were children of menuView and go away with its window; only
            // the references are cleared here.
            dialog = null;
            toast = null;
            // The holders belong to the removed item views.
            holders.clear();
        }
    }

    private void showFanToast(String text) {
        if (menuView == null) {
            return;
        }
        if (toast == null) {
            // The parent is passed only for layout params; the toast is attached by the next line.
            toast = (FanToast) LayoutInflater.from(context).inflate(R.layout.fan_toast, menuView, false);
            menuView.addView(toast);
            toast.animateIn();
        }
        toast.showText(text);
    }

    private void openDialog() {
        if (dialog != null) {
            return;
        }
        dialog = (FanMenuDialog) LayoutInflater.from(context).inflate(R.layout.fan_menu_dialog, menuView, false);
        menuView.addView(dialog);
        // Card 2 edits the Toolbox list; any other card edits Favorite. Recently has no edit item,
        // so it never opens the dialog.
        dialog.loadItems(cardType == 2 ? 2 : 1, new FanMenuDialog.OnSubmitListener() {
            @Override
            public void onSubmit() {
                // Rebuilds the current card so the edited list shows at once.
                onSelectCardChanged(cardType);
            }
        });
        dialog.show();
    }

    @Override
    public void onSelectCardChanged(int type) {
        // Stored even while the fan is closed, so the next openMenu shows this card.
        cardType = type;
        if (menuView == null) {
            return;
        }
        selectTextLayout.updateTextColors(type, 0);
        itemsLayout.removeAllViews();
        holders.clear();
        List<MenuItemInfo> items = new ArrayList<MenuItemInfo>();
        ConfigLoader3 config = ConfigLoader3.getInstance();
        if (type == 3) {
            items.addAll(loadRecentItems());
        } else if (config != null) {
            items.addAll(type == 2 ? config.getToolboxItems() : config.getFavoriteItems());
        }
        // Extra items are dropped from the end, keeping the first 9.
        while (items.size() > MAX_ITEMS) {
            items.remove(items.size() - 1);
        }
        MenuItemInfo edit = null;
        if (type != 3) {
            // Added after the trim, so the edit item is always present and always last.
            edit = new MenuItemInfo(context.getString(R.string.fan_menu_edit),
                    context.getResources().getDrawable(R.drawable.fan_item_icon_add), null, null);
            items.add(edit);
        }
        int outerCount = Math.max(items.size() - INNER_RING_COUNT, 0);
        for (int i = 0; i < items.size(); i++) {
            boolean inner = i < INNER_RING_COUNT;
            int ringIndex = inner ? i : i - INNER_RING_COUNT;
            // Each arc spreads its own items over 90 degrees, offset by half a step. For example,
            // 4 inner items sit at 11.25, 33.75, 56.25 and 78.75 degrees, and 6 outer items sit at
            // 7.5, 22.5, ... 82.5.
            int ringCount = inner ? Math.min(items.size(), INNER_RING_COUNT) : outerCount;
            addItemView(items.get(i), items.get(i) == edit, inner ? dp(150) : dp(230),
                    90.0 * (ringIndex + 0.5) / ringCount);
        }
    }

    private void addItemView(final MenuItemInfo mii, final boolean isEdit, int radius, double angle) {
        View view = LayoutInflater.from(context).inflate(R.layout.fan_menu_item, itemsLayout, false);
        ItemHolder holder = new ItemHolder(view);
        holders.add(holder);
        holder.setTitle(mii.getTitle());
        holder.setItemIcon(mii.getIcon());
        int half = dp(28);
        // Items are 56dp wide (2 x 28dp); subtracting half centers each item on its point of the
        // arc.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(half * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | (positionState == 1 ? Gravity.LEFT : Gravity.RIGHT);
        // The cosine gives the distance from the corner's side edge and the sine the height above
        // the bottom. At 150dp and 45 degrees both are about 106dp, so both margins come to about
        // 78dp.
        int side = (int) (radius * Math.cos(Math.toRadians(angle))) - half;
        params.bottomMargin = (int) (radius * Math.sin(Math.toRadians(angle))) - half;
        if (positionState == 1) {
            params.leftMargin = side;
        } else {
            params.rightMargin = side;
        }
        itemsLayout.addView(view, params);
        // The edit item has no ToolboxItem; its click opens the dialog instead.
        final ToolboxItem toolboxItem = isEdit ? null : ToolboxItemFactory.createItem(context, mii);
        if (toolboxItem != null) {
            toolboxItem.bind(context, holder);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    openDialog();
                } else if (mii.getIntent() != null) {
                    // A copy, so the flag is not added to the stored intent. NEW_TASK is needed
                    // because the start uses the application context.
                    Intent intent = new Intent(mii.getIntent());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    closeMenu();
                } else if (toolboxItem != null && toolboxItem.execute(context)) {
                    // The item opened a screen of its own (calculator, screenshot, settings).
                    closeMenu();
                }
            }
        });
    }

    /** The apps of the recent tasks, newest first, without this app. */
    private List<MenuItemInfo> loadRecentItems() {
        List<MenuItemInfo> result = new ArrayList<MenuItemInfo>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<String> seen = new ArrayList<String>();
        // Asks for twice the cap, because this app, repeated packages and apps without a launch
        // intent are skipped. The caller trims the result to MAX_ITEMS.
        for (ActivityManager.RecentTaskInfo task : am.getRecentTasks(MAX_ITEMS * 2, ActivityManager.RECENT_IGNORE_UNAVAILABLE)) {
            if (task.baseIntent == null || task.baseIntent.getComponent() == null) continue;
            String pkg = task.baseIntent.getComponent().getPackageName();
            // A package seen in an earlier, newer task is not listed again.
            if (pkg.equals(context.getPackageName()) || seen.contains(pkg)) continue;
            Intent launch = pm.getLaunchIntentForPackage(pkg);
            if (launch == null) continue;
            ResolveInfo ri = pm.resolveActivity(launch, 0);
            if (ri == null) continue;
            seen.add(pkg);
            result.add(new MenuItemInfo(String.valueOf(ri.loadLabel(pm)), ri.loadIcon(pm), launch, pkg));
        }
        return result;
    }

    /**
     * Only onSelectCardChanged is used; the other listener callbacks do nothing.
     */
    @Override
    public void onViewVisibilityChanged(View v, boolean visible) {
    }

    @Override
    public void onViewIndexChanged(View v, int newIndex) {
    }

    @Override
    public void onViewStateChanged(View v, MenuItemInfo newState) {
    }

    @Override
    public void onDrag(float x, float y, MenuItemInfo state, boolean flingFinished, boolean manually) {
    }

    @Override
    public void onDirectionChanged(int tag) {
    }

    /** The icon and title of one fan item, as the ToolboxItemView its toggle updates. */
    static class ItemHolder implements ToolboxItemView {
        final ImageView iconView;
        final TextView titleView;

        ItemHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.fan_menu_item_icon);
            titleView = (TextView) view.findViewById(R.id.fan_menu_item_title);
        }

        @Override
        public void setTitle(String title) {
            titleView.setText(title);
        }

        @Override
        public void setItemIcon(Drawable icon) {
            iconView.setImageDrawable(icon);
        }
    }
}
