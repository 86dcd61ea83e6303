/*
 * Shows up to two tag groups from the full tag list as four-column grids in a dialog, with tags
 * already chosen shown as selected, and reports the final choice when the dialog closes.
 * newInstance packs both lists into arguments, and onCreate unpacks them. onCreateView binds the
 * views. onActivityCreated then builds one adapter per grid, resets the shared selection counter,
 * fills the groups and hides an unused group. onDismiss turns each adapter's selected items back
 * into TagInfo groups and hands them to the host context, if that context implements
 * OnTagsSelectedListener; groups past the second are never shown.
 */
package com.veltetro.flashchat.app.profile.tags;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.components.rpc.http.model.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class UserTagsSettingFragment extends DialogFragment {

    /**
     * Container, title and grid for the first group; the container is hidden when the full list is
     * null or empty.
     */
    @BindView(R.id.tag_list_group_1) LinearLayout mTagListGroup1;
    @BindView(R.id.tag_list_title_1) TextView mTagListTitle1;
    @BindView(R.id.tag_list_display_1) RecyclerView mTagList1;

    @BindView(R.id.tag_list_group_2) LinearLayout mTagListGroup2;
    @BindView(R.id.tag_list_title_2) TextView mTagListTitle2;
    @BindView(R.id.tag_list_display_2) RecyclerView mTagList2;

    /**
     * Set only when the attached context implements the interface; if it is null, dismissing
     * reports nothing.
     */
    private OnTagsSelectedListener listener;

    private ArrayList<TagInfo> selectedTags;
    /**
     * The full catalogue of groups, used both to fill the grids and, on dismiss, to recover each
     * selected tag's group name and color.
     */
    private ArrayList<TagInfo> allTags;

    /**
     * Both adapters are created in onActivityCreated and read again in onDismiss.
     */
    private TagGridAdapter adapter1;
    private TagGridAdapter adapter2;

    /**
     * Bundle.putParcelableArrayList takes an ArrayList, so an ArrayList is stored as passed, any
     * other list is copied into one, and null stays null.
     */
    public static UserTagsSettingFragment newInstance(List<TagInfo> selectedTagList, List<TagInfo> allTagList) {
        ArrayList<TagInfo> selectedTagArrayList = null;
        if(selectedTagList != null) {
            if(selectedTagList instanceof ArrayList) {
                selectedTagArrayList = (ArrayList<TagInfo>)selectedTagList;
            }
            else {
                selectedTagArrayList = new ArrayList<>(selectedTagList);
            }
        }

        ArrayList<TagInfo> allTagArrayList = null;
        if(allTagList != null) {
            if(allTagList instanceof ArrayList) {
                allTagArrayList = (ArrayList<TagInfo>) allTagList;
            }
            else {
                allTagArrayList = new ArrayList<>(allTagList);
            }
        }

        UserTagsSettingFragment fragment = new UserTagsSettingFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putParcelableArrayList("selected_tag_list", selectedTagArrayList);
        args.putParcelableArrayList("all_tag_list", allTagArrayList);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof OnTagsSelectedListener) {
            listener = (OnTagsSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog style is set only in this branch, so an instance without arguments keeps the
        // default dialog look.
        if(getArguments() != null) {
            selectedTags = getArguments().getParcelableArrayList("selected_tag_list");
            allTags = getArguments().getParcelableArrayList("all_tag_list");

            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tags_setting, container, false);

        // Fills the @BindView fields from root; onActivityCreated relies on them being set.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Makes the dialog window's own background transparent.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The decoration's row math assumes the span of 4 set on the layout manager below.
        mTagList1.addItemDecoration(new GridSpacingDecoration(getActivity()));
        mTagList1.setHasFixedSize(false);
        mTagList1.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter1 = new TagGridAdapter(getActivity());
        mTagList1.setAdapter(adapter1);

        mTagList2.addItemDecoration(new GridSpacingDecoration(getActivity()));
        mTagList2.setHasFixedSize(false);
        mTagList2.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter2 = new TagGridAdapter(getActivity());
        mTagList2.setAdapter(adapter2);

        boolean tagList1Included = false;
        boolean tagList2Included = false;
        // Resetting before setData makes the shared counter hold only this dialog's preselections,
        // e.g. 2 in group one plus 1 in group two gives 3, leaving two more clicks.
        TagGridAdapter.resetSelectedCount();

        // Only the first two entries of allTags are shown, in list order: index 0 goes to grid one
        // and index 1 to grid two.
        if(allTags != null && allTags.size() > 0) {
            TagInfo info = allTags.get(0);
            mTagListTitle1.setText(info.getName());

            List<TagItem> items = buildTagItems(info, selectedTags);
            int selectedColor = TagInfo.parseColor(info.getColor());
            // The group id stored here is what onDismiss passes back to collectSelectedTags to
            // match tags against allTags.
            adapter1.setData(info.getId(), selectedColor, items);
            tagList1Included = true;
        }
        
        if(allTags != null && allTags.size() > 1) {
            TagInfo info = allTags.get(1);
            mTagListTitle2.setText(info.getName());

            List<TagItem> items = buildTagItems(info, selectedTags);
            int selectedColor = TagInfo.parseColor(info.getColor());
            adapter2.setData(info.getId(), selectedColor, items);
            tagList2Included = true;
        }

        // A group is hidden when the data has no entry for it; its adapter stays empty.
        if(!tagList1Included) {
            mTagListGroup1.setVisibility(View.GONE);
        }

        if(!tagList2Included) {
            mTagListGroup2.setVisibility(View.GONE);
        }
    }

    /**
     * Makes one TagItem per tag string, in group order, and marks it selected when the selected
     * list has the same group id and contains the same string. For example, group 7 with tags a,
     * b, c and a selected entry for group 7 listing b marks only b. A null group or tag list gives
     * an empty list.
     */
    private List<TagItem> buildTagItems(TagInfo data, List<TagInfo> selectedTagArrayList) {

        List<TagItem> items = new ArrayList<>();

        if(data == null || data.getTags() == null) {
            return items;
        }

        for(String s : data.getTags()) {
            TagItem item = new TagItem();
            item.setText(s);

            SelectedTag selectedTag = findSelectedTag(selectedTagArrayList, data.getId(), s);

            item.setSelected(selectedTag != null);
            items.add(item);
        }

        return items;
    }

    /**
     * A group with nothing selected is left out, so the list passed on may hold zero, one or two
     * groups; the listener is called even when it is empty.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(listener != null) {
            List<TagInfo> processedTags = new ArrayList<>();
            // A hidden group's adapter has no items, so its lookup returns null and adds nothing.
            TagInfo processedTag1 = collectSelectedTags(adapter1.getSelectedId(), adapter1.getItems());
            TagInfo processedTag2 = collectSelectedTags(adapter2.getSelectedId(), adapter2.getItems());

            if(processedTag1 != null) {
                processedTags.add(processedTag1);
            }

            if(processedTag2 != null) {
                processedTags.add(processedTag2);
            }

            listener.onTagsSelected(this, processedTags);
        }
    }

    /**
     * Returns the first matching tag among groups with the same id, compared with case-sensitive
     * equals; a null or empty list, or no match, gives null.
     */
    private SelectedTag findSelectedTag(List<TagInfo> selectedTagArrayList, long tagInfoId, String tag) {
        if(selectedTagArrayList != null && selectedTagArrayList.size() > 0) {
            for(TagInfo t : selectedTagArrayList) {
                if(t.getId() == tagInfoId && t.getTags() != null) {
                    for(String s : t.getTags()) {
                        if(s.equals(tag)) {
                            return new SelectedTag(t.getId(), t.getName(), t.getColor(), s);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the TagInfo lazily on the first selected item that resolves, taking name and color
     * from that match, then appends each further match in adapter order. It returns null when
     * nothing resolves.
     */
    private TagInfo collectSelectedTags(long selectedId, List<TagItem> tagItems) {
        TagInfo tagInfo = null;
        if(tagItems != null && tagItems.size() > 0) {
            for (TagItem item : tagItems) {
                if (item.isSelected()) {
                    // The lookup uses allTags rather than selectedTags, so tags picked in this
                    // dialog resolve as well as preselected ones.
                    SelectedTag selectedTag = findSelectedTag(allTags, selectedId, item.getText());
                    if(selectedTag != null) {
                        if(tagInfo == null) {
                            tagInfo = new TagInfo();
                            tagInfo.setId(selectedId);
                            tagInfo.setName(selectedTag.name);
                            tagInfo.setColor(selectedTag.color);

                            tagInfo.setTags(new ArrayList<>());
                        }

                        tagInfo.getTags().add(selectedTag.tag);
                    }
                }
            }
        }

        return tagInfo;
    }

    /**
     * Implemented by the host context; it receives this dialog and the groups that still have at
     * least one selected tag.
     */
    public static interface OnTagsSelectedListener {
        void onTagsSelected(UserTagsSettingFragment dialogFragment, List<TagInfo> selectedTagList);
    }

    /**
     * Plain holder for one matched tag with its group's id, name and color.
     */
    private static class SelectedTag {
        public long id;
        public String name;
        public String color;
        public String tag;

        public SelectedTag(long id, String name, String color, String tag) {
           this.id = id;
            this.name = name;
            this.color = color;
            this.tag = tag;
        }
    }
}
