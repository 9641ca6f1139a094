/*
 * Loads cuisines in the background: loadInBackground runs loadCuisines, and the delivered result
 * is passed to onCuisinesLoaded, an empty hook for subclasses. loadCuisines looks up the cuisine
 * names held by AppDataManager in the local database. It requests a server sync when none are
 * found or a sync is due, then looks them up again. It then stores the popular ones, sorted by
 * name, back into AppDataManager and returns the whole looked-up list.
 */
package com.dorveza.dravevan.filters;

import android.content.Context;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalityTagLoader extends SimpleAsyncTaskLoader {

    Context context;

    @Override
    protected void onResultDelivered(Object data) {
        // The data is the list returned by loadCuisines.
        onCuisinesLoaded((List<Cuisine>) data);
    }

    @Override
    public Object loadInBackground() {
        return loadCuisines();
    }

    public LocalityTagLoader(Context context) {
        super(context, false);
        this.context = context;
    }


    public List<Cuisine> loadCuisines() {

        List<Cuisine> list = new ArrayList<>();
        List<Cuisine> selectedCuisines = new ArrayList<>();
        // Two paths: names already known to AppDataManager, or none known yet.
        if (AppDataManager.getInstance().getCuisineNames().size() > 0) {

            List<String> cuisineNames = AppDataManager.getInstance().getCuisineNames();
            list = DatabaseManager.getSession().getCuisineDao().findAllByIds(cuisineNames);

            SyncHelper syncHelper = new SyncHelper(context, SyncKeys.CUISINE);

            // Re-fetch from the server when nothing is stored locally or a sync is due
            if (list.size() < 1 || syncHelper.isSyncDue()) {
                syncCuisinesFromServer();
                list = DatabaseManager.getSession().getCuisineDao().findAllByIds(cuisineNames);
            }

            // Only cuisines flagged popular go into the selection stored in AppDataManager; the
            // returned list still holds all looked-up cuisines.
            for (Cuisine cuisine : list) {
                if (cuisine.getPopular()) {
                    selectedCuisines.add(cuisine);
                }
            }

        } else {

            // With no names known, the database is only checked for emptiness to decide on a sync;
            // the method then returns an empty list.
            List<Cuisine> cuisines = DatabaseManager.getSession().getCuisineDao().loadAll();

            if (cuisines.size() < 1) {
                syncCuisinesFromServer();
            }
        }

        Collections.sort(selectedCuisines, Cuisine.NAME_ORDER);
        // Replaces the stored selection on every load, with an empty list when no names were
        // known.
        AppDataManager.getInstance().setCuisines(selectedCuisines);
        return list;

    }

    protected void onCuisinesLoaded(List<Cuisine> localities) {

    }

    public void syncCuisinesFromServer() {

        // The completion callback does nothing, so the sync's result is not inspected here.
        ApiClient.createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult apiCallResult) {

            }
        }).execute(ApiClient.ApiType.GetCuisinesFromServer, context);

    }
}
