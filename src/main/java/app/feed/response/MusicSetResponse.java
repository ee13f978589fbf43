/*
 * Gson-mapped page of a music-set listing: the sets on this page, the page number and the total
 * page count.
 */
package app.feed.response;

import com.app.feed.model.MusicSetBean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MusicSetResponse {

    @Expose @SerializedName(value = "list")
    private List<MusicSetBean> list = new ArrayList<>();
    @Expose @SerializedName(value = "page")
    private int page;
    @Expose @SerializedName(value = "pagesCount")
    private int pagesCount ;
    @Expose @SerializedName(value = "musicsetTypeId")
    private String musicsetTypeId;

    public List<MusicSetBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getPagesCount() {
        return pagesCount;
    }
}
