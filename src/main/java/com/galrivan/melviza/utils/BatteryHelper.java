package com.galrivan.melviza.utils;

import android.content.Context;
import android.widget.ImageView;

import com.galrivan.melviza.R;

/**
 * Battery icons and texts.
 * <p>
 * A hearing aid reports its level in percent (the characteristic's tenths times ten); -1 means
 * unknown, for instance disconnected. The charging case reports charge levels 0 to 4 for itself
 * and for each docked aid, in quarters of a full charge.
 */
public class BatteryHelper {

    private BatteryHelper() {
    }

    public static void setBatteryIcon(Context context, ImageView imageView, int percent) {
        imageView.setImageResource(getIcon(percent));
    }

    public static String getBatteryText(Context context, int percent) {
        if (percent < 0) {
            return context.getString(R.string.na);
        }
        return Math.min(percent, 100) + "%";
    }

    /**
     * @param charging   the device charges: the charging icon wins
     * @param outOfCase  the aid is out of the case, so its level is unknown
     */
    public static void setChargerBatteryIcon(Context context, ImageView imageView, int soc, boolean charging, boolean outOfCase) {
        if (charging) {
            imageView.setImageResource(R.drawable.battery_full_charging);
        } else if (outOfCase) {
            imageView.setImageResource(getIcon(-1));
        } else {
            imageView.setImageResource(getIcon(socToPercent(soc)));
        }
    }

    public static String getChargerBatteryText(Context context, int soc, boolean outOfCase) {
        if (outOfCase) {
            return context.getString(R.string.na);
        }
        return getBatteryText(context, socToPercent(soc));
    }

    /**
     * 0 out of the case, 1 docked, 2 docked and charging; anything else is unknown.
     */
    public static String getChargerStatusText(Context context, int inCase) {
        if (inCase == 0) {
            return context.getString(R.string.not_docked);
        } else if (inCase == 1 || inCase == 2) {
            return context.getString(R.string.docked);
        }
        return context.getString(R.string.na);
    }

    private static int socToPercent(int soc) {
        return soc < 0 ? -1 : Math.min(soc, 4) * 25;
    }

    private static int getIcon(int percent) {
        if (percent < 0) {
            return R.drawable.battery;
        } else if (percent < 13) {
            return R.drawable.battery_empty;
        } else if (percent < 38) {
            return R.drawable.battery_25;
        } else if (percent < 63) {
            return R.drawable.battery_50;
        } else if (percent < 88) {
            return R.drawable.battery_75;
        }
        return R.drawable.battery_full;
    }
}
