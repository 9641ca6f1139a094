/*
 * Fetches the status questions for a list of order ids and saves the reply into the local
 * database. buildBody sends the ids; parseResponse handles four optional sections in a fixed
 * order: per-order question links, the questions themselves with their option links,
 * sub-questions, and options. For each order and each question with an id, the existing links are
 * deleted before new ones are inserted, so the stored set ends up as exactly what the server sent.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.DaoSession;
import com.dorveza.dravevan.dao.OrderDao;
import com.dorveza.dravevan.dao.OrderOrderStatusQuestion;
import com.dorveza.dravevan.dao.OrderOrderStatusQuestionDao;
import com.dorveza.dravevan.dao.OrderStatusQuestionDao;
import com.dorveza.dravevan.dao.OrderStatusQuestionOrderStatusQuestionOption;
import com.dorveza.dravevan.dao.OrderStatusQuestionOrderStatusQuestionOptionDao;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantOrderGetQuestionsApi extends Api {

    List<String> orderIds;

    public RestaurantOrderGetQuestionsApi() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", "restaurants/questions", false);
    }

    @Override
    public void setArguments(Object... arguments) {
        // Unchecked cast: the first argument must be a list of order id strings.
        orderIds = (List<String>) arguments[0];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();

        JSONArray array = new JSONArray();
        // orderIds must be set and non-null before buildBody, or the loop throws a
        // NullPointerException.
        for (String orderId : orderIds) {
            array.put(orderId);
        }

        body.put("order_ids", array);

        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String responseString, int responseCode)
            throws JSONException {
        JSONObject response = new JSONObject(responseString);
        DaoSession dm = DatabaseManager.getInstance();
        // Each section is optional. A reply with none of these keys still succeeds and stores
        // nothing.
        if (response.has("orders")) {
            JSONArray orderJSONArray = response.getJSONArray("orders");
            for (int i = 0; i < orderJSONArray.length(); i++) {
                JSONObject orderJSON = orderJSONArray.getJSONObject(i);
                saveOrderQuestions(orderJSON);
            }
        }
        if (response.has("questions")) {
            JSONArray questionJSONArray = response.getJSONArray("questions");
            for (int i = 0; i < questionJSONArray.length(); i++) {
                JSONObject questionJSON = questionJSONArray.getJSONObject(i);
                // The question row is stored first, then its option links are rebuilt from the
                // same JSON.
                dm.getOrderStatusQuestionDao().storeJson(questionJSON);
                saveQuestionOptions(questionJSON);
            }
        }

        if (response.has("sub_questions")) {
            JSONArray array = response.getJSONArray("sub_questions");
            // Sub-questions and options are wrapped back under their own key, the form
            // insertFromJson is given here.
            DatabaseManager.getInstance().insertFromJson(new JSONObject().put("sub_questions", array));
        }

        if (response.has("options")) {
            JSONArray optionsArray = response.getJSONArray("options");
            DatabaseManager.getInstance().insertFromJson(new JSONObject().put("options", optionsArray));
        }

        // Always true once parsing gets this far. Failures surface as a thrown JSONException
        // instead of a false result.
        return new ApiClient.ApiCallResult(true);
    }

    /**
     * Replaces every option link of one question. The delete by question id comes first, so
     * options no longer listed are dropped instead of kept.
     */
    private void saveQuestionOptions(JSONObject question) throws JSONException {
        // A question JSON without the id key is skipped without error; one with an id must also
        // carry option_ids.
        if (question.has(OrderStatusQuestionDao.Properties.Id.jsonName)) {
            String questionId = question.getString(OrderStatusQuestionDao.Properties.Id.jsonName);
            DatabaseManager.getInstance().getOrderStatusQuestionOrderStatusQuestionOptionDao().deleteWhere(OrderStatusQuestionOrderStatusQuestionOptionDao.Properties.QuestionId.columnName + "=?", questionId);
            JSONArray options = question.getJSONArray("option_ids");
            for (int i = 0; i < options.length(); i++) {
                String optionId = options.getString(i);
                // Link rows get a fresh random UUID as key, so the insertOrReplace calls always
                // add rows and never overwrite one another.
                String idString = UUID.randomUUID().toString();
                OrderStatusQuestionOrderStatusQuestionOption opobj = new OrderStatusQuestionOrderStatusQuestionOption(
                        idString, questionId, optionId);
                DatabaseManager.getInstance().getOrderStatusQuestionOrderStatusQuestionOptionDao().insertOrReplace(opobj);
            }
        }
    }

    /**
     * Same delete-then-insert pattern for the questions linked to one order. Here the order id key
     * and question_ids are both required, or a JSONException is thrown.
     */
    private void saveOrderQuestions(JSONObject orderJSON) throws JSONException {
        String orderId = orderJSON.getString(OrderDao.Properties.OrderId.jsonName);
        DatabaseManager.getInstance().getOrderOrderStatusQuestionDao().deleteWhere(OrderOrderStatusQuestionDao.Properties.OrderId.columnName + "=?", orderId);
        JSONArray options = orderJSON.getJSONArray("question_ids");
        for (int j = 0; j < options.length(); j++) {
            String qId = options.getString(j);
            String idString = UUID.randomUUID().toString();
            OrderOrderStatusQuestion orderQ = new OrderOrderStatusQuestion(
                    idString, orderId, qId);
            DatabaseManager.getInstance().getOrderOrderStatusQuestionDao().insertOrReplace(orderQ);
        }
    }
}
