/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.gartemex.jingle.module.fragments.task;

public class ChoiceFuzereFragment {
}
