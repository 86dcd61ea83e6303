/*
 * Response data carrying a list of advertisement banners as FcAdvertisement objects.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import com.veltetro.flashchat.app.base.model.FcAdvertisement;

import java.util.ArrayList;

public class HDBannerListResp extends HDData {
  public ArrayList<FcAdvertisement> bannerList;
  
}
