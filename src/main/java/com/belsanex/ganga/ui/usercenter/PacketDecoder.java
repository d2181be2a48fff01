package com.belsanex.ganga.ui.usercenter;

import android.util.SparseArray;

import org.apache.http.ProtocolException;

/**
 * Parses a container made of an int that must equal 35093, a short record count, and then count
 * records. Each record is a short type, an int size and size payload bytes. Payloads whose type
 * has a registered StreamDecoder are decoded and stored in the DecodedPacket; the rest are
 * skipped. Any framing problem throws ProtocolException, so the caller never sees a partial
 * packet.
 */
public final class PacketDecoder {
   private SparseArray decoders = new SparseArray();

   public final void registerDecoder(int type, StreamDecoder decoder) {
      this.decoders.put(type, decoder);
   }

   public final DecodedPacket decode(byte[] data) throws ProtocolException {
      return this.decodeBody(data, 0, data.length);
   }

   private DecodedPacket decodeBody(byte[] data, int offset, int length) throws ProtocolException {
      DecodedPacket packet = new DecodedPacket();
      ByteReader reader = new ByteReader(data, offset, length);
      int magic = reader.readInt();
      if(35093 != magic) {
         throw new ProtocolException("");
      } else {
         int count = reader.readShort();
         // Rejects a reader error or a count larger than the bytes left. For example, a count of
         // 10 with 4 bytes remaining fails here, before the loop starts.
         if(!reader.error && count <= reader.remaining()) {
            for(int index = 0; index < count; ++index) {
               int type = reader.readShort();
               int size = reader.readInt();
               // Checking size against the remaining bytes keeps a decoder from reading past the
               // buffer.
               if(reader.error || size > reader.remaining()) {
                  throw new ProtocolException("");
               }

               StreamDecoder decoder = (StreamDecoder)this.decoders.get(type);
               if(decoder != null) {
                  try {
                     // keeps the checked catch below reachable
                     if(false) {
                        throw (ServiceException)null;
                     }
                     // The decoder gets the original array and the absolute payload position, and
                     // reads through its own ByteReader. Its reads therefore never move this
                     // reader.
                     ValueHolder value = decoder.decode(data, reader.position, size);
                     packet.values.add(value);
                     // The key is the value's own type, not the registered type. For
                     // TextPairDecoder that is its version, so the two can differ.
                     packet.valuesById.put(value.type, value);
                  } catch (ServiceException e) {
                     throw new ProtocolException("", e);
                  }
               }

               // Skipping happens for decoded and unknown records alike, which lands the reader on
               // the next record header. With records (type 1, size 2) and (type 9, size 3), the
               // second header starts 6 + 2 bytes after the first.
               reader.skip(size);
            }

            return packet;
         } else {
            throw new ProtocolException("");
         }
      }
   }
}
