/*
 * Shows one item per tag inside a flow layout and reacts to two view-model streams. A finished
 * selection replaces this screen with HeartScreen and saves the chosen tags; the limit flag
 * recolors the title, and also shakes it when true. The view model is kept across view rebuilds,
 * while bindings and subscriptions are made fresh in each createView.
 */
package com.dorveza.dravevan.tags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.databinding.FragmentTagSelectionBinding;
import com.dorveza.dravevan.databinding.ItemTagBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * This displays the tag selection screen.
 * The tags to show can be passed in the "tags" argument.
 */
public class TagSelectionScreen extends BaseFragment {

  private TagSelectionViewModel viewModel;
  protected LayoutInflater layoutInflater;
  private Subscription selectionSubscription;
  private Subscription limitSubscription;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layoutInflater = inflater;
    // Reusing the existing view model keeps the current selection when the view is rebuilt; the
    // arguments are read only the first time.
    if (viewModel == null) {
      List<Tag> tags = new ArrayList<>();
      // getArguments() must be non-null here; a missing "tags" entry leaves an empty list, so the
      // flow shows no items.
      if (getArguments().getSerializable("tags") != null)
        tags = (List<Tag>) getArguments().getSerializable("tags");
      viewModel = new TagSelectionViewModel(getContext(), tags);
    }
    return createView(viewModel);
  }

  /**
   * Creates a view from a view model
   */
  public View createView(TagSelectionViewModel viewModel) {
    final FragmentTagSelectionBinding binding = FragmentTagSelectionBinding.inflate(layoutInflater);
    binding.setViewModel(viewModel);
    // Adds the view model for each tag.
    for (TagViewModel tagViewModel : viewModel.getTagViewModels()) {
      ItemTagBinding itemBinding = ItemTagBinding.inflate(layoutInflater);
      itemBinding.setViewModel(tagViewModel);
      binding.tagsFlow.addView(itemBinding.getRoot());
    }
    selectionSubscription = viewModel.selectedTagsSubject.subscribe(new Action1<List<Tag>>() {
      @Override
      public void call(List<Tag> tags1) {
        onTagsSelected(tags1);
      }

      public void onTagsSelected(List<Tag> tags) {
        // move to next screen.
        HomePageFragment parent = ((HomePageFragment) getParentFragment());
        // Navigation happens before the save, and a JSONException is only printed, so HeartScreen
        // is shown even if saving fails; it reads the tags back with TagUtil.loadTags when it
        // starts loading.
        parent.replaceChildFragment(new HeartScreen(), true);
        // save the selected tags
        try {
          TagUtil.saveTags(tags, getContext());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
    limitSubscription = viewModel.limitReached.subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        onLimitChanged(aBoolean);
      }

      public void onLimitChanged(Boolean isRed) {
        if (isRed) {
          binding.titleText.setTextColor(getResources().getColor(com.viewpagerindicator.R.color.app_key_color));
          binding.titleText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.title_shake));
        } else {
          binding.titleText.setTextColor(getResources().getColor(R.color.todo_red));
        }
      }
    });
    return binding.getRoot();
  }

  /**
   * The view model outlives the view, so its subscriptions end with the view; createView makes
   * them again for a rebuilt one.
   */
  @Override
  public void onDestroyView() {
    if (selectionSubscription != null) {
      selectionSubscription.unsubscribe();
    }
    if (limitSubscription != null) {
      limitSubscription.unsubscribe();
    }
    super.onDestroyView();
  }

  @Override
  public boolean handleBackPressed() {
    // Finishes the whole host activity and returns true, rather than stepping back to a previous
    // child screen.
    activity.finish();
    return true;
  }

  @Override
  public String getScreenName() {
    return "TagSelection";
  }
}
