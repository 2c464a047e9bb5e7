/*
 * Builds a custom action bar from R.layout.actionbar in one of three modes and installs it on an
 * Activity. The first overload has an optional back button and menu, the second shows only the
 * location label, and the third shows a title with back. Every overload inflates a fresh view,
 * sets each child's visibility and listener, and then makes the custom view the only thing the
 * action bar displays. The activity must have a framework action bar, because getActionBar() is
 * used without a check.
 */
package com.garnotix.car.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.R;

public class ActionbarUtils {

    /**
     * When activeBack is false the back button is hidden. A null menu listener hides the menu
     * icon, and the location label is always removed.
     */
    public static void initActionBar(final Activity activity,
                                     final onMenuOnclickListener _onMenuOnclickListener, boolean activeBack) {
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // applied.
        View actionBar = activity.getLayoutInflater().inflate(
                R.layout.actionbar, null);
        ImageView back = (ImageView) actionBar.findViewById(R.id.back);
        if (activeBack) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        } else {
            // INVISIBLE keeps the button's space, so the other items don't shift, while GONE on
            // the location label frees its space.
            back.setVisibility(View.INVISIBLE);
        }

        ImageView menu = (ImageView) actionBar.findViewById(R.id.menu);
        if (_onMenuOnclickListener == null) {
            menu.setVisibility(View.INVISIBLE);
        } else {
            menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    _onMenuOnclickListener.onClick();
                }
            });
        }

        TextView mLocation = (TextView) actionBar
                .findViewById(R.id.location);
        mLocation.setVisibility(View.GONE);

        activity.getActionBar().setDisplayShowCustomEnabled(true);
        // setDisplayOptions replaces every display flag, so only the custom view shows and the
        // default title and home icon are hidden.
        activity.getActionBar().setDisplayOptions(
                android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        activity.getActionBar().setCustomView(actionBar);
    }

    /**
     * Shows only the location label, which forwards clicks to the listener. Back and menu are
     * hidden, and the listener must not be null or a click fails.
     */
    public static void initActionBar(final Activity activity,
                                     final onLocationClickListener _onLocationClickListener) {

        View actionBar = activity.getLayoutInflater().inflate(
                R.layout.actionbar, null);
        ImageView back = (ImageView) actionBar.findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);

        ImageView menu = (ImageView) actionBar.findViewById(R.id.menu);
        menu.setVisibility(View.INVISIBLE);

        TextView mLocation = (TextView) actionBar
                .findViewById(R.id.location);
        mLocation.setVisibility(View.VISIBLE);
        mLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                _onLocationClickListener.onClick();
            }
        });

        activity.getActionBar().setDisplayShowCustomEnabled(true);
        activity.getActionBar().setDisplayOptions(
                android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        activity.getActionBar().setCustomView(actionBar);
    }

    /**
     * Shows back, which finishes the activity, and the given title in place of the logo. Menu and
     * location are hidden but keep their space.
     */
    public static void initActionBar(final Activity activity, String title) {
        View actionBar = activity.getLayoutInflater().inflate(
                R.layout.actionbar, null);
        ImageView back = (ImageView) actionBar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });


        ImageView mLogo = (ImageView) actionBar.findViewById(R.id.logo);
        mLogo.setVisibility(View.INVISIBLE);


        TextView mTitle = (TextView) actionBar.findViewById(R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);

        ImageView menu = (ImageView) actionBar.findViewById(R.id.menu);
        menu.setVisibility(View.INVISIBLE);

        TextView mLocation = (TextView) actionBar
                .findViewById(R.id.location);
        mLocation.setVisibility(View.INVISIBLE);

        activity.getActionBar().setDisplayShowCustomEnabled(true);
        activity.getActionBar().setDisplayOptions(
                android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        activity.getActionBar().setCustomView(actionBar);
    }

    /**
     * Receives taps on the menu icon from the first overload.
     */
    public interface onMenuOnclickListener {
        void onClick();
    }

    /**
     * Receives taps on the location label from the second overload.
     */
    public interface onLocationClickListener {
        void onClick();
    }

}
