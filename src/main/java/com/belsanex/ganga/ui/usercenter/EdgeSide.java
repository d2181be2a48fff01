/*
 * Names a left or right side, with Invalid for neither.
 */
package com.belsanex.ganga.ui.usercenter;

public enum EdgeSide {  
    Left, Right, Invalid }
