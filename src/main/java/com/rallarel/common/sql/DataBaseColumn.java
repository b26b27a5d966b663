/*
 * Holds the description of one table column as read from database metadata: its name, type name,
 * size, decimal digits and whether it accepts nulls. loadTables builds these objects, and
 * printTables prints them.
 */
package com.rallarel.common.sql;

/**
 * DataBaseColumn The DataBaseColumn is used mapping an object attribute to a database column.
 * 
 */
public class DataBaseColumn
{
    String columnName = "";
    String datatype = "";
    int datasize = 0;
    int digits = 0;
    boolean isNullable = false;

    public DataBaseColumn(String iColumnName, String iDataType, int iDataSize, int iDigits, boolean iIsNull)
    {
        columnName = iColumnName;
        datatype = iDataType;
        datasize = iDataSize;
        digits = iDigits;
        isNullable = iIsNull;
    }

    public String toString()
    {
        // Example: a column ID of type int, size 10, no digits and not nullable prints as "ID -
        // int - 10 - 0 - false".
        return columnName + " - " + datatype + " - " + datasize + " - " + digits + " - " + isNullable;
    }

    public int getDatasize()
    {
        return datasize;
    }

    public boolean isNull()
    {
        return isNullable;
    }

    public String getColumnName()
    {
        return columnName;
    }
}
