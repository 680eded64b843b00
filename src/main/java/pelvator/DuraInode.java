package pelvator;

/**
 * One format record read from a format element; every field defaults to zero or an empty string
 * when its element is absent.
 */
public class DuraInode
{
	// data of one formatinode of the input file
	public int artno=0;
	public int zweiteartno=0;//art. no. of deckblatt or ruecken
	public int hauptgruppe=0;
	public int untergruppe=0;
	public double randoben=0;
	public double randlinks = 0;
	public int formatheight = 0;
	public int formatwidth = 0;
	public int posklapper = 0;
	public double distrechts = 0;//distance of formatside from paperside
	public double distunten = 0;//distance of formatside from paperside
	public int paperheight = 0;
	public int paperwidth = 0;
	public String paperorientation="";
	public int programmorientation=0; //orientation of format to be printed (in relation FZ)
	public int noprintstart =0;// cm count of black border of format
	public int noprintend =0;//cm count of black border of format
	public int colourcolcount =0;//number of columns not to be colour printed
	public int spaltenanzahl =0;
	public int reihenanzahl =0;
	public String picseite="";
	public String piceinzel= ""; //picname of single formatform
	public String piceinzelrot= "";
	public String piceinzelgelb= "";
	public String piceinzelgruen= "";
	public String piceinzelblau= "";
	public String piceinzelschwarz= "";
	public String picrueckseite="";
	public String beschreibung = "";

	// helpfields for alternative definition of deckblatt-reduced-format
	public int db_compheight;
	public int db_compwidth;
	public int db_compcount;
	public double db_comptop;
	public double db_compleft;
	
	/**
	 * Copies field by field; the db_ fields are left out, so a copy of a reduced inode starts with
	 * them at zero.
	 */
	public DuraInode copyInode()
	{
		DuraInode target = new DuraInode();
		target.artno=artno;
		target.beschreibung=beschreibung;
		target.colourcolcount=colourcolcount;
		target.distrechts= distrechts;
		target.distunten = distunten;
		target.formatheight = formatheight;
		target.formatwidth = formatwidth;
		target.hauptgruppe= hauptgruppe;
		target.noprintend = noprintend;
		target.noprintstart=noprintstart;
		target.paperheight=paperheight;
		target.paperorientation=paperorientation;
		target.paperwidth=paperwidth;
		target.piceinzel=piceinzel;
		target.piceinzelblau=piceinzelblau;
		target.piceinzelgelb=piceinzelgelb;
		target.piceinzelgruen=piceinzelgruen;
		target.piceinzelrot=piceinzelrot;
		target.piceinzelschwarz=piceinzelschwarz;
		target.picrueckseite=picrueckseite;
		target.picseite=picseite;
		target.posklapper=posklapper;
		target.programmorientation=programmorientation;
		target.randlinks=randlinks;
		target.randoben=randoben;
		target.reihenanzahl=reihenanzahl;
		target.spaltenanzahl=spaltenanzahl;
		target.untergruppe=untergruppe;
		target.zweiteartno =zweiteartno;
		return target;
	}
	
	/**
	 * Only untergruppe 42 or 43 is changed: the back picture replaces piceinzel and the group
	 * becomes 999, which prepareDeckblatt still accepts.
	 */
	public void prepareAsBack()
	{
			if ((untergruppe == 42)||(untergruppe == 43))
			{
				piceinzel=picrueckseite;
				untergruppe=999;
			}
	}
	
	/**
	 * Saves the row count, format size and top and left margins into the db_ fields, then reduces
	 * the inode to one row the size of the paper with no margins. A second call overwrites the
	 * saved values with the reduced ones.
	 */
	public void prepareDeckblatt()
	{
		if ((untergruppe == 42)||(untergruppe == 43)||(untergruppe == 999)||(untergruppe == 72)||(untergruppe == 73))
		{
			db_compcount=reihenanzahl;
			reihenanzahl=1;

			db_compwidth=formatwidth;
			formatwidth=paperwidth;

			db_compheight=formatheight;
			formatheight=paperheight;

			db_comptop=randoben;
			randoben=0;

			db_compleft=randlinks;
			randlinks=0;
		}
	}
}
