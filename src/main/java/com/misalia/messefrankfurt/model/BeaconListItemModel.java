/*
 * Holds a nearby beacon's id and the two texts shown for it. All fields are set once in the
 * constructor and never change.
 */
package com.misalia.messefrankfurt.model;

/**
 * A beacon found nearby, as the near list and its notification show it.
 */
public class BeaconListItemModel implements IListContent {
    private final String id;
    private final String title;
    private final String subTitle;

    public BeaconListItemModel(String id, String title, String subTitle) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getDisplayTitle() {
        return title;
    }

    /**
     * This method is not part of IListContent, so callers need the concrete type to read the
     * subtitle.
     */
    public String getDisplaySubTitle() {
        return subTitle;
    }
}
