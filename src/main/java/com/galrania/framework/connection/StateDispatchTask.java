/*
 * Carries one state and reason from ConnectionManager.postState to the main-thread Handler, where
 * applyState stores them and notifies each listener.
 */
package com.galrania.framework.connection;

class StateDispatchTask implements Runnable {
    final ConnectionManager manager;
    private final ConnectionState state;
    private final int reason;

    StateDispatchTask(ConnectionManager manager, ConnectionState state, int reason) {
        this.manager = manager;
        this.state = state;
        this.reason = reason;
    }

    @Override
    public void run() {
        manager.applyState(state, reason);
    }
}
