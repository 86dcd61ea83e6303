/*
 * Feeds a `RecyclerView` from a list of clubs that holds two kinds of rows: a "create club" entry
 * and ordinary club cards. `getItemViewType` maps each club's type to a view type. `createHolder`
 * inflates the matching layout for that view type. `bindData` on each holder then reads the club
 * at that position from the shared list. Clicks go out through the optional `ClubActionListener`
 * or open the club directly, and the listener is read at click time rather than at bind time.
 */
package com.veltetro.flashchat.app.party.club;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.commontools.DpConverter;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.util.ImageLoaderUtils;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.Navigator;
import com.veltetro.flashchat.components.rpc.http.model.HDClub;
import com.veltetro.flashchat.ui.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ClubAdapter extends RecyclerView.Adapter {

    /**
     * May be null. Every use checks it first, so clicks that need it do nothing until
     * `setListener` is called.
     */
    ClubActionListener listener;

    LayoutInflater inflater;

    /**
     * Owned by the adapter and filled by copying elements in `setClubs`, so later changes to the
     * caller's list are not seen until `setClubs` runs again.
     */
    private List<HDClub> clubs = new ArrayList<>();

    Activity activity;

    public ClubAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    public void setListener(ClubActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both branches end with the list cleared and a full refresh. Null or empty input leaves zero
     * rows, and a non-empty list replaces the old rows completely.
     */
    public void setClubs(List<HDClub> clubs) {
        if (clubs != null && !clubs.isEmpty()) {
            this.clubs.clear();
            this.clubs.addAll(clubs);
            notifyDataSetChanged();
        } else {
            this.clubs.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The view type comes from `getItemViewType`: 1 gets the create-club layout, and any other
     * value gets a club card.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // view type 1 is the "create club" entry
        if (viewType == 1) {
            View convertView = inflater.inflate(R.layout.party_club_create_item, parent, false);
            holder = new ClubCreateItemViewHolder(convertView);
        } else {
            View convertView = inflater.inflate(R.layout.party_club_interest_item, parent, false);
            holder = new ClubItemViewHolder(convertView);
        }
        return holder;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: clubs `[create entry, club A, club B]` give view types 1, 0, 0. Any type other
        // than `CREATE_TYPE` counts as an ordinary club.
        HDClub club = clubs.get(position);
        return club.type == HDClub.CREATE_TYPE ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }

    public class ClubCreateItemViewHolder extends BaseViewHolder {

        @BindView(R.id.create_club_button)
        public TextView createView;

        public ClubCreateItemViewHolder(View view) {
            super(view);
        }

        /**
         * The click handler is set again on every bind. It reads `listener` only when clicked, so
         * a listener set after binding still receives the call.
         */
        @Override
        public void bindData(int position) {
            createView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCreateClubClicked();
                    }
                }
            });
        }
    }

    class ClubItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.interest_background)
        FCHeadImageView backImageView;
        @BindView(R.id.interest_tips_img)
        ImageView tipsView;
        @BindView(R.id.interest_club_title)
        TextView titleView;
        @BindView(R.id.interest_club_count)
        TextView joinPersonView;
        @BindView(R.id.club_tag1)
        TextView tag1;
        @BindView(R.id.club_tag2)
        TextView tag2;
        @BindView(R.id.club_tag3)
        TextView tag3;
        @BindView(R.id.create_club_button)
        View buttonLayout;
        @BindView(R.id.create_club_button_text)
        TextView buttonText;
        @BindView(R.id.create_club_button_icon)
        ImageView buttonIcon;

        /**
         * Replaced on every bind so that `onClick` acts on the club the recycled row currently
         * shows.
         */
        HDClub club;

        public ClubItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {
            this.club = clubs.get(position);
            // A null or empty cover URL falls back to the default drawable. Otherwise the cover is
            // loaded at a 165dp square, converted to pixels for this activity.
            if (TextUtils.isEmpty(club.cover_url)) {
                backImageView.setImageResource(R.drawable.app_default_avatar);
            } else {
                ImageLoaderUtils.loadResizedImage(FCApplication.getPictureService(), club.cover_url, backImageView,
                        DpConverter.dpToPx(activity, 165.0F), DpConverter.dpToPx(activity, 165.0F));
            }
            // Reset to visible on each bind because a recycled holder may have hidden it for a
            // club the user had not joined.
            tipsView.setVisibility(View.VISIBLE);
            // Ownership is checked before membership, so an owner always gets the owner badge.
            // Owner and member rows both show the icon in place of the text.
            if (club.isMeOwner()) {
                tipsView.setImageResource(R.drawable.interest_club_tips_owner);
                buttonIcon.setVisibility(View.VISIBLE);
                buttonText.setVisibility(View.GONE);
                buttonLayout.setBackgroundResource(R.drawable.green_btn_bg);
            } else if (club.isMeIn()) {
                tipsView.setImageResource(R.drawable.interest_club_tips_join);
                buttonIcon.setVisibility(View.VISIBLE);
                buttonText.setVisibility(View.GONE);
                buttonLayout.setBackgroundResource(R.drawable.green_btn_bg);
            } else {
                tipsView.setVisibility(View.GONE);
                buttonIcon.setVisibility(View.GONE);
                buttonText.setVisibility(View.VISIBLE);
                buttonLayout.setBackgroundResource(R.drawable.green_btn_bg);
            }

            // The count is the size of `members`, so that list must be non-null for every club
            // shown.
            joinPersonView.setText(activity.getString(R.string.club_count, club.members.size()));
            titleView.setText(club.name);

            // All three tags are hidden first so a recycled row keeps no stale tags. `INVISIBLE`
            // rather than `GONE` keeps their space in the layout.
            tag1.setVisibility(View.INVISIBLE);
            tag2.setVisibility(View.INVISIBLE);
            tag3.setVisibility(View.INVISIBLE);

            // show at most three category tags
            if (club.clubCategories != null && !club.clubCategories.isEmpty()) {
                TextView[] textViews = {tag1, tag2, tag3};
                // Only the first three categories are shown. Five categories fill all three tags
                // and skip the rest, while two leave `tag3` hidden.
                for (int i = 0; i < club.clubCategories.size(); i++) {
                    String category = club.clubCategories.get(i);
                    if (i < textViews.length) {
                        TextView tv = textViews[i];
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(category);
                    }

                }
            }

            buttonLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A club where `isMeIn` is true opens directly. Any other club goes to
            // `onJoinClubClicked` with its id, or does nothing when no listener is set.
            if (v.getId() == R.id.create_club_button) {
                if (club.isMeIn()) {
                    Navigator.openClub(activity, club.id);
                } else if (listener != null) {
                    listener.onJoinClubClicked(club.id);
                }
            }
        }
    }

    /**
     * Implemented by the screen hosting the list. It receives a create request from the create row
     * and a join request, with the club id, from a club card.
     */
    public interface ClubActionListener {
        void onCreateClubClicked();

        void onJoinClubClicked(long clubId);
    }

}
