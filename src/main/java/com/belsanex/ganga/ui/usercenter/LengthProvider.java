/*
 * Single-method interface for anything that can report a length as a long.
 */
package com.belsanex.ganga.ui.usercenter;

public interface LengthProvider {

	long getLength();
}
