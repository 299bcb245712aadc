package com.hp.webapp.toolboxmanager.devkit;

import java.util.Iterator;

/**
 * ModelFinder
 *
 * <p>Uses an xml formatted map in a resource file to find the
 * model name that corresponds to a driver model string.</p>
 *
 */
public class ModelFinder {

    //Xml file name
    private String m_filename;

    //static so that all instances share the same model list
    private static XMLAttribute m_modelList;

    /**
     * Constructor
     *
     * @param filename The xml file name for the attribute
     */
    public ModelFinder(String filename) {
        m_filename = filename;
        load();
    }

    /**
     * loads the xml file initially
     */
    private void load() {
        // The list is static and loaded only once, so the filename of a later instance is ignored
        // until reload() runs.
        if (m_modelList == null) {
            m_modelList = new XMLAttribute(m_filename);
        }
    }

    /**
     * reloads the xml file if needed.
     */
    private void reload() {
        m_modelList = new XMLAttribute(m_filename);
    }

    /**
     *
     * @param driverModel String
     * @return String
     */
    public String getModelName(String driverModel) {

        String modelName = findName(driverModel);

        // findName returns the literal "ignore" when no entry matches. On that result the list is
        // re-read once from m_filename and the lookup retried.
        if(modelName == "ignore"){
            reload();
            modelName = findName(driverModel);
        }

        return modelName;

    }

    /**
     * finds the appropriate value for the driver model string
     *
     * @param driverModel The driver model string
     * @return String The model name
     */
    private String findName(String driverModel) {

        String modelName = "ignore";

        // A null driverModel throws NullPointerException here. The key is upper-cased, trimmed and
        // has spaces turned to underscores, e.g. " laserjet 4000 " becomes "LASERJET_4000".
        String driverModelUpCase = driverModel.toUpperCase();
        String driverModelTrim = driverModelUpCase.trim();
        String driverModelReplaceSpace = driverModelTrim.replace(' ', '_');

        Iterator it = m_modelList.getNameIterator(
            driverModelReplaceSpace);

        String currModelName = "";

        DebugOutput.println("driver name = " + driverModelReplaceSpace ,5);

        while (it.hasNext()) {
            currModelName = (String) it.next();

            DebugOutput.println("modelList it driver name = " +
                                currModelName ,5);

            // There is no break, so if several names match, the last one returned by the iterator
            // wins.
            if (currModelName.equalsIgnoreCase(driverModelReplaceSpace)) {
                modelName = (String) m_modelList.getElement(currModelName);
            }

        }

        DebugOutput.println("model name = " + modelName ,5);

        return modelName;

    }

    /**
     * Not supported; always returns false.
     * @param driverString String
     * @param modelName String
     * @return boolean
     */
    public boolean setModelName(String driverString, String modelName) {

        return false;
    }

}
