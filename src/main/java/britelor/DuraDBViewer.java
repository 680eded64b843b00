/*
 * Shows the fields of a DuraDBModel as a three-column table (linked flag, field name, type) and
 * lets the user link a field to the main window's druckvorlage by dragging from the first column.
 * A mouse press records the row and column under the pointer, updates the main window's sellist
 * and tells druckvorlage which field is selected. A drag that began in column 0 sets mousedragged,
 * and the release that follows calls connect(SELECTED). connect links the field at
 * numberofthedraggedfield, refreshes the table and appends the row to the model's connectedfields.
 * Custom renderers paint duplicate names red and show the type as a combo box.
 */
package britelor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ListIterator;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The viewer of DuraBriteLor.
 * 
 * @see britelor.DuraDBViewerModel
 * @see britelor.DuraDBWindow
 */
public class DuraDBViewer extends JPanel
{

	private static final boolean DEBUG = false;

	/**
	 * Values passed to connect to choose between connectselected and connectactive on
	 * druckvorlage.
	 */
	public static int SELECTED = 0;
	public static int ACTIVE = 1;

	static ResourceBundle res = DuraDBResourceBundle.getBundle();

	public DuraTable table;
	public DuraDBViewerModel model;
	/**
	 * mousedown is set only by a press in column 0 and is cleared on release; mousedragged is set
	 * by a drag while mousedown holds, and makes the release call connect.
	 */
	public boolean mousedown = false;
	public boolean mousedragged = false;
	/**
	 * Row and column under the last press, or -1 when there is none; a non -1 row makes the next
	 * press call dbdeselect first.
	 */
	public int draggedrownumber = -1;
	public int draggedcolnumber = -1;
	/**
	 * The combo renderer selects the entry whose index equals the integer type in column 2, so
	 * index 0 is shown for type 0 and index 1 for type 1.
	 */
	public String[] types =
	{
		res.getString("Text"),
		res.getString("Bild")};

	/**
	 * The DuraDBViewerModel constructor already runs the duplicate-name check before the table is
	 * built; an exception from jbInit is only printed, leaving the panel as far as it got.
	 */
	public DuraDBViewer(DuraDBModel model)
	{
		this.model = new DuraDBViewerModel( model );
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Finds the row whose field name equals name exactly (case-sensitive) and starts editing
	 * its name in column 1 there; if no name matches, the row stays -1.
	 */
	public void updatecell(String name)
	{
		int rownumber = -1;
		int fieldscount = model.model.getFieldsCount();
		for(int i=0; i < fieldscount; i++)
		{
			if(model.model.getFieldName(i).equals(name) )
			{
				rownumber = i;
				break;
			}
		}
		table.editCellAt( rownumber, 1 );
	}

	/**
	 * Returns without effect when there is no druckvorlage or no dragged field; a blank name only
	 * produces a message. Otherwise the whole table is refreshed so column 0 picks up the new link
	 * from getNames, and the dragged row is reselected.
	 */
	public void connect(int flag)
	{
		if( model.model.mainwindow.druckvorlage == null )
			return;
		if( model.model.mainwindow.numberofthedraggedfield == -1 )
			return;
		if( model.model.getFieldName(model.model.mainwindow.numberofthedraggedfield).trim().equals("") )
		{
			String[] amessage =
			{
				res.getString("Kann_das_DF"),
				res.getString("Der_Feldname_ist_leer"),
			};
			JOptionPane.showMessageDialog( model.model.mainwindow, amessage );
			return;
		}
		if( flag == SELECTED )
		{
			model.model.mainwindow.druckvorlage.connectselected(
					model.model.getFieldName(model.model.mainwindow.numberofthedraggedfield),
					model.model.getFieldType(model.model.mainwindow.numberofthedraggedfield)
			);
			table.tableChanged( new TableModelEvent( model ) );
			// mouseDragged may have turned row selection off, so it is turned back on before the
			// row is reselected.
			table.setRowSelectionAllowed( true );
			table.setRowSelectionInterval( draggedrownumber, draggedrownumber );
		}
		if( flag == ACTIVE )
		{
			model.model.mainwindow.druckvorlage.connectactive(
					model.model.getFieldName(model.model.mainwindow.numberofthedraggedfield),
					model.model.getFieldType(model.model.mainwindow.numberofthedraggedfield)
			);
			table.tableChanged( new TableModelEvent( model ) );
			table.setRowSelectionInterval( draggedrownumber, draggedrownumber );
		}

		// Grows connectedfields by one, copying the old entries and putting draggedrownumber last.
		// For example, {2, 5} with row 3 becomes {2, 5, 3}, and null becomes {3}. A row already
		// present is added again.
		int i = 0;
		int length = ( model.connectedfields == null ) ? 0 : model.connectedfields.length;
		int[] opt = new int[length + 1];

		for(i = 0; i < length; i++)
		{
			opt[i] = model.connectedfields[i];
		}
		opt[i] = draggedrownumber;
		model.connectedfields = opt;

	}
	private void jbInit() throws Exception
	{
		table = new DuraTable( model );
		// The column 0 check in mousePressed uses the view index from columnAtPoint, which matches
		// model column 0 only while columns stay in place.
		table.getTableHeader().setReorderingAllowed(false);
		table.addMouseListener
		(
			new MouseAdapter()
			{
				// Turns row selection back on, records the pressed cell, updates sellist, makes
				// the row the dragged field and has druckvorlage select it by name. Dragging is
				// armed only when the press is in column 0.
				public void mousePressed(MouseEvent e)
				{
					table.setRowSelectionAllowed( true );
					if( model.model.mainwindow.druckvorlage != null )
					{
						if( draggedrownumber != -1 )
						{
							model.model.mainwindow.druckvorlage.dbdeselect();
							draggedrownumber = -1;
						}
					}
					draggedcolnumber = table.columnAtPoint( e.getPoint() );
					// rowAtPoint gives -1 below the last row, and that -1 becomes
					// numberofthedraggedfield, which makes connect return early.
					draggedrownumber = table.rowAtPoint( e.getPoint() );
					if( model.model.mainwindow.pressstrg == true )
					{
						boolean iffound = false;
						ListIterator lit = model.model.mainwindow.sellist.listIterator();
						while( lit.hasNext() )
						{
							// sellist holds row numbers as strings. Every entry equal to the row
							// is removed, and the row is added only if none was found, so a
							// ctrl-press toggles it. For example, {"1","4"} with row 4 becomes
							// {"1"}, and with row 2 becomes {"1","4","2"}.
							if( draggedrownumber == Integer.parseInt( (String) lit.next() ) )
							{
								lit.remove();
								iffound = true;
							}
						}
						if( iffound == false )
						{
							model.model.mainwindow.sellist.add("" + draggedrownumber );
						}
					}
					else
					{
						model.model.mainwindow.sellist.clear();
						model.model.mainwindow.sellist.add("" + draggedrownumber );
					}
					model.model.mainwindow.numberofthedraggedfield = draggedrownumber;
					if( model.model.mainwindow.druckvorlage != null )
						    model.model.mainwindow.druckvorlage.dbselect(
						model.model.getFieldName(model.model.mainwindow.numberofthedraggedfield)
					);
					if( draggedcolnumber == 0 )
						mousedown = true;
				}

				// mousedragged is cleared only when druckvorlage is present, so without one it
				// stays set until a later release with one.
				public void mouseReleased(MouseEvent e)
				{
					mousedown = false;
					setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
					if( model.model.mainwindow.druckvorlage != null && mousedragged )
					{
						connect(SELECTED);
						mousedragged = false;
					}
				}

			}
		);

		table.addMouseMotionListener
		(
			new MouseMotionAdapter()
			{
				// While the pointer is over column 0 during an armed drag, row selection is
				// switched off; mousePressed or connect switches it back on.
				public void mouseDragged(MouseEvent e)
				{
					if( mousedown )
					{
						mousedragged = true;
						setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
						int columnnumber = table.columnAtPoint( e.getPoint() );
						if( columnnumber == 0 )
							table.setRowSelectionAllowed( false );
					}
				}
			}
		);

		TableColumnModel tcm = table.getColumnModel();

		TableColumn tc;
		// Column 0 keeps the table's default renderer, a check box for its Boolean class.
		tc = tcm.getColumn(0);
		tc = tcm.getColumn(1);
		SecondColumn sc = new SecondColumn( this );
		tc.setCellRenderer( sc );

		tc = tcm.getColumn(2);
		// The editor hands back the chosen label string, and DuraDBViewerModel.setValueAt maps it
		// to a type number.
		ComboBoxCellRenderer cbcr = new ComboBoxCellRenderer( types );
		tc.setCellRenderer( cbcr );

		JComboBox combobox = new JComboBox(types);
		tc.setCellEditor( new ComboBoxCellEditor( combobox ) );

		this.setLayout(null);

		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane.setBounds(new Rectangle(0, 0, 350, 250));
		this.setLayout(new BorderLayout());

		scrollpane.setBorder(null);
		// With auto-resize off, the preferred widths below hold as set. Column 1 gets the viewport
		// width less 30, taken from DuraTable's capped size.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setGridColor(Color.black);
		tcm.getColumn(0).setPreferredWidth(70);
		tcm.getColumn(1).setPreferredWidth(table.getPreferredScrollableViewportSize().width - 30);
		table.setRowHeight(table.getRowHeight() + 3);
		this.add(scrollpane, BorderLayout.CENTER);

	}

	/**
	 * Caps the viewport width at the table's own preferred width. For example, a default of 450
	 * and a table width of 300 give 300.
	 */
	class DuraTable extends JTable
	{
		public DuraTable(DuraDBViewerModel model)
		{
			super( model );
		}

		public Dimension getPreferredScrollableViewportSize()
		{
			Dimension size = super.getPreferredScrollableViewportSize();
			return new Dimension(Math.min(getPreferredSize().width, size.width), size.height);
		}

	}
	
	/**
	 * Paints field names left-aligned, in red for rows listed in the model's rongfieldnumbers,
	 * whether or not they are selected. Each cell scans the whole array, which checkDBFieldnames
	 * always sets to a non-null array.
	 */
	static class SecondColumn extends DefaultTableCellRenderer
	{
		private final DuraDBViewer viewer;

		SecondColumn(DuraDBViewer viewer)
		{
			this.viewer = viewer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, selected, focused, row, column);
			boolean found = false;
			setHorizontalAlignment(JLabel.LEFT);
			for(int i=0; i < viewer.model.rongfieldnumbers.length; i++)
			{
				if( viewer.model.rongfieldnumbers[i] == row )
				{
					found = true;
					break;
				}
			}
			if (selected)
			{
				if( found )
				{
					setForeground(Color.red);
					super.setBackground(table.getSelectionBackground());
				}
				else
				{
					setForeground(table.getSelectionForeground());
					super.setBackground(table.getSelectionBackground());
				}
			}
			else
			{
				if( found )
				{
					setForeground(Color.red);
					setBackground(table.getBackground());
				}
				else
				{
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}
			}
			return this;
		}
	}	

	/**
	 * The cell value must be an Integer; it is used as the combo index, so -1 shows no selection.
	 */
	class ComboBoxCellRenderer extends JComboBox implements TableCellRenderer
{
    public ComboBoxCellRenderer(String items[]) {
        super(items);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, 
        boolean isSelected, boolean hasFocus, int row, int column) 
    {
        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
		else
		{
        	setForeground(table.getForeground());
        	setBackground(table.getBackground());
        }
		setSelectedIndex( ((Integer) value).intValue() );
        return this;
    }
};
	/**
	 * The value argument is ignored, so editing opens on the item last chosen in this shared combo
	 * box rather than on the cell's type.
	 */
	class ComboBoxCellEditor extends DefaultCellEditor
{
    JComboBox combobox;

	public ComboBoxCellEditor( JComboBox combobox )
	{
		super( combobox );
		this.combobox = combobox;

	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) 
	{
		return combobox;
	}


};

}
