/*
 * Holds one status question, read from order_status_question rows or from JSON, along with its
 * lists of option ids and reasons, and builds per-order copies of the default question set.
 * saveForOrder reads the default questions JSON from SettingsManager and rewrites it into an
 * object whose orders, questions, sub_questions and options arrays are tied to one order. It then
 * passes that object to the session's insertFromJson. The DAO calls attachDao when it attaches an
 * instance, and serialNumberComparator orders questions by serial number.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SettingsManager;

import de.greenrobot.dao.AbstractEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderStatusQuestion extends AbstractEntity{


    private String id;
    private String questionId;
    private String questionTitle;
    /**
     * Both lists start empty under the no-argument constructor; the full constructor replaces them
     * with its arguments as given, which may be null.
     */
    private List<String> optionIds = new ArrayList<>() ;
    private OrderQuestionType questionType;
    private Boolean questionIsMandatory;
    private Integer questionSerialNumber;
    private String questionCategory;
    private List<String>reasons=new ArrayList<>();

    /**
     * Set by attachDao; transient, so it is left out of the entity's Java-serialized state.
     */
    private transient OrderStatusQuestionDao myDao;

    /**
     * Argument order matches the column order that OrderStatusQuestionDao.readEntity passes; the
     * lists are stored as passed, not copied.
     */
    public OrderStatusQuestion(String id, String questionId, String questionTitle,
                               List<String> optionIds, OrderQuestionType questionType, Boolean questionIsMandatory,
                               Integer questionSerialNumber, String questionCategory, List<String> reasons) {
        this.id = id;
        this.questionId = questionId;
        this.questionTitle = questionTitle;
        this.optionIds = optionIds;
        this.questionType = questionType;
        this.questionIsMandatory = questionIsMandatory;
        this.questionSerialNumber = questionSerialNumber;
        this.questionCategory = questionCategory;
        this.reasons = reasons;
    }

    public OrderStatusQuestion() {
    }

    public enum OrderQuestionType{
        SINGLE_ENTITY,
        MULTIPLE_ENTITY
    }


    /**
     * A null session leaves myDao null.
     */
    public void attachDao(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getOrderStatusQuestionDao() : null;
    }

    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getQuestionId() {
        return this.questionId;
    }
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
    public String getQuestionTitle() {
        return this.questionTitle;
    }
    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }
    public List<String> getOptionIds() {
        return this.optionIds;
    }
    public void setOptionIds(List<String> optionIds) {
        this.optionIds = optionIds;
    }
    public OrderQuestionType getQuestionType() {
        return this.questionType;
    }
    public void setQuestionType(OrderQuestionType questionType) {
        this.questionType = questionType;
    }
    public Boolean getQuestionIsMandatory() {
        return this.questionIsMandatory;
    }
    public void setQuestionIsMandatory(Boolean questionIsMandatory) {
        this.questionIsMandatory = questionIsMandatory;
    }
    public Integer getQuestionSerialNumber() {
        return this.questionSerialNumber;
    }
    public void setQuestionSerialNumber(Integer questionSerialNumber) {
        this.questionSerialNumber = questionSerialNumber;
    }
    public String getQuestionCategory() {
        return this.questionCategory;
    }
    public void setQuestionCategory(String questionCategory) {
        this.questionCategory = questionCategory;
    }
    public List<String> getReasons() {
        return this.reasons;
    }
    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    /**
     * Both serial numbers are unboxed, so each question compared must have a non-null serial
     * number. For example, serials 2 and 5 compare as -1, so 2 sorts first.
     */
    public static final Comparator<OrderStatusQuestion> serialNumberComparator = new Comparator<OrderStatusQuestion>() {
        public int compare(OrderStatusQuestion q1, OrderStatusQuestion q2) {
            return q1.getQuestionSerialNumber() > q2.getQuestionSerialNumber() ? 1 :
                    q1.getQuestionSerialNumber() < q2.getQuestionSerialNumber() ? -1 : 0;

        }
    };

    /**
     * Does nothing when the stored default questions string is empty. A parse error, or a missing
     * questions, sub_questions or options array, is caught and printed. Because insertFromJson is
     * the last step, nothing is handed to the session in that case.
     */
    public void saveForOrder(Order order){

        String defaultQuestions = SettingsManager.getInstance().getDefaultQuestions();
        if(defaultQuestions.length()>0) {
            try {
                JSONObject jsonObject = new JSONObject(defaultQuestions);
                JSONObject customData = new JSONObject();
                JSONArray ordersArray = new JSONArray();
                // transfer order entry to be bound to the question and sub questions for that order
                {
                    JSONObject ordersObject = new JSONObject();
                    ordersObject.put("id", order.getOrderId());
                    // Collects the ids of the top-level questions for the order entry. A question
                    // without an id still goes into the questions array but is left out of
                    // question_ids.
                    JSONArray questionIds = new JSONArray();
                    JSONArray questions = jsonObject.getJSONArray("questions");
                    for(int i=0; i<questions.length();i++)
                    {
                        JSONObject question = questions.getJSONObject(i);
                        String questionId = question.optString("id", null);
                        if(questionId !=null)
                            questionIds.put(questionId);
                    }
                    ordersObject.put("question_ids", questionIds);
                    ordersArray.put(ordersObject);
                    customData.put("questions", questions);

                }
                JSONArray subQuestions = jsonObject.getJSONArray("sub_questions");
                // append order Id to the sub questions id as well
                JSONArray activeSubQuestions = new JSONArray();
                for(int i=0;i<subQuestions.length();i++)
                {
                    JSONObject question = subQuestions.getJSONObject(i);
                    // Sub question ids are made unique per order by prefixing the order id, so
                    // order A1 with sub question 7 becomes A1_7. Every sub question, with or
                    // without an id, is tagged with order_id and default true.
                    String subQuestionId= question.optString("id", null);
                    if(subQuestionId!=null)
                        question.put("id", order.getOrderId() +"_" + subQuestionId);
                    question.put("order_id", order.getOrderId());
                    question.put("default", true);
                    activeSubQuestions.put(question);
                }
                // Options are passed through unchanged.
                JSONArray options = jsonObject.getJSONArray("options");
                JSONObject result = new JSONObject();
                result.put("orders", ordersArray);
                result.put("questions", customData.get("questions"));
                result.put("sub_questions", activeSubQuestions);
                result.put("options", options);

                DaoSession session = DatabaseManager.getSession();
                session.insertFromJson(result);

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
