/*
 * Declares an empty class with no members.
 */
package com.just.dpn.ui.adapter;

public class EmptyItemAdapter {
}
