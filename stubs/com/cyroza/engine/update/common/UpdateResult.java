/*
 * Stand-in for the scan engine SDK's update result; a type only.
 */
package com.cyroza.engine.update.common;

public class UpdateResult {
}
