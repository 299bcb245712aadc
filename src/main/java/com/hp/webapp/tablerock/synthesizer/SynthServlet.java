/*
 * Servlet whose getDispatchee returns a new ProcessAdvancedRequest on each call, so the handler's
 * per-request fields are not reused between calls.
 */
package com.hp.webapp.tablerock.synthesizer;

import com.hp.webapp.toolboxmanager.dispatch.Dispatchee;
import com.hp.webapp.toolboxmanager.dispatch.DispatcheeServlet;

import javax.servlet.ServletException;

public class SynthServlet extends DispatcheeServlet {
    public void init() throws ServletException {
        super.init();
    }

    public Dispatchee getDispatchee() {
        return new ProcessAdvancedRequest();
    }
}
