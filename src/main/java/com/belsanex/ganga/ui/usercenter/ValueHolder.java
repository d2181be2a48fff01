package com.belsanex.ganga.ui.usercenter;

public class ValueHolder
{

    public ValueHolder(int i)
    {
        value = i;
    }

    int value;
}
