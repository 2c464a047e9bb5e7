/*
 * Replaces Robolectric's Toast.makeText shadow, turning null text into an empty string before
 * delegating to the base shadow, so calls made with null text still return a toast.
 */
package com.garnotix.car;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast shadow fails on Toast.makeText with null text, which Android accepts and
 * ToastUtils relies on (it sets its own view). This one takes null as empty text.
 */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
