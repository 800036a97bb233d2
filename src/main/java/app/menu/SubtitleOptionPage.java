/*
 * Shows one subtitle style setting as a list of preset rows and writes the chosen preset to the
 * live subtitle. The constructor stores an option type in the arguments. onCreate reads that type
 * back and loads two string-array resources: titles labels the rows and values holds what the
 * style manager receives. The base class builds the rows from these arrays. A row click reaches
 * onItemSelected, which passes values[position] to the SubtitleStyleManager method for that type,
 * acting on the parent dialog's subtitle view. The base class calls syncSelectionFromConfig after
 * building the rows, and it marks the row whose value equals the manager's saved config.
 */
package app.menu;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.hellotv.R;
import com.models.vod.views.subtitle.widget.SimpleSubtitleView;
import com.models.vod.views.subtitle.widget.utils.SubConfig;

import java.util.Arrays;

import app.subtitle.SubtitleStyleManager;

public final class SubtitleOptionPage extends SubtitleOptionsFragment {
    /**
     * Setting values that run parallel to titles; the entry at a row's index is both what gets
     * applied and what is matched against the saved config.
     */
    public String[] values;
    /**
     * 0 is width mode, 1 background color, 2 background transparency and 3 font color; any other
     * number means font size. onCreate, onItemSelected and syncSelectionFromConfig all use this
     * mapping.
     */
    public int optionType;

    /**
     * onCreate reads the option type from the arguments rather than from this field, so the 0
     * passed here is not what decides the page's content.
     */
    public SubtitleOptionPage() {
        this(null, 0);
    }

    /**
     * whichOneToDo picks the list and the style property this page edits; it is kept in the
     * arguments, so that a restored page has it.
     */
    public SubtitleOptionPage(String title, int whichOneToDo) {
        // super creates the arguments bundle and stores the title in it, so the putInt below has a
        // bundle to add to; without that bundle, requireArguments would throw.
        super(title);
        optionType = whichOneToDo;
        requireArguments().putInt("optionType", whichOneToDo);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The type comes from the arguments rather than the field, so a page the fragment manager
        // rebuilds gets its type back.
        optionType = requireArguments().getInt("optionType");
        switch (optionType) {
            case 0:
                // super runs first so that the title and click listener exist. The arrays must be
                // set before onCreateView, which builds rows only when titles and showStates are
                // non-empty and of equal length.
                super.onCreate(savedInstanceState);
                Resources res = getResources();
                titles = res.getStringArray(R.array.sub_adjustment_width_title_arr);
                values = res.getStringArray(R.array.sub_adjustment_width_val_arr);
                showStates = new boolean[titles.length];
                Arrays.fill(showStates, false);
                break;
            case 1:
                super.onCreate(savedInstanceState);
                Resources resources1 = getResources();
                titles = resources1.getStringArray(R.array.sub_background_color_arr_title);
                values = resources1.getStringArray(R.array.sub_background_color_val_arr);
                showStates = new boolean[titles.length];
                Arrays.fill(showStates, false);
                break;
            case 2:
                super.onCreate(savedInstanceState);
                // Transparency rows use the raw values as their labels, so titles and values are
                // the same array.
                values = getResources().getStringArray(R.array.sub_background_transparency_val_arr);
                titles = values;
                showStates = new boolean[values.length];
                Arrays.fill(showStates, false);
                break;
            case 3:
                super.onCreate(savedInstanceState);
                Resources resources3 = getResources();
                titles = resources3.getStringArray(R.array.sub_font_color_title_arr);
                values = resources3.getStringArray(R.array.sub_font_color_val_arr);
                showStates = new boolean[titles.length];
                Arrays.fill(showStates, false);
                break;
            default:
                super.onCreate(savedInstanceState);
                // Any type other than 0 to 3 lands here and edits font size, again using the
                // values as row labels.
                values = getResources().getStringArray(R.array.sub_font_size_val_arr);
                titles = values;
                showStates = new boolean[values.length];
                Arrays.fill(showStates, false);
                break;
        }
    }

    @Override
    public final void onItemSelected(int position) {
        SimpleSubtitleView subView;
        Fragment parent;
        switch (optionType) {
            case 0:
                // The subtitle view belongs to the parent dialog. If this page is not hosted by
                // SubtitleSettingsDialogFragment, or that dialog's view is null, the click changes
                // nothing.
                parent = getParentFragment();
                subView = parent instanceof SubtitleSettingsDialogFragment ? ((SubtitleSettingsDialogFragment) parent).subtitleView : null;
                if (subView != null) {
                    // position is the clicked row's tag, which is always below min(8,
                    // titles.length).
                    SubtitleStyleManager.getInstance().applyWidthMode(subView, values[position], true);
                }
                break;
            case 1:
                parent = getParentFragment();
                subView = parent instanceof SubtitleSettingsDialogFragment ? ((SubtitleSettingsDialogFragment) parent).subtitleView : null;
                if (subView != null) {
                    // Background color and background transparency share one manager method: here
                    // the color goes in the second argument with an empty string in the third, and
                    // case 2 does the reverse.
                    SubtitleStyleManager.getInstance().applyBackground(subView, values[position], "", true, false);
                }
                break;
            case 2:
                parent = getParentFragment();
                subView = parent instanceof SubtitleSettingsDialogFragment ? ((SubtitleSettingsDialogFragment) parent).subtitleView : null;
                if (subView != null) {
                    SubtitleStyleManager.getInstance().applyBackground(subView, "", values[position], true, false);
                }
                break;
            case 3:
                parent = getParentFragment();
                subView = parent instanceof SubtitleSettingsDialogFragment ? ((SubtitleSettingsDialogFragment) parent).subtitleView : null;
                if (subView != null) {
                    SubtitleStyleManager.getInstance().applyTextColor(subView, values[position], true);
                }
                break;
            default:
                parent = getParentFragment();
                subView = parent instanceof SubtitleSettingsDialogFragment ? ((SubtitleSettingsDialogFragment) parent).subtitleView : null;
                if (subView != null) {
                    SubtitleStyleManager.getInstance().applyTextSize(subView, values[position], true);
                }
                break;
        }
    }


    @Override
    public final void syncSelectionFromConfig() {
        String inputValue ;
        int position ;
        switch (optionType) {
            case 0:
                // Runs only while no row is selected, so a row already clicked in this instance
                // survives a view rebuild. It also needs values, which onCreate loads.
                if (selectedIndex < 0 && values != null) {
                    // A null config or an empty saved value leaves selectedIndex at -1, so
                    // onResume has no row to post to.
                    inputValue = SubtitleStyleManager.getInstance().config != null ? SubtitleStyleManager.getInstance().config.widthType : "";
                    if (!TextUtils.isEmpty(inputValue)) {
                        MatchingPositionVal:
                        {
                            position = 0;
                            while (true) {
                                if (position >= values.length) {
                                    break MatchingPositionVal;
                                }

                                // The loop does not stop at the first match, so with duplicate
                                // values the last match wins: values {"x","y","x"} with a saved
                                // "x" give selectedIndex 2.
                                if (values[position].equals(inputValue)) {
                                    selectedIndex = position;
                                }

                                ++position;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (selectedIndex < 0 && values != null) {
                    // Same lookup as the width case, matched against the saved background color.
                    inputValue = SubtitleStyleManager.getInstance().config != null ? SubtitleStyleManager.getInstance().config.backgroundColor : "";
                    if (!TextUtils.isEmpty(inputValue)) {
                        MatchingPositionVal:
                        {
                            position = 0;
                            while (true) {
                                if (position >= values.length) {
                                    break MatchingPositionVal;
                                }

                                if (values[position].equals(inputValue)) {
                                    selectedIndex = position;
                                }

                                ++position;
                            }
                        }
                    }
                }
                break;
            case 2:
                if (selectedIndex < 0 && values != null) {
                    // Same lookup, matched against the saved background transparency.
                    inputValue = SubtitleStyleManager.getInstance().config != null ? SubtitleStyleManager.getInstance().config.backgroundTransparency : "";
                    if (!TextUtils.isEmpty(inputValue)) {
                        MatchingPositionVal:
                        {
                            position = 0;
                            while (true) {
                                if (position >= values.length) {
                                    break MatchingPositionVal;
                                }

                                if (values[position].equals(inputValue)) {
                                    selectedIndex = position;
                                }

                                ++position;
                            }
                        }
                    }
                }
                break;
            case 3:
                if (selectedIndex < 0 && values != null) {
                    // Same lookup, matched against the saved font color.
                    inputValue = SubtitleStyleManager.getInstance().config != null ? SubtitleStyleManager.getInstance().config.fontColor : "";
                    if (!TextUtils.isEmpty(inputValue)) {
                        MatchingPositionVal:
                        {
                            position = 0;
                            while (true) {
                                if (position >= values.length) {
                                    break MatchingPositionVal;
                                }

                                if (values[position].equals(inputValue)) {
                                    selectedIndex = position;
                                }

                                ++position;
                            }
                        }
                    }
                }
                break;
            default:
                if (selectedIndex < 0 && values != null) {
                    // Same lookup, matched against the saved font size.
                    inputValue = SubtitleStyleManager.getInstance().config != null ? SubtitleStyleManager.getInstance().config.fontSize : "";
                    if (!TextUtils.isEmpty(inputValue)) {
                        MatchingPositionVal:
                        {
                            position = 0;
                            while (true) {
                                if (position >= values.length) {
                                    break MatchingPositionVal;
                                }

                                if (values[position].equals(inputValue)) {
                                    selectedIndex = position;
                                }

                                ++position;
                            }
                        }
                    }
                }
        }
    }
}
