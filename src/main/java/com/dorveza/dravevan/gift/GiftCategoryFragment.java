/*
 * Shows the items of one menu category, chosen by the category_pos argument, in a list.
 * onActivityCreated attaches a GiftMenuAdapter and then either starts a CategoryLoader that
 * reloads the category in the background, or, for position 0, fills the list at once.
 * onCategoryLoaded gathers the category's own items and those of its direct children, dropping
 * hidden ones while the veg filter is on, and hands them to the adapter. A progress bar replaces
 * the list from onCreateLoader until onCategoryLoaded.
 */
package com.dorveza.dravevan.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftCategoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<MenuCategory> {
    ListView giftMenuItemsListView;
    /**
     * getActivity() is null while the fragment is being constructed, so this field starts null and
     * onAttach supplies the real activity.
     */
    private MainActivity activity = (MainActivity) getActivity();
    int categoryPos;
    MenuCategory category;
    GiftMenuAdapter adapter;
    View rootView;
    View progressBar;

    @Override
    public void onLoadFinished(Loader<MenuCategory> loader, MenuCategory loadedCategory) {
        onCategoryLoaded(loader, loadedCategory);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        rootView = inflater.inflate(R.layout.fragment_gift_category_list,container,false);
        ButterKnife.inject(this,rootView);
        // A missing category_pos key yields 0, which also selects the no-loader path in
        // onActivityCreated; the value indexes AppDataManager's category list directly.
        categoryPos = getArguments().getInt("category_pos");
        category = AppDataManager.getInstance().getMenuCategories().get(categoryPos);
        giftMenuItemsListView.setSmoothScrollbarEnabled(true);

        return rootView;
    }


    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The adapter lives on the fragment instance, so it is created once and reused when the
        // view is recreated.
        if(adapter==null){
            adapter = new GiftMenuAdapter(activity,R.layout.fragment_menu_category_item_view,new ArrayList<Item>(),new QuantityModifyHandler(activity));
        }
        giftMenuItemsListView.setAdapter(adapter);
        giftMenuItemsListView.setTag(categoryPos);
        if (categoryPos > 0) {
            // Offsetting by 500 gives each position its own loader id, e.g. position 3 uses 503;
            // initLoader reuses an existing loader with that id instead of calling onCreateLoader.
            getLoaderManager().initLoader(500 + categoryPos, null, this);
        } else {
            // Position 0 builds the list straight from the category as it stands, so the progress
            // bar is never shown.
            onCategoryLoaded(null, null);
        }
    }

    /**
     * Appends the category's sorted items to the caller's list, filtered through
     * withoutHiddenItems when the veg filter's current value is true; a null list adds nothing.
     */
    public void addCategoryItems(View v,MenuCategory category,Boolean showImages,List<Item> items){

        List<Item> categoryItems = category.getSortedItems();
        if(MenuPageFragment.vegFilterSubject.getValue())
            categoryItems = MenuCategory.withoutHiddenItems(categoryItems);

        if(categoryItems != null) {
            items.addAll(categoryItems);
            for (int i=0;i<categoryItems.size();i++){
                LogHelper.log(GiftCategoryFragment.class.getName(),"items "+categoryItems.get(i).getDisplayName());
            }
        }
    }

    @Override
    public Loader<MenuCategory> onCreateLoader(int id, Bundle bundle) {
        giftMenuItemsListView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The loader receives this fragment's own category object, so the reload it performs
        // changes the instance that onCategoryLoaded later reads.
        return new CategoryLoader(activity,category);
    }

    public void onCategoryLoaded(Loader<MenuCategory> loader,MenuCategory loadedCategory){
        progressBar.setVisibility(View.GONE);
        giftMenuItemsListView.setVisibility(View.VISIBLE);
        List<Item> items = new ArrayList<>();

        // Reads the field rather than loadedCategory; after a loader run both are the same object,
        // and on the position-0 path loadedCategory is null.
        addCategoryItems(rootView,category,Boolean.valueOf(false),items);
        List<MenuCategory> children = category.getSortedChildren();

        // Only direct children are included, each filtered the same way as the parent's items.
        if(children != null) {
            for (MenuCategory child : children){
                List<Item> childItems = child.getSortedItems();
                if(MenuPageFragment.vegFilterSubject.getValue())
                    childItems = MenuCategory.withoutHiddenItems(childItems);
                if(childItems != null) items.addAll(childItems);
            }
        }
        // An empty result leaves the adapter's previous items in place instead of clearing the
        // list.
        if(items.size()>0){
            adapter.setItems(items);

        }
    }

    public void onLoaderReset(Loader<MenuCategory> loader) {

    }

    public static class CategoryLoader extends SimpleAsyncTaskLoader<MenuCategory> {
        MenuCategory category;

        public CategoryLoader(Context context,MenuCategory category) {
            super(context, false);
            this.category  = category;
        }

        /**
         * Calls resetChildren and resetItems before loadRelations, then returns the same instance
         * it was constructed with.
         */
        public MenuCategory prepareCategory(){
            category.resetChildren();
            category.resetItems();
            category.loadRelations();
            return category;
        }

        @Override
        protected void onResultDelivered(MenuCategory category){

        }
        
        @Override
        public MenuCategory loadInBackground(){
            return prepareCategory();
        }
    }
}
