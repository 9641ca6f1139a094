/*
 * Binds CartFragment's views through ButterKnife: the cart list goes into recyclerView and the
 * proceed button's click calls onLimitReached. reset clears only the list reference.
 */
package com.dorveza.dravevan.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class CartFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CartFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewCart, "field 'mCartRV'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.button_proceed, "method 'onProceed'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // double tap starts one checkout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLimitReached();
      }
    });
  }

  public static void reset(CartFragment target) {
    target.recyclerView = null;
  }
}
