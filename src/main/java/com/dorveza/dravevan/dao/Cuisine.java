/*
 * Holds one cuisine row: an id, a popular flag and a raw name, with equality decided by id alone.
 * The raw name is what toString returns and what CuisineDao persists, while getDisplayName derives
 * a title-cased form that NAME_ORDER sorts by.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;

import de.greenrobot.dao.AbstractEntity;

import java.util.Comparator;

/** Entity mapped to table "cuisines". */
public class Cuisine extends AbstractEntity
{

    private String id;
    private Boolean popular;
    private String name;

    /** Used for active entity operations. */
    private transient CuisineDao dao;





    public Cuisine()
    {
    }

    public Cuisine(String id, Boolean popular, String name)
    {
        this.id = id;
        this.popular = popular;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession daoSession)
    {
        dao = daoSession != null ? daoSession.getCuisineDao() : null;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public Boolean getPopular()
    {
        return popular;
    }

    public void setPopular(Boolean popular)
    {
        this.popular = popular;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the raw name, which CuisineDao stores. getDisplayName gives the title-cased form
     * used for sorting.
     */
    @Override
    public String toString()
    {
        return this.name;
    }

    @Override
    public boolean equals(Object o)
    {
        // Two cuisines are equal when their ids are equal; name and popular flag are ignored, in
        // line with hashCode.
        if (o instanceof Cuisine) {
            Cuisine cui = (Cuisine) o;
            if (this.id.equals(cui.getId()))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // A null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }




 /**
  * Ascending, case-insensitive order of display names; compareNames decides where nulls go.
  */
 public static final Comparator<Cuisine> NAME_ORDER= new Comparator<Cuisine>()
{
    public int compare(Cuisine c1, Cuisine c2)
    {
    	return compareNames(c1, c2);
    }
};

private static int compareNames(Cuisine c1, Cuisine c2)
{
    // Null cuisines sort first: (null, x) gives -1, (x, null) gives 1 and two nulls compare equal.
    // A breadcrumb is left only when the first argument is null.
    if (c1 == null)
    {
    	AnalyticsHelper.leaveBreadcrumb("null cuisine");
    	return c2 == null ? 0 : -1;
    }
    if (c2 == null)
        return 1;

    // A null display name also sorts ahead of a non-null one, e.g. (null name, "Thai") gives -1.
    if( c1.getDisplayName() == null) {
        AnalyticsHelper.leaveBreadcrumb("null cuisine name with Id-> " + (c1.getId() == null ? "null" : c1.getId()));
        return c2.getDisplayName() == null ? 0 : -1;
    }
    if (c2.getDisplayName() == null)
        return 1;
    
    return c1.getDisplayName().compareToIgnoreCase(c2.getDisplayName());
}
 
    public String getDisplayName()
    {
    	// Recomputed from name on each call; compareNames calls it up to four times per
    	// comparison.
    	return AppUtils.toTitleCase(name);
    }


}
