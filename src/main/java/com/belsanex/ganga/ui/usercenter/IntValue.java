package com.belsanex.ganga.ui.usercenter;

/**
 * A decoded packet field that carries one int, tagged with the type given to ValueHolder.
 */
public final class IntValue extends ValueHolder {
   public int value;

   public IntValue(int type) {
      super(type);
   }
}
