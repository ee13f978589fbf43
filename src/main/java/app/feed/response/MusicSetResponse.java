package app.feed.response;

import com.app.feed.model.MusicSetBean;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonField;
import app.json.JsonMarker;

public class MusicSetResponse {

    /**
     * Starts as an empty list, so getList yields null only if the parser writes one.
     */
    @JsonMarker @JsonField(value = "list")
    private List<MusicSetBean> list = new ArrayList<>();
    @JsonMarker @JsonField(value = "page")
    private int page;
    /**
     * Like page, this stays 0 until the parser sets it.
     */
    @JsonMarker @JsonField(value = "pagesCount")
    private int pagesCount ;
    @JsonMarker @JsonField(value = "musicsetTypeId")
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
