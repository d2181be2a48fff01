package com.belsanex.ganga.ui.usercenter;

/**
 * A decoded field holding an id and two strings.
 */
public final class TextPairValue extends ValueHolder {
   public int id;
   public String first;
   public String second;

   public TextPairValue(int type) {
      super(type);
   }
}
