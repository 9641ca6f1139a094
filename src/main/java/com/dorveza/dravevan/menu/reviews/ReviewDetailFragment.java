/*
 * Shows the reviews of one menu item under a titled action bar with a back arrow. newInstance
 * stores the item id in the arguments. createBinding loads that item and builds a
 * ReviewDetailViewModel from it. bindView then attaches a ReviewAdapter driven by the view model's
 * reviews subject.
 */
package com.dorveza.dravevan.menu.reviews;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.databinding.FragmentReviewBinding;

public class ReviewDetailFragment extends ActionBarFragment implements ActionBarProvider {

  /**
   * Replaced with a new instance on every createBinding call.
   */
  public ReviewDetailViewModel viewModel;

  private ActionBarConfig actionBarConfig = new ActionBarConfig();
  private ReviewAdapter adapter;
  /**
   * Records which view model the cached adapter observes, so a changed view model forces a new
   * adapter.
   */
  private ReviewDetailViewModel adapterViewModel;

  public static ReviewDetailFragment newInstance(String itemId) {
    Bundle bundle = new Bundle();
    bundle.putString("item_id", itemId);
    ReviewDetailFragment fragment = new ReviewDetailFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FragmentReviewBinding binding = createBinding(inflater);
    return binding.getRoot();
  }

  public FragmentReviewBinding createBinding(final LayoutInflater inflater) {
    actionBarConfig.setTitle(R.string.Review_Detail_Title);
    actionBarConfig.setLeftIcon(R.drawable.ic_arrow_back_black_24dp);
    actionBarConfig.setLeftIconListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        activity.onBackPressed();
      }
    });
    // Runs onWishSubmitted synchronously, which reads the "item_id" argument; the fragment
    // therefore needs the arguments that newInstance sets.
    viewModel = new ReviewDetailViewModel(activity, onWishSubmitted());
    FragmentReviewBinding binding = FragmentReviewBinding.inflate(inflater);
    bindView(binding);
    return binding;
  }

  public void bindView(final FragmentReviewBinding binding) {
    binding.setViewModel(viewModel);
    // The adapter is reused only while it observes the current view model's subject.
    if (adapter == null || adapterViewModel != viewModel) {
      adapter = new ReviewAdapter(viewModel.getReviewsSubject());
      adapterViewModel = viewModel;
    }
    // Keeps an existing layout manager when bindView is applied to a binding that already has one.
    if (binding.reviewList.getLayoutManager() == null) {
      binding.reviewList.setLayoutManager(new LinearLayoutManager(activity));
    }
    binding.reviewList.setAdapter(adapter);
  }

  @Override public String getScreenName() {
    return null;
  }

  @Override public ActionBarConfig loadConfig() {
    return this.actionBarConfig;
  }

  /**
   * Looks up the item whose id was stored by newInstance, through the database session's item DAO.
   */
  public Item onWishSubmitted() {
    String itemId = getArguments().getString("item_id");
    return DatabaseManager.getSession().getItemDao().loadByKey(itemId);
  }
}
