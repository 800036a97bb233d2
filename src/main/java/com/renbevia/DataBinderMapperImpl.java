/*
 * Maps layout resource ids and view tags to generated binding classes for nine layouts.
 * layoutIdMap turns a resource id into a local index from 1 to 9, and getDataBinder confirms that
 * the view's tag equals the expected "layout/<name>_0" string before building that layout's
 * binding. LayoutTagMap holds the reverse tag-to-id lookup used by getLayoutId, and
 * collectDependencies adds the mappers of two libraries.
 */
package com.renbevia;

import app.detail.StringUtils;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.hellotv.R;

import binding.BottomLayoutBinding2;
import binding.CenterLoadLayoutBinding2;
import binding.EpgItemBinding;
import binding.KindItemBinding;
import binding.ListLayoutBinding;
import binding.LoginLayoutBinding;
import binding.MyAnimBinding;
import binding.PlaybackKindItemBinding;
import binding.VodKindItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray returns 0 for a missing key, so a value above 0 means this mapper knows the
     * layout.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(9);

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose view has no tag is an error, not a null result.
                throw new RuntimeException("view must have a tag");
            } else {
                // Each index accepts exactly one tag; any other tag, such as one for a different
                // layout, throws with the received tag in the message.
                switch (localizedLayoutId) {
                    case 1:
                        if ("layout/bottom_layout_0".equals(tag)) {
                            return new BottomLayoutBinding2(bindingComponent, view);
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for bottom_layout is invalid. Received: ", tag));
                    case 2:
                        if ("layout/center_load_layout_0".equals(tag)) {
                            return new CenterLoadLayoutBinding2(bindingComponent, view);
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for center_load_layout is invalid. Received: ", tag));
                    case 3:
                        if ("layout/epg_item_0".equals(tag)) {
                            return new EpgItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for epg_item is invalid. Received: ", tag));
                    case 4:
                        if ("layout/kind_item_0".equals(tag)) {
                            return new KindItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for kind_item is invalid. Received: ", tag));
                    case 5:
                        if ("layout/list_layout_0".equals(tag)) {
                            return new ListLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for list_layout is invalid. Received: ", tag));
                    case 6:
                        if ("layout/login_layout_0".equals(tag)) {
                            return new LoginLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for login_layout is invalid. Received: ", tag));
                    case 7:
                        if ("layout/my_anim_0".equals(tag)) {
                            // This binding takes an array of root views, so the single view is
                            // wrapped in a one-element array.
                            return new MyAnimBinding(bindingComponent, new View[]{view});
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for my_anim is invalid. Received: ", tag));
                    case 8:
                        if ("layout/palyback_kind_item_0".equals(tag)) {
                            return new PlaybackKindItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for palyback_kind_item is invalid. Received: ", tag));
                    case 9:
                        if ("layout/vod_kind_item_0".equals(tag)) {
                            return new VodKindItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException(StringUtils.concatObject("The tag for vod_kind_item is invalid. Received: ", tag));
                }
            }
        }

        // Null tells the caller that this mapper does not handle the layout id.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // An empty array returns null; only the first view's tag is checked.
        if (views.length != 0) {
            int localizedLayoutId = layoutIdMap.get(layoutId);
            if (localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }

                // Only my_anim is built from several views; other known layouts fall through the
                // switch and return null.
                switch (localizedLayoutId) {
                    case 7:
                        if (!"layout/my_anim_0".equals(tag)) {
                            throw new IllegalArgumentException(StringUtils.concatObject("The tag for my_anim is invalid. Received: ", tag));
                        }

                        return new MyAnimBinding(null, views);
                }
            }

        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LayoutTagMap.layoutTagIds.get(tag);

        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The two library mappers are listed so their layouts can also be resolved.
        ArrayList result = new ArrayList(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    static {
        // These indices must match the switch cases in both getDataBinder methods; adding a layout
        // means updating this map, a case and LayoutTagMap.
        layoutIdMap.put(R.layout.bottom_layout, 1);
        layoutIdMap.put(R.layout.center_load_layout, 2);
        layoutIdMap.put(R.layout.epg_item, 3);
        layoutIdMap.put(R.layout.kind_item, 4);
        layoutIdMap.put(R.layout.list_layout, 5);
        layoutIdMap.put(R.layout.login_layout, 6);
        layoutIdMap.put(R.layout.my_anim, 7);
        layoutIdMap.put(R.layout.palyback_kind_item, 8);
        layoutIdMap.put(R.layout.vod_kind_item, 9);
    }

    public static final class LayoutTagMap {
        /**
         * Reverse map from tag string to layout id; as a nested class it is initialised only when
         * getLayoutId first uses it.
         */
        public static final HashMap<String, Integer> layoutTagIds = new HashMap(9);

        static {
            // putAllInts receives four layout id and tag pairs per call, and the ninth pair is put
            // directly.
            StringUtils.putAllInts(R.layout.bottom_layout, layoutTagIds, "layout/bottom_layout_0", R.layout.center_load_layout, "layout/center_load_layout_0", R.layout.epg_item, "layout/epg_item_0", R.layout.kind_item, "layout/kind_item_0");
            StringUtils.putAllInts(R.layout.list_layout, layoutTagIds, "layout/list_layout_0", R.layout.login_layout, "layout/login_layout_0", R.layout.my_anim, "layout/my_anim_0", R.layout.palyback_kind_item, "layout/palyback_kind_item_0");
            layoutTagIds.put("layout/vod_kind_item_0", R.layout.vod_kind_item);
        }
    }
}
