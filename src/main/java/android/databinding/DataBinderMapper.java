/*
 * Maps a layout id and its tagged root view to a binding object, and a tag string back to a layout
 * id. Only one layout is known, and its root tag must read exactly
 * "layout/fragment_sale_clue_call_out_detail_0"; any other layout id gives null or 0.
 * Binding-resource ids turn into names through a fixed two-entry table.
 */
package android.databinding;

import android.view.View;

import com.gartemex.jingle.R;
import com.gartemex.jingle.saleclue.FragmentSaleClueCallOutDetailBinding;

/**
 * Maps the app's data-binding layouts to their binding classes (DataBindingUtil creates one).
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_sale_clue_call_out_detail: {
                Object tag = view.getTag();
                // A known layout whose root has no tag throws, while an unknown layout id just
                // returns null.
                if (tag == null) throw new RuntimeException("view must have a tag");
                if ("layout/fragment_sale_clue_call_out_detail_0".equals(tag)) {
                    return new FragmentSaleClueCallOutDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_sale_clue_call_out_detail is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /**
     * No layout here has several roots, so this always returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        if ("layout/fragment_sale_clue_call_out_detail_0".equals(tag)) {
            return R.layout.fragment_sale_clue_call_out_detail;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // With two keys, 0 gives "_all", 1 gives "viewModel", and -1 or 2 give null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{"_all", "viewModel"};
    }
}
