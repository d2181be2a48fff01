package com.belsanex.ganga.ui.usercenter;

import org.apache.http.ProtocolException;

/**
 * Turns the server's reply to a logout request into a result code passed to
 * LogoutRequest.sendResult. The code is 1 when the packet holds a CodeResponse whose code is 0, 3
 * when the error string is "networkerror", and 2 in every other case, including a malformed
 * packet.
 */
final class LogoutCallback implements ResponseCallback {
   private LogoutRequest client;

   LogoutCallback(LogoutRequest client) {
      this.client = client;
   }

   public final void response(boolean success, MessageReader message, String error) {
      boolean networkError = false;
      if(success) {
         PacketDecoder packetDecoder = new PacketDecoder();
         ResultDecoder resultDecoder = new ResultDecoder();
         packetDecoder.registerDecoder(ApiConfig.CODE_RESPONSE_TYPE, resultDecoder);

         try {
            // Only the CodeResponse decoder is registered, so records of any other type in the
            // packet are skipped.
            DecodedPacket packet = packetDecoder.decode(message.reader.data);
            CodeResponse codeResponse = (CodeResponse)packet.getValue(ApiConfig.CODE_RESPONSE_TYPE);
            // A missing CodeResponse or a non-zero code falls through to the error-string check.
            // For example, success with code 5 and error "networkerror" still yields 3.
            if(codeResponse != null && codeResponse.code == 0) {
               this.client.sendResult(1);
               return;
            }
         } catch (ProtocolException e) {
            e.printStackTrace();
            this.client.sendResult(2);
            return;
         }
      }

      // The comparison is exact and case-sensitive, and a null error counts as not a network
      // error.
      if(error != null && error.equals("networkerror")) {
         networkError = true;
      }

      if(networkError) {
         this.client.sendResult(3);
      } else {
         this.client.sendResult(2);
      }

   }
}
