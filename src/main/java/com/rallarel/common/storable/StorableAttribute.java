/*
 * Describes one table column: index, name, type code, null clause, default, characteristic bit
 * flags and display settings. The constructors chain into the widest one, which picks a print
 * width from the type when none is given, gives integer-like types a default of 0, and sets the
 * number and nullable flags. toDatabaseString turns this into a column definition, using the SQL
 * type text and auto-increment keyword the caller supplies for its backend. The getCrystal methods
 * map the type to a string-or-integer kind, a precision and a maximum length.
 */
package com.rallarel.common.storable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StorableAttribute 
{
//TODO: Maybe change all attributes to be ascii characters and not numbers.
    public static final int COLAttr_Int = 1;
    /**
     * Type codes held in attribute; they decide print width, SQL length, the default filled in by
     * the constructor and whether isNumber is set.
     */
    public static final int COLAttr_UnsInt = 2;
    public static final int COLAttr_Short = 3;
    public static final int COLAttr_Long = 4;
    public static final int COLAttr_VarChar8 = 5;
    public static final int COLAttr_VarChar16 = 6;
    public static final int COLAttr_VarChar32 = 7;
    public static final int COLAttr_VarChar64 = 8;
    public static final int COLAttr_VarChar128 = 9;
    public static final int COLAttr_VarChar256 = 10;
    public static final int COLAttr_LongVarChar = 11;
    public static final int COLAttr_LongByte = 12;
    public static final int COLAttr_DateTime = 13;
    public static final int COLAttr_Boolean = 14;
    public static final int COLAttr_Double = 15;
    
    /**
     * The empty null clause adds nothing to a column definition and leaves the attribute nullable;
     * only the exact NOT NULL string makes isNullable false.
     */
    public static final String COLNull_Default = "";
    public static final String COLNull_NotNull = "NOT NULL";
    
    /**
     * ColDefaultStr is already quoted SQL text; an empty default on an integer-like type is
     * replaced by ColDefaultInt in the constructor.
     */
    public static final String ColDefaultNone = "";
    public static final String ColDefaultStr = "'0'";
    public static final String ColDefaultInt = "0";

    /**
     * Bit flags combined in characteristics and tested with &; checkAndUpdateDatabase skips
     * Character_NoDatabase columns, and toDatabaseString writes the auto-increment keyword instead
     * of a default when Character_AutoIncrement is set.
     */
    public static final int Character_ReadOnly = 2;
    public static final int Character_ShowTable = 8;
    public static final int Character_NoDatabase = 64;
    public static final int Character_PrimaryKey = 1024;
    public static final int Character_AutoIncrement = 2048;
    
    /**
     * a static decimal format used for formatting the output of the decimals.
     */
    public static final DecimalFormat gDecFormat = new DecimalFormat("#############0.00");
    /**
     * a static simple date format variable used to format to the read date objects.
     */
    public static final SimpleDateFormat gDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

    
    /**
     * Position given by the caller; the attribute tables in this code number their columns from 0
     * in declaration order.
     */
    private final Integer index;
    /**
     * the name of this atribute
     */
    private final String name;
    /**
     * the Attribute type.
     */
    private final int attribute;
    /**
     * the string telling if this column can be null or not.
     */
    private final String nullVal;
    /**
     * any default value string that goes onto the end of the column that tells the default value.
     */
    private String defaultVal;
    /**
     * the Characteristic of this Attribute.
     */
    private final int characteristics;
    /**
     * the width of this Attribute in the table output.
     */
    private final int tableLength;
    /**
     * the Allignment of the output of this Attribute in the string.
     */
    private final int tableAllignment;

    /**
     * the string length of this attribute.
     */
    private int stringLength;
    
    /**
     * the header name used with the string.
     */
    private String headerName;
    
    /**
     * the CrystalReport Name for this object.
     */
    private String crName;
    
    /**
     * a boolean that denotes if this Attribute is a number type or not.
     */
    private boolean isNumber;
    /**
     * a boolean telling if the colum can be Nullable.
     */
    private final boolean isNullable;

    /**
     * a function to tell if this attribute is numberical or not.
     */
    public boolean isNumber()
    {return isNumber;}
    
    /**
     * Name only: a VarChar32 column, nullable, with no default and no characteristics.
     */
    public StorableAttribute(Integer iIndex, String iName)
    { this(iIndex, iName, COLAttr_VarChar32, COLNull_Default, "",0);}
    public StorableAttribute(Integer iIndex, String iName, int iAttr)
    { this(iIndex, iName, iAttr, COLNull_Default, "",0);}
    public StorableAttribute(Integer iIndex, String iName, int iAttr, String iNull, String iDefault)
    { this(iIndex, iName, iAttr, iNull, iDefault,0);}
    /**
     * Fills in a table width of 80, alignment 2 and print width -1, which makes the main
     * constructor derive the width from the type.
     */
    public StorableAttribute(Integer iIndex, String iName, int iAttr, String iNull, String iDefault, int iCharacteristics)
    { this(iIndex, iName, iAttr, iNull, iDefault, iCharacteristics,80, 2, -1);}

    public StorableAttribute(Integer iIndex, String iName, int iAttr, String iNull, String iDefault, int iCharacteristics, int iTableWidth, int iTableAlignment,int iPrintStringWidth)
    { this(iIndex, iName, iAttr, iNull, iDefault, iCharacteristics, iTableWidth, iTableAlignment, iPrintStringWidth, null);}

    public StorableAttribute(Integer iIndex, String iName, int iAttr, String iNull, String iDefault, int iCharacteristics, int iTableWidth, int iTableAlignment,int iPrintStringWidth, String iHeaderName)
    { this(iIndex, iName, iAttr, iNull, iDefault, iCharacteristics, iTableWidth, iTableAlignment, iPrintStringWidth, iHeaderName, null);}

    /**
     * Every other constructor ends here; iNull must not be null, because isNullable is computed
     * with nullVal.equals.
     */
    public StorableAttribute(Integer iIndex, String iName, int iAttr, String iNull, String iDefault, int iCharacteristics, int iTableWidth, int iTableAlignment,int iPrintStringWidth, String iHeaderName, String iCrName)
    {
      this.index = iIndex;
      this.name = iName;
      this.attribute = iAttr;
      this.nullVal = iNull;
      this.defaultVal = iDefault;
      this.characteristics = iCharacteristics;
      this.tableLength = iTableWidth;
      this.tableAllignment = iTableAlignment;
      this.headerName = iHeaderName;
      this.isNumber = false;
      this.crName = iCrName;
      
      // A positive print width wins; otherwise it is 8, 16 or 32 for the small VarChar types, 64
      // for VarChar64 through VarChar256, and 10 for every other type, e.g. VarChar256 with -1
      // gives 64.
      if(iPrintStringWidth > 0)
      {this.stringLength = iPrintStringWidth;}
      else if(this.attribute == COLAttr_VarChar8)
      {this.stringLength = 8;}
      else if(this.attribute == COLAttr_VarChar16)
      {this.stringLength = 16;}
      else if(this.attribute == COLAttr_VarChar32)
      {this.stringLength = 32;}
      else if(this.attribute == COLAttr_VarChar64
            || this.attribute == COLAttr_VarChar128
            || this.attribute == COLAttr_VarChar256)
      {this.stringLength = 64;}
      else
      {this.stringLength = 10;}
      
      // Integer-like types, Boolean included, count as numbers and turn a null or empty default
      // into 0; e.g. the Level column built from a type alone later writes DEFAULT 0.
      if(this.attribute == COLAttr_Int
            || this.attribute == COLAttr_UnsInt
            || this.attribute == COLAttr_Short
            || this.attribute == COLAttr_Long
            || this.attribute == COLAttr_Boolean)
      {
    	 if(this.defaultVal == null || this.defaultVal.length() == 0)
    	 {this.defaultVal = ColDefaultInt;}
    	 this.isNumber = true;
      }
      // Double counts as a number but keeps its empty default, so toDatabaseString adds no DEFAULT
      // clause for it.
      if(this.attribute == COLAttr_Double)
      {this.isNumber = true;}
      
      this.isNullable = !this.nullVal.equals(COLNull_NotNull);
   }

    //This is used for creating the actual database table from the date attributes.
   public String toDatabaseString(String iAttributeStr, boolean iShowNullStr, boolean iShowDefaultStr, String iAutoIncStr)
   {
      // Builds the name, a space and the caller's type text, then optionally the null clause, then
      // either the auto-increment keyword or a DEFAULT clause, never both; e.g. SystemSN with type
      // text T and both flags true gives SystemSN T NOT NULL DEFAULT 0, since it lacks the
      // auto-increment bit.
      StringBuilder strBuff = new StringBuilder(name);
      strBuff.append(' ').append(iAttributeStr);
      if(iShowNullStr && nullVal != null && nullVal.length() != 0)
      {strBuff.append(' ').append(nullVal);}
      // The keyword replaces the default only when the caller passes one; with a null keyword even
      // an auto-increment column takes the DEFAULT branch.
      if(iAutoIncStr != null && (characteristics & Character_AutoIncrement) != 0)
      {strBuff.append(' ').append(iAutoIncStr);}
      else if(iShowDefaultStr && defaultVal != null)
      {
         // An empty default becomes DEFAULT '' for the VarChar types, while types without a case,
         // such as DateTime, LongVarChar and Double, get no DEFAULT clause.
         if(defaultVal.length() == 0)
         {
            switch (attribute)
            {
               case COLAttr_UnsInt:
               case COLAttr_Long:
               case COLAttr_Boolean:
                 strBuff.append(" DEFAULT 0");
                 break;
               case COLAttr_VarChar8:
               case COLAttr_VarChar16:
               case COLAttr_VarChar32:
               case COLAttr_VarChar64:
               case COLAttr_VarChar128:
               case COLAttr_VarChar256:
                 strBuff.append(" DEFAULT ''");
                 break;
               default:
                   break;
            }
         }
         else
         { strBuff.append(" DEFAULT ").append(defaultVal);}
      }
      return strBuff.toString();
   }
   
   /**
    * Text and date-time types map to string; every other type, Double and Boolean included, maps
    * to integer.
    */
   public String getCrystalAttribute()
   {
      switch (attribute)
         {
         case COLAttr_VarChar8:
         case COLAttr_VarChar16:
         case COLAttr_VarChar32:
         case COLAttr_VarChar64:
         case COLAttr_VarChar128:
         case COLAttr_VarChar256:
         case COLAttr_LongVarChar:
         case COLAttr_DateTime:
            return "string";
         default:
            return "integer";
         }
   }
   
   /**
    * String kinds use their maximum length as precision; all other types use a fixed 10.
    */
   public String getCrystalPercision()
   {
      switch (attribute)
      {
      case COLAttr_VarChar8:
      case COLAttr_VarChar16:
      case COLAttr_VarChar32:
      case COLAttr_VarChar64:
      case COLAttr_VarChar128:
      case COLAttr_VarChar256:
      case COLAttr_LongVarChar:
      case COLAttr_DateTime:
         return getCrystalMaxLength();
      default:
         return "10";
      }
   }

   /**
    * VarChar lengths come from the type, with VarChar256 and LongVarChar both reported as 255;
    * DateTime and other types fall back to the table width, e.g. 80 when built through the
    * six-argument constructor.
    */
   public String getCrystalMaxLength()
   {
      switch (attribute)
         {
         case COLAttr_VarChar8:
            return "8";
         case COLAttr_VarChar16:
            return "16";
         case COLAttr_VarChar32:
            return "32";
         case COLAttr_VarChar64:
            return "64";
         case COLAttr_VarChar128:
            return "128";
         case COLAttr_VarChar256:
         case COLAttr_LongVarChar:
              {
            return "255";
              }
         case COLAttr_DateTime:
             {
           return tableLength+"";
             }  
         default:
            return tableLength+"";
         }
   }
   
   public int getAttribute()
   {
      return attribute;
   }

   public String getDefaultVal()
   {
      return defaultVal;
   }

   public String getName()
   {
      return name;
   }

   public Integer getIndex()
   {
      return index;
   }

   public String getNullVal()
   {
      return nullVal;
   }

   /**
    * Returns the int flags widened to long; callers test them against the int constants with &, as
    * checkAndUpdateDatabase does.
    */
   public long getCharacteristics()
   {
      return characteristics;
   }

   public int getStringLength()
   {
      return stringLength;
   }

   public int getTableAllignment()
   {
      return tableAllignment;
   }

   public int getTableLength()
   {
      return tableLength;
   }

   /**
    * Falls back to the column name when no header was set.
    */
   public String getHeaderName()
   {
      if(headerName != null)
      {return headerName;}
      return getName();
   }

   /**
    * Takes the CR name, else the header or the plain name, then turns % into Per and spaces into
    * underscores and removes slashes and asterisks; e.g. header "Load % / Hour" with iUseHeader
    * true becomes Load_Per__Hour.
    */
   public String getCRName(boolean iUseHeader)
   {
      String retStr = (crName !=null)?crName:((iUseHeader)?(getHeaderName()):(getName()));
      retStr = retStr.replaceAll("%", "Per").replaceAll(" ", "_").replaceAll("/", "").replace("*", "");
      return retStr;
   }

   public void setCRName(String iName)
   {
      this.crName = iName;
   }
   
   public void setHeaderName(String headerName)
   {
      this.headerName = headerName;
   }
   
   public boolean isNullable()
   {
      return isNullable;
   }
}
