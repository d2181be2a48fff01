/*
 * Holds one int type value set at construction.
 */
package com.belsanex.ganga.ui.usercenter;

public class ValueHolder
{

    public ValueHolder(int i)
    {
        type = i;
    }

    int type;
}
