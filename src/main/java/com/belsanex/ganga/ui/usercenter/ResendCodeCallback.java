/*
 * Handles the reply to a verification-code resend for the find-password dialog. The raw reply is
 * decoded with a decoder registered for the verify-code result, and a status of 0 restarts the
 * dialog's countdown with the count from the reply. Every other path reports failure to the
 * dialog: a failed request, a missing or non-zero result, or a protocol error. It sends code 3 for
 * a network error and 2 otherwise.
 */
package com.belsanex.ganga.ui.usercenter;

import org.apache.http.ProtocolException;

final class ResendCodeCallback
    implements ResponseCallback
{ 
    ResendCodeCallback(FindPasswordDialog findpassworddialog)
    {
        owner = findpassworddialog;
    }

    public final void response(boolean flag, MessageReader messagereader, String s)
    {
        if(flag)
        {
            PacketDecoder packetdecoder = new PacketDecoder();
            TwoIntDecoder twointdecoder = new TwoIntDecoder();
            packetdecoder.registerDecoder(ApiConfig.VERIFY_CODE_RESULT, twointdecoder);
            try
            {
                DecodedPacket decodedpacket = packetdecoder.decode(messagereader.reader.data);
                if(decodedpacket != null)
                {
                    TwoIntResponse twointresponse = (TwoIntResponse)decodedpacket.getValue(ApiConfig.VERIFY_CODE_RESULT);
                    if(twointresponse != null && twointresponse.status == 0)
                    {
                        owner.countdownSeconds = twointresponse.count;
                        owner.countdownTimer.start();
                        return;
                    }
                }
            }
            
            catch(ProtocolException protocolexception)
            {
                protocolexception.printStackTrace();
            }
        }
        if(s != null && s.equals("networkerror"))
            FindPasswordDialog.sendResultMessage(owner, 3);
        else
            FindPasswordDialog.sendResultMessage(owner, 2);
    }

    private FindPasswordDialog owner;
}
