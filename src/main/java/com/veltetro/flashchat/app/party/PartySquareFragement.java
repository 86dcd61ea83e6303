/*
 * Shows the recommended party list plus a panel asking to enable location, hiding the panel when
 * location permission is present. The view is built by the base fragment; onCreateView then sets
 * the panel's visibility and creates the adapter, which loads the list at once. Event-bus
 * registration lasts from onCreate to onDestroy: a CodeEvent of 1 or 3 reloads the list from
 * PartyDataManager, and an IntValueEvent of 3 rechecks the location permission.
 */
package com.veltetro.flashchat.app.party;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseFragment;
import com.veltetro.flashchat.app.base.model.FCParty;
import com.veltetro.flashchat.app.utils.PermissionHelper;
import com.veltetro.flashchat.app.party.data.PartyDataManager;
import com.veltetro.flashchat.components.events.CodeEvent;
import com.veltetro.flashchat.components.events.IntValueEvent;

import java.util.ArrayList;

public class PartySquareFragement extends BaseFragment {

    @BindView(R.id.loc_switch_lay)
    View mLocSwitchLay;

    @BindView(R.id.square_party_list)
    RecyclerView mRecomendPartyList;

    private PartyListAdapter adapter;
    /**
     * Buffer that receives the recommended parties on each reload before they are handed to the
     * adapter, which copies them.
     */
    private ArrayList<FCParty> parties = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates getLayoutId's layout; the bound views are used right after, so
        // this must come first.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        refreshLocationState();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView means events can arrive while there is
        // no view. Both handlers check for a missing adapter or panel view.
        FCApplication.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only when the fragment is destroyed, matching the registration in onCreate.
        FCApplication.getEventBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.party_square_fragment;
    }


    private void setupRecyclerView() {
        mRecomendPartyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PartyListAdapter(getActivity());
        mRecomendPartyList.setAdapter(adapter);
        // Loading happens as soon as the adapter exists, so the list fills without waiting for an
        // event.
        reloadParties();
    }


    private void refreshLocationState() {
        updateLocSwitch();
    }

    private void updateLocSwitch() {
        // Guards against being called while no view is bound, such as from an event handler.
        if (mLocSwitchLay == null) {
            return;
        }
        // The panel is hidden when this returns true and shown otherwise.
        if (PermissionHelper.hasLocationPermissionOrRequest(getActivity())) {
            mLocSwitchLay.setVisibility(View.GONE);
        } else {
            mLocSwitchLay.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(CodeEvent event) {
        Logger.log("party ui PartyListPSH:");
        // Only values 1 and 3 trigger a reload; all other values are ignored.
        if (event.value == 3 || event.value == 1) {
            reloadParties();
        }
    }

    /**
     * Reload the party list on main thread
     */
    public void reloadParties() {
        Logger.log("PartySquareFragement PartyListPSH:");
        // Cleared first so a reload replaces the list instead of appending to it.
        parties.clear();
        parties.addAll(PartyDataManager.getInstance().getRecommendParties());
        // The adapter is null until onCreateView has run; data loaded before then is held in the
        // buffer until setupRecyclerView reloads.
        if (adapter != null) {
            adapter.setParties(parties);
        }
    }

    @OnClick(R.id.open_loc_btn)
    protected void requestLocPermissioin() {
        // On Marshmallow or later the location permissions are requested with request code 3,
        // which matches the value checked in the IntValueEvent handler. On older versions location
        // listening is started directly.
        if (PermissionHelper.isMarshmallowOrLater()) {
            PermissionHelper.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    3
            );
        } else {
            FCApplication.getInstance().startLocationListening();
        }
    }

    public void onEventMainThread(IntValueEvent event) {
        Logger.log("DevicePermissionReqDone");

        // 3 is the same number used as the permission request code, so only that result refreshes
        // the panel.
        if (event.value == 3) {
            updateLocSwitch();
        }
    }
}
