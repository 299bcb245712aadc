/*
 * Declares operations for a debug text window: printing lines, titling, sizing, showing, clearing,
 * reading its text and disposing.
 */
package com.hp.webapp.toolboxmanager.devkit;

/**
 * Debug interface.
 * 
 */
public interface IDebug
{

    void println(String message);

    void setTitle(String title);

    void setBounds(int size_x, int size_y, int position_x, int position_y);

    void show();

    void clear();

    String getText();

    DebugWin getWindow();
    
    void dispose();

}
