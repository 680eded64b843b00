package britelor;

import java.util.Hashtable;

/**
 * Every Main-Modul of Dura that want to communicate with the database-modul has to implement this.
 */
public interface DuraDruckVorlage
{
	/**
	 * Names of the connected fields; entries may be null or empty, and the viewer model skips
	 * those.
	 */
	public String[] getNames();
	public void connectselected(String fieldname, int fieldtype);
	public void connectactive(String fieldname, int fieldtype);
	public void disconnect(String fieldname, int fieldtype);
	public void dbselect(String fieldname);
	public void dbdeselect();
	public void removeDBWindow();
	public void insertFromDB(Hashtable items);
	public void proceedconnections(boolean flag);
}
