/*
 * Adapts a DuraDBModel to a JTable with one row per field: whether druckvorlage already uses the
 * name, the name itself, and the type number. Name edits are trimmed and rejected when empty or
 * when another field has the same name ignoring case. After each name edit, all names are
 * rechecked, rongfieldnumbers is rebuilt for the red marking, and the main window's editor is
 * refreshed. Type edits arrive as combo labels and are mapped back to the model's type constants.
 * connectedfields is filled by DuraDBViewer.connect.
 */
package britelor;

import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * The Tablemodell of the viewer.
 * 
 * @see britelor.DuraDBModel
 */
public class DuraDBViewerModel extends AbstractTableModel
{
	static ResourceBundle res = DuraDBResourceBundle.getBundle();

	public DuraDBModel model;
	public boolean docheck = false;
	/**
	 * Rows whose name clashes with another row, with one entry per clashing partner; empty when
	 * there are none.
	 */
	public int[] rongfieldnumbers;
	public int[] connectedfields;

	public String[] columnnames =
	{
		res.getString("Verknuepft"),
		res.getString("DB_Feld"),
		res.getString("Typ")
	};


	public DuraDBViewerModel( DuraDBModel model )
	{
		this.model = model;
		checkDBFieldnames();
	}
	
	/**
	 * Compares ignoring case, skips the edited row and null names, and stops with a message at the
	 * first match; "Name" clashes with "NAME".
	 */
	public boolean fieldInDB(String fieldname, int row)
	{
		boolean result = false;
		for( int i = 0; i < model.fieldcount; i++ )
		{
			if( i != row )
			{
				if( model.getFieldName(i) != null )
				{
					if( model.getFieldName(i).toLowerCase().equals(fieldname.toLowerCase()) )
					{
						String[] amessage =
						{
							res.getString("Kann_nicht_den"),
								res.getString("Datenbankfeld")+fieldname+res.getString("_ist_schon_vorhanden_")
						};
						JOptionPane.showMessageDialog( model.mainwindow, amessage );
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	/**
	 * Compares every ordered pair of non-blank names ignoring case. For example, names a, B, b
	 * mark rows 1 and 2, while three equal names mark each row twice. Prints the rows and shows a
	 * message on any clash.
	 */
	public boolean checkDBFieldnames()
	{
		boolean result = true;
		LinkedList numbers = new LinkedList();
		for( int i = 0; i < model.getFieldsCount(); i++ )
		{
			for( int j = 0; j < model.fieldcount; j++ )
			{
				if( i != j )
				{
					if( !model.getFieldName(i).trim().equals("") && !model.getFieldName(j).trim().equals("") )
					{
						if( model.getFieldName(i).toLowerCase().equals( model.getFieldName(j).toLowerCase() ) )
						{
							numbers.add( new Integer( i ) );
							result = false;
						}
					}
				}
			}
		}
		if( !result )
		{
			rongfieldnumbers = new int[ numbers.size() ];
			Object[] _numbers = numbers.toArray();
			System.out.print( "rong numbers: " );
			for( int i = 0; i < _numbers.length; i++ )
			{
				rongfieldnumbers[i] = ((Integer)_numbers[i]).intValue();
				System.out.print( rongfieldnumbers[i] + " " );
			}
			String[] amessage =
			{
				res.getString("Datenbank_ist"),
				res.getString("Mit_Rot_markierte")
			};
			JOptionPane.showMessageDialog( model.mainwindow, amessage );
		}
		else
		{
			rongfieldnumbers = new int[ 0 ];
		}
		return result;
	}

	public Class getColumnClass(int col)
	{
		Class aclass = String.class;

		switch(col)
		{
			case 0:
				aclass = Boolean.class;
				break;
			case 1:
				aclass = String.class;
				break;
			case 2:
				aclass = Integer.class;
				break;
		}
		return aclass;
	}

	public String getColumnName(int col)
	{
		return columnnames[col];
	}

	public int getColumnCount()
	{
		return columnnames.length;
	}

	public Object getValueAt(int row, int col)
	{

		Object result = new Object();
		switch(col)
		{
			case 0:
				result = new Boolean( false );
				// True only when a non-empty name from getNames equals this row's name exactly,
				// case included; false when druckvorlage or its name list is null.
				if( model.mainwindow.druckvorlage != null )
				{
				    	String fieldname = (String) getValueAt( row, 1 );
					String[] names = model.mainwindow.druckvorlage.getNames();
					if( names != null )
					{
						for( int i = 0; i < names.length; i++ )
						{
							if( names[i] != null && !names[i].equals("") )
							{
								if( names[i].equals(fieldname) )
								{
									result = new Boolean( true );
									break;
								}
							}
						}
					}
				}
				break;
			case 1:
			    	result = model.getFieldName(row);
				break;
			case 2:
			    	result = new Integer(model.getFieldType(row));
				break;
		}
		return result;
	}

	public int getRowCount()
	{
		return model.fieldcount;
	}

	public void setValueAt(Object avalue, int row, int col)
	{
		switch(col)
		{
			case 0:
				break;
			case 1:

				// An empty or clashing name leaves the field unchanged, yet the recheck and editor
				// refresh still run.
				String value = (avalue == null) ? "" : ((String) avalue);
				value = value.trim();
				if( !value.equals("") && !fieldInDB(value, row) )
				{
					model.setFieldName( value, row );
				}
				checkDBFieldnames();
				model.mainwindow.refreshEditor();
				break;
			case 2:
				int type = -1;
				// Labels are matched against the localized Text and Bild strings and the literal
				// "Barcode"; any other value sets type -1.
				if( avalue.equals(res.getString("Text")) )
					type = model.TEXT;
				else if( avalue.equals(res.getString("Bild")) )
					type = model.IMAGE;
				else if( avalue.equals("Barcode") )
					type = model.BARCODE;
					
				model.setFieldType(type, row);
				break;
		}
	}

public boolean isCellEditable(int row, int col)
	{
		boolean result = false;
		switch(col)
		{
			case 0:
				result = false;
				break;
			case 1:
				result = true;
				break;
			case 2:
				// The type can be edited only while the field is not linked in column 0.
				result = !( (Boolean) getValueAt( row, 0 ) ).booleanValue();
				break;
		}
		return result;
	}

}
