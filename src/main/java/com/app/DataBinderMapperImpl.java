/*
 * Maps inflated layout views to their generated binding classes for the data binding runtime.
 * LAYOUT_IDS turns a layout resource id into a local index from 1 to 13. getDataBinder switches on
 * that index, then compares the view's tag string to pick one binding class, and throws if the tag
 * is missing or unknown. getLayoutId works the other way, from tag to resource id, through
 * LayoutTagMap. convertBrIdToString resolves binding-variable ids through InnerBrLookup, and
 * collectDependencies hands the runtime the library's base adapters mapper as well.
 */
package com.app;

import android.util.SparseIntArray;
import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ArtistTrackInfoBinding;
import app.binding.CompactPlayerBinding;
import app.binding.ControlButtonsBinding;
import app.binding.FullPlayerBinding;
import app.binding.GuidelinePlayerBinding;
import app.binding.LikeButtonsBinding;
import app.binding.LyricsPreviewBinding;
import app.binding.MiniPlayerBindingImpl;
import app.binding.PlayerBackgroundBinding;
import app.binding.PlayerBinding;
import app.binding.PlayerGuidelineBinding;
import app.binding.PlayerSeekBinding;
import app.binding.PublishedSetTrackBinding;
import app.binding.TrackContainerBinding;
import app.binding.TrackItemBinding;
import app.binding.TrackItemBindingImpl;
import app.binding.TrackMenuBinding;
import app.binding.TrackPlaylistItemBinding;

import solnoto.net.huawei.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are the indices the switch in getDataBinder uses.
   * SparseIntArray.get returns 0 for an absent key, so 0 means "not one of these layouts" and must
   * never be used as an index.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(13);

  static {
    // Indices follow the layout names in alphabetical order. A new layout needs a fresh index
    // here, a matching case in getDataBinder and tag entries in LayoutTagMap; otherwise
    // getDataBinder returns null for it.
    LAYOUT_IDS.put(R.layout.big_player_header, 1);
    LAYOUT_IDS.put(R.layout.feed_track_element, 2);
    LAYOUT_IDS.put(R.layout.menu_track, 3);
    LAYOUT_IDS.put(R.layout.mini_player, 4);
    LAYOUT_IDS.put(R.layout.player, 5);
    LAYOUT_IDS.put(R.layout.player_control_buttons, 6);
    LAYOUT_IDS.put(R.layout.player_like_control_buttons, 7);
    LAYOUT_IDS.put(R.layout.player_lyrics, 8);
    LAYOUT_IDS.put(R.layout.player_seek_progress, 9);
    LAYOUT_IDS.put(R.layout.published_set_track_row, 10);
    LAYOUT_IDS.put(R.layout.published_set_track_top_row, 11);
    LAYOUT_IDS.put(R.layout.track_row, 12);
    LAYOUT_IDS.put(R.layout.track_top_row, 13);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds a single mapper, the base adapters mapper from the data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Example: a view inflated from R.layout.player with tag "layout-land/player_0" gets index 5,
   * and the code returns a CompactPlayerBinding. A layout id missing from LAYOUT_IDS gives 0 and
   * reaches the final null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag has the form "<resource folder>/<layout>_0", so it tells which configuration
      // variant of the layout was inflated.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose view lacks a tag fails here with an exception instead of returning
        // null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/big_player_header_0".equals(tag)) {
            return new ArtistTrackInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for big_player_header is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/feed_track_element_0".equals(tag)) {
            return new TrackItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for feed_track_element is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/menu_track_0".equals(tag)) {
            return new TrackMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_track is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/mini_player_0".equals(tag)) {
            return new MiniPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_player is invalid. Received: " + tag);
        }
        // The player layout exists in six resource folders with orientation and smallest-width
        // qualifiers, each with its own binding class. The tag's folder prefix decides which class
        // is built, and because each check is an exact string match, the order of the checks does
        // not matter.
        case  5: {
          if("layout-sw500dp-land/player_0".equals(tag)) {
            return new PlayerBackgroundBinding(component, view);
          }
          if("layout-land/player_0".equals(tag)) {
            return new CompactPlayerBinding(component, view);
          }
          if("layout/player_0".equals(tag)) {
            return new FullPlayerBinding(component, view);
          }
          if("layout-sw350dp-land/player_0".equals(tag)) {
            return new PlayerBinding(component, view);
          }
          if("layout-sw600dp-land/player_0".equals(tag)) {
            return new PlayerGuidelineBinding(component, view);
          }
          if("layout-large/player_0".equals(tag)) {
            return new GuidelinePlayerBinding(component, view);
          }
          // A player tag from any folder not tested above ends here.
          throw new IllegalArgumentException("The tag for player is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/player_control_buttons_0".equals(tag)) {
            return new ControlButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_control_buttons is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/player_like_control_buttons_0".equals(tag)) {
            return new LikeButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_like_control_buttons is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/player_lyrics_0".equals(tag)) {
            return new LyricsPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_lyrics is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/player_seek_progress_0".equals(tag)) {
            return new PlayerSeekBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_seek_progress is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/published_set_track_row_0".equals(tag)) {
            return new TrackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for published_set_track_row is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/published_set_track_top_row_0".equals(tag)) {
            return new PublishedSetTrackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for published_set_track_top_row is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/track_row_0".equals(tag)) {
            return new TrackPlaylistItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for track_row is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/track_top_row_0".equals(tag)) {
            return new TrackContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for track_top_row is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout id.
    return null;
  }

  /**
   * Returns null for a null or empty array. For a known layout it still requires a tag on the
   * first view, and it returns null in every case where it does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    {
      int localizedLayoutId = LAYOUT_IDS.get(layoutId);
      if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
    }
    return null;
  }

  /**
   * Any id other than 0 gets null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The BR ids of the app's layouts: they declare no binding variables, so only _all (0) is known.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * A null or unknown tag returns 0, the same "not found" value that LAYOUT_IDS uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Eighteen tags map to thirteen layout ids because all six player variant tags point to
   * R.layout.player. The map is built only when the nested class is first used, and its tag
   * strings must match the ones tested in getDataBinder.
   */
  private static class LayoutTagMap {
    static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(18);

    static {
      TAG_TO_LAYOUT_ID.put("layout/big_player_header_0", R.layout.big_player_header);
      TAG_TO_LAYOUT_ID.put("layout/feed_track_element_0", R.layout.feed_track_element);
      TAG_TO_LAYOUT_ID.put("layout/menu_track_0", R.layout.menu_track);
      TAG_TO_LAYOUT_ID.put("layout/mini_player_0", R.layout.mini_player);
      TAG_TO_LAYOUT_ID.put("layout-sw500dp-land/player_0", R.layout.player);
      TAG_TO_LAYOUT_ID.put("layout-land/player_0", R.layout.player);
      TAG_TO_LAYOUT_ID.put("layout/player_0", R.layout.player);
      TAG_TO_LAYOUT_ID.put("layout-sw350dp-land/player_0", R.layout.player);
      TAG_TO_LAYOUT_ID.put("layout-sw600dp-land/player_0", R.layout.player);
      TAG_TO_LAYOUT_ID.put("layout-large/player_0", R.layout.player);
      TAG_TO_LAYOUT_ID.put("layout/player_control_buttons_0", R.layout.player_control_buttons);
      TAG_TO_LAYOUT_ID.put("layout/player_like_control_buttons_0", R.layout.player_like_control_buttons);
      TAG_TO_LAYOUT_ID.put("layout/player_lyrics_0", R.layout.player_lyrics);
      TAG_TO_LAYOUT_ID.put("layout/player_seek_progress_0", R.layout.player_seek_progress);
      TAG_TO_LAYOUT_ID.put("layout/published_set_track_row_0", R.layout.published_set_track_row);
      TAG_TO_LAYOUT_ID.put("layout/published_set_track_top_row_0", R.layout.published_set_track_top_row);
      TAG_TO_LAYOUT_ID.put("layout/track_row_0", R.layout.track_row);
      TAG_TO_LAYOUT_ID.put("layout/track_top_row_0", R.layout.track_top_row);
    }
  }
}
