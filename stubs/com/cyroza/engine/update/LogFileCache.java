/*
 * Stand-in for the scan engine's log-file cache (engine internals not in the code); a type only.
 */
package com.cyroza.engine.update;

final class LogFileCache {
}
