/*
 * Holds the integer x, y, width and height of a view's box, read through getters only. With no
 * setters here, each field starts at Java's default of 0.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import java.io.Serializable;

/**
 * Position and size of a view's box in the graphical editor.
 */
public class BoundsVO implements Serializable {

    protected static final long serialVersionUID = -4213318095713436214L;

    private int x;
    private int y;
    private int width;
    private int height;

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
