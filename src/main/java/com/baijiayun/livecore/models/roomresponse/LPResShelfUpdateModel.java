/*
 * Holds one shelf update, with JSON field names fixed by Gson annotations: an enable flag, a
 * referenced product id, the shelf ids, an action code and a target id. The constructor sets only
 * the last three, and read-only getters expose them.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

public class LPResShelfUpdateModel extends LPDataModel {


    public boolean enable;

    @SerializedName("ref_product_id")
    public String refProductId = "";


    @SerializedName("shelf_ids")
    String[] shelfIds;


    @SerializedName("action")
    int action;


    @SerializedName("target_id")
    String targetId;

    public LPResShelfUpdateModel(String[] shelfIds,int action,String targetId){
        this.shelfIds = shelfIds;
        this.action = action;
        this.targetId = targetId;
    }



    public int getAction() {
        return action;
    }

    public String[] getShelfIds() {
        return shelfIds;
    }

    public String getTargetId() {
        return targetId;
    }

}
