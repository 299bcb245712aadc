package com.hp.webapp.tablerock;

/**
 * The Toolbox's constants (a marker: its implementers use no constant by name).
 */
public interface IToolBoxConstants
{
}
