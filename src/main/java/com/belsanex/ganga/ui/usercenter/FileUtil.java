package com.belsanex.ganga.ui.usercenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Reads or replaces a whole file in one call, with the stream always closed in a finally block.
 * Any Throwable, including a checked IOException, is rethrown unchanged through sneakyThrow, so
 * callers see it without a throws clause.
 */
public final class FileUtil {
   static {
      byte[] bytes = {};
   }

   public static byte[] readFile(File file) {
      try {
         FileInputStream stream = new FileInputStream(file);

         byte[] content;
         try {
            // The whole stream is collected through UserCenterManager.readBytes, with the
            // arguments passed as they stand.
            content = UserCenterManager.readBytes(stream, -1, 4096, null);
         } finally {
            stream.close();
         }

         return content;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static void writeFile(byte[] content, File file) {
      try {
         int length = content.length;
         // FileOutputStream without an append flag truncates an existing file, so the old content
         // is replaced.
         FileOutputStream stream = new FileOutputStream(file);
         try {
            stream.write(content, 0, length);
         } finally {
            stream.close();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
