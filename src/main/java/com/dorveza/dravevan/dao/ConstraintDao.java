/*
 * Maps Constraint entities to rows of the "constraints" table and to JSON objects. The
 * Object-typed overrides cast and forward to typed overloads; bindValues writes fields at indexes
 * 1–8 and both readEntity forms read them back at cursor offsets 0–7, in the same order as
 * Properties. Enums are stored as their toString text and lists through ConversionUtils string
 * forms, with null fields left as SQL NULL or left out of the JSON. attachEntity hands entities
 * the session so their lazy relations and toJSONObject work, and the two finder queries are built
 * once and reused per thread.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorveza.dravevan.offers.ComparisonType;
import com.dorveza.dravevan.offers.PropertyType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.ConversionUtils;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "constraints".
 */
public class ConstraintDao extends AbstractDao {

	/**
	 * getJsonKey returns this same name.
	 */
	public static final String TABLENAME = "constraints";

	/**
	 * Properties of entity Constraint.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * Ordinals 0–7 must stay in step with the bind indexes 1–8 in bindValues and the cursor
		 * offsets in both readEntity methods; changing one order means changing all three.
		 */
		public static final Property Id = new Property(0, String.class, "id", true, "_id", "id", true, true);
		public static final Property PropertyType = new Property(1, PropertyType.class, "propertyType", false, "property_type", "property", true, true);
		public static final Property ComparisonType = new Property(2, ComparisonType.class, "comparisonType", false, "comparison_type", "property_comparator", true, true);
		public static final Property Flag = new Property(3, Constraint.Flag.class, "flag", false, "flag", "property_array_comparator", true, true);
		public static final Property ConditionRefIds = new Property(4, List.class, "conditionRefIds", false, "condition_ref_ids", "condition_reference_ids", true, true);
		public static final Property ValuesList = new Property(5, List.class, "valuesList", false, "values_list", "property_values", true, true);
		public static final Property ConditionId = new Property(6, String.class, "conditionId", false, "condition_id", "condition_id", true, true);
		public static final Property RewardId = new Property(7, String.class, "rewardId", false, "reward_id", "reward_id", true, true);
	}

	/**
	 * Kept so attachEntity can give each entity its session.
	 */
	private DaoSession session;

	/**
	 * Built on first use by the finders, under this DAO's lock.
	 */
	private Query<Constraint> conditionIdQuery;
	private Query<Constraint> rewardIdQuery;

	public ConstraintDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
		this.session = daoSession;
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Object entity)
	{
		bindValues(stmt, (Constraint) entity);
	}

	@Override
	protected void attachEntity(Object myObject)
	{
		attachEntity((Constraint) myObject);
	}

	@Override
	public void deleteCascade(Object entity)
	{
		deleteCascade((Constraint) entity);
	}

	@Override
	public Object getKey(Object entity)
	{
		return getKey((Constraint) entity);
	}

	@Override
	protected Object updateKeyAfterInsert(Object entity, long rowId) {
		return updateKeyAfterInsert((Constraint)entity, rowId);
	}

	@Override
	public void readEntity(Cursor cursor, Object entity, int offset) {
		readEntity(cursor, (Constraint)entity, offset);
	}

	/** @inheritdoc */
	@Override
	public JSONObject toJSONObject(AbstractEntity persistedObject, boolean recurse)
	{
		// Only Constraint is accepted; any other entity type raises an Error rather than an
		// exception.
		if (!(persistedObject instanceof Constraint))
		{
			throw new Error("ConstraintDao.toJSONObject() called with " + persistedObject.getClass());
		}

		Constraint parsedObject = (Constraint) persistedObject;
		JSONObject jsonObj = new JSONObject();
		// The entity's hooks run before any field is written and after the last, even when a
		// JSONException cut the writing short.
		parsedObject.beforeToJson(jsonObj);
		try
		{
			String id = parsedObject.getId();
			// Null fields are left out of the object entirely rather than written as JSON null.
			if (id != null)
				jsonObj.put(Properties.Id.jsonName, id);

			PropertyType propertyType = parsedObject.getPropertyType();
			if (propertyType != null)
				jsonObj.put(Properties.PropertyType.jsonName, propertyType.toString());

			ComparisonType comparisonType = parsedObject.getComparisonType();
			if (comparisonType != null)
				jsonObj.put(Properties.ComparisonType.jsonName, comparisonType.toString());

			Constraint.Flag flag = parsedObject.getFlag();
			if (flag != null)
				jsonObj.put(Properties.Flag.jsonName, flag.toString());

			List conditionRefIds = parsedObject.getConditionRefIds();
			if (conditionRefIds != null)
				jsonObj.put(Properties.ConditionRefIds.jsonName, ConversionUtils.listToJsonArray(conditionRefIds));

			List valuesList = parsedObject.getValuesList();
			if (valuesList != null)
				jsonObj.put(Properties.ValuesList.jsonName, ConversionUtils.listToJsonArray(valuesList));

			String conditionId = parsedObject.getConditionId();
			if (conditionId != null)
				jsonObj.put(Properties.ConditionId.jsonName, conditionId);

			String rewardId = parsedObject.getRewardId();
			if (rewardId != null)
				jsonObj.put(Properties.RewardId.jsonName, rewardId);
		}
		catch (JSONException e)
		{
			// A failed put is only printed; the partly filled object is still returned.
			e.printStackTrace();
		}
		parsedObject.afterToJson(jsonObj);


		return jsonObj;
	}

	/**
	 * @Inheritdoc
	 */
	protected void bindValues(SQLiteStatement stmt, Constraint entity)
	{
		// A missing id is filled with a random UUID on the entity itself before binding, so the
		// row and the in-memory object share the key that updateKeyAfterInsert later returns.
		if (entity.getId() == null)
			entity.setId(UUID.randomUUID().toString());//uses a random UUID

		entity.beforeBind();


		// The statement may be reused, so bindings are cleared first: a field skipped below as
		// null then binds as SQL NULL instead of keeping the previous entity's value.
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null)
			stmt.bindString(1, id);

		PropertyType propertyType = entity.getPropertyType();
		// Enums go in as toString text, which readEntity turns back with
		// ConversionUtils.stringToEnum.
		if (propertyType != null)
			stmt.bindString(2, propertyType.toString());

		ComparisonType comparisonType = entity.getComparisonType();
		if (comparisonType != null)
			stmt.bindString(3, comparisonType.toString());

		Constraint.Flag flag = entity.getFlag();
		if (flag != null)
			stmt.bindString(4, flag.toString());

		List conditionRefIds = entity.getConditionRefIds();
		// Lists are flattened with ConversionUtils.listToString; readEntity reverses this with
		// stringToList.
		if (conditionRefIds != null)
			stmt.bindString(5, ConversionUtils.listToString(conditionRefIds));

		List valuesList = entity.getValuesList();
		if (valuesList != null)
			stmt.bindString(6, ConversionUtils.listToString(valuesList));

		String conditionId = entity.getConditionId();
		if (conditionId != null)
			stmt.bindString(7, conditionId);

		String rewardId = entity.getRewardId();
		if (rewardId != null)
			stmt.bindString(8, rewardId);
	}

	protected void attachEntity(Constraint newObject)
	{
		super.attachEntity(newObject);
		// Gives the entity the session, which Constraint.getCondition, getReward and toJSONObject
		// require.
		newObject.attachSession(session);
	}

	public String readKey(Cursor cursor, int offset)
	{
		// The key is the id column, the first of the row at the given offset.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	public Constraint readEntity(Cursor cursor, int offset)
	{
		// Builds a new entity through the full constructor, so NULL list columns stay null instead
		// of the empty lists the no-arg constructor creates.
		Constraint currentObject = new Constraint(
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),        // id
				cursor.isNull(offset + 1) ? null : ConversionUtils.stringToEnum(PropertyType.class, cursor.getString(offset + 1)),   // propertyType
				cursor.isNull(offset + 2) ? null : ConversionUtils.stringToEnum(ComparisonType.class, cursor.getString(offset + 2)),  // comparisonType
				cursor.isNull(offset + 3) ? null : ConversionUtils.stringToEnum(Constraint.Flag.class, cursor.getString(offset + 3)),  // flag
				cursor.isNull(offset + 4) ? null : ConversionUtils.stringToList(cursor.getString(offset + 4)), // conditionRefIds
				cursor.isNull(offset + 5) ? null : ConversionUtils.stringToList(cursor.getString(offset + 5)), // valuesList
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),        // conditionId
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)         // rewardId
		);
		return currentObject;
	}

	/** @inheritdoc */
	public void readEntity(Cursor cursor, Constraint entity, int offset)
	{
		// Overwrites every field of an existing instance, NULL columns included, so no field keeps
		// its earlier value.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setPropertyType(cursor.isNull(offset + 1) ? null : ConversionUtils.stringToEnum(PropertyType.class, cursor.getString(offset + 1)));
		entity.setComparisonType(cursor.isNull(offset + 2) ? null : ConversionUtils.stringToEnum(ComparisonType.class, cursor.getString(offset + 2)));
		entity.setFlag(cursor.isNull(offset + 3) ? null : ConversionUtils.stringToEnum(Constraint.Flag.class, cursor.getString(offset + 3)));
		entity.setConditionRefIds(cursor.isNull(offset + 4) ? null : ConversionUtils.stringToList(cursor.getString(offset + 4)));
		entity.setValuesList(cursor.isNull(offset + 5) ? null : ConversionUtils.stringToList(cursor.getString(offset + 5)));
		entity.setConditionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setRewardId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
	}

	/** @inheritdoc */
	public String readKeyFromJson(JSONObject jsonObject)
	{
		// optString does not throw when the key is absent.
		return jsonObject.optString("id");
	}

	protected String updateKeyAfterInsert(Constraint entity, long rowId)
	{
		// The SQLite rowId is not used; the key is the string id set in bindValues.
		return entity.getId();
	}

	/** @inheritdoc */
	public String getKey(Constraint entity)
	{
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** Query for the constraints with the given condition id. */
	public List<Constraint> findByConditionId(String conditionId)
	{
		// The query is built once under this DAO's lock. Each call then sets parameter 0 on the
		// object returned by conditionIdQuery.forCurrentThread(), not on the shared query.
		synchronized (this)
		{
			if (conditionIdQuery == null)
			{
				QueryBuilder<Constraint> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.ConditionId.eq(null));
				conditionIdQuery = queryBuilder.build();
			}
		}
		Query<Constraint> query = conditionIdQuery.forCurrentThread();
		query.setParameter(0, conditionId);
		return query.list();
	}

	/** Query for the constraints with the given reward id. */
	public List<Constraint> findByRewardId(String rewardId)
	{
		// Same pattern as findByConditionId: the query is built once under the lock with a
		// placeholder value, and each call binds rewardId as parameter 0 on its per-thread copy.
		synchronized (this)
		{
			if (rewardIdQuery == null)
			{
				QueryBuilder<Constraint> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.RewardId.eq(null));
				rewardIdQuery = queryBuilder.build();
			}
		}
		Query<Constraint> query = rewardIdQuery.forCurrentThread();
		query.setParameter(0, rewardId);
		return query.list();
	}

	@Override
	public String getJsonKey()
	{
		return TABLENAME;
	}

	public void deleteCascade(Constraint objectToDelete)
	{
		// Removes only this constraint's row; nothing related is deleted here.
		delete(objectToDelete);
	}
}
