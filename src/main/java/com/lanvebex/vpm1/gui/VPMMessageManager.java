/*
 * Modal AWT dialog that shows a multi-line message beside a level icon, with a yes button and an
 * optional no button, and records which one the user chose. The constructor builds the panels,
 * attaches the key handler and itself as action listener to each button, then packs, centers and
 * shows the dialog. Because the dialog is modal, the final setVisible call blocks until the dialog
 * is hidden. Escape and Enter are turned into "GiveUp" and "GoAhead" commands so keys and buttons
 * share one decision path in actionPerformed, whose result the caller reads through getReply.
 */
package com.lanvebex.vpm1.gui;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageCanvas;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;

/**
 * Modal dialog showing a message with yes/no buttons
 */

public class VPMMessageManager extends Dialog implements ActionListener
{
	/**
	 * Level codes select the icon in the constructor; any other value leaves the logo null.
	 */
	public final static int WARNING = 0;
	public final static int ERROR   = 1;
	public final static int INFO    = 2; 
    CATOvalButton       _no_button = null;
    CATOvalButton   	_yes_button = null;

    
   /**
    * Localized defaults, replaced in the constructor by any non-null label passed in.
    */
   String str_yes = VPM1DriverLanguage.getWidgetsString("b_yes");
   String str_no = VPM1DriverLanguage.getWidgetsString("b_no");
    
    /**
     * Stays false unless a yes action reaches actionPerformed.
     */
    private boolean 	_reply = false;
    
    /**
     * When false the no button is never created, so _no_button stays null and actionPerformed
     * checks this flag before matching it as a source.
     */
    private    boolean _no_allowed = true;
    
    
    /**
     * Attached to every button so keyboard presses reach the same actionPerformed as clicks.
     */
    static class LBS_KeyHandler extends KeyAdapter
	{
		private final VPMMessageManager manager;
		
		LBS_KeyHandler   ( VPMMessageManager manager )
		{ this.manager = manager; }

	    public void keyPressed(KeyEvent event)
	    {
	    	switch ( event.getKeyCode() )
	    	{
	    	  case KeyEvent.VK_ESCAPE :
	    		// Escape always refuses, whichever button has focus.
	    		manager.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "GiveUp" ) );
	    	    break;
	    	  case KeyEvent.VK_ENTER :
	    		// if button, just let the button hear the action
	    	    if ( ! ( event.getSource() instanceof CATOvalButton ) )
	    	    	manager.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "GoAhead" ) );
	    	    break;
	    	}
	    }
	}

    public VPMMessageManager
    ( Frame 	parent,
      String 	title,
      String 	message,
      int		level,
      boolean 	no_allowed,
      String	yesButtonLabel,
      String	noButtonLabel)
    {
    	// The true flag makes the dialog modal, which is what lets the caller wait for a reply.
    	super(parent, true);
    	
    	_no_allowed = no_allowed;
      // Set the title
      setTitle(title);
      
      // Set background
      setBackground(PortalColors.getDialogBackground());
      
      // Set layout
      setLayout(new BorderLayout());
      
      // Create Panel with message and logo inside

      Panel mess_panel = new Panel();
      add(mess_panel, "Center");

      // Create Panel with the yes/no buttons inside
      Panel button_panel = new Panel();
      add(button_panel, "South");
      
      
      GridBagLayout grb_mess = new GridBagLayout();
      GridBagConstraints grc_mess = new GridBagConstraints();
      
      mess_panel.setLayout(grb_mess);
        
      Panel mess_sub_panel = new Panel ();
      
      Image logo = null;
      // An unknown level falls through with logo still null, and that null is handed to the canvas
      // as is.
      switch (level)
      {
      	case WARNING: 
      		logo =  ImageLoader.loadImagefromClassRoot("Resources/S_Warning.gif");
      		break;
      	case ERROR:
      		logo =  ImageLoader.loadImagefromClassRoot("Resources/S_Critical.gif");
      		break;
      	case INFO:
      		logo =  ImageLoader.loadImagefromClassRoot("Resources/S_Information.gif");
      		break;
      }
      
      // Create Image Canvas with the icon for the message level
      ImageCanvas  icon_canvas =  new ImageCanvas ();
      icon_canvas.setImage(logo);
      mess_sub_panel.add(icon_canvas);
      
      Panel text_panel = null;
      Label mess_label = null;
      text_panel = new Panel();
      
      // one label per message line, stacked vertically
      text_panel.setLayout(new BoxLayout(text_panel, BoxLayout.Y_AXIS));
      
      mess_label= null;
     // String.split drops trailing empty strings, so "a\nb\n" gives two labels, while "a\n\nb"
     // keeps an empty middle label.
     String [] msg_array = (message).split("\n");
      for (int as_msg =0; as_msg<msg_array.length;as_msg++)
              	text_panel.add(new Label(msg_array[as_msg]));
      
     // Add the text panel to the message sub-panel
      mess_sub_panel.add(text_panel);
      
      
            
    
      // One cell at 0,0 with zero weights; fill is set after this call because buildConstraints
      // leaves it untouched.
      buildConstraints(grc_mess, 0, 0, 1, 1, 0, 0);
      grc_mess.fill = GridBagConstraints.BOTH;
      grb_mess.setConstraints(mess_sub_panel, grc_mess);
      
      mess_panel.add(mess_sub_panel);
      
      
      // Create CATOvalButtons
      if (yesButtonLabel != null) str_yes = yesButtonLabel;
      if (noButtonLabel != null) str_no = noButtonLabel;
      
      // Null labels keep the localized defaults loaded into the fields.
      _yes_button = new CATOvalButton (str_yes, false);
      _yes_button.addKeyListener(new LBS_KeyHandler   ( this ));
      
      if (_no_allowed)
      {
    	  _no_button = new CATOvalButton (str_no, false);
    	  _no_button.addKeyListener(new LBS_KeyHandler   ( this ));
      }
      
      button_panel.add(_yes_button);
      if (_no_allowed)
    	  button_panel.add(_no_button);
      
      
      // register me as Listener for actions on the widget
      _yes_button.addActionListener(this);
      if (_no_allowed)
    	  _no_button.addActionListener(this);
      addWindowListener(new VPMMessageManagerClosure(this));
      
      // Set the font for message sub-panel
      Font old_f = mess_sub_panel.getFont();
      String f_name = old_f.getName ();
      int f_size = old_f.getSize ();
      
      // Labels added without their own font inherit this bold font from the sub-panel.
      Font new_f = new Font (f_name, Font.BOLD, f_size);
      mess_sub_panel.setFont (new_f);
      
      // Make pack message as tight as possible with buttons
      pack();
      
      
      // Make sure resizing is disabled
      setResizable(false);  
      
      // Get the height and width of the screen
      Dimension ss = getToolkit().getScreenSize();
      
      // Get the height and width of yourself
      Rectangle myBounds = getBounds();
      
      // Center this message dialog on the screen
      setLocation( (ss.width-myBounds.width)/2 , (ss.height-myBounds.height)/2);
      
      requestFocus();
      // Being modal, this call returns only once the dialog is hidden, so the reply is settled
      // when the constructor finishes.
      setVisible ( true );
    }

    /**
     * Builds constraints
     */
    private void buildConstraints
        ( GridBagConstraints gbc,
          int gx, int gy,           
          int gw, int gh,                    
          int wx, int wy )                   
    {
      // Copies the grid position, span and integer weights into the shared constraints object and
      // zeroes the internal padding; fields not named here keep whatever value they already had.
      gbc.gridx = gx;
      gbc.gridy = gy;

      gbc.gridwidth = gw;
      gbc.gridheight = gh;

      gbc.weightx = wx;
      gbc.weighty = wy;

      gbc.ipadx = 0;
      gbc.ipady = 0;
    }
    
    /**
     * GiveUp is checked first, then the no button, then yes; for example Enter on the yes button
     * arrives as that button's own action, matches the last branch and sets the reply to true. An
     * event matching none leaves the dialog visible and the reply unchanged.
     */
    public void actionPerformed(ActionEvent e) 
    {   if (e.getActionCommand().equals("GiveUp"))
        { setVisible(false);
          _reply = false;
        }
        else if ( _no_allowed && e.getSource() == _no_button)
        { setVisible(false);
          _reply = false;
        }
        else if ( e.getActionCommand().equals("GoAhead") || e.getSource() == _yes_button)
        { setVisible(false);
          _reply = true;
        }
    }
    
    /**
     * Meaningful once the blocking constructor has returned; false also results from Escape or the
     * no button.
     */
    public boolean getReply(){return _reply;}
}
