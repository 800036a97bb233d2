/*
 * Holds subtitle display settings as strings, carries them across a Parcel and normalises them.
 * writeToParcel and the Parcel constructor handle the seven fields in one fixed order, which
 * CREATOR relies on. applyDefaults replaces a margin that is not an integer and an empty gravity,
 * then keeps each remaining field only if it appears in its resource value array, otherwise taking
 * a fixed entry of that array.
 */
package com.models.vod.views.subtitle.widget.utils;

import app.detail.StringUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.hellotv.R;

/**
 * All fields start null with the no-argument constructor; applyDefaults gives them usable values.
 */
public class SubConfig implements Parcelable {
    public String margin;
    public String gravity;
    public String widthType;
    public String backgroundColor;
    public String backgroundTransparency;
    public String fontColor;
    public String fontSize;

    @Override
    public final String toString() {
        // Builds text such as SubConfig{margin='0', gravity='false', ...} by adding each value, a
        // closing quote and the next label through the StringUtils helpers.
        StringBuilder builder = StringUtils.newBuilder("SubConfig{margin='");
        StringUtils.appendWithChar(builder, margin, '\'', ", gravity='");
        StringUtils.appendWithChar(builder, gravity, '\'', ", widthType='");
        StringUtils.appendWithChar(builder, widthType, '\'', ", backgroundColor='");
        StringUtils.appendWithChar(builder, backgroundColor, '\'', ", backgroundTransparency='");
        StringUtils.appendWithChar(builder, backgroundTransparency, '\'', ", fontColor='");
        StringUtils.appendWithChar(builder, fontColor, '\'', ", fontSize='");
        return builder.append(fontSize)
                .append('\'')
                .append('}')
                .toString();
    }

    /**
     * Rebuilds instances with the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<SubConfig> CREATOR = new Creator<SubConfig>() {
        @Override
        public SubConfig createFromParcel(Parcel source) {
            return new SubConfig(source);
        }

        @Override
        public SubConfig[] newArray(int size) {
            return new SubConfig[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in SubConfig(Parcel); swapping two lines would swap
        // those fields after unparcelling.
        dest.writeString(margin);
        dest.writeString(gravity);
        dest.writeString(widthType);
        dest.writeString(backgroundColor);
        dest.writeString(backgroundTransparency);
        dest.writeString(fontColor);
        dest.writeString(fontSize);
    }


    /**
     * Needs a Context for the resource arrays; it overwrites only values that fail the checks.
     */
    public final void applyDefaults(Context context) {
        try {
            // The parsed number is discarded; this only tests the value. "12" is kept, while null
            // or "12px" throws and becomes "0".
            Integer.parseInt(margin);
        } catch (Exception e) {
            margin = "0";
        }
        try {
            // Empty or null becomes "false"; parseBoolean does not throw, so any non-empty string
            // is kept as given.
            if (TextUtils.isEmpty(gravity)) {
                gravity = "false";
            } else {
                Boolean.parseBoolean(gravity);
            }
        } catch (Exception e) {
            gravity = "false";
        }
        Resources resources = context.getResources();
        // Fallbacks are index 0 for width type and font colour, the last entry for background
        // colour, index 3 for transparency and index 2 for font size; for example a fontSize not
        // in its array becomes that array's third entry.
        widthType = pickValidValue(widthType, resources.getStringArray(R.array.sub_adjustment_width_val_arr), 0);
        backgroundColor = pickValidValue(backgroundColor, resources.getStringArray(R.array.sub_background_color_val_arr), -1);
        backgroundTransparency = pickValidValue(backgroundTransparency, resources.getStringArray(R.array.sub_background_transparency_val_arr), 3);
        fontColor = pickValidValue(fontColor, resources.getStringArray(R.array.sub_font_color_val_arr), 0);
        fontSize = pickValidValue(fontSize, resources.getStringArray(R.array.sub_font_size_val_arr), 2);
    }

    // Returns value if the array contains it, else the entry at idx (a negative idx means the last entry)
    public static String pickValidValue(String value, String[] array, int idx) {
        // A null or empty value skips the search and falls straight to the default entry.
        if (!TextUtils.isEmpty(value)) {
            for (String s : array) {
                if (value.equals(s)) {
                    return value;
                }
            }
        }
        // An index past the array end, or an empty array, throws ArrayIndexOutOfBoundsException.
        return array[idx < 0 ? array.length - 1 : idx];
    }

    public SubConfig() {
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them.
     */
    public SubConfig(Parcel in) {
        this.margin = in.readString();
        this.gravity = in.readString();
        this.widthType = in.readString();
        this.backgroundColor = in.readString();
        this.backgroundTransparency = in.readString();
        this.fontColor = in.readString();
        this.fontSize = in.readString();
    }
}
