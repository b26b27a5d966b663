/*
 * Describes one event record for storage through StorableObject, with a fixed attribute index and
 * column name for each field, two column layouts and a counter shared by the whole process that
 * gives each object a GlobalId. The main layout in columns marks the alert type and the five
 * object index fields as primary key, so rows are told apart by that combination. The log layout
 * in log_columns marks only GlobalId as primary key, so copies of an event with distinct ids stay
 * distinct. Both constructors assign a fresh GlobalId, and setGlobalId can replace it later.
 * getColumns, getTableName and getSQLTableName report the main layout and its names.
 */
package com.selnenia.dsm.services.event;

import com.rallarel.common.storable.StorableAttribute;
import com.rallarel.common.storable.StorableObject;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class EMEventObject extends StorableObject
{
	/**
	 * Returned by getTableName; this short name differs from the SQL table name below.
	 */
	public static final String STRINGName = "event";
	/**
	 * SQL table name returned by getSQLTableName, paired with the main columns layout.
	 */
	public static final String DATABASETable = "EMEvent";
	public static final String DATABASELOGTable = "EMEvent_LOG";
	
    /**
     * Shared by every instance and every thread; incrementAndGet hands each call a distinct value
     * without extra locking. It is seeded with the clock when the class loads, so if that reading
     * is 1000 the first event gets GlobalId 1001 and the next 1002, and ids in a later run start
     * above that run's load time.
     */
    private static final AtomicLong globalId = new AtomicLong(System.currentTimeMillis());
	
	/**
	 * Indexes identify each attribute in setAttribute calls and in both column arrays, where each
	 * is paired with the ATTRName constant of the same suffix; they run from 2 to 22 with no gaps,
	 * and a new attribute needs an index not used here.
	 */
	public static final Integer ATTRIndex_AlertType = 2;
	public static final Integer ATTRIndex_FirstOccurence = 3;
	public static final Integer ATTRIndex_LastOccurence = 4;
	public static final Integer ATTRIndex_Details = 5;
	public static final Integer ATTRIndex_Severity = 6;
	public static final Integer ATTRIndex_OnlyPhoneHome = 7;
	public static final Integer ATTRIndex_SystemSN = 8;
	public static final Integer ATTRIndex_ShortMessage = 9;
	public static final Integer ATTRIndex_ObjectIndex = 10;
	public static final Integer ATTRIndex_LastEmail = 11;
	public static final Integer ATTRIndex_NumOccurences = 12;
	public static final Integer ATTRIndex_AlertTypeName = 13;
	public static final Integer ATTRIndex_AlertTypeDesc = 14;
	public static final Integer ATTRIndex_LastPhoneHome = 15;
	public static final Integer ATTRIndex_ObjectIndex2 = 16;
	public static final Integer ATTRIndex_ObjectIndexStr = 17;
	public static final Integer ATTRIndex_ObjectIndexStr2= 18;
	public static final Integer ATTRIndex_GenericInfo = 19;
	public static final Integer ATTRIndex_GlobalId = 20;
	public static final Integer ATTRIndex_ProviderSequenceNumber = 21;
	public static final Integer ATTRIndex_LocalizationParameters = 22;
	
	
	/**
	 * Column names paired with the indexes above; both layouts pass these exact strings to
	 * StorableAttribute, so changing a value changes the column name in both layouts at once.
	 */
	public static final String ATTRName_AlertType = "AlertType";
	public static final String ATTRName_FirstOccurence = "FirstOccurence";
	public static final String ATTRName_LastOccurence = "LastOccurence";
	public static final String ATTRName_Details = "Details";
	public static final String ATTRName_Severity = "Severity";
	public static final String ATTRName_OnlyPhoneHome = "OnlyPhoneHome";
	public static final String ATTRName_SystemSN = "SystemSN";
	public static final String ATTRName_ShortMessage = "ShortMessage";
	public static final String ATTRName_ObjectIndex = "ObjectIndex";
	public static final String ATTRName_LastEmail = "LastEmail";
	public static final String ATTRName_NumOccurences = "NumOccurences";
	public static final String ATTRName_AlertTypeName = "AlertTypeName";
	public static final String ATTRName_AlertTypeDesc = "AlertTypeDesc";
	public static final String ATTRName_LastPhoneHome = "LastPhoneHome";
	public static final String ATTRName_ObjectIndex2 = "ObjectIndex2";
	public static final String ATTRName_ObjectIndexStr = "ObjectIndexStr";
	public static final String ATTRName_ObjectIndexStr2= "ObjectIndexStr2";
	public static final String ATTRName_GenericInfo = "GenericInfo";
	public static final String ATTRName_GlobalId = "GlobalId";
	public static final String ATTRName_ProviderSequenceNumber = "ProviderSequenceNumber";
	public static final String ATTRName_LocalizationParameters = "LocalizationParameters";

	/**
	 * Log layout: GlobalId is the only not null primary key column, and the alert type and index
	 * fields are plain columns here. Two rows for the same alert and object therefore differ only
	 * by GlobalId. It is public, unlike columns, and getColumns does not return it. ObjectIndex2
	 * is declared here without an explicit column type, while columns gives it COLAttr_Long.
	 */
	public static final StorableAttribute [] log_columns =
        {
			new StorableAttribute(ATTRIndex_GlobalId, ATTRName_GlobalId, StorableAttribute.COLAttr_Long, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone, StorableAttribute.Character_PrimaryKey),
	        new StorableAttribute(ATTRIndex_AlertType, ATTRName_AlertType, StorableAttribute.COLAttr_Int),
	        new StorableAttribute(ATTRIndex_ObjectIndex, ATTRName_ObjectIndex, StorableAttribute.COLAttr_Long),
	        new StorableAttribute(ATTRIndex_FirstOccurence, ATTRName_FirstOccurence, StorableAttribute.COLAttr_DateTime),
	        new StorableAttribute(ATTRIndex_Details, ATTRName_Details, StorableAttribute.COLAttr_LongVarChar),
	        new StorableAttribute(ATTRIndex_Severity, ATTRName_Severity, StorableAttribute.COLAttr_Int),
	        new StorableAttribute(ATTRIndex_OnlyPhoneHome, ATTRName_OnlyPhoneHome, StorableAttribute.COLAttr_Int),
	        new StorableAttribute(ATTRIndex_SystemSN, ATTRName_SystemSN, StorableAttribute.COLAttr_VarChar256),
	        new StorableAttribute(ATTRIndex_ShortMessage, ATTRName_ShortMessage, StorableAttribute.COLAttr_VarChar256),
	        new StorableAttribute(ATTRIndex_LastEmail, ATTRName_LastEmail, StorableAttribute.COLAttr_DateTime),
	        new StorableAttribute(ATTRIndex_LastOccurence, ATTRName_LastOccurence, StorableAttribute.COLAttr_DateTime),
	        new StorableAttribute(ATTRIndex_NumOccurences, ATTRName_NumOccurences, StorableAttribute.COLAttr_Int),
	        new StorableAttribute(ATTRIndex_AlertTypeName, ATTRName_AlertTypeName, StorableAttribute.COLAttr_VarChar256),
	        new StorableAttribute(ATTRIndex_AlertTypeDesc, ATTRName_AlertTypeDesc, StorableAttribute.COLAttr_LongVarChar),
	        new StorableAttribute(ATTRIndex_LastPhoneHome, ATTRName_LastPhoneHome, StorableAttribute.COLAttr_DateTime),
	        new StorableAttribute(ATTRIndex_ObjectIndex2, ATTRName_ObjectIndex2),
	        new StorableAttribute(ATTRIndex_ObjectIndexStr, ATTRName_ObjectIndexStr, StorableAttribute.COLAttr_VarChar256),
	        new StorableAttribute(ATTRIndex_ObjectIndexStr2, ATTRName_ObjectIndexStr2, StorableAttribute.COLAttr_VarChar256),
	        new StorableAttribute(ATTRIndex_GenericInfo, ATTRName_GenericInfo, StorableAttribute.COLAttr_LongVarChar),
	        new StorableAttribute(ATTRIndex_ProviderSequenceNumber, ATTRName_ProviderSequenceNumber, StorableAttribute.COLAttr_Long),
	        new StorableAttribute(ATTRIndex_LocalizationParameters, ATTRName_LocalizationParameters, StorableAttribute.COLAttr_LongVarChar),

        };

    /**
     * Main layout, returned by both getColumns and getAttributes. AlertType, ObjectIndex,
     * ObjectIndex2, ObjectIndexStr and ObjectIndexStr2 are each declared not null and primary key,
     * so all five need values on every row; GlobalId is only a Long column here. Example: two
     * events with alert type 5 and equal values in all four index fields have the same key even
     * when their GlobalIds differ.
     */
    private static final StorableAttribute [] columns =
            {
    	        new StorableAttribute(ATTRIndex_AlertType, ATTRName_AlertType, StorableAttribute.COLAttr_Int, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone, StorableAttribute.Character_PrimaryKey),
    	        new StorableAttribute(ATTRIndex_ObjectIndex, ATTRName_ObjectIndex, StorableAttribute.COLAttr_Long, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone, StorableAttribute.Character_PrimaryKey),
    	        new StorableAttribute(ATTRIndex_FirstOccurence, ATTRName_FirstOccurence, StorableAttribute.COLAttr_DateTime),
    	        new StorableAttribute(ATTRIndex_Details, ATTRName_Details, StorableAttribute.COLAttr_LongVarChar),
    	        new StorableAttribute(ATTRIndex_Severity, ATTRName_Severity, StorableAttribute.COLAttr_Int),
    	        new StorableAttribute(ATTRIndex_OnlyPhoneHome, ATTRName_OnlyPhoneHome, StorableAttribute.COLAttr_Int),
    	        new StorableAttribute(ATTRIndex_SystemSN, ATTRName_SystemSN, StorableAttribute.COLAttr_VarChar256),
    	        new StorableAttribute(ATTRIndex_ShortMessage, ATTRName_ShortMessage, StorableAttribute.COLAttr_VarChar256),
    	        new StorableAttribute(ATTRIndex_LastEmail, ATTRName_LastEmail, StorableAttribute.COLAttr_DateTime),
    	        new StorableAttribute(ATTRIndex_LastOccurence, ATTRName_LastOccurence, StorableAttribute.COLAttr_DateTime),
    	        new StorableAttribute(ATTRIndex_NumOccurences, ATTRName_NumOccurences, StorableAttribute.COLAttr_Int),
    	        new StorableAttribute(ATTRIndex_AlertTypeName, ATTRName_AlertTypeName, StorableAttribute.COLAttr_VarChar256),
    	        new StorableAttribute(ATTRIndex_AlertTypeDesc, ATTRName_AlertTypeDesc, StorableAttribute.COLAttr_LongVarChar),
    	        new StorableAttribute(ATTRIndex_LastPhoneHome, ATTRName_LastPhoneHome, StorableAttribute.COLAttr_DateTime),
    	        new StorableAttribute(ATTRIndex_ObjectIndex2, ATTRName_ObjectIndex2, StorableAttribute.COLAttr_Long, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone, StorableAttribute.Character_PrimaryKey),
    	        new StorableAttribute(ATTRIndex_ObjectIndexStr, ATTRName_ObjectIndexStr, StorableAttribute.COLAttr_VarChar256, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone, StorableAttribute.Character_PrimaryKey),
    	        new StorableAttribute(ATTRIndex_ObjectIndexStr2, ATTRName_ObjectIndexStr2, StorableAttribute.COLAttr_VarChar256, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone, StorableAttribute.Character_PrimaryKey),
    	        new StorableAttribute(ATTRIndex_GenericInfo, ATTRName_GenericInfo, StorableAttribute.COLAttr_LongVarChar),
    	        new StorableAttribute(ATTRIndex_GlobalId, ATTRName_GlobalId, StorableAttribute.COLAttr_Long),
    	        new StorableAttribute(ATTRIndex_ProviderSequenceNumber, ATTRName_ProviderSequenceNumber, StorableAttribute.COLAttr_Long),
    	        new StorableAttribute(ATTRIndex_LocalizationParameters, ATTRName_LocalizationParameters, StorableAttribute.COLAttr_LongVarChar),
      	    };

    /**
     * Each new event takes the next counter value as its GlobalId, so two events built one after
     * the other get consecutive ids unless another thread takes one in between.
     */
    public EMEventObject()
    {
        setAttribute(ATTRIndex_GlobalId, globalId.incrementAndGet());
    }

    /**
     * Copies every attribute of o and then gives the copy its own GlobalId, so the copy and o
     * never carry the same id; without that step both would have the same primary key in the log
     * layout.
     */
    public EMEventObject(EMEventObject o)
    {
        // HashMap.clone is shallow: the copy gets its own map, so setting an attribute on it
        // leaves o unchanged, but mutable values held in the map are shared by both objects.
        this.attributes = (HashMap) o.attributes.clone();
        // Has to follow the clone, which copied o's GlobalId; in the other order the clone would
        // overwrite the fresh id with o's.
        setGlobalId();
    }

    /**
     * Replaces the GlobalId with the next counter value and never reuses the old one; each call
     * uses one value, so calling it right after construction skips an id.
     */
    public void setGlobalId()
    {
        setAttribute(ATTRIndex_GlobalId, globalId.incrementAndGet());
    }

    /**
     * Reports the main keyed layout, not log_columns.
     */
    public StorableAttribute[] getColumns() { return columns; }
    /**
     * Gives the short name "event", not the SQL table name.
     */
    public String getTableName() { return STRINGName; }
    public String getSQLTableName() { return DATABASETable; }

    /**
     * Static access to the main layout without an instance; it returns the same array object that
     * getColumns returns.
     */
    public static StorableAttribute[] getAttributes() { return columns; }
}
