/*
 * Holds a table column's header name and value class as mutable, package-visible fields, pairing
 * the two as column metadata for the table model.
 */
package hec.login.gui;

public class ColumnInfo 
{
	String columnName;
	Class<?> columnType;
	
	public ColumnInfo(String name, Class<?> type)
	{
		this.columnName = name;
		this.columnType = type;
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Class<?> getColumnType() {
		return columnType;
	}
	
	public void setColumnType(Class<?> columnType) {
		this.columnType = columnType;
	}

}
