package com.belsanex.ganga.ui.usercenter;

/**
 * A decoded field holding an id and two strings.
 */
public final class LongTextValue extends ValueHolder {
   public int id;
   public String first;
   public String second;

   public LongTextValue(int type) {
      super(type);
   }
}
