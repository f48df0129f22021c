/*
 * Maps this module's layout resources to their binding classes and back, and maps binding-variable
 * ids to names, by overriding the data-binding library's DataBinderMapper. Each R.layout id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP into an internal id from 1 to 22, which
 * selects a switch case; that case checks the root view's tag string before constructing the
 * matching BindingImpl. getLayoutId runs the reverse direction, from tag string to R.layout id,
 * and convertBrIdToString reads the id-to-name table in InnerBrLookup, whose entries mirror the BR
 * constants. All tables are static and filled once in static initializers.
 */
package com.gensee.kzkt_mall;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.gensee.kzkt_mall.databinding.ActivityMallBindingImpl;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodConvertBindingImpl;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodDetailBindingImpl;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodSearchBindingImpl;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodsBindingImpl;
import com.gensee.kzkt_mall.databinding.ActivityMallMessageDetailBindingImpl;
import com.gensee.kzkt_mall.databinding.ActivityMallMyBindingImpl;
import com.gensee.kzkt_mall.databinding.ActivityMallSpecialOddsBindingImpl;
import com.gensee.kzkt_mall.databinding.MallBannerLayoutBindingImpl;
import com.gensee.kzkt_mall.databinding.MallGoodsItemBindingImpl;
import com.gensee.kzkt_mall.databinding.MallGoodsLvLayoutBindingImpl;
import com.gensee.kzkt_mall.databinding.MallGoodsOneItemBindingImpl;
import com.gensee.kzkt_mall.databinding.MallGoodsTimerBindingImpl;
import com.gensee.kzkt_mall.databinding.MallHeadlineItemBindingImpl;
import com.gensee.kzkt_mall.databinding.MallHeadlineLayoutBindingImpl;
import com.gensee.kzkt_mall.databinding.MallItemMyBindingImpl;
import com.gensee.kzkt_mall.databinding.MallItemSpecialColumnLayoutBindingImpl;
import com.gensee.kzkt_mall.databinding.MallItemSpecialOddsLayoutBindingImpl;
import com.gensee.kzkt_mall.databinding.MallSearchLayoutBindingImpl;
import com.gensee.kzkt_mall.databinding.MallSpecialColumnChildItemBindingImpl;
import com.gensee.kzkt_mall.databinding.MallSpecialLeftLayoutBindingImpl;
import com.gensee.kzkt_mall.databinding.MallSpecialTitleLayoutBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids returned by INTERNAL_LAYOUT_ID_LOOKUP and switched on in getDataBinder; the 22
   * constants take each value from 1 to 22 exactly once, so no two layouts share a case.
   */
  private static final int LAYOUT_ACTIVITYMALL = 20;

  private static final int LAYOUT_ACTIVITYMALLGOODCONVERT = 2;

  private static final int LAYOUT_ACTIVITYMALLGOODDETAIL = 5;

  private static final int LAYOUT_ACTIVITYMALLGOODS = 16;

  /**
   * Value 1 is the lowest: no internal id is 0, because 0 is what the lookup returns for a layout
   * it does not hold.
   */
  private static final int LAYOUT_ACTIVITYMALLGOODSEARCH = 1;

  private static final int LAYOUT_ACTIVITYMALLMESSAGEDETAIL = 21;

  private static final int LAYOUT_ACTIVITYMALLMY = 18;

  private static final int LAYOUT_ACTIVITYMALLSPECIALODDS = 15;

  private static final int LAYOUT_MALLBANNERLAYOUT = 13;

  private static final int LAYOUT_MALLGOODSITEM = 10;

  private static final int LAYOUT_MALLGOODSLVLAYOUT = 3;

  private static final int LAYOUT_MALLGOODSONEITEM = 8;

  private static final int LAYOUT_MALLGOODSTIMER = 7;

  private static final int LAYOUT_MALLHEADLINEITEM = 4;

  private static final int LAYOUT_MALLHEADLINELAYOUT = 19;

  private static final int LAYOUT_MALLITEMMY = 9;

  private static final int LAYOUT_MALLITEMSPECIALCOLUMNLAYOUT = 17;

  /**
   * 22 is the highest internal id and equals the lookup's initial capacity, one slot per layout.
   */
  private static final int LAYOUT_MALLITEMSPECIALODDSLAYOUT = 22;

  private static final int LAYOUT_MALLSEARCHLAYOUT = 11;

  private static final int LAYOUT_MALLSPECIALCOLUMNCHILDITEM = 12;

  private static final int LAYOUT_MALLSPECIALLEFTLAYOUT = 14;

  private static final int LAYOUT_MALLSPECIALTITLELAYOUT = 6;

  /**
   * Keys are R.layout ids and values are the internal ids above; the capacity of 22 lets the
   * static block fill it without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Entries go in ascending internal-id order, the same order as the switch cases; for a new
    // layout to bind it needs a constant, an entry here, a case in getDataBinder and a case in
    // getLayoutId.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mall_good_search, LAYOUT_ACTIVITYMALLGOODSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mall_good_convert, LAYOUT_ACTIVITYMALLGOODCONVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_goods_lv_layout, LAYOUT_MALLGOODSLVLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_headline_item, LAYOUT_MALLHEADLINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mall_good_detail, LAYOUT_ACTIVITYMALLGOODDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_special_title_layout, LAYOUT_MALLSPECIALTITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_goods_timer, LAYOUT_MALLGOODSTIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_goods_one_item, LAYOUT_MALLGOODSONEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_my, LAYOUT_MALLITEMMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_goods_item, LAYOUT_MALLGOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_search_layout, LAYOUT_MALLSEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_special_column_child_item, LAYOUT_MALLSPECIALCOLUMNCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_banner_layout, LAYOUT_MALLBANNERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_special_left_layout, LAYOUT_MALLSPECIALLEFTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mall_special_odds, LAYOUT_ACTIVITYMALLSPECIALODDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mall_goods, LAYOUT_ACTIVITYMALLGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_special_column_layout, LAYOUT_MALLITEMSPECIALCOLUMNLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mall_my, LAYOUT_ACTIVITYMALLMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_headline_layout, LAYOUT_MALLHEADLINELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mall, LAYOUT_ACTIVITYMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mall_message_detail, LAYOUT_ACTIVITYMALLMESSAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mall_item_special_odds_layout, LAYOUT_MALLITEMSPECIALODDSLAYOUT);
  }

  /**
   * Returns null for a layout outside this module, throws RuntimeException for an untagged view
   * and IllegalArgumentException for a tag naming another layout; otherwise returns a new binding
   * for the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so a layout id from outside this
    // module fails the check and goes straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged view fails here before any case runs, so even a known layout id cannot bind
      // it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Cases are listed in internal-id order 1 to 22; no default branch is needed because all 22
      // values are covered.
      switch(localizedLayoutId) {
        // The tag must equal the exact string layout/<name>_0; equals is called on the literal, so
        // a non-String tag fails the match and throws rather than causing a cast error.
        case  LAYOUT_ACTIVITYMALLGOODSEARCH: {
          if("layout/activity_mall_good_search_0".equals(tag)) {
            return new ActivityMallGoodSearchBindingImpl(component, view);
          }
          // The message names the layout the id pointed to and echoes the tag actually found, so
          // the two can be compared.
          throw new IllegalArgumentException("The tag for activity_mall_good_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMALLGOODCONVERT: {
          if("layout/activity_mall_good_convert_0".equals(tag)) {
            return new ActivityMallGoodConvertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mall_good_convert is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLGOODSLVLAYOUT: {
          if("layout/mall_goods_lv_layout_0".equals(tag)) {
            return new MallGoodsLvLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_goods_lv_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLHEADLINEITEM: {
          if("layout/mall_headline_item_0".equals(tag)) {
            return new MallHeadlineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_headline_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMALLGOODDETAIL: {
          if("layout/activity_mall_good_detail_0".equals(tag)) {
            return new ActivityMallGoodDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mall_good_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLSPECIALTITLELAYOUT: {
          if("layout/mall_special_title_layout_0".equals(tag)) {
            return new MallSpecialTitleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_special_title_layout is invalid. Received: " + tag);
        }
        // Example: R.layout.mall_goods_timer looks up to 7 and lands here; tag
        // layout/mall_goods_timer_0 builds MallGoodsTimerBindingImpl, while tag
        // layout/mall_goods_item_0 throws naming mall_goods_timer.
        case  LAYOUT_MALLGOODSTIMER: {
          if("layout/mall_goods_timer_0".equals(tag)) {
            return new MallGoodsTimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_goods_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLGOODSONEITEM: {
          if("layout/mall_goods_one_item_0".equals(tag)) {
            return new MallGoodsOneItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_goods_one_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMMY: {
          if("layout/mall_item_my_0".equals(tag)) {
            return new MallItemMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_my is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLGOODSITEM: {
          if("layout/mall_goods_item_0".equals(tag)) {
            return new MallGoodsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_goods_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLSEARCHLAYOUT: {
          if("layout/mall_search_layout_0".equals(tag)) {
            return new MallSearchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_search_layout is invalid. Received: " + tag);
        }
        // Each call constructs a fresh binding object; no instance is cached or reused here.
        case  LAYOUT_MALLSPECIALCOLUMNCHILDITEM: {
          if("layout/mall_special_column_child_item_0".equals(tag)) {
            return new MallSpecialColumnChildItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_special_column_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLBANNERLAYOUT: {
          if("layout/mall_banner_layout_0".equals(tag)) {
            return new MallBannerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_banner_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLSPECIALLEFTLAYOUT: {
          if("layout/mall_special_left_layout_0".equals(tag)) {
            return new MallSpecialLeftLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_special_left_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMALLSPECIALODDS: {
          if("layout/activity_mall_special_odds_0".equals(tag)) {
            return new ActivityMallSpecialOddsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mall_special_odds is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMALLGOODS: {
          if("layout/activity_mall_goods_0".equals(tag)) {
            return new ActivityMallGoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mall_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMSPECIALCOLUMNLAYOUT: {
          if("layout/mall_item_special_column_layout_0".equals(tag)) {
            return new MallItemSpecialColumnLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_special_column_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMALLMY: {
          if("layout/activity_mall_my_0".equals(tag)) {
            return new ActivityMallMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mall_my is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLHEADLINELAYOUT: {
          if("layout/mall_headline_layout_0".equals(tag)) {
            return new MallHeadlineLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_headline_layout is invalid. Received: " + tag);
        }
        // LAYOUT_ACTIVITYMALL is 20 although it is declared first; case order follows the internal
        // ids, not the declaration order.
        case  LAYOUT_ACTIVITYMALL: {
          if("layout/activity_mall_0".equals(tag)) {
            return new ActivityMallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mall is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMALLMESSAGEDETAIL: {
          if("layout/activity_mall_message_detail_0".equals(tag)) {
            return new ActivityMallMessageDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mall_message_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MALLITEMSPECIALODDSLAYOUT: {
          if("layout/mall_item_special_odds_layout_0".equals(tag)) {
            return new MallItemSpecialOddsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mall_item_special_odds_layout is invalid. Received: " + tag);
        }
      }
    }
    // Because every case returns or throws, this line is reached only through the failed lookup,
    // never from inside the switch.
    return null;
  }

  /**
   * Multi-root-view counterpart of the method above; with the code below it can only return null
   * or throw on a missing tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on a null or empty array guarantees that views[0] below exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method; an unknown layout id gives 0 and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a null tag throws even though nothing is built
      // afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so every known layout with a tagged first view falls through to
      // return null; none of the 22 layouts is bound from several root views here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the switch, since switching on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Inverse of the tag checks in getDataBinder: each layout/<name>_0 string maps back to its
    // R.layout id, so layout/mall_goods_timer_0 gives R.layout.mall_goods_timer.
    switch (tag) {
      case "layout/mall_item_special_odds_layout_0":
        return R.layout.mall_item_special_odds_layout;
      case "layout/mall_special_left_layout_0":
        return R.layout.mall_special_left_layout;
      case "layout/mall_goods_item_0":
        return R.layout.mall_goods_item;
      case "layout/activity_mall_goods_0":
        return R.layout.activity_mall_goods;
      case "layout/mall_search_layout_0":
        return R.layout.mall_search_layout;
      case "layout/mall_special_column_child_item_0":
        return R.layout.mall_special_column_child_item;
      case "layout/mall_item_my_0":
        return R.layout.mall_item_my;
      case "layout/mall_goods_lv_layout_0":
        return R.layout.mall_goods_lv_layout;
      case "layout/activity_mall_my_0":
        return R.layout.activity_mall_my;
      case "layout/activity_mall_message_detail_0":
        return R.layout.activity_mall_message_detail;
      case "layout/mall_special_title_layout_0":
        return R.layout.mall_special_title_layout;
      case "layout/mall_banner_layout_0":
        return R.layout.mall_banner_layout;
      case "layout/activity_mall_special_odds_0":
        return R.layout.activity_mall_special_odds;
      case "layout/mall_headline_item_0":
        return R.layout.mall_headline_item;
      case "layout/activity_mall_0":
        return R.layout.activity_mall;
      case "layout/mall_headline_layout_0":
        return R.layout.mall_headline_layout;
      case "layout/mall_goods_one_item_0":
        return R.layout.mall_goods_one_item;
      case "layout/activity_mall_good_search_0":
        return R.layout.activity_mall_good_search;
      case "layout/activity_mall_good_convert_0":
        return R.layout.activity_mall_good_convert;
      case "layout/mall_goods_timer_0":
        return R.layout.mall_goods_timer;
      case "layout/activity_mall_good_detail_0":
        return R.layout.activity_mall_good_detail;
      case "layout/mall_item_special_column_layout_0":
        return R.layout.mall_item_special_column_layout;
      // Any other tag, including a known layout name with a suffix other than _0, returns 0, the
      // same value used for null.
      default:
        return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it does not hold, so anything outside 0 to 24 yields
    // null; for example 13 yields odds, matching BR.odds.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holding the table in a nested class defers filling it until convertBrIdToString first touches
   * it, since a nested class is initialized on first use.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 25 matches the 25 entries, ids 0 to 24.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(25);

    static {
      // Each id and name pair matches the BR constant of the same name and value, so a BR id
      // converts back to its own field name.
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "columnViewHolder");
      sKeys.put(3, "columns");
      sKeys.put(4, "content");
      sKeys.put(5, "convert");
      sKeys.put(6, "good");
      sKeys.put(7, "goods");
      sKeys.put(8, "goodsViewHolder");
      sKeys.put(9, "hideBack");
      sKeys.put(10, "mallColumn");
      sKeys.put(11, "more");
      sKeys.put(12, "moreListener");
      sKeys.put(13, "odds");
      sKeys.put(14, "oddsViewHolder");
      sKeys.put(15, "onDuiHuan");
      sKeys.put(16, "onSearch");
      sKeys.put(17, "peacs");
      sKeys.put(18, "preference");
      sKeys.put(19, "status");
      sKeys.put(20, "tagName");
      sKeys.put(21, "time");
      sKeys.put(22, "times");
      sKeys.put(23, "title");
      // 24, viewType, is the highest id, matching the last BR constant.
      sKeys.put(24, "viewType");
    }
  }
}
