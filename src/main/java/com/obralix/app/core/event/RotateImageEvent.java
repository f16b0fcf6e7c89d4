package com.obralix.app.core.event;

/**
 * Asks the scanned page at a position to rotate: action 11 left, 12 right.
 */
public class RotateImageEvent {

    private final int position;
    private final int action;

    public RotateImageEvent(int position, int action) {
        this.position = position;
        this.action = action;
    }

    public int getPosition() {
        return position;
    }

    public int getAction() {
        return action;
    }
}
