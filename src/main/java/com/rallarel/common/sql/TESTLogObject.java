/*
 * Defines a ten-column storable log row and a routine that writes a given number of such rows with
 * generated values and prints how long that took. Each row is first stored and then updated
 * through the StorableObject methods, and the first failure ends the run. Every name getter
 * returns DBTable.
 */
package com.rallarel.common.sql;

import com.rallarel.common.storable.StorableAttribute;
import com.rallarel.common.storable.StorableObject;
import com.rallarel.common.util.DateUtil;

import java.util.Date;
import java.util.Random;

class TESTLogObject extends StorableObject
{
    /**
     * Counts up while logColumns is built, since static fields initialise in order. This gives
     * each StorableAttribute its index, 0 to 9, and once the class is loaded the field equals the
     * column count, 10.
     */
    public static int numAttributes = 0;
    public static String DBTable = "testLogObject";
    /**
     * The column order sets each attribute's index, which CreateFakeData passes to setAttribute.
     * SystemSN is the only column flagged as a primary key.
     */
    public static StorableAttribute logColumns[] =
    {
            new StorableAttribute( numAttributes++, "SystemSN",           StorableAttribute.COLAttr_UnsInt,  StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone, StorableAttribute.Character_PrimaryKey ),
            new StorableAttribute( numAttributes++, "TimeStmp",           StorableAttribute.COLAttr_DateTime, StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone ),
            new StorableAttribute( numAttributes++, "Message",            StorableAttribute.COLAttr_LongVarChar, StorableAttribute.COLNull_Default, StorableAttribute.ColDefaultNone ),
            new StorableAttribute( numAttributes++, "Controller",         StorableAttribute.COLAttr_VarChar64 ),
            new StorableAttribute( numAttributes++, "Subsystem",          StorableAttribute.COLAttr_VarChar128,  StorableAttribute.COLNull_NotNull, StorableAttribute.ColDefaultNone ),
            new StorableAttribute( numAttributes++, "Func",               StorableAttribute.COLAttr_VarChar16 ),
            new StorableAttribute( numAttributes++, "LineNumber",         StorableAttribute.COLAttr_VarChar256 ),
            new StorableAttribute( numAttributes++, "Level",              StorableAttribute.COLAttr_UnsInt ),
            new StorableAttribute( numAttributes++, "TestThing",          StorableAttribute.COLAttr_Long ),
            new StorableAttribute( numAttributes++, "TestText",           StorableAttribute.COLAttr_LongVarChar )
    };

    @Override
    public StorableAttribute[] getColumns()
    {
        return( logColumns );
    }

    @Override
    public String getSQLTableName()
    {
        return( DBTable );
    }

    @Override
    public String getTableName()
    {
        return( DBTable );
    }

    @Override
    public String getUserName()
    {
        return( DBTable );
    }

    public static boolean CreateFakeData( DatabaseConnectionInterface iConnection,
                                          int numRows )
    {
        StringBuilder longText = new StringBuilder();
        // Every COLAttr_LongVarChar column gets the same text: 100 copies of one SQL line, each
        // ending in CRLF.
        for( int i = 0; i < 100; i++ )
        {
            longText.append( "---- DATABASE DEBUG ----- RunUpdate with: CREATE CACHED TABLE testAlertObject " +
                    "(SystemSN int NOT NULL, TimeStmp DateTime NOT NULL, Message varchar(255) " +
                    "NOT NULL, Controller varchar(64), Subsystem varchar(128) NOT NULL, Func " +
                    "varchar(16), LineNumber varchar(255), Level int, TestThing bigint, PRIMARY KEY " +
                    "(SystemSN, TimeStmp))" ).append( "\r\n" );
        }

        // Seeded from the clock, so values differ on each run. Dates fall in the 30 years from
        // 2000, which every supported database stores.
        Random rand = new Random( System.currentTimeMillis() );
        // start is taken after longText and the Random are built, so the reported difference
        // covers only the store and update loop and its printing.
        long start = System.currentTimeMillis();
        System.out.println( "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
        System.out.println( "Time for storing: " + numRows );
        System.out.println( "StartTime: " + DateUtil.dateToLocalStr( new Date( start ) ) );
        for( int i = 0; i < numRows; i++ )
        {
            TESTLogObject testObject = new TESTLogObject();
            // j walks indices 0 to numAttributes - 1, the positions in logColumns, so each
            // attribute is looked up by index and set on the new object at that same index.
            for( int j = 0; j < numAttributes; j++ )
            {
                StorableAttribute attribute = getAttribute( logColumns, j );
                // Fill text and time attributes with matching values, all others with random ints
                switch( attribute.getAttribute() )
                {
                    case StorableAttribute.COLAttr_LongVarChar :
                        testObject.setAttribute( j, longText.toString() );
                        break;
                    case StorableAttribute.COLAttr_DateTime :
                        // The mask clears the sign bit, so the random long is never negative. The
                        // remainder then lies from zero up to just below the second constant, and
                        // adding the first constant gives the millisecond value for the Date.
                        testObject.setAttribute( j, new Date( 946684800000L + ( rand.nextLong() & Long.MAX_VALUE ) % 946080000000L ) );
                        break;
                    default :
                        // Every other type, the VarChar and UnsInt columns included, gets a random
                        // int, which may be negative.
                        testObject.setAttribute( j, rand.nextInt() );
                        break;
                }
            }

            // A false result stops the whole run at this row, and rows stored before it stay in
            // the database.
            if ( ! testObject.storeInDatabase( iConnection ) )
            {
                System.out.println( "---- ERROR STORING IN DATABASE: " + testObject.getErrorString() );
                return( false );
            }

            // The same object is then written again through updateToDatabase, so each row costs
            // two database calls in the timed total.
            if ( ! testObject.updateToDatabase( iConnection ) )
            {
                System.out.println( "---- ERROR UPDATING TO DATABASE: " + testObject.getErrorString() );
                return( false );
            }

        }
        long end = System.currentTimeMillis();
        System.out.println( "EndTime: " + DateUtil.dateToLocalStr( new Date( end ) ) );
        System.out.println( "Difference (millis): " + ( end - start ) );
        System.out.println( "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );

        return( true );
    }

}
