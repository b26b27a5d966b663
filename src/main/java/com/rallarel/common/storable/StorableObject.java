/*
 * Holds one row's values in a map keyed by column index and converts them between JDBC result
 * sets, a pipe-separated transport text, a comma/semicolon saved text, two XML forms and SQL
 * statements. Subclasses supply the table names and the StorableAttribute array returned by
 * getColumns(). The conversions walk that array in column order, and the SQL builders and
 * result-set reader skip Character_NoDatabase columns. The static getFromDatabase overloads all
 * end in one builder that writes a SELECT, binds quoted filter values as parameters and fills one
 * new instance per row through setAttributes(ResultSet, ...). The instance store, update, delete
 * and reload methods bind the Character_PrimaryKey columns with text from
 * getAttributeStringLength. Failures are printed and recorded in the per-object errorString or the
 * static errorStr, and are passed to logDb when a logger set through setDbLogger asks for logging.
 */
package com.rallarel.common.storable;

import com.rallarel.common.logger.LoggerInterface;
import com.rallarel.common.object.CompAttr;
import com.rallarel.common.object.CompObject;
import com.rallarel.common.sql.DatabaseConnectionInterface;
import com.rallarel.common.sql.DatabaseException;
import com.rallarel.common.util.Util;
import com.rallarel.common.util.xml.MalformedXMLException;
import com.rallarel.common.util.xml.Node;
import com.rallarel.common.util.xml.SmallXMLParser;

import java.sql.BatchUpdateException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Base class for objects whose attributes are loaded from and saved to the database.
 */

public abstract class StorableObject extends CompObject {

	/**
	 * Field separator of the transport string written by toTransportString and split by
	 * setAttributes(String). A '|' inside a value is written as PASRECharTmp so it does not split
	 * the value.
	 */
	public final static char PASREChar = '|';
	/**
	 * Used only when a transport string does not begin with this object's table name: the text
	 * after the first ':' is then taken as the field list.
	 */
	public final static char PASREChar2 = ':'; 
	public final static  String PASREStrChar = Character.toString(PASREChar);
	/**
	 * Escape written in place of '|' inside a value. setAttributes(String) turns it back into '|'
	 * after splitting, so a value "a|b" travels as "a--tn--b".
	 */
	public final static String PASRECharTmp = "--tn--";
	/**
	 * Escape for a newline inside a value. It is written and read back only when runFilters is
	 * true on both the sending and the receiving object.
	 */
	public final static String RetureCharTmp = "--rt--";
	
	/**
	 * When true, newlines in values are escaped in transport strings. This matters because
	 * toTransportArrayString and createArrayTransportString(String) separate objects with
	 * newlines, so an unescaped multi-line value would be read back as two objects.
	 */
	protected boolean runFilters = false;
	
	public abstract String getTableName();
    /**
     * Returns the table name unless a subclass overrides it.
     */
    public String getUserName() { return getTableName();}
	public abstract String getSQLTableName();
	public abstract StorableAttribute[] getColumns();
	
	/**
	 * Column index to value. The setters here put String, Integer, Long or Double values: booleans
	 * go in as the int 1 or 0, and dates as epoch milliseconds in a Long. The typed getters
	 * convert from whichever of these is present.
	 */
	protected HashMap<Integer, Comparable<?>> attributes = new HashMap<Integer, Comparable<?>>();
	/**
	 * Error text for this object. The delete, update and store methods clear it on entry and fill
	 * it when they return false.
	 */
	protected String errorString = "";
	/**
	 * One error text shared by every instance. The static query methods, storeMultiInDatabase and
	 * the SQLException path of storeInDatabase overwrite it, so it holds the most recent of those
	 * failures from any object.
	 */
	protected static String errorStr = ""; 
	/**
	 * Epoch zero, stored when a DateTime column is SQL NULL. setAttribute(Integer, Date) would
	 * turn a null date into the current time, whereas this keeps a missing date readable as 0.
	 */
	protected final static Date staticDate = new Date(0);
	/**
	 * When false, per-column read and parse failures in the setAttributes and setInternalAttrbute
	 * methods are dropped without printing. The affected column is still skipped or stored as 0.
	 */
	protected boolean showExceptionStack = true;
	
    public static String getErrorStr() {
        return errorStr;
    }
    
	/**
	 * A no-argument constructor is required: the static factories create instances with
	 * apiType.newInstance().
	 */
	public StorableObject(){
	
	}
	
	/**
	 * Passes the name and class straight to CompObject.
	 */
	protected StorableObject(final String objectName, final String objectClass){
		super(objectName, objectClass);
	}
	
	/**
	 * Reads every database column of getColumns() from the current row.
	 */
	public void setAttributes(ResultSet sqlResults, DatabaseConnectionInterface connection){
	    setAttributes(sqlResults, new Integer[0], connection);
	}
	
	/**
	 * dontGet holds column index values to skip; for example {3} leaves out the column whose
	 * getIndex() is 3.
	 */
	public void setAttributes(
			ResultSet sqlResults, 
			Integer[] dontGet,
			DatabaseConnectionInterface connection){
	    setAttributes(sqlResults, dontGet, null, connection);
    }
    /**
     * onlyGet holds column names matched ignoring case. A null or empty array means no
     * restriction, so every column not in dontGet is read.
     */
    public void setAttributes(
            ResultSet sqlResults,
            Integer[] dontGet,
            String[] onlyGet, 
            DatabaseConnectionInterface connection){
        setAttributes(sqlResults, dontGet, onlyGet, getColumns(), connection);
    }
    
    /**
     * Reads the current row only: the caller positions the cursor with next(). Each column is read
     * by name, so a ResultSet that lacks a column throws inside the per-column try, which prints
     * the error and moves on. This lets queries that select a subset fill only those columns while
     * other indexes stay unset. When columns is null, the subclass's getColumns() array is used.
     */
    protected void setAttributes(
            ResultSet sqlResults,
            Integer[] dontGet,
            String[] onlyGet, 
            StorableAttribute[] columns,
            DatabaseConnectionInterface connection){
		String name;
		if (sqlResults == null){
			return;
		}
		// Clearing happens after the null check, so a null ResultSet leaves earlier values intact.
		// Every other call drops the columns that dontGet, onlyGet or Character_NoDatabase exclude.
		attributes.clear();
		if(columns == null){
		    columns = getColumns();
        }
		for (int i = 0; i < columns.length; i++){
			// Character_NoDatabase columns are never read from or written to the database. The same
			// test appears in every SQL builder in this class.
			if((columns[i].getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0){
			    // A column whose index is in dontGet is not read and stays absent from the cleared
			    // map. The typed getters then read it as "" or 0.
			    if(dontGet != null && dontGet.length > 0){
			        boolean found =  false;
			        for (Integer dont : dontGet) {
			            if(dont.intValue() == columns[i].getIndex().intValue()){
			                found =  true;
			                break;
			            }
			        }
			        if(found){
			            continue;
			        }
			    }
			    // Example: onlyGet {"NAME"} keeps a column named "name" and skips all others.
			    if(onlyGet != null && onlyGet.length > 0)
			    {
			        boolean  found = false;
			        for (String get : onlyGet) {
			            if(get.equalsIgnoreCase(columns[i].getName())){
			                found = true;
			                break;
			            }
                    }
			        if(!found){
			            continue;
			        }
			    }
				try{
				// DateTime columns are read with getDate and end up stored as epoch milliseconds (a
				// long) through setAttribute(Integer, Date). Example: if getDate gives 00:00:00
				// and the timestamp gives 14:30:05, the stored value carries 14:30:05.
				if (columns[i].getAttribute() == StorableAttribute.COLAttr_DateTime){
					Date date = sqlResults.getDate(columns[i].getName());
					if(date != null){
						Calendar myCal =  new GregorianCalendar();
						myCal.setTime(date);
						
						// a date without time part: take the time from the timestamp
						if(    myCal.get(Calendar.HOUR_OF_DAY) == 0 
							&& myCal.get(Calendar.MINUTE) == 0
							&& myCal.get(Calendar.SECOND) == 0){
							// The row is read a second time as a timestamp to recover the clock
							// time that getDate dropped. Only hours, minutes and seconds are
							// copied, so sub-second precision is not carried over.
							Timestamp timeStamp = sqlResults.getTimestamp(columns[i].getName());
							Time time = new Time(timeStamp.getTime());
							Calendar myCal2 = new GregorianCalendar();
							myCal2.setTime(time);
							
							myCal.set(Calendar.HOUR_OF_DAY, myCal2.get(Calendar.HOUR_OF_DAY));
							myCal.set(Calendar.MINUTE, myCal2.get(Calendar.MINUTE));
							myCal.set(Calendar.SECOND, myCal2.get(Calendar.SECOND));
							date = myCal.getTime();
						}
						// Stored through setAttribute(Integer, Date), which keeps the epoch
						// milliseconds as a Long.
						setAttribute(columns[i].getIndex(), date);
					}else{
						setAttribute(columns[i].getIndex(), staticDate);
					}
				}else{
					// Every other type is read as text, trimmed, and converted by column type in
					// setInternalAttrbute. A SQL NULL becomes "", which a numeric column stores as
					// 0.
					name = sqlResults.getString(columns[i].getName());
					if (name != null){
					    setInternalAttrbute(columns[i], name.trim());
					}else{
                        setInternalAttrbute(columns[i], "");
					}
				}
				}catch(Exception ex){
				    // An exception for one column only skips that column; the remaining columns
				    // are still read.
				    if(showExceptionStack){
				        System.err.println(ex.toString());
				    }
				}
			}
		}
	}
		
	/**
	 * Parses "Table: v1 | v2 | v3" back into attributes. Pieces are matched to getColumns() by
	 * position, not by name. Example: for table "Car" and columns id (Int) and color, "Car: 5 |
	 * red" loses "Car" and the colon to give " 5 | red", splits into " 5 " and " red", and stores
	 * the int 5 and "red". The order of columns must therefore match the sender's order.
	 */
	public void setAttributes(final String iString){
		String[] splits;
		String[] splitStrs;
		
		String sString = iString;
		
		// Skips the table name and the single character after it (the colon). The space after the
		// colon is removed later by trim.
		if(sString.startsWith(getTableName())){
			sString = sString.substring(getTableName().length()+1);
		}else{
			// Without the expected prefix, the second ':' piece is used. With fewer than two
			// pieces the whole string is parsed as the field list.
			splits = Util.splitString(sString, PASREChar2);
			if(splits.length >= 2){
				sString = splits[1]; 
			}
		}
		splitStrs = Util.splitString(sString, PASREChar);
		
		StorableAttribute[] cols = getColumns();
		
		// The map is cleared so no value survives from an earlier load, including indexes that
		// getColumns() does not list.
		attributes.clear();
		for (int i = 0; i < cols.length; i++){
			if(i < splitStrs.length){
				// Trimming removes the spaces around each " | " separator, and with them any
				// leading or trailing spaces of the value itself.
				String attrStr = splitStrs[i].trim();
				attrStr  = attrStr.replace(PASRECharTmp, PASREStrChar);
				if(runFilters){
				    attrStr = attrStr.replace(RetureCharTmp, "\n");
				}
				setInternalAttrbute(cols[i], attrStr);
			}else{
				// Columns beyond the last piece are stored as "" without type conversion. The
				// typed getters read that as 0.
				setAttribute(cols[i].getIndex(), "");
			}
		}
	}
	
	/**
	 * Converts text into the typed value for the column: Int and UnsInt become int, Long and DateTime
	 * become long, Double becomes double, Boolean becomes the boolean 1 for "true" (any case) or "1"
	 * and 0 otherwise, and anything else stays a String. Empty or unparsable numeric text stores 0,
	 * and the parse error is only printed.
	 */
	protected void setInternalAttrbute(final StorableAttribute iColumn, String iAttrStr){
		// Conversion always ends in a setAttribute call for the column index, so every column
		// passed in ends up with some value, even if that value is 0 or "".
		try{
		switch (iColumn.getAttribute()) {
            case StorableAttribute.COLAttr_Int:
            case StorableAttribute.COLAttr_UnsInt:
        	    {
        	        int value = 0;
        	        // Blank text skips parsing and stores 0, so an empty field and a literal "0"
        	        // read back alike.
        	        if(iAttrStr.length() > 0){
        	            try{
        	            value = Integer.parseInt(iAttrStr);
        	            }catch(Exception ex){
        	                if(showExceptionStack){
        	                System.err.println("-- Column ["+iColumn.getIndex()+"] - "+iColumn.getName()+" - "+ getTableName() );
                            System.err.println(ex.toString());
        	                }
        	            }
        	        }
        	        setAttribute(iColumn.getIndex(), value);
        	    }
                break;
            case StorableAttribute.COLAttr_Long:
            case StorableAttribute.COLAttr_DateTime:
        	    {
                    // DateTime text in this path is expected to be epoch milliseconds, as written
                    // by toTransportString. Formatted date text fails to parse and stores 0.
                    long value = 0;
                    if(iAttrStr.length() > 0){
                        try{
                        value = Long.parseLong(iAttrStr);
                        }catch(Exception ex){
                            if(showExceptionStack){
                            System.err.println("-- Column ["+iColumn.getIndex()+"] - "+iColumn.getName());
                            System.err.println(ex.toString());
                            }
                        }
                    }
        	        setAttribute(iColumn.getIndex(), value);
                }
                break;
            case StorableAttribute.COLAttr_Double:
                {
                    double value = 0;
                    if(iAttrStr.length() > 0){
                        try{
                            // Comma decimal separators are accepted: "3,5" becomes "3.5" and
                            // stores 3.5.
                            iAttrStr = iAttrStr.replace(",", ".");
                            value = Double.parseDouble(iAttrStr);
                        }catch(Exception ex){
                            if(showExceptionStack){
                            System.err.println("-- Column ["+iColumn.getIndex()+"] - "+iColumn.getName());
                            System.err.println(ex.toString());
                            }
                        }
                    }
                    setAttribute(iColumn.getIndex(), value);
                }
                break;
            case StorableAttribute.COLAttr_Boolean:
                // The boolean overload of setAttribute stores the int 1 or 0, so "TRUE" stores 1
                // and "yes" stores 0.
                setAttribute(iColumn.getIndex(), iAttrStr.equalsIgnoreCase("true") || iAttrStr.equals("1"));
                break;
            default:
                // VarChar, text and any other non-numeric types keep the string as given.
                setAttribute(iColumn.getIndex(), iAttrStr);
                break;
		}
		}catch(NumberFormatException nfe){
            setAttribute(iColumn.getIndex(), "");
		}
	}
	
	/**
	 * Expects a document whose root element is named "xml" (any case), with one child element per
	 * column, e.g. "<xml><name>Bob</name></xml>". A different root leaves the attributes
	 * untouched. Malformed XML is ignored silently, so the caller cannot tell either case from
	 * success.
	 */
	public void setAttributesXmlStr(final String xmlStr){
		final String startKey = "xml";
		try{
			
			SmallXMLParser myXML = new SmallXMLParser(xmlStr);
            Node myStartNode = myXML.getRootNode();
			if(!myStartNode.getName().equalsIgnoreCase(startKey)){
				return;
			}
			setAttributes(myXML.getRootNode());
		}catch (MalformedXMLException ex){
			
		}
	}
	
    /**
     * Fills the columns of getColumns() from the children of the given node, matched by element
     * name.
     */
    public void setAttributes(final Node xmlNode){
	setAttributes(xmlNode, getColumns());
    }
    /**
     * Clears the map first, so only columns with a matching child element get a value; the rest
     * read as "" or 0. Child text is trimmed and passed through Node.decodeText before conversion
     * by column type. A child whose name matches no column is ignored, and an error on one child
     * is printed and skipped.
     */
    private void setAttributes(
		final Node xmlNode,
		StorableAttribute[] columns){
	attributes.clear();
	    if(columns == null){
	        columns = getColumns();
	    }
	    ArrayList<Node> children = xmlNode.getChildNodes();
	    for (Node child: children) {
	        try{
            final String columnName = child.getName().trim();
            for (StorableAttribute attr : columns) {
                if(attr.getName().equalsIgnoreCase(columnName)){
                    setInternalAttrbute(attr, Node.decodeText(child.getText().trim()));
                    // The first column whose name matches is used. If the same element appears
                    // twice, the later child overwrites the earlier value.
                    break;
                }
            }
	        }catch(Exception e){
	            if(showExceptionStack){
	            e.printStackTrace();
	            }
	        }
        }
    }
	
	/**
	 * Each column is read from the first element named getCRName(false), and an element with no
	 * children stores "". A column with no element keeps its value. For Boolean columns, Yes, True,
	 * No and False (ignoring case) store 1 or 0, matching the Yes/No written by toXML.
	 */
	public void setAttributes(final Element varEle){
		// Unlike the other readers, this one does not clear the map. Columns missing from the
		// element keep what was there.
		Element eleThis;
		StorableAttribute[] varColumns = getColumns();
		
		for (final StorableAttribute varColumn : varColumns){
			// getElementsByTagName searches all descendants, not only direct children, so a
			// same-named element nested deeper can be picked up when it comes first in document
			// order.
			eleThis = (Element)(varEle.getElementsByTagName(varColumn.getCRName(false)).item(0));
	
			if(eleThis == null){
				continue;
			}else if(!eleThis.hasChildNodes()){
				setAttribute(varColumn.getIndex(), "");
			}else{
				if(varColumn.getAttribute() == StorableAttribute.COLAttr_Boolean){
					final String valueStr =eleThis.getFirstChild().getNodeValue();  
					if(valueStr.equalsIgnoreCase("Yes") || valueStr.equalsIgnoreCase("True")){
						setAttribute(varColumn.getIndex(), true);
					}else if(valueStr.equalsIgnoreCase("No") || valueStr.equalsIgnoreCase("False")){
						setAttribute(varColumn.getIndex(), false);
					}else{
						// Boolean text other than Yes, True, No or False is stored as the raw
						// string. getAttributeBoolean then reads it through getAttributeInt, so
						// "1" is true and "x" is false.
						setAttribute(varColumn.getIndex(), eleThis.getFirstChild().getNodeValue());
					}
				}else{
					// Values are stored as strings without type conversion. The typed getters
					// parse them when read.
					setAttribute(varColumn.getIndex(), eleThis.getFirstChild().getNodeValue());
				}
			}
		}
	}

	

	/**
	 * Builds the column list of a SELECT, e.g. "id, name, size". It returns "" when every column
	 * is Character_NoDatabase.
	 */
	protected static String makeSqlSelectStr(final StorableAttribute[] columns) {
		final StringBuilder strBuff = new StringBuilder();
		boolean haveone = false;
		for (final StorableAttribute column : columns) {
			if((column.getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0){
				if (haveone) {
					strBuff.append(", ");
				}
				haveone = true;
				strBuff.append(column.getName());
			}
		}
		return strBuff.toString();
	}

	public String makeAttributeSQLString(
	        final DatabaseConnectionInterface connection,
			final boolean iShowNullStr,
			final boolean iShowDefaultStr,
			final String iAutoIncStr
			){
		// Uses the subclass's own columns; see the static overload for the output format.
		return makeAttributeSQLString(connection, getColumns(), iShowNullStr, iShowDefaultStr, iAutoIncStr);
	}
	
	/**
	 * Returns the names of the database columns marked Character_PrimaryKey, in column order. The
	 * list is empty when there are none.
	 */
	public static List<String> getPrimaryKeyAttributes(
			final DatabaseConnectionInterface connection,
			final StorableAttribute[] columns) {
		final ArrayList<String> primaryKeys = new ArrayList<String>();
		for (final StorableAttribute column : columns) {
			if((column.getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0){
				if((column.getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0){
					primaryKeys.add(column.getName());
				}
			}
		}
		return primaryKeys;
	}
	
	  /**
	   * Builds "PRIMARY KEY (id, part)" on its own, without the leading comma that
	   * makeAttributeSQLString adds. It returns "" when no database column is a key.
	   */
	  public static String makePrimaryKeyAttributeSQLString(
	            final DatabaseConnectionInterface connection,
                final StorableAttribute[] columns){
	        final StringBuilder strBuff = new StringBuilder();
	        final List<String> primaryKeys = getPrimaryKeyAttributes(connection, columns);

	        if (primaryKeys.size() > 0) {
	            strBuff.append("PRIMARY KEY (");
	            for (int i = 0; i < primaryKeys.size(); i++) {
	                if (i != 0) {
	                    strBuff.append(", ");
	                }
	                strBuff.append(primaryKeys.get(i));
	            }
	            strBuff.append(")");

	        }
	        return strBuff.toString();
	  }
	
	/**
	 * Produces the column definitions from toDatabaseString, followed by ", PRIMARY KEY (a, b)"
	 * when any column has Character_PrimaryKey. A default is shown only when it was requested and the
	 * connection allows one for that column type.
	 */
	public static String makeAttributeSQLString(
			final DatabaseConnectionInterface connection,
			final StorableAttribute[] columns,
			final boolean iShowNullStr,
			final boolean iShowDefaultStr,
			final String iAutoIncStr
			) {
		final StringBuilder strBuff = new StringBuilder();
		final ArrayList<String> primaryKeys = new ArrayList<String>();
		
		boolean haveone = false;
		for (final StorableAttribute column : columns ) { 
			if((column.getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0){
				if (haveone) {
					strBuff.append(", ");
				}
				
				if((column.getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0){
					primaryKeys.add(column.getName());
				}
				
				haveone = true;
				// The connection maps the column's type code to its SQL type text, which
				// toDatabaseString combines with the null, default and auto-increment parts.
				final String attribueStr = connection.storableAttributeToSQLString(column.getAttribute());
				// A default is written only when the caller asks for one and the connection allows
				// a default for this column type.
				strBuff.append(column.toDatabaseString(attribueStr, iShowNullStr, iShowDefaultStr && connection.allowDefaultValue(column.getAttribute() ), iAutoIncStr));
			}
		}
		
		if (primaryKeys.size() > 0) {
			// add main primary keys.
			strBuff.append(", PRIMARY KEY (");
			for (int i = 0; i < primaryKeys.size(); i++) {
				if (i != 0) {
					strBuff.append(", ");
				}
				strBuff.append(primaryKeys.get(i));
			}
			strBuff.append(")");

		}
		return strBuff.toString();
	}
	
	/**
	 * Uses this object's getColumns(); the result is appended straight after the table name by
	 * createInsertSqlStr.
	 */
	public String getValuesSQLString(final DatabaseConnectionInterface connection) {
		return getValuesSQLString(connection, getColumns());
	}
	
	/**
	 * Character_AutoIncrement columns are left out only when the connection's auto-increment string
	 * is non-empty. Character_NoDatabase columns are always left out. Example: id
	 * (Character_AutoIncrement), name and size
	 * give "(name, size) ". The parentheses come with no leading space, because the caller appends
	 * this straight after the table name.
	 */
	public static String getValuesSQLString(
			final DatabaseConnectionInterface connection,
			final StorableAttribute[] columns) {
		final StringBuilder strBuff = new StringBuilder();
		strBuff.append("(");
		boolean haveone = false;
		for (int i = 0; i < columns.length; i++) {
			if ((columns[i].getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0
			     && !(((columns[i].getCharacteristics() & StorableAttribute.Character_AutoIncrement) != 0)
		            && connection.getAutoIncrementStr().length() > 0) ) {
				if (haveone) {
					strBuff.append(", ");
				}
				haveone = true;
				strBuff.append(columns[i].getName());
			}
		}
		strBuff.append(") ");

		return strBuff.toString();
	}	
	
	
	/**
	 * Writes "Table: v1 | v2 | v3" over every column, including Character_NoDatabase ones, in
	 * getColumns() order. Each value comes from getAttributeString, so doubles use gDecFormat,
	 * booleans appear as 1 or 0 and dates as epoch milliseconds. Example: table Car with 5 and
	 * "a|b" gives "Car: 5 | a--tn--b".
	 */
	public String toTransportString(){
		int i;
		StorableAttribute[] columns;
		final StringBuilder strBuff = new StringBuilder(getTableName());
		strBuff.append(": ");
		columns = getColumns();
		for (i= 0; i < columns.length; i++){
			if(i != 0){
                // The separator is " | ". The surrounding spaces are removed on reading by trim,
                // which also strips spaces at the ends of each value.
                strBuff.append(" ").append(PASREStrChar).append(" ");
			}
			String attrString = null ;
			attrString = getAttributeString(columns[i].getIndex());
			attrString = attrString.replace(PASREStrChar, PASRECharTmp);
			if(runFilters){
			    attrString = attrString.replace("\n", RetureCharTmp);
			}
			strBuff.append(attrString);
		}
		return strBuff.toString();
	}
	
	/**
	 * Writes one transport string per object, each followed by "\n", including after the last. The
	 * output is the input expected by createArrayTransportString(Class, String).
	 */
	public static String toTransportArrayString(Collection<? extends StorableObject> list){
	    final StringBuilder builder = new StringBuilder();
	    for (StorableObject obj : list) {
            builder.append(obj.toTransportString()).append("\n");
        }
	    return builder.toString();
	}
	
    /**
     * Parses one object per non-blank entry. If instantiation fails, parseFromTransportString
     * returns null and that null is still added to the list.
     */
    public static <T extends StorableObject> ArrayList<T> createArrayTransportString(
            final Class<T> apiType,
            final String[] iInputStrs){
	    final ArrayList<T> objects = new ArrayList<T>();
        for (String str : iInputStrs) {
            if(str.trim().length() == 0){
                continue;
            }
            objects.add(parseFromTransportString(apiType, str));
        }
        return objects;
	}
    
    public static <T extends StorableObject> ArrayList<T> createArrayTransportString(
            final Class<T> apiType,
            final ArrayList<String> iInputStrs){
        final ArrayList<T> objects = new ArrayList<T>();
        for (String str : iInputStrs) {
            if(str.trim().length() == 0){
                continue;
            }
            objects.add(parseFromTransportString(apiType, str));
        }
        return objects;
    }
    
    /**
     * Splits on newlines, so a value containing a newline stays intact only if it was escaped by
     * runFilters.
     */
    public static <T extends StorableObject> ArrayList<T> createArrayTransportString(
            final Class<T> apiType,
            final String iInputStrs){
        return createArrayTransportString(apiType, Util.splitString(iInputStrs, '\n'));
    }
    
    /**
     * Creates the object through its public no-argument constructor, loads the transport string,
     * then runs setExtraAttrsFromTransport so subclasses can derive further fields. If
     * instantiation fails, the error is printed and null is returned.
     */
    public static <T extends StorableObject> T parseFromTransportString(Class<T> apiType, String str){
        T obj = null;
	    try {
            obj = apiType.newInstance();
            obj.setAttributes(str);
            obj.setExtraAttrsFromTransport();
        } catch (InstantiationException ex) {
     		System.err.println(ex.toString());   
        } catch (IllegalAccessException ex) {
		   System.err.println(ex.toString());
        }
		return obj;
    }
	
	/**
	 * Comparison operator used by AttributeDatabaseFilter.
	 */
	public enum AttributeDatabaseCompareEnum{ EQUAL, LESS_THAN, GREATER_THAN, NOT_EQUAL }
				
	/**
	 * One "column operator value" condition for getFromDatabase. String and Date values are
	 * quoted: getFromDatabase binds them as '?' parameters, and getSqlString inlines them with
	 * single quotes doubled. Int and long values are always written inline without quotes.
	 */
	public static class AttributeDatabaseFilter{
		private final String attrName;
		private final String attrValue;
		private final boolean quote;
		private final AttributeDatabaseCompareEnum compareType;
			
		public AttributeDatabaseFilter(
				final String name,
				final Date value,
				final AttributeDatabaseCompareEnum compare,
				final DatabaseConnectionInterface connection
				){
		    // The date is formatted with the connection's date format, the same one
		    // getAttributeStringLength uses for DateTime columns, so the compared text has the
		    // stored form.
		    this(name, connection.getDateFormat().format(value), true, compare);
		}
		public AttributeDatabaseFilter(
				final String name,
				final int value,
				final AttributeDatabaseCompareEnum compare	
				){
		    this(name, Integer.toString(value), false, compare);
		}
		public AttributeDatabaseFilter(
				final String name,
				final long value,
				final AttributeDatabaseCompareEnum compare	
				){
		    this(name, Long.toString(value), false, compare);
		}

		public AttributeDatabaseFilter(
				final String name,
				final String value,
				final AttributeDatabaseCompareEnum compare	
				){
		    this(name, value, true, compare);
		}
		
		/**
		 * Equality on a quoted string value.
		 */
		public AttributeDatabaseFilter(
				final String name,
				final String value	
				){
            this(name, value, true, AttributeDatabaseCompareEnum.EQUAL);
		}
		
		/**
		 * Equality on an unquoted int value.
		 */
		public AttributeDatabaseFilter(
                final String name,
                final int value 
                ){
            this(name, Integer.toString(value), false, AttributeDatabaseCompareEnum.EQUAL);
        }
		
		public AttributeDatabaseFilter(
                final String name,
                final long value 
                ){
            this(name, Long.toString(value), false, AttributeDatabaseCompareEnum.EQUAL);
        }
		
		/**
		 * Every public constructor ends here; requiresQuote decides between parameter binding and
		 * inline text.
		 */
		private AttributeDatabaseFilter(
				final String name,
				final String value,
				final boolean requiresQuote,
				final AttributeDatabaseCompareEnum compare	
				){
			attrName = name;
			attrValue = value;
			quote = requiresQuote;
			compareType = compare;
		}
		
		/**
		 * Produces the condition with the value inlined, for callers building SQL by hand.
		 */
		public  String getSqlString(){
			return buildSqlString(false);
		}
		
		/**
		 * Example: name "city", value "O'Hara", EQUAL gives "city = 'O''Hara'" when withParameter
		 * is false and "city = ?" when it is true. An int filter age > 30 gives "age > 30" either
		 * way, since unquoted values are never parameters.
		 */
		private String buildSqlString(final boolean withParameter){
			final StringBuilder sqlStr =  new StringBuilder();
			sqlStr.append(attrName);
			switch (compareType) {
                case EQUAL:
                    sqlStr.append(" = ");
                    break;
                case LESS_THAN:
                    sqlStr.append(" < ");
                    break;
                case GREATER_THAN:
                    sqlStr.append(" > ");
                    break;
                case NOT_EQUAL:
                    sqlStr.append(" != ");
                    break;

               default:
                    break;
			}
			if(quote){
				if(withParameter){
					sqlStr.append("?");
				}else{
					sqlStr.append("'").append(attrValue.replace("'", "''")).append("'");
				}
			}else{
				sqlStr.append(attrValue);
			}
			return sqlStr.toString();
		}
	}
	
    /**
     * Reloads one column of this row from the database.
     */
    public void updateAttributeFromDatabase(final DatabaseConnectionInterface connection, final Integer attribute) throws DatabaseException{
        Integer[] attribtues = new Integer[1];
        attribtues[0] = attribute;
        updateAttributesFromDatabase(connection, attribtues);
    }
    
    /**
     * Reloads every column with SELECT *.
     */
    public void updateAllAttributesFromDatabase(final DatabaseConnectionInterface connection) throws DatabaseException{
        updateAttributesFromDatabase(connection, null);
    }
    
    /**
     * Selects either all columns or only the listed indexes, matching the row by its current key
     * values. Example: attributes {2}, where column 2 is "name" and "id" is the key, gives "SELECT
     * name FROM T WHERE id = ?". With null the text has extra spaces ("SELECT  *  FROM"), which
     * SQL ignores.
     */
    @SuppressWarnings("resource")
    public void updateAttributesFromDatabase(final DatabaseConnectionInterface connection,
            Integer[] attributes) throws DatabaseException{
        final StringBuilder sqlBuffer = new StringBuilder("SELECT ");
        final StorableAttribute[] attrList = getColumns();
        // Null means every column; a non-null array lists the column indexes to reload.
        if(attributes == null){
            sqlBuffer.append(" * ");
        }else{
            boolean addComma = false;
            for (StorableAttribute attr : attrList) {
                if((attr.getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0){
                    for (Integer dont : attributes) {
                        if(dont.intValue() == attr.getIndex().intValue()){
                            if(addComma){
                                sqlBuffer.append(", ");
                            }
                            sqlBuffer.append(attr.getName());
                            addComma = true;
                            break;
                        }
                    }
                }
            }
        }
        // The WHERE clause uses every Character_PrimaryKey column, and the key values come from
        // this object's current attributes. The key columns must therefore be set before calling.
        sqlBuffer.append(" FROM ").append(getSQLTableName()).append(" WHERE ");
        
        boolean havekey = false;
        for (StorableAttribute attr : attrList) {
            if((attr.getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0){
                if (havekey) {
                    sqlBuffer.append(" AND ");
                }
                sqlBuffer.append(attr.getName()).append(" = ?");
                havekey = true;
            }
        }
        
        if (!havekey){
            // Thrown before any statement is prepared, so no database work happens for a keyless
            // object.
            throw new DatabaseException("Can't delete object if it doesn't have primary keys");
        }
        
        PreparedStatement  ps = null ;
        ResultSet results = null;
        try {
            ps = connection.getDataConnection().prepareStatement(sqlBuffer.toString());
            int number = 0;
            // Key values are bound in the same column order the WHERE clause was written in, so
            // parameter n matches the n-th "= ?".
            for (StorableAttribute attr : attrList) {
                if ((attr.getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0) {
                    ps.setString(number + 1, getAttributeStringLength(connection, attr));
                    number++;
                }
            }
            
            results = ps.executeQuery();
            // Every returned row is applied in turn. If the keys match more than one row, the last
            // one read wins. No row at all leaves the object unchanged.
            while(results.next()){
                if(attributes == null){
                    // A full reload goes through setAttributes(ResultSet, ...), which clears the
                    // map and converts values by column type.
                    setAttributes(results, connection);
                }else{
                    for (StorableAttribute attr : attrList) {
                        if((attr.getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0){
                            for (Integer dont : attributes) {
                                if(dont.intValue() == attr.getIndex().intValue()){
                                    // A partial reload stores trimmed text without type conversion
                                    // and does not clear other columns. A SQL NULL keeps the
                                    // previous value.
                                    String attribute = results.getString(attr.getName());
                                    if (attribute != null){
                                        setAttribute(attr.getIndex(),attribute.trim());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
        } catch (SQLException sqle) {
            // The failure is recorded in this object's errorString, printed, optionally logged,
            // and rethrown as a DatabaseException.
            errorString = "Error Update from database [SQLException] [Table: " + getTableName() + "] " + sqle.getMessage();
            System.err.println(errorString);
            if(doDbLog()){
                logDb(errorString);
            }
            throw new DatabaseException(errorString);
        } finally {
            // Statement and result set are released whether the query succeeded or threw.
            connection.closePs(ps, results);
            ps = null;
            results = null;
        }
    }
    
    public static <T extends StorableObject> T getSingleFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable,
            final  ArrayList<AttributeDatabaseFilter> filterList) throws DatabaseException {
        return getSingleFromDatabase(apiType, connection, databaseTable, filterList, null, null);
    }
    
    public static <T extends StorableObject> T getSingleFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable,
            final ArrayList<AttributeDatabaseFilter> filterList,
            final String orderByStr) throws DatabaseException {
        return getSingleFromDatabase(apiType, connection, databaseTable, filterList, orderByStr, null);
    }
    
    public static <T extends StorableObject> T getSingleFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable,
            final ArrayList<AttributeDatabaseFilter> filterList,
            final Integer[] dontGetBulk) throws DatabaseException {
        return getSingleFromDatabase(apiType, connection, databaseTable, filterList, null, dontGetBulk);
    }
    
    public static <T extends StorableObject> T getSingleFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable,
            final  ArrayList<AttributeDatabaseFilter> filterList,
            final String orderByStr,
            final Integer[] dontGetBulk) throws DatabaseException {
        // The full list is fetched and every row instantiated; only the first element is returned,
        // and null when no row matched. Pass an ORDER BY to control which row is first.
        ArrayList<T> list = getFromDatabase(apiType, connection, databaseTable, filterList, orderByStr, dontGetBulk);
        if (list.size() >= 1) {
            return (T) list.get(0);
        }
        return null;
    }

	public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
	        final DatabaseConnectionInterface connection,
	        final String databaseTable) throws DatabaseException{
        // The null is cast so the call resolves to the filter-list overload rather than another
        // overload with a reference-typed fourth parameter.
        return getFromDatabase(apiType, connection, databaseTable, (ArrayList<AttributeDatabaseFilter>) null);
    }
	
	   public static <T extends StorableObject> ArrayList<T> getFromDatabase(
	            final Class<T> apiType,
	            final DatabaseConnectionInterface connection,
	            final String databaseTable,
	            final  int max) throws DatabaseException{
	        return getFromDatabase(apiType, connection, databaseTable, (ArrayList<AttributeDatabaseFilter>) null, max);
	    }
	
	public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final AttributeDatabaseFilter filter) throws DatabaseException {
        // Wraps a single filter into a list; the result is filtered by that one condition.
        ArrayList<AttributeDatabaseFilter> filterList = new ArrayList<StorableObject.AttributeDatabaseFilter>(1);
        filterList.add(filter);
        return getFromDatabase(apiType, connection, databaseTable, filterList);
    }
	
	/**
	 * Varargs form. A null array gives an empty list and therefore no WHERE clause.
	 */
	public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final AttributeDatabaseFilter... filterArray) throws DatabaseException {
	    ArrayList<AttributeDatabaseFilter> filterList = null;
	    if(filterArray == null){
	        filterList = new ArrayList<StorableObject.AttributeDatabaseFilter>();
	    }else{
	        filterList = new ArrayList<StorableObject.AttributeDatabaseFilter>(filterArray.length);
	        for (AttributeDatabaseFilter filter : filterArray) {
                filterList.add(filter);
            }
	    }
        return getFromDatabase(apiType, connection, databaseTable, filterList);
    }

    public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final ArrayList<AttributeDatabaseFilter> filterList) throws DatabaseException {
        return getFromDatabase(apiType, connection, databaseTable, filterList, (Integer[]) null);
    }
    
    public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final ArrayList<AttributeDatabaseFilter> filterList,
            final int max) throws DatabaseException {
        // max limits the number of rows read; 0 means no limit.
        return getFromDatabase(apiType, connection, databaseTable, filterList, null, null, max);
    }
	
	public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable,
	        final String orderByStr) throws DatabaseException{
        return getFromDatabase(apiType, connection, databaseTable, (ArrayList<AttributeDatabaseFilter>) null, orderByStr);
    }
	
	public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable,
            final Integer[] dontGetBulk
	        ) throws DatabaseException{
        return getFromDatabase(apiType, connection, databaseTable, (ArrayList<AttributeDatabaseFilter>) null, dontGetBulk);
    }
	
    public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final ArrayList<AttributeDatabaseFilter> filterList,
            final String orderByStr) throws DatabaseException {
        return getFromDatabase(apiType, connection, databaseTable, filterList, orderByStr, null);
    }
    
    public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final ArrayList<AttributeDatabaseFilter> filterList,
            final Integer[] dontGetBulk) throws DatabaseException {
        return getFromDatabase(apiType, connection, databaseTable, filterList, null, dontGetBulk);
    }
    public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable,
            final String orderByStr,
            final Integer[] dontGetBulk) throws DatabaseException {
        return getFromDatabase(apiType, connection, databaseTable, null, orderByStr, dontGetBulk);
    }
    
    public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final ArrayList<AttributeDatabaseFilter> filterList,
            final String orderByStr,
            final Integer[] dontGetBulk
            ) throws DatabaseException {
        // Passes max 0, meaning no row limit.
        return getFromDatabase(apiType, connection, databaseTable, filterList, orderByStr, dontGetBulk, 0);
    }
    
    public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final ArrayList<AttributeDatabaseFilter> filterList,
            final String orderByStr,
            final Integer[] dontGetBulk,
            final int max
            ) throws DatabaseException {
        // Passes null columns, so each instance uses its own getColumns().
        return getFromDatabase(apiType, connection, databaseTable, filterList, orderByStr, dontGetBulk, max, null);
    }
    
    public static <T extends StorableObject> ArrayList<T> getFromDatabase(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String databaseTable, 
            final ArrayList<AttributeDatabaseFilter> filterList,
            final String orderByStr,
            final Integer[] dontGetBulk,
            final int max,
            final StorableAttribute[] columns
            ) throws DatabaseException {
        final StringBuilder sqlBuffer = new StringBuilder("SELECT ");
        // A null or empty dontGetBulk gives SELECT *. Otherwise the query lists columns
        // explicitly, leaving out Character_NoDatabase columns and excluded indexes. When no column
        // array is passed, one throwaway instance of apiType is created just to read its columns.
        if (dontGetBulk == null  || dontGetBulk.length == 0) {
            sqlBuffer.append("*");
        } else {
            boolean addComma = false;
            StorableAttribute[] attrList = columns;
            if(attrList == null){
                try {
                    attrList = apiType.newInstance().getColumns();
                } catch (InstantiationException ex) {
                    System.err.println(ex.toString());
                    throw new DatabaseException("Error Creating instance of class [" + apiType.toString() + "] [InstantiationException: " + ex.getMessage()+"]");
                } catch (IllegalAccessException ex) {
                    System.err.println(ex.toString());
                    throw new DatabaseException("Error Creating instance of class [" + apiType.toString() + "] [IllegalAccessException: " + ex.getMessage()+"]");
                }
            }
            for (StorableAttribute attr : attrList) {
                if((attr.getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0){
                    boolean show = true;
                    for (Integer dont : dontGetBulk) {
                        if(dont.intValue() == attr.getIndex().intValue()){
                            show = false;
                            break;
                        }
                    }
                    if(show){
                        if(addComma){
                            sqlBuffer.append(", ");
                        }
                        sqlBuffer.append(attr.getName());
                        addComma = true;
                    }
                }
            }
        }
        // databaseTable is written into the SQL as given.
        sqlBuffer.append(" FROM ").append(databaseTable);
        
        // Holds the quoted filter values in WHERE order so their positions match the '?' marks.
        // Example: filters name = "Ann" and age = 30 give "WHERE name = ? AND age = 30" with
        // parameters ["Ann"].
        final ArrayList<String> parameters = new ArrayList<String>();
        if(filterList != null && filterList.size() > 0){
            sqlBuffer.append(" WHERE ");
            boolean addAnd = false; 
            for (final AttributeDatabaseFilter filter :  filterList) {
                if(addAnd){
                    sqlBuffer.append(" AND ");
                }
                sqlBuffer.append(filter.buildSqlString(true));
                if(filter.quote){
                    parameters.add(filter.attrValue);
                }
                addAnd = true;
            }
        }
        
        // orderByStr is appended verbatim, e.g. "name DESC".
        if(orderByStr != null && orderByStr.length() > 0){
                sqlBuffer.append(" ORDER BY  ").append(orderByStr);
        }
		
		// columns may be null here; each new instance then reads its row using its own
		// getColumns().
		return getFromDatabaseWithParameters(apiType, connection, sqlBuffer.toString(), parameters, dontGetBulk, max, columns);
    }
    
    @SuppressWarnings("resource")
    private static <T extends StorableObject> ArrayList<T> getFromDatabaseWithParameters(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String sqlString,
            final List<String> parameters,
            final Integer[] dontGetBulk,
            final int max,
            final StorableAttribute[] columns
            ) throws DatabaseException {
        if (parameters.isEmpty()) {
            return getFromDatabaseWithSqlString(apiType, connection, sqlString, dontGetBulk, max, null, columns);
        }
        PreparedStatement ps = null;
        ResultSet results = null;
        try {
            ps = connection.getDataConnection().prepareStatement(sqlString);
            for (int i = 0; i < parameters.size(); i++) {
                ps.setString(i + 1, parameters.get(i));
            }
            if (max > 0) {
                ps.setMaxRows(max);
            }
            results = ps.executeQuery();

            final ArrayList<T> retList = new ArrayList<T>();

            while (results.next()) {
                // Each row needs a fresh instance from the public no-argument constructor; a
                // failure aborts the whole read with a DatabaseException.
                final T obj = apiType.newInstance();
                obj.setAttributes(results, dontGetBulk, null, columns, connection);
                retList.add(obj);
            }

            return retList;
        } catch (InstantiationException ex) {
            System.err.println(ex.toString());
            throw new DatabaseException("Error Creating instance of class [" + apiType.toString() + "] [InstantiationException: " + ex.getMessage()+"]");
        } catch (IllegalAccessException ex) {
            System.err.println(ex.toString());
            throw new DatabaseException("Error Creating instance of class [" + apiType.toString() + "] [IllegalAccessException: " + ex.getMessage()+"]");
        } catch (SQLException sqle) {
            // SQL failures record the failing SQL text in the shared static errorStr before being
            // rethrown.
            errorStr = "Error get from database [SQLException] [SQL: " + sqlString + "] " + sqle.getMessage();
            System.err.println(errorStr);
            if(doDbLog()){
                logDb(errorStr);
            }
            throw new DatabaseException(errorStr);
        } finally {
            // Runs on success and on every failure path, releasing both statement and results.
            connection.closePs(ps, results);
        }
    }
    
    /**
     * Runs caller-written SQL as given and maps every column of each row.
     */
    public static <T extends StorableObject> ArrayList<T> getFromDatabaseWithSqlString(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String sqlString) throws DatabaseException {
        return getFromDatabaseWithSqlString(apiType, connection, sqlString, null, 0, null);
    }
    
    /**
     * getOnly limits which columns are copied, by name ignoring case.
     */
    public static <T extends StorableObject> ArrayList<T> getFromDatabaseWithSqlString(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String sqlString,
            final String[] getOnly) throws DatabaseException {
            return getFromDatabaseWithSqlString(apiType, connection, sqlString, null, 0, getOnly);
    }
    
    public static <T extends StorableObject> ArrayList<T> getFromDatabaseWithSqlString(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String sqlString,
            final Integer[] dontGetBulk) throws DatabaseException {
        return getFromDatabaseWithSqlString(apiType, connection, sqlString, dontGetBulk, 0, null);
    }
    
    public static <T extends StorableObject> ArrayList<T> getFromDatabaseWithSqlString(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String sqlString,
            final Integer[] dontGetBulk,
            int max) throws DatabaseException {
        return getFromDatabaseWithSqlString(apiType, connection, sqlString, dontGetBulk, max, null);
    } 
    
    public static <T extends StorableObject> ArrayList<T> getFromDatabaseWithSqlString(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String sqlString,
            final Integer[] dontGetBulk,
            final int max,
            final String[] getOnly
            ) throws DatabaseException {
        return getFromDatabaseWithSqlString(apiType, connection, sqlString, dontGetBulk, max, getOnly, null);
    } 
    
    @SuppressWarnings("resource")
    public static <T extends StorableObject> ArrayList<T> getFromDatabaseWithSqlString(
            final Class<T> apiType,
            final DatabaseConnectionInterface connection,
            final String sqlString,
            final Integer[] dontGetBulk,
            final int max,
            final String[] getOnly,
            final StorableAttribute[] columns
            ) throws DatabaseException {
        ResultSet results = null;
        try {
            try {
                if(max > 0){
                    results = connection.runQuery(sqlString, max);
                }else{
                    results = connection.runQuery(sqlString);
                }

                if (results == null) {
                    errorStr ="Database results returned null";
                    throw new DatabaseException(StorableObject.errorStr);
                }

                final ArrayList<T> retList = new ArrayList<T>();

                while (results.next()) {
                    final T obj = apiType.newInstance();
                    obj.setAttributes(results, dontGetBulk, getOnly, columns, connection);
                    retList.add(obj);
                }

                return retList;
            } catch (InstantiationException ex) {
                System.err.println(ex.toString());
                throw new DatabaseException("Error Creating instance of class [" + apiType.toString() + "] [InstantiationException: " + ex.getMessage()+"]");
            } catch (IllegalAccessException ex) {
                System.err.println(ex.toString());
                throw new DatabaseException("Error Creating instance of class [" + apiType.toString() + "] [IllegalAccessException: " + ex.getMessage()+"]");
            } catch (SQLException sqle) {
                errorStr = "Error get from database [SQLException] [SQL: " + sqlString + "] " + sqle.getMessage();
                System.err.println(errorStr);
                if(doDbLog()){
                    logDb(errorStr);
                }
                throw new DatabaseException(errorStr);
            }
        } finally {

            // Only the result set is passed to closePs here, since this path never creates a
            // statement of its own.
            connection.closePs(null, results);
        }
    }

	/**
	 * Hook run by parseFromTransportString after the fields are loaded; it does nothing here and
	 * subclasses can override it.
	 */
	public void setExtraAttrsFromTransport(){
	
	}
	
	public String toXMLString(){
		// Writes the element without indentation.
		return toXMLString(0);
	}
	
	/**
	 * Writes an element named by getTableName() with one child per column, indented by iLevel
	 * tabs. Example, level 1 and table Car: "\t<Car>\n", one "\t\t" line per column, then
	 * "\t</Car>\n". Child names come from getCRName(false), and values come from
	 * getAttributeString, so booleans appear as 1 or 0 here rather than Yes or No.
	 */
	public String toXMLString(final int iLevel){
		final StringBuilder tabStr = new StringBuilder();
		for (int i = 0; i < iLevel; i++) {
			tabStr.append("\t");
		}
		final StringBuilder strBuff = new StringBuilder();
		strBuff.append(tabStr).append("<").append(getTableName()).append(">").append("\n");
		final StorableAttribute[] columns = getColumns();
		for(int i = 0; i < columns.length; i++){
			strBuff.append(tabStr).append("\t").append(Util.formatXmlNode(columns[i].getCRName(false), getAttributeString(columns[i].getIndex()))).append("\n");
		}
		strBuff.append(tabStr).append("</").append(getTableName()).append(">").append("\n");
		
		return strBuff.toString();
	}
	
	/**
	 * The element is named after getSQLTableName, while toXMLString uses getTableName. Boolean
	 * values are written as Yes or No.
	 */
	public Element toXML(Document varDom){
		Element varEle;
		Element varThis;
		Text varThisVal;
		
		varEle = varDom.createElement(getSQLTableName());
		final StorableAttribute[] columns = getColumns();
		for(int i = 0; i < columns.length; i++){
			varThis = varDom.createElement(columns[i].getCRName(false));
			varThisVal = varDom.createTextNode(getAttributeString(columns[i].getIndex()));
			if(columns[i].getAttribute() == StorableAttribute.COLAttr_Boolean) {
				// For Boolean columns this replaces the text node created just above, so the child
				// holds Yes or No.
				varThisVal = varDom.createTextNode((getAttributeBoolean(columns[i].getIndex()))?"Yes":"No");
			}
			varThis.appendChild(varThisVal);
			varEle.appendChild(varThis);
		}
		return varEle;
	}
	
	

    /**
     * Debug dump with no indentation.
     */
    public String toDebugString(){
		return toDebugString(0);
	}
	/**
	 * Builds a prefix of tabLevel tabs; 2 gives "\t\t" before every line.
	 */
	public String toDebugString(final int tabLevel){
		final StringBuilder tabStr = new StringBuilder();
		for (int i = 0; i < tabLevel; i++) {
			tabStr.append("\t");
		}
		return toDebugString(tabStr.toString());
	}
	/**
	 * Prints every column as "name: value" between two rule lines, with names padded to 20
	 * characters by Util.setStringToLength. The header string starts each line.
	 */
	public String toDebugString(final String header)	{
		final StorableAttribute[] columns;
		final StringBuilder strBuff = new StringBuilder();
		strBuff.append(header).append("=======================================================\n");
		columns = getColumns();
		for (int i= 0; i < columns.length; i++) {
			final String name = Util.setStringToLength(columns[i].getName(), 20);
            strBuff.append(header).append(name).append(": ").append(getAttributeString(columns[i].getIndex())).append("\n");
		}
		strBuff.append(header).append("=======================================================");
		return strBuff.toString();
	}

	/**
	 * Writes the column names in the same "Table: a | b" layout that toTransportString uses for
	 * values, e.g. as a header for a list of transport strings.
	 */
	public String columsToString() {
		int i = 0;
		StorableAttribute[] columns;
		final StringBuilder strBuff = new StringBuilder(getTableName());
		strBuff.append(':').append(" ");
		columns = getColumns();
		for (i = 0; i < columns.length; i++) {
			if (i != 0) {
				strBuff.append(" ").append(PASREChar).append(" ");
			}
			strBuff.append(columns[i].getName());
		}
		return strBuff.toString();
	}

	
	/**
	 * Returns the last error recorded for this object, or "" after a successful call.
	 */
	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(final String value) {
		errorString = value;
	}
	
	/**
	 * Linear search by index value. A miss prints a message and a stack trace and returns null, so
	 * callers must check the result, as addCompAttToArrayList does.
	 */
	public static StorableAttribute getAttribute(
			final StorableAttribute[] iAttributes, 
			final Integer iAttrIndex){
		for (int i = 0; i < iAttributes.length; i++) {
			if(iAttributes[i].getIndex().intValue() == iAttrIndex.intValue()){
				return iAttributes[i];
			}
			
		}

		System.err.println("!!!!!ERROR!!!!!!: NO ATTRIBUTE FOUND FOR INDEX: " + iAttrIndex);
		
		new Throwable().printStackTrace(); // just for debugging
 		
		return null;
	}
	
    /**
     * Returns a stored Long as is. Any other value goes through getAttributeLong, so the result is
     * never null.
     */
    public Long getAttributeLongObj(final Integer iAttrIndex) {
        final Object attrVal = attributes.get(iAttrIndex);
        if (attrVal instanceof Long) {
            return (Long) attrVal;
        }
        return getAttributeLong(iAttrIndex);
    }

    /**
     * Numbers are narrowed with longValue, so a stored 3.9 reads as 3. Blank or unparsable text, a
     * missing index and any other type all give 0.
     */
    public long getAttributeLong(final Integer iAttrIndex) {
        final Object attrVal = attributes.get(iAttrIndex);
        if (attrVal instanceof Number) {
            final Number retVal = (Number) attrVal;
            return retVal.longValue();
        }else if(attrVal instanceof String){
        	final String retVal = (String) attrVal;
        	if(retVal.length() == 0){
        		return 0;
        	}
            try{
                return Long.parseLong(retVal);
            }catch (Exception nfe) {
            }
        }
        return 0;
    }

    /**
     * Returns a stored Integer as is. Any other value goes through getAttributeInt, so the result
     * is never null.
     */
    public Integer getAttributeIntegerObj(final Integer iAttrIndex) {
        final Object attrVal = attributes.get(iAttrIndex);
        if (attrVal instanceof Integer) {
            return (Integer) attrVal;
        }
        return getAttributeInt(iAttrIndex);
        
    }
    
    /**
     * A stored Long is narrowed with intValue and wraps outside the int range: 4294967297 reads as
     * 1. Blank or unparsable text and a missing index give 0.
     */
    public int getAttributeInt(final Integer iAttrIndex) {
        final Object attrVal = attributes.get(iAttrIndex);
        if (attrVal instanceof Number) {
            return ((Number) attrVal).intValue();
        }else if(attrVal instanceof String){
            final String retVal = (String) attrVal;
            if(retVal.length() == 0){
                return 0;
            }
            try{
                return Integer.parseInt(retVal);
            }catch (Exception nfe) {
            }
        }
        return 0;

    }
    /**
     * Unlike setInternalAttrbute, comma decimals are not accepted here: a stored string "3,5"
     * reads as 0.
     */
    public double getAttributeDouble(final Integer iAttrIndex) {
        final Object attrVal = attributes.get(iAttrIndex);
        if (attrVal instanceof Number) {
            final Number retVal = (Number) attrVal;
            return retVal.doubleValue();
        }else if(attrVal instanceof String){
            final String retVal = (String) attrVal;
            if(retVal.length() == 0){
                return 0;
            }
            try{
                return Double.parseDouble(retVal);
            }catch (Exception nfe) {
            }
        }
        return 0;

    }

	/**
	 * A stored Boolean is returned as is. Anything else goes through getAttributeInt, so a non-zero
	 * number reads as true. Boolean text such as "true" is turned into 1 or 0 when it is read in.
	 */
	public boolean getAttributeBoolean(final Integer iAttrIndex){
        final Object attrVal = attributes.get(iAttrIndex);
        if (attrVal instanceof Boolean) {
            return (Boolean) attrVal;
        }
        
		return getAttributeInt(iAttrIndex) != 0;
	}
	
	/**
	 * Reads the space-separated form written by setAttribute(Integer, int[]). Each bad token
	 * becomes 0 in its place: "3 x 7" gives [3, 0, 7]. A blank value gives an empty array. Because
	 * split(" ") splits on every single space, two spaces in a row give an empty token and
	 * therefore a 0.
	 */
	public int[] getAttributeIntArray(final Integer iAttribute){
		final String attributeValue = getAttributeString(iAttribute).trim();
		
		if(attributeValue == null || attributeValue.length() == 0){
			return new int[0];
		}
		
		 final  String arrayValues[] = attributeValue.split(" ");
		int retValue[] = new int[arrayValues.length];
		int i = 0;
		for (String val : arrayValues) {
			try{
			    retValue[i] = Integer.valueOf(val);
			}catch(Exception x){
                retValue[i] = 0;
			}
			i++;
		}
		
		return retValue;
	}
	
	/**
	 * Same parsing as getAttributeIntArray, returned as a list.
	 */
	public ArrayList<Integer> getAttributeIntArrayList(final Integer iAttribute){
        final String attributeValue = getAttributeString(iAttribute).trim();
        
        if(attributeValue == null || attributeValue.length() == 0){
            return new ArrayList<Integer>();
        }
         final  String arrayValues[] = attributeValue.split(" ");
        ArrayList<Integer> retValue = new ArrayList<Integer>(arrayValues.length);
        for (String val : arrayValues) {
            try{
                retValue.add(Integer.valueOf(val));
            }catch(Exception x){
                retValue.add(0);
            }
        }
        
        return retValue;
    }
	
	/**
	 * Same parsing with long values, the inverse of setAttribute(Integer, long[]).
	 */
	public  long[]  getAttributeLongArray(final Integer iAttribute){
        final String attributeValue = getAttributeString(iAttribute).trim();
        
        if(attributeValue == null || attributeValue.length() == 0){
            return new long[0];
        }
        
         final  String arrayValues[] = attributeValue.split(" ");
        long retValue[] = new long[arrayValues.length];
        int i = 0;
        for (String val : arrayValues) {
            try{
                retValue[i] = Long.valueOf(val);
            }catch(Exception x){
                retValue[i] = 0;
            }
            i++;
        }
        
        return retValue;
    }
	/**
	 * Same parsing as getAttributeLongArray, returned as a list.
	 */
	public ArrayList<Long> getAttributeLongArrayList(final Integer iAttribute){
        final String attributeValue = getAttributeString(iAttribute).trim();
        
        if(attributeValue == null || attributeValue.length() == 0){
            return new ArrayList<Long>();
        }
         final  String arrayValues[] = attributeValue.split(" ");
        ArrayList<Long> retValue = new ArrayList<Long>(arrayValues.length);
        for (String val : arrayValues) {
            try{
                retValue.add(Long.valueOf(val));
            }catch(Exception x){
                retValue.add(0L);
            }
        }
        
        return retValue;
    }
	
	/**
	 * Uses '-' as the separator, the same default as setAttribute(Integer, String[]).
	 */
	public String[]  getAttributeStringArray(final Integer iAttribute){
	    return getAttributeStringArray(iAttribute, '-');
	}
	
	/**
	 * Splits with Util.splitString on sep and trims each piece. A blank value gives an empty
	 * array. A value that itself contains sep is split further, so "a-b" written as one element
	 * reads back as two.
	 */
	public String[]  getAttributeStringArray(final Integer iAttribute, final char sep){
        final String value = getAttributeString(iAttribute).trim();
        if(value.length() == 0){
            return new String[0];
        }

        String[] retValue = Util.splitString(value, sep);
        for (int i = 0; i < retValue.length; i++) {
        	retValue[i] = retValue[i].trim();
		}
        return retValue;	    
	}
	
	public ArrayList<String> getAttributeStringList(final Integer iAttribute){
	    return getAttributeStringList(iAttribute, '-');
	}
	
	/**
	 * Unlike getAttributeStringArray, a blank value is not special-cased here; it is passed to
	 * Util.splitString as is.
	 */
	public ArrayList<String> getAttributeStringList(final Integer iAttribute, final char sep){
        final ArrayList<String> retList = new ArrayList<String>();
        final String[] retValue = Util.splitString(getAttributeString(iAttribute).trim(), sep);
        for (int i = 0; i < retValue.length; i++) {
            retList.add(retValue[i].trim());
        }
        return retList;
	}
	
	/**
	 * A missing index gives "". Doubles are formatted with StorableAttribute.gDecFormat, and every
	 * other value uses toString, so booleans appear as 1 or 0 and dates as epoch milliseconds.
	 */
	public String getAttributeString(final Integer iAttrIndex){
		final Object attrVal = attributes.get(iAttrIndex);
		if(attrVal == null){
			return "";
		}else if(attrVal instanceof Double){
            return StorableAttribute.gDecFormat.format(((Double) attrVal).doubleValue());
		}
		return attrVal.toString();
	}
	
	/**
	 * Fallback pattern for date text in getAttributeDate: month/day/year with a 12-hour clock and
	 * an AM/PM marker, in the US locale. The one instance is shared by every object.
	 */
	private final static SimpleDateFormat dateFormat = 
	    new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
   
	/**
	 * Separator between columns in the saved-string form.
	 */
	protected final static char defafaultSave1 = ',';
	/**
	 * Separator between objects in a saved list.
	 */
	protected final static char defafaultSave2 = ';';
	/**
	 * Escape written in place of ',' inside a value.
	 */
	protected final static String defafaultSave1Str = "-cm-";
	/**
	 * Escape written in place of ';' inside a value.
	 */
	protected final static String defafaultSave2Str = "-si-";
	
    /**
     * A missing or blank value and any unreadable text give the current time, not the epoch.
     * Integer and Long values are epoch milliseconds. Strings are tried first as milliseconds and
     * then with the US date pattern. A stored Double matches none of these branches and also gives
     * the current time.
     */
    public Date getAttributeDate(final Integer iAttrIndex) {
        try{
            final Object attrVal = attributes.get(iAttrIndex);
            if(attrVal == null){
                return new Date();
            }else if(attrVal instanceof Integer){
                final Integer retVal = (Integer) attrVal;
                return new Date( retVal.longValue() );
            }else if(attrVal instanceof Long){
                final Long retVal = (Long) attrVal;
                return new Date( retVal.longValue() );
            }else if(attrVal instanceof String){
                final String retVal = (String) attrVal;
                if(retVal.length() == 0){
                    return new Date();
                }
                try{
                    return new Date(Long.parseLong(retVal));
                }catch (Exception nfe) {
                }
                
                try{
                    return dateFormat.parse(retVal);
                } catch (Exception e) {
                    
                }
            }
        }catch(Exception ex){
            System.err.println(ex.toString());
        }
        
        return new Date();
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public Comparable<?> getAttribute(final int iIndex, final boolean iCompare) {
	    final Object object = attributes.get(iIndex);
	    if(object  instanceof Comparable){
	        return (Comparable<Object>) object;
	    }else{
	        return getAttributeString( iIndex);
	    }
	}

	public void setAttribute(final Integer iAttrIndex, final String iVal){
	   attributes.put(iAttrIndex, iVal);
	}
	
	
	/**
	 * Joins with single spaces, e.g. {3, 7} gives "3 7", the form getAttributeIntArray reads.
	 */
	public void setAttribute(Integer iAttribute, final int[] intArray) {
		final StringBuilder strBld= new StringBuilder();
		for (int i = 0; i < intArray.length; i++) {
			if(i != 0){
				strBld.append(' ');
			}
			strBld.append(intArray[i]);
		}
		setAttribute(iAttribute, strBld.toString());
	}
	
	/**
	 * Same space-joined form as the int[] overload, built from a list.
	 */
	public void setAttributeIntArray(Integer iAttribute, final ArrayList<Integer> arrray) {
        final StringBuilder strBld= new StringBuilder();
        for (Integer i : arrray) {
            if(strBld.length() != 0){
                strBld.append(' ');
            }
            strBld.append(i);
        }
        setAttribute(iAttribute, strBld.toString());
    }
    
	/**
	 * Same space-joined form for longs, read back by getAttributeLongArray.
	 */
	public void setAttributeLongArray(Integer iAttribute, final ArrayList<Long> arrray){
        final StringBuilder strBld= new StringBuilder();
        for (Long i : arrray) {
            if(strBld.length() != 0){
                strBld.append(' ');
            }
            strBld.append(i);
        }
        setAttribute(iAttribute, strBld.toString());
    }
	
	public void setAttribute(Integer iAttribute, final long[] longArray){
        final StringBuilder strBld= new StringBuilder();
        for (int i = 0; i < longArray.length; i++) {
            if(i != 0){
                strBld.append(' ');
            }
            strBld.append(longArray[i]);
        }
        setAttribute(iAttribute, strBld.toString());
    }
	
    public void setAttribute(Integer iAttribute, final String[] stringArray) {
        setAttribute(iAttribute, stringArray, '-');
    }

    /**
     * Joins the pieces with sep. Nothing is escaped, so a piece that contains sep reads back as
     * several pieces.
     */
    public void setAttribute(Integer iAttribute, final String[] stringArray, final char sep) {
        final StringBuilder strBld = new StringBuilder();
        for (String str : stringArray) {
            if (strBld.length() != 0) {
                strBld.append(sep);
            }
            strBld.append(str);
        }
        setAttribute(iAttribute, strBld.toString());
    }

    public void setAttribute(Integer iAttribute, final ArrayList<String> stringArray) {
        setAttribute(iAttribute, stringArray, '-');
    }

    public void setAttribute(Integer iAttribute, final ArrayList<String> stringArray, final char sep) {
        final StringBuilder strBld = new StringBuilder();
        for (String str : stringArray) {
            if (strBld.length() != 0) {
                strBld.append(sep);
            }
            strBld.append(str);
        }
        setAttribute(iAttribute, strBld.toString());
    }

    /**
     * Stored as an Integer.
     */
    public void setAttribute(final Integer iAttrIndex, final int iVal) {
	    attributes.put(iAttrIndex, iVal);
	}
    
    /**
     * Stored as the int 1 or 0, which getAttributeBoolean and getAttributeStringLength read back.
     */
    public void setAttribute(final Integer iAttrIndex, final boolean iVal) {
        setAttribute(iAttrIndex , iVal ? 1 : 0);
    }

	/**
	 * Stored as a Long; DateTime values use this form too.
	 */
	public void setAttribute(final Integer iAttrIndex, final long iVal){
	    attributes.put(iAttrIndex, iVal);
	}

	
	public void setAttribute(final Integer iAttrIndex, final double iVal){
	    attributes.put(iAttrIndex, iVal);
	}
	
	/**
	 * A null date is replaced by the current time. The value is stored as epoch milliseconds, so
	 * getAttributeString shows a number, not formatted text.
	 */
	public void setAttribute(final Integer iAttrIndex, Date iVal){
	    if(iVal == null){
	        iVal = new Date();
	    }
	    attributes.put(iAttrIndex, iVal.getTime());
	}
	
	
	/**
	 * Lists every column as "name: value" with names padded to 16 characters and CRLF line ends.
	 */
	public String toDebugAttributeString(){
		final StringBuilder builder = new StringBuilder();
		for (final StorableAttribute attr :getColumns()) {
			builder.append(Util.setStringToLength(attr.getName(), 16))
			       .append(": ").append(getAttributeString(attr.getIndex())).append("\r\n");
		}
			
		return builder.toString();
	}
	
	/**
	 * Produces the text bound for a column. For Int, UnsInt, Long, LongByte and Double, and any
	 * other column whose isNumber() is true, blank text becomes "0". VarChar8 to VarChar256 are cut
	 * to 8, 16, 32, 64, 128 and 255 characters; for example, a 40-character VarChar32 value is sent
	 * as its first 32.
	 */
	private String getAttributeStringLength(
            final DatabaseConnectionInterface connection,
            final StorableAttribute iAttribute){
	    String str = getAttributeString(iAttribute.getIndex());
		switch (iAttribute.getAttribute()) {
            case StorableAttribute.COLAttr_Int:
            case StorableAttribute.COLAttr_UnsInt:
            case StorableAttribute.COLAttr_Long:
            case StorableAttribute.COLAttr_LongByte:
            case StorableAttribute.COLAttr_Double:
                if(str.trim().length() == 0){
                    str = "0";
                }
                break;
            case StorableAttribute.COLAttr_VarChar8 :
                str = str.length() > 8 ? str.substring(0, 8): str;
                break;
            case StorableAttribute.COLAttr_VarChar16 :
                str = str.length() > 16 ? str.substring(0, 16): str;
                break;
            case StorableAttribute.COLAttr_VarChar32 :
                str = str.length() > 32 ? str.substring(0, 32): str;
                break;
            case StorableAttribute.COLAttr_VarChar64 :
                str = str.length() > 64 ? str.substring(0, 64): str;
                break;
            case StorableAttribute.COLAttr_VarChar128 :
                str = str.length() > 128 ? str.substring(0, 128): str;
                break;
            case StorableAttribute.COLAttr_VarChar256 :
                str = str.length() > 255 ? str.substring(0, 255): str;
                break;
            // DateTime goes through getAttributeDate, so a missing or blank value is written as the
            // current time.
            case StorableAttribute.COLAttr_DateTime :
                SimpleDateFormat dateFormat = connection.getDateFormat(); 
                str = dateFormat.format(getAttributeDate(iAttribute.getIndex()));
                break;
            // When the connection stores booleans as numbers, "1" or "0" is sent and blank becomes
            // "0". Otherwise "1" is sent as "true" and anything else as "false".
            case StorableAttribute.COLAttr_Boolean :
                if(connection.isBooleanNumber()){
                    if(str.trim().length() == 0){
                        str = "0";
                    }
                }else{
                    str = str.equalsIgnoreCase("1") ? "true" : "false";
                }
                break;
		    // Types without a case of their own pass their text through unchanged, except that a
		    // blank value of a type whose isNumber() is true is sent as "0".
		    default:
		        if(str.trim().length() == 0 && iAttribute.isNumber()){
                    str = "0";
                }
		        break;
		}
		return str;
	}
	
	/**
	 * Deletes the row matched by all Character_PrimaryKey columns. It returns false with errorString
	 * set when not connected, when no key column exists, or when the SQL fails, and it never throws.
	 */
	public boolean deleteFromDatabase(final DatabaseConnectionInterface connection) {
		errorString = "";
		PreparedStatement ps = null;
		boolean retVal = true;
		if (!connection.isConnected()) {
			errorString = "Database not connected";
			return false;
		}
		final StringBuilder sqlBuffer = new StringBuilder("DELETE FROM ");
		sqlBuffer.append(getSQLTableName());
		sqlBuffer.append(" WHERE ");
		final StorableAttribute[] columns = getColumns();
		boolean havekey = false;
		// Key columns are picked by Character_PrimaryKey alone. Example: keys a and b give "DELETE
		// FROM T WHERE a = ? AND b = ?".
		for (int i = 0; i < columns.length; i++) {
			if ((columns[i].getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0) {
				if (havekey) {
					sqlBuffer.append(" AND ");
				}
				sqlBuffer.append(columns[i].getName()).append(" = ?");
				havekey = true;
			}
		}
		if (!havekey) {
			errorString = "Can't delete object if it doesn't have primary keys";
			return false;
		}
		
		
		try {
			ps = connection.getDataConnection().prepareStatement(sqlBuffer.toString());
			int number =0;
			for (int i = 0; i < columns.length; i++) {
				if ((columns[i].getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0) {
				
					// Binding walks the columns in the same order as the WHERE clause, so
					// parameter n matches the n-th key.
					ps.setString(number+1, getAttributeStringLength(connection, columns[i]));
					number++;
				}
			}

			// The deleted-row count is not checked, so a key that matches no row still returns
			// true.
			ps.executeUpdate();
		} catch (SQLException sqle) {
			errorString = "Error delete from database [SQLException] [Table: " + getTableName() + "]  [Object: " + getText() + "] " + sqle.getMessage();
			System.err.println(errorString);
			if(doDbLog()){
				logDb(errorString);
			}
			retVal = false;
		} finally {
			connection.closePs(ps);
			ps = null;
		}
		return retVal;
	}

	/**
	 * Checks and writes getSQLTableName().
	 */
	public boolean updateOrCreateInDatabase(final DatabaseConnectionInterface connection) {
		return updateOrCreateInDatabase(connection, getSQLTableName());
	}
	
	/**
	 * Looks the row up by its key values in tableName, then updates it when found and inserts it
	 * otherwise, both in the same table. Example: keys id and part give "SELECT * FROM T  WHERE id
	 * = ? AND part = ? ".
	 */
	public boolean updateOrCreateInDatabase(final DatabaseConnectionInterface connection, final String tableName) {
		errorString = "";
		if (!connection.isConnected()) {
			errorString = "Database not connected";
			return false;
		}
		final StringBuilder sqlBuffer = new StringBuilder("SELECT * FROM ");
		sqlBuffer.append(tableName).append(" ");
		sqlBuffer.append(" WHERE ");
		final StorableAttribute[] columns = getColumns();
		boolean havekey = false;
		for (int i = 0; i < columns.length; i++) {
			if ((columns[i].getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0) {
				if (havekey) {
					sqlBuffer.append(" AND ");
				}
				
				sqlBuffer.append(columns[i].getName()).append(" = ? ");
				havekey = true;
			}
		}
		if (!havekey) {
			errorString = "Can't update object if it doesn't have primary keys";
			return false;
		}
		boolean retVal = true;
		PreparedStatement ps = null;

		try {
			ps = connection.getDataConnection().prepareStatement(sqlBuffer.toString());
			int number = 0;
			for (int i = 0; i < columns.length; i++) {
				if ((columns[i].getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0) {
					ps.setString(number +1, getAttributeStringLength(connection, columns[i]));
					number++;
				}
			}
			
			final ResultSet results = ps.executeQuery();

			if(results == null){  
				errorStr = "Database results were null.";
			}else if (results.next()) {
				// The update and the insert reset errorString themselves and return their own
				// result.
				retVal = updateToDatabase(connection, tableName);
			} else {
				retVal = storeInDatabase(connection, tableName);
			}
		} catch (SQLException sqle) {
			errorString = "Error Error or Create in database [SQLException] [Table: " + tableName + "]  [Object: " + getText() + "] " + sqle.getMessage();
			System.err.println(errorString);
			if(doDbLog()){
				logDb(errorString);
			}
			retVal = false;
		} finally {
			connection.closePs(ps);
			ps = null;
		}
		return retVal;
	}

	public boolean updateToDatabase(final DatabaseConnectionInterface connection) {
		return updateToDatabase(connection, getSQLTableName());
	}

	/**
	 * Builds "UPDATE T SET name = ?, size = ? WHERE id = ?" for key id and non-key columns name
	 * and size. Key columns go only in the WHERE clause and Character_NoDatabase columns are left
	 * out.
	 */
	public boolean updateToDatabase(final DatabaseConnectionInterface connection, final String tableName) {
		errorString = "";
		if (!connection.isConnected()) {
			errorString = "Database not connected";
			return false;
		}
		
		final StringBuilder sqlBuffer = new StringBuilder("UPDATE ");
		sqlBuffer.append(tableName);
		sqlBuffer.append(" SET ");
		final StorableAttribute[] columns = getColumns();
		boolean haveone = false;
		final StringBuilder whereClause = new StringBuilder(" WHERE ");
		boolean havekey = false;
		for (int i = 0; i < columns.length; i++) {
			if ((columns[i].getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0){
				if ((columns[i].getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0) {
					if (havekey) {
						whereClause.append(" AND ");
					}
					whereClause.append(columns[i].getName()).append(" = ?");
					havekey = true;
				} else {
					if (haveone) {
						sqlBuffer.append(", ");
					}
					haveone = true;
					sqlBuffer.append(columns[i].getName()).append(" = ?");
				}
			}
		}
		if (!havekey) {
			errorString = "Can't update object if it doesn't have primary keys";
			return false;
		}
		
		sqlBuffer.append(whereClause.toString());
		
		PreparedStatement ps = null;
		boolean retVal = true;
		try {
			ps = connection.getDataConnection().prepareStatement(sqlBuffer.toString());
			// Values are bound in SQL order: first every non-key database column, then the keys,
			// continuing the same parameter counter.
			int number = 0;
			for (int i = 0; i < columns.length; i++) {
				if ((columns[i].getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0
						&& (columns[i].getCharacteristics() & StorableAttribute.Character_PrimaryKey) == 0) {
					    ps.setString(number +1, getAttributeStringLength(connection, columns[i]));
					number++;
				}
			}

			for (int i = 0; i < columns.length; i++) {
				if ((columns[i].getCharacteristics() & StorableAttribute.Character_PrimaryKey) != 0) {
				ps.setString(number+1, getAttributeStringLength(connection, columns[i]));
				number++;
				}
				
			}

			// The update count is not checked, so zero matched rows still returns true.
			ps.executeUpdate();

		} catch (SQLException sqle) {
			errorString = "Error Update database [SQLException] [Table: " + getTableName() + "]  [Object: " + getText() + "] " + sqle.getMessage() ;
			System.err.println(errorString);
			if(doDbLog()){
				logDb(errorString);
			}
			retVal = false;
		} finally {
			connection.closePs(ps);
			ps = null;
		}
		return retVal;
	}

	@SuppressWarnings("resource")
    public static boolean storeMultiInDatabase(final DatabaseConnectionInterface connection, List<? extends StorableObject> objectList) {
	    errorStr = "";
		if (!connection.isConnected()) {
		    errorStr = "Database not connected";
			if(doDbLog()){
				logDb("Can't Store Multi in database "+errorStr);
			}
			return false;
		}
		if(objectList.size() == 0){
			return true;
		}
		
		final StorableObject obj = objectList.get(0);
		String sqlStr = obj.createInsertSqlStr(connection, obj.getSQLTableName(), obj.getColumns());
		
		
		PreparedStatement ps = null;
		
		try {
			ps = connection.getDataConnection().prepareStatement(sqlStr);
		
			for (StorableObject storeObj : objectList) {
				
				// Parameters start at 1 and follow the same column filter as createInsertSqlStr,
				// so each object's values line up with the placeholders.
				int number =  1;
				final StorableAttribute[] columns = storeObj.getColumns();
				for (int i = 0; i < columns.length; i++) {
					if ((columns[i].getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0
					       && !(((columns[i].getCharacteristics() & StorableAttribute.Character_AutoIncrement) != 0)
					            && connection.getAutoIncrementStr().length() > 0) ) {
					    ps.setString(number, storeObj.getAttributeStringLength(connection, columns[i]));
						number++;
					}
				}
				
				ps.addBatch();
			}

			// Returns true only when the whole batch ran without an exception.
			ps.executeBatch();
			return true;
        }catch (BatchUpdateException sqle) {
        	errorStr = "Error Store Multi in database [BatchUpdateException] [Table: " + obj.getTableName() + "] [BatchCount: " + objectList.size() + "] " + sqle.getMessage() ;
			System.err.println(errorStr);
			if(doDbLog()){
				logDb(errorStr);
			}
			
			// A lock wait timeout rolls the batch back, so nothing was stored.
			if("Lock wait timeout exceeded; try restarting transaction".equals(sqle.getMessage())){
				return false;
			
			}
			
			return false;
        } catch (SQLException sqle) {
			errorStr = "Error Store Multi in database [SQLException] [Table: " + obj.getTableName()
					+ "] [BatchCount: " + objectList.size() +"] " + sqle.getMessage();
			System.err.println(errorStr);
			if (doDbLog()) {
				logDb(errorStr);
			}
			return false;
		} finally {
			connection.closePs(ps);
			ps = null;
			sqlStr = null;
		}
	}
	
	/**
	 * Inserts into getSQLTableName().
	 */
	public boolean storeInDatabase(final DatabaseConnectionInterface connection) {
		return storeInDatabase(connection, getSQLTableName());
	}
	
    /**
     * Inserts this object, trying up to three times and reconnecting after each SQL failure. An
     * error message containing "Duplicate entry" or "Violation of PRIMARY KEY constraint" counts
     * as success, so an existing row is kept as is and true is returned. If reconnecting fails,
     * false is returned at once. After three failed attempts errorString holds the last error and
     * false is returned.
     */
    public boolean storeInDatabase(final DatabaseConnectionInterface connection, final String tableName) {
		errorString = "";
		if (!connection.isConnected()) {
			errorString = "Database not connected";
			if (doDbLog()) {
				logDb("Error Store Object in database [" + tableName+ " - " + getText() + "]: " + errorStr);
			}
			return false;
		}
		    
		boolean retVal = true;
		                    

		final StorableAttribute[] columns = getColumns();
		
		// Built once and reused for every attempt.
		final String sqlStr = createInsertSqlStr(connection, tableName, columns);
        
        int number = 0;
        // up to three attempts, reconnecting after each failure
        for (int count = 0; count < 3; count++) {
            PreparedStatement ps = null;
            try {
                ps = connection.getDataConnection().prepareStatement(sqlStr);
                
                number = 0;
                for (int i = 0; i < columns.length; i++) {
                    if ((columns[i].getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0
                           && !(((columns[i].getCharacteristics() & StorableAttribute.Character_AutoIncrement) != 0)
                                && connection.getAutoIncrementStr().length() > 0) ) {
                    	// The counter is raised before binding, so parameters run 1..n. After a
                    	// failure it shows how many were bound.
                    	number++;
                        ps.setString(number, getAttributeStringLength(connection, columns[i]));
                    }
                }
                
                ps.executeUpdate();
                return true;
            } catch (SQLException sqle) {
            	// The driver message goes into the shared static errorStr, which is also where the
            	// duplicate-key test looks.
            	errorStr = sqle.getMessage();
            	
            	if(errorStr.contains("Duplicate entry") || errorStr.contains("Violation of PRIMARY KEY constraint")){
            		return true;
            	}
            	
                try {
                    connection.reconnectDataconnection();
                } catch (DatabaseException ex) {
                    System.err.println(ex.getMessage());
                    errorString = ex.getMessage();
                    if(doDbLog()){
                    logDb("Error Store Object in database [" 
                            + getSQLTableName()+ " - " + getText() + "]: " + errorStr);
                    }
                    return false;
                }
                System.err.println("PreparedStatement [Number: " + number + "] [sqlStr: " + sqlStr+ "] " +  ps);
                sqle.printStackTrace();
                errorString = "Error Store in database [SQLException] [Table: "
                    + getSQLTableName() + "] [Message: " + sqle.getMessage() + "]";
            } finally {
                connection.closePs(ps);
                ps = null;
            }
        }
        System.err.println(errorString);
        if (doDbLog()) {
            logDb(errorString);
        }
        retVal = false;
        
		return retVal;
	}

	/**
	 * Returns "INSERT INTO T(cols)  VALUES (?, ...) " with one '?' per column that passes the same
	 * NoDatabase and auto-increment test as the column list.
	 */
	private String createInsertSqlStr(final DatabaseConnectionInterface connection, final String tableName, final  StorableAttribute[] columns) {
		final StringBuilder sqlBuffer = new StringBuilder("INSERT INTO ");
		sqlBuffer.append(tableName);
		// The column list comes from getColumns() through getValuesSQLString, while the
		// placeholders below come from the columns argument, so both must yield the same number of
		// columns. Example: with an auto-increment string set and columns id
		// (Character_AutoIncrement), name and size, the result is
		// "INSERT INTO T(name, size)  VALUES (?, ?) ".
		sqlBuffer.append(getValuesSQLString(connection)).append(" VALUES (");
		boolean haveone = false;
		// This test must stay identical to the one in getValuesSQLString and in the binding loops
		// of storeInDatabase and storeMultiInDatabase, or the counts of names, '?' and bound
		// values differ.
		for (int i = 0; i < columns.length; i++) {
			if((columns[i].getCharacteristics() & StorableAttribute.Character_NoDatabase) == 0
			       && !(((columns[i].getCharacteristics() & StorableAttribute.Character_AutoIncrement) != 0)
			            && connection.getAutoIncrementStr().length() > 0) ) {
				if (haveone) {
					sqlBuffer.append(", ");
				}
				haveone = true;
				sqlBuffer.append("?");
			}
		}
		sqlBuffer.append(") ");
		return sqlBuffer.toString();
	}

	/**
	 * Joins transport strings with "\n" between them, with no trailing newline, unlike
	 * toTransportArrayString.
	 */
	public static String stringFromList(ArrayList<? extends StorableObject> iList){
		final StringBuilder strBuilder = new StringBuilder();
		for (StorableObject obj : iList) {
			if(strBuilder.length() != 0){
				strBuilder.append("\n");
			}
			strBuilder.append(obj.toTransportString());
		}
		return strBuilder.toString();
	}
	
	/**
	 * Returns whether per-column read errors are printed.
	 */
	public boolean isShowExceptionStack() {
        return showExceptionStack;
    }
    
	/**
	 * Applies to this object only; the static query methods print on their own regardless.
	 */
	public void setShowExceptionStack(boolean showExceptionStack) {
        this.showExceptionStack = showExceptionStack;
    }
	
	
	/**
	 * Stores a list of objects as one string attribute of another object, using ',' between
	 * columns and ';' between objects.
	 */
	public static void toSavedListStr(
	        final StorableObject object, 
	        final Integer  attrIndex,
	        final ArrayList<? extends StorableObject> list){
	    toSavedListStr(object, attrIndex, list, defafaultSave1, defafaultSave1Str,defafaultSave2, defafaultSave2Str);    
	}
	    
	/**
	 * A null list stores "". Otherwise each object's saved string is joined with save2. Example:
	 * two objects with columns (1, "a") and (2, "b") give "1,a;2,b".
	 */
	public static void toSavedListStr(
	        final StorableObject object, 
	        final Integer  attrIndex,
	        final ArrayList<? extends StorableObject> list,
	        final char save1,
	        final String save1str,
	        final char save2, 
	        final String save2str){
	    if(list == null){
	        object.setAttribute(attrIndex, "");
	        return;
	    }
	    final StringBuilder retStr = new StringBuilder();
	    for (StorableObject obj : list) {
            if(retStr.length() > 0){
                retStr.append(save2);
            }
            retStr.append(obj.toSavedString(save1, save1str, save2, save2str));
        }
	    object.setAttribute(attrIndex, retStr.toString());
	}
	
	/**
	 * Uses ',' between columns and escapes both ',' and ';' inside values.
	 */
	public String toSavedString(){
	    return toSavedString(defafaultSave1, defafaultSave1Str, defafaultSave2, defafaultSave2Str);
	}
	
	/**
	 * Escapes only save1 inside values: a value "x,y" is written as "x-cm-y". Empty values are
	 * written as a single space so that splitting keeps each value at its position.
	 */
	public String toSavedString( final char save1, final String save1str){
	    final StringBuilder strBuild = new StringBuilder();
	    for (StorableAttribute column : getColumns()) {
	        if(strBuild.length() > 0){
	            strBuild.append(save1);
	        }
	        String value =  getAttributeString(column.getIndex());
	        if(value.length() == 0){
	            value = " ";
	        }
	        value = value.replace(""+save1, save1str);
	        strBuild.append(value);
	    }
	    return strBuild.toString();
	}
	
	
	
    /**
     * Also escapes save2, so the result can sit inside a save2-separated list written by
     * toSavedListStr.
     */
    public String toSavedString( final char save1, 
            final String save1str, 
            final char save2, 
            final String save2str){
        final StringBuilder strBuild = new StringBuilder();
        for (StorableAttribute column : getColumns()) {
            if(strBuild.length() > 0){
                strBuild.append(save1);
            }
            String value =  getAttributeString(column.getIndex());
            if(value.length() == 0){
                value = " ";
            }
            value = value.replace(""+save1, save1str);
            value = value.replace(""+save2, save2str);
            strBuild.append(value);
        }
        return strBuild.toString();
    }
	
	/**
	 * Parses a ';'-separated list of ','-separated objects using the default separators and
	 * escapes.
	 */
	public static <T extends StorableObject> ArrayList<T> parseArrayFromSavedString(
            final Class<T> apiType, 
            final String savedAttrStr){
	    return parseArrayFromSavedString(apiType, savedAttrStr, defafaultSave1, defafaultSave1Str,defafaultSave2, defafaultSave2Str);
	}
	
	/**
	 * A blank input gives an empty list. Each piece becomes a new instance through
	 * parseFromSavedString, and pieces that give null (blank, or failed instantiation) are
	 * dropped.
	 */
	public static <T extends StorableObject> ArrayList<T> parseArrayFromSavedString(
	    final Class<T> apiType,  
	    String savedAttrStr, 
	    final char save1, 
	    final String save1str,
	    final char save2, 
	    final String save2str){
	    savedAttrStr = savedAttrStr.trim();
	    if(savedAttrStr.length() == 0){
	        return new ArrayList<T>(0);
	    }
        final String[] options = Util.splitString(savedAttrStr, save2);
        final ArrayList<T> retList = new ArrayList<T>(options.length);
        for (String optStr : options) {
            final T obj = parseFromSavedString(apiType, optStr, save1, save1str, save2, save2str);
            if(obj != null){
                retList.add(obj);
            }
        }
        return retList;
	}
	
	/**
	 * Same list format, read into DynamicStorableObject instances whose columns come from
	 * attrList.
	 */
	public static ArrayList<DynamicStorableObject> parseArrayFromSavedString(
            ArrayList<StorableAttribute> attrList,
	        String savedAttrStr){
        return parseArrayFromSavedString(attrList, savedAttrStr, defafaultSave1, defafaultSave1Str,defafaultSave2, defafaultSave2Str);
    }
	
	/**
	 * Unlike the typed version, every piece is kept: each one gets a new DynamicStorableObject
	 * given attrList as its columns before the piece is parsed.
	 */
	public static ArrayList<DynamicStorableObject> parseArrayFromSavedString(
            ArrayList<StorableAttribute> attrList, 
            String savedAttrStr, 
            final char save1, 
            final String save1str,
            final char save2, 
            final String save2str){
        savedAttrStr = savedAttrStr.trim();
        if(savedAttrStr.length() == 0){
            return new ArrayList<DynamicStorableObject>(0);
        }
        final String[] options = Util.splitString(savedAttrStr, save2);
        final ArrayList<DynamicStorableObject> retList = new ArrayList<DynamicStorableObject>(options.length);
        for (String optStr : options) {
            DynamicStorableObject obj = new DynamicStorableObject();
            obj.addColumnList(attrList);
            obj.parseSavedString(optStr, save1, save1str, save2, save2str);
            retList.add(obj);
        }
        return retList;
    }
	
	/**
	 * Uses the default column separator and escape.
	 */
	public static <T extends StorableObject> T parseFromSavedString(final Class<T> apiType, final String str){
	    return parseFromSavedString(apiType, str, defafaultSave1, defafaultSave1Str);
	}
	public static <T extends StorableObject> T parseFromSavedString(final Class<T> apiType,
	    final String str, final char save1, final String save1str){
	    return parseFromSavedString(apiType, str, save1, save1str,
	            defafaultSave2, defafaultSave2Str); 
    }
	/**
	 * Null or blank text gives null. Otherwise a new instance is filled by parseSavedString. Any
	 * exception is printed, and whatever instance exists at that point, possibly null, is
	 * returned.
	 */
	public static <T extends StorableObject> T parseFromSavedString(final Class<T> apiType,
		    final String str, final char save1, final String save1str,
		    final char save2, final String save2str){
        if(str == null){
            return null;
        }
		final String sStr = str.trim();
		if(sStr == null || sStr.length() == 0){
			return null;
		}
        T obj = null;
        try {
            obj = apiType.newInstance();
            obj.parseSavedString(sStr, save1, save1str, save2, save2str);
        } catch (Exception ex) {
            System.err.println(ex.toString());
        }
        return obj;
        
    }
	
	/**
	 * Reads the default ',' and ';' form written by toSavedString().
	 */
	public void parseSavedString(final String str){
	    parseSavedString(str, defafaultSave1, defafaultSave1Str, 
	            defafaultSave2, defafaultSave2Str);
	}
	
	/**
	 * Splits on save1 and assigns pieces to columns by position, undoing both escapes. Values are
	 * stored as strings without type conversion and are not trimmed, so the single space written
	 * for an empty value reads back as " ", which the numeric getters read as 0. Extra pieces are
	 * ignored, and the map is not cleared, so columns without a piece keep their values.
	 */
	public void parseSavedString(String str, final char save1, final String save1str
	        , final char save2, final String save2str){
	    final String[] options = Util.splitString(str, save1);
	    int i = 0;
	    for (StorableAttribute column : getColumns()) {
	        if(i >= options.length){
	            break;
	        }
	        String value = options[i];
	        value = value.replace(save1str, ""+save1);
	        value = value.replace(save2str, ""+save2);
	        setAttribute(column.getIndex(), value);
            i++;
        }
	}
	
	
    /**
     * Tries "base 1", "base 2" and so on, each cut to maxLength, until no object's nameAttr equals
     * it ignoring case. Example: base "Car" with existing "Car 1" and "car 2" gives "Car 3". When
     * objects is not null a number is always added, even for an empty list ("Car 1"). When objects
     * is null, baseName is returned untrimmed.
     */
    public static String generateUniqueName(
            final String baseName, 
            final ArrayList<? extends StorableObject> objects,
            final int maxLength,
            final Integer nameAttr
            ) {
        if (objects == null) {
            return baseName;
        }
        int objIndex = 1;
        boolean notDone = true;
        String baseNameTrimmed = baseName.trim();

        String retVal = baseNameTrimmed;

        // The counter cap ends the search after 999999 tries and returns the last candidate tried.
        while (notDone  && objIndex < 1000000) {
            retVal = baseNameTrimmed + " " + objIndex;
            if (retVal.length() > maxLength) {
                retVal = retVal.substring(0, maxLength);
            }
            notDone = false;
            for (StorableObject storableObject : objects) {
                if(storableObject.getAttributeString(nameAttr).equalsIgnoreCase(retVal)){
                    notDone = true;
                    objIndex++;
                    break;
                }
            }
        }
        return retVal;
    }
    /**
     * Adds a fixed tag before the message. It writes only when a logger is set; callers here check
     * doDbLog first.
     */
    public static void logDb(String message){
		if(dbLogger != null) {
			dbLogger.log("<StorableObjectDbMessage> "+message);
		}
	}
	
	/**
	 * True only when a logger is set and that logger reports that logging is on.
	 */
	public static boolean doDbLog(){
		return dbLogger != null && dbLogger.doLog();
	}
	
	/**
	 * One logger shared by every instance; null turns database logging off.
	 */
	protected static LoggerInterface dbLogger = null;
	public static void setDbLogger(final LoggerInterface logger) {
		dbLogger = logger;
	}
	
	/**
	 * Looks the column up by index and adds its table entry with no table-type filter.
	 */
	public static void addCompAttToArrayList(final StorableAttribute[] iAttributes, final Integer iAttrIndex, final ArrayList<CompAttr> iList){
		addCompAttToArrayList(iAttributes, iAttrIndex, -1, iList);
	}
	/**
	 * A missing index prints an error in getAttribute and adds nothing.
	 */
	public static void addCompAttToArrayList(final StorableAttribute[] iAttributes, final Integer iAttrIndex, final int tableType, final ArrayList<CompAttr> iList){
		final StorableAttribute attribute = getAttribute(iAttributes, iAttrIndex);
		if(attribute != null){
			addCompAttToArrayList(attribute, tableType, iList);
		}
	}
	
	public static void addCompAttToArrayList(final StorableAttribute iAttr, final ArrayList<CompAttr> iList){
		addCompAttToArrayList(iAttr, -1, iList);
	}
	
	/**
	 * Null arguments are ignored. An entry is added only when getCompAttr accepts the column for
	 * tableType.
	 */
	public static void addCompAttToArrayList(final StorableAttribute iAttr, final int tableType, ArrayList<CompAttr> iList){
		if(iAttr == null || iList == null){
			return;
		}
		final CompAttr object = getCompAttr(iAttr, tableType);
		if(object != null){
			iList.add(object);
		}
		
	}

	/**
	 * Builds the entry with no table-type filter.
	 */
	public static CompAttr getCompAttr(final StorableAttribute iAttr){
		return getCompAttr(iAttr, -1);
	}
	
	/**
	 * A tableType of -1 means no filter. Any other value requires at least one bit in common with
	 * the column's characteristics. The type passed to CompAttr is always TYPE_DEFAULT.
	 */
	public static CompAttr getCompAttr(final StorableAttribute iAttr, final int tableType){
		if(iAttr == null){
			return null;
		}
		
		if(tableType != -1){
			if( (iAttr.getCharacteristics() & tableType) == 0){
				return null;
			}
		}
		
		// The entry takes its header, width, alignment and string length from the column's own
		// table settings.
		return new CompAttr( iAttr.getHeaderName(), iAttr.getIndex().intValue(), 
		    iAttr.getTableLength(), 
		    iAttr.getTableAllignment(), iAttr.getStringLength(),
		        CompAttr.TYPE_DEFAULT);
	}
}
