package com.belsanex.ganga.ui.usercenter;

import android.os.IInterface;

public interface ConnectionListener extends IInterface {
   void onStop();

   void onStart();

   boolean isActive();
}
