package com.mirolix.shreeramwallpapers.utils;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

public class NetworkUtility {

   /** True for failures that checking the connection mends, also where they are another's cause. */
   public static boolean isKnownException(Throwable t) {
      for (; t != null; t = t.getCause()) {
         if (t instanceof SocketException || t instanceof UnknownHostException
                 || t instanceof InterruptedIOException || t instanceof EOFException) {
            return true;
         }
      }
      return false;
   }
}
