/*
 * Adapter for the horizontal add-on row, plus a static bind helper that connects a RecyclerView to
 * an AddOnViewModel. Each bind creates a fresh adapter over the view model's items. The scroll
 * offset is saved into the view model when scrolling stops and replayed afterwards, so a reused
 * row returns to its horizontal position.
 */
package com.dorveza.dravevan.menu.addons;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.menu.MenuItemViewModel;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AddonAdapter extends DataBindingRecyclerViewAdapter {

  public AddonAdapter(final Observable<List<ViewModel>> itemsObservable) {
    super(itemsObservable);
  }

  /**
   * Only MenuItemViewModel rows are mapped, each to the add-on row layout; a new map is built on
   * every call.
   */
  @Override public Map<Class, Integer> getViewTypeMap() {
    Map<Class, Integer> map = new HashMap<>();
    map.put(MenuItemViewModel.class, R.layout.row_addon_item);
    return map;
  }

  @Override public void refresh() {
    notifyDataSetChanged();
  }

  /**
   * Does nothing when the view model is null, leaving the RecyclerView's previous adapter in
   * place.
   */
  public static void bind(final Context context, final RecyclerView recyclerView,
      final AddOnViewModel viewModel) {
    if (viewModel != null) {
      // Layout manager and spacing are set only on first use, because addItemDecoration stacks
      // decorations and would otherwise widen the spacing on every rebind.
      if (recyclerView.getLayoutManager() == null) {
        final LinearLayoutManager horizontalLayoutManger =
            new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManger);
        recyclerView.addItemDecoration(new SpacingItemDecoration(
            context.getResources().getDimension(R.dimen.v_margin_extra_large),
            -1.0F,
            context.getResources().getDimension(R.dimen.v_margin_large),
            -1.0F));
      }
      AddonAdapter adapter = new AddonAdapter(viewModel.getItems());
      recyclerView.setAdapter(adapter);
      // A rebound RecyclerView drops the listener of its previous view model.
      recyclerView.clearOnScrollListeners();
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override public void onScrollStateChanged(final RecyclerView view, final int newState) {
          super.onScrollStateChanged(view, newState);
          switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
              // Saved only when a scroll settles, as computeHorizontalScrollOffset in pixels, not
              // on every onScrolled call.
              viewModel.setScrollOffset(recyclerView.computeHorizontalScrollOffset());
              break;
            default:
              break;
          }
        }

        @Override public void onScrolled(final RecyclerView view, final int dx, final int dy) {
          super.onScrolled(view, dx, dy);
        }
      });
      // Posted to the current thread's looper so the scroll runs after this bind returns. scrollBy
      // is relative, so the saved offset only restores the position when the list starts at zero.
      new Handler().post(new Runnable() {
        @Override public void run() {
          recyclerView.scrollBy(viewModel.getScrollOffset(), 0);
        }
      });
    }
  }
}
