/*
 * Tests StorableObject's static helpers and its subclasses without a database. SQL column and
 * value text are built from a StorableAttribute table, and EMEventObject goes through transport
 * and saved-string round trips. It also covers list sorting with StorableObjectComparator, typed
 * attribute access on DynamicStorableObject and display metadata. A further test checks that
 * global ids made on two threads never repeat.
 */
package com.rallarel.common.storable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rallarel.common.object.CompAttr;
import com.rallarel.common.sql.HSQLConnection;
import com.rallarel.common.sql.MySQLConnection;
import com.selnenia.dsm.services.event.EMEventObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class StorableObjectStringsTest
{
    /**
     * Four columns: Id is both primary key and auto-increment, and Cache is flagged
     * Character_NoDatabase, so it appears in none of the SQL text below.
     */
    static final StorableAttribute[] VOLUME = {
            new StorableAttribute(0, "Id", StorableAttribute.COLAttr_Int, "NOT NULL", "", StorableAttribute.Character_PrimaryKey | StorableAttribute.Character_AutoIncrement),
            new StorableAttribute(1, "Name", StorableAttribute.COLAttr_VarChar64, "NOT NULL", StorableAttribute.ColDefaultStr),
            new StorableAttribute(2, "Notes", StorableAttribute.COLAttr_LongVarChar),
            new StorableAttribute(3, "Cache", StorableAttribute.COLAttr_Int, "", "", StorableAttribute.Character_NoDatabase) };

    /**
     * Builds an event with only its alert type and details set, the two fields the round-trip
     * tests check.
     */
    static EMEventObject event(int alertType, String details)
    {
        EMEventObject event = new EMEventObject();
        event.setAttribute(EMEventObject.ATTRIndex_AlertType, alertType);
        event.setAttribute(EMEventObject.ATTRIndex_Details, details);
        return event;
    }

    @Test
    public void eventsMadeOnTwoThreadsGetDistinctGlobalIds() throws Exception
    {
        // Synchronized so adds from both threads are not lost; 2 × 50000 = 100000 ids go in, and
        // the HashSet must keep all of them, meaning none repeats.
        final List<Long> ids = Collections.synchronizedList(new ArrayList<Long>());
        Thread[] threads = new Thread[2];
        for (int t = 0; t < threads.length; t++)
        {
            threads[t] = new Thread()
            {
                public void run()
                {
                    for (int i = 0; i < 50000; i++)
                        ids.add(new EMEventObject().getAttributeLong(EMEventObject.ATTRIndex_GlobalId));
                }
            };
            threads[t].start();
        }
        for (Thread thread : threads)
            thread.join();
        assertEquals(ids.size(), new HashSet<Long>(ids).size());
    }

    @Test
    public void columnDefinitionsBecomeSqlText()
    {
        // Only SQL text is built; getConnection is never called on this connection.
        MySQLConnection mysql = new MySQLConnection("db", "root", "");
        // Id gets NOT NULL and the auto-increment text, Name's ColDefaultStr becomes DEFAULT '0',
        // LongVarChar maps to MEDIUMTEXT, Cache is left out, and the key clause comes last.
        assertEquals("Id int NOT NULL AUTO_INCREMENT, Name varchar(64) NOT NULL DEFAULT '0', Notes MEDIUMTEXT, PRIMARY KEY (Id)",
                StorableObject.makeAttributeSQLString(mysql, VOLUME, true, true, mysql.getAutoIncrementStr()));
        assertEquals("PRIMARY KEY (Id)", StorableObject.makePrimaryKeyAttributeSQLString(mysql, VOLUME));
        // The MySQL insert column list skips the auto-increment Id, while the HSQL one keeps it.
        assertEquals("(Name, Notes) ", StorableObject.getValuesSQLString(mysql, VOLUME));
        assertEquals("(Id, Name, Notes) ", StorableObject.getValuesSQLString(new HSQLConnection("target", "sql"), VOLUME));
        // A table with no primary-key column yields an empty key clause.
        assertEquals("", StorableObject.makePrimaryKeyAttributeSQLString(mysql, new StorableAttribute[] { VOLUME[2] }));
    }

    @Test
    public void transportStringsRoundTrip()
    {
        // Details hold a spaced pipe and a newline, and both must come back unchanged from the
        // one-line transport form.
        EMEventObject event = event(3, "a | b\nc");
        String line = event.toTransportString();
        EMEventObject back = StorableObject.parseFromTransportString(EMEventObject.class, line);
        assertEquals("a | b\nc", back.getAttributeString(EMEventObject.ATTRIndex_Details));
        assertEquals(3, back.getAttributeInt(EMEventObject.ATTRIndex_AlertType));

        List<EMEventObject> list = StorableObject.createArrayTransportString(EMEventObject.class,
                StorableObject.toTransportArrayString(Arrays.asList(event(7, "a | b"), event(4, "d"))));
        assertEquals(2, list.size());
        assertEquals("d", list.get(1).getAttributeString(EMEventObject.ATTRIndex_Details));
    }

    @Test
    public void savedStringsRoundTrip()
    {
        EMEventObject event = event(5, "x,y;z");
        // A comma and a semicolon in a value survive the saved form; a blank saved string parses
        // to null rather than an empty object.
        EMEventObject back = StorableObject.parseFromSavedString(EMEventObject.class, event.toSavedString());
        assertEquals("x,y;z", back.getAttributeString(EMEventObject.ATTRIndex_Details));
        assertNull(StorableObject.parseFromSavedString(EMEventObject.class, "  "));
        DynamicStorableObject pair = new DynamicStorableObject();
        pair.addColumn(new StorableAttribute(0, "Count", StorableAttribute.COLAttr_Int));
        pair.addColumn(new StorableAttribute(1, "Label", StorableAttribute.COLAttr_VarChar32));
        pair.setAttribute(0, 3);
        pair.setAttribute(1, "ab|cd");
        // Values are joined with the separator, and a separator inside a value is replaced: 3 and
        // ab|cd give 3|ab-p-cd.
        assertEquals("3|ab-p-cd", pair.toSavedString('|', "-p-"));

        EMEventObject holder = new EMEventObject();
        ArrayList<EMEventObject> list = new ArrayList<EMEventObject>(Arrays.asList(event, event(6, "")));
        // The list is written as a string into one attribute of holder and parsed back from it,
        // keeping the order and the empty details of the second event.
        StorableObject.toSavedListStr(holder, EMEventObject.ATTRIndex_GenericInfo, list);
        ArrayList<EMEventObject> parsed = StorableObject.parseArrayFromSavedString(EMEventObject.class,
                holder.getAttributeString(EMEventObject.ATTRIndex_GenericInfo));
        assertEquals(2, parsed.size());
        assertEquals("x,y;z", parsed.get(0).getAttributeString(EMEventObject.ATTRIndex_Details));
        assertEquals(6, parsed.get(1).getAttributeInt(EMEventObject.ATTRIndex_AlertType));
    }

    @Test
    public void comparatorSortsByKeysInEitherDirection()
    {
        EMEventObject b = event(2, "b"), a = event(2, "A"), c = event(1, "c");
        List<EMEventObject> list = new ArrayList<EMEventObject>(Arrays.asList(b, a, c));
        // Sorts by alert type first and details second, ascending: c has type 1, then A comes
        // before b. Sorting by details descending then gives c, b, A.
        Collections.sort(list, new StorableObjectComparator(EMEventObject.ATTRIndex_AlertType, EMEventObject.ATTRIndex_Details, true));
        assertEquals(Arrays.asList(c, a, b), list);
        Collections.sort(list, new StorableObjectComparator(EMEventObject.ATTRIndex_Details, false));
        assertEquals(Arrays.asList(c, b, a), list);
    }

    @Test
    public void typedAttributesAndDisplayMetadata()
    {
        DynamicStorableObject row = new DynamicStorableObject();
        row.addColumnList(Arrays.asList(VOLUME));
        row.setAttribute(0, new int[] { 1, 2, 3 });
        assertArrayEquals(new int[] { 1, 2, 3 }, row.getAttributeIntArray(0));
        row.setAttribute(1, new String[] { "a", "b" });
        assertEquals(Arrays.asList("a", "b"), row.getAttributeStringList(1));
        Date when = new Date(1700000000000L);
        row.setAttribute(2, when);
        assertEquals(when, row.getAttributeDate(2));
        // Index 3 is an Int column yet takes and returns a boolean.
        row.setAttribute(3, true);
        assertEquals(true, row.getAttributeBoolean(3));

        ArrayList<CompAttr> display = new ArrayList<CompAttr>();
        // Without a flag the index is added; with Character_ShowTable, Notes at index 2 is not
        // added, leaving one entry whose value is the index 1.
        StorableObject.addCompAttToArrayList(VOLUME, 1, display);
        StorableObject.addCompAttToArrayList(VOLUME, 2, StorableAttribute.Character_ShowTable, display);
        assertEquals(1, display.size());
        assertEquals(1, display.get(0).getValue());
        assertEquals(VOLUME[1].getHeaderName(), StorableObject.getCompAttr(VOLUME[1]).getTitle());
    }
}
