package com.obralix.app.core.event;

import com.obralix.app.data.models.PDFAction;

/**
 * Progress of a queued PDF job (create, scan or merge) in PDFService.
 */
public class ActionStateEvent {

    private final int state;
    private final PDFAction action;

    public ActionStateEvent(int state, PDFAction action) {
        this.state = state;
        this.action = action;
    }

    public int getState() {
        return state;
    }

    public PDFAction getAction() {
        return action;
    }
}
