package com.dorveza.dravevan.magicalfridge.landing;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.databinding.ItemGreetingBinding;
import com.dorveza.dravevan.databinding.ItemMoodMenuBinding;
import com.dorveza.dravevan.databinding.ItemTodayMenuBinding;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuItemAdapter;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuModel;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchor;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.landing.moods.MoodAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The landing list lays out an optional greeting row, a daily-menu row, then one row per decision
 * anchor.
 */
public class LandingScreenAdapter extends RecyclerView.Adapter<DataBindingRecyclerViewHolder> {
  public Observable<Pair<Mood, DecisionAnchor>> moodSelections;

  public Observable<Item> dailyMenuItems;

  private final Handler handler = new Handler();

  private final MainActivity activity;
  private GreetingSectionViewModel greetingViewModel;

  private List<Item> dailyItems;
  private DailyMenuModel dailyMenu;
  private DailyMenuViewModel dailyMenuViewModel;
  private DailyMenuItemAdapter dailyMenuAdapter;

  private List<DecisionAnchorViewModel> anchorViewModels;
  private List<MoodAdapter> moodAdapters;

  /**
   * Recomputed in getItemCount. Mood rows map to anchor index pos - headerCount.
   */
  private int headerCount;

  public LandingScreenAdapter(MainActivity activity, GreetingSectionViewModel greetingViewModel, List<Item> dailyItems,
      List<DecisionAnchor> anchors) {
    this.activity = activity;
    this.greetingViewModel = greetingViewModel;
    this.dailyItems = dailyItems;
    anchorViewModels = createAnchorViewModels(anchors);
  }

  private List<DecisionAnchorViewModel> createAnchorViewModels(List<DecisionAnchor> anchors) {
    List<DecisionAnchorViewModel> viewModels = null;
    if (anchors != null) {
      viewModels = new ArrayList<>(anchors.size());
      for (DecisionAnchor anchor : anchors) {
        viewModels.add(new DecisionAnchorViewModel(anchor));
      }
    }
    return viewModels;
  }

  @Override
  public DataBindingRecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
    int resId;
    resId = layoutForType(viewType);
    View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    return new DataBindingRecyclerViewHolder<>(DataBindingUtil.bind(v));
  }

  private int layoutForType(int viewType) {
    int resId;
    switch (viewType) {
      // View types 2 and 4 have no case of their own and use the default layout.
      case 0: resId = R.layout.item_greeting; break;
      case 1: resId = R.layout.item_today_menu; break;
      case 3: resId = R.layout.item_mood_menu; break;
      default: resId = R.layout.progress_bar_todays_menu; break;
    }
    return resId;
  }

  @Override
  public void onBindViewHolder(DataBindingRecyclerViewHolder holder, final int pos) {
    ViewDataBinding binding = holder.getBinding();
    if (binding instanceof ItemGreetingBinding) {
      ((ItemGreetingBinding) binding).setViewModel(greetingViewModel);
    } else if (binding instanceof ItemTodayMenuBinding) {
      final ItemTodayMenuBinding todayBinding = (ItemTodayMenuBinding) binding;
      todayBinding.setViewModel(dailyMenuViewModel);
      // Holders are reused, so the layout manager and spacing are set up only once; without this
      // check, each bind would add another decoration.
      if (todayBinding.recyclerView.getLayoutManager() == null) {
        todayBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        todayBinding.recyclerView.addItemDecoration(new SpacingItemDecoration(
            activity.getResources().getDimension(R.dimen.mood_list_spacing),
            Float.valueOf(-1),
            activity.getResources().getDimension(R.dimen.mood_list_edge),
            Float.valueOf(-1)
        ));
      }
      todayBinding.recyclerView.setAdapter(dailyMenuAdapter);
      todayBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
              // Despite the name, the stored value is the horizontal scroll offset in pixels, and
              // it is replayed through scrollBy below.
              dailyMenuViewModel.setSelectedIndex(todayBinding.recyclerView.computeHorizontalScrollOffset());
            } break;
          }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
        }
      });

      // The scroll is posted so it runs after the adapter is attached and laid out; an immediate
      // call would not move the list.
      handler.post(new Runnable() {
        @Override
        public void run() {
          todayBinding.recyclerView.scrollBy(dailyMenuViewModel.getSelectedIndex(), 0);
        }
      });
    } else if (binding instanceof ItemMoodMenuBinding) {
      final ItemMoodMenuBinding moodBinding = (ItemMoodMenuBinding) binding;

      // With a greeting and a daily menu, headerCount is 2, so position 3 binds anchor index 1.
      final int index = pos - headerCount;
      moodBinding.setViewModel(anchorViewModels.get(index));

      // The icon stays visible only for the anchor whose title matches that string resource,
      // compared ignoring case.
      if (!anchorViewModels.get(index).anchor.getTitle().equalsIgnoreCase(activity.getString(R.string.trending_anchor_title))) {
        moodBinding.icon.setVisibility(View.GONE);
      } else {
        moodBinding.icon.setVisibility(View.VISIBLE);
      }

      if (moodBinding.recyclerView.getLayoutManager() == null) {
        moodBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        moodBinding.recyclerView.addItemDecoration(new SpacingItemDecoration(
            activity.getResources().getDimension(R.dimen.mood_list_spacing),
            Float.valueOf(-1),
            activity.getResources().getDimension(R.dimen.mood_list_edge),
            Float.valueOf(-1)
        ));
      }
      moodBinding.recyclerView.setAdapter(moodAdapters.get(index));
      moodBinding.recyclerView.clearOnScrollListeners();
      moodBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
              anchorViewModels.get(index).setScrollPosition(recyclerView.computeHorizontalScrollOffset());
            } break;
          }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
        }
      });

      handler.post(new Runnable() {
        @Override
        public void run() {
          moodBinding.recyclerView.scrollBy(anchorViewModels.get(index).getScrollPosition(), 0);
        }
      });
    }
    binding.executePendingBindings();
  }

  @Override
  public int getItemCount() {
    // headerCount is reset here, so binding relies on this method having run for the current data.
    headerCount = 0;
    int count = 0;
    if (greetingViewModel != null) {
      count++;
      headerCount++;
    }

    // A null daily-item list still takes a row (view type 2). Only an empty, non-null list drops
    // it.
    if (dailyItems == null || dailyItems.size() > 0) {
      count++;
      headerCount++;
    }

    // A null anchor list takes a single row (view type 4). An empty, non-null list adds none.
    if (anchorViewModels == null) {
      count++;
    } else if (anchorViewModels.size() > 0) {
      count += anchorViewModels.size();
    }

    return count;
  }

  @Override
  public int getItemViewType(int position) {
    int type;
    switch (position) {
      // Position 0 is always given the greeting type.
      case 0: type = 0; break;
      case 1: {
        if (dailyItems == null) {
          type = 2;
        } else if (dailyItems.size() > 0) {
          type = 1;
        } else {
          type = anchorViewModels == null ? 4 : 3;
        }
      } break;
      case 2: {
        if (anchorViewModels == null) type = 4;
        else type = 3;
      } break;
      default: type = 3; break;
    }
    return type;
  }

  public DailyMenuModel getDailyMenu() {
    return dailyMenu;
  }

  /**
   * The previous item list is cleared in place before being replaced. dailyMenuItems becomes a new
   * stream, so subscribers must read it again after each call.
   */
  public void setDailyMenu(DailyMenuModel menuModel) {
    if (dailyItems != null) {
      dailyItems.clear();
    }
    dailyItems = menuModel.items;
    dailyMenu = menuModel;
    dailyMenuViewModel = new DailyMenuViewModel(activity, dailyMenu);

    // One DailyMenuItemAdapter is kept and handed the new dishes after the first call.
    if (dailyMenuAdapter == null) {
      dailyMenuAdapter = new DailyMenuItemAdapter(dailyMenuViewModel.dishes);
    } else {
      dailyMenuAdapter.setDishes(dailyMenuViewModel.dishes);
    }
    dailyMenuItems = dailyMenuViewModel.items;
    notifyDataSetChanged();
  }

  public void refreshDailyMenu() {
    if (dailyMenuViewModel != null) dailyMenuViewModel.refreshQuantities();
  }

  public List<DecisionAnchorViewModel> getAnchorViewModels() {
    return anchorViewModels;
  }

  /**
   * anchors must not be null; its size and elements are read directly.
   */
  public void setAnchors(final List<DecisionAnchor> anchors) {
    if (anchorViewModels != null) {
      anchorViewModels.clear();
    } else {
      anchorViewModels = new ArrayList<>(anchors.size());
    }
    anchorViewModels = createAnchorViewModels(anchors);

    moodAdapters = new ArrayList<>();
    for (int i = 0; i < anchorViewModels.size(); i++) {
      moodAdapters.add(new MoodAdapter(activity, anchorViewModels.get(i)));
    }

    List<Observable<Pair<Mood, DecisionAnchor>>> moodSelections = new ArrayList<>();
    for (int i = 0; i < moodAdapters.size(); i++) {
      MoodAdapter adapter = moodAdapters.get(i);
      // Anchors and mood adapters share indexes, so each selected mood is paired with the anchor
      // at the same position.
      final DecisionAnchor anchor = anchors.get(i);
      moodSelections.add(adapter.moods.map(new Func1<Mood, Pair<Mood, DecisionAnchor>>() {
        @Override
        public Pair<Mood, DecisionAnchor> call(Mood mood) {
          return new Pair<Mood, DecisionAnchor>(mood, anchor);
        }
      }));
    }
    // moodSelections is replaced with a new stream, so subscribers must read it again after each
    // call.
    this.moodSelections = Observable.merge(moodSelections);

    notifyDataSetChanged();
  }
}
