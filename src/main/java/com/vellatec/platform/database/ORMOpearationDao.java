package com.vellatec.platform.database;

import android.content.Context;

/**
 * Database access object. The app only creates it, so it holds the application context and
 * nothing more.
 */
public class ORMOpearationDao {

    private final Context context;

    public ORMOpearationDao(Context context) {
        this.context = context.getApplicationContext();
    }
}
