/*
 * Sets up an embedded HSQLDB file database, makes sure the Volume table exists, stores one Volume
 * row, then prints every stored row and one catalog message. Volume's column array serves twice:
 * it describes the object's attributes and, through DataSetupMap, the table schema. The connection
 * must be opened before the table setup and stays open until every row has been read.
 */
import com.rallarel.common.messagecatalog.CommonMessageCatalog;
import com.rallarel.common.sql.HSQLConnection;
import com.rallarel.common.sql.SqlDatabaseSetup;
import com.rallarel.common.storable.StorableAttribute;
import com.rallarel.common.storable.StorableObject;

import java.util.ArrayList;

/**
 * Stores a small storable object in an embedded HSQLDB file database under target/, reads it
 * back, prints its transport string and a message of the common catalog.
 */
public class Example
{
    /**
     * A storable object whose attribute indexes 0 and 1 match the index given to each
     * StorableAttribute in columns.
     */
    public static class Volume extends StorableObject
    {
        /**
         * One static array shared by every Volume and by the table setup, so the setAttribute
         * indexes in main must match these column indexes. Name is the not-null primary key.
         */
        static final StorableAttribute[] columns = {
                new StorableAttribute(0, "Name", StorableAttribute.COLAttr_VarChar64, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone, StorableAttribute.Character_PrimaryKey),
                new StorableAttribute(1, "SizeGB", StorableAttribute.COLAttr_Int) };

        public StorableAttribute[] getColumns() { return columns; }
        /**
         * Both table names match the name handed to DataSetupMap, so storing and loading use the
         * table the setup created.
         */
        public String getTableName() { return "Volume"; }
        public String getSQLTableName() { return "Volume"; }
    }

    public static void main(String[] args) throws Exception
    {
        HSQLConnection connection = new HSQLConnection("target/example-db", "example");
        // Opens the database before setup, since setupDatabaseTables runs its statements over this
        // connection.
        connection.getConnection();
        SqlDatabaseSetup.setupDatabaseTables(connection,
                new SqlDatabaseSetup.DataSetupMap[] { new SqlDatabaseSetup.DataSetupMap("Volume", Volume.columns) });

        Volume volume = new Volume();
        // The file database under target/ keeps its rows between runs, so a time-based name gives
        // each run a new primary key.
        volume.setAttribute(0, "vol-" + System.currentTimeMillis());
        volume.setAttribute(1, 500);
        volume.storeInDatabase(connection);

        // Loads every row of the table, including rows stored by earlier runs.
        ArrayList<Volume> stored = StorableObject.getFromDatabase(Volume.class, connection, "Volume");
        for (Volume v : stored)
            System.out.println(v.toTransportString());
        connection.closeConnection(true);

        // The catalog message needs no database, so it comes after the connection is closed.
        System.out.println(CommonMessageCatalog.getMessage(CommonMessageCatalog.Util_DidntDeleteFile, "old.log"));
    }
}
