package com.rallarel.common.storable;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders by the attribute at sortIndex, then by sortIndex2 on a tie. Two String values compare
 * ignoring case.
 */
public class StorableObjectComparator implements Comparator<StorableObject>, Serializable
{
   private static final long serialVersionUID = 9205227516076773231L;

   private final Integer sortIndex;
   private Integer sortIndex2 = null;
   private final boolean sortAsc;
   
   public StorableObjectComparator(Integer iAttribute, boolean iAsc)
   {
      sortIndex = iAttribute;
      sortAsc = iAsc;
   }

   public StorableObjectComparator(Integer iAttribute, Integer iAttribute2, boolean iAsc)
   {
      sortIndex = iAttribute;
      sortIndex2 = iAttribute2;
      sortAsc = iAsc;
   }


   @Override
   public int compare(StorableObject iObject1, StorableObject iObject2)
   {
      int result = 0;
      
      if (iObject1 == null && iObject2 == null)
      { 
         return 0;
      }     
      // With iObject1 null and iObject2 not null, the else branch below still runs; its exception
      // is swallowed and the -1 stands.
      if (iObject1 == null)
      {
         result = -1;
      }
      if (iObject2 == null)
      {
         result = 1;
      }
      else
      {
         try
         {
            //These list need to be the same.
            Comparable value1 = iObject1.getAttribute(sortIndex.intValue(), true);
            Comparable value2 = iObject2.getAttribute(sortIndex.intValue(), true);


            if (value1 instanceof String && value2 instanceof String)
            { //Do a case insensitive comparison.
               result = ((String)value1).compareToIgnoreCase((String)value2);
            }
            else
            {
               result = value1.compareTo(value2);
            }
         }
         catch (Exception ex)
         { /*Ignore this exception.*/
         }
      }
     
      if (result == 0 && sortIndex2 != null)
      { //Check the 2nd object if needed.
        
        try
        {
           //These list need to be the same.
           Comparable value1 = iObject1.getAttribute(sortIndex2.intValue(), true);
           Comparable value2 = iObject2.getAttribute(sortIndex2.intValue(), true);


           if (value1 instanceof String && value2 instanceof String)
           { //Do a case insensitive comparison.
              result = ((String)value1).compareToIgnoreCase((String)value2);
           }
           else
           {
              result = value1.compareTo(value2);
           }
        }
        catch (Exception ex)
        { /*Ignore this exception.*/}
     }
      
      // Negation flips both keys and the null ordering, so nulls sort last when descending.
      if (!sortAsc)
      {
         result = -result;
      }
      return result;
   }
   
   @Override
   public int hashCode()
   {
      // Uses the same fields as equals, e.g. index 3 descending gives -3. sortIndex2 plays no part
      // in either.
      return sortIndex.intValue()*(sortAsc?1:-1);
   }
   
   @Override
   public boolean equals(Object iObject)
   {
      if (!(iObject instanceof StorableObjectComparator))
      {
         return false;
      }
      StorableObjectComparator comp = (StorableObjectComparator)iObject;
      return (comp.sortIndex.intValue() == sortIndex.intValue() && comp.sortAsc == sortAsc);
   }
   
   
}
