/*
 * Exercises StorableObject and SqlDatabaseSetup against a new HSQLDB file database for each test.
 * The database lives in a temporary folder and is opened in open and closed in close. The tests
 * cover storing, updating, filtering, upserts, deletion, schema creation and upgrade, a primary
 * key that cannot be added, tables defined at run time, the test harness schema, and the failures
 * of a connection that was never opened.
 */
package com.rallarel.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rallarel.common.storable.DynamicStorableObject;
import com.rallarel.common.storable.StorableAttribute;
import com.rallarel.common.storable.StorableObject;
import com.rallarel.common.storable.StorableObject.AttributeDatabaseCompareEnum;
import com.rallarel.common.storable.StorableObject.AttributeDatabaseFilter;
import com.selnenia.dsm.services.event.EMEventObject;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HsqlDatabaseTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HSQLConnection connection;

    /**
     * The main event table and the log table, both described by EMEventObject's attributes.
     */
    static final SqlDatabaseSetup.DataSetupMap[] EVENT_TABLES = {
            new SqlDatabaseSetup.DataSetupMap(EMEventObject.DATABASETable, EMEventObject.getAttributes()),
            new SqlDatabaseSetup.DataSetupMap(EMEventObject.DATABASELOGTable, EMEventObject.log_columns) };

    /**
     * All events share the same object fields, so two events differ only in alert type and
     * details.
     */
    static EMEventObject event(int alertType, String details)
    {
        EMEventObject event = new EMEventObject();
        event.setAttribute(EMEventObject.ATTRIndex_AlertType, alertType);
        event.setAttribute(EMEventObject.ATTRIndex_ObjectIndex, 7L);
        event.setAttribute(EMEventObject.ATTRIndex_ObjectIndex2, 0L);
        event.setAttribute(EMEventObject.ATTRIndex_ObjectIndexStr, "vol");
        event.setAttribute(EMEventObject.ATTRIndex_ObjectIndexStr2, "");
        event.setAttribute(EMEventObject.ATTRIndex_Details, details);
        return event;
    }

    /**
     * Stores, updates, loads, upserts and deletes events: the job as a program runs it. Returns
     * what storing a duplicate key gave, which leaves the stored row as it was.
     */
    static boolean storeUpdateLoadDelete(DatabaseConnectionInterface connection) throws Exception
    {
        // Creates both event tables so that the stores below have tables to write to.
        SqlDatabaseSetup.setupDatabaseTables(connection, EVENT_TABLES);
        EMEventObject first = event(1, "first");
        assertTrue(first.storeInDatabase(connection));
        // Stores alert types 2 and 3 in one call. Detail text with an apostrophe tests quoting in
        // the SQL.
        assertTrue(StorableObject.storeMultiInDatabase(connection, Arrays.asList(event(2, "it's second"), event(3, "third"))));
        // A second event with alert type 2 clashes with a stored key, and the row keeps "it's
        // second".
        boolean duplicateStored = event(2, "again").storeInDatabase(connection);

        first.setAttribute(EMEventObject.ATTRIndex_Details, "changed");
        assertTrue(first.updateToDatabase(connection));
        EMEventObject loaded = StorableObject.getSingleFromDatabase(EMEventObject.class, connection, EMEventObject.DATABASETable,
                new ArrayList<AttributeDatabaseFilter>(Arrays.asList(new AttributeDatabaseFilter("AlertType", 1))));
        assertEquals("changed", loaded.getAttributeString(EMEventObject.ATTRIndex_Details));
        // GREATER_THAN 1 matches alert types 2 and 3, which gives 2.
        assertEquals(2, StorableObject.getFromDatabase(EMEventObject.class, connection, EMEventObject.DATABASETable,
                new AttributeDatabaseFilter("AlertType", 1, AttributeDatabaseCompareEnum.GREATER_THAN)).size());
        // Filtering on text that holds an apostrophe still finds the row with alert type 2.
        assertEquals(2, StorableObject.getFromDatabase(EMEventObject.class, connection, EMEventObject.DATABASETable,
                new AttributeDatabaseFilter("Details", "it's second")).get(0).getAttributeInt(EMEventObject.ATTRIndex_AlertType));

        EMEventObject upsert = event(4, "created");
        // The first call creates the row for alert type 4, and the second updates it to "updated".
        assertTrue(upsert.updateOrCreateInDatabase(connection));
        upsert.setAttribute(EMEventObject.ATTRIndex_Details, "updated");
        assertTrue(upsert.updateOrCreateInDatabase(connection));
        EMEventObject logged = event(5, "logged");
        // The upsert works the same way in the log table: two calls leave one row, holding the
        // last details.
        assertTrue(logged.updateOrCreateInDatabase(connection, EMEventObject.DATABASELOGTable));
        logged.setAttribute(EMEventObject.ATTRIndex_Details, "logged again");
        assertTrue(logged.updateOrCreateInDatabase(connection, EMEventObject.DATABASELOGTable));
        List<EMEventObject> logRows = StorableObject.getFromDatabase(EMEventObject.class, connection, EMEventObject.DATABASELOGTable);
        assertEquals(1, logRows.size());
        assertEquals("logged again", logRows.get(0).getAttributeString(EMEventObject.ATTRIndex_Details));
        // The main table now holds alert types 1, 2, 3 and 4.
        assertEquals(4, StorableObject.getFromDatabase(EMEventObject.class, connection, EMEventObject.DATABASETable).size());

        EMEventObject stale = event(4, "stale");
        // Overwrites only Details, with the stored value of the row that has the same key.
        stale.updateAttributesFromDatabase(connection, new Integer[] { EMEventObject.ATTRIndex_Details });
        assertEquals("updated", stale.getAttributeString(EMEventObject.ATTRIndex_Details));

        // After the delete, alert types 2, 3 and 4 are left. That is the 3 rows counted in
        // storableObjectsLiveInAnEmbeddedDatabase.
        assertTrue(first.deleteFromDatabase(connection));
        assertNull(StorableObject.getSingleFromDatabase(EMEventObject.class, connection, EMEventObject.DATABASETable,
                new ArrayList<AttributeDatabaseFilter>(Arrays.asList(new AttributeDatabaseFilter("AlertType", 1)))));
        return duplicateStored;
    }

    @Before
    public void open() throws Exception
    {
        // Each test gets a new database named "jobs" inside its own temporary folder.
        connection = new HSQLConnection(folder.getRoot().getPath(), "jobs");
        connection.getConnection();
    }

    @After
    public void close() throws Exception
    {
        connection.closeConnection(true);
    }

    @Test
    public void storableObjectsLiveInAnEmbeddedDatabase() throws Exception
    {
        assertFalse("a duplicate key fails", storeUpdateLoadDelete(connection));
        // Counts with plain SQL, bypassing StorableObject, to confirm the rows left after the
        // delete.
        ResultSet rows = connection.runQuery("SELECT COUNT(*) FROM " + EMEventObject.DATABASETable);
        rows.next();
        assertEquals(3, rows.getInt(1));
    }

    @Test
    public void setupCreatesThenUpgradesTheSchema() throws Exception
    {
        StorableAttribute[] before = { new StorableAttribute(0, "Name", StorableAttribute.COLAttr_VarChar64, "NOT NULL", "", StorableAttribute.Character_PrimaryKey) };
        StorableAttribute[] after = { before[0], new StorableAttribute(1, "SizeGB", StorableAttribute.COLAttr_Int) };
        // The first setup creates Volume with only the Name key. The row inserted next must
        // survive the upgrade.
        SqlDatabaseSetup.setupDatabase(connection, "jobs", new SqlDatabaseSetup.DataSetupMap[] { new SqlDatabaseSetup.DataSetupMap("Volume", before) });
        connection.runInsert("INSERT INTO Volume (Name) VALUES ('v1')");
        // The second setup adds the SizeGB column to the table that already exists.
        SqlDatabaseSetup.setupDatabase(connection, "jobs", new SqlDatabaseSetup.DataSetupMap[] { new SqlDatabaseSetup.DataSetupMap("Volume", after) });

        // Reloads the table metadata so that getDbTables shows the upgraded schema.
        connection.loadTables();
        DataBaseTable volume = null;
        for (DataBaseTable table : connection.getDbTables())
            if (table.getTableName().equalsIgnoreCase("Volume"))
                volume = table;
        assertEquals(2, volume.getNumberColumns());
        // HSQLDB stores unquoted names in upper case, so the key column is read back as "NAME".
        assertEquals(Arrays.asList("NAME"), connection.getPrimaryKeys("Volume"));
        assertTrue(connection.printTables().toUpperCase().contains("SIZEGB"));
        // The export uses the names as declared, so it contains "SizeGB" in its original case.
        assertTrue(SqlDatabaseSetup.exportDatabaseAttributes(connection, new SqlDatabaseSetup.DataSetupMap[] { new SqlDatabaseSetup.DataSetupMap("Volume", after) }).contains("SizeGB"));

        // A NOT NULL key column with a default of 0, to be added to a table that already has rows.
        StorableAttribute site = new StorableAttribute(2, "Site", StorableAttribute.COLAttr_Int, "NOT NULL", "0", StorableAttribute.Character_PrimaryKey);
        StorableAttribute name = new StorableAttribute(0, "Name", StorableAttribute.COLAttr_VarChar64, "NOT NULL", "", 0);
        SqlDatabaseSetup.setupDatabaseTables(connection, new SqlDatabaseSetup.DataSetupMap[] { new SqlDatabaseSetup.DataSetupMap("Plain", new StorableAttribute[] { name }) });
        connection.runInsert("INSERT INTO Plain (Name) VALUES ('v1')");
        connection.runInsert("INSERT INTO Plain (Name) VALUES ('v2')");
        try
        {
            // Adding the column gives both rows Site 0, so the primary key cannot be created and
            // setup throws DatabaseException.
            SqlDatabaseSetup.setupDatabaseTables(connection, new SqlDatabaseSetup.DataSetupMap[] { new SqlDatabaseSetup.DataSetupMap("Plain", new StorableAttribute[] { name, site }) });
            fail("both rows get Site 0, so the key cannot be added");
        }
        catch (DatabaseException e)
        {
            // After the failure, Plain still has no primary key.
            assertTrue(connection.getPrimaryKeys("Plain").isEmpty());
        }

        // After the drop, the table list is reloaded to check that Volume is gone.
        SqlDatabaseSetup.dropDatabaseTables(connection, new ArrayList<String>(Arrays.asList("Volume")));
        connection.loadTables();
        for (DataBaseTable table : connection.getDbTables())
            assertFalse(table.getTableName().equalsIgnoreCase("Volume"));
    }

    @Test
    public void dynamicObjectsStoreInARunTimeTable() throws Exception
    {
        DynamicStorableObject row = new DynamicStorableObject();
        row.setTableName("Runtime");
        row.addColumn(new StorableAttribute(0, "Id", StorableAttribute.COLAttr_Int, "NOT NULL", "", StorableAttribute.Character_PrimaryKey));
        row.addColumn(new StorableAttribute(1, "Label", StorableAttribute.COLAttr_VarChar32));
        row.addColumn(new StorableAttribute(2, "Active", StorableAttribute.COLAttr_Boolean));
        // The CREATE TABLE column list comes from the attributes added just above, so the table
        // matches the object.
        connection.createTable("Runtime", row.makeAttributeSQLString(connection, true, false, ""));
        row.setAttribute(0, 1);
        row.setAttribute(1, "one");
        row.setAttribute(2, true);
        assertTrue(row.storeInDatabase(connection));
        row.setAttribute(2, false);
        // The local false is overwritten with the stored true, which shows that the reload reads
        // the row by its key.
        row.updateAllAttributesFromDatabase(connection);
        assertTrue(row.getAttributeBoolean(2));
        ResultSet rows = connection.runQuery("SELECT Label FROM Runtime WHERE Id = 1");
        assertTrue(rows.next());
        assertEquals("one", rows.getString(1));
        assertTrue(connection.dropTable("Runtime"));
    }

    @Test
    public void harnessBuildsItsSchemaAndStoresFakeRows() throws Exception
    {
        assertTrue(TestSQLConnections.checkAndUpdateDatabase(connection));
        // The second call, on a schema that already exists, must succeed too.
        assertTrue(TestSQLConnections.checkAndUpdateDatabase(connection));
        assertTrue(TESTLogObject.CreateFakeData(connection, 3));
        ResultSet rows = connection.runQuery("SELECT COUNT(*) FROM " + TESTLogObject.DBTable);
        rows.next();
        assertEquals(3, rows.getInt(1));
    }

    @Test
    public void unconnectedDatabaseReportsWhy() throws Exception
    {
        HSQLConnection closed = new HSQLConnection(folder.getRoot().getPath(), "other");
        try
        {
            // getConnection was never called, so loadTables throws DatabaseException with this
            // message.
            closed.loadTables();
            fail();
        }
        catch (DatabaseException e)
        {
            assertEquals("Not connected to the database.", e.getMessage());
        }
        // Storing over a connection that was never opened returns false rather than throwing.
        assertFalse(event(1, "x").storeInDatabase(closed));
    }
}
