package com.belsanex.ganga.ui.usercenter;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the values decoded from one packet, both in arrival order and keyed by each value's own
 * type.
 */
public final class DecodedPacket {
   List values = new LinkedList();
   SparseArray valuesById = new SparseArray();

   /**
    * Returns null when no value of that type was stored. When a type appears twice, the later
    * value replaces the earlier one here but both stay in values.
    */
   public final ValueHolder getValue(int type) {
      return (ValueHolder)this.valuesById.get(type);
   }
}
