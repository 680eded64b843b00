/*
 * Keeps a table of String cells (elements) and per-column metadata (fields) in arrays that have
 * spare capacity. rowcount and fieldcount mark the used part, and the arrays grow by fixed steps.
 * The insert and delete methods shift rows or columns and call modelChanged, which sets the
 * modified flag and refreshes the window title. The cell and field setters mark a change only
 * after trackChanges has been called. The print getters consult the window's printflag and the
 * editor table's selected rows to decide between all rows and the selected ones.
 */
package britelor;

import java.text.Collator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class DuraDBModel{

    static ResourceBundle res = DuraDBResourceBundle.getBundle();
    /**
     * Type codes stored in DBField.type and written unchanged into the XML type attribute.
     */
    public static int TEXT=0;
    public static int IMAGE=1;
    public static int BARCODE=2;

    private final static boolean DEBUG = false;
    
    public DuraDBWindow mainwindow;
    public int rowcount;
    public int fieldcount;

    public String[][] elements;
    public DBField[] fields;

    /**
     * ACTUALROWS and ACTUALCOLS are the allocated sizes; each growth step adds DEFAULTROWS or
     * DEFAULTCOLS to them.
     */
    protected int DEFAULTROWS=5;
    protected int ACTUALROWS=DEFAULTROWS;
    protected int DEFAULTCOLS=5;
    protected int ACTUALCOLS=DEFAULTCOLS;

    public boolean modified = false;
    public String DBname = res.getString("Untitled");

    /**
     * Stays false until trackChanges is called; until then, setValueAt, setFieldName and
     * setFieldType never mark the model modified.
     */
    private boolean readyfortrackchanges=false;

    Locale loc = Locale.getDefault();
    /**
     * Locale-aware comparison used by sort, so rows are ordered by the default locale's rules
     * rather than by raw character codes.
     */
    Collator coll = Collator.getInstance(loc);

    public DuraDBModel(DuraDBWindow mainwindow) {
        super();
        this.mainwindow = mainwindow;
        fields= new DBField[DEFAULTCOLS];
        rowcount = 0;
        fieldcount = 0;
        elements = new String[DEFAULTROWS][DEFAULTCOLS];
    }


    /**
     * Inserts an empty row after index row. For example, with rowcount 3 and row 0, rows 2 and 1
     * move to 3 and 2, row 1 is cleared and rowcount becomes 4. In an empty model the new row
     * always goes to index 0.
     */
    public void plusrow(int row){
        // Capacity is checked first because the shift below writes into index rowcount.
        if (rowcount == ACTUALROWS){
            enlargearrayvertical();
        }
        for (int i=rowcount; i>row+1; i--){
            copyrow(elements[i-1], elements[i]);
        }
        if (rowcount != 0){
            for (int j=0; j<fieldcount; j++){
                elements[row+1][j] = "";
            }
        }
        else{
            for (int j=0; j<fieldcount; j++){
                elements[rowcount][j] = "";
            }
        }
        rowcount++;
        modelChanged(true);
    }

    /**
     * Grows right after the count reaches capacity, so one spare row always stays free. The new
     * row's cells are set empty, so a cell that no value reaches reads "".
     */
    public void increaserow(){
        for (int j=0; j<fieldcount; j++){
            elements[rowcount][j] = "";
        }
        rowcount++;
        if (rowcount == ACTUALROWS){
            enlargearrayvertical();
        }
    }

    /**
     * Removes the inclusive range start..end. For example, with rowcount 6, start 1 and end 2,
     * rows 3, 4 and 5 are copied to 1, 2 and 3, and rowcount becomes 4. A range that ends at the
     * last row is simply cut off.
     */
    public void minusrow(int start, int end){
        if (end == (rowcount -1) ){
            rowcount = start;
        }
        else{
            for (int i=1; end+i <rowcount; i++){
                copyrow(elements[end+i], elements[start+i-1]);
            }
            rowcount -= end-start+1;
        }
        modelChanged(true);
    }


	// "array list":
	public void enlargearrayvertical(){
	    // Only the used rows are copied, so every slot from rowcount upward holds null cells.
	    ACTUALROWS +=DEFAULTROWS;
	    String[][] opt= new String[ACTUALROWS][ACTUALCOLS];

	    for (int i=0; i<rowcount; i++){
			copyrow(elements[i], opt[i]);
		}
	    elements = opt;
	}



	/**
	 * Widens both the cell grid and fields by DEFAULTCOLS, copying only the cells and field
	 * entries that are in use.
	 */
	public void enlargearrayhorizontal(){
	    ACTUALCOLS +=DEFAULTCOLS;

	    String[][] opt= new String[ACTUALROWS][ACTUALCOLS];

	    for (int i=0; i<rowcount; i++){
		for (int j=0; j<fieldcount; j++){
		    opt[i][j]=elements[i][j];
		}
	    }
	    elements = opt;

        DBField[] cnames = new DBField[ACTUALCOLS];
	    for (int j=0; j<fieldcount; j++){
		cnames[j]=fields[j];
	    }
	    fields = cnames;
	}

	protected void copyrow(String[] sourcerow, String [] destrow){
	    for (int j=0; j<fieldcount; j++){
	    	destrow[j]=sourcerow[j];
	    }
	}



	/**
	 * Removes columns start..end inclusive from every row and from fields. For example, with
	 * fieldcount 5, start 1 and end 2, columns 3 and 4 move to 1 and 2, and fieldcount becomes 3.
	 */
	public void minusfield(int start,int end){
	    if (end == (fieldcount -1) ){
		fieldcount = start;
	    }
	    else{
		for (int i=0; i<rowcount; i++){
		    for (int j=0; end+j+1 <fieldcount; j++){
			elements[i][start+j] = elements[i][end+j+1];
		    }
		}
		for (int j=0; end+j+1 <fieldcount; j++){
		    fields[start+j] = fields[end+j+1];
		}
		fieldcount -= end-start+1;
	    }
        modelChanged(true);
	}


	public void plusfield(int col){
	    if (fieldcount == 0) { fields[fieldcount]= new DBField(); }

	    // Capacity is checked before shifting because the shift writes into index fieldcount; a
	    // col of -1 inserts the new column at index 0.
	    if (fieldcount == ACTUALCOLS){
		enlargearrayhorizontal();
	    }

	    for (int i=0; i<rowcount; i++){
		for (int j=fieldcount; j>col+1; j--){
		    elements[i][j] = elements[i][j-1];
		}
	    }
	    for (int i=0; i<rowcount; i++){
		elements[i][col+1] = "";
	    }
	    for (int j=fieldcount; j>col+1; j--){
		fields[j] = fields[j-1];
	    }
	    fields[col+1] = new DBField();
	    fieldcount++;
        modelChanged(true);
	}


	/**
	 * Appends a column at the end without clearing its cells and without marking the model
	 * modified.
	 */
	public void increasefields(){
	    if (fieldcount == ACTUALCOLS){
		enlargearrayhorizontal();
	    }
	    fields[fieldcount] = new DBField();
	    fieldcount++;
	}

    protected class DBField {
        String name="";
        int type=TEXT;
        public DBField(){
            super();
        }
        protected String getName(){
            return name;
        }
        protected void setName(String name){
            this.name = name;
        }
        protected int getType(){
            return type;
        }
        protected void setType(int type){
            this.type = type;
        }
    }

    /**
     * Writes the numbered dbfieldN definitions with their type codes first, then one row element
     * per row with fieldN children. For example, the first text column gives <dbfield1 type="0">.
     * Names and cells pass through XMLEncoder.encode; the ISO-8859-1 declaration is only text in
     * the returned String.
     */
    public String toXML(){
		StringBuffer result = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
        result.append("<root>\n");
        for(int j=0; j<fieldcount; j++){
	        result.append("    <dbfield"+(j+1)+" type=\""+getFieldType(j)+"\">\n      ");
            result.append(XMLEncoder.encode(fields[j].getName()));
	        result.append("\n    </dbfield"+(j+1)+">\n");
	    }
        for(int i=0; i<rowcount; i++){
	    	result.append("  <row>\n");
	    	for(int j=0; j<fieldcount; j++){
	            result.append("    <field"+(j+1)+">\n      ");
                result.append(XMLEncoder.encode(elements[i][j]));
				result.append("\n    </field"+(j+1)+">\n");
			}
			result.append("  </row>\n");
        }
		result.append("</root>\n");
		return result.toString();
	}

    public void modelChanged(boolean changed){
        this.modified=changed;
        mainwindow.setTitle();
    }

	/**
	 * Stops at the first null or whitespace-only name, shows the two-line message once and returns
	 * true.
	 */
	public boolean emptyfieldnames() {
	    boolean result=false;
        
	    for(int i=0;i<fieldcount;i++){
	    	if(fields[i].getName()==null || fields[i].getName().trim().equals("") ){
				result=true;
                String[] amessage=new String[2];
                amessage[0]=res.getString("Datenbank_ist");
                amessage[1]=res.getString("Es_gibt_nicht");
                JOptionPane.showMessageDialog(mainwindow,amessage);
				break;
			}
	    }
	    return result;
	}


    public int getFieldsCount(){
        return fieldcount;
    }

    public int getRowsCount(){
        // In PRINTALL mode this counts all rows; otherwise it counts the editor table's selected
        // rows.
        if(mainwindow.printflag==mainwindow.PRINTALL)
            return rowcount;
        else{
            return mainwindow.editor.table.getSelectedRows().length;
        }
    }

    
    public String getFieldName(int n){
        return fields[n].name;
    }

    public void setFieldName(String name,int n){
        if(readyfortrackchanges) modelChanged(true);
        fields[n].name=name;
    }

    public int getFieldType(int n){
        return fields[n].type;
    }

    public void setFieldType(int type,int n){
        if(readyfortrackchanges) modelChanged(true);
        fields[n].type=type;
    }


    public String[] getFieldNames(){
        String[] fnames=new String[fieldcount];
	for(int i=0; i<fieldcount; i++){
    	    fnames[i] = getFieldName(i);
	}
	return fnames;
    }

    public String getValue(int row,int col){
        // Out-of-range indices return null instead of throwing.
        if (row >= 0 && row < rowcount && col >= 0 && col < fieldcount) {
            return elements[row][col];
        } else {
            return null;
        }
    }
    
    public String getValueFromPrintSet(int row,int col){
        // In PRINTSELECTED mode, row indexes the selection and is mapped through sel; in any other
        // mode it is used directly and without a bounds check.
        if(mainwindow.printflag==mainwindow.PRINTSELECTED){
            int[] sel = mainwindow.editor.table.getSelectedRows();
            if (row >= 0 && row < sel.length && col >= 0 && col < fieldcount) {
                return elements[sel[row]][col];

            } else {
                return null;
            }
        } else{
            return elements[row][col];
        }
    }

    public int getPrintSetLength(){
        if(mainwindow.printflag==mainwindow.PRINTSELECTED){
            return mainwindow.editor.table.getSelectedRows().length;
        } else{
            return rowcount;
        }
    }
    
    public String[][] getRows(){
        // Replaced in both branches. The result is a fresh array with null cells turned into "",
        // and selected rows keep the table's selection order.
        String[][] result={{""}};
        
        if(mainwindow.printflag==mainwindow.PRINTALL){
            result= new String[rowcount][fieldcount];
            for(int i=0; i<rowcount; i++) {
                for(int j=0; j<fieldcount; j++){
                    result[i][j]= elements[i][j] == null ? "" : elements[i][j];
                }
            }
        } else {
            int[] sel = mainwindow.editor.table.getSelectedRows();
            result= new String[sel.length][fieldcount];
            
            for(int i=0; i<sel.length; i++) {
                for(int j=0; j<fieldcount; j++){
                    result[i][j]= elements[sel[i]][j] == null ? "" : elements[sel[i]][j];
                }
            }
        }
        return result;
    }



    public void setValueAt(String str,int row, int col) {
        if(readyfortrackchanges) modelChanged(true);
        // No bounds check is done here: row and col must lie inside the allocated array.
        elements[row][col]=str;
    }

    public void trackChanges(){
        readyfortrackchanges=true;
    }
    
    /**
     * Bubble sort on one column that swaps whole row arrays and repeats passes until one makes no
     * swap. Equal values never swap, so the sort is stable, and it does not mark the model
     * modified.
     */
    public void sort(int fieldnumber){
        boolean getauscht=true;
        while(getauscht){
            getauscht=false;
            for(int i=0;i<rowcount-1;i++){
                if(coll.compare(elements[i][fieldnumber],elements[i+1][fieldnumber])>0){
                    String[] tmp=elements[i];
                    elements[i]=elements[i+1];
                    elements[i+1]=tmp;
                    getauscht=true;
                }
            }
        }
    }
    
}
