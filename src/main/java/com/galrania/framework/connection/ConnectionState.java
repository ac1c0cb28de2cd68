/*
 * Connection lifecycle states; ConnectionManager starts in DISCONNECTED.
 */
package com.galrania.framework.connection;

public enum ConnectionState {
    CONNECTED, DISCONNECTED, CONNECTING
}
