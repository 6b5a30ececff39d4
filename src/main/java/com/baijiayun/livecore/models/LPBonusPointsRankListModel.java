package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

import java.util.List;

/**
 * A bonus points ranking, best first: of users (TYPE_ALL, or this user alone for TYPE_MY) or of
 * groups (TYPE_GROUP, or this user's group for TYPE_MY_GROUP). remainPoints are this user's own.
 */
public class LPBonusPointsRankListModel extends LPDataModel {
    public LPConstants.BonusPointType type;
    public int remainPoints;
    public List<Item> list;

    public static class Item extends LPDataModel {
        /** The user's name; null for a group. */
        public String name;
        public int group;
        public int points;
        public int rank;
    }
}
