/*
 * Stand-in for HP's installation healer library (com.hp.ipg.toolbox.healer,
 * not in this repository and served by no registry): it repaired a Windows
 * installation of Toolbox 2.5 web apps under one Tomcat. There is no such
 * installation to heal here, so the check finds nothing to do.
 */
package com.hp.ipg.toolbox.healer.threein03;

public class TB25Checker
{
    public static void checkAndHealTB25()
    {
    }
}
