/*
 * Declares an empty public class with no fields or methods.
 */
package com.valnero.app.indianrail.ui;

public class showExitDialog {
}
