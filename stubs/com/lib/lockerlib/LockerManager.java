/*
 * Stand-in for the lock-screen SDK's LockerManager: only its debug switch is used.
 */
package com.lib.lockerlib;

public final class LockerManager {

    public static final boolean DEBUG = false;
}
