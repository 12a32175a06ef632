/*
 * Mirrors the API's JSON reply, {"status":[{"image":url},...]}, as Gson fills it by field name;
 * status stays null when the key is absent.
 */
package com.mirolix.shreeramwallpapers.models;

import java.util.ArrayList;

public class WallpaperModel {

   private ArrayList<StatusBean> status;

   public ArrayList<StatusBean> getStatus() {
      return status;
   }

   public void setStatus(ArrayList<StatusBean> status) {
      this.status = status;
   }

   public static class StatusBean {

      private String image;

      public String getImage() {
         return image;
      }
   }
}
