/*
 * Lists party subjects as rows of topic text with one view type. setSubjects copies the caller's
 * list and refreshes; each holder reads its subject by position when bound and, on click, passes
 * that subject to the item listener supplied by the base adapter.
 */
package com.veltetro.flashchat.app.party;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.R;
import com.veltetro.flashchat.app.base.BaseRecyclerAdapter;
import com.veltetro.flashchat.app.base.BaseViewHolder;
import com.veltetro.flashchat.components.rpc.http.model.HDPartySubjects;

import java.util.ArrayList;
import java.util.List;

public class PartySubjectsAdapter extends BaseRecyclerAdapter {

    /**
     * Row holder; it reads the adapter's subjects list and itemListener directly.
     */
    class PartySubjectHolder extends BaseViewHolder implements View.OnClickListener{

        @BindView(R.id.subject_text)
        public TextView subjectText;

        private HDPartySubjects subject;

        public PartySubjectHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // The bound subject is kept so onClick reports the entry this row currently shows.
            subject = subjects.get(position);
            subjectText.setText(subject.topic);
            // The listener is set on every bind, so a recycled holder keeps working after
            // rebinding.
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Logger.log("PartySubjectHolder onItemClick:" + itemListener);
            if (itemListener != null) {
                // The listener receives -1 as the first argument and the subject object as the
                // second, not the row position; nothing happens while no listener is set.
                itemListener.onItemAction(-1, subject);
            }
        }
    }

    /**
     * Owned copy of the displayed subjects; only setSubjects changes its contents.
     */
    private final List<HDPartySubjects> subjects = new ArrayList<>();

    /**
     * Set the new set of subjects and refresh the list
     */
    public void setSubjects(List<HDPartySubjects> subjects) {
        // Null and empty input both clear the list.
        if (subjects == null || subjects.isEmpty()) {
            this.subjects.clear();
            notifyDataSetChanged();
            return;
        }

        // Elements are copied, so later changes to the caller's list are not seen until the next
        // call.
        this.subjects.clear();
        this.subjects.addAll(subjects);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one type, so onCreateViewHolder ignores viewType.
        return 1;
    }

    public BaseViewHolder createHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.party_subject_item,
                viewGroup, false);
        return new PartySubjectHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, int position) {
        // The base adapter's bindItem runs before the holder fills its row.
        super.bindItem(baseViewHolder, position);
        baseViewHolder.bindData(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
