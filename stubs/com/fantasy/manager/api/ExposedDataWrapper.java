/*
 * Stand-in for the control SDK's exposed-data type.
 */
package com.fantasy.manager.api;

public class ExposedDataWrapper {
}
