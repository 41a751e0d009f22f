/*
 * Shows the outcome of a security scan or deep scan as a list of cards under a header whose title,
 * problem count and background colour follow the current security level. The user can resolve
 * cards one at a time or run a one-key process over all of them. initData fills mDatas from
 * ScanManager according to the starting level, and a SAFETY result goes straight to
 * ResultSafetyActivity. During the one-key run, oneKeyProcess handles the card at processPosition,
 * and startExitAnimation removes it and posts PROCESS_ISSUES, repeating until the list is empty.
 * Single-card actions go through processSingleProblem, deleteSingleItem or handleSingleTrojan, and
 * each removal recomputes the header from the first remaining card.
 */
package com.mob.expedite.activity;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.LibConstants;
import com.mob.expedite.R;
import com.mob.expedite.adapter.ScanResultAdapter;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.ScanResultInfo;
import com.mob.expedite.entity.info.VirusEntity;
import com.mob.expedite.event.ScanResultEvent;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.ui.OpenPermissionDialog;
import com.mob.expedite.utils.anim.SlideInLeftAnimator;
import com.mob.expedite.view.ScanResultDialog;
import com.mob.expedite.view.UsagePayDialog;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lorbevik.applock.activity.AppLockerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.scan.AppInfo2;
import app.scan.DeepCleanEvents;
import app.scan.DeviceUtils;
import app.scan.EventCenter;
import app.scan.FileUtil2;
import app.scan.ScanResultEvents;
import app.scan.ScanTransferDialog;
import app.scan.SettingsPrefs;
import app.scan.VisibleItemsHelper;

/**
 * sourceFromId and mPreferences are used in this class without being declared here, so they are
 * inherited from BaseScanActivity.
 */
public class ScanResultActivity extends BaseScanActivity implements View.OnClickListener {

  /**
   * Message code for the handler that plays the slide-in animation when the screen first opens.
   */
  private final int INIT_ANIMATION = 0;

  /**
   * CLEAR_MEMORY and CLIPBOARD_PRIVACY are passed to ScanResultDialog as dialog types, while the
   * other values are request codes for startActivityForResult and come back in onActivityResult.
   */
  private final int CLEAR_MEMORY = 11;
  private final int CLIPBOARD_PRIVACY = 22;
  private final int BROWSING = 33;
  private final int SEARCH = 44;
  private final int PRIVACY = 55;
  private final int UNINSTALLAPP = 66;

  // 一键处理
  private final int PROCESS_ISSUES = 100;
  /**
   * START_PROGRESS fills the progress bar on an OtherViewHolder card, and START_PROGRESS_TWO fills
   * the one on a HeadViewHolder card; both step by 10 every 30 ms.
   */
  private final int START_PROGRESS = 200;
  private final int START_PROGRESS_TWO = 250;
  private final int OPEN_USAGE = 77;
  private final int APPLOCK_ONE = 88;
  private final int APPLOCK_TWO = 99;
  private final int VULNERABILTY = 111;
  private final int USAGE_PAY = 122;

  private ScanTransferDialog safeDialog;

  private ViewGroup mRoot;
  private CoordinatorLayout mCoordinator;
  private AppBarLayout mAppBar;
  private Toolbar mToolbar;
  private TextView mToobarTitle;
  private RelativeLayout mBack, mWhiteList;
  private TextView mResultState, mProblemNum;
  private RecyclerView mRecycler;
  private Button mProcess;

  private RelativeLayout mRlBtn;
  private LinearLayout mTopContent;
  /**
   * Read from the launching intent; it picks between security-scan and deep-scan behaviour
   * throughout the class.
   */
  private AppEntity.ProcessType processType;

  /**
   * This same list instance is handed to ScanResultAdapter, so every add or remove here must be
   * followed by a notify call for the list to stay in step.
   */
  private List<ScanResultInfo> mDatas = new ArrayList<>();
  private ScanResultAdapter mAdapter;

  private int problemNum;
  /**
   * Junk bytes still shown on the GARBAGE card; it is seeded from the junk size and shrinks on
   * each progress tick.
   */
  private long currentGarbage;
  /**
   * The level when the screen opened; it is set once in initData and decides which header
   * transitions apply later.
   */
  private VirusEntity.SecurityLevel startLevel;
  private ScanManager mScanManager;
  /**
   * True when the card's own button started the action, and false during the one-key run; results
   * coming back from other screens read it to decide between removing just that card and moving on
   * to the next one.
   */
  private boolean isSingeDelete = false;
  /**
   * Index of the card being processed; the one-key run stays at 0 because each finished card is
   * removed, and it only moves forward when an uninstall is declined.
   */
  private int processPosition = 0;
  /**
   * Set to false when the PERMISSION placeholder card is added, so the problem counts subtract
   * that card.
   */
  private boolean isHaveRiskApp = true;
  /**
   * Percentage for the card progress animations; it runs 0, 10, …, 100 and is reset to 0 once it
   * passes 100.
   */
  private int progress;
  /**
   * Colour resource id currently shown behind the header, used as the start colour of the next
   * background transition.
   */
  private int mStartColor;
  private int mEndColor;
  /**
   * Main-thread handler that drives the animations and the delayed steps of the one-key run; all
   * pending messages are removed in onDestroy.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case INIT_ANIMATION:
          // The list slides up from 1.5 times its own height over 700 ms, and the app bar slides
          // up from 1.4 times its height over 500 ms.
          TranslateAnimation recyTrans =
              new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                  Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0);

          TranslateAnimation toobarTrans =
              new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                  Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0);

          final TranslateAnimation showButton =
              new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                  Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0);

          toobarTrans.setDuration(500);
          recyTrans.setDuration(700);
          showButton.setDuration(100);

          toobarTrans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              // initAnimation made the toolbar invisible, so it is shown only once the app bar has
              // slid into place.
              mToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });

          recyTrans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
              // Each time the list slides in, it starts at the top card.
              mRecycler.scrollToPosition(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              // The process button stays hidden until the list has finished sliding in, then
              // slides in itself over 100 ms.
              mRlBtn.setVisibility(View.VISIBLE);
              mRlBtn.startAnimation(showButton);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
          });
          mAppBar.startAnimation(toobarTrans);
          mRecycler.startAnimation(recyTrans);
          break;

        case START_PROGRESS:
          // A card that is off screen has no view holder, and null fails the instanceof check, so
          // the tick does nothing and no further message is posted.
          RecyclerView.ViewHolder viewHolderTwo =
              mRecycler.findViewHolderForAdapterPosition(processPosition);
          if (viewHolderTwo instanceof ScanResultAdapter.OtherViewHolder) {
            ScanResultAdapter.OtherViewHolder holder =
                (ScanResultAdapter.OtherViewHolder) viewHolderTwo;
            holder.mProgressClean.setProgress(progress);

            // 垃圾卡片随进度更新剩余大小
            if (mDatas.get(processPosition).getType().equals("GARBAGE")) {
              // The remainder shrinks by the current percentage on each tick; for example, 100 MB
              // stays 100 MB at progress 0, becomes 90 MB at 10 and 72 MB at 20, and reaches 0 at
              // 100.
              currentGarbage = (long) (currentGarbage * (1 - progress / 100.0f));
              holder.mItemNum.setText(DeviceUtils.formatSizeWithUnit(currentGarbage));
            }

            // Eleven ticks (0 through 100) are shown about 30 ms apart; the increment to 110 then
            // ends the animation and removes the card.
            progress += 10;

            // Resetting here lets the next card's animation start from zero.
            if (progress > 100) {
              progress = 0;
              startExitAnimation();
            } else {
              handler.sendEmptyMessageDelayed(START_PROGRESS, 30);
            }
          }
          break;
        case START_PROGRESS_TWO:
          RecyclerView.ViewHolder viewHolderAll =
              mRecycler.findViewHolderForAdapterPosition(processPosition);

          if (viewHolderAll instanceof ScanResultAdapter.HeadViewHolder) {
            ScanResultAdapter.HeadViewHolder holder =
                (ScanResultAdapter.HeadViewHolder) viewHolderAll;
            holder.mProgress.setProgress(progress);
            progress += 10;
            if (progress > 100) {
              progress = 0;
              startExitAnimation();
            } else {
              handler.sendEmptyMessageDelayed(START_PROGRESS_TWO, 30);
            }
          }
          break;
        // Posted by startExitAnimation 250 ms after a card is removed, so the one-key run moves on
        // to the next card.
        case PROCESS_ISSUES:
          if (mDatas.size() >= 0) {
            oneKeyProcess();
          }
          break;
      }
    }
  };

  @Override
  protected boolean isHaveToolbar() {
    return true;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // initHeadView must run before initData, because the SAFETY branch of initData uses mRoot,
    // mCoordinator and mRlBtn. initHeadViewDatas must follow initData, because it counts mDatas.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_scan_result);
    initHeadView();
    initData();

    // In the SAFETY case initData has already started the result page and called finish(), so the
    // list, animations and listeners are never set up and mRecycler stays null.
    if (startLevel != VirusEntity.SecurityLevel.SAFETY) {
      // 如果不是安全就处理
      initHeadViewDatas();
      initResultView();
      initAnimation();
      initListener();
      ScanResultEvents.reportScanResultShow();
    }
  }

  /**
   * Posts HideSafeResultActivity, then opens ResultSafetyActivity with the source and process
   * type. The "scanState" extra set to "safe" is added only when the scan was safe from the start,
   * and passing 0 to overridePendingTransition switches the window transition off.
   */
  private void gotoDealResultPage(boolean isBackWithoutDialog) {
    // 隐藏处理安全弹框
    ScanResultEvent.HideSafeResultActivity hideSafeResultActivity =
        new ScanResultEvent.HideSafeResultActivity();
    EventCenter.getDefault().post(hideSafeResultActivity);

    Intent intent = new Intent(this, ResultSafetyActivity.class);
    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
    if (isBackWithoutDialog) {
      intent.putExtra("scanState", "safe");
    }
    intent.putExtra(Constant.ProcessKey.ProcessType, processType);
    startActivity(intent);
    overridePendingTransition(0, 0);
  }

  private void initData() {
    // The launching intent must carry this extra; if it is absent, processType is null and the
    // equals call below throws.
    processType =
        (AppEntity.ProcessType) (getIntent().getSerializableExtra(Constant.ProcessKey.ProcessType));
    mScanManager = ScanManager.getInstance();

    // A security scan takes its level from the manager, while a deep scan derives it from the
    // virus and risk maps.
    if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
      // 在安全扫描中，此处从扫描管理器读取
      startLevel = mScanManager.getSecurityLevel();
    } else {
      // 深扫中根据病毒和隐私风险的数量计算等级
      startLevel = checkDeepSecurityLevel();
    }

    // Each level adds its own cards and then the placeholder cards; a SAFETY result adds none and
    // leaves this screen at once.
    switch (startLevel) {
      case SAFETY:
        // 处于安全状态下的时候跳到处理结果页面
        mRoot.setBackgroundColor(getResources().getColor(R.color.blue_main));
        mCoordinator.setVisibility(View.GONE);
        mRlBtn.setVisibility(View.GONE);
        gotoDealResultPage(true);
        finish();
        break;
      // In a deep scan the OPTIMIZABLE case adds no junk card, only placeholders.
      case OPTIMIZABLE:
        // 剩个垃圾处理
        if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
          addOptimizableDatas();
        }
        // 补全风险状态和病毒状态
        addEmptyCardDatas();
        break;

      case RISK:
        // 如果是风险所有检测结果都展示，隐私泄露，和优化
        addRiskDatas();
        // 补全风险状态和病毒状态
        addEmptyCardDatas();
        break;

      case DANGER:
        // 如果是危险的，所有检测的结果都显示出来排列
        addDangerDatas();
        // 补全风险状态和病毒状态
        addEmptyCardDatas();
        break;
    }

    // Only a security scan stores its level back in the manager; changeTopDataIn… does the same
    // after every removal.
    if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
      mScanManager.setLastSecurityLevel(startLevel);
    }
  }

  // 危险的补全
  private void addDangerDatas() {
    // 安全扫描中
    if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
      //增加安全锁
      if (mScanManager.isLockerRisk()) {
        // Cards are appended in severity order: lock, usage permission, protection, trojans and
        // vulnerability come before the risk and junk cards added by addRiskDatas. Because
        // updateCurrentSecurityLevel reads only the first card, this order keeps the level at
        // DANGER while any of those cards remains. Adding a lock card also records the current
        // time in preferences.
        addDatas("APPLOCK_ONE", null);
        mPreferences.setResultAppLockOneLastTime(System.currentTimeMillis());
      }
      // 用量权限卡片
      if (mScanManager.isPermissionRisk()) {
        addDatas("APPLOCK_TWO", null);
        mPreferences.setResultAppLockTwoLastTime(System.currentTimeMillis());
      }
      // 实时防护
      if (!SettingsPrefs.getInstance().isRealTimeProtection()) {
        addDatas("PROTECTION", null);
      }
    }
    // 木马
    if (mScanManager.hasVirus()) {
      Map<String, AppInfo> tempDatas = mScanManager.getVirusMap();
      // One card is added for each virus map entry. A security scan uses TROJAN cards, whose
      // installed app is uninstalled, and a deep scan uses TROJAN_FILE cards, whose file is
      // deleted.
      for (Iterator i = tempDatas.keySet().iterator(); i.hasNext(); ) {
        Object key = i.next();
        AppInfo mAppInfo = tempDatas.get(key);
        if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
          addDatas("TROJAN", mAppInfo);
        } else {
          addDatas("TROJAN_FILE", mAppInfo);
        }
      }
    }
    // 漏洞
    if (mScanManager.isDangerCardShown() && processType.equals(
        AppEntity.ProcessType.SECURITY_SCAN)) {
      // The vulnerability card appears only in a security scan, and only when the manager says the
      // danger card is shown.
      addDatas("VULNERABILITY", null);
    }

    addRiskDatas();
  }

  //增加风险相关类的列表
  private void addRiskDatas() {
    // PAY is not among the types that updateCurrentSecurityLevel recognises, so when a PAY card is
    // first in the list the level reads as SAFETY.
    if (mScanManager.isPayProtectNeeded()) {
      addDatas("PAY", null);
      ScanManager.getInstance().savePayScanTime();
    }
    // 隐私
    if (mScanManager.hasRisk()) {
      // All privacy risks share one card, which carries the whole risk map.
      addDatas("PRIVACY", mScanManager.getRiskMap());
    }
    // 安全扫描中多出4个
    if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
      // 浏览记录
      if (mScanManager.hasBrowserHistory()) {
        addDatas("BROWSING", mScanManager.getBrowsInfos());
      }
      // 搜索
      if (mScanManager.hasSearchHistory()) {
        addDatas("SEARCH", mScanManager.getSearchInfos());
      }
      // 剪贴板
      if (mScanManager.hasClipboard()) {
        addDatas("CLIPBOARD", mScanManager.readClipboard());
      }
      //优化相关的补全
      addOptimizableDatas();
    }
  }

  // 优化数据的补全
  private void addOptimizableDatas() {
    // currentGarbage is seeded here so the GARBAGE progress animation can count down from the real
    // size.
    if (mScanManager.hasJunk()) {
      addDatas("GARBAGE", mScanManager.getJunkSize());
      currentGarbage = mScanManager.getJunkSize();
    }
  }

  /**
   * Adds the VIRUS and PERMISSION placeholder cards. VIRUS is left out at DANGER, because trojan
   * cards are present then, and PERMISSION appears only when no risk exists. These placeholders
   * are excluded from getFinalSize and, in the one-key run, are simply removed.
   */
  private void addEmptyCardDatas() {
    if (startLevel != VirusEntity.SecurityLevel.DANGER) {
      addDatas("VIRUS", null);
    }
    if (!mScanManager.hasRisk()) {
      isHaveRiskApp = false;
      addDatas("PERMISSION", null);
    }
  }

  /**
   * The type string is matched literally everywhere in this class, including spellings such as
   * "USEAGE", so a new card type must use exactly the same text at every check.
   */
  private void addDatas(String type, Object info) {
    ScanResultInfo scanResultInfo = new ScanResultInfo();
    scanResultInfo.setType(type);
    scanResultInfo.setObject(info);
    mDatas.add(scanResultInfo);
  }

  private void initHeadView() {
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mRoot = (ViewGroup) findViewById(R.id.root);
    mAppBar = (AppBarLayout) findViewById(R.id.app_bar);
    mToobarTitle = (TextView) findViewById(R.id.toobar_title);
    mBack = (RelativeLayout) findViewById(R.id.rl_back);
    mWhiteList = (RelativeLayout) findViewById(R.id.rl_white_list);
    mResultState = (TextView) findViewById(R.id.tv_result_state);
    mProblemNum = (TextView) findViewById(R.id.tv_result_problems);
    mTopContent = (LinearLayout) findViewById(R.id.ll_top_content);
    mCoordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
    mRlBtn = (RelativeLayout) findViewById(R.id.rl_btn);

    initTitleColor();
  }

  private void initTitleColor() {
    // The gradient runs vertically from y 0 to the text size and is mirrored beyond that, so every
    // line of the title repeats it.
    float height = mResultState.getPaint().getTextSize();
    LinearGradient linearGradient =
        new LinearGradient(0, 0, 0, height, getResources().getColor(R.color.result_title_start),
            getResources().getColor(R.color.result_title_end), Shader.TileMode.MIRROR);
    mResultState.getPaint().setShader(linearGradient);
  }

  private void initHeadViewDatas() {
    switch (startLevel) {
      case OPTIMIZABLE:
        addHeadViewDatas(getStrings(R.string.result_state_optimizable),
            getStrings(R.string.result_state_optimizable), 0, true);

        // 整个背景变蓝色
        addHeadViewBackground(R.color.blue_main);
        mRoot.setBackgroundColor(getResources().getColor(R.color.blue_main));
        mAppBar.setBackgroundColor(getResources().getColor(R.color.blue_main));
        // The count is set to 1 but is not shown, because showProblemNum is passed as true.
        problemNum = 1;
        break;

      case RISK:
        if (isHaveRiskApp) {
          // The count leaves out placeholders. For RISK with a risk app, [PRIVACY, BROWSING,
          // GARBAGE, VIRUS] gives 3; without one, [BROWSING, GARBAGE, VIRUS, PERMISSION] gives 4 -
          // 2 = 2.
          problemNum = mDatas.size() - 1;
        } else {
          problemNum = mDatas.size() - 2;
        }
        addHeadViewDatas(getStrings(R.string.result_state_risk),
            getStrings(R.string.result_state_risk), problemNum, false);

        // 整个背景变黄色
        addHeadViewBackground(R.color.yellow_main);
        mRoot.setBackgroundColor(getResources().getColor(R.color.yellow_main));
        mAppBar.setBackgroundColor(getResources().getColor(R.color.yellow_main));

        break;

      case DANGER:
        if (isHaveRiskApp) {
          // At DANGER no VIRUS card exists, so only the PERMISSION placeholder, when present, is
          // subtracted; for example, [TROJAN, GARBAGE, PERMISSION] gives 2.
          problemNum = mDatas.size();
        } else {
          problemNum = mDatas.size() - 1;
        }

        addHeadViewDatas(getStrings(R.string.result_state_danger),
            getStrings(R.string.result_state_danger), problemNum, false);

        // 整个背景变红色
        addHeadViewBackground(R.color.red_main);
        mRoot.setBackgroundColor(getResources().getColor(R.color.red_main));
        mAppBar.setBackgroundColor(getResources().getColor(R.color.red_main));
        break;
    }
  }

  private void addHeadViewDatas(String toolbarTitle, String scanState, int problemNum,
      boolean showProblemNum) {
    mToobarTitle.setText(toolbarTitle);
    mResultState.setText(scanState);
    // The count line is shown only when showProblemNum is false and the count is non-zero;
    // otherwise it is hidden, and a security scan stores a protection mode of 0.
    if (!showProblemNum && problemNum != 0) {
      mProblemNum.setText(problemNum + " " + getStrings(R.string.result_top_problems_num));
      if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
        // A security scan passes the visible problem count to the manager as its protection mode.
        mScanManager.setProtectionMode(problemNum);
      }
    } else {
      mProblemNum.setVisibility(View.GONE);
      if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
        mScanManager.setProtectionMode(0);
      }
    }
  }

  /**
   * Stores a colour resource id as both start and end; only mStartColor is read later, as the
   * origin of background transitions.
   */
  private void addHeadViewBackground(int startColor) {
    mStartColor = startColor;
    mEndColor = startColor;
  }

  private void initResultView() {
    mRecycler = (RecyclerView) findViewById(R.id.result_desc);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    // The adapter receives the shared mDatas list together with the scan type.
    mAdapter = new ScanResultAdapter(this, mDatas, processType);
    mRecycler.setLayoutManager(linearLayoutManager);
    mRecycler.setItemAnimator(new SlideInLeftAnimator());
    mRecycler.setAdapter(mAdapter);
    mProcess = (Button) findViewById(R.id.btn_process);
    // When scrolling stops, the kinds of the visible cards are gathered into mShowAnalyseList,
    // which is reported once in onDestroy.
    mRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          List<Integer> visibleItemPostions =
              VisibleItemsHelper.getVisibleItemPositions(ScanResultActivity.this, mRecycler);
          getAnalyseEnumNum(visibleItemPostions);
        }
      }
    });
  }

  private void initListener() {
    mBack.setOnClickListener(this);
    mWhiteList.setOnClickListener(this);
    mProcess.setOnClickListener(this);

    mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The percentage is 0 when the app bar is fully expanded and 1 when it is fully collapsed;
        // with a scroll range of 0, the result is NaN and handleAlphaOnTitle takes its else
        // branch.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        handleAlphaOnTitle(percentage);
      }
    });

    mAdapter.setOnItemClickListener(new ScanResultAdapter.OnRecycleViewItemClickListener() {
      @Override
      public void onItemClick(View v, String type) {
        // Clicks less than 1000 ms after the previous accepted click are dropped; lastClickTime
        // starts at 0, so the first click always passes.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
          // ignore
          return;
        }
        lastClickTime = System.currentTimeMillis();

        if (type.equals("PRIVACY")) {
          // 隐私泄露详情页
          Intent intent = new Intent(ScanResultActivity.this, UninstallAppActivity.class);
          intent.putExtra(Constant.ProcessKey.ProcessType, processType);
          startActivityForResult(intent, PRIVACY);
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.PERMISSION);
        } else if (type.equals("BROWSING")) {
          // 浏览历史详情页
          Intent intent = new Intent(ScanResultActivity.this, BrowsingHistoryActivity.class);
          startActivityForResult(intent, BROWSING);
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.BROWSING);
        } else if (type.equals("SEARCH")) {
          // 搜索历史详情页
          Intent intent = new Intent(ScanResultActivity.this, SearchHistoryActivity.class);
          startActivityForResult(intent, SEARCH);
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.SEARCH);
        } else if (type.equals("CLIPBOARD")) {
          // 弹出清理剪切板弹窗
          handleDialogData(CLIPBOARD_PRIVACY, type);
          // 忽略剪贴板
          mScanManager.ignoreClipboard();
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.CLIP);
        } else if (type.equals("GARBAGE")) {
          handleDialogData(CLEAR_MEMORY, type);
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.JUNK);
        }
      }
    });

    mAdapter.setOnProcessDangerListener(new ScanResultAdapter.OnProcessDangerListener() {
      @Override
      public void onFinshed(String type, int position) {
        // Handles the card's own action button; each type either acts at once and removes the
        // card, or opens another screen whose result removes it.
        if ("PROTECTION".equalsIgnoreCase(type)) {
          // 开启实时防护
          ScanManager.getInstance().enableProtection();
          processSingleProblem(type);
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.REAL_TIME_PROTECTION);

        } else if ("TROJAN".equalsIgnoreCase(type)) {
          // With the flag set, the UNINSTALLAPP result removes only this card instead of
          // continuing a one-key run.
          isSingeDelete = true;
          if (position < mDatas.size()) {
            processPosition = position;
            ScanResultInfo info = mDatas.get(position);
            AppInfo mAppinfo = (AppInfo) (info.getObject());

            // 已安装则进入卸载页面并统计
            if (mAppinfo != null && AppInfo2.isAppInstalled(ScanResultActivity.this,
                mAppinfo.getPackageName())) {
              uninstallApp(mAppinfo.getPackageName());
              List<String> packnames = new ArrayList<>();
              packnames.add(mAppinfo.getPackageName());

              ScanResultEvents.reportAppProcess("0", "0", packnames);
            }
          }
        } else if (type.equalsIgnoreCase("TROJAN_FILE")) {
          // 直接删除病毒文件
          isSingeDelete = true;
          if (position < mDatas.size()) {
            processPosition = position;
            ScanResultInfo info = mDatas.get(position);
            AppInfo mAppinfo = (AppInfo) (info.getObject());
            if (mAppinfo == null) {
              return;
            }

            List<String> packnames = new ArrayList<>();
            packnames.add(mAppinfo.getPackageName());
            ScanResultEvents.reportAppProcess("0", "2", packnames);

            // The file is deleted through the manager and the card is removed at once, without
            // waiting for another screen.
            mScanManager.deleteVirusFile(mAppinfo);
            handleSingleTrojan(position);
          }
        } else if (type.equals("USEAGE")) {
          isSingeDelete = true;
          // The answer arrives in onActivityResult under OPEN_USAGE and is handled by
          // handleUsageItem.
          jumpToUsageSetting(OPEN_USAGE);
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.USAGE);
          ScanResultEvents.reportLockerUsage("3");
        } else if (type.equals("APPLOCK_ONE")) {
          // The lock screen's result is handled under APPLOCK_ONE, which removes the card whatever
          // the result code.
          SettingsPrefs.getInstance().setAppLockClickState(true);
          mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.LOCK_STATE, true);
          Intent intent = new Intent(ScanResultActivity.this, AppLockerActivity.class);
          intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
              Constant.ProcessKey.ProcessTypeFromSource.fromScanResultUsageCard);
          startActivityForResult(intent, APPLOCK_ONE);
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.APP_LOCK_GUIDE);
        } else if (type.equals("APPLOCK_TWO")) {
          isSingeDelete = true;
          mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.LOCKER_USAGE_STATE, true);
          jumpToUsageSetting(APPLOCK_TWO);
          ScanResultEvents.reportLockerUsage("3");
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.APP_LOCK_USAGE);
        } else if (type.equals("VULNERABILITY")) {
          Intent intent = new Intent(ScanResultActivity.this, VulnerabilityDetailsActivity.class);
          startActivityForResult(intent, VULNERABILTY);
          ScanResultEvents.reportScanResultCardClick(LibConstants.AnalyseScanResultEnum.VULNERABILITY);
        } else if (type.equals("PAY")) {
          // true marks this as a single-card action, so the card is removed on its own instead of
          // continuing a one-key run.
          handleUsagePay(true, type);
        }
      }

      @Override
      public void onIgnore(String type, int position) {
        try {
          //忽略木马，并直接便利删除
          if ("TROJAN".equals(type)) {
            if (position < mDatas.size()) {
              ScanResultInfo info = mDatas.get(position);
              AppInfo mAppinfo = (AppInfo) (info.getObject());
              if (mAppinfo != null) {
                // An ignored trojan is tagged with a result code, passed to the manager's ignore
                // list and then removed from the screen like a handled one.
                mAppinfo.setType(AvlConstants.ResultCodes.valueTwo);
                mScanManager.ignoreRisk(mAppinfo);

                List<String> packnames = new ArrayList<>();
                packnames.add(mAppinfo.getPackageName());
                ScanResultEvents.reportAppProcess("0", "1", packnames);

                handleSingleTrojan(position);
              }
            }
          } else if ("USEAGE".equals(type)) {
            mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID,
                false);
            processSingleProblem(type);
          } else if ("APPLOCK_TWO".equals(type)) {
            mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.LOCKER_USAGE_STATE, false);
            processSingleProblem(type);
          }
        } catch (Exception ex) {
        }
      }
    });
  }

  // 卸载应用
  private void uninstallApp(String packageName) {
    // Opens the system uninstall screen; the result comes back as UNINSTALLAPP, where an install
    // check decides whether the card goes.
    Uri packageURI = Uri.parse("package:" + packageName);
    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
    startActivityForResult(uninstallIntent, UNINSTALLAPP);
  }

  private void handleDialogData(int type, String requestCode) {
    // The parameter names are swapped in meaning: type is the dialog kind and requestCode is the
    // card type string. The card is removed only when the dialog reports dataCleaned.
    ScanResultDialog mClean = new ScanResultDialog(this, type);
    mClean.setProcessData(new ScanResultDialog.ProcessData() {
      @Override
      public void dataCleaned() {
        processSingleProblem(requestCode);
      }
    });
    mClean.show();
  }

  private void initAnimation() {
    // 初始化动画进行显示页面
    mToolbar.setVisibility(View.INVISIBLE);
    mRlBtn.setVisibility(View.INVISIBLE);
    // onCreate calls this only when the level is not SAFETY, so the message is always sent.
    if (startLevel != VirusEntity.SecurityLevel.SAFETY) {
      handler.sendEmptyMessage(INIT_ANIMATION);
    }
  }

  //更新当前的垃圾
  private void updateGarbageUI() {
    // Rewrites the privacy card's count from the current risk map size, but only while that card
    // has a view holder on screen.
    if (getPrivacyItemPosition() != -1) {
      RecyclerView.ViewHolder viewHolder =
          mRecycler.findViewHolderForAdapterPosition(getPrivacyItemPosition());
      if (viewHolder instanceof ScanResultAdapter.PrivacyViewHolder) {
        ScanResultAdapter.PrivacyViewHolder tHolder =
            (ScanResultAdapter.PrivacyViewHolder) viewHolder;
        tHolder.mItemNum.setText(
            mScanManager.getRiskMap().size() + getStrings(R.string.result_privacy_num));
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_back:
        // Back posts the same HandleDatas event as the hardware back key before closing.
        ScanResultEvent.HandleDatas safeEvent = new ScanResultEvent.HandleDatas();
        EventCenter.getDefault().post(safeEvent);

        finish();
        break;
      case R.id.rl_white_list:
        startActivity(new Intent(this, WhiteListActivity.class));
        break;
      case R.id.btn_process:
        // The one-key run always starts at the first card.
        processPosition = 0;
        oneKeyProcess();
        ScanResultEvents.reportScanResultProcess();
        break;
    }
  }

  // 一键处理按钮
  private void oneKeyProcess() {
    //扫描结束，去总结的界面跳转
    if (mDatas.size() == 0) {
      // An empty list ends the run by playing the closing animation and opening the result page; a
      // deep scan also reports the handling.
      prcessFinished();

      if (processType.equals(AppEntity.ProcessType.DEEP_SCAN)) {
        DeepCleanEvents.reportHandle();
      }
    } else {
      // Each branch either removes the card through startExitAnimation (directly or after a
      // progress animation), which reposts PROCESS_ISSUES, or waits on a dialog or another screen
      // whose answer resumes the run. A processPosition past the end of the list does nothing
      // except post the event.
      if (mDatas.size() > processPosition) {
        // 移动到当前处理的卡片上
        mRecycler.scrollToPosition(processPosition);

        final String type = mDatas.get(processPosition).getType();
        if (type.equals("PAY")) {
          handleUsagePay(false, type);
        } else if (type.equals("APPLOCK_ONE")) {
          // During the one-key run the lock card is marked false and dropped without opening the
          // lock screen.
          mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.LOCK_STATE, false);
          startExitAnimation();
        } else if (type.equals("APPLOCK_TWO")) {
          isSingeDelete = false;
          jumpToUsageSetting(APPLOCK_TWO);
          ScanResultEvents.reportLockerUsage("3");
        } else if (type.equals("VULNERABILITY")) {
          // 漏洞，标记一下
          mScanManager.markFondRisk();
          // Vulnerability uses the header-style progress, which advances only if the card at
          // processPosition has a HeadViewHolder.
          handler.sendEmptyMessageDelayed(START_PROGRESS_TWO, 20);
        } else if (type.equals("USEAGE")) {
          isSingeDelete = false;
          // Ignoring in the dialog marks usage as refused and drops the card; choosing settings
          // waits for the OPEN_USAGE result, which handleUsageItem turns into the next step.
          OpenPermissionDialog dialog = new OpenPermissionDialog(this);
          dialog.setOnIgnoreListener(new OpenPermissionDialog.OnIgnoreListner() {
            @Override
            public void onIgnore() {
              // 如果是忽略处理的，那么需要标记一下
              mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID,
                  false);
              startExitAnimation();
            }
          });
          dialog.setOnSettingListener(new OpenPermissionDialog.OnSettingListener() {
            @Override
            public void onSetting() {
              jumpToUsageSetting(OPEN_USAGE);
              ScanResultEvents.reportLockerUsage("3");
            }
          });
          dialog.show();
          ScanResultEvents.reportScanResultDialogShow("0");
        } else if (type.equals("PROTECTION")) {
          // 在处理风险的过程中开启实时防护
          mScanManager.enableProtection();
          startExitAnimation();
        } else if (type.equals("TROJAN")) {//直接卸载木马
          isSingeDelete = false;

          ScanResultInfo info = mDatas.get(processPosition);
          final AppInfo mAppinfo = (AppInfo) (info.getObject());
          // The card is not removed here; the UNINSTALLAPP result either removes it or skips past
          // it.
          uninstallApp(mAppinfo.getPackageName());
          List<String> packnames = new ArrayList<>();
          packnames.add(mAppinfo.getPackageName());
          ScanResultEvents.reportAppProcess("0", "0", packnames);
        } else if (type.equals("TROJAN_FILE")) {
          // 直接删除病毒文件
          isSingeDelete = false;

          ScanResultInfo info = mDatas.get(processPosition);
          AppInfo mAppinfo = (AppInfo) (info.getObject());
          // In the one-key run the file is deleted by its path when it exists, and the card is
          // removed without waiting.
          String mPath = mAppinfo.getFilePath();
          if (FileUtil2.isFileExists(mPath)) {
            FileUtil2.deleteFile(mPath);
          }
          startExitAnimation();

          List<String> packnames = new ArrayList<>();
          packnames.add(mAppinfo.getPackageName());
          ScanResultEvents.reportAppProcess("0", "2", packnames);
        } else if (type.equals("PRIVACY")) {
          // A security scan ignores all risks, while a deep scan removes them.
          if (processType.equals(AppEntity.ProcessType.SECURITY_SCAN)) {
            mScanManager.ignoreAllRisks();
          } else {
            mScanManager.removeAllRisks();
          }
          startExitAnimation();
        } else if (type.equals("BROWSING")) {
          mScanManager.clearBrowserHistory();
          // BROWSING, SEARCH and GARBAGE clear their data at once and then play the card progress
          // animation, whose end removes the card.
          handler.sendEmptyMessageDelayed(START_PROGRESS, 20);
        } else if (type.equals("SEARCH")) {
          mScanManager.clearSearchHistory();
          handler.sendEmptyMessageDelayed(START_PROGRESS, 20);
        } else if (type.equals("CLIPBOARD")) {
          mScanManager.clearClipboard();
          startExitAnimation();
        } else if (type.equals("GARBAGE")) {
          // 垃圾清扫
          mScanManager.cleanJunk();
          handler.sendEmptyMessageDelayed(START_PROGRESS, 20);
        } else if (type.equals("VIRUS") || type.equals("PERMISSION")) {
          startExitAnimation();
        }
      }
    }

    //更新界面
    ScanResultEvent.HandleDatas safeEvent = new ScanResultEvent.HandleDatas();
    EventCenter.getDefault().post(safeEvent);
  }

  // 全部处理完毕，播放结束动画后跳转
  private void prcessFinished() {
    // When the toolbar title is showing, only the back and whitelist buttons are hidden; otherwise
    // the whole toolbar is hidden.
    if (mToobarTitle.getVisibility() == View.VISIBLE) {
      mBack.setVisibility(View.INVISIBLE);
      mWhiteList.setVisibility(View.INVISIBLE);
    } else {
      mToolbar.setVisibility(View.INVISIBLE);
    }
    mRlBtn.setVisibility(View.INVISIBLE);
    mRecycler.setVisibility(View.INVISIBLE);
    mRoot.setBackgroundResource(R.color.blue_main);
    mAppBar.setBackgroundResource(R.color.blue_main);

    // The app bar slides down by five times its own height over 300 ms, and setFillAfter keeps it
    // there until the screen closes.
    TranslateAnimation finishBtn =
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 5.0f);

    finishBtn.setDuration(300);
    finishBtn.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        //扫描结束，去总结的界面
        gotoDealResultPage(false);
        finish();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    finishBtn.setFillAfter(true);
    mAppBar.startAnimation(finishBtn);

    processPosition = 0;
  }

  public void onScanLevelChange(VirusEntity.SecurityLevel oldLevel,
      VirusEntity.SecurityLevel newLevel) {
  }

  /**
   * The start and end values are colour resource ids, compared before they are resolved, so an
   * equal id skips the animation. The animator sets the view's backgroundColor property.
   */
  private void startBackgroundAnimator(View view, int duration, int startColor, int endColor) {
    if (startColor != endColor) {
      ValueAnimator mAnimator = ObjectAnimator.ofInt(view, "backgroundColor",
          getResources().getColor(startColor), getResources().getColor(endColor));
      mAnimator.setDuration(duration);
      // ArgbEvaluator blends each colour channel separately; plain integer interpolation of packed
      // ARGB values would pass through unrelated colours.
      mAnimator.setEvaluator(new ArgbEvaluator());
      mAnimator.start();
    }
  }

  /**
   * Removes the card at processPosition, refreshes the adapter and, 250 ms later, sends
   * PROCESS_ISSUES, so oneKeyProcess picks up the card that has moved into the same index. The
   * header is updated at once.
   */
  private void startExitAnimation() {
    try {
      // 处理完毕之后移除View
      if (processPosition >= 0 && processPosition < mDatas.size()) {
        mDatas.remove(processPosition);
        mAdapter.notifyItemRemoved(processPosition);
      }

      mAdapter.notifyDataSetChanged();
      handler.sendEmptyMessageDelayed(PROCESS_ISSUES, 250);
      // 根据设置的数据更改上面的数据
      changeTopDataInOnekeyProcess(250);
    } catch (Exception ex) {
    }
  }

  // 复位完成后的风险等级，由列表第一项决定
  private VirusEntity.SecurityLevel updateCurrentSecurityLevel() {
    // Only the first card decides the level. [GARBAGE, VIRUS] gives OPTIMIZABLE, [VIRUS,
    // PERMISSION] or a first PAY card gives SAFETY, and an empty list gives null.
    VirusEntity.SecurityLevel currentLevel = null;
    Iterator<ScanResultInfo> iterator = mDatas.iterator();
    if (iterator.hasNext()) {
      ScanResultInfo info = iterator.next();
      if (info.getType().equals("PROTECTION") || info.getType().equals("TROJAN_FILE") || info
          .getType().equals("TROJAN") || info.getType().equals("USEAGE") || info.getType()
          .equals("APPLOCK_ONE") || info.getType().equals("APPLOCK_TWO") || info.getType()
          .equals("VULNERABILITY")) {
        currentLevel = VirusEntity.SecurityLevel.DANGER;
      } else if (info.getType().equals("PRIVACY") || info.getType().equals("BROWSING") || info
          .getType().equals("SEARCH") || info.getType().equals("CLIPBOARD")) {
        currentLevel = VirusEntity.SecurityLevel.RISK;
      } else if (info.getType().equals("GARBAGE")) {
        currentLevel = VirusEntity.SecurityLevel.OPTIMIZABLE;
      } else {
        currentLevel = VirusEntity.SecurityLevel.SAFETY;
      }
    }
    return currentLevel;
  }

  private void changeTopDataInOnekeyProcess(int duration) {
    // 根据数据去更新头部
    VirusEntity.SecurityLevel currentLevel = updateCurrentSecurityLevel();

    // With an empty list, null is stored as the last level.
    if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
      mScanManager.setLastSecurityLevel(currentLevel);
    }

    // From DANGER, an OPTIMIZABLE first card turns the background blue, while DANGER or RISK only
    // rewrite the title and count without changing colour. SAFETY or null leave the header
    // unchanged.
    if (startLevel == VirusEntity.SecurityLevel.DANGER) {
      if (currentLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
        // 从危险到优化的变化
        changeTopDataForOptimizable(duration);
      } else if (currentLevel == VirusEntity.SecurityLevel.DANGER) {
        changeTopDataForDanger(true);
      } else if (currentLevel == VirusEntity.SecurityLevel.RISK) {
        changeTopDataForDanger(false);
      }
    } else if (startLevel == VirusEntity.SecurityLevel.RISK) {
      if (currentLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
        changeTopDataForOptimizable(duration);
      } else if (currentLevel == VirusEntity.SecurityLevel.RISK) {
        changeTopDataForRisk(duration, false, false);
      }
    }
  }

  /**
   * Unlike the one-key version, a single removal from DANGER to RISK fades the background to
   * yellow, and SAFETY is treated like OPTIMIZABLE. A screen that started at OPTIMIZABLE keeps its
   * header.
   */
  private void changeTopDataInSingleProcess(int duration) {
    // 根据数据去更新头部
    VirusEntity.SecurityLevel currentLevel = updateCurrentSecurityLevel();

    if (processType == AppEntity.ProcessType.SECURITY_SCAN) {
      mScanManager.setLastSecurityLevel(currentLevel);
    }

    if (startLevel == VirusEntity.SecurityLevel.DANGER) {
      if (currentLevel == VirusEntity.SecurityLevel.DANGER) {
        changeTopDataForDanger(true);
      } else if (currentLevel == VirusEntity.SecurityLevel.RISK) {
        changeTopDataForRisk(duration, true, true);
      } else if (currentLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
        changeTopDataForOptimizable(duration);
      } else if (currentLevel == VirusEntity.SecurityLevel.SAFETY) {
        changeTopDataForOptimizable(duration);
      }
    } else if (startLevel == VirusEntity.SecurityLevel.RISK) {
      if (currentLevel == VirusEntity.SecurityLevel.RISK) {
        changeTopDataForRisk(duration, false, false);
      } else if (currentLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
        changeTopDataForOptimizable(duration);
      } else if (currentLevel == VirusEntity.SecurityLevel.SAFETY) {
        changeTopDataForOptimizable(duration);
      }
    } else if (startLevel == VirusEntity.SecurityLevel.OPTIMIZABLE) {
    }
  }

  private void changeTopDataForDanger(boolean isDanger) {
    int stateTitle =
        isDanger ? R.string.result_state_danger : R.string.result_state_risk;
    // For example, [TROJAN, PRIVACY, GARBAGE] with a risk app gives 3, and [TROJAN, GARBAGE,
    // PERMISSION] gives 2.
    int problemNum = isHaveRiskApp ? mDatas.size() : mDatas.size() - 1;

    addHeadViewDatas(getStrings(stateTitle), getStrings(stateTitle), problemNum, false);
  }

  private void changeTopDataForRisk(int duration, boolean first, boolean isDanger) {
    // The first switch to RISK fades both backgrounds from the current colour to yellow and
    // records yellow as the new start colour.
    if (first) {
      startBackgroundAnimator(mRoot, duration, mStartColor, R.color.yellow_main);
      startBackgroundAnimator(mAppBar, duration, mStartColor, R.color.yellow_main);
      mStartColor = R.color.yellow_main;
    }
    int problemNum = 0;
    // isDanger means the list started at DANGER and has no VIRUS placeholder. Otherwise VIRUS is
    // subtracted too, so [BROWSING, GARBAGE, VIRUS, PERMISSION] gives 4 - 2 = 2.
    if (isDanger) {
      problemNum = isHaveRiskApp ? mDatas.size() : mDatas.size() - 1;
    } else {
      problemNum = isHaveRiskApp ? mDatas.size() - 1 : mDatas.size() - 2;
    }
    // 如果列表元素为0的时候处理就是安全
    addHeadViewDatas(getStrings(R.string.result_state_risk),
        getStrings(R.string.result_state_risk), problemNum, false);
  }

  /**
   * Both backgrounds fade to blue, the count is hidden and, for a security scan, the protection
   * mode drops to 0.
   */
  private void changeTopDataForOptimizable(int duration) {
    // 背景开始向蓝色过渡
    startBackgroundAnimator(mRoot, duration, mStartColor, R.color.blue_main);
    startBackgroundAnimator(mAppBar, duration, mStartColor, R.color.blue_main);
    mStartColor = R.color.blue_main;
    addHeadViewDatas(getStrings(R.string.result_state_optimizable),
        getStrings(R.string.result_state_optimizable), 0, true);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Vulnerability, privacy, search and browsing cards are removed only when the detail screen
      // returned a result code equal to the request code; the lock card is removed whatever the
      // result code.
      case VULNERABILTY:
        if (resultCode == requestCode) {
          mScanManager.markFondRisk();
          processSingleProblem("VULNERABILITY");
        }
        break;
      case APPLOCK_ONE:
        processSingleProblem("APPLOCK_ONE");
        break;
      case OPEN_USAGE:
        handleUsageItem(OPEN_USAGE, "USEAGE");
        break;
      case APPLOCK_TWO:
        handleUsageItem(APPLOCK_TWO, "APPLOCK_TWO");
        break;
      case USAGE_PAY:
        handleUsageItem(USAGE_PAY, "PAY");
        break;
      case PRIVACY:
        if (resultCode == requestCode) {
          processSingleProblem("PRIVACY");
        }
        // The privacy card's app list is refreshed even when the card stays, since some apps may
        // have been handled.
        changePrivacyAppNum();
        break;
      case SEARCH:
        if (resultCode == requestCode) {
          processSingleProblem("SEARCH");
        }
        break;
      case BROWSING:
        if (resultCode == requestCode) {
          processSingleProblem("BROWSING");
        }
        break;
      case UNINSTALLAPP:
        // If the app is still installed, a one-key run moves processPosition one step forward and
        // continues, leaving the card in place; a single action just resets the index. If it was
        // removed, its virus file is deleted and, 500 ms later, the card goes.
        if (mDatas.size() > processPosition) {
          ScanResultInfo info = mDatas.get(processPosition);
          if (info.getType().equalsIgnoreCase("TROJAN")) {
            final AppInfo result = (AppInfo) (info.getObject());
            if (AppInfo2.isAppInstalled(this, result.getPackageName())) {
              ScanResultEvents.reportUninstallResult("0", "1", result.getPackageName());
              if (!isSingeDelete) {
                // For example, if the TROJAN at index 0 is kept, the run handles index 1, and
                // later removals also happen at index 1, so the kept card stays at the top.
                processPosition += 1;
                oneKeyProcess();
              } else {
                processPosition = 0;
              }
            } else {
              ScanResultEvents.reportUninstallResult("0", "0", result.getPackageName());
              // 删除病毒文件
              mScanManager.deleteVirusFile(result);

              handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  if (isSingeDelete) {
                    handleSingleTrojan(processPosition);
                    processPosition = 0;
                  } else {
                    // 进行退出动画
                    startExitAnimation();
                  }
                }
              }, 500);
            }
          }
        }
        break;
    }
  }

  //更改隐私泄露app的显示
  private void changePrivacyAppNum() {
    // Passes the current risk map to the adapter only while the privacy card has a view holder on
    // screen.
    if (getPrivacyItemPosition() != -1) {
      RecyclerView.ViewHolder viewHolder =
          mRecycler.findViewHolderForAdapterPosition(getPrivacyItemPosition());
      if (viewHolder instanceof ScanResultAdapter.PrivacyViewHolder) {
        mAdapter.setPrivacyItemData(mScanManager.getRiskMap(), getPrivacyItemPosition());
      }
    }
  }

  //获取泄露隐私的列表
  private int getPrivacyItemPosition() {
    // Returns the index of the first PRIVACY card, or -1 when there is none.
    int position = -1;
    for (int i = 0; i < mDatas.size(); i++) {
      if (mDatas.get(i).getType().equals("PRIVACY")) {
        position = i;
        break;
      }
    }
    return position;
  }

  //单独处理某个
  private void processSingleProblem(final String type) {
    // Detail-screen and trojan types wait 350 ms and the others 200 ms before the card is removed.
    int delayTime = 200;
    if (type.equals("PRIVACY") || type.equals("SEARCH") || type.equals("BROWSING") || type
        .equals("TROJAN") || type.equals("TROJAN_FILE")) {
      delayTime = 350;
    }

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        deleteSingleItem(type);

        // 解决所有列表项后结束
        ScanResultEvent.HandleDatas tSingleDelte = new ScanResultEvent.HandleDatas();
        EventCenter.getDefault().post(tSingleDelte);
        int deleteNum = getFinalSize();
        // Once only placeholder cards remain, oneKeyProcess is run to clear them and finish.
        if (deleteNum == 0) {
          oneKeyProcess();
        }
      }
    }, delayTime);
  }

  private int getFinalSize() {
    // Counts the cards other than the PERMISSION and VIRUS placeholders; [GARBAGE, VIRUS,
    // PERMISSION] gives 1, and the result is never below 0.
    int finalSize = mDatas.size();
    for (ScanResultInfo info : mDatas) {
      if (info.getType() == "PERMISSION" || info.getType() == "VIRUS") {
        finalSize--;
      }
    }

    if (finalSize < 0) {
      finalSize = 0;
    }
    return finalSize;
  }

  private void deleteSingleItem(String type) {
    // 根据type新的item移除
    for (int i = 0; i < mDatas.size(); i++) {
      // Every card of the given type is removed, and the header is recomputed after each removal.
      if (mDatas.get(i).getType().equals(type)) {
        mDatas.remove(i);
        mAdapter.notifyItemRemoved(i);
        changeTopDataInSingleProcess(250);
      }
    }

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // A full refresh 250 ms later, after the item-removed animation, rebinds the positions of
        // the remaining cards.
        mAdapter.notifyDataSetChanged();
      }
    }, 250);
  }

  // 单个删除木马
  private void handleSingleTrojan(int position) {
    // 根据type新的item移除
    mDatas.remove(position);
    // Removes by position rather than by type, so only the chosen trojan card goes even when
    // several exist.
    mAdapter.notifyItemRemoved(position);

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Card clicks are enabled again on the adapter once the removal has settled.
        mAdapter.setItemCanClick(true);
        mAdapter.notifyDataSetChanged();
      }
    }, 250);
    changeTopDataInSingleProcess(250);
    // 解决所有列表项后结束
    ScanResultEvent.HandleDatas tSingleDelte = new ScanResultEvent.HandleDatas();
    EventCenter.getDefault().post(tSingleDelte);
    int deleteNum = getFinalSize();
    if (deleteNum == 0) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // 列表删除完毕 直接到一键处理界面
          oneKeyProcess();
        }
      }, 250);
    }
  }

  private String getStrings(int res) {
    return getResources().getString(res);
  }


  /**
   * 根据百分比改变Title显示效果
   *
   * @param percentage 百分比
   */
  private void handleAlphaOnTitle(float percentage) {
    // With the thresholds at 0 and 1, any percentage below 1 fades the header content to 1 minus
    // the percentage and hides the toolbar title; for example, 0.25 gives alpha 0.75. Full
    // collapse shows the title and makes the content transparent.
    if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS && percentage < PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
      mTopContent.setAlpha(PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR - percentage);
      mToobarTitle.setVisibility(View.INVISIBLE);
    } else {
      mTopContent.setAlpha(0f);
      mToobarTitle.setVisibility(View.VISIBLE);
    }

  }

  private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.0f;
  private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 1.0f;

  @Override
  protected void onDestroy() {
    // Removing all handler callbacks and messages stops delayed steps, progress ticks and
    // checkUsage polling from running after the activity is destroyed; the collected card kinds
    // are reported once here.
    if (safeDialog != null) {
      safeDialog.dismiss();
    }
    super.onDestroy();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

    if (mShowAnalyseList.size() > 0) {
      ScanResultEvents.reportScanResultCardsShow(mShowAnalyseList);
    }
  }

  /**
   * Shared by all item clicks for the 1000 ms debounce.
   */
  private long lastClickTime;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Posts the same HandleDatas event as the back button, then lets default handling close the
    // screen.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      ScanResultEvent.HandleDatas safeEvent = new ScanResultEvent.HandleDatas();
      EventCenter.getDefault().post(safeEvent);
    }
    return super.onKeyDown(keyCode, event);
  }

  public VirusEntity.SecurityLevel checkDeepSecurityLevel() {
    // Viruses give DANGER, otherwise risks give RISK, otherwise SAFETY; junk is not considered, so
    // OPTIMIZABLE is never returned.
    VirusEntity.SecurityLevel level = VirusEntity.SecurityLevel.SAFETY;
    if (mScanManager.getVirusMap().size() > 0) {
      level = VirusEntity.SecurityLevel.DANGER;
    } else if (mScanManager.getRiskMap().size() > 0) {
      level = VirusEntity.SecurityLevel.RISK;
    }
    return level;
  }

  /**
   * Each card kind seen while scrolling is kept once.
   */
  List<LibConstants.AnalyseScanResultEnum> mShowAnalyseList = new ArrayList<>();

  private void getAnalyseEnumNum(List<Integer> visibleItemPostions) {
    // tEnum is not reset for each item, so an unmatched type such as VIRUS, PERMISSION or PAY
    // repeats the previous item's kind, or NONE when it comes first; the loop stops at the first
    // position past the end of the list.
    LibConstants.AnalyseScanResultEnum tEnum = LibConstants.AnalyseScanResultEnum.NONE;
    for (int i = 0; i < visibleItemPostions.size(); i++) {
      int itemPosition = visibleItemPostions.get(i);
      if (itemPosition >= mDatas.size()) {
        break;
      }
      String type = mDatas.get(itemPosition).getType();
      if (type.equals("PROTECTION")) {
        tEnum = LibConstants.AnalyseScanResultEnum.REAL_TIME_PROTECTION;
      } else if (type.equals("TROJAN") || type.equals("TROJAN_FILE")) {
        tEnum = LibConstants.AnalyseScanResultEnum.TORJAN;
      } else if (type.equals("PRIVACY")) {
        tEnum = LibConstants.AnalyseScanResultEnum.PERMISSION;
      } else if (type.equals("BROWSING")) {
        tEnum = LibConstants.AnalyseScanResultEnum.BROWSING;
      } else if (type.equals("SEARCH")) {
        tEnum = LibConstants.AnalyseScanResultEnum.SEARCH;
      } else if (type.equals("CLIPBOARD")) {
        tEnum = LibConstants.AnalyseScanResultEnum.CLIP;
      } else if (type.equals("GARBAGE")) {
        tEnum = LibConstants.AnalyseScanResultEnum.JUNK;
      } else if (type.equals("USEAGE")) {
        tEnum = LibConstants.AnalyseScanResultEnum.USAGE;
      } else if (type.equals("APPLOCK_ONE")) {
        tEnum = LibConstants.AnalyseScanResultEnum.APP_LOCK_GUIDE;
      } else if (type.equals("APPLOCK_TWO")) {
        tEnum = LibConstants.AnalyseScanResultEnum.APP_LOCK_USAGE;
      } else if (type.equals("VULNERABILITY")) {
        tEnum = LibConstants.AnalyseScanResultEnum.VULNERABILITY;
      }
      if (!mShowAnalyseList.contains(tEnum)) {
        mShowAnalyseList.add(tEnum);
      }
    }
  }

  /**
   * 到设置页面
   */
  private void jumpToUsageSetting(int request) {
    String mTips = "";
    // Only the pay flow shows a guide text; other requests pass an empty tip.
    if (request == USAGE_PAY) {
      mTips = getResources().getString(R.string.dialog_usage_guide_content);
    }
    DeviceUtils
        .requestUsageAccess(this, mTips, handler, checkUsage, request);
  }

  /**
   * 从设置页面跳转回来，重新打开结果页面
   */
  private void jumpBackFromUsageSetting() {
    // 去除checkUsage
    handler.removeCallbacks(checkUsage);
    // Stops the polling and opens this activity again with the same process type, which brings the
    // result screen back after the settings page.
    startActivity(new Intent(this, ScanResultActivity.class).putExtra(Constant.ProcessKey.ProcessType, processType));
  }

  Runnable checkUsage = new Runnable() {
    @Override
    public void run() {
      // 检查useage状态
      handler.removeCallbacks(checkUsage);
      // Reposts itself every 500 ms until usage access is granted; if the settings cannot be
      // opened, it returns at once. Removing callbacks first keeps only one copy pending.
      if (DeviceUtils.canOpenUsageAccessSettings(ScanResultActivity.this)) {
        if (!DeviceUtils.hasUsageStats(ScanResultActivity.this)) {
          // 用户都没进行开启动作
          handler.postDelayed(checkUsage, 500);
        } else {
          // 用户进行了开启的动作
          jumpBackFromUsageSetting();
        }
      } else {
        // 不需要处理的情况
        jumpBackFromUsageSetting();
      }
    }
  };

  private void handleUsageItem(int requestCode, String from) {
    // 检查useage状态
    handler.removeCallbacks(checkUsage);
    // When usage settings cannot be opened, nothing is recorded and the card stays. Otherwise the
    // granted or refused state is stored for the request's type, and the card is then removed on
    // its own or the one-key run continues.
    if (DeviceUtils.canOpenUsageAccessSettings(ScanResultActivity.this)) {
      if (!DeviceUtils.hasUsageStats(ScanResultActivity.this)) {
        if (requestCode == OPEN_USAGE) {
          mScanManager
              .setSpecialScanResult(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID, false);
        } else if (requestCode == APPLOCK_TWO) {
          mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.LOCKER_USAGE_STATE, false);
        } else if (requestCode == USAGE_PAY) {
          mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.PAY_STATE, false);
        }

      } else {
        if (requestCode == OPEN_USAGE) {
          mScanManager
              .setSpecialScanResult(ScanManager.SpecailScanType.USAGE_PERMISSION_GUID, true);
        } else if (requestCode == APPLOCK_TWO) {
          mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.LOCKER_USAGE_STATE, true);
        } else if (requestCode == USAGE_PAY) {
          mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.PAY_STATE, true);
        }
      }

      if (isSingeDelete) {
        processSingleProblem(from);
      } else {
        // 进行退出动画
        startExitAnimation();
      }
    }
  }

  private void handleUsagePay(boolean isSingeDelete, final String type) {
    // The parameter is copied into the field so that the dialog callbacks and any later
    // handleUsageItem call know whether this was a single-card action.
    this.isSingeDelete = isSingeDelete;
    boolean isPayUsage = DeviceUtils.hasUsageStats(this);
    // When access is already granted, the card is removed, the pay state is marked true and a
    // toast confirms it.
    if (isPayUsage) {
      // 已开启状态
      if (this.isSingeDelete) {
        processSingleProblem(type);
      } else {
        // 进行退出动画
        startExitAnimation();
      }
      mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.PAY_STATE, true);
      Toast.makeText(this, getResources().getString(R.string.pay_open_sucess_tip),
          Toast.LENGTH_SHORT).show();
    } else {
      // 要到开关界面
      UsagePayDialog dialog = new UsagePayDialog(this);
      // Confirm opens settings with the pay tip, and the return is handled under USAGE_PAY; cancel
      // marks the pay state false and removes the card anyway.
      dialog.setOnBtnClickListener(new UsagePayDialog.OnBtnClickListener() {
        @Override
        public void onConfirm() {
          // Should be changed when the user back.
          jumpToUsageSetting(USAGE_PAY);
        }

        @Override
        public void onCancel() {
          mScanManager.setSpecialScanResult(ScanManager.SpecailScanType.PAY_STATE, false);
          if (ScanResultActivity.this.isSingeDelete) {
            processSingleProblem(type);
          } else {
            // 进行退出动画
            startExitAnimation();
          }
        }
      });
      dialog.show();
    }
  }
}
