/*
 * Maps Cuisine entities to the "cuisines" table and to JSON. The Object-typed overrides cast and
 * forward to typed overloads; bindValues writes id, popular and name at indexes 1–3 and the
 * readEntity methods read them at offsets 0–2, in the same order as Properties. The popular flag
 * is stored as 1 or 0 and the name is taken from toString. findById and findAllByIds look rows up
 * by id, and loadAllSorted returns every row in display-name order.
 */
package com.dorveza.dravevan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * DAO for table "cuisines".
*/
public class CuisineDao extends AbstractDao {

    public static final String TABLENAME = "cuisines";

    /**
     * Properties of entity Cuisine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–2 line up with bind indexes 1–3 and cursor offsets 0–2 below.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id","id", true, true);
        public final static Property IsPopular = new Property(1, Boolean.class, "isPopular", false, "is_popular","is_popular", true, true);
        public final static Property Name = new Property(2, String.class, "name", false, "name","name", true, true);
    };

    private DaoSession session;


    public CuisineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;

    }

    @Override
    public Object getKey(Object entity) {
        return getKey((Cuisine) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Cuisine) entity, rowId);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Cuisine) entity, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Cuisine) entity);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Cuisine) entity);
    }

    @Override
    public void deleteCascade(Object entity) {
        deleteCascade((Cuisine) entity);
    }

    /**
     * @Inheritdoc
     */
    protected void bindValues(SQLiteStatement stmt, Cuisine entity) {
        // A missing id gets a random UUID set on the entity before binding, so row key and object
        // agree; updateKeyAfterInsert returns it in place of the rowId.
        if(entity.getId()==null)
            entity.setId(UUID.randomUUID().toString());//uses a random UUID

        entity.beforeBind();

        // Cleared so a null popular flag or name binds as SQL NULL instead of a value left from an
        // earlier entity on a reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Boolean popular = entity.getPopular();
        if (popular != null) {
            // true binds 1 and false binds 0; readEntity reads any non-zero value back as true.
            stmt.bindLong(2, popular ? 1 : 0);
        }

        // The raw name is stored, so saving and reloading gives the same name.
        String name = entity.toString();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public JSONObject toJSONObject(AbstractEntity baseDatabaseRow, boolean treatJSONDataAsPureFlat) {
    	if (!(baseDatabaseRow instanceof Cuisine))
    	{
    		// Any other entity type raises an Error.
    		throw new Error ("CuisineDao.toJSONObject() called with " + baseDatabaseRow.getClass());
    	}

    	Cuisine parsedObject = (Cuisine) baseDatabaseRow;
        JSONObject jsonObj = new JSONObject();
    	parsedObject.beforeToJson(jsonObj);
    	try
        {
	        String id = parsedObject.getId();
	        if (id != null)
	        	jsonObj.put(Properties.Id.jsonName, id);

			Boolean isPopular = parsedObject.getPopular();
			// Put as a JSON boolean; null fields are left out of the object.
			if (isPopular != null)
				jsonObj.put(Properties.IsPopular.jsonName, isPopular);

			// The JSON also carries the raw name.
			String name = parsedObject.toString();
			if (name != null)
	        	jsonObj.put(Properties.Name.jsonName, name);
        }
        catch (JSONException e)
        {
            // A failed put is only printed, and the partial object is still returned after
            // afterToJson.
            e.printStackTrace();
        }
    	parsedObject.afterToJson(jsonObj);

    	return jsonObj;

    }
    
    protected void attachEntity(Cuisine newObject) {
        super.attachEntity(newObject);
        // Gives the cuisine its session so its dao field is set.
        newObject.attachSession(session);
    }

    /** @inheritdoc */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * @Inheritdoc
     */
    public Cuisine readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields; the popular column is read as a short, so any non-zero
        // number means true.
        Cuisine currentObject = new Cuisine(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), 	 // id
            cursor.isNull(offset + 1) ? null : (cursor.getShort(offset + 1) != 0), // popular
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)      // name
        );
        return currentObject;
    }
   
    /** @inheritdoc */
    public void readEntity(Cursor cursor, Cuisine entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPopular(cursor.isNull(offset + 1) ? null : (cursor.getShort(offset + 1) != 0));
        // The name column feeds setName, the same raw name bindValues stored through toString.
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    public String readKeyFromJson(JSONObject jsonObject)
    {
    	// optString does not throw when the key is absent.
    	return jsonObject.optString("id");
    }
    
     /** @inheritdoc */
    protected String updateKeyAfterInsert(Cuisine entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    public String getKey(Cuisine entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public String getJsonKey() {
        return TABLENAME;
    }

    public void deleteCascade(Cuisine objectToDelete) {
        // Removes only this row.
        delete(objectToDelete);
    }

    public Cuisine findById(String id)
    {
    	Cuisine retVal = null;
    	// Raw WHERE clause on the id column with the id as a bound argument; if several rows match
    	// only the first is returned, and no match gives null.
    	List<Cuisine> cuisineList = queryRaw(Properties.Id.columnName +"=?",new String[] {id});
    	if(cuisineList != null && cuisineList.size() > 0)
    		retVal = cuisineList.get(0);

    	return retVal;
    }

	public List<Cuisine> findAllByIds(List<String> list)
	{
		List<Cuisine> retVal = new ArrayList<Cuisine>();
		// One query per id; ids with no row are skipped, input order is kept, and a repeated id
		// adds the same cuisine again.
		for(String id : list) {
			Cuisine cuisine = findById(id);
			if(cuisine != null)
				retVal.add(cuisine);
		}

		return retVal;
	}
	
	//sort name ascending
	public List<Cuisine> loadAllSorted()
	{
		// The list from loadAll is sorted in place with NAME_ORDER, so null display names come
		// first, then case-insensitive A to Z; ties keep load order since Collections.sort is
		// stable.
		List<Cuisine> cuisineList = loadAll();
		Collections.sort(cuisineList, Cuisine.NAME_ORDER);
	
		return cuisineList;
	}

}
