/*
 * A lazily created singleton that registers with the app event bus when it is built and caches
 * party lists and ads from server pushes delivered on the main thread. Each push replaces its list
 * or lists and then posts a CodeEvent: 3 after both party lists, 1 for recommended, 2 for buddy,
 * 10 for ads. The getters return an empty list instead of null, and PartyAdAdapter drops shown ads
 * through removeAd.
 */
package com.veltetro.flashchat.app.party.data;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.base.model.FcAdvertisement;
import com.veltetro.flashchat.components.convert.ProtoConverter;
import com.veltetro.flashchat.components.events.CodeEvent;
import com.veltetro.flashchat.proto.notify.AuvNotify;
import com.veltetro.flashchat.proto.party.AuvParty;

import java.util.Collections;
import java.util.List;

public class PartyDataManager {
    private static PartyDataManager instance;

    /**
     * Being synchronized ensures that threads racing on the first call still create only one
     * instance.
     */
    public static synchronized PartyDataManager getInstance() {
        if (instance == null) {
            instance = new PartyDataManager();
        }
        return instance;
    }

    private List<FCParty> recommendParties;
    private List<FCParty> buddyParties;

    private List<FcAdvertisement> ads;

    private PartyDataManager() {
        // Registration happens only on construction, so pushes are cached only after getInstance
        // has been called at least once.
        FCApplication.getEventBus().register(this);
    }

    public void onEventMainThread(AuvParty.PartyListPSH psh) {
        Logger.log("party ui PartyListPSH:");
        if (psh != null) {
            this.recommendParties = ProtoConverter.toFCParties(psh.getRecommendListList());
            this.buddyParties = ProtoConverter.toFCParties(psh.getBuddyListList());
            // The event is posted only after both lists have been replaced, so listeners read a
            // consistent pair.
            FCApplication.getEventBus().post(new CodeEvent(3));
        }
    }

    public void onEventMainThread(AuvParty.RecommendPartyListPSH psh) {
        Logger.log("party ui RecommendPartyListPSH:");
        if (psh != null) {
            this.recommendParties = ProtoConverter.toFCParties(psh.getPartyListList());
            FCApplication.getEventBus().post(new CodeEvent(1));
        }
    }

    public void onEventMainThread(AuvParty.BuddyPartyListPSH psh) {
        Logger.log("party ui BuddyPartyListPSH:");
        if (psh != null) {
            this.buddyParties = ProtoConverter.toFCParties(psh.getPartyListList());
            FCApplication.getEventBus().post(new CodeEvent(2));
        }
    }

    public void onEventMainThread(AuvNotify.AdvertisementPopupNotify notify) {
        Logger.log("party ui AdvertisementPopupNotify:");
        if (notify != null) {
            this.ads = ProtoConverter.toFcAdvertisements(notify.getAdvertisementListList());
            FCApplication.getEventBus().post(new CodeEvent(10));
        }
    }

    public List<FCParty> getRecommendParties() {
        // Before any push this returns the shared immutable empty list, which callers must not
        // modify.
        return recommendParties != null ? recommendParties : Collections.emptyList();
    }

    public List<FCParty> getBuddyParties() {
        return buddyParties != null ? buddyParties : Collections.emptyList();
    }

    public List<FcAdvertisement> getAds() {
        // Once ads are set, this returns the cached list itself rather than a copy, so removeAd
        // changes what earlier callers hold.
        return ads != null ? ads : Collections.emptyList();
    }

    public void removeAd(FcAdvertisement ad) {
        if (this.ads != null) {
            this.ads.remove(ad);
        }
    }
}
