/*
 * Runs a GET search for a text input within a locality and turns the reply into a SearchResult.
 * setArguments must run first, because buildUrl reads the input, locality and optional meta that
 * it stores. parseResponse reads three optional sections of the payload. Moods are built straight
 * from their JSON. Items are first written to the local database through the session and then
 * loaded back by id. Each restaurant is stored and reloaded through its DAO. Only items whose
 * isAvailable() is true reach the result, along with the reply's top-level meta string.
 */
package com.dorveza.dravevan.apiclients;

import android.net.Uri;
import android.text.TextUtils;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.RestaurantDao;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.search.RestaurantSearch;
import com.dorveza.dravevan.magicalfridge.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultApi extends Api {

   private String input;
   private String localityId;

   /**
    * Optional: it stays null unless a third non-null argument is passed, and buildUrl then leaves
    * the meta parameter out. A value set by an earlier call on this instance is kept when a later
    * call omits it.
    */
   private String meta;

   public SearchResultApi() {
      super(HttpRequestType.GET, "https://api.foodservice.example/api/v2", "search", true);
   }

   @Override
   public void setArguments(Object... args) throws ArrayIndexOutOfBoundsException, ClassCastException {
      // Expects at least two String arguments: index 0 is the search text and index 1 the locality
      // id. Fewer arguments throw ArrayIndexOutOfBoundsException, and non-strings throw
      // ClassCastException.
      input = (String) args[0];
      localityId = (String) args[1];
      if (args.length > 2 && args[2] != null) {
         meta = (String) args[2];
      }
   }

   @Override
   protected String buildUrl(Uri.Builder uriBuilder) {
      uriBuilder.appendQueryParameter("input", input);
      uriBuilder.appendQueryParameter("locality_id", localityId);
      // TextUtils.isEmpty treats both null and the empty string as empty, so meta is sent only
      // when it has text.
      if (!TextUtils.isEmpty(meta)) {
         uriBuilder.appendQueryParameter("meta", meta);
      }
      uriBuilder.appendQueryParameter("environment", "global");
      uriBuilder.appendQueryParameter("search_id", "dummy");
      return uriBuilder.build().toString();
   }

   @Override
   public JSONObject buildBody() throws JSONException {
      return null;
   }

   @Override
   public ApiClient.ApiCallResult parseResponse(String response, int statusCode) throws JSONException {
      // getJSONObject throws JSONException when payload is absent, so the whole parse fails
      // without it, while each of its three sections may be missing.
      JSONObject resultObj = new JSONObject(response);
      JSONObject payloadObj = resultObj.getJSONObject("payload");

      List<Mood> moods = new ArrayList<>();
      if (payloadObj.has("moods")) {
         // The moods section must wrap its list in a results array, and each element is handed
         // whole to Mood.fromJson.
         JSONArray moodsArray = payloadObj.optJSONObject("moods").getJSONArray("results");
         for (int i = 0; i < moodsArray.length(); i++) {
            moods.add(Mood.fromJson(moodsArray.getJSONObject(i)));
         }
      }
      List<Item> items = new ArrayList<>();
      if (payloadObj.has("items")) {
         JSONArray itemsArray = payloadObj.getJSONObject("items").getJSONArray("results");
         JSONArray sizesArray = payloadObj.getJSONObject("items").getJSONArray("item_sizes");
         JSONArray restaurantsArray = payloadObj.getJSONObject("items").getJSONArray("restaurants");

         // The three arrays are regrouped under the keys items, item_sizes and restaurants, which
         // is the single object that insertFromJson receives here.
         JSONObject itemsObj = new JSONObject();
         itemsObj.put("items", itemsArray);
         itemsObj.put("item_sizes", sizesArray);
         itemsObj.put("restaurants", restaurantsArray);

     /*
      persist items and its sizes.
     */
         DatabaseManager.getSession().insertFromJson(itemsObj);

     /*
      re-query the persisted items from db by id.
     */
         List<String> itemIds = new ArrayList<>();
         // An entry without a readable string id is printed and skipped, so only ids that could be
         // read are looked up below.
         for (int i = 0; i < itemsArray.length(); i++) {
            try {
               itemIds.add(itemsArray.getJSONObject(i).getString("id"));
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
         // The returned items come from the database rather than from the JSON, so the result
         // holds the persisted entities for the ids gathered above.
         items = DatabaseManager.getSession().getItemDao().loadByKeys(itemIds);
      }
      List<RestaurantSearch> restaurantSearches = new ArrayList<>();

      if (payloadObj.has("restaurants")) {
         JSONArray restaurantsResultArray = payloadObj.getJSONObject("restaurants").getJSONArray("results");

         RestaurantDao restaurantDao = DatabaseManager.getSession().getRestaurantDao();

         for (int i = 0; i < restaurantsResultArray.length(); i++) {
            // Each result entry nests the restaurant under the restaurant key, and the restaurant
            // is stored before being loaded back by its id.
            restaurantDao.storeJson(restaurantsResultArray.getJSONObject(i).getJSONObject("restaurant"));
            Restaurant restaurant = restaurantDao.load(restaurantsResultArray.getJSONObject(i).getJSONObject("restaurant").getString("id"));

            restaurant.delete();

            List<String> itemLinks = new ArrayList<>();
            // item_links is optional, and without it the restaurant gets an empty list rather than
            // null.
            if (restaurantsResultArray.getJSONObject(i).has("item_links")) {
               JSONArray itemLinksArray = restaurantsResultArray.getJSONObject(i).getJSONArray("item_links");
               for (int j = 0; j < itemLinksArray.length(); j++) {
                  itemLinks.add(itemLinksArray.getString(j));
               }
            }
            restaurantSearches.add(new RestaurantSearch(restaurant, itemLinks));
         }
      }

      List<Item> supportedItems = new ArrayList<>();
      // This filter runs after every section is parsed, and moods and restaurants are not
      // filtered. Example: three loaded items where one has isAvailable() false give a list of
      // two.
      for (Item item: items) {
         if (item.isAvailable()) {
            supportedItems.add(item);
         }
      }
      return new ApiClient.ApiCallResult<>(new SearchResult(supportedItems, moods, restaurantSearches,
              resultObj.optString("meta")));
   }
}
