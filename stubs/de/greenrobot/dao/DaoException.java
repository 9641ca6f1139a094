// Stand-in for greenDAO's DaoException (the modified greenDAO the app's DAOs call is served by no
// registry): the unchecked error the DAO layer throws, e.g. for an entity detached from its DAO.
package de.greenrobot.dao;

import android.database.sqlite.SQLiteException;

public class DaoException extends SQLiteException {
    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
