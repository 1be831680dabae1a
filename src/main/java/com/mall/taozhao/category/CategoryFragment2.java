/*
 * Fragment that shows a linked two-pane category list: group titles in one pane and a two-column
 * grid of items in the other, filtered by the search box. Each load reads the trimmed search text
 * and asks CategoryViewModel for groups. It then flattens them into header and item entries and
 * rebuilds the LinkageRecyclerView. Loads run from initData, from the search key, when the
 * fragment is shown again with an empty box, and when a SwitchFragmentEvent brings a non-empty
 * keyword. EventBus delivers address and keyword events, and loadCategory depends on viewModel,
 * which only initView assigns.
 */
package com.mall.taozhao.category;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.kunminx.linkage.LinkageRecyclerView;
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;
import com.mall.taozhao.R;
import com.mall.taozhao.base.BaseVMFragment;
import com.mall.taozhao.base.viewmodel.BaseViewModel;
import com.mall.taozhao.event.SelectAddressEvent;
import com.mall.taozhao.event.SwitchFragmentEvent;
import com.mall.taozhao.home.viewmodel.CategoryViewModel;
import com.mall.taozhao.repos.bean.CategoryEleGroup;
import com.mall.taozhao.repos.bean.CategoryGroupChild;
import com.mall.taozhao.repos.bean.CategoryGroupData;
import com.mall.taozhao.utils.ActivityUtils;
import com.mall.taozhao.utils.ImageLoader;
import com.mall.taozhao.utils.Preference;
import com.mall.taozhao.view.EditTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CategoryFragment2 extends BaseVMFragment {
  private View statusView;
  private EditTextView etSearch;
  private LinkageRecyclerView linkageRecyclerView;
  private TextView tvAddress;
  private ImageView ivService;
  /**
   * Trimmed search text sent with the most recent load.
   */
  private String keywords;

  /**
   * Null until initView assigns it.
   */
  public CategoryViewModel viewModel;

  public static CategoryFragment2 getInstance() {
    return new CategoryFragment2();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  /**
   * Returns a new BaseViewModel while viewModel is still null, so callers never get null.
   */
  @NotNull @Override public BaseViewModel getViewModel() {
    if (viewModel == null) {
      return new BaseViewModel();
    } else {
      return viewModel;
    }
  }

  @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    linkageRecyclerView = view.findViewById(R.id.linkage);
    statusView = view.findViewById(R.id.statusView);
    etSearch = view.findViewById(R.id.et_search);
    tvAddress = view.findViewById(R.id.tv_address);
    ivService = view.findViewById(R.id.iv_service);

    // Only the IME search action starts a reload, and other editor actions are ignored.
    etSearch.setOnEditorActionListener(actionId -> {
      if( actionId == EditorInfo.IME_ACTION_SEARCH){
        loadCategory();
      }
      return null;
    });

    tvAddress.setOnClickListener(view1 -> ActivityUtils.Companion.startSelectAddressActivity(requireContext()));

    // This fragment is subscribed to SwitchFragmentEvent too, so it receives this post, and the
    // handler reloads only when the event's keyword is non-empty.
    ivService.setOnClickListener(view1 -> {
      EventBus.getDefault().post(new SwitchFragmentEvent());
    });

    ImmersionBar.with(this).statusBarView(statusView).init();

    // onCreate has already registered the fragment, and EventBus rejects a second registration.
    // The guard matters when the view is rebuilt after onDestroyView unregistered while the same
    // instance lives on.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void initView() {
    viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // Showing the fragment again refreshes the list only when the box is empty, so a pending
    // search result stays on screen.
    if(!hidden && etSearch.getText().isEmpty()){
      loadCategory();
    }
  }

  @Override public void initData() {
    loadCategory();
  }

  /**
   * Each call observes a new result for the current keyword, tied to the view's lifecycle owner,
   * and rebuilds the list when it succeeds.
   */
  private void loadCategory() {
    keywords = etSearch.getText().trim();
    viewModel.getCategoryGroup(keywords)
        .observe(getViewLifecycleOwner(), it -> {
          // component1() equal to 1 marks success. Any other value leaves the current list
          // untouched, and component3() carries the groups.
          if( it.component1() == 1){
            hideSoftInput();
            List<CategoryEleGroup> categoryEleGroupList = new ArrayList<>();
            List<CategoryGroupData> categoryGroupDataList = it.component3();
            // An empty result keeps the previous list visible and only shows a toast.
            if(categoryGroupDataList.isEmpty()){
              Toast.makeText(getContext(),"未搜到符合条件的数据~", Toast.LENGTH_LONG).show();
              return;
            }

            // Flattening example: two groups with 3 and 1 children become 6 entries in order:
            // header, 3 items, header, 1 item. Each header entry is built with true and the group
            // title.
            for (CategoryGroupData g : categoryGroupDataList){
              categoryEleGroupList.add(new CategoryEleGroup(true,g.component3()));

              List<CategoryGroupChild> categoryGroupChildList = g.component1();

              for (CategoryGroupChild gc : categoryGroupChildList){
                // Each item repeats its group's title, which ties it to that group's header.
                CategoryEleGroup.ItemInfo itemInfo = new CategoryEleGroup.ItemInfo(g.component3(),g.component3(),
                    gc.component7(),gc.component5(),gc.component4());

                CategoryEleGroup categoryEleGroup = new CategoryEleGroup(itemInfo);
                categoryEleGroupList.add(categoryEleGroup);
              }
            }

            ILinkagePrimaryAdapterConfig primaryAdapterConfig = new LinkagePrimaryAdapterConfig();
            // The secondary config gets the context because its binding needs it to load item
            // images.
            ILinkageSecondaryAdapterConfig<CategoryEleGroup.ItemInfo> secondaryAdapterConfig = new LinkageSecondaryAdapterConfig(); secondaryAdapterConfig.setContext(getContext());

            // Every successful load rebuilds the view with the new list and fresh adapter configs.
            linkageRecyclerView.init(categoryEleGroupList, primaryAdapterConfig, secondaryAdapterConfig);
            // Grid mode lays items out with getGridLayoutId and the two columns from
            // getSpanCountOfGridMode.
            linkageRecyclerView.setGridMode(true);
          }
        });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SelectAddressEvent event) {
    // The city is read from preferences, not from the event, so the event only signals a change. A
    // missing value shows an empty label.
    String addressName = Preference.Companion.getPrefs().getString("PRE_LOCAL_CITY","");
    tvAddress.setText(addressName);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SwitchFragmentEvent event) {
    // 获取需要传递的 参数数据 执行相应的方法更新界面
    if(!event.getKeyword().isEmpty()){
      // The text is set first because loadCategory reads the keyword from the search box.
      etSearch.setText(event.getKeyword());
      loadCategory();
    }
  }

  /**
   * Styles group titles: the selected one gets the gary background, bold text and a marquee, and
   * the others get white and end ellipsis.
   */
  private static class LinkagePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {
    private Context mContext;

    @Override
    public void setContext(Context context) {
      mContext = context;
    }
    @Override
    public int getLayoutId() {
      return R.layout.layout_linkage_primary;
    }
    @Override
    public int getRootViewId() {
      return R.id.layout_group;
    }
    @Override
    public int getGroupTitleViewId() {
      return R.id.tv_group_primary;
    }
    @Override
    public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean isSelected, String primaryTitle) {
      TextView groupTitle = (TextView) holder.mGroupTitle;
      groupTitle.setText(primaryTitle);
      groupTitle.setBackgroundColor(
          mContext.getResources().getColor(isSelected ? R.color.gary : R.color.white)
      );
      groupTitle.setTextColor(ContextCompat.getColor(mContext,R.color.black));
      groupTitle.setEllipsize(isSelected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
      // A TextView marquee only scrolls while focused, so only the selected title is made
      // focusable.
      groupTitle.setFocusable(isSelected);
      groupTitle.setFocusableInTouchMode(isSelected);
      groupTitle.getPaint().setFakeBoldText(isSelected);
    }

    @Override
    public void onItemClick(LinkagePrimaryViewHolder holder, View view, String primaryTitle) {

    }
  }

  /**
   * Describes the item pane: group headers, items from item_category in two grid columns, and a
   * footer that binds nothing.
   */
  private static class LinkageSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<CategoryEleGroup.ItemInfo> {
    private Context mContext;

    @Override
    public void setContext(Context context) {
      mContext = context;
    }
    @Override
    public int getHeaderLayoutId() {
      return R.layout.layout_default_adapter_linkage_secondary_header;
    }
    @Override
    public int getHeaderTextViewId() {
      return R.id.secondary_header;
    }
    @Override
    public int getFooterLayoutId() {
      return R.layout.layout_footer;
    }
    @Override
    public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<CategoryEleGroup.ItemInfo> group) {
      ((TextView) holder.getView(getHeaderTextViewId())).setText(group.header);
    }
    @Override
    public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<CategoryEleGroup.ItemInfo> item) {

      // The title view id comes from the io.rong.imkit resources, not from this app's R.
      ImageLoader.Companion.loadImage(mContext,item.info.getImgUrl(),(ImageView) holder.getView(R.id.iv_icon));
      ((TextView) holder.getView(io.rong.imkit.R.id.tv_title)).setText(item.info.getContent());

      // The listener is replaced on every bind, so a recycled holder always opens its current
      // item's id.
      holder.getView(R.id.layout_item).setOnClickListener(v ->{
        int merchantId = item.info.getId();
        // The id is passed to the store result screen as a string extra under BUNDLE_ID.
        ARouter.getInstance()
            .build("/home/storeResultActivity")
            .withString("BUNDLE_ID",String.valueOf(merchantId))
            .navigation();
      });
    }
    @Override
    public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<CategoryEleGroup.ItemInfo> group) {

    }
    @Override
    public int getGridLayoutId() {
      return R.layout.item_category;
    }
    @Override
    public int getLinearLayoutId() {
      return R.layout.item_category;
    }
    @Override
    public int getSpanCountOfGridMode() {
      return 2;
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    // Registration happens once in onCreate, with the guarded re-register in onViewCreated, so
    // unregistering here stops events while no view exists.
    EventBus.getDefault().unregister(this);
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_category;
  }
}
