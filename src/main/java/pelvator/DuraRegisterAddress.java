/*
 * Holds one address record as public string fields, each starting empty, which the XML parser
 * fills and the support dialog reads.
 */
package pelvator;

public class DuraRegisterAddress {

	public String region = "";
	public String name = "";
	public String name2 = "";
	public String name3 = "";
	public String name4 = "";
	public String street = "";
	public String zipcode = "";
	public String city = "";
	public String country = "";
	public String mail = "";
	public String phone = "";
	public String fax = "";
	public String server = "";
	public String sel_region = "";

}
