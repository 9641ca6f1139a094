/*
 * Shows one chef's profile. onCreate reads the chef id from the arguments, and onCreateView
 * injects and binds the layout, then either fetches the chef through ApiClient or, when a chef is
 * already held, shows it right away. A successful fetch leads to showChefDetails, which loads the
 * chef from the local database by id, binds name and description, sizes the avatar to the stored
 * aspect ratio and loads its image. A failed fetch shows the error layout, whose retry button
 * hides it and fetches again.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Chef;
import com.dorveza.dravevan.databinding.ChefDetailBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

public class ChefDetailsFragment extends BaseFragment {

  protected CustomProgressBar progressBar;

  protected CustomTextView messageView;

  protected ErrorRelativeLayout errorLayout;

  protected ScrollView detailsScroll;

  private String chefId;

  private Chef chef;

  private ChefDetailBinding binding;

  public void retryFetch() {
    errorLayout.setVisibility(View.GONE);
    fetchChefDetails();
  }

  public void onBackClicked() {
    activity.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The argument key is itself a string resource, so the caller must store the id under that
    // resource's text.
    chefId = getArguments().getString(activity.getResources().getString(R.string.chef_id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View currentView = inflater.inflate(R.layout.chef_detail, container, false);
    // Injection must come before fetchChefDetails and showChefDetails, which use the injected
    // progress, message, error and scroll views.
    ButterKnife.inject(this, currentView);
    binding = DataBindingUtil.bind(currentView);
    // chef is assigned only in showChefDetails, so the first view creation fetches, and a view
    // recreated after a successful show skips the network call.
    if (chef == null) {
      fetchChefDetails();
    } else {
      showChefDetails();
    }
    return currentView;
  }

  private void showChefDetails() {
    detailsScroll.setVisibility(View.VISIBLE);
    // The chef is read from the local database by id, not from the API result.
    chef = DatabaseManager.getSession().getChefDao().load(chefId);
    ChefDetailViewModel viewModel = new ChefDetailViewModel(chef.getName(), chef.getDescription());
    binding.setViewModel(viewModel);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.avatarImage.getLayoutParams();
    String[] imageAspect = SharedPreferencesManager.getChefImageAspectRatio(activity);
    float aspectWidth = Float.parseFloat(imageAspect[0]);
    // Height is the screen width times the second ratio part over the first; e.g. parts "4" and
    // "3" on a 1080 px wide screen give 3 / 4 * 1080 = 810 px.
    layoutParams.height = (int) (Float.parseFloat(imageAspect[1]) / aspectWidth * AppUtils.getScreenWidth(activity));
    binding.avatarImage.setLayoutParams(layoutParams);
    // A null or empty URL shows the placeholder directly instead of starting an image load.
    if (chef.getImageUrl() == null || chef.getImageUrl().isEmpty()) {
      binding.avatarImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.chef_placeholder));
    } else {
      ImageHelper.createBuilder(chef.getImageUrl())
                 .setPlaceholderResId(R.drawable.chef_placeholder)
                 .into(binding.avatarImage);
    }
  }

  private void fetchChefDetails() {
    detailsScroll.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    messageView.setVisibility(View.VISIBLE);
    ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
      @Override
      public void onComplete(ApiClient.ApiCallResult result) {
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        if (result.isSuccess()) {
          showChefDetails();
        } else {
          // Every failed result is shown as the no-internet error, whatever its cause.
          errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
          errorLayout.setVisibility(View.VISIBLE);
        }
      }
    }).execute(ApiClient.ApiType.GetChefDetails, chefId);
  }


  @Override
  public String getScreenName() {
    return "ChefDetailsFragment";
  }
}
