/*
 * Pairs a table name with a fixed set of StorableAttribute entries.
 */
package com.rallarel.common.sql;

import com.rallarel.common.storable.StorableAttribute;

/**
 * DataSetupMap This is used to map a DataBaseTable to an Objects DataAccessHelper attributes.
 * 
 */
class DataSetupMap
{
    private final String tableName;
    private final StorableAttribute[] attributes;

    public DataSetupMap(String iName, StorableAttribute[] iCheckAttr)
    {
        tableName = iName;
        // The array is copied, so later changes to the caller's array do not reach this map.
        // getAttributes still hands out this internal copy itself.
        attributes = new StorableAttribute[iCheckAttr.length];
        System.arraycopy(iCheckAttr, 0, attributes, 0, iCheckAttr.length);
    }

    public String getTableName()
    {
        return tableName;
    }

    public StorableAttribute[] getAttributes()
    {
        return attributes;
    }
}
