/*
 * Lets a storable object's table name and columns be assembled at run time: columns are appended
 * in call order, getColumns copies them into a new array in that order, and the name given to
 * setTableName serves as both the SQL and the plain table name.
 */
package com.rallarel.common.storable;

import java.util.ArrayList;
import java.util.Collection;

public class DynamicStorableObject extends StorableObject
{
   /**
    * Returned by both name getters until setTableName replaces it.
    */
   private String name = "Empty";
   private ArrayList<StorableAttribute> columnList = new ArrayList<StorableAttribute>();

   public DynamicStorableObject()
   {
      super();
   }
   
   /**
    * function to get the columns for this class
    */
   @Override
   public StorableAttribute[] getColumns()
   {
      StorableAttribute[] retArr = new StorableAttribute[columnList.size()];
      for(int i = 0; i < columnList.size(); i++)
      {retArr[i] = columnList.get(i);}
      return retArr;
   }
   

   /**
    * Function to get the TableName for the database.
    */
   @Override
   public String getSQLTableName()
   {
      return name;
   }
   
   /**
    * Function to get the TableName for the database.
    */
   @Override
   public String getTableName()
   {
      return name;
   }
   
   public void addColumn(StorableAttribute iAttr)
   {columnList.add(iAttr);}
   public void addColumnList(Collection<? extends StorableAttribute> iAttr)
   {columnList.addAll(iAttr);}
   /**
    * Appends an unnamed LongVarChar column at the given index, nullable and without a default.
    */
   public void addStringAttr(int iIndex)
   {
      StorableAttribute attr = new StorableAttribute(iIndex, "",StorableAttribute.COLAttr_LongVarChar);
      columnList.add(attr);
   } 
   
   public void setTableName(String iName)
   { name = iName;}
}
