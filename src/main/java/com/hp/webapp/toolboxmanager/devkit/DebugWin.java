/*
 * DebugWin is an AWT frame that serves as an IDebug sink. It appends each line to a text area and
 * offers Clear and Save to File buttons. The constructor runs jbInit, which lays out the panels,
 * attaches the button and window listeners and shows the frame. Setup exceptions are only printed.
 * The button listeners act on the frame through m_debugWin. Closing the window ends the whole JVM.
 */
package com.hp.webapp.toolboxmanager.devkit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class DebugWin extends Frame implements IDebug
{
	public static final int BTN_CLEAR = 1;
	public static final int BTN_SAVE = 2;

	/**
	 * Frame reference used by the inner HandleButtons listeners to reach clear, getText and
	 * println.
	 */
	DebugWin m_debugWin = this;

	Panel panel1 = new Panel();
	Panel panel2 = new Panel();
	BorderLayout borderLayout1 = new BorderLayout();
	Button btnClear = new Button();
	Button btnSaveToFile = new Button();
	/**
	 * Set by WindowHandler so that System.exit runs at most once per window.
	 */
	private boolean done = false;


	TextArea ta = new TextArea();

	//Construct the frame
	public DebugWin()
	{
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	//Component initialization
	private void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		btnClear.setLabel("Clear");
		btnSaveToFile.setLabel("Save to File");
		ta.setBackground(Color.lightGray);
		panel2.setBackground(Color.lightGray);

		this.add(panel1, BorderLayout.CENTER);
		panel1.add(ta, BorderLayout.CENTER);
		this.add(panel2, BorderLayout.SOUTH);
		panel2.add(btnSaveToFile, null);
		panel2.add(btnClear, null);
		btnClear.addActionListener(new HandleButtons(BTN_CLEAR));
		btnSaveToFile.addActionListener(new HandleButtons(BTN_SAVE));
		addWindowListener(new WindowHandler(this)); 
		show();
	}

	/**
	 * Opens a window for standalone viewing; the object is not used after construction.
	 */
	public static void main(String[] args)
	{
	  DebugWin debug = new DebugWin();
	}
	
	public void println(String s)
	{
		// Adds a newline to each line; capacity is length plus 2. A null s throws
		// NullPointerException from s.length().
		ta.append(new StringBuffer(s.length()+2).append(s).append("\n").toString());
	}

	public void clear()
	{
		ta.setText("");
	}

	public String getText()
	{   return ta.getText();
	}

	public DebugWin getWindow()
	{
		return this; 
	}

	class HandleButtons implements ActionListener
	{
		private int m_iButtonID;

		public HandleButtons(int id)
		  { m_iButtonID = id; }

		public void actionPerformed(ActionEvent e)
		{
			// m_iButtonID is fixed at construction, so each listener handles one button.
			switch(m_iButtonID)
			{
			case(BTN_CLEAR):
				m_debugWin.clear();
				break;

			case(BTN_SAVE):
				FileDialog fileDlg = new FileDialog(m_debugWin, "Save Debug Output", FileDialog.SAVE);
				String fileName;

				fileDlg.setDirectory(".");
				fileDlg.show();
				// The file name is assembled before the cancel check, but it is used only when
				// getFile returned a name.
				fileName = fileDlg.getDirectory() + fileDlg.getFile();

				// getFile() is null when the dialog was cancelled
				if (fileDlg.getFile() != null)
				{
					try
					{
						// Writes the whole text area plus a newline. Only FileNotFoundException is
						// caught, and its message is shown in the window and also logged.
						PrintWriter pOut = new PrintWriter(new DataOutputStream(new FileOutputStream(fileName)));
						pOut.println(m_debugWin.getText());
						pOut.close();
					}
					catch (FileNotFoundException ex)
					{
						m_debugWin.println(ex.getMessage());
						LogFile.msg(ex.getMessage());
					}
				}
			}
		}
	}


	static class WindowHandler extends WindowAdapter
	{
		private final DebugWin debugWin;
		WindowHandler(DebugWin w) { debugWin = w; }
		public void windowClosing(WindowEvent evt)
		{
			// The done flag keeps repeated close events from calling exit twice.
			if (!debugWin.done)
			{
				debugWin.done = true;
				System.exit(0);
			}
		}
	}

}
