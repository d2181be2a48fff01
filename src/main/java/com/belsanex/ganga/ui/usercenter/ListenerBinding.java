/*
 * Pairs a CommonHttpRequest listener with an argument object, held in package-private fields.
 */
package com.belsanex.ganga.ui.usercenter;

public final class ListenerBinding {
    Object argument;
    CommonHttpRequest listener;

    public ListenerBinding(CommonHttpRequest aListener, Object aArgument) {
        this.listener = aListener;
        this.argument = aArgument;
    }
}
