/*
 * Empty class with only a no-argument constructor calling super().
 */
package com.galrania.api;

public class Placeholder {

    public Placeholder() {
        super();
    }
}
