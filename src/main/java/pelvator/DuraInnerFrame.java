/*
 * Wraps one DuraElement in a transparent Swing panel and handles its stacking order, active or
 * inactive border, rotation and zoom, and mouse-driven moving and resizing. Each frame keeps two
 * sets of bounds: the displayed location and size, and the original fields, which hold the
 * unrotated and unzoomed rectangle relative to the format. twix turns the originals into displayed
 * bounds using format.winkel, its own winkel and format.zoom, and untwix writes displayed bounds
 * back into the originals. The nested mouse adapter sorts the pointer into one of nine zones, sets
 * the matching cursor and moves or resizes the frame on drag, then calls untwix so the originals
 * follow. toFront, toBack, oneToFront and oneToBack change the JLayeredPane position and
 * format.sortedFrameList together, with the list running from back to front.
 */
package pelvator;

import britelor.DuraDBModel;
import britelor.DuraDBWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputAdapter;

/**
 * Ein InnerFrame ist ein rechteckiger Bereich, der sein Positions-, Fokus-
 * und Rahmenverhalten selbststaendig regelt. Auf einem InnerFrame befindet 
 * sich ein DuraElement.
 */
public class DuraInnerFrame extends JPanel implements Cloneable, Serializable {
   /**
    * Turns on the console traces in setActive and in the mouse handlers; when false they print
    * nothing.
    */
   private static boolean DEBUG = false;
   private static int n = 0;
// Elternobjekt DuraFormat
   public DuraFormat format;
   /**
    * Set to this in the constructor; the nested adapter reaches the frame and its cursor and
    * border through owner.self.
    */
   DuraInnerFrame self;
// JPanel auf dem das DuraElement enthalten ist
   public DuraElement element;
   /**
    * Holds the element at CENTER and receives the mouse listeners, so every mouse event has
    * coordinates relative to this inner panel.
    */
   public JPanel m_contentPanel;
   private boolean istext = false; // text oder image
   /**
    * Compared with "text" and "picture" in setActive and mouseEntered; equals is called on it
    * there, so it must be set before the frame is activated or hovered during a database drag.
    */
   public String contenttype;
   Insets originalmargin; // Seitenraender
   /**
    * twix and untwix(int) reduce values of 360 or more modulo 360; only 0, 90, 180 and 270 change
    * the bounds.
    */
   public int winkel=0; // Drehungswinkel in Grad (0,90,180,270)
   /**
    * The four original fields are read by twix and overwritten by untwix; changing them through
    * the setters does not move the panel until twix runs.
    */
   public int originalwidth=0; // Breite wenn gedreht ist winkel=0
   public int originalheight=0; // Hoehe
   public int originalxpos=0; // x-Koordinate der linken oberen Ecke bei winkel=0
   public int originalypos=0;

// Standardrahmen im nicht BorderLayout-Alignment-Zustand
   public Border inactiveborder=new LineBorder(Color.gray,1);

// Rahmen und Eckenfarbe im BorderLayout-Alignment-Zustand
   public Border activeborder=new LineBorder(new Color(13,145,213),2);

// der gwaehlte Rahmen zum aktuellen Zeitpunkt
   public Border regularborder=inactiveborder;
   public String name;
// Rahmen wird bei Drag-and-Drop aus zentrierter Datenbanktabelle angezeigt
   public LineBorder dbselectedborder=new LineBorder(Color.red,2);

   // Konstruktor (ein default Konstruktor existiert damit nicht)
   public DuraInnerFrame(DuraFormat format){
      // The mouse listener and gray border are added only when format.sortedFrameList already
      // exists; without it the frame has no border and ignores the mouse.
      super();
      this.format=format;
      self=this;
	  setLayout(new BorderLayout());
	  m_contentPanel = new JPanel();
      m_contentPanel.setLayout( new BorderLayout() );
// wenn Inhalte gesetzt werden MausListener einrichten
    if(format.sortedFrameList!=null) {
		// The frame is passed as both owner and inf, so inside the adapter owner and m_if are the
		// same object.
		DuraInnerFrameMouseAdapter listener=new DuraInnerFrameMouseAdapter(this,this);
		m_contentPanel.addMouseListener(listener);
  	    m_contentPanel.addMouseMotionListener(listener);
	    setBorder( inactiveborder );
		regularborder= inactiveborder;
    }
// Hintergrundfarbe transparent
      m_contentPanel.setOpaque(false);
      // Both panels are non-opaque, so the page behind shows through wherever the element does not
      // paint.
      setOpaque(false);
      add(m_contentPanel,BorderLayout.CENTER);

   }

   // Content-Typ des Elements wird gesetzt
   public void setContentType(String ct){ contenttype=ct; }

   // Content-Typ des Elements wird zurueckgegeben
   public String getContentType(){ return contenttype; }

   // dieses DuraInnerFrame wird ganz nach vorn an erste Stelle gestellt
   public void toFront(boolean changeZorder){
	   ((JLayeredPane)this.getParent()).moveToFront(this);
	   if(changeZorder) {
		   format.sortedFrameList.remove(this);
		   format.sortedFrameList.add(this);
	   }
   }

   // dieses DuraInnerFrame wird ganz nach hinten an unterste Stelle gestellt
   public void toBack(){
	// jetzig groesster Index-1, da letztes die Seite
	 int new_pos = (((JLayeredPane)this.getParent()).getComponentCount()-2);
     ((JLayeredPane)this.getParent()).setPosition(this,new_pos); // 0>unterer Rand,组件最底层
     format.sortedFrameList.remove(this);
     format.sortedFrameList.add(0,this);
   }

   // dieses DuraInnerFrame wird um eins nach vorn gestuft
   public boolean oneToFront(){
	   // In a JLayeredPane a lower position is nearer the front, so moving forward means
	   // subtracting one. A frame already at 0 gets -1 and is left unchanged. In the list it moves
	   // one index toward the end. The method returns true in both cases.
	   int new_pos = ((JLayeredPane)this.getParent()).getPosition(this)-1;
	   if ( new_pos!=-1){
       ((JLayeredPane)this.getParent()).setPosition(this,new_pos); // 0>unterer Rand, 组件最底层
	   int pos=format.sortedFrameList.indexOf(this);
       format.sortedFrameList.remove(pos);
       format.sortedFrameList.add(pos+1,this);
	   }
      return true;
   }

   // dieses DuraInnerFrame wird um eins nach hinten gestuft
   public boolean oneToBack(){
	   // Moving back adds one to the position. The step is skipped if it would reach the page's
	   // slot: with 4 components and the frame at 2, new_pos is 3, so nothing changes.
	   int new_pos = (((JLayeredPane)this.getParent()).getPosition(this)+1);
	   if ( new_pos!=(((JLayeredPane)this.getParent()).getComponentCount()-1)) {
        ((JLayeredPane)this.getParent()).setPosition(this,(((JLayeredPane)this.getParent()).getPosition(this)+1)); // 0>unterer Rand, 组件最底层
        int pos=format.sortedFrameList.indexOf(this);
        format.sortedFrameList.remove(pos);
        // Moves the frame one index toward the head of sortedFrameList, to match the layered pane
        // position.
        format.sortedFrameList.add(pos-1,this);

	   }
      return true;
   }

   /**
    * Takes the frame out of its layered pane and repaints the pane. sortedFrameList, alignset and
    * format.actualpanel are not changed here.
    */
   public void close() {
         if ( getParent() instanceof JLayeredPane) {
         JLayeredPane jlp = (JLayeredPane)getParent();
            jlp.remove(this); // das Panel
            jlp.repaint();
         }
   }

   // DuraElement wird hinzugefuegt
   public Component add(JComponent c){
      c.setOpaque(false);
      m_contentPanel.add(c,BorderLayout.CENTER);
      element=(DuraElement)c;
      element.setInnerFrame(this);
      repaint();
      return c;
   }

   // setzt die ursprugliche Position, aendert dadurch keine Anzeigeposition
    public void setOriginalLocation(int x,int y){ originalxpos=x; originalypos=y; }
    // setzt die ursprugliche Groesse, aendert dadurch keine Anzeigegroesse
    public void setOriginalSize(int width,int height){ originalwidth=width; originalheight=height; }

   /**Wenn ein Inhalt (ein EditPanel) aktiviert wird, werden alle anderen EditPanels
    * deaktiviert
    */
   public void setActive() {
      // Clears the border on every frame in sortedFrameList, including this one, and then gives
      // only this frame the blue active border. alignset is reset to hold just this frame. The
      // main window's listen flag is turned on, hidden borders are switched back on with their
      // button icons, and the element shows its controls. For "text" content the text pane's
      // controls are initialised and its text field gets the focus.
      if ( DEBUG )System.out.println("DuraInnerFrame setActive()");
      // alle anderene InnerFrames deaktivieren
      for (int i=0;i<format.sortedFrameList.size();i++){
         ((DuraInnerFrame)format.sortedFrameList.get(i)).setBorder(inactiveborder);
			((DuraInnerFrame)format.sortedFrameList.get(i)).regularborder= inactiveborder;
      }
		setBorder(activeborder);
		regularborder=activeborder;
		// in den alignset wird nur das aktuelle InnerFrame reingeschrieben
		format.alignset.clear();
		format.alignset.add(this);
		// das DuraMainFrame fuer Eingaben aktivieren und refreshen fuers Kleben
		format.manager.myDuraHauptfenster.listen=true;
      if (! format.manager.myDuraHauptfenster.bordersvisible) {
     	    format.manager.myDuraHauptfenster.bordersvisible=true;
     	    format.manager.myDuraHauptfenster.borderbutton.
                   setIcon(new ImageIcon("gifs/internal/einblenden.gif"));
     	    format.manager.myDuraHauptfenster.borderbutton.
                   setPressedIcon(new ImageIcon("gifs/internal/activated/einblenden.gif"));
	 }
// Steuerelemente einblenden
     if(element != null) element.showControls();
		// Revalidates and repaints the main window so that newly shown controls and borders are
		// laid out.
		format.manager.myDuraHauptfenster.validate();
		format.manager.myDuraHauptfenster.repaint();
// Textkoerper gehoert zum EventHandling, muss dort initialisiert werden
        if ( contenttype.equals("text") ) {
           ((DuraTextPane)element).initControls();
           ((DuraTextPane)element).control.text1.requestFocus();
        }

   }

   // ein InnerFrame wird inaktiv gesetzt
   // der Zeichenbereich wird gelassen
   public void setInactive(){
      // Does nothing when the frame list is missing. Otherwise it resets the border and removes
      // the frame from alignset; format.actualpanel is left as it is.
      if ( format.sortedFrameList!=null ) {
        setBorder(inactiveborder);
        regularborder= inactiveborder;
        format.alignset.remove(this);
      }
   }

    /**
     * These iconify methods are stubs: setIconified ignores its argument and isIconified returns
     * false.
     */
    public void setIconified(boolean b) {}

    public boolean isIconified() { return false; }

    // interne Methode zur Groessenaenderung des eingepackten JPanels
   public void twix(int twixwinkel) {
		// Normalises the angle, for example 450 becomes 90. Negative values are not normalised and
		// match none of the rotation branches below.
		if ( twixwinkel >=360) twixwinkel=twixwinkel % 360;
		winkel=twixwinkel;
		int xorigin=originalxpos;
		int yorigin=originalypos;
		int widthorigin=originalwidth;
		int heightorigin=originalheight;

    // zuerst den Vergleichswinkel von format beruecksichtiigen
    if ( format.winkel != 0) {
		// Rotates the original rectangle into the format's rotated page. For 90 degrees with
		// format.originalheight 800, originalypos 100 and originalheight 200, the frame starts at
		// x = 800-100-200 = 500 and y = originalxpos, with width and height swapped.
		if ( format.winkel==90){
      	    xorigin=format.originalheight-originalypos-originalheight;
      	    yorigin=originalxpos;
      	    widthorigin=originalheight;
      	    heightorigin=originalwidth;
		} else if ( format.winkel==180){
      	    xorigin=format.originalwidth-originalxpos-originalwidth;
      	    yorigin=format.originalheight-originalypos-originalheight;
		} else if ( format.winkel==270){
      	    xorigin=originalypos;
      	    yorigin=format.originalwidth-originalxpos-originalwidth;
      	    widthorigin=originalheight;
      	    heightorigin=originalwidth;
      	}
    }
    // alle folgenden Aktionen beruecksichtigen den twixwinkel
		// twixwinkel kann nur 0,90,180,270 sein
		int xpos=xorigin;
		int ypos=yorigin;
		int breite=widthorigin;
		int hoehe=heightorigin;
      if (twixwinkel==0) {
			// nichts tun;
      } else if (twixwinkel==90) {
// linke obere Ecke verschieben
			xpos=xpos+(breite-hoehe)/2;
			ypos=ypos-(breite-hoehe)/2;
// Breite und Hoehe tauschen
			int aux=breite;
			breite=hoehe;
			hoehe=aux;
      } else if (twixwinkel==180) {
// Position bleibt
      } else if (twixwinkel==270) {
// linke obere Ecke verschieben
			xpos=xpos+(breite-hoehe)/2;
			ypos=ypos-(breite-hoehe)/2;
// Breite und Hoehe tauschen
			int aux=breite;
			breite=hoehe;
			hoehe=aux;
	  }
	// noch Zoom beruecksichtigen
      double zoom=format.zoom;
      // Zoom is applied last, after rotation, and each value is rounded: at zoom 1.5 an x of 101
      // becomes 151.5, which rounds to 152.
      if (zoom != 1.0) {
		 xpos=(int)Math.round(xpos*zoom);
		 ypos=(int)Math.round(ypos*zoom);
		 breite=(int)Math.round(breite*zoom);
		 hoehe=(int)Math.round(hoehe*zoom);
      }
      setLocation(xpos,ypos);
		setSize(breite,hoehe);
		// The element re-lays itself out for the new bounds, so element must already be set
		// through add.
		element.twix();
   }

   /**Ruecktransformation in 0-Grad-Zustand
    */
   public void untwix() {
		// Undoes twix step by step in reverse order: first the zoom, then the frame's own
		// rotation, then the format's rotation. The result is stored in the original fields.
		int xpos=getX(); // alle Werte nach twix
		int ypos=getY();
		int breite=getWidth();
		int hoehe=getHeight();
		double zoom=format.zoom;
		if (zoom != 1.0) {
			xpos=(int)Math.round(xpos/zoom);
			ypos=(int)Math.round(ypos/zoom);
			breite=(int)Math.round(breite/zoom);
			hoehe=(int)Math.round(hoehe/zoom);
				
		}
// bisherigen Drehwinkel ruecksetzen
		if (winkel==0) {
			// nichts tun
		} else if (winkel==90 ) {
// linke obere Ecke verschieben
			xpos=xpos+(breite-hoehe)/2;
			ypos=ypos-(breite-hoehe)/2;
			int aux=breite;
			breite=hoehe;
			hoehe=aux;
      	} else if (winkel==180) {
			// nichts tun
      	} else if (winkel==270) {
// linke obere Ecke verschieben
			xpos=xpos+(breite-hoehe)/2;
			ypos=ypos-(breite-hoehe)/2;
			int aux=breite;
			breite=hoehe;
			hoehe=aux;
		}
// ether-Koordinaten mit Bezug auf format berechnen und speichern
		int etherxpos=xpos;
		int etherypos=ypos;
		int etherwidth=breite;
		int etherheight=hoehe;
// zuerst den Vergleichswinkel beruecksichtiigen
        if ( format.winkel==90){
			// This is the inverse of the 90 degree mapping in twix: originalxpos comes back from
			// y, and originalypos comes back as format.originalheight minus x minus the rotated
			// width.
			etherxpos=ypos;
			etherypos=format.originalheight-xpos-breite;
			etherwidth=hoehe;
			etherheight=breite;
        } else if ( format.winkel==180){
			etherxpos=format.originalwidth-xpos-breite;
			etherypos=format.originalheight-ypos-hoehe;
			etherwidth=breite;
			etherheight=hoehe;
        } else if ( format.winkel==270){
			// This is the inverse of the 270 degree mapping in twix: originalxpos =
			// format.originalwidth - y - rotated height, and originalypos = x.
			etherxpos=format.originalwidth-hoehe-ypos;
			etherypos=xpos;
			etherwidth=hoehe;
			etherheight=breite;
        }
        originalxpos=etherxpos;
        originalypos=etherypos;
        originalwidth=etherwidth;
        originalheight=etherheight;
   }

// Drehung als Resultat der GUI-Eingabe, untwix-Werte werden vorher gesetzt
    public void untwix(int winkel) {
        //Winkel mit Bezug auf format, 0,90,180,270
   		if (winkel >=360) winkel=winkel % 360;
        // The new angle is stored before untwix, so the current displayed bounds are read as
        // already rotated by that angle.
        this.winkel=winkel;
   		untwix();

    }

    // Rotation des Bildes um 90 Grad
    public void rotate(){
     // Adds 90 degrees to the current angle and lays the frame out again. From 270 the sum 360
     // becomes 0 in twix.
     twix(this.winkel+90);
    }

   /**
    * Installed on the content panel by the constructor. It handles hover feedback, drop
    * highlighting during database drags, selection on press, and move or resize on drag.
    */
   static class DuraInnerFrameMouseAdapter extends MouseInputAdapter {
      DuraInnerFrame m_if;
      /**
       * The point where the mouse was pressed, in content-panel coordinates. For moves and west or
       * north edges it stays fixed as the grab offset; for east and south edges it is reset after
       * each accepted step.
       */
      int m_XDifference, m_YDifference;
      /**
       * m_dragging is true from a press without Ctrl until release. realdragging is true only
       * after a drag step has run, so a plain click does not mark the document modified.
       */
      boolean m_dragging,realdragging;
      protected int abstand; // Breite des Rand
      protected int zweiterabstand; // Breite des Randes plus Eckenbereich
      protected int zustand; // 1: links oben, 2: links unten, 3: links 4: drin
                               // 5: rechts oben, 6: rechts unten, 7: rechts
                               // 8: oeben, 9: unten
    public DuraInnerFrameMouseAdapter(DuraInnerFrame owner,DuraInnerFrame inf){
        super();
        this.owner=owner;
        realdragging=false;
        // The edge band is 6 pixels wide and corner detection reaches 8 pixels.
        abstand=6;
        zweiterabstand=8;
        zustand=0;
        m_if=inf;
    }

	public void mouseEntered(MouseEvent e) {
		// The database window is looked up before the listen check, through the showing panel's
		// main window.
		DuraDBWindow dbwin= owner.format.manager.showingpanel.hauptfenster.dbwindow;
      if ( ! owner.format.manager.myDuraHauptfenster.listen ) return;
      if ( DEBUG )System.out.println("mouseEntered x="+e.getX()+", y="+e.getY());
      // Only the active frame shows resize cursors; every other frame shows the default cursor.
      if ( owner.format.actualpanel==m_if)
         setState(e);
      else
          owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // While a row is being dragged from the database viewer, a text frame accepts TEXT fields
      // and a picture frame accepts IMAGE fields. A matching frame saves its border in
      // regularborder, shows a red border, a hand cursor and becomes the drop target
      // dbselectedpanel.
      if (owner.format.manager.showingpanel.hauptfenster.dbwindow!=null &&
          owner.format.manager.showingpanel.hauptfenster.dbwindow.viewer.mousedown) {
          if ( owner.self.contenttype.equals("text") &&
                dbwin.model.getFieldType(dbwin.viewer.draggedrownumber)==DuraDBModel.TEXT
               ||
               owner.self.contenttype.equals("picture") &&
                    dbwin.model.getFieldType(dbwin.viewer.draggedrownumber)==DuraDBModel.IMAGE
             ) {
             owner.regularborder=owner.self.getBorder(); //  alten regularborder sichern
             owner.self.setBorder(owner.dbselectedborder);
             owner.format.manager.showingpanel.dbselectedpanel=owner.self;
             owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          }
      }

	}

	/**
	 * Puts back the border saved in regularborder, clears the drop target and resets the cursor.
	 */
	public void mouseExited(MouseEvent e) {
      if ( ! owner.format.manager.myDuraHauptfenster.listen ) return;
      if ( DEBUG )System.out.println("mouseExited x="+e.getX()+", y="+e.getY());
      if (!m_dragging) owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      owner.self.setBorder(owner.regularborder);
      owner.format.manager.showingpanel.dbselectedpanel=null;
      owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void mouseMoved(MouseEvent e) {
      if ( ! owner.format.manager.myDuraHauptfenster.listen ) return;
      if ( DEBUG )System.out.println("mouseMoved x="+e.getX()+", y="+e.getY());
      if ( owner.format.actualpanel==m_if)
         setState(e);
      else
         owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // Koordinaten des aktuellen Maus-Click im coordinfo anzeigen mm
      owner.format.setCoordinfo(owner.getX()+e.getX(),owner.getY()+e.getY());
	}


    /**Setzt die Resize-Zustaende.
     *
     */
    protected void setState(MouseEvent e) {
      // The zone is not recomputed during a drag, so the drag keeps the cursor and zone it started
      // with.
      if ( m_dragging ) return;
      // kein Resizen wenn Ctrl-Taste gedrueckt ist
      if ( owner.format.ctrlKeyPressed) {
        // Ctrl held means zone 0, which gives the default cursor and turns mouseDragged into a
        // no-op.
        zustand=0;
        setCursor();
        return;
      }
      // Abstand zurechnen da mit owner.getSize().width-4 gearbeitet wird
      int w = owner.getSize().width - 4;
      int h = owner.getSize().height - 4;
      int x = e.getX();
      int y = e.getY();

      if ( x < zweiterabstand ) {
         if ( x < abstand ) {
            //Westen
            if(y < zweiterabstand){
					//Nordwesten
					zustand=1;
               setCursor();
					return;
            }
            if(y > h - zweiterabstand){
					//Suedwesten
					zustand=2;
               setCursor();
					return;
            }
            //Rest vom Westen
				zustand=3;
            setCursor();
				return;
         }
         // In the 6-8 pixel band the west side has no pure north or south zone, so top and bottom
         // fall back to the corner zones 1 and 2.
         if (y < abstand){
					//Norden
					zustand=1;
               setCursor();
					return;
         }
         if (y > h - abstand) {
					//Sueden
					zustand=2;
               setCursor();
					return;
         }
         zustand=4;
         setCursor();
			return;
      }
      if (x > w - zweiterabstand) {
         if (x > w - abstand) {
            //Osten
            if (y < zweiterabstand) {
					//Nordosten
					zustand=5;
               setCursor();
					return;
            }
            if (y > h - zweiterabstand) {
					//Suedosten
					zustand=6;
               setCursor();
					return;
            }
            //Rest vom Osten
				zustand=7;
            setCursor();
				return;
         }
         // The east side mirrors the west: corners are 5 and 6, the pure edge is 7, and the band
         // between 6 and 8 pixels uses 5 and 6 near the top and bottom.
         if (y < abstand) {
				zustand=5;
            //Norden
            setCursor();
				return;
         }
         if (y > h - abstand) {
            //Sueden
				zustand=6;
            setCursor();
				return;
         }
         zustand=4;
         setCursor();
			return;
      }
      // The middle strip has only the top edge (8), the bottom edge (9) and the move zone (4).
      if (y < abstand) {
         //Norden
			zustand=8;
         setCursor();
			return;
       }
       if (y > h - abstand) {
         //Sueden
			zustand=9;
         setCursor();
			return;
       }
       zustand=4;
       setCursor();
       return;
	}

      /**
       * Smallest width and height a resize may produce. The bounds checks also keep 16 pixels of
       * the frame inside the desktop.
       */
      private static final int MINSIZE = 16;
      private final DuraInnerFrame owner;

	public void mouseDragged(MouseEvent e) {
      if ( ! owner.format.manager.myDuraHauptfenster.listen ) return;
        if ( DEBUG )System.out.println("mouseDragged");
        owner.format.setCoordinfo(owner.getX()+e.getX(),owner.getY()+e.getY());
    	if (m_dragging) {
            realdragging=true;
            // Each case computes a new rectangle from how far the event has moved from the stored
            // anchor, and applies it only if the size is at least MINSIZE and 16 pixels of the
            // frame stay on the desktop.
            int formatwidth=owner.format.desktop.getWidth();
            int formatheight=owner.format.desktop.getHeight();
    	    int x = owner.getX();
    	    int y = owner.getY();
    	    int oldwidth = owner.getWidth();
    	    int oldheight = owner.getHeight();
    	    switch (zustand){
    	       case 1: //Nordwesten
    	         oldwidth = oldwidth - e.getX() + m_XDifference;
    	         oldheight = oldheight - e.getY() + m_YDifference;
    	         // For a west or north edge the content panel moves with the frame, so the anchor
    	         // keeps pointing at the same grab spot and needs no update. Width 100, anchor 5,
    	         // event at -5 gives width 110 with x moved 10 to the left.
    	         x = e.getX() - m_XDifference + owner.getX();
    	         y = e.getY() - m_YDifference + owner.getY();
    	         if(oldwidth >= MINSIZE && oldheight >= MINSIZE && x + oldwidth - 16 >=0 &&
    	            y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight - 16) {
			        m_if.setLocation(x,y);
    	            m_if.setSize(oldwidth,oldheight);
						  // untwix stores the new bounds in the originals, and element.twix
						  // re-lays out the resized content.
						  owner.untwix();
						  owner.element.twix();
						  m_if.validate();
                 }
    	         break;
    	       case 2: //Suedwesten
    	         oldwidth = oldwidth - e.getX() + m_XDifference;
    	         oldheight = oldheight + e.getY() - m_YDifference;
    	         x = e.getX() - m_XDifference + owner.getX();
    	         if(oldwidth >= MINSIZE && oldheight >= MINSIZE && x + oldwidth - 16 >=0 &&
    	            y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight - 16) {
			        m_if.setLocation(x,y);
    	            m_if.setSize(oldwidth,oldheight);
    	            // The top edge stays fixed here because y keeps the frame's current y. Only
    	            // the vertical anchor moves with the bottom edge.
    	            m_YDifference = e.getY();
						  owner.untwix();
						  owner.element.twix();
						  m_if.validate();
                 }
    	         break;
    	       case 3: //Westen
    	         oldwidth = oldwidth - e.getX() + m_XDifference;
    	         x = e.getX() - m_XDifference + owner.getX();
    	         if(oldwidth >= MINSIZE && oldheight >= MINSIZE && x + oldwidth - 16 >=0 &&
    	            y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight - 16) {
			        m_if.setLocation(x,y);
    	            m_if.setSize(oldwidth,oldheight);
						  owner.untwix();
						  owner.element.twix();
						  m_if.validate();
                 }
    	         break;
    	       case 4: //Vollzustand
    	         // Moving keeps the grab offset: pressed at (10,10) and dragged to (25,12), a
    	         // frame at (100,50) moves to (115,52). Its size does not change, so only untwix
    	         // runs.
    	         x = e.getX() - m_XDifference + x;
    	         y = e.getY() - m_YDifference + y;
              if(DEBUG) System.out.println("DuraInnerFrame mouseDragged: x: "+x+", y: "+y+
                            ", formatwidth="+oldwidth+", formatheight="+oldheight);
    	         if(x + oldwidth - 16 >= 0 && y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight -16){
			        m_if.setLocation(x,y);
						  owner.untwix();
    	         }
    	         break;
    	       case 5: //Nordosten
    	         oldwidth = oldwidth + e.getX() - m_XDifference;
    	         oldheight = oldheight - e.getY() + m_YDifference;
    	         y = e.getY() - m_YDifference + owner.getY();
    	         if(oldwidth >= MINSIZE && oldheight >= MINSIZE && x + oldwidth - 16 >=0 &&
    	            y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight - 16) {
			        m_if.setLocation(x,y);
    	            m_if.setSize(oldwidth,oldheight);
    	            m_XDifference = e.getX();
						  owner.untwix();
						  owner.element.twix();
						  m_if.validate();
                 }
    	         break;
    	       case 6: //Suedosten
    	         // The right and bottom edges follow the pointer, and the anchor moves to the
    	         // current point after each step. Width 100 with anchor 95 and event at 105 gives
    	         // 110, and the anchor becomes 105.
    	         oldwidth = oldwidth + e.getX() - m_XDifference;
    	         oldheight = oldheight + e.getY() - m_YDifference;
    	         if(oldwidth >= MINSIZE && oldheight >= MINSIZE && x + oldwidth - 16 >=0 &&
    	            y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight - 16) {
    	            m_if.setSize(oldwidth,oldheight);
    	            m_XDifference = e.getX();
    	            m_YDifference = e.getY();
						  owner.untwix();
						  owner.element.twix();
						  m_if.validate();
                 }
    	         break;
    	       case 7: //Osten
    	         oldwidth = oldwidth + e.getX() - m_XDifference;
    	         if(oldwidth >= MINSIZE && oldheight >= MINSIZE && x + oldwidth - 16 >=0 &&
    	            y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight - 16) {
    	            m_if.setSize(oldwidth,oldheight);
    	            m_XDifference = e.getX();
    	            m_YDifference = e.getY();
						  owner.untwix();
						  owner.element.twix();
						  m_if.validate();
                 }
    	         break;
    	       case 8: // Norden
    	         oldheight = oldheight - e.getY() + m_YDifference;
    	         y = e.getY() - m_YDifference + owner.getY();
    	         if(oldwidth >= MINSIZE && oldheight >= MINSIZE && x + oldwidth - 16 >=0 &&
    	            y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight - 16) {
			        m_if.setLocation(x,y);
    	            m_if.setSize(oldwidth,oldheight);
						  owner.untwix();
			           owner.element.twix();
						  m_if.validate();
                 }
    	         break;
    	       case 9: // Sueden
    	         oldheight = oldheight + e.getY() - m_YDifference;
    	         if(oldwidth >= MINSIZE && oldheight >= MINSIZE && x + oldwidth - 16 >=0 &&
    	            y + oldheight - 16 >= 0 && x < formatwidth - 16 && y < formatheight - 16) {
    	            m_if.setSize(oldwidth,oldheight);
    	            m_XDifference = e.getX();
    	            m_YDifference = e.getY();
						  owner.untwix();
						  owner.element.twix();
						  m_if.validate();
                 }
    	         break;
    	    }
    	}
	}

    /**Setzt aufgrund des Zustandes den Cursor.
     *
     */
    protected void setCursor() {
    	// Maps each zone to the matching resize cursor, 4 to the move cursor, and 0 or any other
    	// value to the default cursor.
    	switch (zustand) {
    		case 1:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
    	        return;
    		case 2:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
    	        return;
    		case 3:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
    	        return;
    		case 4:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    	        return;
    		case 5:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
    	        return;
    		case 6:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
    	        return;
    		case 7:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    	        return;
    		case 8:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
    	        return;
    		case 9:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
    	        return;
    		default:
    	        owner.self.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	        return;
    	}
	}

	/**
	 * Clicks are ignored; selection happens in mousePressed.
	 */
	public void mouseClicked(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
      if ( ! owner.format.manager.myDuraHauptfenster.listen ) return;
            if ( DEBUG ) System.out.println("mousePressed");
    	    // A press without Ctrl stores the anchor, starts a drag and makes this frame the only
    	    // active one, after deactivating the previous actualpanel.
    	    if (! owner.format.ctrlKeyPressed) {
    			m_XDifference = e.getX();
    			m_YDifference = e.getY();
    			m_dragging = true;
    
				// alle anderen deaktivieren
				if (owner.format.actualpanel!=null) owner.format.actualpanel.setInactive();
    			owner.format.actualpanel=owner.self;
      			owner.setActive();
    	    }
             // mit Ctrl-Taste: InnerFrame in den alignset aufnehmen oder daraus entfernen
             else {
                // With Ctrl, a frame other than the active one is added to or removed from
                // alignset; the blue border marks membership and setInactive removes it.
                if ( m_if !=  owner.format.actualpanel) {
                   if ( owner.format.alignset.contains(m_if) ) {
                     m_if.setInactive();
                   } else {
                     owner.regularborder=owner.activeborder;
                     m_if.setBorder(owner.regularborder);
                     owner.format.alignset.add(m_if);
                   }
                }
    		}
    }

	public void mouseReleased(MouseEvent e) {
        if ( ! owner.format.manager.myDuraHauptfenster.listen ) return;
        if ( DEBUG )System.out.println("mouseReleased");
    
    	// The zone is recomputed on release because the pointer may now be over a different part
    	// of the frame.
    	if (m_dragging){
    	    m_dragging = false;
				if (owner.format.actualpanel==m_if) setState(e);
    	    }
    	// The document is marked modified only if at least one drag step ran during this press.
    	if (realdragging) {
    	    owner.format.manager.showingpanel.doc.documentModified(true);
    	    realdragging=false;
    	}
	}
}

}
