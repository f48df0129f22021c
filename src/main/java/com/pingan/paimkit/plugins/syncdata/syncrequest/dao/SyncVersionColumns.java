/*
 * Describes the sync_version table for the database kit: one row per sync key, with client and
 * server version columns. Column names are static constants, and a shared property map is read
 * through getTableMap and getFiedName.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.dao;

import android.net.Uri;

import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SyncVersionColumns extends DatabaseColumns
{
    public static final String TABLE_NAME 													= "sync_version";

    public static final String SYNC_KEY                                                         = "sync_key";
    public static final String SYNC_CLIENT_VERSION 												= "sync_client_version";
    public static final String SYNC_SERVER_VERSION                                              = "sync_server_version";

    private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>(3);

    static
    {
        // Only SYNC_KEY is built with the extra boolean argument; the version columns use the
        // two-argument form.
        mColumnMap.put(SYNC_KEY, new DBProperty(SYNC_KEY, 1, true));
        mColumnMap.put(SYNC_CLIENT_VERSION, new DBProperty(SYNC_CLIENT_VERSION, 1));
        mColumnMap.put(SYNC_SERVER_VERSION, new DBProperty(SYNC_SERVER_VERSION, 1));
    }

    @Override
    protected Map<String, DBProperty> getTableMap()
    {
        return mColumnMap;
    }

    @Override
    public String[] getFiedName() {
        // HashMap key order is unspecified, so the returned names may not follow declaration
        // order.
        Collection<String> c = mColumnMap.keySet();
        return c.toArray(new String[0]);
    }

    @Override
    public Uri getTableContent()
    {
        // The table has no content Uri; SyncVersionDao.getTableContent passes this null on.
        return null;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
