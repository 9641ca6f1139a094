package com.dorveza.dravevan.sync;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.DaoSession;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.FileUtils;
import com.dorveza.dravevan.helpers.LogHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menus are cached as files in menu_sync named "<timestamp>__<restaurantId>", for example
 * "42__r7". A timestamp of "0" marks an empty file with no usable menu.
 */
public class MenuSyncHelper {

  /**
   * Only names containing "__" count as menu files. Any other file in the directory is ignored by
   * collectRestaurantsToSync.
   */
  private final static FileFilter syncFileFilter = new FileFilter() {
    @Override public boolean accept(File pathname) {
      return pathname.isFile() && pathname.getName().contains("__");
    }
  };
  private Context context;
  private File menuSyncDir;
  private DaoSession daoSession;

  /**
   * Constructor to set up the context and sync dir
   */
  public MenuSyncHelper(Context context) throws NoExternalDirectoryException {
    this.context = context;
    menuSyncDir = FileUtils.getExternalDirectory(context, "menu_sync");
    // Every other method uses menuSyncDir without a null check, so construction has to fail here
    // when there is no external directory.
    if (menuSyncDir == null) throw new NoExternalDirectoryException();
    daoSession = DatabaseManager.getSession();
  }

  /**
   * Makes a request download a menu
   */
  public void downloadMenu(String restaurantId, long ructID,
      long deliveryProviderID, int deliveryProviderType) throws JSONException {
    // Create array list because collectRestaurantsToSync requires list
    List<String> selectedRestaurants = new ArrayList<>();
    selectedRestaurants.add(restaurantId);
    // Only ids that collectRestaurantsToSync returns are requested. A restaurant with no file in
    // menu_sync gets no download from this call.
    for(String id :collectRestaurantsToSync(selectedRestaurants)) {
      ApiClient
          .createSync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override public void onComplete(ApiClient.ApiCallResult result) {
              if (result.isSuccess()) {
                LogHelper
                    .info("MenuSyncHelper", "Successfully downloaded menu for: " + id);
              }
            }
          })
          .execute(ApiClient.ApiType.GetMenu, id, AppUtils.getAndroidId(context),
              ructID, deliveryProviderID, deliveryProviderType);
    }
  }

  /**
   * Collect a list of restaurants where the menu needs to be updated.
   * This searches the dir and parses the filename and compare the timestamp
   * Filter out the list of restaurants with a valid local copy
   */
  public List<String> collectRestaurantsToSync(List<String> restaurantIds) throws JSONException {
    // Get a list of all restaurants with a local menu
    File[] filesArray = menuSyncDir.listFiles(syncFileFilter);
    // Guard for null
    filesArray = filesArray == null ? new File[] {} : filesArray;
    List<String> menuToSync = new ArrayList<>();
    // Parse the filename into OldTimestamp and restaurantId
    for (File menuFile : filesArray) {
      // Part 0 is the timestamp and part 1 is the id: "42__r7" gives "42" and "r7".
      String[] parts = menuFile.getName().split("__");
      String oldTimestamp = parts[0];
      String restaurantId = parts[1];
      // Skip all restaurants that are not in the list passed into the method.
      if (restaurantIds != null && !restaurantIds.contains(restaurantId)) continue;
      // "0" is the marker written by createEmptyMarker. "-1" is also treated as having no usable
      // menu.
      if (oldTimestamp.equals("0") || oldTimestamp.equals("-1")) {
        // No usable local menu, so it always needs a download
        menuToSync.add(restaurantId);
      } else {
        // Load restaurants parse the old timestamp. Skip item if they match up
        Restaurant restaurant =
            DatabaseManager.getSession().getRestaurantDao().load(restaurantId);
        // The comparison is by string. With lastUpdated 42, a file "42__r7" is kept and "41__r7"
        // is downloaded again. A null lastUpdated compares as "0".
        String restaurantTimeStamp = restaurant.getLastUpdated() != null
            ? restaurant.getLastUpdated().toString()
            : "0";
        if (!oldTimestamp.equals(restaurantTimeStamp)) {
          // Make sure to remove the file before creating a new one in case download failed.
          findMenuFile(restaurantId).delete();
          menuToSync.add(restaurantId);
          // Force refresh the cache so that new menu is loaded smoothly when ready
          restaurant.clearCaches();
        }
      }
    }
    return menuToSync;
  }

  /**
   * Syncs a menu for the given restaurant to the DB
   */
  public void syncRestaurant(String restaurantId) {
    // This is null for an empty marker or a missing, unreadable or unparsable file. In those cases
    // nothing is inserted.
    JSONObject menuJson = readMenuJson(restaurantId);
    if (menuJson != null) {
      if (!isMenuValid(menuJson)) {
        // An invalid menu is replaced by a "0__" marker, so the next collectRestaurantsToSync pass
        // requests it again.
        removeMenuFile(restaurantId);
      } else {
        daoSession.insertFromJson(menuJson);
        // The restaurant may not be in the DB yet. Its caches are cleared only when it is, so it
        // picks up the newly inserted menu.
        Restaurant restaurant =
            daoSession.getRestaurantDao().load(restaurantId);
        if (restaurant != null) {
          restaurant.clearCaches();
        }
      }
    }
  }

  /**
   * Checks to make sure the menu json has the correct keys.
   */
  private boolean isMenuValid(JSONObject menuJson) {
    // A menu is valid only if both "menu_categories" and "items" are non-empty arrays. A wrong
    // type throws JSONException and leaves it invalid.
    boolean isValid = false;
    try {
      boolean hasCategories = menuJson.has("menu_categories") && menuJson.has("items");
      if (hasCategories) {
        JSONArray menuCat = menuJson.getJSONArray("menu_categories");
        JSONArray items = menuJson.getJSONArray("items");
        isValid = menuCat.length() > 0 && items.length() > 0;
      }
    } catch (JSONException e) {
      // Leave invalid and move on.
    }
    return isValid;
  }

  /**
   * Remove the currently selected files and create a zero size marker so we can download
   */
  private void removeMenuFile(String restaurantId) {
    // Remove current file
    File menuFile = findMenuFile(restaurantId);
    // When no file exists, no marker is created either.
    if (menuFile != null) {
      menuFile.delete();
      createEmptyMarker(restaurantId);
    }
  }

  /**
   * Read the menu file and parse it into a JSON object
   */
  private JSONObject readMenuJson(String restaurantId) {
    File menuFile = findMenuFile(restaurantId);
    if (menuFile != null) {
      // Only "0" is skipped here. A "-1" file is still read.
      String oldTimestamp = menuFile.getName().split("__")[0];
      // Do not read the file if its timestamp is zero (empty marker)
      if (!oldTimestamp.equals("0")) {
        try {
          // This uses the same "menu_sync/<name>" relative path form as saveMenu and
          // createEmptyMarker.
          String restaurantString = FileUtils.readFile(context,
              "menu_sync" + File.separator + menuFile.getName());
          if (restaurantString != null) {
            return new JSONObject(restaurantString);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (FileNotFoundException e) {
          // No menu saved yet
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Replaces any existing file for the restaurant with "<modifiedDate>__<restaurantId>".
   * modifiedDate must match the string form of the restaurant's lastUpdated, or
   * collectRestaurantsToSync will request the menu again. If the save fails, the old file is
   * already gone.
   */
  public void saveMenu(String restaurantId, String modifiedDate, JSONObject menu) {
    // Removes current file.
    File file = findMenuFile(restaurantId);
    if (file != null) file.delete();
    String filename = "menu_sync" + File.separator + modifiedDate + "__" + restaurantId;
    try {
      FileUtils.saveFile(context, filename, menu.toString().getBytes());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Searches the directory for a file that matches the restaurantId
   */
  public File findMenuFile(final String restaurantId) {
    // Matching is by the whole part of the name after the first "__".
    File[] filesArray = menuSyncDir.listFiles(new FileFilter() {
      @Override public boolean accept(File pathname) {
        return pathname.isFile()
            && pathname.getName().contains("__")
            && pathname.getName().substring(pathname.getName().indexOf("__") + 2)
                .equals(restaurantId);
      }
    });
    if (filesArray != null) {
      if (filesArray.length == 1) {
        return filesArray[0];
      } else if (filesArray.length > 1) {
        LogHelper
            .logWarning("MenuSyncHelper", "Multiple directories for restaurant: " + restaurantId);
        // listFiles returns entries in no guaranteed order, so which match comes first is not
        // fixed.
        return filesArray[0];
      }
    }
    return null;
  }

  /**
   * This is called from removeMenuFile. It creates an empty file marker
   * in the menu_sync dir
   */
  private void createEmptyMarker(String restaurantId) {
    String filePath = "menu_sync" + File.separator + "0__" + restaurantId;
    // The marker is written only when no file for the restaurant remains, so a marker never sits
    // beside a menu file.
    File menuFile = findMenuFile(restaurantId);
    if (menuFile == null) {
      try {
        FileUtils.createFile(context, filePath, "".getBytes());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Thrown by the constructor when FileUtils returns no external "menu_sync" directory.
   */
  public class NoExternalDirectoryException extends Exception {
  }
}
