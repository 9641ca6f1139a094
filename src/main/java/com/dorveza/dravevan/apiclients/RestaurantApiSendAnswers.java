/*
 * Sends answered order-status sub-questions to the restaurants/responses endpoint as a feedback
 * array and, on a non-null reply, returns the same answer list. Each answer becomes one JSON
 * object, filled from fields of OrderStatusSubQuestion. Hidden answers are rewritten into a
 * default-response form.
 */
package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.dao.OrderStatusSubQuestion;
import com.dorveza.dravevan.helpers.LogHelper;

import de.greenrobot.dao.ConversionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiSendAnswers extends Api {
    List<OrderStatusSubQuestion> answers;

    public RestaurantApiSendAnswers() {
        super(HttpRequestType.POST, "https://api.foodapp.example/restaurant/api/v1", "restaurants/responses", false);
    }

    @Override
    public void setArguments(Object... arguments) {
        // Unchecked cast: the first argument is trusted to be a list of OrderStatusSubQuestion.
        answers = (List<OrderStatusSubQuestion>) arguments[0];
    }

    @Override
    public JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        if (answers != null) {
            for (OrderStatusSubQuestion answer : answers) {
                JSONObject object = new JSONObject();
                // The getText value serves as the question id sent under id.
                String questionId = answer.getText();
                object.put("id", questionId);
                // An answer without a key is sent as skipped instead of with a response_id.
                if (answer.getKey() != null) {
                    object.put("response_id", answer.getKey());
                } else {
                    object.put("skipped", true);
                }
                object.put("comment", answer.getGroupName());
                List<String> options = answer.getOptionIds();
                if (options != null) {
                    object.put("reasons", ConversionUtils.listToJsonArray(options));
                }
                // For hidden answers the id becomes the second underscore-separated part of the
                // text, so "q_5_x" sends id "5". Such a text must contain at least one underscore,
                // or split throws ArrayIndexOutOfBoundsException.
                if (answer.getHidden()) {
                    String rankingAnswer = questionId.split("_")[1];
                    object.put("default", true);
                    object.put("order_id", answer.getImage());
                    object.put("question_id", answer.getMood());
                    object.put("id", rankingAnswer);
                }
                jsonArray.put(object);
            }
        }

        // The array is never null, so feedback is always present, as an empty array when answers
        // is null.
        body.putOpt("feedback", jsonArray);
        LogHelper.debug("Sending Feedback", jsonArray.toString());
        return body;
    }

    @Override
    public ApiClient.ApiCallResult parseResponse(String responseString, int responseCode)
            throws JSONException {

        if (responseString != null) {
            // The result carries the list that was sent, not anything read from the reply.
            return new ApiClient.ApiCallResult(answers);
        } else {
            return new ApiClient.ApiCallResult(null);
        }
    }
}
