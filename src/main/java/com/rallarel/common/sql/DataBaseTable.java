/*
 * Keeps a table name and an ordered list of its columns. loadTables fills the list one column at a
 * time, and printTables walks it by index. A column can be looked up by name or by position, and
 * both lookups return null instead of failing when nothing matches.
 */
package com.rallarel.common.sql;

import java.util.ArrayList;

/**
 * DataBaseTable The DataBaseTable is used mapping an object to a database table.
 * 
 */
public class DataBaseTable
{
    private String tableName = "";
    private ArrayList<DataBaseColumn> dbColumns = null;

    public DataBaseTable(String iName)
    {
        tableName = iName;
        dbColumns = new ArrayList<DataBaseColumn>();
    }

    /**
     * getTableName This will get the name of the table.
     * 
     * @return String The string of the table name.
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * addDBColumn This will add a DataBaseColumn to the database table map.
     * 
     * @param iDPColumn The DataBaseColumn to add to the map.
     */
    public void addDBColumn(DataBaseColumn iDPColumn)
    {
        // Duplicates are not checked. Adding two columns with the same name keeps both, and a
        // lookup by name returns the one added first.
        dbColumns.add(iDPColumn);
    }

    /**
     * clearDBColumns This will clear all of the columns. This will be used when loading the columns from the tables.
     */
    public void clearDBColumns()
    {
        dbColumns.clear();
    }

    /**
     * getDBColumn This takes a column name and returns the DataBaseColumn object.
     * 
     * @param iColumnStr This is the column name of the column to return.
     * @return DataBaseColumn This will be the DataBaseColumn with the specified name of 'iColumnStr'.
     */
    public DataBaseColumn getDBColumn(String iColumnStr)
    {
        for (int i = 0; i < dbColumns.size(); i++)
        {
            DataBaseColumn column = dbColumns.get(i);
            // Matching ignores case, so "logindex" finds a column stored as "LogIndex". A null
            // iColumnStr matches nothing, and the loop ends by returning null.
            if (column.getColumnName().equalsIgnoreCase(iColumnStr))
                return column;
        }

        return null;
    }

    /**
     * getDBColumn This takes an index and returns the DataBaseColumn object.
     * 
     * @param iIndex This is the index of the column to return.
     * @return DataBaseColumn This will be the DataBaseColumn at the specified index of 'iIndex'.
     */
    public DataBaseColumn getDBColumn(int iIndex)
    {
        // Any index outside 0 to size minus one gives null instead of an
        // IndexOutOfBoundsException. For example, -1 or 3 on a three-column table both give null.
        if (iIndex < 0 || iIndex >= dbColumns.size())
            return null;

        return dbColumns.get(iIndex);
    }

    /**
     * getNumberColumns
     * 
     * @return The number of columns in the DataBaseTable.
     */
    public int getNumberColumns()
    {
        return dbColumns.size();
    }
}
