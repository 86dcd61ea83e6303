/*
 * Shows a dialog that lists every available tag in a four-column grid, with the caller's current
 * choices already selected, and reports the chosen tags when the user saves. Both tag lists travel
 * through the fragment arguments and are read back in onCreate. Once the activity exists, they are
 * turned into grid items. On save, the adapter's items are mapped back to the original TagInfo
 * objects by id and passed to the listener, which is either the host activity or one set
 * explicitly.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.flashchat.R;
import com.veltetro.flashchat.components.rpc.http.model.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatboxTagsSettingFragment extends DialogFragment {

    @BindView(R.id.chatbox_tag_list_group) View chatboxLayout;
    @BindView(R.id.chatbox_tag_list_display) RecyclerView mTagList;

    private TagGridAdapter adapter;
    private ArrayList<TagInfo> selectedTags;
    private ArrayList<TagInfo> allTags;

    private OnTagsSavedListener listener;

    /**
     * Lists that are already ArrayLists are cast and stored directly, and any other list is
     * copied, because the bundle only takes ArrayList. A null list is stored as null, which later
     * leaves the matching field null.
     */
    public static ChatboxTagsSettingFragment newInstance(List<TagInfo> selectedTags, List<TagInfo> allTags) {
        ArrayList<TagInfo> selectedTagList = null;
        if (selectedTags != null) {
            if (selectedTags instanceof  ArrayList) {
                selectedTagList = (ArrayList) selectedTags;
            } else {
                selectedTagList = new ArrayList<>(selectedTags);
            }
        }
        ArrayList<TagInfo> allTagList = null;
        if (allTags != null) {
            if (allTags instanceof  ArrayList) {
                allTagList = (ArrayList) allTags;
            } else {
                allTagList = new ArrayList<>(allTags);
            }
        }

        ChatboxTagsSettingFragment fragment = new ChatboxTagsSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_tag_list", selectedTagList);
        bundle.putParcelableArrayList("all_tag_list", allTagList);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the callback becomes the listener on attach. Whichever
        // of this and setListener runs later decides the listener.
        if(context instanceof OnTagsSavedListener){
            this.listener = (OnTagsSavedListener)context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog style is applied only when arguments exist. Either list may still come back
        // null if it was stored as null.
        if (getArguments() != null) {
            this.selectedTags = getArguments().getParcelableArrayList("selected_tag_list");
            this.allTags = getArguments().getParcelableArrayList("all_tag_list");
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatbox_tags_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so its default background can be replaced with a
        // transparent one here.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mTagList.addItemDecoration(new GridSpacingDecoration(getActivity()));
        mTagList.setHasFixedSize(false);
        mTagList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new TagGridAdapter(getActivity());
        mTagList.setAdapter(adapter);

        TagGridAdapter.resetSelectedCount();
        // With no tags at all, the adapter stays empty. A null selection list still works and
        // simply marks nothing as selected.
        if (allTags != null && allTags.size() > 0) {
            List<TagItem> items = buildItems(selectedTags);
            adapter.setData(0, getResources().getColor(R.color.app_primary_color), items);
        }
    }

    /**
     * Builds one item per entry of allTags, in the same order, and marks an item selected when
     * selectedTags holds a tag with the same id and name. Example: all = [1 "a", 2 "b"] and
     * selected = [2 "b"] give "a" unselected and "b" selected.
     */
    private List<TagItem> buildItems(List<TagInfo> selectedTags) {
        List<TagItem> items = new ArrayList<>();

        for (TagInfo tag: allTags) {
            TagItem item = new TagItem();
            // The id is narrowed to int here and widened again in findTagById, so the round trip
            // only matches ids that fit in an int.
            item.setId((int)tag.getId());
            item.setText(tag.getName());
            TagMatch match = findMatchingTag(selectedTags, tag.getId(), tag.getName());
            item.setSelected((match != null));
            items.add(item);
        }
        return items;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Returns the first selected tag whose id and name both match, wrapped in a TagMatch. It
     * returns null when the list is null, empty or has no such tag. A selected tag whose name is
     * null makes the equals call throw.
     */
    private TagMatch findMatchingTag(List<TagInfo> selectedTags, long id, String name) {
        if (selectedTags != null && selectedTags.size() > 0) {
            for (TagInfo tag: selectedTags) {
                if (tag.getId() == id && tag.getName().equals(name)) {
                    TagMatch match = new TagMatch(tag.getId(), tag.getName(), tag.getColor(), tag.getName());
                    return match;
                }
            }
        }
        return null;
    }

    /**
     * Maps selected grid items back to the TagInfo objects of allTags by id only, keeping grid
     * order, and skips items whose id is not found. A null or empty item list yields null rather
     * than an empty list.
     */
    private List<TagInfo> getSelectedTags( List<TagItem>  tags) {
        List<TagInfo> selectedTags = null;
        if (tags != null && tags.size() > 0) {
            selectedTags = new ArrayList<>();
            for (TagItem item: tags) {
                if (item.isSelected()) {
                    TagInfo tag = findTagById(item.getId());
                    if (tag != null) {
                        selectedTags.add(tag);
                    }
                }
            }
        }

        return selectedTags;
    }

    /**
     * A linear search over allTags that returns the first tag with this id, or null.
     */
    private TagInfo findTagById(long id) {
        for (TagInfo aTag: allTags) {
            if (aTag.getId() == id) {
                return aTag;
            }
        }
        return  null;
    }

    public void  setListener(OnTagsSavedListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.chatbox_tag_save)
    void saveCategory() {

        // Without a listener nothing is collected, but the dialog still closes.
        if (listener != null) {
            List<TagInfo> selectedTags = getSelectedTags(adapter.getItems());

            listener.onTagsSaved(this, selectedTags);
        }
        this.dismiss();
    }

    @OnClick(R.id.chatbox_tag_cancel)
    void saveCategoryCancel() {
        this.dismiss();
    }

    /**
     * Holds the matched tag's fields. buildItems only checks whether a match exists.
     */
    private static class TagMatch {
        public long id;
        public String name;
        public String color;
        public String label;

        public TagMatch(long id, String name, String color, String label) {
            this.id = id;
            this.name = name;
            this.color = color;
            this.label = label;
        }
    }

    /**
     * Receives the dialog itself and the chosen tags, which are null when the grid had no items.
     */
    public interface OnTagsSavedListener {
        void onTagsSaved(ChatboxTagsSettingFragment dialog, List<TagInfo> tags);
    }
}
