/*
 * Stand-in for HP's installation healer library (com.hp.ipg.toolbox.healer,
 * not in this repository and served by no registry): it repaired a Windows
 * installation of two Toolbox 2 web apps under one Tomcat. There is no such
 * installation to heal here, so the check finds nothing to do.
 */
package com.hp.ipg.toolbox.healer.threein03;

public class TB2Checker
{
    public static void checkAndHealTB2()
    {
    }
}
